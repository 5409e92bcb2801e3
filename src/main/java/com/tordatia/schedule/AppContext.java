/*
 * Application subclass that starts shared storage, exposes the application context statically,
 * records a distribution channel, and defers the analytics and phone-number auth SDK setup until
 * the "privacy" flag in SharedUtil is true. The channel comes from the manifest meta-data key
 * "QD_CHANNEL_ID" and is stored under "appStore" before either setup path runs, because initsdk
 * passes that stored value to UMConfigure.init. If privacy is already accepted, initsdk runs at
 * once; otherwise a background thread polls the flag every second and calls initsdk once it reads
 * true.
 */
package com.tordatia.schedule;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.tordatia.schedule.util.SharedUtil;

public class AppContext extends Application {

    /**
     * Set in onCreate after SharedUtil.init, so getContext returns null for any caller that runs
     * before the Application is created.
     */
    public static Context mContext;
    public static Context getContext() {
        return mContext;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: every later SharedUtil read and write, including those inside initsdk,
        // depends on this initialisation.
        SharedUtil.init(this);
        mContext = getApplicationContext();
        // Fallback channel, kept when the package lookup throws NameNotFoundException or the
        // meta-data value prints as an empty string.
        String default_channel = "1000";
        try {
            ApplicationInfo applicationInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = applicationInfo.metaData.get("QD_CHANNEL_ID");
            if (!TextUtils.isEmpty(value.toString())){
                default_channel = value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Written unconditionally on every launch, so a manifest channel always overrides a
        // previously stored one.
        SharedUtil.putString("appStore", default_channel);
        if (SharedUtil.getBoolean("privacy")){
            initsdk();
        } else {
            // Wait until the privacy policy has been accepted before initialising the SDKs
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Each pass sleeps one second and then rechecks the flag; when it reads true,
                    // initsdk runs and the next loop test ends the thread.
                    while (!SharedUtil.getBoolean("privacy")) {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (SharedUtil.getBoolean("privacy")){
                            Log.d("print", getClass().getSimpleName() + ">>>>-----可以初始化-------->");
                            initsdk();
                        }
                    }
                }
            };
            thread.start();
        }
    }

    private void initsdk() {
        // Stored under "android_id" so other code can read the device id through SharedUtil
        // without querying Settings again.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedUtil.putString("android_id", android_id);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", SharedUtil.getString("appStore"), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(true);
        // The listener only logs token results; the returned helper is then given the auth SDK
        // secret, and its reporter logging is turned off.
        PhoneNumberAuthHelper phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.e("init", "onTokenSuccess: " + s);
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e("init", "onTokenFailed: " + s);
            }
        });
        phoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
        phoneNumberAuthHelper.getReporter().setLoggerEnable(false);
    }
}
