package com.tordatia.schedule.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A wait dialog: new Showbuffer().showdialog(activity) shows it, closedialog() closes it.
 */
public class Showbuffer {
    private ProgressDialog dialog;

    public Showbuffer showdialog(Activity activity) {
        dialog = ProgressDialog.show(activity, null, "请稍候…");
        return this;
    }

    public void closedialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
