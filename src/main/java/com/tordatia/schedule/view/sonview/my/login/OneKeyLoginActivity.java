/*
 * Runs a one-key phone-number login through the PhoneNumberAuthHelper SDK and falls back to
 * LoginActivity when it can't finish. onCreate makes the status bar transparent, and sdkInit
 * builds the token listener and the helper. oneKeyLogin then styles the SDK's auth page and asks
 * for a login token while a spinner shows. On a success callback the auth page is closed and the
 * token goes to the server through putphonetoken. A server code of 1 stores the user token under
 * "userID" and finishes the activity. sdkInit must run before configAuthPage and getLoginToken,
 * because only sdkInit assigns mPhoneNumberAuthHelper.
 */
package com.tordatia.schedule.view.sonview.my.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tordatia.schedule.R;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.Loginentity;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.util.Showbuffer;
import com.tordatia.schedule.view.main.activity.MainActivity;
import com.tordatia.schedule.view.main.activity.WelcomeActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OneKeyLoginActivity extends Activity {
    private static final String TAG = OneKeyLoginActivity.class.getSimpleName();
    private TokenResultListener mTokenResultListener;
    /**
     * Holds the token from the last success callback whose code is not 600001, and is passed
     * straight to putphonetoken.
     */
    private String token;
    /**
     * The blocking dialog created just before the quickLogin request. Only that request's
     * onCompleted or onError closes it, and it stays null until the first such request.
     */
    private Showbuffer showbuffer;
    /**
     * Created lazily by showLoadingDialog and reused on later calls. hideLoadingDialog only
     * dismisses it.
     */
    private ProgressDialog mProgressDialog;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logins);

        //setStatusBar
        Window window = getWindow();
        // From Lollipop on, content is laid out behind a transparent status bar. KitKat can only
        // set the translucent-status flag, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginActivity.this.finish();
            }
        });
        // Only logs the stored "AlicomAuth" flag; nothing in this class reads it.
        Log.d("print", getClass().getSimpleName() + ">>>>提前验证------------>" + (SharedUtil.getBoolean("AlicomAuth")));
        // Order matters: oneKeyLogin uses the helper that sdkInit creates.
        sdkInit();
        oneKeyLogin();
    }

    public void sdkInit() {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                    // The three checks are separate ifs, not else-ifs. A 600000 result therefore
                    // runs getResultWithToken and also the block at the third check, while 600001
                    // only logs.
                    if ("600001".equals(tokenRet.getCode())) {
                        // 加载授权页成功
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        // 获取 token 成功
                        Log.i("TAG", "获取token成功");
                        getResultWithToken(tokenRet.getToken());
                    }
                    // Any code other than 600001 closes the auth page, shows the blocking buffer
                    // dialog and sends the token to the server.
                    if (tokenRet != null && !"600001".equals(tokenRet.getCode())) {
                        token = tokenRet.getToken();
                        mPhoneNumberAuthHelper.quitLoginPage();
                        showbuffer = new Showbuffer().showdialog(OneKeyLoginActivity.this);
                        putphonetoken(token);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                hideLoadingDialog();
                // The auth page is closed before the result is even parsed, so it goes away for
                // every failure code.
                mPhoneNumberAuthHelper.quitLoginPage();
                try {
                    TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                    // Code 700000 just finishes this activity. Any other code shows a toast and
                    // replaces this activity with LoginActivity.
                    if ("700000".equals(tokenRet.getCode())) {
                        finish();
                    } else {
                        Toast.makeText(OneKeyLoginActivity.this.getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Every token callback from this helper is routed to mTokenResultListener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(OneKeyLoginActivity.this, mTokenResultListener);
    }

    private void oneKeyLogin() {
        configAuthPage();
        // The timeout is 5000 ms.
        getLoginToken(5000);
    }

    public void getLoginToken(int timeOut) {
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        // The spinner is shown after the request is made and is hidden at the start of either
        // token callback.
        showLoadingDialog("正在唤起授权页");
    }

    public void configAuthPage() {
        //自定义授权页面样式
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        // Adds the "短信登录" text 350 dp from the top. Tapping it closes the auth page, opens
        // LoginActivity and finishes this activity.
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(350))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        Log.d("print", getClass().getSimpleName() + ">>>>----短信登录--------->");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).build());
        // screen orientation of the auth page; Android 8.0 uses a different value
        int type = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            type = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // The privacy link text is paired with the R.string.privacyPolicy string. The background,
        // logo and login button images are given as resource names, not ids.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》", getString(R.string.privacyPolicy))
                .setAppPrivacyColor(Color.GRAY, getResources().
                        getColor(R.color.colorapptheme))
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(false)
                .setStatusBarColor(getResources().
                        getColor(R.color.colorapptheme))
                .setNavColor(getResources().
                        getColor(R.color.colorapptheme))
                .setLightColor(true)
                .setWebNavTextSize(20)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(type)
                .create());
    }

    /**
     * y sets the top margin and goes through AppUtils.dp2px, as does the fixed height of 50. The
     * view is centred horizontally, so it needs a RelativeLayout parent.
     */
    protected View initSwitchView(int y) {

        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dp2px(this, 50));
        layoutParams.setMargins(0, AppUtils.dp2px(this, y), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setText("短信登录");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setLayoutParams(layoutParams);

        return textView;
    }

    /**
     * MockRequest.getPhoneNumber runs inside ExecutorManager.run. quitLoginPage is then posted
     * with runOnUiThread, so it runs on the main thread whichever thread ExecutorManager uses.
     */
    public void getResultWithToken(String token) {
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                MockRequest.getPhoneNumber(token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                });

            }
        });
    }

    /**
     * Each call only swaps the message of the single dialog and shows it. The user can cancel it
     * with back.
     */
    public void showLoadingDialog(String desc) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(desc);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing if the dialog was never shown.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends the SDK token along with device and app details. These are the "appStore" channel
     * string joined with the app name, "一键登录" and the version name, brand plus model plus the
     * pseudo-unique id, the Android release and the network and screen values. The request runs on
     * the io scheduler and is observed on the main thread.
     */
    private void putphonetoken(String token) {

        ApiRetrofit.getInstance().getApiService().quickLogin(token,
                SharedUtil.getString("appStore") + getString(R.string.app_name) + "一键登录" + WelcomeActivity.getPackageInfo(this).versionName, Build.BRAND + Build.MODEL + MainActivity.getPesudoUniqueID(), getString(R.string.joinType), "Android 版本:" + android.os.Build.VERSION.RELEASE, LoginActivity.getnetwork(this), SharedUtil.getString("widthheight"), WelcomeActivity.getPackageInfo(this).versionName, SharedUtil.getString("appStore"), MainActivity.getPesudoUniqueID(), SharedUtil.getString("appStore"))
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new Subscriber<Loginentity>() {
                    @Override
                    public void onCompleted() {
                        // onNext does not close the buffer dialog; only completion or an error
                        // does.
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showbuffer.closedialog();
                        System.out.println(e);
                        Toast.makeText(OneKeyLoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Loginentity loginentity) {
                        Log.d("printl", getClass().getSimpleName() + ">>>>------------->" + (loginentity.toString()));
                        System.out.println(loginentity);
                        // Code 1 stores the returned user token as "userID", which
                        // ScheduleFragment1 checks before loading statistics. It then calls
                        // MainActivity.getUserInfo and finishes. Code -2 does nothing, and any
                        // other code toasts the server's message.
                        if (loginentity.getCode() == 1) {
                            SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                            MainActivity.getUserInfo(getString(R.string.joinType));

                            finish();

                        } else if (loginentity.getCode() == -2) {
                            // code -2: no message shown
                        } else {
                            Toast.makeText(OneKeyLoginActivity.this, loginentity.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
