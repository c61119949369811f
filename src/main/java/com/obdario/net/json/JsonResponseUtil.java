package com.obdario.net.json;

import com.obdario.helper.AppHelper;

import org.json.JSONObject;

/**
 * 服务器回答解析成 JSONObject（同 AppHelper.parseJson），不是 JSON 时为 null（emptyWhenInvalid 为真时为空对象）
 */
public class JsonResponseUtil {

    public static JSONObject parseResult(String str, boolean emptyWhenInvalid) {
        return AppHelper.parseJson(str, emptyWhenInvalid);
    }
}
