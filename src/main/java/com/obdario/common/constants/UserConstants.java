/*
 * Process-wide static state plus readers for stored settings. The public maps and list are plain
 * shared HashMap and ArrayList instances that any caller can read or change, and
 * setQuestionAsAnswer swaps the whole map reference. Each getter reads one string from AppPrefs
 * with an empty default and turns it into a typed value. When nothing is stored, the getters fall
 * back to 0, 0.0, false or a fresh VideoMatchCfgBean. CheckNumberIsMishu uses no stored state and
 * only inspects the string it is given.
 */
package com.obdario.common.constants;

import android.text.TextUtils;

import app.text.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.match.entity.VideoMatchCfgBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用的各种 配置文件,一些公用的静态变量或者缓存
 *
 */
public class UserConstants implements Serializable {
    /**
     * 系列化版本号
     */
    private static final long    serialVersionUID = 1L;
    public static Map<String, Boolean> questionAsAnswer = new HashMap<String, Boolean>();
    public static Map<String, String> userGuradGoldmap = new HashMap<String, String>();//存放守护，key：userid，value：守护金币
    public static Map<String,String> userGuradTipsmap = new HashMap<String, String>();//存放守护tisp，key：userid，value：守护tips
    public static Map<String,String> userWatchName = new HashMap<String,String>();//存放用户备注，key:userid，value:备注
    public static List<String> secretaryID = new ArrayList<>();//存放小秘书ID
    public static Map<String, Boolean> getQuestionAsAnswer() {
        return questionAsAnswer;
    }
    public static void setQuestionAsAnswer(Map<String, Boolean> questionAsAnswer) {
        UserConstants.questionAsAnswer = questionAsAnswer;
    }
    /**
     * 判断输入的号码是否是秘书号码（少于 5 位，以 80 或 90 开头）
     *
     * @param str 输入的号码
     */
    public static boolean CheckNumberIsMishu(String str) {
        // Input that StringUtils.isNotNullString rejects, or that has five or more characters,
        // returns false before the prefix test. For example, "8012" gives true, "80123" gives
        // false by length, and "7012" gives false by prefix.
        if ((!StringUtils.isNotNullString(str)) || str.length() >= 5) {
            return false;
        }
        return str.startsWith("80") || str.startsWith("90");
    }
    /**
     * 上锁中断时间
     */
    public static Double getUnlockTime() {
        String str = AppPrefs.getString("chat_lock", "");
        if (!StringUtils.isNullString(str)) {
            // A stored value that is not a number makes parseDouble throw NumberFormatException.
            // An absent key yields the empty default and so 0.0.
            return Double.parseDouble(str);
        }
        return 0.0;
    }
    /**
     * 返回速配的参数，没有配置时返回默认对象
     */
    public static VideoMatchCfgBean getVideoMatchCfgBean() {
        String str = AppPrefs.getString("video_match_cfg", "");
        VideoMatchCfgBean bean = null;
        // Either an empty setting or a null parse result ends in the default bean below, so this
        // method never returns null.
        if (!TextUtils.isEmpty(str)) {
            bean = (VideoMatchCfgBean) CommonUtils.gsonParse(str, VideoMatchCfgBean.class);
        }
        if (bean == null) {
            bean = new VideoMatchCfgBean();

        }
        return bean;
    }
    /**
     * 判断当前聊天模式是否为自动模式
     *
     * @return 配置为 "auto" 时返回 true
     */
    public static boolean getchatMode() {
        String str = AppPrefs.getString("chat_mode", "");
        if (!StringUtils.isNullString(str)) {
            // The match is exact and case-sensitive: only "auto" gives true, while "Auto" or any
            // other stored value gives false.
            if (str.equals("auto")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    /**
     * 返回 chat_rate 配置的值，没有配置时返回 0
     */
    public static int getchatRate() {
        String str = AppPrefs.getString("chat_rate", "");
        if (!StringUtils.isNullString(str)) {
            // As with chat_lock, a non-integer stored string such as "1.5" makes parseInt throw
            // NumberFormatException.
            return Integer.parseInt(str);
        }
        return 0;
    }
}
