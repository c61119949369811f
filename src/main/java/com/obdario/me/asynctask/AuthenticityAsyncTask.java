/*
 * Sends the name and number given at construction to the authenticity check endpoint on a
 * background thread and returns the parsed AuthenticityResult. The result is null when the request
 * fails, the status is not 200 or the body is empty; the params passed to execute are ignored.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.control.util.TextUtil;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.result.AuthenticityResult;

import org.json.JSONException;

public class AuthenticityAsyncTask extends StrongAsyncTask {
    /**
     * Both fields are set once in the constructor and read only in doInBackground.
     */
    private String authenticityName;
    private String authenticityNumber;

    public AuthenticityAsyncTask(String authenticityName, String authenticityNumber, TaskCallback<AuthenticityResult> callback) {
        super(callback);
        this.authenticityName = authenticityName;
        this.authenticityNumber = authenticityNumber;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        AuthenticityResult authenticityResult = null;
        HttpNet.HttpResult result = ApiClient.checkAuthenticity(authenticityName, authenticityNumber);
        String json = null;
        // A successful transport and HTTP 200 are both required; otherwise json stays null and the
        // empty check below leaves the result null.
        if (result.success == true && result.code == 200) {
            json = result.body;
        }
        if (!TextUtil.isEmpty(json)) {
            authenticityResult = gson.fromJson(json, AuthenticityResult.class);
        }
        return authenticityResult;
    }
}
