/*
 * Bridges SmartRefreshLayout's combined refresh and load-more callback to the RefreshListener set
 * on a RensaVioRefreshView. The listener is read from the view on every event, so setting or
 * replacing it later takes effect without re-registering this adapter.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * @ClassName RefreshListenerAdapter
 * @Description  此类实现了刷新与加载更多两个监听，并转发给 RensaVioRefreshView 的 RefreshListener。
 */
 class RefreshListenerAdapter implements OnRefreshLoadMoreListener {
    final RensaVioRefreshView view;

    RefreshListenerAdapter(RensaVioRefreshView view) {
        this.view = view;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshKernel) {
        //如果具备加载更多的回调事件，则触发该方法
        if (view.getRefreshListener() != null) {
            // The cast assumes the RefreshLayout passed in is also a View. When no listener is
            // set, the event is dropped.
            view.getRefreshListener().onLoadMore((View) refreshKernel);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshKernel) {
        //如果具备刷新的回调事件，则触发该方法
        if (view.getRefreshListener() != null) {
            view.getRefreshListener().onRefresh((View) refreshKernel);
        }
    }
}
