/*
 * Exercises the schedule tab's three sub-pages through the UI: switching between them, saving and
 * editing a shift in its editor, building a rotation from the shift list and reading the resulting
 * days back from the server, and the refusals for missing fields, bad dates and an empty sequence.
 * schedulePage opens the bottom tab, then a sub-tab, and hands back that sub-page's view, which
 * the tests search for lists and rows. The picker helpers click a row, set the latest dialog and
 * confirm it, then idle the main looper so the app's handler has run before the next check.
 */
package com.tordatia.schedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.entity.FirstEvent;
import com.tordatia.schedule.entity.Lunbanentity;
import com.tordatia.schedule.view.main.activity.MainActivity;
import com.tordatia.schedule.view.main.fragment.ScheduleFragment;
import com.tordatia.schedule.view.sonview.my.login.OneKeyLoginActivity;
import com.tordatia.schedule.view.sonview.schedule.ScheduleFragment1;
import com.tordatia.schedule.view.sonview.schedule.ScheduleFragment2;
import com.tordatia.schedule.view.sonview.schedule.ScheduleFragment3;
import com.tordatia.schedule.view.sonview.schedule.shift.SetshiftActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends AppTest {
    /**
     * Sub-page classes by index, in the same order as TABS; subPage looks each one up with its
     * class name as the fragment tag.
     */
    private static final Class<?>[] PAGES = {ScheduleFragment1.class, ScheduleFragment2.class, ScheduleFragment3.class};
    private static final int[] TABS = {R.id.tab1, R.id.tab2, R.id.tab3};

    private static void pickTime(View row, int hour, int minute) {
        row.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickDate(View row, LocalDate date) {
        row.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 while LocalDate's count from 1, so the month is lowered
        // by one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the schedule tab's sub-page (0 to 2) and answers its view. */
    private static View schedulePage(MainActivity main, int page) {
        main.findViewById(R.id.bottom_navigation_bar_2).performClick();
        // The condition is already true, so this waits on no state; it only gives the bottom-tab
        // switch await's pass before the sub-tab is clicked.
        await(() -> true);
        main.findViewById(TABS[page]).performClick();
        await(() -> true);
        return subPage(main, page).getView();
    }

    /**
     * The schedule fragment must already have been added under its class name; a sub-page not yet
     * added gives null.
     */
    private static Fragment subPage(MainActivity main, int page) {
        Fragment schedule = main.getSupportFragmentManager().findFragmentByTag(ScheduleFragment.class.getName());
        return schedule.getChildFragmentManager().findFragmentByTag(PAGES[page].getName());
    }

    @Test
    public void switchingSubPagesShowsEach() {
        MainActivity main = startMain();
        for (int page = 0; page < PAGES.length; page++) {
            schedulePage(main, page);
            for (int other = 0; other < PAGES.length; other++) {
                Fragment shown = subPage(main, other);
                // A sub-page never added counts as hidden through the null check, so exactly the
                // opened page must be visible and only its tab selected.
                assertEquals(page == other, shown != null && shown.isVisible());
                assertEquals(page == other, main.findViewById(TABS[other]).isSelected());
            }
        }
    }

    @Test
    public void savedShiftIsListedAndOpensFilledIn() {
        login();
        SetshiftActivity editor = start(SetshiftActivity.class, new Intent());
        ((EditText) editor.findViewById(R.id.edittitle)).setText("白班");
        // Times come back with seconds and two-digit fields, so 9:05 is listed as 09:05:00 below.
        pickTime(editor.findViewById(R.id.starttimely), 9, 5);
        pickTime(editor.findViewById(R.id.endtimely), 17, 30);
        editor.findViewById(R.id.viewcolor3).performClick();
        editor.findViewById(R.id.savetext).performClick();
        await(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        MainActivity main = startMain();
        RecyclerView list = schedulePage(main, 2).findViewById(R.id.rl);
        // the system shifts, then the account's own
        await(() -> texts(list).endsWith("休息\n00:00:00-00:00:00\n白班\n09:05:00-17:30:00\n"));
        // The last row is the account's own shift; clicking it asks the main screen to start the
        // editor, whose intent is then taken from the shadow and started by hand so the filled-in
        // fields can be read.
        list.getChildAt(list.getChildCount() - 1).performClick();
        SetshiftActivity filled = start(SetshiftActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("修改班次\n", texts(filled.findViewById(R.id.tv_sign_in)));
        assertEquals("白班\n", texts(filled.findViewById(R.id.edittitle)));
        assertEquals("09:05:00\n", texts(filled.findViewById(R.id.starttime)));

        // only the end time changes; the start time and the colour of viewcolor3 are kept
        pickTime(filled.findViewById(R.id.endtimely), 19, 30);
        filled.findViewById(R.id.savetext).performClick();
        await(filled::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Reopens the page; the list found earlier is reused, so this relies on the page keeping
        // the same view while the editor was open.
        schedulePage(main, 2);
        await(() -> texts(list).endsWith("白班\n09:05:00-19:30:00\n"));
        assertEquals(0xFF9C27B0, colourOf(list.getChildAt(list.getChildCount() - 1)));
    }

    /**
     * Reads the solid colour of the row's swatch; the swatch background must be a GradientDrawable
     * or the cast fails.
     */
    private static int colourOf(View row) {
        return ((GradientDrawable) row.findViewById(R.id.shiftcolor).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void incompleteShiftIsRefused() {
        login();
        SetshiftActivity editor = start(SetshiftActivity.class, new Intent());
        View save = editor.findViewById(R.id.savetext);
        // The checks run in order, name then start then end, and each click reports only the first
        // field still missing.
        save.performClick();
        assertEquals("请输入班次名称", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.edittitle)).setText("夜宵班");
        save.performClick();
        assertEquals("请输入开始时间", ShadowToast.getTextOfLatestToast());
        pickTime(editor.findViewById(R.id.starttimely), 22, 0);
        save.performClick();
        assertEquals("请输入结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void savedRotationIsLaidOutAndCounted() {
        String token = login();
        MainActivity main = startMain();
        View page = schedulePage(main, 1);
        RecyclerView sequence = page.findViewById(R.id.setrv);
        RecyclerView shifts = page.findViewById(R.id.rv);
        // preset gb1 (the system shifts but the second), and the four system shifts with the add entry
        await(() -> sequence.getChildCount() == 3 && shifts.getChildCount() == 5);
        // Refresh empties the sequence (the rule test below gets 请设置班次 right after it), so the two
        // taps that follow make the sequence early shift then middle shift.
        page.findViewById(R.id.refresh).performClick();
        shifts.getChildAt(0).performClick();
        shifts.getChildAt(1).performClick();
        // Days 1 to 10 of the current month: both ends fall inside one month however long it is,
        // so the monthly figures below count all ten days.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        pickDate(page.findViewById(R.id.startdately), first);
        pickDate(page.findViewById(R.id.enddately), first.plusDays(9));
        page.findViewById(R.id.savetext).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the saved days straight from the server, past the screen, using the token login
        // returned.
        String laidOut = ApiRetrofit.getInstance().getApiService().getLunban(token, "schedule").toBlocking().first();
        List<Lunbanentity.DataBean> days = new Gson().fromJson(laidOut, Lunbanentity.class).getData();
        assertEquals(10, days.size());
        for (int i = 0; i < days.size(); i++) {
            assertEquals(first.plusDays(i).toString(), days.get(i).getDangqianDate());
            // Ten days over a two-shift sequence alternate from the first shift tapped: days 0, 2,
            // 4, 6 and 8 are 早班.
            assertEquals(i % 2 == 0 ? "早班" : "中班", days.get(i).getTitle());
        }
        RecyclerView columns = schedulePage(main, 0).findViewById(R.id.rl);
        // Ten alternating days give five of each; the early shift comes first because it takes the
        // first day.
        await(() -> texts(columns).equals("5天\n早班\n5天\n中班\n"));
    }

    @Test
    public void rotationRulesRefuseBadDatesAndEmptySequences() {
        MainActivity main = startMain();
        View page = schedulePage(main, 1);
        // Both date fields start on the same date (the end field is compared with this start
        // text), so a start of tomorrow and an end of yesterday are both refused and leave the
        // fields as they were.
        String start = texts(page.findViewById(R.id.startdate));
        pickDate(page.findViewById(R.id.startdately), LocalDate.now().plusDays(1));
        assertEquals("开始日期必须小于等于结束日期", ShadowToast.getTextOfLatestToast());
        assertEquals(start, texts(page.findViewById(R.id.startdate)));
        pickDate(page.findViewById(R.id.enddately), LocalDate.now().minusDays(1));
        assertEquals("结束日期必须大于等于开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals(start, texts(page.findViewById(R.id.enddate)));
        // Not logged in yet, so saving opens the one-key login screen instead of checking the
        // sequence.
        page.findViewById(R.id.savetext).performClick();
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login();
        page.findViewById(R.id.refresh).performClick();
        page.findViewById(R.id.savetext).performClick();
        assertEquals("请设置班次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shiftsComeBackAfterAFailedLoad() {
        MainActivity main = startMain();
        RecyclerView shifts = schedulePage(main, 1).findViewById(R.id.rv);
        await(() -> shifts.getChildCount() == 5);
        // Down is set only inside try; finally turns it off even if the await fails, so later
        // calls still get answers.
        BACKEND.down = true;
        try {
            // The event carrying this page's name makes it load again; with every call failing,
            // the list is expected to be hidden rather than left showing old rows.
            EventBus.getDefault().post(new FirstEvent("ScheduleFragment2"));
            await(() -> shifts.getVisibility() == View.GONE);
        } finally {
            BACKEND.down = false;
        }
        EventBus.getDefault().post(new FirstEvent("ScheduleFragment2"));
        await(() -> shifts.getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingBeforeTheSaveIsAnsweredDropsOnlyTheAnswer() throws InterruptedException {
        String token = login();
        ActivityController<MainActivity> controller = launchMain();
        View page = schedulePage(controller.get(), 1);
        RecyclerView shifts = page.findViewById(R.id.rv);
        await(() -> shifts.getChildCount() == 5);
        // Saves the preset sequence as it stands; its dates were never touched, so both ends are
        // the same day.
        page.findViewById(R.id.savetext).performClick();
        // the main looper stays idle until the screen is gone, so the answer can't land before
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && !ApiRetrofit.getInstance().getApiService().getLunban(token, "schedule").toBlocking().first().contains("dangqianDate"); ) {
            Thread.sleep(20);
        }
        // The poll above waits up to ten seconds, checking every 20 ms, for the server to hold
        // laid-out days, which shows the save reached it; the screen is then torn down through
        // pause, stop and destroy, in lifecycle order.
        controller.pause().stop().destroy();
        // a callback run for the gone page fails on its missing context; Rx reports that here
        List<Throwable> failures = new ArrayList<>();
        // RxJava's plugins accept only one error handler, so they are reset before registering and
        // again in finally, leaving no handler behind for later tests.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                failures.add(e);
            }
        });
        try {
            // The sleep gives the answer time to arrive off the main thread; idling the looper
            // then runs any callback it queued for the destroyed screen.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
        } finally {
            RxJavaPlugins.getInstance().reset();
        }
        assertEquals(List.of(), failures);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The save itself stood: one day, since the untouched start and end dates are equal.
        assertEquals(1, new Gson().fromJson(ApiRetrofit.getInstance().getApiService().getLunban(token, "schedule").toBlocking().first(),
                Lunbanentity.class).getData().size());
    }
}
