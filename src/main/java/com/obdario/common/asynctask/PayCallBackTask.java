/*
 * Runs one payment-result query in three steps. onPreExecute tells the callback a request is
 * starting, doInBackground calls ApiClient.getPayCallBack and parses the body with Gson, and
 * onPostExecute sorts the outcome into success or error. failCode carries the HTTP status of a
 * failed request from the background thread to onPostExecute.
 */
package com.obdario.common.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.common.entity.PayCallBackBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AscTaskCallback;

/**
 * Asks the server what a payment of the product brought. errno 0 goes to doAfterAscTaskSuccess;
 * any other answer, or a failed request, to doAfterAscTaskError with the server's code and text
 * and the parsed answer attached.
 */
public class PayCallBackTask extends AsyncTask<String, Void, PayCallBackBean> {
    private final String productId;
    private final AscTaskCallback<PayCallBackBean> callback;
    /**
     * Stays -1 when the request succeeded but the body could not be parsed, so that case is
     * reported with code -1.
     */
    private int failCode = -1;

    public PayCallBackTask(String productId, AscTaskCallback<PayCallBackBean> callback) {
        this.productId = productId;
        this.callback = callback;
    }

    public void start() {
        execute();
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected PayCallBackBean doInBackground(String... p) {
        // A null productId is sent as an empty string.
        HttpNet.HttpResult result = ApiClient.getPayCallBack(productId == null ? "" : productId);
        if (!result.success || result.code != 200 || result.body == null || result.body.length() == 0) {
            failCode = result.code;
            return null;
        }
        try {
            return new Gson().fromJson(result.body, PayCallBackBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(PayCallBackBean result) {
        if (callback == null) {
            return;
        }
        if (result != null && result.getErrno() == 0) {
            callback.doAfterAscTaskSuccess(result);
        } else if (result != null) {
            callback.doAfterAscTaskError(new NetError(result.getErrno(), result.getContent(), result));
        } else {
            // Example: an HTTP 500 answer gives NetError(500, "", null).
            callback.doAfterAscTaskError(new NetError(failCode, "", null));
        }
    }
}
