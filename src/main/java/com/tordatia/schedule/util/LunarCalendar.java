package com.tordatia.schedule.util;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

/**
 * The Chinese lunar day of a Gregorian date, by the platform's Chinese calendar.
 */
public class LunarCalendar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿"};
    private static final String[] UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * The lunar day as text (初一 … 三十); on a lunar month's first day its name instead (正月,
     * 闰四月), unless dayOnly. month is 1 to 12; 0 and 13 stand for the December before and the
     * January after.
     */
    public String getLunarDate(int year, int month, int day, boolean dayOnly) {
        ChineseCalendar lunar = new ChineseCalendar(TimeZone.GMT_ZONE);
        lunar.clear();
        lunar.setTimeInMillis(utcNoon(year, month, day));
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1 && !dayOnly) {
            return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                    + MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月";
        }
        if (lunarDay == 10 || lunarDay == 20 || lunarDay == 30) {
            return new String[]{"初十", "二十", "三十"}[lunarDay / 10 - 1];
        }
        return TENS[lunarDay / 10] + UNITS[(lunarDay - 1) % 10];
    }

    private static long utcNoon(int year, int month, int day) {
        java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTimeInMillis();
    }
}
