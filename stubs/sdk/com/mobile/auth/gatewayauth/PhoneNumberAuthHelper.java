// Stand-in for the one-tap phone-number sign-in SDK (not served by any registry): see README.
// No carrier is reachable here, so its sign-in page is taken as accepted at once: getLoginToken
// reports 600001 (page shown), then 600000 with a fresh token, on the main thread as the SDK does.
// The system property gatewayauth.answer makes the page answer otherwise: 700001 reaches the UI
// click listener (another way to log in), any other code reaches onTokenFailed.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new HashMap<>();
    private final Reporter reporter = new Reporter();
    private String sdkInfo;
    private boolean pageShown;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        // the stand-in holds no XML views
    }

    /** Pre-fetching needs the carrier too: the stand-in answers that it is ready. */
    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onTokenSuccess("stand-in"));
    }

    public void getLoginToken(Context context, int timeout) {
        String answer = System.getProperty("gatewayauth.answer", "600000");
        Handler main = new Handler(Looper.getMainLooper());
        if (answer.equals("600000")) {
            pageShown = true;
            main.post(() -> listener.onTokenSuccess("{\"code\":\"600001\"}"));
            String token = UUID.randomUUID().toString();
            main.post(() -> listener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}"));
        } else if (answer.equals("700001")) {
            pageShown = true;
            main.post(() -> uiClickListener.onClick(answer, context, null));
        } else {
            main.post(() -> listener.onTokenFailed("{\"code\":\"" + answer + "\",\"msg\":\"stand-in\"}"));
        }
    }

    public void quitLoginPage() {
        pageShown = false;
    }

    public void hideLoginLoading() {
        // the stand-in shows no loading view of its own
    }
}
