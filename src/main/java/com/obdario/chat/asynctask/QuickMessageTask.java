/*
 * Fetches quick messages from fromUserId to toUserId and saves the response's "data" string under
 * the quick_message preference. It reports to a DataCallback, under code 1, whether that save
 * happened.
 */
package com.obdario.chat.asynctask;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.util.StringUtils;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.text.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickMessageTask extends AsyncTask<String, String, Boolean> {
    private WeakReference<DataCallback> listenerRef;
    private String toUserId;
    private String fromUserId;
    public QuickMessageTask(DataCallback listener, String toUserId,String fromUserId) {
        listenerRef = new WeakReference<>(listener);
        this.toUserId = toUserId;
        this.fromUserId = fromUserId;
    }

    @Override
    protected Boolean doInBackground(String... p) throws JSONException {
        // Becomes true only when errno is 0 and "data" is present. Every other path, including a
        // JSONException, reports false.
        boolean result = false;
        HttpNet.HttpResult httpResult = ApiClient.getQuickMessage(fromUserId,toUserId);
        if (httpResult.success && httpResult.code == 200 && !StringUtils.isEmpty(httpResult.body)) {
            String body = httpResult.body;
            try {
                JSONObject jsonObject = AppPrefs.parseJsonObject(body,false);
                if (jsonObject != null){
                     if(jsonObject.has("errno")){
                       int errno = jsonObject.getInt("errno");
                        if (errno==0&&jsonObject.has("data")){
                            // Replaces any earlier quick_message value. A failed fetch leaves the
                            // old value in place.
                            AppPrefs.putString("quick_message",jsonObject.getString("data"));
                            result=true;
                        }
                     }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        HashMap<String, Object> data = CommonUtils.mapOfBoolean("result", result);
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(1, data);
            }
        }
    }
}
