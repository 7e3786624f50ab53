/*
 * Formats, parses and computes dates and times in the device's default time zone, with a few UTC
 * and explicit-zone variants. Most pattern-based methods share one SimpleDateFormat, so each of
 * them is synchronized on the class and applies its own pattern just before formatting or parsing;
 * methods that need no lock create a fresh formatter instead. Parsers on the shared formatter fall
 * back to the current time on a bad string, while the Quiet variants return null. Day and month
 * boundaries are built by reading year, month and day from a Calendar, clearing it and setting
 * those fields back, which yields local midnight.
 */
package com.ralsadex.mhs.android.tools;

import android.content.Context;

import com.ralsadex.mhs.phone.commons.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具类
 */
public class DateTimeUtils {
    /** a constant for one hour */
    public static final long MILLIS_PER_HOUR = 3600 * 1000;
    /** a constant for one day */
    public static final long MILLIS_PER_DAY = 24 * 3600 * 1000;

    /**
     * Codes returned by currentSeasonIndex, grouping three calendar months per season as shown
     * beside each.
     */
    public static final int INVALID_SEASON = -1;
    public static final int SEASON_SPRING = 0; // 3-5月
    public static final int SEASON_SUMMER = 1; // 6-8月
    public static final int SEASON_AUTUMN = 2; // 9-11月
    public static final int SEASON_WINTER = 3; // 12-2月


    /**
     * SimpleDateFormat is not thread-safe and keeps whatever pattern its last caller applied, so
     * every method that uses it holds the class lock and sets its own pattern before using it.
     */
    private static SimpleDateFormat sharedFormatter = new SimpleDateFormat();

    /** format a date into "yyyy-MM-dd HH:mm:ss" format */
    public static synchronized String formatDateTime(Date date) {
        sharedFormatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        return sharedFormatter.format(date);
    }

    public static synchronized String formatDateMinute(Date date) {
        sharedFormatter.applyPattern("yyyy-MM-dd HH:mm");
        return sharedFormatter.format(date);
    }

    /** format a date into "MMdd" format */
    public static synchronized String formatMonthDay(Date date) {
        sharedFormatter.applyPattern("MMdd");
        return sharedFormatter.format(date);
    }

    /**
     * format a date into compact time string "yyyyMMddHHmmss" format
     */
    public static synchronized String formatCompact(Date date) {
        sharedFormatter.applyPattern("yyyyMMddHHmmss");
        return sharedFormatter.format(date);
    }

