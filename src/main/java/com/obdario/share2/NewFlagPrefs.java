/*
 * Reads and writes named flags through the application's shared-preference helper, with one fixed
 * key per method. Only aboutNew, dailyTaskNew and newbieTaskNew have getters in this class; the
 * other setters have no matching getter here, and setNewPayInfo stores a string rather than a
 * boolean.
 */
package com.obdario.share2;

import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class NewFlagPrefs {
    private SharePreferenceHelp prefs;

    public NewFlagPrefs() {
        prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    }

    public boolean isAboutNew() {
        return prefs.getBooleanValue("aboutNew");
    }

    public boolean isDailyTaskNew() {
        return prefs.getBooleanValue("dailyTaskNew");
    }

    public void setDailyTaskNew(boolean newFlag) {
        prefs.setBooleanValue("dailyTaskNew", newFlag);
    }

    public void setNewPointsMall(boolean newFlag) {
        prefs.setBooleanValue("newPointsMall", newFlag);
    }

    public void setNewbieTaskNew(boolean newFlag) {
        prefs.setBooleanValue("newbieTaskNew", newFlag);
    }

    public void setPhotoAuth(boolean newFlag) {
        prefs.setBooleanValue("photoAuth", newFlag);
    }

    public void setShareNew(boolean newFlag) {
        prefs.setBooleanValue("shareNew", newFlag);
    }

    public void setAboutNew(boolean newFlag) {
        prefs.setBooleanValue("aboutNew", newFlag);
    }

    /**
     * This key begins with an upper-case letter, unlike the others, and any reader must match it
     * exactly.
     */
    public void setMoreSetMess(boolean newFlag) {
        prefs.setBooleanValue("MoreSetMess", newFlag);
    }

    public boolean isNewbieTaskNew() {
        return prefs.getBooleanValue("newbieTaskNew");
    }

    public void setNewPayInfo(String newPayInfo) {
        prefs.setStringValue("newPayInfo", newPayInfo);
    }
}
