/*
 * Performs a paged fetch through ApiClient.fetchPage in the background and returns the body, or ""
 * on failure, to a strongly held callback. Unlike RequestTask, it does not cache and does not
 * choose between endpoints.
 */
package com.obdario.async;

import android.os.AsyncTask;

import app.text.CommonUtils;
import com.obdario.callback.DataCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.Map;

public class ResultRequestTask extends AsyncTask<String, String, String> {
    private DataCallback callback = null;
    private String index = "";


    public ResultRequestTask(DataCallback callback, String index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    protected String doInBackground(String... strings) {
        String str = null;
        String url = strings[0];
        String kvStr = strings[1];
        String pageInfo = strings[2];
        // Page values that are not numbers are sent as -1.
        int pageIndex = StringUtils.parseIntegerOrMinusOne(strings[3]);
        int pageCount = StringUtils.parseIntegerOrMinusOne(strings[4]);
        String cacheId = strings[5];
        HttpNet.HttpResult result = ApiClient.fetchPage(url, kvStr, pageInfo, Integer.valueOf(pageIndex), Integer.valueOf(pageCount), cacheId);
        boolean success = result.success;
        // Transport failure or any status other than 200 gives a null body, which becomes ""
        // below.
        if (!success || result.code != 200) {
            str = null;
        } else {
            str = result.body;
        }

        if (StringUtils.isNullString(str))
            str = "";
        return str;
    }

    @Override
    protected void onPostExecute(String str) {
        Map resultMap = CommonUtils.hashOf("resultStr", str);
        // The index from construction travels with the result so one callback can serve several
        // requests.
        resultMap.put("getIndex", index);
        if (callback != null)
            callback.onResult(0, resultMap);
    }
}
