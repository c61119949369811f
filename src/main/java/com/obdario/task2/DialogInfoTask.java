/*
 * Fetches dialog information for a type string and hands it to a DataCallback under code 1, parsed
 * into a DialogInfo with Gson. runInBackground keeps the type in a field so onResult can return it
 * next to the result. A failed request, a missing errno or a JSON error yields null instead of a
 * DialogInfo.
 */
package com.obdario.task2;

import com.google.gson.Gson;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.live.entity.DialogInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogInfoTask extends AsyncTask {
    private DataCallback listener = null;
    private String type = "";

    @Override
    protected void onCancel() {
    }

    public DialogInfoTask(DataCallback dataCallback) {
        this.listener = dataCallback;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        String[] strArr = (String[]) objArr;
        // Kept so onResult can report which type the result belongs to.
        this.type = strArr[0];
        HttpNet.HttpResult result = ApiClient.getDialogInfo(strArr[0]);
        if (!result.success || result.code != 200) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(result.body);
            // Only the presence of errno is checked, not its value, so the object under "info" is
            // parsed even when errno is non-zero; a missing "info" throws and ends in null.
            if (!jSONObject.has("errno")) {
                return null;
            }
            DialogInfo dialogInfo = (DialogInfo) new Gson().fromJson(jSONObject.getJSONObject("info").toString(), DialogInfo.class);
            return dialogInfo;
        } catch (JSONException unused) {
            return null;
        }
    }

    @Override
    protected void onResult(Object obj) {
        // May be null, so the "dialogInfo" entry the callback receives can be null.
        DialogInfo dialogInfo = (DialogInfo) obj;
        HashMap hashMap = new HashMap();
        hashMap.put("dialogInfo", dialogInfo);
        hashMap.put("type", this.type);
        this.listener.onResult(1, hashMap);
    }
}
