/*
 * Covers the app's start-up paths under Robolectric: the privacy consent dialog on the welcome
 * screen and what accepting or declining it does, the first-launch intro and its skip button, the
 * four bottom tabs with the open-app records sent to the server, and which tab is shown after the
 * main screen is recreated. answerConsent serves both consent tests: it starts the welcome screen,
 * clicks one button of the latest dialog and idles the main looper so the click's work has run.
 */
package com.tordatia.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.main.activity.MainActivity;
import com.tordatia.schedule.view.main.activity.SplashActivity;
import com.tordatia.schedule.view.main.activity.WelcomeActivity;
import com.tordatia.schedule.view.main.fragment.MemoFragment;
import com.tordatia.schedule.view.main.fragment.MyFragment;
import com.tordatia.schedule.view.main.fragment.OvertimeFragment;
import com.tordatia.schedule.view.main.fragment.ScheduleFragment;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTest {

    private WelcomeActivity answerConsent(int button) {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return welcome;
    }

    @Test
    public void consentStoresTheFlagOpensMainAndStartsTheSdks() {
        // The device id is set before the app starts, so the value later stored as android_id can
        // be compared with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        WelcomeActivity welcome = answerConsent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(SharedUtil.getBoolean("privacy"));
        // The screen size is stored as two runs of digits joined by an asterisk.
        assertTrue(SharedUtil.getString("widthheight").matches("\\d+\\*\\d+"));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // AppContext's waiting thread sees the flag and runs initsdk, which stores the device id and
        // starts Umeng; without its asms module the init gives up with a toast.
        await(() -> "device-1".equals(SharedUtil.getString("android_id")) && UMConfigure.getInitStatus());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void decliningOpensNothing() {
        WelcomeActivity welcome = answerConsent(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(SharedUtil.getBoolean("privacy"));
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void firstLaunchGoesToTheIntroWhoseSkipShowsOnTheLastPage() {
        // With no earlier launch behind it, the main screen hands off to the intro at once; the
        // intro is then started by hand from that intent.
        MainActivity main = start(MainActivity.class, new Intent());
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intro.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, intro);
        ViewPager pager = splash.findViewById(R.id.viewPager);
        LinearLayout dots = splash.findViewById(R.id.ll);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            // Of the three intro pages only the last shows skip, tohome shows on every page, and
            // the dot of the current page carries the checked tag.
            assertEquals(page == 2, splash.findViewById(R.id.skip).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.tohome).getVisibility());
            assertEquals("checked", dots.getChildAt(page).getTag());
        }
        splash.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchShowsTabsAndRecordsTheOpening() {
        // Only records sent from here on are counted; the log may already hold earlier ones.
        int records = BACKEND.openLog.size();
        MainActivity activity = startMain();
        // Bars and tab fragments are paired by index; the first tab is expected without a click,
        // each other one after clicking its bar.
        int[] bars = {R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2, R.id.bottom_navigation_bar_4, R.id.bottom_navigation_bar_5};
        Class<?>[] tabs = {OvertimeFragment.class, ScheduleFragment.class, MemoFragment.class, MyFragment.class};
        for (int i = 0; i < bars.length; i++) {
            if (i > 0) {
                activity.findViewById(bars[i]).performClick();
                await(() -> true);
            }
            for (int j = 0; j < bars.length; j++) {
                Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(tabs[j].getName());
                assertEquals(i == j, tab != null && tab.isVisible());
                assertEquals(i == j, activity.findViewById(bars[j]).isSelected());
            }
        }
        // Waits for at least two new records, then only asks that both statuses appear, in any
        // order; the list is passed as the failure message.
        await(() -> BACKEND.openLog.size() >= records + 2);
        List<String> statuses = new ArrayList<>();
        for (Map<String, String> record : BACKEND.openLog.subList(records, BACKEND.openLog.size())) {
            statuses.add(record.get("status"));
        }
        assertTrue(statuses.toString(), statuses.contains("启动APP") && statuses.contains("APP未登录"));
    }

    @Test
    public void recreatedMainShowsOneTab() {
        ActivityController<MainActivity> controller = launchMain();
        // Leaves the memo tab shown before recreating, so the check below catches it if it stays
        // visible beside the first tab.
        controller.get().findViewById(R.id.bottom_navigation_bar_4).performClick();
        await(() -> true);
        // as after a rotation: the tabs come back from the saved state, and the first is shown
        controller.recreate();
        await(() -> true);
        List<String> shown = new ArrayList<>();
        // getFragments includes the tabs restored from the saved state, so every visible one is
        // collected, not only the one shown last.
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                shown.add(tab.getClass().getSimpleName());
            }
        }
        assertEquals(List.of("OvertimeFragment"), shown);
    }
}
