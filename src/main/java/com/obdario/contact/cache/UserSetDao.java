/*
 * Stores one UserSet per account as JSON in a private SharedPreferences file, under a key built
 * from the account id. Reads parse the JSON or fall back to a fresh UserSet. Each setter reads the
 * current account's settings, changes a few fields and saves the whole object back. The current
 * account's id is read from a separate preference store on every call, and the class lock keeps
 * two setters from overwriting each other's changes.
 */
package com.obdario.contact.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.Gson;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserSet;

/**
 * 用户设置的本地存储：每个账号一份 UserSet（JSON）。不带 userid 的方法改当前账号的设置。
 */
public class UserSetDao {

    private static final String PREFS = "user_set";

    private static SharedPreferences prefs() {
        return ApplicationBase.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String currentUserId() {
        // Read on every call, so a change of account takes effect at once.
        return SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    /**
     * 保存过的设置，没有时为 null
     */
    public static synchronized UserSet findUserSet(String userid) {
        // A null userid makes the key "user_set_null".
        String json = prefs().getString("user_set_" + userid, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserSet.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存过的设置，没有时为默认设置
     */
    public static UserSet getUserSet(String userid) {
        UserSet userSet = findUserSet(userid);
        if (userSet == null) {
            userSet = new UserSet();
            // A null userid is stored as empty, which saveUserSet later replaces with the current
            // account's id.
            userSet.m_UserId = userid == null ? "" : userid;
        }
        return userSet;
    }

    public static UserSet loadUserSet(String userid) {
        return getUserSet(userid);
    }

    public static synchronized boolean saveUserSet(UserSet userSet) {
        if (userSet == null) {
            return false;
        }
        // An empty or missing id saves under the current account and writes that id back into the
        // object.
        String userid = userSet.m_UserId == null || userSet.m_UserId.length() == 0 ? currentUserId() : userSet.m_UserId;
        userSet.m_UserId = userid;
        // commit writes at once and reports success, so the result can be returned.
        return prefs().edit().putString("user_set_" + userid, new Gson().toJson(userSet)).commit();
    }

    /**
     * 接收消息免打扰：enabled 为 1 时开启，时间为开始、结束
     */
    public static synchronized boolean saveMuteSetting(int enabled, String start, String end) {
        UserSet userSet = getUserSet(currentUserId());
        userSet.Sound_Of_Start_Boolean = enabled;
        userSet.m_sound_of_start = start;
        userSet.m_sound_of_end = end;
        return saveUserSet(userSet);
    }

    /**
     * 免打扰：enabled 为 1 时开启，all 为 1 时全天
     */
    public static synchronized boolean updateNotDisturb(int enabled, int all, String start, String end) {
        UserSet userSet = getUserSet(currentUserId());
        userSet.Not_Disturb_Start_Boolean = enabled;
        userSet.m_not_disturb_all = all;
        userSet.m_not_disturb_start = start;
        userSet.m_not_disturb_end = end;
        return saveUserSet(userSet);
    }

    /**
     * 设置上传成功后保存：视频接听开关（video_switch）与免打扰时段，语音开关（Not_Disturb_Start_Boolean）不变
     */
    public static synchronized boolean saveNotDisturbConfig(int videoSwitch, int all, String start, String end) {
        UserSet userSet = getUserSet(currentUserId());
        userSet.video_switch = videoSwitch;
        userSet.m_not_disturb_all = all;
        userSet.m_not_disturb_start = start;
        userSet.m_not_disturb_end = end;
        return saveUserSet(userSet);
    }

    public static synchronized boolean updateVideoSwitch(int videoSwitch) {
        UserSet userSet = getUserSet(currentUserId());
        userSet.video_switch = videoSwitch;
        return saveUserSet(userSet);
    }

    /**
     * 私信收费开关（"1" 开）
     */
    public static synchronized boolean save(String msgPriceEnable) {
        UserSet userSet = getUserSet(currentUserId());
        userSet.msg_price_enable = msgPriceEnable;
        return saveUserSet(userSet);
    }

    public static synchronized boolean updateSoundAndShake(String userid, int sound, int shake) {
        // Unlike the setters above, this takes the account explicitly; an empty id, or null with
        // nothing saved under it, ends up saved under the current account.
        UserSet userSet = getUserSet(userid);
        userSet.m_system_sound = sound;
        userSet.m_shake = shake;
        return saveUserSet(userSet);
    }
}
