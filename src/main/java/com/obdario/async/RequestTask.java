/*
 * Runs a paged GET-style request off the main thread and returns the body to a weakly held
 * callback. It caches the first page of a response, either in a per-user bean store or in the
 * friend table.
 */
package com.obdario.async;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.text.CommonUtils;
import com.obdario.callback.DataCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.FriendDao;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.Map;

public class RequestTask extends AsyncTask<String, String, String> {

    /**
     * Weak reference, so a pending task does not keep the callback alive; if it has been
     * collected, the result is dropped.
     */
    private WeakReference<DataCallback> callbackRef;
    private String index = "";

    public RequestTask(DataCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public RequestTask(DataCallback callback, String index) {
        this.callbackRef = new WeakReference<>(callback);
        this.index = index;
    }

    @Override
    protected String doInBackground(String... strings) {
        String response;
        // The caller must pass at least six strings: url, kvStr, pageInfo, pageIndex, pageCount
        // and cacheId.
        String url = strings[0];
        String kvStr = strings[1];
        String pageInfo = strings[2];
        // Non-numeric page values become -1.
        int pageIndex = StringUtils.parseIntegerOrMinusOne(strings[3]);
        int pageCount = StringUtils.parseIntegerOrMinusOne(strings[4]);
        String cacheId = strings[5];
        HttpNet.HttpResult result;
        // An empty url goes through fetchPage; otherwise fetchPageByKey is used.
        if (StringUtils.isNullString(url)) {
            result = ApiClient.fetchPage(url, kvStr, pageInfo, Integer.valueOf(pageIndex), Integer.valueOf(pageCount), cacheId);
        } else {
            result = ApiClient.fetchPageByKey(url, kvStr, pageInfo, Integer.valueOf(pageIndex), Integer.valueOf(pageCount), cacheId);
        }
        boolean success = result.success;
        if (success && result.code == 200) {
            response = result.body;
        } else {
            response = null;
        }
        // Failures and empty bodies are both reported as "".
        if (StringUtils.isNullString(response)) {
            return "";
        } else {
            // store the response of the first page
            if (!TextUtils.isEmpty(url) && pageIndex <= 0) {
                if (!TextUtils.isEmpty(kvStr)) {
                    // The key is built from kvStr, "_" and the current user id.
                    CommonUtils.loadOtherBean(ApplicationBase.instance, "userid")
                            .put(CommonUtils.newBuilderTwo(kvStr, "_").append(ApplicationBase.getUserInfo().getUserid()).toString(), response);
                } else {
                    // Without kvStr, the response is saved against the url in the friend table.
                    FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateFriendStatus(url, response);
                }
            }
            return response;
        }
    }

    @Override
    protected void onPostExecute(String str) {
        Map resultMap = CommonUtils.hashOf("resultStr", str);
        // The index given at construction is echoed back so the caller can tell which request
        // answered.
        resultMap.put("getIndex", index);
        if(callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onResult(0, resultMap);
        }
    }
}
