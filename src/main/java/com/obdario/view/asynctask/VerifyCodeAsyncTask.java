/*
 * Requests a verification code on a background thread using four execute strings and parses the
 * reply into a VerifycodeBean, or returns null.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.view.model.bean.VerifycodeBean;

import org.json.JSONException;

/**
 * 获取验证码
 */
public class VerifyCodeAsyncTask extends CallbackTask {

    public VerifyCodeAsyncTask(AsyncTaskCallback callback){
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        VerifycodeBean bean = null;
        String verifycodeKey, imgCode, type, verifyVoiceType;
        // Fewer than four strings skip the request. The order is key, image code, type, then voice
        // type.
        if (param.length > 3) {
            verifycodeKey = param[0];
            imgCode = param[1];
            type = param[2];
            verifyVoiceType = param[3];
            HttpNet.HttpResult result = ApiClient.getVerifyCode(verifycodeKey, imgCode, type, verifyVoiceType);
            // A failed request or a non-200 code gives a null string, so no bean is parsed.
            String jsonString = (result.success && result.code == 200) ? result.body : null;
            if (!StringUtils.isNullString(jsonString)) {
                bean = gson.fromJson(jsonString, VerifycodeBean.class);
            }
        }
        return bean;
    }

    @Override
    protected void onPreExecute() {

    }
}
