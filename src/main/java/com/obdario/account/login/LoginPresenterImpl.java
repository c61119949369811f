/*
 * Sends the one-tap login token, process id and authcode to the server on a new thread, turns the
 * reply into either a UserLoginInfo or a NetError, and posts that outcome to the view on the main
 * looper. On success saveLogin writes the account into preferences, UserConfig,
 * DorrerelInterface.loginSip and the local login table before the view hears of it. The
 * constructor hands itself to the view, so the view has its presenter from construction on.
 */
package com.obdario.account.login;

import android.os.Handler;
import android.os.Looper;

import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.blacklist.dao.UserLoginBiz;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

import org.json.JSONObject;

/**
 * 一键登录：把一键登录 SDK 给的 token 交给服务器换取账号，成功后像其他登录方式一样保存登录信息，
 * 结果在主线程交给页面。
 */
public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private final LoginContract.LoginView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void oneLogin(final String token, final String processId, final String authcode) {
        // post returns its result directly, so the request runs off the main thread; each oneLogin
        // call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpNet.ParamList params = new HttpNet.ParamList();
                params.add("token", token);
                params.add("process_id", processId);
                params.add("authcode", authcode);
                deliver(new HttpNet().post(ApiClient.url(null, "user", "/one_login.php"), params));
            }
        }).start();
    }

    private void deliver(HttpNet.HttpResult result) {
        UserLoginInfo info = null;
        NetError error = null;
        // A null result, a failed or non-200 response, or an empty body skips JSON parsing; the
        // code is -1 for a null result, else the HTTP code, with the message 网络异常.
        if (result == null || !result.success || result.code != 200 || result.body == null || result.body.length() == 0) {
            error = new NetError(result == null ? -1 : result.code, "网络异常", null);
        } else {
            try {
                JSONObject json = new JSONObject(result.body);
                int errno = json.optInt("errno", -1);
                String content = json.optString("content");
                String userid = json.optString("userid");
                String token = json.optString("token");
                // errno defaults to -1 when absent, so a reply without it fails with -1; errno 0
                // with an empty or missing userid or token fails with -2, e.g.
                // {"errno":0,"userid":"5"} gives -2.
                if (errno != 0) {
                    error = new NetError(errno, content, result.body);
                } else if (userid.length() == 0 || token.length() == 0) {
                    error = new NetError(-2, content, result.body);
                } else {
                    info = saveLogin(json, userid, token, content);
                }
            } catch (Exception e) {
                error = new NetError(-2, "网络异常", result.body);
            }
        }
        final UserLoginInfo loginInfo = info;
        final NetError loginError = error;
        // The view is touched only on the main thread; loginInfo is null exactly when loginError
        // is not.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loginError != null) {
                    view.onLoginFailed(loginError);
                } else {
                    view.onLoginSuccess(loginInfo);
                }
            }
        });
    }

    /**
     * Builds UserLoginInfo from the reply, then writes it out in order; isGirl is true for every
     * gender except "1", so a missing gender also counts as true.
     */
    private UserLoginInfo saveLogin(JSONObject json, String userid, String token, String content) {
        String isblank = json.optString("isblank", "0");
        String gender = json.optString("gender");
        UserLoginInfo info = new UserLoginInfo();
        info.setErrno(0);
        info.setContent(content);
        info.setUserCountry("");
        info.setLoginUserName(json.optString("username"));
        info.setUserPassword(json.optString("password"));
        info.setUserid(userid);
        info.setToken(token);
        info.setGender(gender);
        info.setAvatar(json.optString("avatar"));
        info.setIsblank(isblank);
        AppPrefs.putBoolean("isGirl", !"1".equals(gender));
        // commit writes synchronously, which is fine here because this runs on the background
        // thread.
        ApplicationBase.defaultPrefs.edit().putInt("isblank", Integer.parseInt(isblank)).commit();
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setArea", "", "setUserName", info.getLoginUserName(), "setPassword", info.getUserPassword());
        // The global login info is set before the login table is written, so it holds the new
        // account even if a later step throws.
        ApplicationBase.userLoginInfo = info;
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", userid);
        UserConfig.getInstance().setUserId(userid);
        UserConfig.getInstance().setUserToken(token);
        DorrerelInterface.loginSip(info.getLoginUserName(), token, userid);
        UserLoginBiz userLoginBiz = new UserLoginBiz();
        // A userid already in the login table is updated instead of inserted a second time.
        if (userLoginBiz.hasSavedUser(userid)) {
            userLoginBiz.updateLoginInfo(info);
        } else {
            userLoginBiz.saveLoginInfo(info);
        }
        return info;
    }
}