    /** parse a date string in "yyyy-MM-dd HH:mm" */
    public static synchronized Date parseDateMinute(String str) {
        sharedFormatter.applyPattern("yyyy-MM-dd HH:mm");
        try {
            // A string that doesn't fit the pattern yields the current time rather than an
            // exception, so callers can't tell a bad input from "now".
            return sharedFormatter.parse(str);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static synchronized Date parseDateTime(String str) {
        sharedFormatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        try {
            return sharedFormatter.parse(str);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static synchronized Date parseDate(String str) {
        sharedFormatter.applyPattern("yyyy-MM-dd");
        try {
            return sharedFormatter.parse(str);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static synchronized String formatTime(Date date) {
        sharedFormatter.applyPattern("HH:mm");
        return sharedFormatter.format(date);
    }

    public static synchronized String formatDay(Date date) {
        sharedFormatter.applyPattern("yyyy-MM-dd");
        return sharedFormatter.format(date);
    }

    public static synchronized String formatSlashDate(Date date) {
        sharedFormatter.applyPattern("yyyy/MM/dd");
        return sharedFormatter.format(date);
    }

    /** get the day of year for the current time */
    public static int getDayOfYear() {
        Calendar calendar = Calendar.getInstance();
        // Day of year runs from 1, so the first day of a year gives 1.
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** time duration from now until date, in seconds */
    public static int secondsUntil(Date date) {
        // Positive for a future date, negative for a past one; the cast truncates toward zero, so
        // 1,500 ms ahead gives 1 and 1,500 ms behind gives -1.
        long now = new Date().getTime();
        long delta = date.getTime() - now;
        return (int) (delta / 1000);
    }

    public static int secondsUntilString(String dateStr) {
        // An unparseable string parses as the current time, so the result is then about 0.
        return secondsUntil(parseDateTime(dateStr));
    }

    public static int minutesUntil(Date date) {
        long now = new Date().getTime();
        long delta = date.getTime() - now;
        // Same truncation as secondsUntil: 119 seconds ahead gives 1 minute.
        return (int) (delta / (60 * 1000));
    }

    public static boolean isSameDay(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        now.setTime(new Date());

        // Matching year plus day of year is enough to fix the day; the day-of-month check adds
        // nothing that can change the outcome.
        return (other.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && other.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) && other
                .get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR));
    }

    public static synchronized boolean isDateStringToday(String dateStr) {
        // Unlike parseDate, a parse failure here gives false instead of treating the string as
        // now.
        sharedFormatter.applyPattern("yyyy-MM-dd");
        try {
            Date date = sharedFormatter.parse(dateStr);
            return isSameDay(date);
        } catch (ParseException e) {
            return false;
        }
    }

    public static synchronized String formatDateTimeMillis(long millis) {
        sharedFormatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        return sharedFormatter.format(date);
    }


    public static synchronized String formatDateMillis(long millis) {
        sharedFormatter.applyPattern("yyyy-MM-dd");
        Date date = new Date(millis);
        return sharedFormatter.format(date);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static synchronized String formatRelativeTime(Context context, long timeStamp) {

        // Picks a label by how far timeStamp is from now: within 30 seconds either way
        // (MILLIS_PER_HOUR / 120 = 30,000 ms) gives the localized "just now" text, the same
        // calendar day gives HH:mm, the same year gives MM-dd, and any other year gives
        // yyyy-MM-dd.
        String result = null;
        long difference = 0;
        Calendar mCalendar = Calendar.getInstance();
        int yearTemp = mCalendar.get(Calendar.YEAR);
        int monthTemp = mCalendar.get(Calendar.MONTH);
        int dayTemp = mCalendar.get(Calendar.DAY_OF_MONTH);
        // The current year, month and day are captured before the calendar is moved to timeStamp,
        // so the later comparisons are against today.
        difference = mCalendar.getTimeInMillis() - timeStamp;
        if (Math.abs(difference) > MILLIS_PER_HOUR / 120) {
            mCalendar.setTimeInMillis(timeStamp);
            if (mCalendar.get(Calendar.YEAR) == yearTemp) {
                if (mCalendar.get(Calendar.MONTH) == monthTemp) {
                    if (mCalendar.get(Calendar.DAY_OF_MONTH) == dayTemp) {
                        sharedFormatter.applyPattern("HH:mm");
                    } else {
                        // Same month but another day; the outer else covers another month of the
                        // same year with the same pattern.
                        sharedFormatter.applyPattern("MM-dd");
                    }
                } else {
                    sharedFormatter.applyPattern("MM-dd");
                }
            } else {
                sharedFormatter.applyPattern("yyyy-MM-dd");
            }
            result = sharedFormatter.format(mCalendar.getTime());
        } else {
            result = context.getString(R.string.just_now);
        }

        return result;
    }

    /**
     * 获取当前日期前一天零点的时间
     * 
     */
    public static synchronized Date yesterdayStart() {
        // Digits in the pattern are not pattern letters, so "00:00:00" is written out literally,
        // and parsing the result back yields yesterday at local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        sharedFormatter.applyPattern("yyyy-MM-dd 00:00:00");
        // parseDateTime takes the same class lock again, which Java allows because synchronized
        // locks are reentrant, and it applies its own pattern.
        return parseDateTime(sharedFormatter.format(calendar.getTime()));
    }

    /**
     * 获取当前日期前一天零点的时间字符串
     * 
     */
    public static synchronized String yesterdayStartString() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        sharedFormatter.applyPattern("yyyy-MM-dd 00:00:00");
        return sharedFormatter.format(calendar.getTime());
    }

    public static int hoursSince(Date date) {
        long now = new Date().getTime();
        // Elapsed whole hours, truncated: 90 minutes ago gives 1, a future date gives 0 or a
        // negative value.
        long delta = now - date.getTime();
        return (int) (delta / MILLIS_PER_HOUR);
    }

    public static int dayCountSince(Date date) {
        // Days from the date's day to today, e.g. 20:00 yesterday gives 1 at 15:00 today.
        return (int) Math.round((startOfToday() - startOfDay(date.getTime())) / (double) MILLIS_PER_DAY);
    }

    public static synchronized String dateAfterMinutes(int minutes) {
        Calendar calendar = Calendar.getInstance();
        // A negative count moves backwards; Calendar carries overflow into hours, days and beyond.
        calendar.add(Calendar.MINUTE, minutes);
        sharedFormatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        return sharedFormatter.format(calendar.getTime());
    }

    /**
     * parse date from "yyyy-MM-dd HH:mm" in quiet, without exception
     * 
     * @param date
     * @return
     */
    public static Date parseDateMinuteQuiet(String date) {
        // A fresh formatter per call needs no lock; a bad string logs the stack trace and returns
        // null rather than the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static Date parseDateQuiet(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    // ---------convert date format to String----------
    /** format date into "yyyy-MM-dd HH:mm" */
    public static String formatDateMinuteStandalone(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    /** format date into "yyyy-MM-dd" */
    public static String formatDateStandalone(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * normalize date, add "0"
     * 
     * @param date
     * @return
     */
    public static String normalizeDate(String date) {
        // Null and empty input both return "", as does a string that won't parse.
        if (date != null && !"".equals(date)) {
            Date d = parseDateQuiet(date);
            if (d == null) {
                return "";
            }
            // Re-formatting pads single-digit fields, so a month of 3 and a day of 5 come back as
            // 03 and 05.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(d);
        } else {
            return "";
        }
    }

    /** format date into "HH:mm" */
    public static String formatTimeOfDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /** compare two date. If date2 > date1, return 1, date2 < date1, return -1; */
    public static int compareDates(Date date1, Date date2) {
        // Returns the sign of date2 relative to date1: positive when date2 is later, negative when
        // earlier, 0 when equal.
        return date2.compareTo(date1);
    }

    /** judge if date1 < date2. */
    public static boolean isAfter(Date date1, Date date2) {
        // True only when date2 is strictly later than date1; equal dates give false.
        return date2.compareTo(date1) == 1;
    }

    /** get begin date of this month */
    public static String startOfMonth() {
        Calendar mCalendar = Calendar.getInstance();
        // Adding zero months leaves the calendar as it was; only the day is moved to the 1st, and
        // formatDay drops the time of day.
        mCalendar.add(Calendar.MONTH, 0);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        return formatDay(mCalendar.getTime());
    }

    /** get last date of this month */
    public static String endOfMonth() {
        Calendar mCalendar = Calendar.getInstance();
        // The actual maximum follows the current month and year, e.g. 29 for February in a leap
        // year.
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum((Calendar.DAY_OF_MONTH)));
        return formatDay(mCalendar.getTime());
    }

    /** get last date of last month */
    public static String lastDayOfPreviousMonth() {
        Calendar mCalendar = Calendar.getInstance();
        // A lenient Calendar treats day 0 as the day before the 1st, i.e. the last day of the
        // previous month.
        mCalendar.set(Calendar.DAY_OF_MONTH, 0);
        return formatDay(mCalendar.getTime());
    }

    public static synchronized String currentYearMonth() {
        Date date = new Date();
        // Characters that aren't ASCII letters are copied literally, so the Chinese year and month
        // markers pass through unchanged.
        sharedFormatter.applyPattern("yyyy年MM月");
        return sharedFormatter.format(date);
    }

    public static String formatYmd(long millis) {
        StringBuilder sb = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        // Calendar months are zero-based, hence the +1; fields are not zero-padded, so the 5th of
        // March appears as year-3-5.
        sb.append(cal.get(Calendar.YEAR)).append("-").append(cal.get(Calendar.MONTH) + 1).append("-")
                .append(cal.get(Calendar.DAY_OF_MONTH));
        return sb.toString();
    }

    public static String formatChineseYearMonth(long millis) {
        StringBuilder sb = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        sb.append(cal.get(Calendar.YEAR)).append("年").append(cal.get(Calendar.MONTH) + 1).append("月");
        return sb.toString();
    }

    public static String formatMonthYear(long millis, Locale locale) {
        // The locale's full date format is cast to SimpleDateFormat so that the month names in
        // MMMM come from that locale.
        SimpleDateFormat smf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.FULL,
                locale);

        if ("zh".equalsIgnoreCase(locale.getLanguage())) {
            smf.applyPattern("yyyy年 MMMM");
        } else {
            smf.applyPattern("MMMM, yyyy");
        }

        return smf.format(new Date(millis));
    }

    public static synchronized String formatTimeHm(long millis) {
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(millis);
        sharedFormatter.applyPattern("HH:mm");
        return sharedFormatter.format(mCal.getTime());
    }

    /** get the time of HH:mm:ss in String format */
    public static String formatTimeOfDayFull(long millis) {
        // In "yyyy-MM-dd HH:mm:ss" the characters at indexes 11 to 18 are HH:mm:ss; this relies on
        // a four-digit year.
        return formatDateTimeMillis(millis).substring(11, 19);
    }

    /** format date into "HH:mm" */
    public static String formatTimeHourMinute(long millis) {
        // Indexes 11 to 15 of the same string hold HH:mm.
        return formatDateTimeMillis(millis).substring(11, 16);
    }

    public static String formatDuration(Context context, long millis) {
        StringBuilder sb = new StringBuilder();
        // Splits the time left until millis into whole hours and leftover minutes: 90 minutes
        // ahead gives 1 hour and 30 minutes; a past time or less than a minute gives an empty
        // string.
        long hours = (millis - System.currentTimeMillis()) / MILLIS_PER_HOUR;
        long mins = (millis - System.currentTimeMillis() - MILLIS_PER_HOUR * hours)
                / (MILLIS_PER_HOUR / 60);

        if (hours > 0) {
            sb.append(hours).append(context.getString(R.string.text_hour));
        }
        if (mins > 0) {
            sb.append(mins).append(context.getString(R.string.text_mins));
        }
        return sb.toString();
    }

    public static long startOfToday() {
        return startOfDay(System.currentTimeMillis());
    }

    public static long startOfTodayUtc() {
        return startOfDayUtc(System.currentTimeMillis());
    }

    public static long startOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        // Zero or a negative value means "use now", so startOfDay(0) returns today's local
        // midnight.
        if (millis > 0) {
            cal.setTimeInMillis(millis);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day_of_month = cal.get(Calendar.DAY_OF_MONTH);

        // clear() wipes the time-of-day fields, so setting only year, month and day leaves the
        // time at 00:00:00.000.
        cal.clear();
        cal.set(year, month, day_of_month);

        return cal.getTimeInMillis();
    }

    public static long startOfDayUtc(long millis) {
        // Same steps as startOfDay but in UTC, giving UTC midnight, which differs from local
        // midnight except at a zero offset.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (millis > 0) {
            cal.setTimeInMillis(millis);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day_of_month = cal.get(Calendar.DAY_OF_MONTH);

        cal.clear();
        cal.set(year, month, day_of_month);

        return cal.getTimeInMillis();
    }

    public static long startOfDayString(String date) {
        Calendar cal = Calendar.getInstance();
        // A string that doesn't parse falls back to now, making the result today's midnight.
        cal.setTime(parseDate(date));

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day_of_month = cal.get(Calendar.DAY_OF_MONTH);

        cal.clear();
        cal.set(year, month, day_of_month);

        return cal.getTimeInMillis();
    }

    public static long endOfDayString(String date) {
        Calendar cal = Calendar.getInstance();
        // The caller's string must be in yyyy-MM-dd form; a parse failure returns the current time
        // instead of the day's last second.
        String extendedDate = date + " 23:59:59";
        cal.setTime(parseDateTime(extendedDate));
        return cal.getTimeInMillis();
    }

    /**
     * returns CN style "month.day" format for given date.
     */
    public static String monthDayLabel(String date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(parseDate(date));
        // Month is made one-based and no padding is added, so the 5th of March becomes "3.5".
        return (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH);
    }

    /*************
     * month follow
     *************/
    public static long startOfMonthMillis(long timestamp) {
        Calendar cal = Calendar.getInstance();
        if (timestamp > 0) {
            cal.setTimeInMillis(timestamp);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        cal.clear();
        // Like startOfDay, a non-positive timestamp selects the current month.
        cal.set(year, month, 1);

        return cal.getTimeInMillis();
    }

    public static long startOfPreviousMonth(long startOfCurrentMonth) {
        Calendar cal = Calendar.getInstance();
        if (startOfCurrentMonth > 0) {
            cal.setTimeInMillis(startOfCurrentMonth);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        cal.clear();
        // For January, month - 1 is -1, and the lenient Calendar rolls it into December of the
        // previous year.
        cal.set(year, month - 1, 1);

        return cal.getTimeInMillis();
    }

    public static long startOfNextMonth(long startOfCurrentMonth) {
        Calendar cal = Calendar.getInstance();
        if (startOfCurrentMonth > 0) {
            cal.setTimeInMillis(startOfCurrentMonth);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        cal.clear();
        // For December, month + 1 rolls into January of the next year.
        cal.set(year, month + 1, 1);

        return cal.getTimeInMillis();
    }

    public static int monthOf(long timestamp) {
        Calendar cal = Calendar.getInstance();
        if (timestamp > 0) {
            cal.setTimeInMillis(timestamp);
        }
        return cal.get(Calendar.MONTH) + 1;
    }

    public static int yearOf(long timestamp) {
        Calendar cal = Calendar.getInstance();
        if (timestamp > 0) {
            cal.setTimeInMillis(timestamp);
        }
        return cal.get(Calendar.YEAR);
    }


    public static int currentMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.MONTH) + 1;
    }


    public static int currentSeasonIndex() {
        int season = INVALID_SEASON;
        // Month is made one-based before mapping, with December, January and February grouped as
        // winter.
        int m = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (m == 3 || m == 4 || m == 5) {
            season = SEASON_SPRING;
        } else if (m == 6 || m == 7 || m == 8) {
            season = SEASON_SUMMER;
        } else if (m == 9 || m == 10 || m == 11) {
            season = SEASON_AUTUMN;
        } else if (m == 12 || m == 1 || m == 2) {
            season = SEASON_WINTER;
        }
        return season;
    }


    public static synchronized String formatWeekdayName(Date dateTime) {
        // EEEE gives the full weekday name in the default locale.
        sharedFormatter.applyPattern("EEEE");
        return sharedFormatter.format(dateTime);
    }

    public static int weekdayIndex(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so the result is 0 for Sunday through
        // 6 for Saturday.
        int nWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (nWeek < 0) {
            nWeek = 0;
        }
        return nWeek;
    }


    public static List<List<String>> buildWeekLayout(Date date) {
        // Splits the days of the date's month into rows that end on a Sunday, each day written as
        // an unpadded year-month-day string; a final row shorter than a week is added on the
        // loop's last day.
        List<List<String>> resultList = new ArrayList<List<String>>();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;

        int daysOfMonth = cal.getActualMaximum(5);

        List<String> oneWeek = new ArrayList<String>();
        for (int i = 1; i <= daysOfMonth; i++) {
            // Each day is rebuilt as an unpadded string and parsed back to find its weekday;
            // parseDate accepts single-digit month and day fields.
            int weekdayIndex = weekdayIndex(parseDate(year + "-" + month + "-" + i));
            // A Sunday closes the current row; when the month ends on a Sunday the row is added
            // here, so no empty row follows.
            if (weekdayIndex == 0) {
                oneWeek.add(year + "-" + month + "-" + i);
                resultList.add(oneWeek);
                oneWeek = new ArrayList<String>();
            } else {
                oneWeek.add(year + "-" + month + "-" + i);
                if (i == daysOfMonth) {
                    resultList.add(oneWeek);
                }
            }
        }

        return resultList;
    }

    public static long timestampOnDay(long dayTime) {
        Calendar cal = Calendar.getInstance();
        // Keeps the calendar day of dayTime and the current clock time: a dayTime on some day at
        // 09:00 with the clock at 14:05:09 yields that day at 14:05:09.
        cal.setTime(
                parseDateTime(formatYmd(dayTime) + " " + formatTimeOfDayFull(System.currentTimeMillis())));
        return cal.getTimeInMillis();
    }

    public static int daysInMonth(long timeAnyday) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeAnyday);
        return cal.getActualMaximum(5);
    }

    public static long parseDateTimeMillis(String date) {
        Calendar cal = Calendar.getInstance();
        // A string that doesn't parse gives the current time in milliseconds.
        cal.setTime(parseDateTime(date));
        return cal.getTimeInMillis();
    }

    public static long parseInZone(String timeStr, TimeZone timezone) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(timezone);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The formatter reads the string as wall-clock time in the given zone, so the same text
        // gives different instants for different zones; a parse failure yields now.
        sdf.setTimeZone(timezone);
        try {
            cal.setTime(sdf.parse(timeStr));
        } catch (ParseException e) {
            cal.setTime(new Date());
        }
        return cal.getTimeInMillis();
    }
}
