/*
 * Gives the stem-branch name of a lunar year and finds a year's leap month by walking an ICU
 * Chinese calendar month by month.
 */
package com.obdario.view.custom.pickerview.utils;

/**
 * 农历相关的文字与闰月。
 */
public class PickerUtils {

    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /**
     * The stem-branch name of a lunar year, e.g. 1984 gives "甲子年".
     */
    public static String getLunarYearText(int chineseYear) {
        // Offset by 4 and kept non-negative by the +60, e.g. 1984 gives 0, 甲子; 1985 gives 1, 乙丑; 3
        // gives -1 → 59, 癸亥.
        int cycle = ((chineseYear - 4) % 60 + 60) % 60;
        return STEMS[cycle % 10] + BRANCHES[cycle % 12] + "年";
    }

    /**
     * The number of the leap month in a lunar year, or 0 when the year has none.
     */
    public static int getLeapMonth(int chineseYear) {
        // Starts from a cleared calendar at the first day of the first, non-leap month of the
        // given year.
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        lunar.clear();
        lunar.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, chineseYear + ChineseCalendar.EXTENDED_YEAR_OFFSET);
        lunar.set(android.icu.util.ChineseCalendar.MONTH, 0);
        lunar.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, 0);
        lunar.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, 1);
        // Kept so the walk can tell when it has moved into the next year.
        int extendedYear = lunar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR);
        // A lunar year has 12 or 13 months, so 13 steps reach the leap month if there is one or
        // leave the year otherwise.
        for (int i = 0; i < 13; i++) {
            if (lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1) {
                // MONTH is 0-based, so the leap month after the fourth month gives 4.
                return lunar.get(android.icu.util.ChineseCalendar.MONTH) + 1;
            }
            lunar.add(android.icu.util.ChineseCalendar.MONTH, 1);
            // Stops once the next year is reached, so a later year's leap month is never returned.
            if (lunar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) != extendedYear) {
                break;
            }
        }
        return 0;
    }
}
