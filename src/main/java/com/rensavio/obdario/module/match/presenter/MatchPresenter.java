/*
 * Presenter type for the match screen, adding nothing to BasePresenter.
 */
package com.rensavio.obdario.module.match.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface MatchPresenter extends BasePresenter {
}
