// Stand-in for the one-tap phone-number sign-in SDK (not served by any registry): see README.
package com.mobile.auth.gatewayauth;

public class Reporter {
    boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
