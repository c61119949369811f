/*
 * The one-tap login screen and its presenter: the presenter registers itself through setPresenter,
 * then reports each login through onLoginSuccess or onLoginFailed.
 */
package com.obdario.account.login;

import com.obdario.user.model.UserLoginInfo;
import com.rensavio.android.sdk.net.NetError;

/**
 * 一键登录页与其 presenter 之间的约定。
 */
public interface LoginContract {

    interface LoginView {
        void setPresenter(LoginPresenter presenter);

        void onLoginSuccess(UserLoginInfo loginUserInfo);

        void onLoginFailed(NetError error);
    }

    interface LoginPresenter {
        /** 用一键登录 SDK 取到的 token 登录 */
        void oneLogin(String token, String processId, String authcode);
    }
}
