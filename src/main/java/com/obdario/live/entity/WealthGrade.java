/*
 * Maps wealth level keys "wealth_0" through "wealth_40" to drawable resource ids, and turns a
 * level string into an icon URL. The URL comes from a template read from app preferences and then
 * cached in iconUrl. The constructor fills the map, so getGradeMap returns all 41 entries right
 * after construction; it hands out the live map, so a caller's edits change this instance.
 * getWealthUrl does not use the map.
 */
package com.obdario.live.entity;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

import java.util.HashMap;

public class WealthGrade {
	
	private String iconUrl = "";

	/**
	 * Keys use the "wealth_N" form that getWealthUrl also accepts, with N from 0 to 40.
	 */
	private HashMap<String, Integer> gradeMap = new HashMap<String, Integer>();

	public WealthGrade(){
		initGrade();
	}
	
	private void initGrade(){
		gradeMap.put("wealth_0", R.drawable.grade_money0_big);
		gradeMap.put("wealth_1", R.drawable.grade_money1_big);
		gradeMap.put("wealth_2", R.drawable.grade_money2_big);
		gradeMap.put("wealth_3", R.drawable.grade_money3_big);
		gradeMap.put("wealth_4", R.drawable.grade_money4_big);
		gradeMap.put("wealth_5", R.drawable.grade_money5_big);
		gradeMap.put("wealth_6", R.drawable.grade_money6_big);
		gradeMap.put("wealth_7", R.drawable.grade_money7_big);
		gradeMap.put("wealth_8", R.drawable.grade_money8_big);
		gradeMap.put("wealth_9", R.drawable.grade_money9_big);
		gradeMap.put("wealth_10", R.drawable.grade_money10_big);
		gradeMap.put("wealth_11", R.drawable.grade_money11_big);
		gradeMap.put("wealth_12", R.drawable.grade_money12_big);
		gradeMap.put("wealth_13", R.drawable.grade_money13_big);
		gradeMap.put("wealth_14", R.drawable.grade_money14_big);
		gradeMap.put("wealth_15", R.drawable.grade_money15_big);
		gradeMap.put("wealth_16", R.drawable.grade_money16_big);
		gradeMap.put("wealth_17", R.drawable.grade_money17_big);
		gradeMap.put("wealth_18", R.drawable.grade_money18_big);
		gradeMap.put("wealth_19", R.drawable.grade_money19_big);
		gradeMap.put("wealth_20", R.drawable.grade_money20_big);
		gradeMap.put("wealth_21", R.drawable.grade_money21_big);
		gradeMap.put("wealth_22", R.drawable.grade_money22_big);
		gradeMap.put("wealth_23", R.drawable.grade_money23_big);
		gradeMap.put("wealth_24", R.drawable.grade_money24_big);
		gradeMap.put("wealth_25", R.drawable.grade_money25_big);
		gradeMap.put("wealth_26", R.drawable.grade_money26_big);
		gradeMap.put("wealth_27", R.drawable.grade_money27_big);
		gradeMap.put("wealth_28", R.drawable.grade_money28_big);
		gradeMap.put("wealth_29", R.drawable.grade_money29_big);
		gradeMap.put("wealth_30", R.drawable.grade_money30_big);
		gradeMap.put("wealth_31", R.drawable.grade_money31_big);
		gradeMap.put("wealth_32", R.drawable.grade_money32_big);
		gradeMap.put("wealth_33", R.drawable.grade_money33_big);
		gradeMap.put("wealth_34", R.drawable.grade_money34_big);
		gradeMap.put("wealth_35", R.drawable.grade_money35_big);
		gradeMap.put("wealth_36", R.drawable.grade_money36_big);
		gradeMap.put("wealth_37", R.drawable.grade_money37_big);
		gradeMap.put("wealth_38", R.drawable.grade_money38_big);
		gradeMap.put("wealth_39", R.drawable.grade_money39_big);
		gradeMap.put("wealth_40", R.drawable.grade_money40_big);
	}
	public HashMap<String, Integer> getGradeMap() {
		return gradeMap;
	}
	/**
	 * Accepts either "wealth_5" or "5": substring(7) cuts exactly the seven characters of
	 * "wealth_". A level rejected by StringUtils.isNotNullString returns "", and so does level "0"
	 * or "wealth_0", so level zero never gets an icon URL.
	 */
	public String getWealthUrl(String level) {
		if(!StringUtils.isNotNullString(level)){
			return "";
		}
		if (level.startsWith("wealth_")) {
			level = level.substring(7);
		}
		if ("0".equals(level)) {
			return "";
		}
		// After one non-empty preferences read, the template stays in iconUrl and later calls skip
		// preferences; while the stored value is empty, every call reads preferences again and
		// returns "".
		if (StringUtils.isNotNullString(iconUrl)) {
			return iconUrl.replace("", level);
		} else {
			String url = AppPrefs.getString("", "");
			if (StringUtils.isNotNullString(url)) {
				iconUrl = url;
				return iconUrl.replace("", level);
			} else {
				return "";
			}
		}
	}

}
