/*
 * Sends a claim request for the id in params[0]. It reports whether the claim succeeded to a
 * DataCallback, keyed "result", under the request code given to the constructor. Success requires
 * HTTP 200 plus JsonParser.isSuccess on the body, and every other outcome reports false. Unlike
 * the block-list tasks, any non-null listener receives the result.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;

import org.json.JSONException;

public class ClaimAsyncTask extends AsyncTask {

    private DataCallback listener = null;
    /**
     * The default 7 is always replaced by the only constructor's argument.
     */
    private int requestCode=7;


    public ClaimAsyncTask(DataCallback listener,int code){
        this.listener = listener;
        this.requestCode=code;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        boolean isSuc=false;
        HttpNet.HttpResult result = ApiClient.claim(args[0]);
        if (result.success && result.code == 200) {
            JsonParser  jp = new JsonParser();
            isSuc= jp.isSuccess(result.body);
            // Logged only when the HTTP call succeeded. A failed request returns false without
            // logging.
            AppLogs.log(5, "devuser", "领取是否成功="+isSuc);
            return isSuc;
        }
        return isSuc;
    }

    @Override
    protected void onPostExecute(Object result) {
        Boolean isSuc = (Boolean) result;
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", isSuc);
        if(listener!=null) {
            listener.onResult(requestCode,map);
        }
    }
}
