package com.dorrerel.parseJson;

import org.json.JSONObject;

/**
 * JSON reading of the call module's server replies.
 */
public class OperateJson {

    /** Parses a JSON object; null when the text is not one (logged when logError). */
    public static JSONObject ReadJsonString(String json, boolean logError) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            if (logError) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /** A field as text; "" when the object or the field is missing. */
    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        return json.optString(key, "");
    }
}
