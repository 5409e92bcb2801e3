/*
 * Shows one month of schedule statistics in a Columnview chart. A Calendar cursor starts at the
 * current month, the left and right arrows move it by one month, and each move relabels the header
 * and calls getStatistics. getStatistics sends the month as "yyyy-MM" with type "3", using the
 * "userID" saved at login. The data also reloads on every onResume and on a FirstEvent whose
 * message is "ScheduleFragment1". Since EventBus registration lasts from onResume to onPause, such
 * events only arrive while the fragment is resumed.
 */
package com.tordatia.schedule.view.sonview.schedule;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tordatia.schedule.R;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.FirstEvent;
import com.tordatia.schedule.entity.Tongjientity;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.weight.Columnview;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 日程统计
 */
public class ScheduleFragment1 extends Fragment {
    /**
     * The month cursor shared by the arrows, onResume and the event handler. It is assigned in
     * onCreateView, so those paths need the view to exist first.
     */
    private Calendar cal;
    /**
     * The request format, four-digit year, a dash and a two-digit month. The header uses a
     * different format.
     */
    private SimpleDateFormat simpleDateFormat1;
    private Columnview columnview;
    /** The requests in flight, dropped with the view so that no answer reaches a gone chart. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule1, container, false);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        final TextView texttime=view.findViewById(R.id.texttime);
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM");
        view.findViewById(R.id.leftimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year, so stepping back from January gives December of the
                // year before, and the request month follows.
                cal.add(Calendar.MONTH, -1);
                texttime.setText(simpleDateFormat.format(cal.getTimeInMillis())) ;
                getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()),"3");
            }
        });
        view.findViewById(R.id.rightimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cal.add(Calendar.MONTH, 1);
                texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));
                getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()),"3");
            }
        });
        //设置月份的时间
        cal = Calendar.getInstance(); // 返回一个Calendar对象
        // Only the time of day is zeroed, and the day of month stays. add(MONTH) clamps the day,
        // so the 31st moved into a 30-day month becomes the 30th, which the month-only formats
        // ignore.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        texttime.setText(simpleDateFormat.format(cal.getTimeInMillis())) ;
        columnview=view.findViewById(R.id.columnview);
        // onResume loads the same month again, so the first time the fragment appears it sends two
        // requests.
        getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()),"3");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so the two must stay balanced.
        EventBus.getDefault().register(ScheduleFragment1.this);
        getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()),"3");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(ScheduleFragment1.this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than unsubscribe() keeps the composite usable for requests from a
        // recreated view.
        subscriptions.clear();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Only an exact match of the message triggers a reload; other FirstEvent messages are
        // ignored.
        if(event.getMsg().equals("ScheduleFragment1")){
            getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()),"3");
        }
    }
    private void getStatistics(String createdTime,String type) {
        // Without a stored "userID", no request is made and the chart is only refreshed.
        if (SharedUtil.getString("userID") == null) {
            columnview.refresh();
        } else {
            // Arguments in order: the stored user id, the joinType string, the "yyyy-MM" month and
            // type "3".
            subscriptions.add(ApiRetrofit.getInstance().getApiService().getTongjiDataByMouth(SharedUtil.getString("userID"),getString(R.string.joinType),createdTime,type)
                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                    .subscribe(new Subscriber<Tongjientity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The chart is cleared, so it never shows another month's figures.
                            System.out.println(e);
                            columnview.refresh();
                            Toast.makeText(getContext(), "网络故障", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Tongjientity tongjientity) {
                            System.out.println(tongjientity);
                            Log.d("print", getClass().getSimpleName() + ">>>>-----统计数据-------->" + (tongjientity));
                            // A code other than 1 leaves the chart as it was and shows no message.
                            if (tongjientity.getCode() == 1) {
                                // Null or empty paibanData refreshes the chart; otherwise the list
                                // is handed to setdate.
                                if(tongjientity.getData().getPaibanData()==null||tongjientity.getData().getPaibanData().size()==0){
                                    columnview.refresh();
                                }else {
                                    columnview.setdate(tongjientity.getData().getPaibanData());
                                }
                            }
                        }
                    }));
        }
    }
}
