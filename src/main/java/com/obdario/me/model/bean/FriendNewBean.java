/*
 * Stores a user id and a source string, and when setSrc is given text it derives an index letter
 * by converting that text with PinyinUtils and upper-casing the result. Any result that is not a
 * single letter A to Z, and any empty input, becomes "#". A single PinyinUtils converter is
 * created by the first constructor call and then shared by every instance.
 */
package com.obdario.me.model.bean;

import android.text.TextUtils;

import app.text.CommonUtils;

import com.obdario.control.tools.PinyinUtils;

import java.io.Serializable;

/**
 * Describe:新的好友bean
 */

public class FriendNewBean implements Serializable {

    private String firstLetter;

    private String src;

    /**
     * Static so every instance shares one converter; setSrc relies on the constructor having
     * created it before the first call.
     */
    private static PinyinUtils mToPY;
    private String userid;

    public FriendNewBean() {
        if (mToPY == null) {
            mToPY = new PinyinUtils();
        }
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getSrc() {
        return src;
    }

    public String getUserid() {
        return userid;
    }

    public void setSrc(String str) {
        // Null or empty input skips conversion and leaves src at its previous value, so only the
        // letter is changed, to "#".
        if (!TextUtils.isEmpty(str)) {
            this.src = str;
            firstLetter = mToPY.toPinyin(str).toUpperCase();
            CommonUtils.logLevelMessage(CommonUtils.startMessage("firstLetter=="), firstLetter, 5, "DevLog");
            // String.matches tests the whole string, so the result survives only if the converted
            // text is exactly one letter; for example "L" stays, while "LI" or "7" become "#".
            if (firstLetter.matches("[A-Z]")) {// 如果是英文字母
            } else {// 其他符号
                firstLetter = "#";
            }
        } else {
            firstLetter = "#";
        }
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
