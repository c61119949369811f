/*
 * Marker presenter type that ranking views bind to, with no extra methods.
 */
package com.obdario.ranking.view;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface RankingPresenter extends BasePresenter {

}
