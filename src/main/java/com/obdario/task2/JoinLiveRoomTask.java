/*
 * Sends a join request for a live room with three string arguments, logs the raw body and passes
 * it to a DataCallback under code 102. A failed request or non-200 status becomes an empty string,
 * so the log then shows "result=" with nothing after it.
 */
package com.obdario.task2;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;

import org.json.JSONException;

public class JoinLiveRoomTask extends AsyncTask {
    private DataCallback listener = null;

    public JoinLiveRoomTask(DataCallback dataCallback) {
        this.listener = dataCallback;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        // Needs three strings, given to joinLiveRoom in order.
        String[] strArr = (String[]) objArr;
        HttpNet.HttpResult result = ApiClient.joinLiveRoom(strArr[0], strArr[1], strArr[2]);
        String str = "";
        if (result.success && result.code == 200) {
            str = result.body;
        }
        return StringUtils.isNullString(str) ? "" : str;
    }

    @Override
    protected void onResult(Object obj) {
        String str = (String) obj;
        StringBuilder sb = new StringBuilder();
        sb.append("result=");
        sb.append(str);
        // The log call comes before the listener check, so the result is logged even when there is
        // no listener.
        AppLogs.log(5, "JoinLiveRoomAsynctask", sb.toString());
        HashMap hashMap = new HashMap();
        // Built with a plain HashMap rather than CommonUtils.hashOf, but under the same
        // "resultStr" key.
        hashMap.put("resultStr", str);
        DataCallback dataCallback = this.listener;
        if (dataCallback != null) {
            dataCallback.onResult(102, hashMap);
        }
    }
}
