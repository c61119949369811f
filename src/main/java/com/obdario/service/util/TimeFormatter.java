/*
 * Formats durations given in seconds and points in time. The Calendar overloads and the
 * differently named methods all end in one of the two core format methods.
 */
package com.obdario.service.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeFormatter {

    /**
     * 秒数格式化为 "mm:ss"，满一小时为 "h:mm:ss"
     */
    public static String format(long seconds) {
        // Negative input is clamped to zero, giving "00:00".
        if (seconds < 0L) {
            seconds = 0L;
        }
        // Example: 3725 s gives hours 1, minutes 2, secs 5, so "1:02:05"; 125 s gives "02:05".
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        long secs = seconds % 60L;
        if (hours > 0L) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String formatTime(long seconds) {
        return format(seconds);
    }

    /**
     * 毫秒时间按格式输出，格式为空时用 "yyyy-MM-dd HH:mm"
     */
    public static String format(long timeMillis, String pattern) {
        String p = pattern == null || pattern.length() == 0 ? "yyyy-MM-dd HH:mm" : pattern;
        // Each call builds its own SimpleDateFormat, so no formatter is shared between threads;
        // the text follows the device locale and default time zone.
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * A null calendar throws NullPointerException.
     */
    public static String format(Calendar calendar, String pattern) {
        return format(calendar.getTimeInMillis(), pattern);
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return format(calendar, pattern);
    }
}
