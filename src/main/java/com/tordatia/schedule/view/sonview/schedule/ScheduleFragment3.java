/*
 * Shows the user's shifts as a list; the add button and a tap on any row both open
 * SetshiftActivity to create or edit a shift. On each resume it registers for FirstEvent and loads
 * the shifts. The result either fills the list with system entries followed by user entries, or
 * replaces the list with an image-and-text page asking the user to log in, reporting a network
 * failure, or saying there is no data. Requests are held in a CompositeSubscription that is
 * cleared when the view is destroyed.
 */
package com.tordatia.schedule.view.sonview.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordatia.schedule.R;
import com.tordatia.schedule.adapter.ShiftAdapter;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.BanciDataentity;
import com.tordatia.schedule.entity.FirstEvent;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.sonview.my.login.OneKeyLoginActivity;
import com.tordatia.schedule.view.sonview.schedule.shift.SetshiftActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ScheduleFragment3 extends Fragment {
    private RecyclerView rl;
    private ShiftAdapter adapter;
    /**
     * The image and text of the placeholder page shown in place of the list. getBanciData sets
     * their content and visibility together.
     */
    private ImageView icon_novisitor;
    /**
     * Progress indicator, hidden once a load completes or fails, and also when no user is logged
     * in.
     */
    private ProgressBar bufferid;
    private TextView tv_no_date;
    /** The requests in flight, dropped with the view so that no answer reaches a gone list. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_schedule3, container, false);
        inflate.findViewById(R.id.addimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to the login screen instead, and the list loads on the
                // next resume.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opened with no "dataBean" extra, unlike the row tap below.
                startActivity(new Intent(getContext(), SetshiftActivity.class));
            }
        });
        tv_no_date = inflate.findViewById(R.id.tv_no_date);
        icon_novisitor = inflate.findViewById(R.id.image_no_visitor);
        bufferid = inflate.findViewById(R.id.bufferid);
        rl = inflate.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShiftAdapter(getContext());
        adapter.setOnItemClickListener(new ShiftAdapter.OnItemClickListener() {
            @Override
            public void onClick(BanciDataentity.DataBean.XitongDataBean dataBean) {
                Intent intent = new Intent(getContext(), SetshiftActivity.class);
                // The tapped entry is passed in the intent under "dataBean"; putExtra accepts it
                // only if its type is Serializable or Parcelable.
                intent.putExtra("dataBean", dataBean);
                startActivity(intent);
            }
        });
        rl.setAdapter(adapter);
        return inflate;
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
        // Reloads each time the page returns, so changes made in SetshiftActivity show up.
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
        // clear() unsubscribes pending requests but leaves the composite usable for a view created
        // again later.
        subscriptions.clear();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Only an event whose message names this page triggers a reload.
        if (event.getMsg().equals("ScheduleFragment3")) {
            getBanciData();
        }
    }

    /*
     * 网络请求部分
     * */


    //请求网络班次--------------------------
    public void getBanciData() {
        // Without a stored userID no request is made: the placeholder asks the user to log in, and
        // both the list and the progress bar are hidden.
        if (SharedUtil.getString("userID") == null) {
            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
            icon_novisitor.setVisibility(View.VISIBLE);
            tv_no_date.setText("请登录");
            tv_no_date.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            bufferid.setVisibility(View.GONE);
            return;
        }

        subscriptions.add(ApiRetrofit.getInstance().getApiService()
                .getBanciData(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<BanciDataentity>() {
                    //发生错误时调用
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // A transport error replaces the list with a refresh-failed image and a
                        // network message.
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rl.setVisibility(View.GONE);
                    }


                    //当订阅完成后调用
                    @Override
                    public void onCompleted() {
                        // On success onCompleted follows onNext, so the progress bar is hidden
                        // only after the data is bound. A failure skips this and relies on onError
                        // to hide it.
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BanciDataentity dataentity) {
                        System.out.println(dataentity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>-------获取班次------>" + dataentity);
                        //重新加载数据
                        if (dataentity.getCode() == 1) {
                            // The list shows when system or user entries exist; with neither the
                            // empty page shows.
                            if (dataentity.getData().getXitongData().size() != 0 || (dataentity.getData().getUserData() != null && dataentity.getData().getUserData().size() != 0)) {
                                icon_novisitor.setVisibility(View.GONE);
                                tv_no_date.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                // User entries are appended to the response's system list, so the
                                // rows show system entries first: system A, B and user U give A,
                                // B, U.
                                if (dataentity.getData().getUserData() != null && dataentity.getData().getUserData().size() != 0) {
                                    for (BanciDataentity.DataBean.XitongDataBean userDatum : dataentity.getData().getUserData()) {
                                        dataentity.getData().getXitongData().add(userDatum);
                                    }
                                }
                                adapter.setDatas(dataentity.getData().getXitongData());
                            } else {
                                //展示empty页面
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("暂无相关数据");
                                tv_no_date.setVisibility(View.VISIBLE);
                                rl.setVisibility(View.GONE);
                            }
                        }else {
                            // Any code other than 1 shows the same empty page as a load with no
                            // entries; the server's message is not displayed.
                            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("暂无相关数据");
                            tv_no_date.setVisibility(View.VISIBLE);
                            rl.setVisibility(View.GONE);
                        }

                    }
                }));
    }


}
