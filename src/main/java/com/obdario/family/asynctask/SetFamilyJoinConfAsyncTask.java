/*
 * Saves a family's join settings from four string arguments and parses the reply into a
 * SetFamilyJoinConfBean as the task result. A failed request, a non-200 status, an empty body or
 * malformed JSON gives null.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class SetFamilyJoinConfAsyncTask extends CallbackTask {
    public SetFamilyJoinConfAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        String body = null;
        // Fewer than four arguments throw ArrayIndexOutOfBoundsException here; extra ones are
        // ignored.
        HttpNet.HttpResult httpResult = ApiClient.setFamilyJoinConf(args[0], args[1], args[2], args[3]);
        if (httpResult.success && httpResult.code == 200) {
            body = httpResult.body;
        }

        if (!StringUtils.isNullString(body)) {
            try {
                return (SetFamilyJoinConfAsyncTask.SetFamilyJoinConfBean)this.gson.fromJson(body, SetFamilyJoinConfAsyncTask.SetFamilyJoinConfBean.class);
            } catch (JsonSyntaxException e) {
            }
        }

        return null;
    }

    /**
     * Declares no fields of its own, so only what BaseBean defines is read from the reply; it
     * gives the parse a distinct result type.
     */
    public static class SetFamilyJoinConfBean extends BaseBean {
    }
}
