/*
 * Formats and parses times in the Chinese locale and the device's default time zone. Full
 * timestamps use one pattern. Day strings use a pattern with single M and d, which also parses
 * zero-padded months and days. getInterval builds its relative labels on getStartTimeOfDay,
 * comparing against local midnight.
 */
package com.zenvafen.app.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Times are epoch milliseconds unless named otherwise.
 */
public final class DateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-M-d";
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        // A null or empty pattern falls back to the full pattern. A new instance is made on every
        // call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? FULL : pattern, Locale.CHINA);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDate() {
        return format(FULL).format(new Date());
    }

    /** Now as "H:mm". */
    public static String getCurrentDatehs() {
        return format("H:mm").format(new Date());
    }

    /** Ten minutes from now as "H:mm". */
    public static String getCurrentDateHMaddTenM() {
        // 10 * 60 * 1000L is 600000 ms, and the L keeps the product a long. Near midnight the hour
        // wraps, so 23:55 gives 0:05.
        return format("H:mm").format(new Date(System.currentTimeMillis() + 10 * 60 * 1000L));
    }

    /** Seconds since the epoch of a "yyyy-MM-dd HH:mm:ss" time; 0 if it does not parse. */
    public static long timeStrToSecond(String time) {
        try {
            // Dividing by 1000 drops the milliseconds. A null time throws inside parse and is
            // caught here, so it also gives 0.
            return format(FULL).parse(time).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The pattern "" means "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTimeFromMillisecond(long millis, String pattern) {
        // Same result as transferLongToDate with the arguments swapped.
        return format(pattern).format(new Date(millis));
    }

    public static String transferLongToDate(String pattern, long millis) {
        return format(pattern).format(new Date(millis));
    }

    public static long getMillis(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String stampToLongDate(String stamp) {
        // The text is trimmed before parsing. Non-numeric text throws NumberFormatException and
        // null throws NullPointerException, both to the caller.
        return format(FULL).format(new Date(Long.parseLong(stamp.trim())));
    }

    /** Epoch milliseconds as "yyyy-MM-dd". */
    public static String stampToDate(String stamp) {
        return format("yyyy-MM-dd").format(new Date(Long.parseLong(stamp.trim())));
    }

    /** Epoch milliseconds (as text) of the start of a "yyyy-M-d" day. */
    public static String dateToStamp(String date) throws ParseException {
        // Gives midnight in the default time zone. Parse failures are thrown to the caller instead
        // of being mapped to a default.
        return String.valueOf(format(DAY).parse(date).getTime());
    }

    /** "星期X" of a "yyyy-M-d" day. */
    public static String dateToWeek(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format(DAY).parse(date));
        } catch (ParseException e) {
            // Unparseable text gives an empty string instead of a weekday.
            return "";
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEK,
        // whose first entry is Sunday.
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 1 when the second "yyyy-M-d" day is on or after the first, else -1. */
    public static int compareDate(String first, String second) {
        try {
            // Equal days give 1. If either string fails to parse, the result is 0, a third value
            // besides 1 and -1.
            return format(DAY).parse(second).getTime() >= format(DAY).parse(first).getTime() ? 1 : -1;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Start of the day holding millis, in timeZone (an id) or the default zone when null. */
    public static long getStartTimeOfDay(long millis, String timeZone) {
        // An unknown zone id makes TimeZone.getTimeZone return GMT rather than throw.
        Calendar c = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
        c.setTimeInMillis(millis);
        // HOUR_OF_DAY is used rather than HOUR, so afternoon times also go back to midnight and
        // not to noon.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A "yyyy-MM-dd HH:mm:ss" time shown relative to now: 刚刚, N分钟前, HH:mm today, 昨天 HH:mm, MM-dd, or yyyy-MM-dd. */
    public static String getInterval(String time) throws ParseException {
        Date date = format(FULL).parse(time);
        long diff = System.currentTimeMillis() - date.getTime();
        // The diff >= 0 checks keep future times out of the two "just now" style labels, and such
        // times fall through to the day checks. A time 90 s ago gives diff 90000, which fails the
        // first test. The second test then gives 90000 / 60000 = 1, shown as 1分钟前.
        if (diff >= 0 && diff < 60 * 1000L) return "刚刚";
        if (diff >= 0 && diff < 60 * 60 * 1000L) return diff / 60000 + "分钟前";
        long today = getStartTimeOfDay(System.currentTimeMillis(), null);
        // Reached by times from today that are at least an hour old, and by later times today,
        // which are shown as hours and minutes.
        if (date.getTime() >= today && date.getTime() < today + 86400000L) return format("HH:mm").format(date);
        // Covers the whole previous day, from its midnight up to today's midnight.
        if (date.getTime() >= today - 86400000L && date.getTime() < today) return "昨天 " + format("HH:mm").format(date);
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTime(date);
        // Anything older, or on a later day: month and day within the current year, the full date
        // otherwise.
        return format(now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd").format(date);
    }
}
