/*
 * Receives the AuthenticityResult that ProfilePresenterImpl delivers after an
 * AuthenticityAsyncTask succeeds.
 */
package com.obdario.presenter.profile;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.me.model.result.AuthenticityResult;

public interface AuthenticityView extends BaseView2<ProfilePresenter>{
    void showAuthenticity(AuthenticityResult authenticityResult);
}
