/*
 * Lets the user pick a date range, build a sequence of shifts in an upper grid by tapping entries
 * in a lower grid, and send that sequence to the server as a rotation. On each resume it registers
 * for FirstEvent and loads the shift list. The response fills two candidate lists for the radio
 * menu (datas1, datas2) and fills the lower grid with system entries followed by user entries.
 * Saving joins the upper grid's banciid values with '&' and posts them together with startdatestr
 * and enddatestr. All requests go into one CompositeSubscription, which is cleared when the view
 * is destroyed.
 */
package com.tordatia.schedule.view.sonview.schedule;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tordatia.schedule.R;
import com.tordatia.schedule.adapter.CircularAdapter;
import com.tordatia.schedule.adapter.CircularAdapteradd;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.BanciDataentity;
import com.tordatia.schedule.entity.Codeentity;
import com.tordatia.schedule.entity.FirstEvent;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.sonview.my.login.OneKeyLoginActivity;
import com.tordatia.schedule.view.sonview.schedule.shift.SetshiftActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The fragment is the listener for its own RadioGroup, so getBanciData can call onCheckedChanged
 * directly after a load to rebind the upper grid to the checked option.
 */
public class ScheduleFragment2 extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private RecyclerView rl, setrv;
    private CircularAdapter adapter;
    private CircularAdapteradd addadapter;
    /**
     * Candidate list for option gb1: the loaded system entries without the one at index 1, so
     * entries A, B, C give A, C. It starts empty and is filled only by a successful load.
     */
    List<BanciDataentity.DataBean.XitongDataBean> datas1 = new ArrayList<>();
    /**
     * Candidate list for option gb2, rebuilt from the system entries on each load that has data.
     */
    List<BanciDataentity.DataBean.XitongDataBean> datas2 = new ArrayList<>();
    private TextView startdate, enddate;

    /**
     * The chosen range as yyyy-MM-dd text, sent as is by save. Both start as today, and the
     * pickers keep startdatestr on or before enddatestr.
     */
    private String startdatestr, enddatestr;
    /** The requests in flight, dropped with the view so that no answer reaches a gone page. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_schedule2, container, false);
        /*
         * 日期设置部分
         * */
        Calendar calendar = Calendar.getInstance();
        // Only the day part is ever formatted, so zeroing the time leaves the default strings
        // unchanged. Both defaults come from this one instance, so start and end begin on the same
        // day.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        LinearLayout startdately = inflate.findViewById(R.id.startdately);
        startdately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on today, not on the start date already chosen.
                final Calendar c = Calendar.getInstance();
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        try {
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.set(Calendar.YEAR, year);
                            calendar1.set(Calendar.MONTH, month);
                            calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String picked = simpleDateFormat.format(calendar1.getTime());
                            // Both strings parse to local midnight, so an equal day passes. A
                            // start later than the end is refused with a toast and the old start
                            // stays in place. A ParseException is only printed.
                            if (gettimelong(picked) <= gettimelong(enddatestr)) {
                                startdatestr = picked;
                                startdate.setText(startdatestr);
                            } else {
                                Toast.makeText(getContext(), "开始日期必须小于等于结束日期", Toast.LENGTH_SHORT).show();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        startdate = inflate.findViewById(R.id.startdate);
        //默认开始日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        startdatestr = simpleDateFormat.format(calendar.getTime());
        startdate.setText(startdatestr);
        LinearLayout enddately = inflate.findViewById(R.id.enddately);
        enddately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        try {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String picked = simpleDateFormat.format(calendar.getTime());
                            // Mirror of the start check: an end before the start is refused, and
                            // enddatestr keeps its value.
                            if (gettimelong(startdatestr) <= gettimelong(picked)) {
                                enddatestr = picked;
                                enddate.setText(enddatestr);
                            } else {
                                Toast.makeText(getContext(), "结束日期必须大于等于开始日期", Toast.LENGTH_SHORT).show();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        enddate = inflate.findViewById(R.id.enddate);
        enddatestr = simpleDateFormat.format(calendar.getTime());
        enddate.setText(enddatestr);
        /*
         * 常用日程
         * */

        setrv = inflate.findViewById(R.id.setrv);
        // Upper grid, four columns: the sequence being built, which save reads back through
        // adapter.getDatas().
        setrv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CircularAdapter(getContext());
        setrv.setAdapter(adapter);
        adapter.setOnItemClickListener(new CircularAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos, BanciDataentity.DataBean.XitongDataBean xitongData) {

            }
        });

        inflate.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.refresh();
            }
        });

        /*
         * 添加日程
         * */
        rl = inflate.findViewById(R.id.rv);
        // Lower grid, four columns: the choices the user taps to extend the upper grid.
        rl.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        addadapter = new CircularAdapteradd(getContext());
        rl.setAdapter(addadapter);
        //这个是监听器监听rv的内容
        addadapter.setOnItemClickListener(new CircularAdapteradd.OnItemClickListener() {
            @Override
            public void onClick(int pos, BanciDataentity.DataBean.XitongDataBean xitongData) {
                // Each tap extends the sequence that save later joins. The lower grid itself is
                // not changed here.
                adapter.addDatass(xitongData);
            }

            @Override
            public void onClickadd() {
                // A null userID counts as logged out, so the login screen opens instead of the
                // shift editor. When the user comes back, onResume reloads the list, which brings
                // a newly made shift into the lower grid.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getContext(), SetshiftActivity.class));
                }
            }
        });


        /*
         * 班次菜单
         * */

        radioGroup = inflate.findViewById(R.id.rg);
        // The listener is set before the click below, so the first check reaches onCheckedChanged
        // and binds datas1, still empty at that point, to the upper grid.
        radioGroup.setOnCheckedChangeListener(this);
        //默认选中第一个
        radioGroup.getChildAt(0).performClick();




        /*
         * 保存班次
         * */
        inflate.findViewById(R.id.savetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same logged-out check as the add button: nothing is sent without a userID.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<BanciDataentity.DataBean.XitongDataBean> datas = adapter.getDatas();
                // An empty upper grid sends nothing; a toast asks the user to set shifts instead.
                if (adapter.getItemCount() != 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    // Joins the ids with '&' in grid order: ids 4, 9, 4 give "4&9&4", and a single
                    // id gives just "4".
                    for (int i = 0; i < datas.size(); i++) {
                        if (i == 0 || i == datas.size()) {
                            stringBuffer.append(datas.get(i).getBanciid());
                        } else {
                            stringBuffer.append("&" + datas.get(i).getBanciid());
                        }
                    }
                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" + stringBuffer.toString());
                    // The range sent is whatever the pickers last accepted, which is today to
                    // today if the user never changed it.
                    addOrUpdateLunban(stringBuffer.toString(), startdatestr, enddatestr);
                } else {
                    Toast.makeText(getContext(), "请设置班次", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return inflate;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only the two known options rebind the grid. Any other id, including -1 when nothing is
        // checked, leaves the upper grid as it is.
        switch (i) {
            case R.id.gb1:
                adapter.setDatas(datas1);
                break;
            case R.id.gb2:
                adapter.setDatas(datas2);
                break;
        }
    }

    /*
     * 得到该date在1970到现在的毫秒数
     * */
    public long gettimelong(String date1) throws ParseException {
        // Uses the same pattern the pickers write and returns the milliseconds at local midnight.
        // Text in any other shape throws ParseException, which the picker callbacks catch.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.parse(date1).getTime();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册事件
        EventBus.getDefault().register(this);
        // Reloads on every resume, which also picks up shifts created in SetshiftActivity.
        getBanciData();
    }

    @Override
    public void onPause() {
        super.onPause();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes pending requests but leaves the composite usable, so a view created
        // again later can still add new ones.
        subscriptions.clear();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Only an event whose message names this page triggers a reload; ScheduleFragment3
        // responds to its own name.
        if (event.getMsg().equals("ScheduleFragment2")) {
            getBanciData();
        }
    }


    /*
     * 网络请求部分
     * */

    //添加或者修改轮班--------------------------
    public void addOrUpdateLunban(String banciid, String startTime, String endTime) {
        // The server marks success with code 1, and any other code shows its message. Transport
        // errors show 网络故障.
        subscriptions.add(ApiRetrofit.getInstance().getApiService()
                .addOrUpdateLunban(SharedUtil.getString("userID"), getString(R.string.joinType), banciid, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(getContext(), "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    //请求网络班次--------------------------
    public void getBanciData() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService()
                .getBanciData(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<BanciDataentity>() {
                    //发生错误时调用
                    @Override
                    public void onError(Throwable e) {
                        // A failed load hides the lower grid until a load succeeds.
                        System.out.println(e);
                        rl.setVisibility(View.GONE);
                    }

                    //当订阅完成后调用
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(BanciDataentity dataentity) {
                        System.out.println(dataentity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>-------获取班次------>" + dataentity);
                        // Any response, even one with a code other than 1, makes the lower grid
                        // visible again after an earlier failure hid it.
                        rl.setVisibility(View.VISIBLE);
                        //重新加载数据
                        if (dataentity.getCode() == 1) {
                            // Only with neither system nor user entries do datas1, datas2 and both
                            // grids stay as they were. So does any code other than 1.
                            if (dataentity.getData().getXitongData().size() != 0 || (dataentity.getData().getUserData() != null && dataentity.getData().getUserData().size() != 0)) {
                                // The lists are cleared and refilled in place rather than
                                // replaced, so the fields keep pointing to the same list objects
                                // that onCheckedChanged passes to the adapter.
                                datas1.clear();
                                for (int i = 0; i < dataentity.getData().getXitongData().size(); i++) {
                                    //跳过第二个班次
                                    if (i != 1) {
                                        datas1.add(dataentity.getData().getXitongData().get(i));
                                    }
                                }
                                datas2.clear();
                                for (int i = 0; i < dataentity.getData().getXitongData().size(); i++) {
                                    datas2.add(dataentity.getData().getXitongData().get(i));
                                    datas2.add(dataentity.getData().getXitongData().get(i));
                                }
                                // The upper grid is rebound to the list of the checked radio option.
                                onCheckedChanged(radioGroup, radioGroup.getCheckedRadioButtonId());
                                //在这里添加用户自定义的
                                if (dataentity.getData().getUserData() != null && dataentity.getData().getUserData().size() != 0) {
                                    // User entries are appended only after datas1 and datas2 are
                                    // built, so they reach the lower grid but not the radio lists.
                                    // They are appended to the response's own system list.
                                    for (BanciDataentity.DataBean.XitongDataBean userDatum : dataentity.getData().getUserData()) {
                                        dataentity.getData().getXitongData().add(userDatum);
                                    }
                                }
                                // The lower grid gets system entries followed by user entries:
                                // system A, B plus user U give A, B, U.
                                addadapter.setDatas(dataentity.getData().getXitongData());
                            }
                        }

                    }
                }));
    }


}
