/*
 * View contract for the profile step, told when registration succeeds.
 */
package com.obdario.login.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;

public interface ProfileView extends BaseView<RegisterPresenter> {

    void onSuccess();

}
