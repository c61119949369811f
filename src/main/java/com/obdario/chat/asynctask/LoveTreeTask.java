package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import base.android.common.util.CollectionUtils;
import app.text.CommonUtils;

import org.json.JSONException;

/**
 * Fetches love tree data for userId; its button goes with the inherited errorInfo to onError2
 * when the server refuses.
 */
public class LoveTreeTask extends StrongAsyncTask<String, Integer, LoveTreeResult> {

    private String userId;

    public LoveTreeTask(String userId,TaskCallback<LoveTreeResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected LoveTreeResult doInBackground(String... p) throws JSONException {
        HttpNet.HttpResult httpResult = ApiClient.getLoveTree(userId);
        String result = null;
        if (httpResult.success && httpResult.code == 200) {
            result = httpResult.body;
        }

        LoveTreeResult loveTreeResult = null;
        if (CollectionUtils.isNotEmpty(result)) {
            loveTreeResult = (LoveTreeResult) CommonUtils.parseCached(result, LoveTreeResult.class);

           // The button rides on the error info, so a refused request (errno 3000) hands it to
           // the callback's onError2.
           errorInfo.setData(loveTreeResult.button);
        }
        return loveTreeResult;
    }
}
