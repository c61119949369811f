/*
 * Maps charm grade keys to bundled drawables and builds a charm icon address from a URL template
 * stored in AppPrefs. The constructor fills the map once, and getGradeMap returns that same map,
 * so callers share it. getCharmUrl uses the male template when sex is "1" and the female one
 * otherwise, putting the level in place of "{n}".
 */
package com.obdario.live.entity;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

import java.util.HashMap;

public class CharmGrade {
    /**
     * Keys "1" to "10" hold the general grade images, and "101" to "1010" hold the male ones,
     * formed by putting "10" before the level, e.g. level 7 gives "107".
     */
    private HashMap<String , Integer> gradeMap;
    // 魅力网络地址
    private String                    charm_icon_f = AppPrefs.getString("charm_icon_f", "");
    /**
     * Both templates are read from AppPrefs once per instance; an empty one is read again by
     * getCharmUrl.
     */
    private String                    charm_icon_m = AppPrefs.getString("charm_icon_m", "");

    public CharmGrade() {
        gradeMap = new HashMap<String , Integer>();
        initGrade();
    }

    private void initGrade() {
        gradeMap.put("1", R.drawable.grade_charm_big_1);
        gradeMap.put("2", R.drawable.grade_charm_big_2);
        gradeMap.put("3", R.drawable.grade_charm_big_3);
        gradeMap.put("4", R.drawable.grade_charm_big_4);
        gradeMap.put("5", R.drawable.grade_charm_big_5);
        gradeMap.put("6", R.drawable.grade_charm_big_6);
        gradeMap.put("7", R.drawable.grade_charm_big_7);
        gradeMap.put("8", R.drawable.grade_charm_big_8);
        gradeMap.put("9", R.drawable.grade_charm_big_9);
        gradeMap.put("10", R.drawable.grade_charm_big_10);

        // 男性魅力等级
        gradeMap.put("101", R.drawable.grade_charm_man_big_1);
        gradeMap.put("102", R.drawable.grade_charm_man_big_2);
        gradeMap.put("103", R.drawable.grade_charm_man_big_3);
        gradeMap.put("104", R.drawable.grade_charm_man_big_4);
        gradeMap.put("105", R.drawable.grade_charm_man_big_5);
        gradeMap.put("106", R.drawable.grade_charm_man_big_6);
        gradeMap.put("107", R.drawable.grade_charm_man_big_7);
        gradeMap.put("108", R.drawable.grade_charm_man_big_8);
        gradeMap.put("109", R.drawable.grade_charm_man_big_9);
        gradeMap.put("1010", R.drawable.grade_charm_man_big_10);
    }

    /**
     * 工具:根据用户上次加载的魅力图标地址 和当前用户的魅力等级 获得当前魅力图标地址
     */
    public String getCharmUrl(String charl_level, String sex) {
        // A "charm_" prefix is removed, e.g. "charm_5" becomes "5" (replace removes every
        // occurrence); a null or empty level, or level "0", returns an empty string.
        String charm_level = charl_level;
        if (StringUtils.isNotNullString(charm_level)) {
            if (charm_level.startsWith("charm_")) {
                charm_level = charm_level.replace("charm_", "");
            }
            if ("0".equals(charm_level)) {
                return "";
            }
            // If the stored template is empty, AppPrefs is read again and a non-empty result is
            // kept for later calls, so a template saved after construction is still found; e.g. a
            // template ending in "{n}.png" with level "5" gives an address ending in "5.png".
            if ("1".equals(sex)) {
                if (StringUtils.isNotNullString(charm_icon_m)) {
                    return charm_icon_m.replace("{n}", charm_level);
                }
                String icon = AppPrefs.getString("charm_icon_m", "");
                if (StringUtils.isNotNullString(icon)) {
                    charm_icon_m = icon;
                    return charm_icon_m.replace("{n}", charm_level);
                }
            } else {
                if (StringUtils.isNotNullString(charm_icon_f)) {
                    return charm_icon_f.replace("{n}", charm_level);
                }
                String icon = AppPrefs.getString("charm_icon_f", "");
                if (StringUtils.isNotNullString(icon)) {
                    charm_icon_f = icon;
                    return charm_icon_f.replace("{n}", charm_level);
                }
            }
        }

        // Reached when the level is null or empty, or when no template is stored for the chosen
        // sex.
        return "";
    }
    /**
     * Returns the internal map itself, so changes made by a caller affect every later lookup on
     * this instance.
     */
    public HashMap<String , Integer> getGradeMap() {
        return gradeMap;
    }
}
