// Stand-in for the one-tap phone-number sign-in SDK (not served by any registry): see README.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
