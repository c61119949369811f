/*
 * Fetches the share info for a gift message, using p[0] and p[1]. On errno 0 it maps the
 * response's "data" object into a GiftMessageShareInfo with Gson. The result, or null, goes to a
 * DataCallback under code 1881 with the key giftMessageShareInfo.
 */
package com.obdario.chat.asynctask;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.util.StringUtils;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftShareTask extends AsyncTask<String, String, GiftMessageShareInfo> {

    private WeakReference<DataCallback> listenerRef;

    public GiftShareTask(DataCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected GiftMessageShareInfo doInBackground(String... p) throws JSONException {
        GiftMessageShareInfo giftMessageShareInfo = null;
        HttpNet.HttpResult result = ApiClient.getGiftShareInfo(p[0], p[1]);
        if (result.success && result.code == 200) {
            String body = result.body;
            // Both the null check and StringUtils.isEmpty must pass before parsing.
            if (body != null && !StringUtils.isEmpty(body)) {
                try {
                    JSONObject res = AppPrefs.parseJsonObject(body,false);
                    if (res != null && res.has("errno")) {
                        int errno = res.getInt("errno");
                        if (errno == 0) {
                            //解析json
                            JSONObject dataObject = res.getJSONObject("data");
                            Gson gson = new Gson();
                            giftMessageShareInfo = gson.fromJson(dataObject.toString(), GiftMessageShareInfo.class);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return giftMessageShareInfo;
    }

    @Override
    protected void onPostExecute(GiftMessageShareInfo result) {
        Map<String, Object> data = new HashMap<>();
        data.put("giftMessageShareInfo", result);
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(1881, data);
            }
        }
    }

}
