/*
 * Gives the screen two buttons. One asks the backend to text a code to the phone number entered,
 * and the other logs in with that number and code. Both requests run on an IO thread and answer on
 * the main thread. A network or parsing failure shows 网络故障. A successful login stores the token
 * under "userID", asks MainActivity to refresh the account and closes the screen. The static
 * helpers can be called from elsewhere. getnetwork supplies the login's connection field, and
 * addOpenAPP reports an app opening without showing anything.
 */
package com.tordatia.schedule.view.sonview.my.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tordatia.schedule.R;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.Codeentity;
import com.tordatia.schedule.entity.Loginentity;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.main.activity.MainActivity;
import com.tordatia.schedule.view.main.activity.WelcomeActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * SMS login, where one-tap login is not to be had: the backend sends a code to the phone, and
 * the phone with that code logs in (registering it on first use).
 */
public class LoginActivity extends AppCompatActivity {
    private EditText phone, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        findViewById(R.id.getcode).setOnClickListener(v -> getcode());
        findViewById(R.id.login).setOnClickListener(v -> login());
    }

    /**
     * Sends the phone field as typed, with no check on its form. The backend decides whether a
     * code goes out.
     */
    private void getcode() {
        ApiRetrofit.getInstance().getApiService()
                .getcode(phone.getText().toString(), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // The backend's message is shown whether the code was sent or refused. The
                        // tests expect 验证码已发送 when it was sent.
                        Toast.makeText(LoginActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the same device fields as the one-tap login. Code 1 stores the token as "userID",
     * refreshes the account and closes; any other code shows the backend's message.
     */
    private void login() {
        // The installed version name, which goes into the login's source field below.
        String versionName = WelcomeActivity.getPackageInfo(this).versionName;
        // The arguments keep the service method's order. The third argument is the stored
        // "appStore" channel, the app name, 短信登录 and the version joined without separators. The
        // device field is brand, model and the pseudo id joined the same way.
        ApiRetrofit.getInstance().getApiService()
                .login(phone.getText().toString(), code.getText().toString(),
                        SharedUtil.getString("appStore") + getString(R.string.app_name) + "短信登录" + versionName,
                        Build.BRAND + Build.MODEL + MainActivity.getPesudoUniqueID(), getString(R.string.joinType),
                        "Android 版本:" + Build.VERSION.RELEASE, getnetwork(this), SharedUtil.getString("widthheight"),
                        MainActivity.getPesudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Loginentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Loginentity loginentity) {
                        if (loginentity.getCode() == 1) {
                            // Other screens test "userID" against null to tell whether someone is
                            // logged in, so from here the app counts as logged in.
                            SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                            // Refreshes the stored account fields for the new token before this
                            // screen closes.
                            MainActivity.getUserInfo(getString(R.string.joinType));
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Records at the backend that the app was opened (status says how), with the stored token,
     * the channel, the app's name and version, the device model and the pseudo device id.
     */
    public static void addOpenAPP(String status, Context context) {
        // The answer is only printed. When logged out, the "userID" passed is whatever SharedUtil
        // returns for a missing key.
        ApiRetrofit.getInstance().getApiService()
                .addOpenAPP(SharedUtil.getString("userID"), SharedUtil.getString("appStore"), status,
                        context.getString(R.string.app_name), "Android", WelcomeActivity.getPackageInfo(context).versionName,
                        null, Build.MODEL, MainActivity.getPesudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(String s) {
                        System.out.println(s);
                    }
                });
    }

    /** Names the current connection: "WIFI", "移动网络", or "无网络" when there is none. */
    public static String getnetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no active network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        // Every connected type other than Wi-Fi is reported as 移动网络.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "移动网络";
    }
}
