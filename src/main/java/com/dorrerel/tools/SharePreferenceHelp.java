package com.dorrerel.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared preferences file for the call module and the app (token, userid, flags).
 * Every instance reads and writes the same file of the given context's application; the file is
 * opened when first used, so a service may take an instance while it is still being built.
 */
public class SharePreferenceHelp {

    private static final String PREFS_NAME = "SharePreferenceHelp";

    private final Context context;
    private SharedPreferences preferences;

    private SharePreferenceHelp(Context context) {
        this.context = context;
    }

    public static SharePreferenceHelp getInstance(Context context) {
        return new SharePreferenceHelp(context);
    }

    public Context getApplicationContext() {
        if (context == null) {
            // taken in a fragment's field initialiser, before the fragment has its activity
            return com.obdario.control.init.ApplicationBase.appContext;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            preferences = getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getStringValue(String key) {
        return prefs().getString(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Writes three String values in one edit. */
    public void setStringValue(String key1, String value1, String key2, String value2, String key3, String value3) {
        prefs().edit().putString(key1, value1).putString(key2, value2).putString(key3, value3).apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs().getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key) {
        return prefs().getInt(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLongValue(String key) {
        return prefs().getLong(key, 0L);
    }

    public long getLongValue(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
