/*
 * Screen contract for receiving ranking users loaded through RankListTask, along with network
 * errors.
 */
package com.obdario.ranking.view;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.ranking.entity.RankingUserEntity;

import java.util.List;

public interface RankingListView extends BaseView2<RankingPresenter> {
    /**
     * listKind receives the type string that RankingPresenterImpl.loadRankingUsers was given.
     */
    void showRankingUsers(String listKind, List<RankingUserEntity> users);
}
