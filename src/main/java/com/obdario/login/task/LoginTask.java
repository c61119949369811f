/*
 * Background task that exchanges a ticket for login info by calling ApiClient.login. It returns a
 * LoginResultBean parsed from the response only when the call succeeded with HTTP 200 and a
 * non-empty body; otherwise it returns null.
 */
package com.obdario.login.task;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.login.data.bean.LoginResultBean;

import org.json.JSONException;

import base.android.app.util.CollectionUtils;
import app.text.CommonUtils;

/**
 * 获取登录信息
 *
 */
public class LoginTask extends StrongAsyncTask {

    private String ticket;

    public LoginTask(String ticket, TaskCallback<LoginResultBean> taskCallBack) {
        super(taskCallBack);
        this.ticket = ticket;

    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        LoginResultBean bean = null;

        HttpNet.HttpResult result = ApiClient.login(ticket);
        String responseBody = null;
        // Both the success flag and a 200 code are required; any other outcome leaves the body
        // unread, so the task yields null.
        if (result.success && result.code == 200) {
            responseBody = result.body;
        }

        if (CollectionUtils.isNotEmpty(responseBody)) {
            bean = (LoginResultBean) CommonUtils.parseCached(responseBody, LoginResultBean.class);

        }

        return bean;
    }
}
