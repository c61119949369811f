package com.obdario.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe 常用方法
 */

public class StringUtils {

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        boolean isEmpty = false;
        // Whitespace-only input counts as non-empty, unlike isNullString.
        if (str == null || "".equals(str)) {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * 判断字符串是否不为空（null 和 "" 为空）
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null 变成 ""，其它原样返回
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 上传后返回的 mid 作消息体：null 变成 ""
     */
    public static String formatMid(String mid) {
        return nullToEmpty(mid);
    }

    /**
     * The int value of obj's text, 0 for null or a text that is not a number (as parseIntOrZero).
     */
    public static int toInt(Object obj) {
        return obj == null ? 0 : parseIntOrZero(obj.toString());
    }

    /** Same as toInt. */
    public static int parseInt(Object obj) {
        return toInt(obj);
    }

    /** Same as parseFloatOrZero. */
    public static float parseFloat(String value) {
        return parseFloatOrZero(value);
    }

    /** Same as parseIntOrZero. */
    public static int parseNumber(String value) {
        return parseIntOrZero(value);
    }

    /** Same as parseIntegerOrMinusOne. */
    public static Integer toInteger(String value) {
        return parseIntegerOrMinusOne(value);
    }

    /** Same as parseDoubleOrZero. */
    public static double toDouble(String value) {
        return parseDoubleOrZero(value);
    }

    /** Same as parseLongOrZero. */
    public static long parseLong(String value) {
        return parseLongOrZero(value);
    }

    /** Same as nullToEmpty. */
    public static String safeString(String str) {
        return nullToEmpty(str);
    }

    /** Same as nullToEmpty. */
    public static String toSafeString(String str) {
        return nullToEmpty(str);
    }

    /** Same as nullToEmpty. */
    public static String toDisplayText(String str) {
        return nullToEmpty(str);
    }

    /** The text without leading and trailing blanks; null gives "". */
    public static String formatText(String str) {
        return str == null ? "" : str.trim();
    }

    /** Same as isEmpty. */
    public static boolean isEmptyText(String str) {
        return isEmpty(str);
    }

    /** True for null, "" and blank-only text. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Returns -1 for null, blank, non-numeric or out-of-int-range input, so a real "-1" can't be
     * told apart from failure. E.g. " 42 " gives 42.
     */
    public static Integer parseIntegerOrMinusOne(String str) {
        Integer number = -1;
        boolean isMatcherNumber = false;
        if (str != null) {
            str = str.trim();
            if (str.length() != 0) {
                if (str.toString().equals("")) {
                    isMatcherNumber = false;
                } else {
                    String pattern = str.toString();
                    // Allows only an optional leading minus and digits, so "+5" and "1.0" give -1.
                    // A lone "-" also passes here but fails to parse.
                    boolean isMatch = Pattern.matches("[-]{0,1}\\d*", pattern);
                    isMatcherNumber = isMatch;
                }

                if (isMatcherNumber) {
                    try {
                        number = Integer.parseInt(str);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return number;
    }

    /**
     * Parse string to {@code Long} and return 0 if occurs error.
     *
     * @param value The value of string type.
     * @return value of long type
     */
    public static long parseLongOrZero(String value) {
        // Not trimmed, so " 5" gives 0. Out-of-range values also give 0.
        long result = 0;
        try {
            if (value != null && !"".equals(value))
                result = Long.valueOf(value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Parse string to {@code Double} and return 0.0 if occurs error.
     *
     * @param value The value of string type.
     * @return value of double type
     */
    public static double parseDoubleOrZero(String value) {
        // Blank input, "null" and "NULL" (with any surrounding whitespace) give 0.0 without
        // parsing.
        if (isNullString(value)) {
            return 0.0;
        }
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Parse string to {@code Float} and return 0 if occurs error.
     *
     * @param value The value of string type.
     * @return value of float type
     */
    public static float parseFloatOrZero(String value) {
        if (isNullString(value)) {
            return 0f;
        }
        try {
            return Float.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseIntOrZero(String value) {
        if (isNullString(value)) {
            return 0;
        }
        try {
            // The input is not trimmed here, so " 7" throws and gives 0, even though isNullString
            // trimmed it for its own check.
            return Integer.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLongOrDefault(String value) {
        if (isNullString(value)) {
            return 0L;
        }
        try {
            return Long.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Return string result of {@code value} or empty string if {@code value}
     * is null.
     *
     * @param value Target value.
     * @return non-null string of {@code value}
     */
    public static String emptyIfNull(String value) {
        // TextUtils.isEmpty only treats null and "" as empty, so whitespace is returned unchanged.
        return TextUtils.isEmpty(value) ? "" : value;
    }


    /**
     * Replaces each <tag ...">text</tag> with its text, one per recursion, until no opening tag
     * remains, e.g. <tag color="red">hi</tag>! gives hi!.
     */
    public static String stripTags(String str) {
        String TAG_NAME = "tag";
        String tagBegin = "<" + TAG_NAME + ".*?" + "\">";
        String tagEnd = "</" + TAG_NAME + ">";
        String tagContent = "(?<=\">).*?" + "(?=" + tagEnd + ")";
        Pattern beginPattern = Pattern.compile(tagBegin);
        Pattern endPattern = Pattern.compile("<" + TAG_NAME + ".*?" + "</" + TAG_NAME + ">");
        Pattern contentPattern = Pattern.compile(tagContent);

        if (beginPattern.matcher(str).find()) {
            Matcher m = contentPattern.matcher(str);
            if (m.find()) {
                String result = m.group(0);
                return stripTags(endPattern.matcher(str).replaceFirst(Matcher.quoteReplacement(result)));
            }
        }
        return str;
    }

    /**
     * @Description 将输入的数字字符串增1 若输入为空 则返回字符串 "1"
     */
    public static String incrementNumberString(String sourceStr) {
        String result = "";
        // Non-numeric or out-of-range input counts as 0, so "abc" gives "1". "2147483647" wraps to
        // "-2147483648".
        if (isEmpty(sourceStr)) {
            result = String.valueOf(1);
        } else {
            String tempStr = String.valueOf(sourceStr);
            int tempInt = 0;
            try {
                tempInt = Integer.valueOf(tempStr);
            } catch (Exception e) {
            }
            result = String.valueOf(tempInt + 1);
        }
        return result;
    }

    public static boolean isNullString(String str) {
        // Trims before comparing, so " null " counts as null. Mixed case such as "Null" does not.
        return str == null || "".equals(str.trim()) || "NULL".equals(str.trim()) || "null".equals(str.trim());
    }

    public static boolean isNotNullString(String str) {
        return str != null && !"".equals(str.trim()) && !"NULL".equals(str.trim()) && !"null".equals(str.trim());
    }
}
