package com.obdario.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON text to JSONObject. */
public class JsonUtils {

    /** The object, or null for text that is not a JSON object (logged when logError). */
    public static JSONObject parse(String json, boolean logError) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            if (logError) {
                android.util.Log.w("JsonUtils", "not a JSON object: " + json, e);
            }
            return null;
        }
    }
}
