/*
 * View contract for the final sign-up step, told when registration succeeds.
 */
package com.obdario.login.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;

public interface SuccessView extends BaseView<RegisterPresenter> {

    void onSuccess();
}
