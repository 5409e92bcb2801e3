/*
 * Lets the user create a shift, or edit one passed in the "dataBean" extra, by collecting a title,
 * start and end times and a colour, then posting them through ApiRetrofit. onCreate wires the
 * close button, two time pickers, twelve colour swatches and the save button, then fills the form
 * when an existing shift arrives. The pickers, the swatches and the prefill all write into the
 * shared fields starttimestr, endtimestr and color, which the save click reads. Saving calls
 * addOrUpdateBanci, which runs the request on an IO thread and closes the screen only when the
 * reply code is 1.
 */
package com.tordatia.schedule.view.sonview.schedule.shift;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tordatia.schedule.R;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.BanciDataentity;
import com.tordatia.schedule.entity.Codeentity;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.weight.CircularView;

import java.util.Calendar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetshiftActivity extends AppCompatActivity {
    private TextView starttime,endtime;
    /**
     * color starts as "#257DE9", or the edited shift's own colour, so saving without tapping a
     * swatch still sends a colour. starttimestr and endtimestr hold the edited shift's times; for a
     * new shift they stay null until a time is picked, and saving is refused while either is empty.
     */
    String color="#257DE9",starttimestr,endtimestr;
    /**
     * Ids of the twelve swatch views; each is cast to CircularView when tapped, so every id must
     * name a CircularView in activity_setshift.
     */
    int[]rids={R.id.viewcolor1,R.id.viewcolor2,R.id.viewcolor3,R.id.viewcolor4,R.id.viewcolor5,R.id.viewcolor6,R.id.viewcolor7,R.id.viewcolor8,R.id.viewcolor9,R.id.viewcolor10,R.id.viewcolor11,R.id.viewcolor12};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setshift);
        Window window =getWindow();
        // From Lollipop on, the status bar is made transparent and the layout is drawn under it;
        // on KitKat only the translucent flag is available.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);  //设置状态透明
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明状态栏
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView sign_in=findViewById(R.id.tv_sign_in);
        findViewById(R.id.starttimely).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current hour and minute, and the true argument puts it
                // in 24-hour mode; the end-time picker below works the same way but writes
                // endtimestr.
                final Calendar ca = Calendar.getInstance();
                int hour = ca.get(Calendar.HOUR_OF_DAY);
                int minute = ca.get(Calendar.MINUTE);
                new TimePickerDialog(SetshiftActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        // Hour and minute are padded by getstr and the seconds are fixed to 00, so
                        // picking 9:05 stores and shows "09:05:00".
                        starttimestr=getstr(i)+":"+getstr(i1)+":"+"00";
                        starttime.setText(getstr(i)+":"+getstr(i1)+":"+"00");
                    }
                }, hour, minute, true).show();
            }
        });
        // starttime is looked up after its listener is registered; this works because the listener
        // only reads it on a click, which comes after onCreate returns.
        starttime=findViewById(R.id.starttime);
        findViewById(R.id.endtimely).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar ca = Calendar.getInstance();
                int hour = ca.get(Calendar.HOUR_OF_DAY);
                int minute = ca.get(Calendar.MINUTE);
                new TimePickerDialog(SetshiftActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        endtimestr=getstr(i)+":"+getstr(i1)+":"+"00";
                        endtime.setText(getstr(i)+":"+getstr(i1)+":"+"00");
                    }
                }, hour, minute, true).show();
            }
        });
        endtime=findViewById(R.id.endtime);
        EditText edittitle=findViewById(R.id.edittitle);
        CircularView viewcolor=findViewById(R.id.viewcolor);
        // Each swatch copies its own colour into the preview circle and stores its hex form in
        // color, so the last swatch tapped wins.
        for (int i = 0; i < rids.length; i++) {
            findViewById(rids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewcolor.setcolor(((CircularView)view).getcolor());
                    color=toHexEncoding(((CircularView)view).getcolor());
                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" +toHexEncoding(((CircularView)view).getcolor()));
                }
            });
        }
        TextView savetext=findViewById(R.id.savetext);
        savetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title=edittitle.getText().toString();
                // Title, start time and end time are checked in that order, and only the first
                // empty one is reported; the request goes out only when all three are set.
                if (!TextUtils.isEmpty(title)){
                    if (!TextUtils.isEmpty(starttimestr)){
                        if (!TextUtils.isEmpty(endtimestr)){
                            addOrUpdateBanci(title,starttimestr,endtimestr,color);
                        }else {
                            Toast.makeText(SetshiftActivity.this,"请输入结束时间",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(SetshiftActivity.this,"请输入开始时间",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(SetshiftActivity.this,"请输入班次名称",Toast.LENGTH_SHORT).show();
                }

            }
        });
        Intent intent=getIntent();
       BanciDataentity.DataBean.XitongDataBean  dataBean= (BanciDataentity.DataBean.XitongDataBean)intent.getSerializableExtra("dataBean");
        // For an edited shift, the assignments inside the setText calls also fill starttimestr,
        // endtimestr and color, so saving at once resends the stored values. Color.parseColor
        // throws IllegalArgumentException if the stored colour is not in a form it accepts.
        if (dataBean!=null){
            starttime.setText(starttimestr=dataBean.getStartTime());
            endtime.setText(endtimestr=dataBean.getEndTime());
            edittitle.setText(dataBean.getTitle());
            viewcolor.setcolor(Color.parseColor(color=dataBean.getColour()));
            sign_in.setText("修改班次");
        }

    }
    /**
     * 将颜色的int值转为十六进制字符编码
     */
    public String toHexEncoding(int color) {
        // Alpha is dropped and each channel is padded to two uppercase digits:
        // Color.rgb(37,125,233) gives 25, 7D and E9, so the result is "#257DE9", the same form as
        // the default color.
        String R, G, B;
        StringBuffer sb = new StringBuffer();
        R = Integer.toHexString(Color.red(color));
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));
        // 判断取出的位数，不足两位的前面加0
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("#");
        sb.append(R.toUpperCase());
        sb.append(G.toUpperCase());
        sb.append(B.toUpperCase());
        return sb.toString();
    }
    /**
     * Sends the stored userID, the joinType string resource and the four form values. subscribeOn
     * runs the call on the IO scheduler, and observeOn brings the callbacks back to the main
     * thread, where the toasts and finish must run.
     */
    public void addOrUpdateBanci(String title,String startTime,String endTime,String colour    ) {
        ApiRetrofit.getInstance().getApiService().addOrUpdateBanci(SharedUtil.getString("userID")
                , getString(R.string.joinType)
                , title
                , startTime
                , endTime
                , colour

        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show 网络故障, and the form stays open.
                        System.out.println(e);
                        Toast.makeText(SetshiftActivity.this,"网络故障",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity data) {
                        System.out.println(data.toString());
                        // Code 1 means the save succeeded and the screen closes; any other code
                        // leaves the form open and shows the server's msg.
                        if (data.getCode()==1){
                            Toast.makeText(SetshiftActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(SetshiftActivity.this,data.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Pads values under 10 with a leading zero: 7 gives "07", and 12 gives "12".
     */
    public String getstr(int a){
        if (a<10){
            return "0"+a;
        }else {
            return a+"";
        }

    }
}
