package com.obdario.chat.utils;

import java.util.Calendar;

/**
 * Call timer and time formatting. The running call's start time and its elapsed seconds are
 * static, so the call screen, the call service and the gift panels read one shared value; the
 * SIP layer clears callStartTime when a call ends.
 */
public class TimeFormatter {
    /** Wall-clock time in ms at which the running call was connected; 0 when no call is timed. */
    public static long callStartTime = 0L;
    /** Whole seconds the running call has lasted, updated on every formatTime call. */
    public static long elapsedSeconds = 0L;

    /**
     * Returns the running call's duration as "mm:ss" ("h:mm:ss" past an hour). The first call
     * after callStartTime was cleared, or a call with restart true, starts the count from now.
     */
    public String formatTime(boolean restart) {
        long now = System.currentTimeMillis();
        if (restart || callStartTime == 0L) {
            callStartTime = now;
        }
        elapsedSeconds = (now - callStartTime) / 1000L;
        return format(elapsedSeconds);
    }

    public String formatDuration(boolean restart) {
        return formatTime(restart);
    }

    public String getCallTime(boolean restart) {
        return formatTime(restart);
    }

    /** Formats a duration in seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String format(long seconds) {
        return com.obdario.service.util.TimeFormatter.format(seconds);
    }

    /** Formats a time in epoch milliseconds with the pattern; an empty pattern gives "yyyy-MM-dd HH:mm". */
    public static String format(long timeMillis, String pattern) {
        return com.obdario.service.util.TimeFormatter.format(timeMillis, pattern);
    }

    public static String format(Calendar calendar, String pattern) {
        return format(calendar.getTimeInMillis(), pattern);
    }
}
