/*
 * Shows a month of days in a grid through CalendarAdapter and marks each day with its shift from
 * the rotation stored under "Recordentity". The prev and next buttons move jumpMonth, the month
 * offset from today. Each move builds a new adapter in showMonth. getLunban runs on every resume
 * and on a matching FirstEvent. When logged in, it fetches the rotation on an IO thread, stores
 * the answer on the main thread and redraws. Tapping a day of the shown month toasts its date with
 * that day's shift title.
 */
package com.tordatia.schedule.view.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tordatia.schedule.R;
import com.tordatia.schedule.adapter.CalendarAdapter;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.FirstEvent;
import com.tordatia.schedule.entity.Lunbanentity;
import com.tordatia.schedule.util.SharedUtil;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The home tab: a month calendar with lunar days and each day's shift, from the rotation that
 * the backend lays out (stored as "Recordentity", which CalendarAdapter reads).
 */
public class OvertimeFragment extends Fragment {
    private GridView gridView;
    private TextView monthtitle;
    private CalendarAdapter calendarAdapter;
    /**
     * Months away from today's month: 0 is the current month and -1 the one before. The adapter
     * works out the shown year and month from it.
     */
    private int jumpMonth = 0;
    /**
     * Today's date, taken once when the view is made. Every later month is an offset from it.
     */
    private int year_c, month_c, day_c;
    /** The requests in flight, dropped with the view so that no answer reaches a gone month. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overtime, container, false);
        Calendar today = Calendar.getInstance();
        year_c = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1, the form the adapter takes.
        month_c = today.get(Calendar.MONTH) + 1;
        day_c = today.get(Calendar.DAY_OF_MONTH);
        monthtitle = view.findViewById(R.id.monthtitle);
        gridView = view.findViewById(R.id.gridview);
        view.findViewById(R.id.prevmonth).setOnClickListener(v -> {
            jumpMonth--;
            showMonth();
        });
        view.findViewById(R.id.nextmonth).setOnClickListener(v -> {
            jumpMonth++;
            showMonth();
        });
        gridView.setOnItemClickListener((parent, item, position, id) -> {
            // Only the days of the shown month answer a tap.
            if (position < calendarAdapter.getStartPositon() || position > calendarAdapter.getEndPosition()) {
                return;
            }
            // Cell labels read "day.lunar.yyyy-MM-dd", for example "1.初二.2025-01-01", so the third
            // part is "2025-01-01".
            String date = calendarAdapter.getDateByClickItem(position).split("\\.")[2];
            // A null result means the rotation gives no shift for that day, and the toast appends
            // 无班次 instead of a title.
            Lunbanentity.DataBean day = calendarAdapter.getDate(position);
            Toast.makeText(getContext(), day == null ? date + " 无班次" : date + " " + day.getTitle(), Toast.LENGTH_SHORT).show();
        });
        showMonth();
        return view;
    }

    private void showMonth() {
        // A new adapter is built on every call rather than refreshed, so it reads the rotation
        // stored at that moment.
        calendarAdapter = new CalendarAdapter(getContext(), jumpMonth, year_c, month_c, day_c);
        gridView.setAdapter(calendarAdapter);
        monthtitle.setText(calendarAdapter.getShowYear() + "年" + calendarAdapter.getShowMonth() + "月");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events arrive only while the page is resumed. Every resume fetches the rotation again.
        EventBus.getDefault().register(this);
        getLunban();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the pending requests and leaves the container usable, so a later
        // view can add to it again.
        subscriptions.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("OvertimeFragment")) {
            getLunban();
        }
    }

    /**
     * Logged in, stores the backend's rotation and redraws the month; logged out, forgets it.
     */
    private void getLunban() {
        if (SharedUtil.getString("userID") == null) {
            SharedUtil.putString("Recordentity", null);
            showMonth();
            return;
        }
        subscriptions.add(ApiRetrofit.getInstance().getApiService()
                .getLunban(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only printed, and the stored rotation and the grid stay as
                        // they were.
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(String record) {
                        SharedUtil.putString("Recordentity", record);
                        showMonth();
                    }
                }));
    }
}
