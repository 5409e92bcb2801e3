// Stand-in for the one-tap phone-number sign-in SDK (not served by any registry): see README.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
