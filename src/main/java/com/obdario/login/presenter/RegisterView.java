/*
 * View contract for the register step; adds nothing beyond the base view.
 */
package com.obdario.login.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;

public interface RegisterView extends BaseView<RegisterPresenter> {

}
