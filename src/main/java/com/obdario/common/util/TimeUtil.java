/*
 * Formats a count of seconds as minutes:seconds, padding each part below ten with a zero; 125
 * gives "02:05" and 3700 gives "61:40", since minutes are not capped.
 */
package com.obdario.common.util;

public class TimeUtil {
    /**
     * 将秒数转换为分秒格式 分:秒
     * @param seconds
     * @return String
     */
    public static String formatSeconds(long seconds) {
        // 分钟
        long minute = seconds / 60;
        // 秒
        long second = seconds % 60;

        StringBuilder sb = new StringBuilder();
        sb.append(minute >= 0 && minute < 10 ? "0" + minute : minute + "");
        sb.append(":");
        sb.append(second >= 0 && second < 10 ? "0" + second : second + "");
        return sb.toString();
    }
}
