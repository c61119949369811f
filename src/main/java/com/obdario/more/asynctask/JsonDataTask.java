/*
 * Fetches JSON for a target user id and passes the response's "data" object to the callback under
 * the caller's request type. doInBackground returns null when the HTTP call fails. It returns an
 * empty JSONObject when the body is blank, unparseable, or lacks errno 0 together with data, and
 * the inner data object otherwise. onPostExecute puts whichever value it got under "result".
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataTask extends AsyncTask {

    private DataCallback callback;
    private int requestType = 0;

    public JsonDataTask(DataCallback callback, int type) {
        this.callback = callback;
        this.requestType = type;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String toUserid = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        HttpNet.HttpResult result = ApiClient.getJsonData(toUserid);
        if (result.success && result.code==200 && result.body != null) {
            String data = result.body;
            // Starting from an empty object means a parse error or an error code still yields a
            // non-null result; only an HTTP failure yields null.
            JSONObject jobj = new JSONObject();
            try {
                if (!StringUtils.isNullString(data)) {
                    JSONObject dataObj = new JSONObject(data);
                    // For example, {"errno":0,"data":{...}} yields the inner object, while
                    // {"errno":1}, or errno 0 with no data, yields {}. A non-numeric errno makes
                    // getInt throw, which the catch below absorbs.
                    if (dataObj.has("errno")&&dataObj.getInt("errno")==0&&dataObj.has("data")) {
                        jobj = dataObj.getJSONObject("data");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jobj;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        JSONObject jobj = (JSONObject) obj;
        Map<String, Object> map = new HashMap<String, Object>();
        // The value under "result" can be null, when the HTTP call failed, or an empty object.
        map.put("result", jobj);

        if (callback != null) {
            callback.onResult(requestType, map);
        }
    }

}
