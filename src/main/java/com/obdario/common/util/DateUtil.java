/*
 * A Date subclass that also keeps a separate seconds-since-epoch int, which its formatting and
 * relative-time methods read. Static calendar helpers cover day and month differences, week and
 * month bounds, parsing yyyy-MM-dd strings and formatting the current date. The helpers work on a
 * clone or a fresh Calendar and leave their arguments unchanged. Several fix the zone to
 * Asia/Shanghai, while others use the device default.
 */
package com.obdario.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil extends Date {

	private static final long serialVersionUID = 1L;
	/**
	 * Seconds since the epoch, held as an int; set by each constructor and read by getTDate and
	 * cover2ReverTime.
	 */
	private int timestamp = 0;
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

	public DateUtil() {
		super();
		// Milliseconds are divided by 1000, so the fraction of the current second is dropped.
		timestamp = (int) (new Date().getTime() / 1000);
	}

	public DateUtil(int timestamp) {
		// Multiplying by 1000L widens to long before the product, so second counts above about 2.1
		// million do not overflow int.
		super(timestamp * 1000L);
		this.timestamp = timestamp;
	}

	public DateUtil(long timestamp) {
		super(timestamp);
		// This overload takes milliseconds, while the int overload takes seconds.
		this.timestamp = (int) (timestamp / 1000);
	}

	/**
	 * 将默认的10位时间戳，转化为年、月、日、时、分、秒表示。
	 * 
	 * @param string
	 *            自定义格式字符串
	 * @return 转化为string格式的时间
	 */
	public String getTDate(String string) {
		if (string == null) {
			return "";
		}
		// Fields are read in Asia/Shanghai whatever the device zone, so a given timestamp and
		// pattern give the same text on every device.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
		calendar.setTimeInMillis((long) timestamp * 1000L);

		String Y = calendar.get(Calendar.YEAR) + "";
		// Calendar months count from 0, hence the +1; each field here is padded to two digits, so
		// month 3 becomes 03.
		String m = calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1) + "";
		String d = calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH) + "";
		String H = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : calendar.get(Calendar.HOUR_OF_DAY) + "";
		String i = calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(Calendar.MINUTE) : calendar.get(Calendar.MINUTE) + "";
		String s = calendar.get(Calendar.SECOND) < 10 ? "0" + calendar.get(Calendar.SECOND) : calendar.get(Calendar.SECOND) + "";

		// Every occurrence of Y, m, d, H, i and s in the pattern is replaced in this order,
		// including letters meant as literal text. The inserted values are all digits, so a later
		// pass never alters an earlier one.
		string = string.replaceAll("Y", Y);
		string = string.replaceAll("m", m);
		string = string.replaceAll("d", d);
		string = string.replaceAll("H", H);
		string = string.replaceAll("i", i);
		string = string.replaceAll("s", s);

		return string;
	}

	/**
	 * 将上面生成的10位时间戳，转化为中文说法。
	 * 
	 * @param timestamp
	 *            10位时间戳
	 * @return 转化为中文汉字说法的时间
	 */
	public String cover2ReverTime(int timestamp) {
		// Each unit divides the same difference, this.timestamp minus the argument, using a
		// 365-day year and a 30-day month, and the largest non-zero unit wins. A difference of
		// 90000 seconds gives 0 years, 0 months and 1 day, so the result is 1天. A zero or negative
		// difference returns an empty string.
		int y = (this.timestamp - timestamp) / (60 * 60 * 24 * 365); // 将时间差，转化为年。
		int m = (this.timestamp - timestamp) / (60 * 60 * 24 * 30); // 将时间差，转化为月。
		int d = (this.timestamp - timestamp) / (60 * 60 * 24); // 将时间差，转化为天。
		int h = (this.timestamp - timestamp) / (3600); // 将时间差，转化为小时。
		int i = (this.timestamp - timestamp) / (60); // 将时间差，转化为分钟。
		int s = this.timestamp - timestamp; // 将时间差，转化为秒。

		if (y > 0)
			return y + "年";
		if (m > 0)
			return m + "月";
		if (d > 0)
			return d + "天";
		if (h > 0)
			return h + "小时";
		if (i > 0)
			return i + "分";
		if (s > 0)
			return s + "秒";

		return "";
	}

	public int getTimestamp() {
		return timestamp;
	}

	/**
	 * Changes only the int field; the inherited Date time is not updated here.
	 */
	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 将日期按照date的天数在进行相加
	 * 
	 * @param date
	 * @param day
	 * @return
	 */
	public static Date getDateAfter(Date date, int day) {

		Calendar now = Calendar.getInstance();
		now.setTime(date);
		// A lenient Calendar rolls a DATE past month end into the next month. Only hour, minute
		// and second are zeroed, so milliseconds from the input remain.
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		return now.getTime();
	}

	/**
	 * 判断两个日期是否在同一天
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameDay(Calendar date1, Calendar date2) {
		// Each calendar's fields are read in its own zone, so the test compares local dates.
		boolean isSameYear = date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear && date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth && date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH);

		return isSameDate;
	}

	/**
	 * 获得两个日期之间的天数差
	 */
	public static int getDaysBetween(Calendar startDate, Calendar endDate) {
		int days;

		// Swapping the arguments makes the result non-negative whatever their order.
		if (startDate.after(endDate)) {
			Calendar swap = startDate;
			startDate = endDate;
			endDate = swap;
		}
		// Across years, each year from start up to end adds its actual length. From day 365 of a
		// 365-day year to day 1 of the next, 1 - 365 = -364, plus 365 gives 1.
		days = endDate.get(Calendar.DAY_OF_YEAR) - startDate.get(Calendar.DAY_OF_YEAR);
		int startYear = startDate.get(Calendar.YEAR);
		int endYear = endDate.get(Calendar.YEAR);
		if (endYear != startYear) {
			startDate = (Calendar) startDate.clone();
			do {
				days += startDate.getActualMaximum(Calendar.DAY_OF_YEAR);
				startDate.add(Calendar.YEAR, 1);
			} while (startDate.get(Calendar.YEAR) != endYear);
		}
		return days;
	}

	/**
	 * 获得两个日期之间的月份差
	 */
	public static int getMonthsBetween(Calendar startDate, Calendar endDate) {
		int months;

		if (startDate.after(endDate)) {
			Calendar swap = startDate;
			startDate = endDate;
			endDate = swap;
		}
		// Each crossed year adds getActualMaximum(MONTH) + 1, which is 12 in the Gregorian
		// calendar. From month index 10 to index 1 of the next year, 1 - 10 + 12 = 3.
		months = endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH);
		int startYear = startDate.get(Calendar.YEAR);
		int endYear = endDate.get(Calendar.YEAR);
		if (endYear != startYear) {
			startDate = (Calendar) startDate.clone();
			do {
				months += startDate.getActualMaximum(Calendar.MONTH) + 1;
				startDate.add(Calendar.YEAR, 1);
			} while (startDate.get(Calendar.YEAR) != endYear);
		}
		return months;
	}

	/**
	 * 当前系统的 时间戳
	 * 
	 * @return
	 */
	public static int curTimestamp() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
		// Epoch milliseconds do not depend on the calendar's zone, so this is the current time in
		// seconds on any device.
		return (int) (calendar.getTimeInMillis() / 1000L);
	}

	/**
	 * 返回date所在年份的第几周
	 */
	public static int getWeekOfYear(Date date) {
		GregorianCalendar greCalendar = new GregorianCalendar();
		greCalendar.setTime(date);
		// Weeks start on Monday, while the minimum days in the first week still come from the
		// default locale.
		greCalendar.setFirstDayOfWeek(Calendar.MONDAY);// 设置每周的第一天为星期一
		return greCalendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 返回给指定日期的周一
	 * 
	 * @param c
	 * @return
	 */
	public static Date getMondayOfWeek(Calendar c) {
		Calendar now = (Calendar) c.clone();
		// A Monday-first week runs Monday to Sunday, so a Sunday input yields the Monday six days
		// earlier; milliseconds are kept.
		now.setFirstDayOfWeek(Calendar.MONDAY);// 设置每周的第一天为星期一
		now.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 周几
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		return now.getTime();
	}

	/**
	 * 返回当前日期的周一
	 * 
	 * @return
	 */
	public static Date getMondayOfWeek() {
		Calendar now = Calendar.getInstance(Locale.CHINA);
		now.setFirstDayOfWeek(Calendar.MONDAY);
		// Unlike the Calendar overload, this uses the current instant in the device zone.
		now.setTimeInMillis(System.currentTimeMillis());
		now.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 周几
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		return now.getTime();
	}

	/**
	 * 返回给指定日期的周日
	 * 
	 * @param c
	 * @return
	 */
	public static Date getSundayOfWeek(Calendar c) {
		Calendar now = (Calendar) c.clone();
		now.setFirstDayOfWeek(Calendar.MONDAY);// 设置每周的第一天为星期一
		// In a Monday-first week Sunday is the last day, so this moves forward to it and ends at
		// 23:59:59.
		now.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 周几
		now.set(Calendar.HOUR_OF_DAY, 23);
		now.set(Calendar.MINUTE, 59);
		now.set(Calendar.SECOND, 59);
		return now.getTime();
	}

	/**
	 * 返回当前日期的周日
	 * 
	 * @return
	 */
	public static Date getSundayOfWeek() {
		Calendar now = Calendar.getInstance(Locale.CHINA);
		now.setFirstDayOfWeek(Calendar.MONDAY);
		now.setTimeInMillis(System.currentTimeMillis());
		now.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 周几
		now.set(Calendar.HOUR_OF_DAY, 23);
		now.set(Calendar.MINUTE, 59);
		now.set(Calendar.SECOND, 59);
		return now.getTime();
	}

	/**
	 * 返回指定日期所在月第一天
	 * 
	 * @return
	 */
	public static Date getFirstDayOfMonth(Calendar c) {
		Calendar now = (Calendar) c.clone();
		now.set(Calendar.MONTH, c.get(Calendar.MONTH));
		// Time is reset to midnight, but milliseconds are kept.
		now.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		return now.getTime();
	}

	/**
	 * 返回指定日期所在月最后一天
	 * 
	 * @return
	 */
	public static Date getLastDayOfMonth(Calendar c) {
		Calendar now = (Calendar) c.clone();
		now.set(Calendar.MONTH, c.get(Calendar.MONTH));
		// getActualMaximum gives 28 to 31, depending on the month and leap year.
		now.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		now.set(Calendar.HOUR_OF_DAY, 23);
		now.set(Calendar.MINUTE, 59);
		now.set(Calendar.SECOND, 59);
		return now.getTime();
	}

	/**
	 * 在获取特定的时间
	 * 
	 * @param date
	 * @return
	 */
	public static Date addConfigDate(Date date, int num) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date);
		// add normalises across month and year ends, so num = 1 on a year's last day gives the
		// next year's first; the time of day is kept.
		c1.add(Calendar.DAY_OF_YEAR, num);
		Date date2 = c1.getTime();
		return date2;
	}

	/**
	 * 在获取特定的时间
	 * 
	 * @param num
	 *            相对今天偏移的天数
	 * @return
	 */
	public static Date getConfigDate(int num) {
		Calendar c = Calendar.getInstance();

		c.add(Calendar.DAY_OF_YEAR, num);
		Date date = c.getTime();
		return date;
	}

	/**
	 * 将yyyy-MM-dd 格式的字符串，转为int 格式的时间戳
	 * 
	 * @param date
	 * @return
	 */
	public static int transTimestamp(String date, String h, String minute) {

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
		// Expects yyyy-MM-dd; fewer than three parts or non-numeric parts throw instead of
		// returning a value.
		String[] strings = date.split("-");
		// The month is made zero-based; second and millisecond keep the values of the current
		// time.
		calendar.set(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]) - 1, Integer.parseInt(strings[2]), Integer.parseInt(h), Integer.parseInt(minute));
		return (int) (calendar.getTimeInMillis() / 1000L);
	}

	/**
	 * 将yyyy-MM-dd 格式的字符串，转为int 格式的时间戳
	 * 
	 * @param date
	 * @return
	 */
	public static int transTimestamp(String date, String h, String minute, String second) {

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
		String[] strings = date.split("-");
		// This overload sets the seconds too, but milliseconds still come from the current time.
		calendar.set(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]) - 1, Integer.parseInt(strings[2]), Integer.parseInt(h), Integer.parseInt(minute), Integer.parseInt(second));
		return (int) (calendar.getTimeInMillis() / 1000L);
	}

	/**
	 * 根据当前月份返回当前月一共有多少日期
	 * 
	 * @param startTimeStr
	 * @return
	 */
	public static int getDayNumOfMonth(String startTimeStr) {
		int dayNum = 0;
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
		try {

			// Setting day 1 first stops a later current day, such as the 31st, from rolling a
			// 30-day month into the next before the maximum is read.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.YEAR, Integer.parseInt(startTimeStr.split("-")[0]));
			calendar.set(Calendar.MONTH, Integer.parseInt(startTimeStr.split("-")[1]) - 1);
			dayNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dayNum;
	}

	/**
	 * 根据日期获取星期
	 * 
	 * @param date
	 * @return
	 */
	public static String getDayOfWeek(String date) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
		calendar.set(Calendar.YEAR, Integer.parseInt(date.split("-")[0]));
		calendar.set(Calendar.MONTH, Integer.parseInt(date.split("-")[1]) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.split("-")[2]) - 1);
		int i = calendar.get(Calendar.DAY_OF_WEEK);
		String str = "未知";
		switch (i) {
		case 1:
			str = "一";
			break;
		case 2:
			str = "二";
			break;
		case 3:
			str = "三";
			break;
		case 4:
			str = "四";
			break;
		case 5:
			str = "五";
			break;
		case 6:
			str = "六";
			break;
		case 7:
			str = "日";
			break;
		}
		return str;
	}

	/**
	 * 获取当前日期，按照指定格式输出
	 * 
	 * @param format
	 *            : 输出格式
	 * @return
	 */
	public static String getCurrentDateString(String format) {
		// Uses the device's default zone and locale, unlike the Asia/Shanghai helpers.
		SimpleDateFormat df = new SimpleDateFormat(format);// 设置日期格式
		return df.format(new Date());// new Date()为获取当前系统时间
	}

}
