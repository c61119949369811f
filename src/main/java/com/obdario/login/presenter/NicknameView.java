/*
 * View contract for the nickname step: shows a nickname and reports success.
 */
package com.obdario.login.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;

public interface NicknameView extends BaseView<RegisterPresenter> {
    void showNickname(String nickname);


    void onSuccess();
}
