/*
 * Checks the update prompt on the main screen: the offered version is set through the API before
 * login, then either no dialog appears, or a dialog shows the update notes and, once confirmed,
 * downloads the file and leaves nothing installed. Download progress and success are read from the
 * app's debug log under the tag print:.
 */
package com.tordatia.schedule;

import android.app.Dialog;
import android.util.Log;

import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.main.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    private static void offerVersion(String number, String content) {
        // Sets the version and notes the server hands out, blocking until it answers.
        ApiRetrofit.getInstance().getApiService().setversion(number, content, "schedule").toBlocking().first();
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("print:").stream().anyMatch(item -> item.type == Log.DEBUG && item.msg.endsWith(message));
    }

    @Test
    public void noDialogWhileTheInstalledVersionIsTheLatest() {
        offerVersion("10", "");
        login();
        startMain();
        // Waiting for the showinvitation flag lets start-up run before the absence of any dialog
        // is checked.
        await(() -> SharedUtil.getBoolean("showinvitation"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionIsDownloadedAndDeletedWhenNotSignedAlike() throws IOException {
        // this app's package, but unsigned
        Files.copy(Paths.get("target/resources.ap_"), UPDATE.toPath(), StandardCopyOption.REPLACE_EXISTING);
        offerVersion("11", "修复了若干问题");
        login();
        MainActivity main = startMain();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复了若干问题\n", texts(dialog.findViewById(R.id.versiontext)));
        dialog.findViewById(R.id.confirm).performClick();
        await(() -> logged("下载成功------->"));
        assertTrue(logged("100.00%"));
        // The downloaded file is gone from the external cache and no install screen was started.
        assertFalse(new File(main.getExternalCacheDir(), "schedule.apk").exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
