package com.obdario.view.custom.pickerview.utils;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 公历日期及其农历（阴历）年月日。
 * get(CHINESE_YEAR / CHINESE_MONTH / CHINESE_DATE) give the lunar year (numbered like the
 * Gregorian year it starts in), month (negative for a leap month) and day; getChinese gives their
 * Chinese names. The lunar reckoning is done by android.icu.util.ChineseCalendar.
 */
public class ChineseCalendar extends GregorianCalendar {

    public static final int CHINESE_YEAR = 801;
    public static final int CHINESE_MONTH = 802;
    public static final int CHINESE_DATE = 803;

    /** The Chinese calendar's extended year of the lunar year that starts in Gregorian year 0. */
    static final int EXTENDED_YEAR_OFFSET = 2637;

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private int chineseYear;
    private int chineseMonth;
    private int chineseDate;

    public ChineseCalendar(Date date) {
        super();
        setTime(date);
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        lunar.setTimeZone(android.icu.util.TimeZone.getTimeZone(getTimeZone().getID()));
        lunar.setTime(date);
        chineseYear = lunar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
        int month = lunar.get(android.icu.util.ChineseCalendar.MONTH) + 1;
        chineseMonth = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? -month : month;
        chineseDate = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
    }

    @Override
    public int get(int field) {
        switch (field) {
            case CHINESE_YEAR:
                return chineseYear;
            case CHINESE_MONTH:
                return chineseMonth;
            case CHINESE_DATE:
                return chineseDate;
            default:
                return super.get(field);
        }
    }

    /**
     * The Chinese name of a lunar field: the month as "正月" or "闰四月", the day as "初一" to "三十";
     * the year as its stem-branch name. Other fields give "".
     */
    public String getChinese(int field) {
        switch (field) {
            case CHINESE_YEAR:
                return PickerUtils.getLunarYearText(chineseYear);
            case CHINESE_MONTH:
                return (chineseMonth < 0 ? "闰" : "") + MONTH_NAMES[Math.abs(chineseMonth) - 1] + "月";
            case CHINESE_DATE:
                return dayName(chineseDate);
            default:
                return "";
        }
    }

    static String dayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DIGITS[day % 10];
    }

    /**
     * Days (29 or 30) of a lunar month; a negative month is the leap month of that number.
     */
    public static int daysInChineseMonth(int chineseYear, int chineseMonth) {
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        lunar.clear();
        lunar.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, chineseYear + EXTENDED_YEAR_OFFSET);
        lunar.set(android.icu.util.ChineseCalendar.MONTH, Math.abs(chineseMonth) - 1);
        lunar.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, chineseMonth < 0 ? 1 : 0);
        lunar.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, 1);
        return lunar.getActualMaximum(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
    }
}
