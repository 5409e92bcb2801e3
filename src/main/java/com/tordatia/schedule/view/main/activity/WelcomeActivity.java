package com.tordatia.schedule.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tordatia.schedule.R;
import com.tordatia.schedule.util.SharedUtil;

/**
 * The launcher. The first time it asks for consent to the privacy policy: agreeing stores
 * "privacy" (which AppContext waits for before it starts the SDKs) and the screen size, then
 * opens MainActivity; declining closes the app. Once agreed, it opens MainActivity at once.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedUtil.getBoolean("privacy")) {
            gotoMain();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("隐私政策")
                .setMessage("使用前请阅读并同意《隐私政策》：" + getString(R.string.privacyPolicy))
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    SharedUtil.putBoolean("privacy", true);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    SharedUtil.putString("widthheight", metrics.widthPixels + "*" + metrics.heightPixels);
                    gotoMain();
                })
                .setNegativeButton("不同意", (dialog, which) -> finish())
                .show();
    }

    private void gotoMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** True while the connection goes through a proxy. */
    public static boolean isWifiProxy(Context context) {
        ProxyInfo proxy = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getDefaultProxy();
        return proxy != null && !TextUtils.isEmpty(proxy.getHost());
    }

    /** True while the active network is a VPN. */
    public static boolean checkVPN(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /** This app's PackageInfo (versionCode, versionName). */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
