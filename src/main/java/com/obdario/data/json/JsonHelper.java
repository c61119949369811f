/*
 * Delegates to AppHelper.parseJson and passes emptyWhenInvalid through unchanged, so handling of
 * invalid text is decided there.
 */
package com.obdario.data.json;

import com.obdario.helper.AppHelper;

import org.json.JSONObject;

/**
 * 文字转 JSONObject（同 AppHelper.parseJson）
 */
public class JsonHelper {

    public static JSONObject toJsonObject(String str, boolean emptyWhenInvalid) {
        return AppHelper.parseJson(str, emptyWhenInvalid);
    }
}
