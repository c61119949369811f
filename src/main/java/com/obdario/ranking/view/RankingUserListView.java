/*
 * Screen contract for showing a ranking page loaded by RankingPresenterImpl.loadRankingList, along
 * with network errors.
 */
package com.obdario.ranking.view;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;

import java.util.List;

public interface RankingUserListView extends BaseView2<RankingPresenter> {
    void showUserList(String kind, List users);
}
