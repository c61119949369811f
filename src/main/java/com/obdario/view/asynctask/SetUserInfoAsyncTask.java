/*
 * Sends the UserInfo passed as the first execute argument to the server on a background thread and
 * parses the reply into a SetUserInfoBean. The listener receives that bean only when it is
 * non-null.
 */
package com.obdario.view.asynctask;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

/**
 * 设置用户信息
 */
public class SetUserInfoAsyncTask extends CallbackTask {

    public SetUserInfoAsyncTask(AsyncTaskCallback callback){
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        Object[] param = params;
        SetUserInfoBean info = null;
        // With no argument, nothing is sent and the result is null.
        if (param.length > 0) {
            // The first argument must be a UserInfo; any other type makes this cast throw
            // ClassCastException.
            HttpNet.HttpResult result = ApiClient.setUserInfo((UserInfo) param[0]);
            String jsonString = (result.success && result.code == 200) ? result.body : null;
            if (!StringUtils.isNullString(jsonString)) {
                info = gson.fromJson(jsonString, SetUserInfoBean.class);
            }
        }
        return info;
    }

    /**
     * Replaces the inherited post-execute step without calling super. A null result reaches no
     * listener, so callers get no callback on failure.
     */
    @Override
    protected void onPostExecute(@NonNull Object o) {
        SetUserInfoBean info = (SetUserInfoBean) o;
        if (listener != null && info != null) {
            listener.doAfterAscTask(info);
        }
    }

    @Override
    protected void onPreExecute() {

    }
}
