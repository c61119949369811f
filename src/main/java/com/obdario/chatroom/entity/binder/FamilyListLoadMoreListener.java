/*
 * Forwards each load-more gesture to the layout's requestFamilyList and leaves layout.offset as it
 * stands, whereas FamilyListReloadListener zeroes it first.
 */
package com.obdario.chatroom.entity.binder;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class FamilyListLoadMoreListener implements OnLoadMoreListener {

    final FamilyListFrameLayout layout;

    FamilyListLoadMoreListener(FamilyListFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        layout.requestFamilyList();
    }
}
