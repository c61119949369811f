/*
 * Runnable posted by FamilyAtMeActivity.scheduleRefreshDone that sets the list's shared static
 * refresh state to 2, labels the list with the current time through formatTime, calls h() on it
 * and turns pulling off again.
 */
package com.obdario.family.activity;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;

class RefreshDoneTask implements Runnable {
    final FamilyAtMeActivity activity;

    RefreshDoneTask(FamilyAtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PullToRefreshListView.refreshState = 2;
        String label = activity.formatTime(System.currentTimeMillis());
        activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        activity.listView.h();
        activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
}
