package com.tordatia.schedule;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.main.activity.MainActivity;
import com.tordatia.schedule.view.main.fragment.MemoFragment;
import com.tordatia.schedule.view.main.fragment.MyFragment;
import com.tordatia.schedule.view.main.fragment.OvertimeFragment;
import com.tordatia.schedule.view.main.fragment.ScheduleFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartupTest extends AppTest {

    @Test
    public void laterLaunchShowsTabsAndRecordsTheOpening() {
        SharedUtil.putBoolean("first", true);
        int records = BACKEND.openLog.size();
        MainActivity activity = start(MainActivity.class, new Intent());
        int[] bars = {R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2, R.id.bottom_navigation_bar_4, R.id.bottom_navigation_bar_5};
        Class<?>[] tabs = {OvertimeFragment.class, ScheduleFragment.class, MemoFragment.class, MyFragment.class};
        for (int i = 0; i < bars.length; i++) {
            activity.findViewById(bars[i]).performClick();
            await(() -> true);
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(tabs[i].getName());
            assertTrue(tabs[i].getSimpleName(), shown.isVisible());
            for (int j = 0; j < bars.length; j++) {
                assertEquals(i == j, activity.findViewById(bars[j]).isSelected());
            }
        }
        await(() -> BACKEND.openLog.size() >= records + 2);
        assertEquals("APP未登录", BACKEND.openLog.get(BACKEND.openLog.size() - 1).get("status"));
    }
}
