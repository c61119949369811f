/*
 * Passes the string and the flag unchanged to AppHelper.parseJson and returns its result.
 */
package com.obdario.http.json;

import com.obdario.helper.AppHelper;

import org.json.JSONObject;

/**
 * 文字转 JSONObject（同 AppHelper.parseJson）
 */
public class JsonUtil {

    public static JSONObject parseJson(String str, boolean emptyWhenInvalid) {
        return AppHelper.parseJson(str, emptyWhenInvalid);
    }
}
