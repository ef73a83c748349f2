package com.obdavex.app.wqhouse.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析与格式化。服务器时间为 "yyyy-MM-dd HH:mm:ss"，也接受只有日期或到分钟的写法
 */
public class DateUtil {

    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    private static final String[] PATTERNS = {PATTERN_DATE_TIME, "yyyy-MM-dd HH:mm", PATTERN_DATE};
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * The date in text, or null when it is empty or in none of the known forms.
     */
    public static Date parseDateTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : PATTERNS) {
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static Date parseDate(String text) {
        return parseDateTime(text);
    }

    /**
     * Parses the whole text with pattern; null when it doesn't fit.
     */
    public static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text.trim(), position);
        return position.getIndex() == text.trim().length() ? date : null;
    }

    /**
     * "" for a null date.
     */
    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format2(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(Date date) {
        return format(date, PATTERN_DATE);
    }

    /**
     * The date part of a server time; text that isn't a date comes back as it was.
     */
    public static String formatDate(String text) {
        Date date = parseDateTime(text);
        return date == null ? (text == null ? "" : text) : formatDate(date);
    }

    public static String formatDateTime(Date date) {
        return format(date, PATTERN_DATE_TIME);
    }

    public static String formatDateTime(String text) {
        Date date = parseDateTime(text);
        return date == null ? (text == null ? "" : text) : formatDateTime(date);
    }

    /**
     * A server time shown as a date, "yyyy.MM.dd"; same day, same text.
     */
    public static String formatDateText(String text) {
        Date date = parseDateTime(text);
        return date == null ? (text == null ? "" : text) : format(date, "yyyy.MM.dd");
    }

    /**
     * A server time cut to its date, "yyyy-MM-dd".
     */
    public static String normalize(String text) {
        return formatDate(text);
    }

    /**
     * Whole days in a span of milliseconds.
     */
    public static long millisToDays(long millis) {
        return millis / DAY_MS;
    }

    /**
     * Chat-list time: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String formatRelativeTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + format(date, "HH:mm");
        }
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format(date, PATTERN_DATE);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format(date, "HH:mm");
        }
        return format(date, "MM-dd HH:mm");
    }
}
