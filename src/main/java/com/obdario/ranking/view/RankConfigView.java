/*
 * Screen contract for being told that ranking configuration loading has finished.
 */
package com.obdario.ranking.view;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;

public interface RankConfigView extends BaseView2<RankingPresenter> {
    /**
     * Called for every result the listener reports. It carries no success flag, so the screen has
     * to check the stored settings.
     */
    void onConfigLoaded();
}
