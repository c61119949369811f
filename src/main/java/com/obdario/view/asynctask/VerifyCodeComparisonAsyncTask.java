/*
 * Checks a phone verification code on the server on a background thread using four execute
 * strings. The reply is parsed into a VerifyCodeComparisonBean, or the task returns null.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 校验手机号验证码
 */
public class VerifyCodeComparisonAsyncTask extends CallbackTask {

    public VerifyCodeComparisonAsyncTask(AsyncTaskCallback callback){
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        VerifyCodeComparisonBean bean = null;
        String type, vcImgKey, vcCode, vcUserMobile;
        // Fewer than four strings skip the request and return null.
        if (param.length > 3) {
            vcImgKey = param[0];
            vcCode = param[1];
            vcUserMobile = param[2];
            // Type is the fourth argument, even though it is declared first, after the image key,
            // code and mobile.
            type = (param[3]);
            HttpNet.HttpResult result = ApiClient.verifyCodeComparison(vcImgKey, vcCode, vcUserMobile, type);
            // A failed request or a non-200 code gives a null string, so no bean is built.
            String jsonString = (result.success && result.code == 200) ? result.body : null;
            if (!StringUtils.isNullString(jsonString)) {
                bean = gson.fromJson(jsonString, VerifyCodeComparisonBean.class);
            }
        }
        return bean;
    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * Declares no fields of its own; Gson fills the inherited BaseBean fields.
     */
    public static class VerifyCodeComparisonBean extends BaseBean implements Serializable {

    }
}
