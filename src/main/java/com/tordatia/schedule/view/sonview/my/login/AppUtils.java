package com.tordatia.schedule.view.sonview.my.login;

import android.content.Context;

public class AppUtils {
    /** dp to px by the context's display density, rounded. */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
