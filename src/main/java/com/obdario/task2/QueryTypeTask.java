/*
 * Queries by a type and an optional second string through ApiClient.queryType. The body, with the
 * type echoed under "type", goes to a DataCallback under the code set at construction. A failed
 * request or non-200 status gives an empty body string, and a negative code suppresses the
 * callback.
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

public class QueryTypeTask extends AsyncTask {
    private DataCallback listener = null;
    private int callbackType = -1;
    private String type = "";

    public QueryTypeTask(DataCallback dataCallback, int i) {
        this.listener = dataCallback;
        this.callbackType = i;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        String[] strArr = (String[]) objArr;
        // Stored so onResult can report which type this answer is for.
        this.type = strArr[0];
        // Example: the array {"a"} queries ("a", ""), while {"a", "b"} queries ("a", "b").
        String str = strArr.length > 1 ? strArr[1] : "";
        HttpNet.HttpResult result = ApiClient.queryType(this.type, str);
        String str2 = "";
        if (result.success && result.code == 200) {
            str2 = result.body;
        }
        return StringUtils.isNullString(str2) ? "" : str2;
    }

    @Override
    protected void onResult(Object obj) {
        Map hashOf = CommonUtils.hashOf("resultStr", (String) obj);
        hashOf.put("type", this.type);
        DataCallback dataCallback = this.listener;
        if (dataCallback != null) {
            int i = this.callbackType;
            if (i > -1) {
                dataCallback.onResult(i, hashOf);
            }
        }
    }
}
