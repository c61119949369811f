/*
 * Pull-to-refresh listener for a ListView: a pull-down reloads the invite list by calling the
 * owning activity's requestInvitedList, and a pull-up does nothing.
 */
package com.obdario.live.activity;

import android.widget.ListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class InviteRedPaperRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
  final InviteForRedPaperActivity activity;
  InviteRedPaperRefreshListener(InviteForRedPaperActivity activity) {this.activity = activity;}


  @Override
  public void onPullDownRefresh(PullToRefreshBase<ListView> refreshView) {
    activity.requestInvitedList();
  }

  @Override
  public void onPullUpRefresh(PullToRefreshBase<ListView> refreshView) {
  }
}
