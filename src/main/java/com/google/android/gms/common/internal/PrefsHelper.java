package com.google.android.gms.common.internal;

import org.json.JSONObject;

/**
 * Named helpers over the same store and parsing as AppPrefs (the app's own code, not Google's).
 */
public class PrefsHelper {

    /** Reads a String from the app's default prefs; def when absent. */
    public static String getString(String key, String def) {
        return AppPrefs.getString(key, def);
    }

    /** Writes a boolean into the app's default prefs. */
    public static void putBoolean(String key, boolean value) {
        AppPrefs.putBoolean(key, value);
    }

    /** Parses a JSON object; null when the text is not one. */
    public static JSONObject parseJsonObject(String json, boolean logError) {
        return AppPrefs.parseJsonObject(json, logError);
    }

    /** Shows the beauty settings panel in the container, reporting to listener (AppPrefs.showBeautyPanel). */
    public static void showFragment(androidx.fragment.app.FragmentManager fragmentManager, androidx.fragment.app.Fragment host,
                                    int containerId, com.obdario.common.interfaces.EventCallback listener) {
        AppPrefs.showBeautyPanel(fragmentManager, host, containerId, listener);
    }
}
