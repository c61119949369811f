/*
 * Presenter type shared by the sign-up views; adds nothing beyond BasePresenter.
 */
package com.obdario.login.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface RegisterPresenter extends BasePresenter {
}
