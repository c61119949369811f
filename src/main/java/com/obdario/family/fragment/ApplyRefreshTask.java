/*
 * Runnable that calls the given fragment's list view h() and then limits its pull-to-refresh mode
 * to pulling from the start.
 */
package com.obdario.family.fragment;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

 class ApplyRefreshTask implements Runnable {

    final ApplyFragment fragment;

    ApplyRefreshTask(ApplyFragment applyfragment) {
        fragment = applyfragment;
    }

    public void run() {
        fragment.listView.h();
        fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
