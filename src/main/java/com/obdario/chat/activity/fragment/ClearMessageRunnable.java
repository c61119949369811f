/*
 * Wraps one filter-clear result so it can be posted as a task. When the task runs, it passes the
 * stored bean unchanged to the fragment's handleClearIntimacy.
 */
package com.obdario.chat.activity.fragment;

import com.obdario.me.asynctask.FilterClearMessageListAsyncTask;

/**
 * Hands the filter-clear result to the RecentMsgFragment, off the UI thread.
 */
class ClearMessageRunnable implements Runnable {
    final RecentMsgFragment fragment;
    final FilterClearMessageListAsyncTask.FilterClearMessageBean bean;

    ClearMessageRunnable(RecentMsgFragment fragment,
            FilterClearMessageListAsyncTask.FilterClearMessageBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void run() {
        fragment.handleClearIntimacy(bean);
    }
}
