/*
 * String checks that delegate to StringUtils, plus a current-user test and a lenient parser for
 * seconds.
 */
package com.obdario.control.util;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence charSequence) {
        return StringUtils.isEmpty(charSequence);
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return StringUtils.isNotEmpty(charSequence);
    }

    /**
     * userid 是否是当前登录的用户
     */
    public static boolean isCurrentUserId(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        // Compares the id with the "userid" value stored through SharePreferenceHelp for the
        // application context; null or empty ids are rejected before the lookup.
        return str.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
    }

    /**
     * 间隔秒数，不是数字时为 0
     */
    public static long parseIntervalSeconds(String str) {
        if (StringUtils.isBlank(str)) {
            return 0L;
        }
        try {
            // Parsed as a double, then truncated toward zero: "2.9" gives 2, "-1.5" gives -1 and
            // "1e3" gives 1000.
            return (long) Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
