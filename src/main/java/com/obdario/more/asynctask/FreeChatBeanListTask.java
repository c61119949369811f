/*
 * Fetches a list for a date position string and hands it to the callback under the request type
 * the caller chose. doInBackground starts from an empty list and replaces it with
 * parseFreeChatList's output only when the call succeeds with code 200 and a body. onPostExecute
 * wraps whatever list it gets under "result".
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FreeChatBeanListTask extends AsyncTask {
    private DataCallback callback;
    /**
     * The default of 4 is overwritten by the constructor shown.
     */
    private int requestType = 4;

    public FreeChatBeanListTask(DataCallback callback, int requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }


    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpNet.HttpResult result = null;
        List data = new ArrayList<>();
        // The date position is the first parameter; the other entries are ignored, but all of them
        // must be Strings for the copy.
        String datepos = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        result = ApiClient.getFreeChatBeanList(datepos);
        if (result.success && result.code == 200 && result.body != null) {
            JsonParser parser = new JsonParser();
            data = parser.parseFreeChatList(result.body);
            AppLogs.log(5,"zhangsan", "免费赚聊豆列表为=" + data);
            AppLogs.log(5,"zhangsan", "免费赚聊豆列表为=" + data.size());
        }
        return data;
    }

    @Override
    protected void onPostExecute(Object obj) {
        List data = (List) obj;
        Map<String, Object> map = new HashMap<String, Object>();
        // On failure the map still carries the empty list, so the callback sees the same shape as
        // for a successful response that parsed to no entries.
        map.put("result", data);

        if (callback != null) {
            callback.onResult(requestType, map);
        }
    }
}
