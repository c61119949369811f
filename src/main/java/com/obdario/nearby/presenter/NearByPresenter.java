/*
 * Presenter type shared by the nearby views; it adds nothing to BasePresenter.
 */
package com.obdario.nearby.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface NearByPresenter extends BasePresenter {

}
