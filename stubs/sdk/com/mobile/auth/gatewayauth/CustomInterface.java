// Stand-in for the one-tap phone-number sign-in SDK (not served by any registry): see README.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
