/*
 * ObdarioFriendFragment posts this runnable 200 ms later when a load is already in progress; it
 * sets the static refreshState to 2, calls the list view's h(), then allows pulling from both
 * ends.
 */
package com.obdario.family.fragment;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;

 class FriendRefreshTask implements Runnable {

    final ObdarioFriendFragment fragment;

    FriendRefreshTask(ObdarioFriendFragment moshengfriendfragment) {
        fragment = moshengfriendfragment;
    }

    public void run() {
        PullToRefreshListView.refreshState = 2;
        fragment.listView.h();
        fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
    }
}
