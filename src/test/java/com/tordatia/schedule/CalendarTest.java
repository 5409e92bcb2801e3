/*
 * Checks CalendarAdapter's grid for fixed months: the first and last day positions, leading days
 * from the previous month, and the "day.lunar.date" labels. It also runs the home tab against the
 * backend. It stores a rotation for a new account, opens MainActivity and waits for the fetched
 * shifts. It then reads each day's cell, moves to the next month and taps a day that has no shift.
 */
package com.tordatia.schedule;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.tordatia.schedule.adapter.CalendarAdapter;
import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.view.main.activity.MainActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class CalendarTest extends AppTest {

    @Test
    public void gridsPlaceDaysWithTheirLunarDates() {
        Context context = RuntimeEnvironment.getApplication();
        // January 2025 starts on a Wednesday, after December 2024's last three days
        CalendarAdapter january = new CalendarAdapter(context, 0, 2025, 1, 1);
        // The grid starts on Sunday, so a Wednesday start puts the 1st at position 3. Positions 0
        // to 2 hold December 29 to 31.
        assertEquals(3, january.getStartPositon());
        assertEquals("29.廿九.2024-12-29", january.getDateByClickItem(0));
        assertEquals("31.腊月.2024-12-31", january.getDateByClickItem(2));
        assertEquals("1.初二.2025-01-01", january.getDateByClickItem(3));
        // Position 31 is 3 + 29 - 1, the 29th.
        assertEquals("29.正月.2025-01-29", january.getDateByClickItem(31));
        // a month back from January 2025: December 2024 starts on a Sunday and ends before January's days
        CalendarAdapter december = new CalendarAdapter(context, -1, 2025, 1, 1);
        assertEquals("1.冬月.2024-12-01", december.getDateByClickItem(0));
        assertEquals("30.三十.2024-12-30", december.getDateByClickItem(29));
        // December's 31 days fill positions 0 to 30, so position 31 is January 1st.
        assertEquals("1.初二.2025-01-01", december.getDateByClickItem(31));
        // the leap fourth month of 2020 begins on May 23rd
        assertEquals("23.闰四月.2020-05-23", new CalendarAdapter(context, 0, 2020, 5, 1).getDateByClickItem(27));
        // February of a leap year, with Chinese New Year on the 10th
        CalendarAdapter february = new CalendarAdapter(context, 0, 2024, 2, 1);
        // February 1st 2024 is a Thursday at position 4. Its 29 days end at 4 + 28 = 32.
        assertEquals(32, february.getEndPosition());
        assertEquals("10.正月.2024-02-10", february.getDateByClickItem(13));
    }

    /** The shift title that the home grid shows on that day of the shown month. */
    private static String shiftOn(GridView grid, LocalDate day) {
        CalendarAdapter cells = (CalendarAdapter) grid.getAdapter();
        // The cell of a day is the month's start position plus the day minus one.
        int position = cells.getStartPositon() + day.getDayOfMonth() - 1;
        return ((TextView) cells.getView(position, null, grid).findViewById(R.id.timetext)).getText().toString();
    }

    @Test
    public void homeCalendarShowsEachDaysShift() {
        String token = login();
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        LocalDate next = first.plusMonths(1);
        // The rotation runs from the 1st of this month to the 10th day of next month. The checks
        // below expect its days to alternate, starting with 早班.
        assertEquals(1, ApiRetrofit.getInstance().getApiService()
                .addOrUpdateLunban(token, "schedule", "1&4", first.toString(), next.plusDays(9).toString()).toBlocking().first().getCode());
        MainActivity main = startMain();
        GridView grid = main.findViewById(R.id.gridview);
        // The rotation is fetched asynchronously, so the test waits for the first day's shift to
        // appear.
        await(() -> shiftOn(grid, first).equals("早班"));
        for (LocalDate day = first; day.isBefore(next); day = day.plusDays(1)) {
            // Days an even number of days after the 1st show 早班 and odd ones 休息. For example, the
            // 3rd is two days on, so it shows 早班.
            assertEquals(day.toString(), ChronoUnit.DAYS.between(first, day) % 2 == 0 ? "早班" : "休息", shiftOn(grid, day));
        }
        main.findViewById(R.id.nextmonth).performClick();
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月\n", texts(main.findViewById(R.id.monthtitle)));
        // Parity still counts from this month's 1st. After a 31-day month, next month's 1st is 31
        // days on, odd, so it shows 休息.
        assertEquals(ChronoUnit.DAYS.between(first, next) % 2 == 0 ? "早班" : "休息", shiftOn(grid, next));
        // next plus 10 days lies one day past the rotation's end, so its cell shows a single
        // space.
        assertEquals(" ", shiftOn(grid, next.plusDays(10)));
        // Start position + 10 is the 11th day, next.plusDays(10), which has no shift to toast.
        int tapped = ((CalendarAdapter) grid.getAdapter()).getStartPositon() + 10;
        grid.performItemClick(null, tapped, tapped);
        assertEquals(next.plusDays(10) + " 无班次", ShadowToast.getTextOfLatestToast());
    }
}
