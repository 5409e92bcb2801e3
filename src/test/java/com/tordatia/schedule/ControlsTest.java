/*
 * Exercises the app's custom views and adapters on their own, without the backend. It binds a
 * WorktimeAdapter row from parsed JSON and checks its three texts. It checks that Columnsview bars
 * scale against a total and that both countdown views format the time left. It checks that the
 * countdowns stop ticking once detached, that CalendarView inflates its layout, and that
 * CardTransformer scales the centred page.
 */
package com.tordatia.schedule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tordatia.schedule.adapter.WorktimeAdapter;
import com.tordatia.schedule.entity.Worktimeentity;
import com.tordatia.schedule.weight.CalendarView;
import com.tordatia.schedule.weight.CardTransformer;
import com.tordatia.schedule.weight.Columnsview;
import com.tordatia.schedule.weight.CountdownView;
import com.tordatia.schedule.weight.CountdowngoldenView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

public class ControlsTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void worktimeRowShowsTypeRemarkAndSpan() {
        WorktimeAdapter adapter = new WorktimeAdapter(context);
        // Gson reads this lenient JSON, with unquoted names and single quotes. The end time
        // "tonight" is not a date.
        List<Worktimeentity.DataBean> rows = new Gson().fromJson("[{type:'加班',beizhu:'盘点',startTime:'2026-12-01 18:00:00',"
                + "endTime:'tonight',hours:'3'}]", new TypeToken<List<Worktimeentity.DataBean>>() {}.getType());
        adapter.setDatas(rows);
        // The FrameLayout serves only as the parent for inflating the row.
        WorktimeAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("加班", text(row.itemView, R.id.texttitel));
        assertEquals("盘点", text(row.itemView, R.id.contenttext));
        // The start time keeps only its time part, the unparsable end time adds nothing after the
        // ~, and the hours field gives 共计3小时.
        assertEquals("18:00:00~,共计3小时", text(row.itemView, R.id.timetext));
    }

    @Test
    public void columnsScaleToTheTotal() {
        Columnsview columns = new Columnsview(context);
        float[] hours = {1, 2, 4, 0, 3};
        // The last argument, 10, is the total that each bar is measured against.
        columns.setcolumn(hours[0], hours[1], hours[2], hours[3], hours[4], 10);
        int[] bars = {R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5};
        int[] labels = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5};
        // 153dp in pixels is a full-height bar, one whose hours equal the total.
        int full = DensityUtil.dp2px(153);
        for (int i = 0; i < bars.length; i++) {
            // For example, 4 hours gives full * 4 / 10, truncated to an int, and 0 hours gives
            // height 0.
            assertEquals((int) (full * hours[i] / 10), columns.findViewById(bars[i]).getLayoutParams().height);
            // Each label is the float as text, so 4 gives "4.0h".
            assertEquals(hours[i] + "h", text(columns, labels[i]));
        }
    }

    @Test
    public void countdownsShowTheTimeLeftWithinADay() {
        // one day, 2 hours, 2 minutes and 3.5 seconds ahead
        long ahead = ((26 * 60 + 2) * 60 + 3) * 1000L + 500;
        CountdownView plain = new CountdownView(context);
        CountdowngoldenView golden = new CountdowngoldenView(context);
        plain.setlongtime(System.currentTimeMillis() + ahead);
        golden.setlongtime(System.currentTimeMillis() + ahead);
        // Runs the first tick so that both views show a time.
        ShadowLooper.idleMainLooper();
        for (View view : new View[]{plain, golden}) {
            // The whole day is dropped, 26 hours showing as 02. The spare half second still shows
            // as 03.
            assertEquals("02:02:03", text(view, R.id.hourid) + ":" + text(view, R.id.minuteid) + ":" + text(view, R.id.secondid));
        }
    }

    @Test
    public void countdownsStopWhenTheirScreenDropsThem() {
        // A real activity gives the views a window to attach to and detach from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        CountdownView plain = new CountdownView(activity);
        CountdowngoldenView golden = new CountdowngoldenView(activity);
        screen.addView(plain);
        screen.addView(golden);
        activity.setContentView(screen);
        plain.setlongtime(System.currentTimeMillis() + 60_000);
        golden.setlongtime(System.currentTimeMillis() + 60_000);
        // One second of ticks while both views are attached.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Replacing the content detaches both countdowns.
        activity.setContentView(new View(activity));
        String[] left = {text(plain, R.id.secondid), text(golden, R.id.secondid)};
        // Five more seconds. Unchanged seconds show that no tick ran after detaching.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(left[0], text(plain, R.id.secondid));
        assertEquals(left[1], text(golden, R.id.secondid));
    }

    @Test
    public void calendarViewHoldsItsLayout() {
        assertEquals(1, new CalendarView(context).getChildCount());
    }

    @Test
    public void cardScaleIsLargestAtTheCentre() {
        View page = new View(context);
        CardTransformer transformer = new CardTransformer();
        // The page at 0 is the centred one, scaled to 1.2. Pages at -1 and 1 keep scale 1.
        for (float position : new float[]{-1, 0, 1}) {
            transformer.transformPage(page, position);
            float scale = position == 0 ? 1.2f : 1f;
            assertEquals(scale, page.getScaleX(), 1e-6f);
            assertEquals(scale, page.getScaleY(), 1e-6f);
        }
    }
}
