/*
 * OkHttp callback that reports a verification-code request to LoginEnterCodeActivity. The body is
 * read on OkHttp's thread into the activity's shared responseBody field. A UI-thread runnable then
 * checks it with HttpNet.verifyResponse, parses it and acts on errno. errno 0 logs in with the
 * returned password, 301 reopens LoginActivity for this user, and any other errno shows the
 * server's content.
 */
package com.obdario.login.activity;

import android.content.Intent;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.helper.AppHelper;
import com.obdario.http.HttpNet;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class VerifyCodeCallback implements Callback {
    final LoginEnterCodeActivity codeActivity;
    VerifyCodeCallback(LoginEnterCodeActivity codeActivity) {
        this.codeActivity = codeActivity;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // Failure callbacks arrive off the main thread, so dismissing progress and showing the
        // toast are posted to the UI thread.
        codeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                codeActivity.dismissProgress();
                ToastUtil.show("网络异常");
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // The body is read here, not in the runnable, because string() does blocking I/O and can
        // be consumed only once; a null response or body becomes an empty string.
        codeActivity.responseBody = response != null && response.body() != null ? response.body().string() : "";

        codeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    codeActivity.responseBody = HttpNet.verifyResponse(codeActivity.responseBody);
                    if (StringHelper.isNotEmpty(codeActivity.responseBody)) {
                        JSONObject object = AppHelper.parseJson(codeActivity.responseBody, false);
                        if (object != null) {
                            // A missing errno reads as -1 and goes to the error branch.
                            int errno = AppHelper.optIntValue(object, "errno", -1);
                            if (0 == errno) {
                                // getString throws if the password key is absent, and that
                                // exception is caught below and logged.
                                codeActivity.loginWithPassword(object.getString("password"));
                            } else {
                                codeActivity.dismissProgress();
                                if (301 == errno) {
                                    Intent intent = new Intent(codeActivity, LoginActivity.class);
                                    intent.putExtra("userName", codeActivity.username);
                                    intent.putExtra("fromSmsCode", true);
                                    codeActivity.startActivity(intent);
                                    codeActivity.finish();
                                } else {
                                    ToastUtil.show(AppHelper.optStringValue(object, "content"));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            }
        });
    }
}
