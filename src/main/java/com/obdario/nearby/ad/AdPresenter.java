/*
 * Presenter contract for the ad screen; adds nothing to BasePresenter.
 */
package com.obdario.nearby.ad;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface AdPresenter extends BasePresenter{

}
