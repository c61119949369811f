/*
 * Background task that sends a registration through ApiClient.register with the stored account,
 * user info and int type. It hands back a LoginResultBean parsed from the response, or null when
 * the call fails, returns a non-200 code or has an empty body.
 */
package com.obdario.login.task;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

import base.android.app.util.CollectionUtils;
import app.text.CommonUtils;

/**
 * 注册
 *
 */
public class RegisterTask extends StrongAsyncTask {
    /**
     * Set once in the constructor; the presenter fills account with its type string and type with
     * a sex value.
     */
    private String account;
    private int type;
    private UserInfo userInfo;

    public RegisterTask(String account, int type, UserInfo userInfo, TaskCallback<LoginResultBean> taskCallBack) {
        super(taskCallBack);
        this.account = account;
        this.type = type;
        this.userInfo = userInfo;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        LoginResultBean bean = null;

        HttpNet.HttpResult result = ApiClient.register(account, userInfo, type);
        String responseBody = null;
        if (result.success && result.code == 200) {
            responseBody = result.body;
        }

        if (CollectionUtils.isNotEmpty(responseBody)) {
            bean = (LoginResultBean) CommonUtils.parseCached(responseBody, LoginResultBean.class);
        }

        return bean;
    }

}
