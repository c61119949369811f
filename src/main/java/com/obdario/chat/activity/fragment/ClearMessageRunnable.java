package com.obdario.chat.activity.fragment;

import com.obdario.me.asynctask.FilterClearMessageListAsyncTask;

/**
 * Posts the filter-clear result back to the enclosing RecentMsgFragment, reached through the outer
 * runnable's this$ chain.
 */
class ClearMessageRunnable implements Runnable {
    final RecentMsgFragment$ClearTask$ClearListener$ClearRunnable outerRunnable;
    final FilterClearMessageListAsyncTask.FilterClearMessageBean bean;

    ClearMessageRunnable(RecentMsgFragment$ClearTask$ClearListener$ClearRunnable outerRunnable,
            FilterClearMessageListAsyncTask.FilterClearMessageBean bean) {
        this.outerRunnable = outerRunnable;
        this.bean = bean;
    }

    @Override
    public void run() {
        RecentMsgFragment.access$9400(outerRunnable.this$2.this$1.this$0, bean);
    }
}
