/*
 * Each getter returns the matching CommonUtils value unchanged: the avatar-verify default as an
 * int, and gender and position as strings.
 */
package com.obdario.common.util;

/** The default search conditions; see CommonUtils. */
public class SearchConfigUtil {

    public static int getDefaultAvatarVerify() {
        return CommonUtils.getDefaultAvatarVerify();
    }

    public static String getSearchGender() {
        return CommonUtils.getSearchGender();
    }

    public static String getSearchPositionString() {
        return CommonUtils.getSearchPositionString();
    }
}
