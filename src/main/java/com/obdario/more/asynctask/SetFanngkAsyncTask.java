/*
 * Sends args[0] and args[1] to ApiClient.setFanngk and passes the raw response body, unparsed, to
 * the listener. The listener must be a SetFanngkActivity, and it receives request code 1 under
 * "result". A failed request or non-200 code delivers null as the value.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.view.activity.SetFanngkActivity;

import java.util.HashMap;

import org.json.JSONException;

public class SetFanngkAsyncTask  extends AsyncTask {



    private DataCallback listener = null;

    public SetFanngkAsyncTask(DataCallback listener){
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        String comment = null;
        // At least two string arguments are required. Fewer throws ArrayIndexOutOfBoundsException.
        HttpNet.HttpResult result = ApiClient.setFanngk(args[0], args[1]);
        if (result.success && result.code == 200) {
            comment = result.body;
        }
        return comment;
    }

    @Override
    protected void onPostExecute(Object result) {
        String smsCode = (String) result;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", smsCode);
        // Listeners of any other type receive nothing.
        if(listener!=null && listener instanceof SetFanngkActivity) {
            listener.onResult(1,hashMap);
        }
    }
}
