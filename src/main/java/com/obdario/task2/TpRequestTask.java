/*
 * Sends a request with a string and an integer tp through ApiClient.requestTp. It forwards the
 * body, with tp added under "tp", to a DataCallback under code 102. A failed request or non-200
 * status becomes an empty body string.
 */
package com.obdario.task2;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import app.text.CommonUtils;

import java.util.Map;

import org.json.JSONException;

public class TpRequestTask extends AsyncTask {
    private DataCallback listener = null;
    private int tp;

    @Override
    protected void onCancel() {
    }

    public TpRequestTask(DataCallback dataCallback) {
        this.listener = dataCallback;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        String[] strArr = (String[]) objArr;
        String str = strArr[0];
        // Parsed and stored before the request so onResult can report it; e.g. the arguments {"x",
        // "3"} send tp 3, and the map carries 3 as an Integer. Non-numeric text throws
        // NumberFormatException before any request is made.
        this.tp = Integer.parseInt(strArr[1]);
        HttpNet.HttpResult result = ApiClient.requestTp(str, this.tp);
        String str2 = "";
        if (result.success && result.code == 200) {
            str2 = result.body;
        }
        return StringUtils.isNullString(str2) ? "" : str2;
    }

    @Override
    protected void onResult(Object obj) {
        Map hashOf = CommonUtils.hashOf("resultStr", (String) obj);
        hashOf.put("tp", Integer.valueOf(this.tp));
        DataCallback dataCallback = this.listener;
        if (dataCallback != null) {
            // Uses the same code 102 as JoinLiveRoomTask; only the extra "tp" key sets this map
            // apart.
            dataCallback.onResult(102, hashOf);
        }
    }
}
