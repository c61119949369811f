/*
 * Submits the area code, mobile, verify code and password given at construction to the set-mobile
 * endpoint on a background thread. On errno 0 it stores the mobile, encrypted with
 * serverCrptyEncrypt, in the application's user info. It returns the parsed SetMobileBean, or
 * null.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.view.model.bean.SetMobileBean;
import com.dorrerel.http.MyCrpty;

import org.json.JSONException;

/**
 * 设置手机号
 */
public class SetMobileAsyncTask extends CallbackTask {

    /**
     * The "" defaults are overwritten by the constructor, so a null argument stays null.
     */
    private String areaCode = "";
    private String mobile = "";
    private String verifyCode = "";
    private String password = "";

    public SetMobileAsyncTask(AsyncTaskCallback callback, String areaCode, String mobile, String verifyCode, String password){
        super(callback);
        this.areaCode = areaCode;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        HttpNet.HttpResult result = ApiClient.setMobile(areaCode, mobile, verifyCode, password);
        String jsonString = (result.success && result.code == 200) ? result.body : null;
        SetMobileBean info = null;
        if (!StringUtils.isNullString(jsonString)) {
            info = gson.fromJson(jsonString, SetMobileBean.class);
            // Only errno 0 updates the stored user info. The mobile field is overwritten with its
            // encrypted form, so after a success this task no longer holds the plain number.
            if (info != null && info.getErrno() == 0) {
                mobile = MyCrpty.serverCrptyEncrypt(mobile, "YOUR_CRYPTO_KEY");
                ApplicationBase.getUserInfo().setMobile(mobile);
            }
        }
        return info;
    }

    @Override
    protected void onPreExecute() {

    }
}
