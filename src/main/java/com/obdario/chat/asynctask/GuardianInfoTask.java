/*
 * Builds the userId and role query from the constructor's values, sends it as a GET in the
 * background, parses the body into GuardianInfoResult with Gson, then picks the success or error
 * callback on the main thread.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AscTaskCallback;

/**
 * Loads the guard information of a user (live /guardian_info.php) for the given guard role. errno 0 goes to
 * doAfterAscTaskSuccess; any other answer, or a failed request, to doAfterAscTaskError with the
 * server's code and text and the parsed answer attached.
 */
public class GuardianInfoTask extends AsyncTask<String, Void, GuardianInfoResult> {
    private final AscTaskCallback<GuardianInfoResult> callback;
    private final String userId;
    private final String guardRole;
    /**
     * Stays -1 unless the HTTP request itself fails, so a parse failure reports -1.
     */
    private int failCode = -1;

    public GuardianInfoTask(AscTaskCallback<GuardianInfoResult> callback, String userId, String guardRole) {
        this.callback = callback;
        this.userId = userId;
        this.guardRole = guardRole;
    }

    public void executeTask(String[] params) {
        execute(params);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the request starts.
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected GuardianInfoResult doInBackground(String... p) {
        HttpNet.ParamList params = new HttpNet.ParamList();
        params.add("userId", userId);
        params.add("role", guardRole);
        HttpNet.HttpResult result = new HttpNet().get(ApiClient.url(null, "live", "/guardian_info.php"), params);
        // An empty body counts as a failed request, the same as an error status.
        if (!result.success || result.code != 200 || result.body == null || result.body.length() == 0) {
            failCode = result.code;
            return null;
        }
        try {
            return new Gson().fromJson(result.body, GuardianInfoResult.class);
        } catch (Exception e) {
            // Malformed JSON yields null, which onPostExecute turns into an error carrying
            // failCode.
            return null;
        }
    }

    @Override
    protected void onPostExecute(GuardianInfoResult result) {
        if (callback == null) {
            return;
        }
        // Example: errno 0 calls success; errno 5 with content "x" gives NetError(5, "x", result);
        // a null result gives NetError(failCode, "", null).
        if (result != null && result.getErrno() == 0) {
            callback.doAfterAscTaskSuccess(result);
        } else if (result != null) {
            callback.doAfterAscTaskError(new NetError(result.getErrno(), result.getContent(), result));
        } else {
            callback.doAfterAscTaskError(new NetError(failCode, "", null));
        }
    }
}
