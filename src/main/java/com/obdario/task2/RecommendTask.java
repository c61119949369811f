/*
 * Sends a recommend request with three strings and reports the server's errno to a DataCallback
 * under code 130, along with a fixed message. A failed request, non-200 status, unparsable body or
 * missing errno all become -1.
 */
package com.obdario.task2;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendTask extends AsyncTask {
    private DataCallback listener = null;
    /**
     * Nothing in this class replaces this text, so the callback always receives it, even on
     * success.
     */
    private String content = "推荐失败";

    @Override
    protected void onCancel() {
    }

    public RecommendTask(DataCallback dataCallback) {
        this.listener = dataCallback;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        String[] strArr = (String[]) objArr;
        HttpNet.HttpResult result = ApiClient.recommend(strArr[0], strArr[1], strArr[2]);
        if (!result.success || result.code != 200) {
            return -1;
        }
        try {
            JSONObject jSONObject = new JSONObject(result.body);
            if (jSONObject.has("errno")) {
                // A non-integer errno throws and is caught below, giving -1.
                return Integer.valueOf(jSONObject.getInt("errno"));
            }
            return -1;
        } catch (JSONException unused) {
            return -1;
        }
    }

    @Override
    protected void onResult(Object obj) {
        // Always an Integer, the only type runInBackground returns.
        Integer num = (Integer) obj;
        HashMap hashMap = new HashMap();
        hashMap.put("errno", num);
        hashMap.put("content", this.content);
        DataCallback dataCallback = this.listener;
        if (dataCallback != null) {
            dataCallback.onResult(130, hashMap);
        }
    }
}
