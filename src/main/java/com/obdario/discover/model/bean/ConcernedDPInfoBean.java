/*
 * Keeps an avatar string, a red-dot flag and two counters in AppPrefs, each under its own key
 * prefix. Every getter reads storage afresh and every setter writes straight through, so separate
 * instances see the same values. The avatar is the only value with an older global key: getAvatar
 * moves it to the per-user key, and clearDiscoverAvatarRedPoint blanks both keys.
 */
package com.obdario.discover.model.bean;

import app.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.google.android.gms.common.internal.AppPrefs;

import java.io.Serializable;

/**
 * Has no fields of its own. Every value is stored through AppPrefs under a key ending in the current
 * user id, so reads and writes follow whichever user is logged in.
 */
public class ConcernedDPInfoBean implements Serializable {

    /**
     * Stores nothing. Values come from AppPrefs on each call.
     */
    public ConcernedDPInfoBean(){

    }

    /**
     * Overwrites the current user's stored avatar and red-dot flag at construction.
     */
    public ConcernedDPInfoBean(String avatar, boolean isShow){
        AppPrefs.putString("dynamic_new_avatar" + UserConfig.getInstance().getUserId(), avatar);
        AppPrefs.putBoolean("newfollow" + UserConfig.getInstance().getUserId(), isShow);
    }

    /**
     * Example: the old key holds "a.png" and the user id is 42. The value is written to
     * "dynamic_new_avatar42", the old key is set to "", and "a.png" is returned. An empty old
     * value triggers no move.
     */
    public String getAvatar() {
        // move a value stored under the old global key to the per-user key
        String old_avatar = AppPrefs.getString("dynamic_new_avatar", "");
        if (CollectionUtils.isNotEmpty(old_avatar)) {
            AppPrefs.putString("dynamic_new_avatar" + UserConfig.getInstance().getUserId(), old_avatar);
            AppPrefs.putString("dynamic_new_avatar", "");
        }
        return AppPrefs.getString("dynamic_new_avatar" + UserConfig.getInstance().getUserId(), "");
    }

    public void setAvatar(String avatar) {
        AppPrefs.putString("dynamic_new_avatar" + UserConfig.getInstance().getUserId(), avatar);
    }

    public boolean isShowRedDot() {
        // Returns false for a user who has never set the flag.
        return AppPrefs.getBoolean("newfollow" + UserConfig.getInstance().getUserId(), false);
    }

    public void setShowRedDot(boolean isShowRedDot) {
        AppPrefs.putBoolean("newfollow" + UserConfig.getInstance().getUserId(), isShowRedDot);
    }

    public void clearDiscoverAvatarRedPoint(){
        // Blanking the old global key as well keeps a later getAvatar from moving a stale value
        // back onto the user's key.
        AppPrefs.putString("dynamic_new_avatar", "");
        AppPrefs.putString("dynamic_new_avatar" + UserConfig.getInstance().getUserId(), "");
        AppPrefs.putBoolean("newfollow" + UserConfig.getInstance().getUserId(), false);
    }

    public void addNewCount(){
        // Read, add one, write back. A missing count starts at 0, so the first call stores 1, and
        // a stored 3 becomes 4.
        int count = AppPrefs.getInt("blog_new_count" + UserConfig.getInstance().getUserId(), 0);
        count++;
        AppPrefs.putInt("blog_new_count" + UserConfig.getInstance().getUserId(), count);
    }

    public int getNewCount(){
        return AppPrefs.getInt("blog_new_count" + UserConfig.getInstance().getUserId(), 0);
    }

    public void setNewCount(int count){
        AppPrefs.putInt("blog_new_count" + UserConfig.getInstance().getUserId(), count);
    }

    public void addNewDynamicCount(){
        // Works the same way as addNewCount, but on the separate "new_dynamic_count" key.
        int count = AppPrefs.getInt("new_dynamic_count" + UserConfig.getInstance().getUserId(), 0);
        count++;
        AppPrefs.putInt("new_dynamic_count" + UserConfig.getInstance().getUserId(), count);
    }

    public int getNewDynamicCount(){
        return AppPrefs.getInt("new_dynamic_count" + UserConfig.getInstance().getUserId(), 0);
    }

    public void setNewDynamicCount(int count){
        AppPrefs.putInt("new_dynamic_count" + UserConfig.getInstance().getUserId(), count);
    }
}
