/*
 * Builds a 42-cell month grid (six rows of seven) for a month shifted by jumpMonth from the given
 * date, and marks each cell with any saved shift for that date. The constructor works out the
 * target year and month, and getCalendar then fills dayNumber through getweek. Each cell holds
 * "day.lunar.yyyy-MM-dd": leading cells belong to the previous month, then come the days of the
 * target month, then the next month. getView splits each cell on "." to show the day number and
 * uses the ISO date as the key into mSelectMap, which getweek reloads from the JSON stored under
 * "Recordentity".
 */
package com.tordatia.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordatia.schedule.R;
import com.tordatia.schedule.entity.Lunbanentity;
import com.tordatia.schedule.util.LunarCalendar;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.util.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CalendarAdapter extends BaseAdapter {
    private boolean isLeapyear = false;  //是否为闰年
    private int daysOfMonth = 0;      //某月的天数
    private int dayOfWeek = 0;        //具体某一天是星期几
    private int lastDaysOfMonth = 0;  //上一个月的总天数
    private Context context;
    /**
     * Fixed at 42 entries, so getCount is always 42 whatever the month length.
     */
    private String[] dayNumber = new String[42];  //一个gridview中的日期存入此数组中
    private SpecialCalendar sc = null;
    private LunarCalendar lc = null;

    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";

    /**
     * Grid index of today's cell; it stays -1 when today is not in the displayed month, so no cell
     * gets the highlight.
     */
    private int currentFlag = -1;     //用于标记当天
    private String showYear = "";   //用于在头部显示的年份
    private String showMonth = "";  //用于在头部显示的月份
    /**
     * Keyed by yyyy-MM-dd date string; getweek clears and rebuilds it every time the grid is
     * recomputed.
     */
    public Map<String, Lunbanentity.DataBean> mSelectMap= new HashMap<>();

    public CalendarAdapter(Context context, int jumpMonth, int year_c, int month_c, int day_c) {
        this.context = context;
        Log.d("print", getClass().getSimpleName() + ">>>>---查看参数---------->" + jumpMonth + "      " + year_c + "   " + month_c + "   " + day_c);
        sc = new SpecialCalendar();
        lc = new LunarCalendar();
        //这里加上了跳转的月份
        int totalMonth = month_c + jumpMonth;
        int stepYear;
        int stepMonth = 12;
        if (totalMonth > 0) {
            if (totalMonth % 12 == 0) {
                stepYear = year_c + totalMonth / 12 - 1;
            } else {
                stepYear = year_c + totalMonth / 12;
                stepMonth = totalMonth % 12;
            }
        } else {
            stepYear = (year_c - 1) + totalMonth / 12;
            stepMonth = 12 + totalMonth % 12;
        }

        currentYear = String.valueOf(stepYear);  //得到当前的年份
        currentMonth = String.valueOf(stepMonth);  //得到本月 （jumpMonth为滑动的次数，每滑动一次就增加一月或减一月）
        // The day is passed through unchanged; only the year and month move with jumpMonth.
        currentDay = String.valueOf(day_c);  //得到当前日期是哪天
        Log.d("print", getClass().getSimpleName() + ">>>>---计算当前滑动后展示的年月---------->" + currentYear + "   " + currentMonth + "   " + currentDay);
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
        }
        LinearLayout ly = convertView.findViewById(R.id.ly);
        TextView tvtext = convertView.findViewById(R.id.tvtext);
        TextView timetext = convertView.findViewById(R.id.timetext);
        // Splits the cell string into the day number, the lunar text and the ISO date; the date is
        // the key used to find a saved shift.
        String d = dayNumber[position].split("\\.")[0];
        String dv = dayNumber[position].split("\\.")[1];
        String sv = dayNumber[position].split("\\.")[2];
        tvtext.setText(d);
        if (mSelectMap.get(sv)!=null){
            timetext.setText(mSelectMap.get(sv).getTitle());
            timetext.setBackground(ShiftAdapter.setShapeColor(mSelectMap.get(sv).getColour(),100));
        }else {
            // Clears text that a recycled view may still show from an earlier cell that had a
            // shift.
            timetext.setText(" ");
        }

        // Only cells of the displayed month, positions dayOfWeek through dayOfWeek + daysOfMonth -
        // 1, get the normal colours; the first and last grid columns (position % 7 of 0 or 6) use
        // the green colour.
        if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {

            int temp = (position % 7);
            if (temp == 0 || temp == 6) {
                tvtext.setTextColor(Color.parseColor("#36D055"));
            } else {
                tvtext.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            tvtext.setTextColor(Color.parseColor("#D8E4DD"));
        }

        if (currentFlag == position) {  //设置当天的背景
            ly.setBackgroundResource(R.drawable.shape_text_yellow);
        }

        return convertView;
    }


    /**
     * Sets the month metrics that getView, getStartPositon and getEndPosition depend on, then
     * fills the grid, so it must run before the adapter is shown.
     */
    public void getCalendar(int year, int month) {
        isLeapyear = sc.isLeapYear(year);              //是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month);  //某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, month);      //某月第一天为星期几
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); //上一个月的总天数
        Log.d("print", "是否为闰年" + isLeapyear + "某月的总天数" + daysOfMonth + "该月第一天为星期几" + dayOfWeek + "上一个月的总天数" + lastDaysOfMonth);
        getweek(year, month);
    }

    //将一个月中的每一天的值添加入数组dayNuber中
    private void getweek(int year, int month) {

        // 清空Map
        mSelectMap.clear();
        // Reloads the saved shifts on every grid build; a null record or a null data list leaves
        // the map empty.
        String c = SharedUtil.getString("Recordentity");
        Lunbanentity record = new Gson().fromJson(c, Lunbanentity.class);
        if (record != null){
            if (record.getData()!=null){
                for (Lunbanentity.DataBean b : record.getData()){
                    mSelectMap.put(b.getDangqianDate(),b);
                }
            }
        }

        int j = 1;
        String lunarDay = "";

        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek) {  //前一个月
                // First day number shown from the previous month. Example: a previous month of 30
                // days and dayOfWeek 3 fill cells 0 to 2 with 28, 29 and 30.
                int temp = lastDaysOfMonth - dayOfWeek + 1;
                lunarDay = lc.getLunarDate(year, month - 1, temp + i, false);

                Calendar mCalendar = Calendar.getInstance();
                // Calendar months are 0-based, so month - 2 is the previous month; for January
                // this is -1, which the default lenient Calendar rolls back to December of the
                // prior year.
                mCalendar.set(year, month - 2, temp + i);
                String sv = new SimpleDateFormat("yyyy-MM-dd").format(mCalendar.getTime());
                dayNumber[i] = (temp + i) + "." + lunarDay + "." + sv;
            } else if (i < daysOfMonth + dayOfWeek) {   //本月
                String day = String.valueOf(i - dayOfWeek + 1);   //得到的日期
                lunarDay = lc.getLunarDate(year, month, i - dayOfWeek + 1, false);

                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(year, month - 1, (i - dayOfWeek + 1));
                String sv = new SimpleDateFormat("yyyy-MM-dd").format(mCalendar.getTime());

                dayNumber[i] = (i - dayOfWeek + 1) + "." + lunarDay + "." + sv;

                //对于当前月才去标记当前日期
                String sysDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // Compares the cell date with today's system date; a match stores the grid index
                // so getView can paint the highlight.
                if (sysDate.equals(sv)) {  //如果是当前日期则标记出来
                    currentFlag = i;
                    dayNumber[i] = (i - dayOfWeek + 1) + "." + lunarDay + "." + sv;
                }
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
            } else {   //下一个月
                lunarDay = lc.getLunarDate(year, month + 1, j, false);

                Calendar mCalendar = Calendar.getInstance();
                // With 0-based Calendar months, passing month selects the next month; month 12
                // rolls over to January of the following year.
                mCalendar.set(year, month, j);
                String sv = new SimpleDateFormat("yyyy-MM-dd").format(mCalendar.getTime());
                dayNumber[i] = (j) + "." + lunarDay + "." + sv;
                j++;
            }
        }

    }

    /**
     * 点击每一个item时返回item中的日期
     */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    /**
     * Returns the saved shift for the cell's date, or null when that date has no entry.
     */
    public  Lunbanentity.DataBean getDate(int position) {
        String sv = dayNumber[position].split("\\.")[2];
        return mSelectMap.get(sv);
    }


    /**
     * 在点击gridView时，得到这个月中第一天的位置
     */
    public int getStartPositon() {
        // Grid index of the month's first day. Example: dayOfWeek 3 in a 30-day month gives 3
        // here, and getEndPosition gives 3 + 30 - 1 = 32.
        return dayOfWeek;
    }

    /**
     * 在点击gridView时，得到这个月中最后一天的位置
     */
    public int getEndPosition() {
        return (dayOfWeek + daysOfMonth - 1);
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }

}
