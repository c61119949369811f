/*
 * Runs one background request that removes the user id given as the first execute argument from
 * the intimacy blacklist. It returns the parsed response bean, tagged with that user id, or null.
 * It mirrors the add task: the constructor only passes the callback to CallbackTask, and
 * doInBackground does all the work.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.AsyncTaskCallback;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 解除亲密黑名单AsyncTask
 */
public class RevertIntimacyBlackAsyncTaskNew extends CallbackTask{

    public RevertIntimacyBlackAsyncTaskNew(AsyncTaskCallback call) {
        super(call);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        // Every execute argument must be a String, or copyOf throws ArrayStoreException; an empty
        // argument list fails on index 0.
        String userId = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        HttpNet.HttpResult httpResult = ApiClient.revertIntimacyBlack(userId);
        // A transport failure or a non-200 status gives null here, so the task returns null
        // without parsing.
        String json = httpResult.success && httpResult.code == 200 ? httpResult.body : null;

        RevertIntimacyBlackBean result = null;
        if (!StringUtils.isNullString(json)){
            result = gson.fromJson(json, RevertIntimacyBlackBean.class);
            if (result != null) {
                // The requested id is attached so the callback can match the result to the user it
                // concerns.
                result.setUserid(userId);
            }
        }
        return result;
    }

    public static class RevertIntimacyBlackBean extends BaseBean implements Serializable {
        private String userid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

}
