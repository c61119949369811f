/*
 * Answers load-more gestures, not pull-to-refresh, by calling the fragment's requestFamilyList; it
 * holds a fragment rather than a layout and resets no paging state.
 */
package com.obdario.chatroom.entity.binder;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class FamilyListRefreshListener implements OnLoadMoreListener {

    final FamilyListFragment fragment;

    FamilyListRefreshListener(FamilyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        fragment.requestFamilyList() ;
    }
}
