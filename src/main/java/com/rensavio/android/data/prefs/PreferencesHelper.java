package com.rensavio.android.data.prefs;

/**
 * The preferences helper under the name PreferencesHelper; everything is PrefsHelper's, and
 * getInstance hands out its one shared instance.
 */
public class PreferencesHelper extends PrefsHelper {

    public static PrefsHelper getInstance() {
        return PrefsHelper.getInstance();
    }
}
