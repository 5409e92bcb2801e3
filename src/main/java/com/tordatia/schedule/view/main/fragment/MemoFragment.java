/*
 * Shows the logged-in account's memos as rows inflated by hand into a LinearLayout, with add and
 * delete sent to the backend. Every load goes through getBeiwang, which runs on each resume, on a
 * FirstEvent named "MemoFragment", and after a successful save or delete routed through change.
 * The stored "userID" token gates all of it: without it the list shows a login prompt and the add
 * button opens the login screen. Every request joins one CompositeSubscription that is cleared
 * when the view is destroyed.
 */
package com.tordatia.schedule.view.main.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.tordatia.schedule.R;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.Codeentity;
import com.tordatia.schedule.entity.FirstEvent;
import com.tordatia.schedule.entity.Memoentity;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.sonview.my.login.OneKeyLoginActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The memo tab: the account's memos (title, content, date), each of which can be deleted, and an
 * add control that asks for a new one. The list reloads after every change.
 */
public class MemoFragment extends Fragment {
    /**
     * Rows are added and removed directly, with no adapter; each successful load removes all rows
     * first, so memos never appear twice.
     */
    private LinearLayout memolist;
    /**
     * The empty-state image and text are shown together by showEmpty and hidden together when rows
     * arrive.
     */
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    /** The requests in flight, dropped with the view so that no answer reaches a gone list. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_memo, container, false);
        memolist = inflate.findViewById(R.id.memolist);
        icon_novisitor = inflate.findViewById(R.id.image_no_visitor);
        tv_no_date = inflate.findViewById(R.id.tv_no_date);
        inflate.findViewById(R.id.addimage).setOnClickListener(v -> {
            // A null token means logged out: the login screen opens and no add dialog is shown.
            if (SharedUtil.getString("userID") == null) {
                startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                return;
            }
            showAddDialog();
        });
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so events posted while paused are missed;
        // the reload right below covers them on return.
        EventBus.getDefault().register(this);
        getBeiwang();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes pending requests but keeps the composite usable, so a recreated
        // view can add new ones; unsubscribe() would cancel every later add at once.
        subscriptions.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Events meant for other screens reach this subscriber too; only a message naming this
        // fragment reloads the list.
        if (event.getMsg().equals("MemoFragment")) {
            getBeiwang();
        }
    }

    /** Asks for a title, a content and a date (today unless picked); an empty title is refused. */
    private void showAddDialog() {
        View form = LayoutInflater.from(getContext()).inflate(R.layout.dialog_memo, null);
        EditText title = form.findViewById(R.id.memotitle);
        EditText content = form.findViewById(R.id.memocontent);
        TextView date = form.findViewById(R.id.memodate);
        // The same formatter produces the default and the picked date, so the backend always
        // receives zero-padded yyyy-MM-dd.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        date.setText(format.format(new Date()));
        date.setOnClickListener(v -> {
            // The picker opens on today, not on the date already shown; its month is 0-based like
            // Calendar's, so c.set takes it unchanged.
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(getContext(), (picker, year, month, day) -> {
                c.set(year, month, day);
                date.setText(format.format(c.getTime()));
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        });
        new AlertDialog.Builder(getContext())
                .setTitle("添加备忘")
                .setView(form)
                .setPositiveButton("保存", (dialog, which) -> {
                    // The dialog closes once this listener returns either way; an empty title only
                    // skips the request.
                    if (TextUtils.isEmpty(title.getText())) {
                        Toast.makeText(getContext(), "请输入标题", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Title, content and date are read when Save is pressed; no memo id is passed,
                    // and the joinType string resource goes along with the token.
                    change(ApiRetrofit.getInstance().getApiService().addOrUpdateBeiwang(SharedUtil.getString("userID"),
                            getString(R.string.joinType), title.getText().toString(), content.getText().toString(), date.getText().toString()));
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Sends a save or a delete; done, the list reloads, otherwise the backend's message shows. */
    private void change(Observable<Codeentity> request) {
        // The network call runs on io and the answer is handled on the main thread; joining the
        // composite lets onDestroyView drop an answer that arrives after the view is gone.
        subscriptions.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Every failure, parse errors included, shows the same network-fault
                        // toast.
                        Toast.makeText(getContext(), "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // Code 1 is success; the list is then fetched again in full rather than
                        // patched locally.
                        if (codeentity.getCode() == 1) {
                            getBeiwang();
                        } else {
                            Toast.makeText(getContext(), codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Used for logged-out, failed and empty loads alike; removing the rows keeps stale memos from
     * staying under the message.
     */
    private void showEmpty(int image, String text) {
        memolist.removeAllViews();
        icon_novisitor.setImageResource(image);
        icon_novisitor.setVisibility(View.VISIBLE);
        tv_no_date.setText(text);
        tv_no_date.setVisibility(View.VISIBLE);
    }

    public void getBeiwang() {
        // Checked on every load, so a logout elsewhere shows the login prompt here on the next
        // resume or event.
        if (SharedUtil.getString("userID") == null) {
            showEmpty(R.drawable.icon_novisitor, "请登录");
            return;
        }
        subscriptions.add(ApiRetrofit.getInstance().getApiService()
                .getBeiwang(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Memoentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // A failed load also removes the rows shown before.
                        showEmpty(R.drawable.icon_refreshfailed, "网络故障，请检查网络");
                    }

                    @Override
                    public void onNext(Memoentity memoentity) {
                        // A non-1 code, a missing list and an empty list all share one empty
                        // state; the backend's msg is not shown here.
                        if (memoentity.getCode() != 1 || memoentity.getData() == null || memoentity.getData().isEmpty()) {
                            showEmpty(R.drawable.icon_novisitor, "暂无相关数据");
                            return;
                        }
                        icon_novisitor.setVisibility(View.GONE);
                        tv_no_date.setVisibility(View.GONE);
                        memolist.removeAllViews();
                        for (Memoentity.DataBean memo : memoentity.getData()) {
                            // Inflated with memolist as parent but not attached, so the row gets
                            // LinearLayout params and addView attaches it below.
                            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_memo, memolist, false);
                            ((TextView) row.findViewById(R.id.memotitle)).setText(memo.getTitle());
                            ((TextView) row.findViewById(R.id.memocontent)).setText(memo.getContent());
                            ((TextView) row.findViewById(R.id.memodate)).setText(memo.getBeiwangTime());
                            // The lambda captures this row's memo, so each delete button sends its
                            // own id; the token is read at click time, not when the row is built.
                            row.findViewById(R.id.memodelete).setOnClickListener(v -> change(ApiRetrofit.getInstance()
                                    .getApiService().delBeiwang(SharedUtil.getString("userID"), memo.getId())));
                            memolist.addView(row);
                        }
                    }
                }));
    }
}
