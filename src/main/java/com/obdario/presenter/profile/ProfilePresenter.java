/*
 * Presenter type for the profile views; adds nothing to BasePresenter.
 */
package com.obdario.presenter.profile;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface ProfilePresenter extends BasePresenter {
}
