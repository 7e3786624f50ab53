/*
 * Supplies calendar helpers for the order screens: normalizing to midnight and to the Sunday of a
 * week, shifting by whole weeks, and packing a date into the integer key used by the order cache
 * and the week view.
 */
package com.ralsadex.fortunedrpro.order.util;

import com.ralsadex.mhs.android.tools.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class WeekDateUtils {

    /**
     * 获取本周第一天 ，即星期天
     */
    public static Calendar startOfWeek(Calendar calendar) {
        calendar = startOfDay(calendar);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so offset lies between 0 and -6; a
        // Wednesday (4) moves back 3 days.
        int offset = 1 - calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, offset > 0 ? -6 : offset);
        return calendar;
    }

    public static Calendar startOfDay(Calendar calendar) {
        // Works on a clone, so the caller's calendar is never changed and startOfWeek and
        // shiftWeeks also return new objects.
        calendar = (Calendar) calendar.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        return calendar;
    }

    /**
     * 根据当前日期获得指定周的日期
     *
     * @param offset 偏移量，可正负
     */
    public static Calendar weekByOffset(int offset) {
        Calendar today = Calendar.getInstance();
        return shiftWeeks(today, offset);
    }

    /**
     * 根据日期前移或者后移指定周
     *
     * @param offset   偏移量，可正负
     */
    public static Calendar shiftWeeks(Calendar calendar, int offset) {
        // Aligning to Sunday first means an offset of 1 from any weekday gives the following
        // Sunday.
        calendar = startOfWeek(calendar);

        if (offset != 0) {
            calendar.add(Calendar.DATE, offset * 7);
        }

        return calendar;
    }

    /**
     * 将日历转换成key
     */
    public static int dateKey(Calendar calendar) {
        // Month is 0-based and month*100+day stays below 10000, so keys sort in date order; month
        // index 2, day 15 adds 215 to year*10000.
        return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DATE);
    }

    public static int dateKeyFromString(String dateString) {
        Calendar calendar = Calendar.getInstance();
        Date date = DateUtils.parseDate(dateString);
        calendar.setTime(date);
        return dateKey(calendar);
    }

    public static boolean isSameDay(Calendar dateA, Calendar dateB) {
        return dateA.get(Calendar.YEAR) == dateB.get(Calendar.YEAR) && dateA.get(Calendar.DAY_OF_YEAR) == dateB.get(Calendar.DAY_OF_YEAR);
    }
}
