/*
 * Sends an image value to the invite avatar verification endpoint and shows the server's content
 * string as a toast. Parsing happens in doInBackground and the toast in onPostExecute. That
 * onPostExecute replaces CallbackTask's version, so the constructor's listener is not called here.
 */
package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class InviteAvatarVerifyTask extends CallbackTask {
    public InviteAvatarVerifyTask(AsyncTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        InviteAvatarVerifyBean inviteAvatarVerifyBean = null;
        // With no params the request is skipped and null is returned, so no toast is shown.
        if (params.length < 1) {
            return inviteAvatarVerifyBean;
        }
        // The first param must be a String, because copying into String[] throws
        // ArrayStoreException otherwise.
        String img = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];


        HttpNet.HttpResult httpResult = ApiClient.requestInviteAvatarVerify(img);
        if (httpResult.success) {
            int code = httpResult.code;
            String body = httpResult.body;
            if (code == 200) {
                if (!StringUtils.isNullString(body)) {
                    inviteAvatarVerifyBean = gson.fromJson(body, InviteAvatarVerifyBean.class);
                }
            }
        }

        return inviteAvatarVerifyBean;
    }

    @Override
    protected void onPostExecute(@NonNull Object result) {
        InviteAvatarVerifyBean inviteAvatarVerifyBean = (InviteAvatarVerifyBean) result;
        if (null != inviteAvatarVerifyBean) {
            ToastUtil.show(inviteAvatarVerifyBean.getContent());
        }
    }

}
