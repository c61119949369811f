/*
 * Restarts the family list on pull-to-refresh by resetting the layout's paging offset and
 * requesting again.
 */
package com.obdario.chatroom.entity.binder;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class FamilyListReloadListener implements OnRefreshListener {

    final FamilyListFrameLayout layout;

    FamilyListReloadListener(FamilyListFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before the request so requestFamilyList reads offset 0; the load-more listener
        // skips this step.
        layout.offset = 0;
        layout.requestFamilyList();
    }
}
