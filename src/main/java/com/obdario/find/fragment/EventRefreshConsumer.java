/*
 * Reacts to event-bus messages for LiveListFragment. A message of type 1000 scrolls the grid back
 * to the top and starts the pull-to-refresh animation, but only while the fragment is visible and
 * not already loading.
 */
package com.obdario.find.fragment;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;

import io.reactivex.functions.Consumer;

// 对刷新通知的处理
class EventRefreshConsumer implements Consumer {

    private final LiveListFragment fragment;

    EventRefreshConsumer(LiveListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void accept(@NonNull Object o)throws Exception {

        // Other message types are ignored, and the cast assumes every event is an EventMsg.
        if (1000 != ((EventMsg) o).getType()) {
            return;
        }

        Logger.debugWithTag("LiveListFragment", "刷新通知");

        if (!fragment.loading && fragment.visible) {
            Logger.debugWithTag("LiveListFragment", "刷新");
            HeaderGridView gridView = fragment.getListView();
            gridView.smoothScrollToPositionFromTop(0, 0);
            // 下拉动画效果
            fragment.refreshLayout.autoRefresh();
        } else {
            Logger.debugWithTag("LiveListFragment", "不刷新");
        }
    }
}
