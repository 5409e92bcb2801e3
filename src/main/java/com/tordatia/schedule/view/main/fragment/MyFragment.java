/*
 * Switches the My tab between logged-out and logged-in views using stored settings alone:
 * showState reads "userID", "userIDS" and "ismember" and sends no request. It runs on every resume
 * and on a FirstEvent named "MyFragment". logout sends the backend's logout with the token and a
 * device id from MainActivity, then forgets the token without waiting for the answer.
 */
package com.tordatia.schedule.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordatia.schedule.R;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.FirstEvent;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.main.activity.MainActivity;
import com.tordatia.schedule.view.sonview.my.login.OneKeyLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The "My" tab: logged out, an entry to the login; logged in, the account's id and whether it is
 * a member (as MainActivity.getUserInfo stored them), and the logout.
 */
public class MyFragment extends Fragment {
    private TextView account, loginentry, logout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        account = view.findViewById(R.id.account);
        loginentry = view.findViewById(R.id.loginentry);
        logout = view.findViewById(R.id.logout);
        loginentry.setOnClickListener(v -> startActivity(new Intent(getActivity(), OneKeyLoginActivity.class)));
        logout.setOnClickListener(v -> logout());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Refreshing on every resume picks up a login finished in OneKeyLoginActivity once the
        // user comes back.
        showState();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("MyFragment")) {
            showState();
        }
    }

    private void showState() {
        boolean loggedIn = SharedUtil.getString("userID") != null;
        loginentry.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        account.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        logout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // Set even when logged out, while hidden; a missing "userIDS" shows as "null" and a
        // missing "ismember" reads as non-member.
        account.setText("ID：" + SharedUtil.getString("userIDS") + "\n" + (SharedUtil.getBoolean("ismember") ? "会员" : "非会员"));
    }

    /** Ends the session at the backend and forgets the token. */
    private void logout() {
        // The token is read here, before it is cleared below, so the request still carries it.
        ApiRetrofit.getInstance().getApiService()
                .logout(SharedUtil.getString("userID"), MainActivity.getPesudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed; the local logout goes ahead regardless.
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(String s) {
                        System.out.println(s);
                    }
                });
        // Storing null removes the key, so later getString("userID") returns null and both
        // showState and MemoFragment treat the account as logged out; "userIDS" and "ismember"
        // stay stored.
        SharedUtil.putString("userID", null);
        showState();
    }
}
