/*
 * Fetches a JSON record on a background thread and, when the answer has errno 0, stores its
 * goldcoin value in preferences. The raw body is then handed to the callback. The callback is held
 * weakly, so a caller that has been collected gets nothing.
 */
package com.obdario.request.task;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 读当前金币（与 IICallService 取金币积分同一个接口 json_data.php，key 如 "goldcoin,jifen"），回答 data 中的
 * goldcoin 存入设置 goldcoin，再把回答交给回调（类型 12：两个调用方的"用户金币、积分"，"resultStr"）
 */
public class GetGoldCoinTask extends AsyncTask {

    private final WeakReference<DataCallback> callbackRef;

    public GetGoldCoinTask(DataCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Without a parameter the key defaults to "goldcoin"; params[0] is turned into text with
        // String.valueOf, so a null becomes "null".
        String key = params != null && params.length > 0 ? String.valueOf(params[0]) : "goldcoin";
        HttpNet.HttpResult httpResult = ApiClient.getJsonData(key);
        // A failed request or any status other than 200 returns "" and stores nothing.
        if (!httpResult.success || httpResult.code != 200) {
            return "";
        }
        JSONObject json = AppHelper.parseJson(httpResult.body, false);
        if (json != null && json.optInt("errno", -1) == 0) {
            JSONObject data = json.optJSONObject("data");
            // The value is looked up under data first, and at the top level only when data is
            // absent; an empty value leaves the stored one untouched.
            String value = data != null ? data.optString("goldcoin", "") : json.optString("goldcoin", "");
            if (value.length() > 0) {
                AppPrefs.putString("goldcoin", value);
            }
        }
        return httpResult.body;
    }

    @Override
    protected void onPostExecute(Object result) {
        HashMap<String, Object> map = new HashMap<>();
        // The callback always receives a map with resultStr, which is an empty string after a
        // failed request.
        map.put("resultStr", result == null ? "" : (String) result);
        DataCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onResult(12, map);
        }
    }
}
