/*
 * Turns counts of seconds, given as numbers or numeric text, into clock text ("mm:ss" or
 * "hh:mm:ss") or into minute-second text. It also reads a stream fully into a UTF-8 string.
 */
package com.obdario.control.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 时长格式化
 */
public class TimeFormatUtil {

    /**
     * Numbers are truncated by longValue, and text goes through Double, so "90.7" gives 90;
     * anything that cannot be read gives 0.
     */
    private static long toSeconds(Object obj) {
        if (obj == null) {
            return 0L;
        }
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        try {
            return (long) Double.parseDouble(obj.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * 秒数格式化为 "mm:ss"，满一小时为 "hh:mm:ss"
     */
    public static String formatTime(long seconds) {
        if (seconds < 0L) {
            seconds = 0L;
        }
        // For example, 3725 is 1 hour, 2 minutes and 5 seconds, giving "01:02:05", and 125 gives
        // "02:05". Negative values were clamped above, so they show "00:00".
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        long secs = seconds % 60L;
        if (hours > 0L) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String formatTime(Object obj) {
        return formatTime(toSeconds(obj));
    }

    /**
     * 秒数格式化为 1'05" 这样的时长
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0L) {
            seconds = 0L;
        }
        // Minutes are not split into hours: 3725 gives 62'05", 65 gives 1'05" and 5 gives 5".
        long minutes = seconds / 60L;
        long secs = seconds % 60L;
        if (minutes > 0L) {
            return minutes + "'" + String.format(Locale.US, "%02d", secs) + "\"";
        }
        return secs + "\"";
    }

    public static String formatDuration(Object obj) {
        return formatDuration(toSeconds(obj));
    }

    /**
     * Gives the same result as formatDuration(Object), not formatTime.
     */
    public static String format(Object obj) {
        return formatDuration(toSeconds(obj));
    }

    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        // Reads until the end of the stream in 4 KB chunks; the stream is left open, and the
        // caller must close it.
        while ((len = inputStream.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toString("UTF-8");
    }
}
