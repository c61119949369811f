/*
 * Sends a live manager choice (user id, remark, hour, tp) and returns the response body to the
 * callback under the caller's resultCode. A failed, non-200 or blank response becomes an empty
 * string before onPostExecute puts it under resultStr.
 */
package com.obdario.task2;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.Map;

import org.json.JSONException;

import app.text.builder.util.CommonUtils;

public class LiveManagerChooseTask extends AsyncTask<String, Void, Object> {
    private DataCallback callback = null;
    /**
     * Chosen by the caller so one callback can tell several of these tasks apart.
     */
    private int resultCode = 0;

    @Override
    protected void onPreExecute() {
    }

    public LiveManagerChooseTask(DataCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    protected Object doInBackground(String... params) throws JSONException {
        String imsg = null;
        // Exactly four params are read, in this order; fewer values throw
        // ArrayIndexOutOfBoundsException.
        String userId = params[0];
        String remark = params[1];
        String hour = params[2];
        String tp = params[3];
        // Logs the four values at level 5 before the request is sent.
        CommonUtils.logIntAppended(CommonUtils.newBuilderQuad("remark:",remark,",hour:",hour,",tp:"),tp,5,"LiveManagerChooseAsyncTask");
        HttpNet.HttpResult httpResult = ApiClient.liveManagerChoose(userId, remark, hour, tp);
        if (httpResult.success && httpResult.code == 200) {
            imsg = httpResult.body;
        }
        if(StringUtils.isNullString(imsg)){
            imsg = "";
        }
        return imsg;
    }

    @Override
    protected void onPostExecute(Object result) {
        Map<String, Object> parames = CommonUtils.hashOf("resultStr", (String)result);
        if (callback != null) {
            callback.onResult(resultCode, parames);
        }
    }

}
