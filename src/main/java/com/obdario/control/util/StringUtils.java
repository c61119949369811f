/*
 * Null-tolerant string tests and lenient conversions from any object to String or int. Empty means
 * null or zero length, and blank also accepts text made only of whitespace. The "null string"
 * tests and normalize also treat the literal text "null" as nothing. Number parsing never throws;
 * input it cannot read becomes 0.
 */
package com.obdario.control.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return isEmpty(charSequence);
    }

    /**
     * 空串、"null" 都算空
     */
    public static boolean isNullString(CharSequence charSequence) {
        // The match is exact and case-sensitive, so "NULL" and " null " are not null strings.
        return charSequence == null || charSequence.length() == 0 || "null".contentEquals(charSequence);
    }

    public static boolean isNotNullString(CharSequence charSequence) {
        return !isNullString(charSequence);
    }

    public static boolean isBlank(CharSequence charSequence) {
        // trim drops every character up to U+0020, so tabs and newlines count as blank, but
        // non-breaking spaces do not.
        return charSequence == null || charSequence.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence charSequence) {
        return !isBlank(charSequence);
    }

    public static boolean hasText(CharSequence charSequence) {
        return !isBlank(charSequence);
    }

    public static boolean isEmptyOrZero(CharSequence charSequence) {
        // Non-numeric text counts too: "abc" and "0.4" both convert to 0 and give true.
        return isBlank(charSequence) || toInt(charSequence) == 0;
    }

    public static String emptyIfNull(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static String toSafeString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * null 和 "null" 变成空串
     */
    public static String normalize(Object obj) {
        if (obj == null) {
            return "";
        }
        String str = obj.toString();
        return "null".equals(str) ? "" : str;
    }

    /**
     * Numbers are truncated by intValue, so 3.9 gives 3. Text is tried as an int, then as a double
     * cast to int, so " 7.8 " gives 7 and "abc" gives 0. A value past the int range, such as
     * "1e10", is clamped to Integer.MAX_VALUE by the cast.
     */
    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        String str = obj.toString().trim();
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static int parseInt(Object obj) {
        return toInt(obj);
    }

    public static int parseIntOrZero(Object obj) {
        return toInt(obj);
    }

    /**
     * 尺寸：取数字部分（"720px" -> 720），不是数字时为 0
     */
    public static int parseSize(Object obj) {
        if (obj == null) {
            return 0;
        }
        String str = obj.toString().trim();
        int end = 0;
        // Only a leading run of digits is used: "12.5dp" gives 12, while "-5" and "px720" give 0.
        while (end < str.length() && Character.isDigit(str.charAt(end))) {
            end++;
        }
        // A run of digits too long for an int, such as "99999999999", falls to the double path in
        // toInt and is clamped to Integer.MAX_VALUE.
        return end == 0 ? 0 : toInt(str.substring(0, end));
    }

    /**
     * 取 start 和 end 之间的文本，找不到时为 null
     */
    public static String getBetween(String str, String start, String end) {
        if (str == null || start == null || end == null) {
            return null;
        }
        // Uses the first occurrence of start and the first end after it, so getBetween("a[b]c[d]",
        // "[", "]") gives "b". An empty start matches at index 0.
        int i = str.indexOf(start);
        if (i < 0) {
            return null;
        }
        i += start.length();
        int j = str.indexOf(end, i);
        if (j < 0) {
            return null;
        }
        return str.substring(i, j);
    }

    public static boolean isValidUrl(String str) {
        return str != null && (str.startsWith("http://") || str.startsWith("https://"));
    }
}
