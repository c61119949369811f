/*
 * Handles pull-to-refresh and load-more for the blog list. Load-more simply requests the next list
 * page. A refresh stops audio, reloads from the top and, on the follow feed, clears the
 * new-content red dot.
 */
package com.obdario.dynamic.view;

import android.view.View;

import androidx.annotation.NonNull;

import app.base.util.data.CollectionUtils;
import com.obdario.control.init.ApplicationBase;

class ListRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener { ListRefreshListener(DynamicListFragmentNew fragment) { this.fragment = fragment; }
  @Override
  public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
    fragment.requestBlogList();
  }

  @Override
  public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
    // While a refresh is running, this only calls refreshLayout.finishRefresh() and returns.
    if (fragment.isRefreshing) { fragment.refreshLayout.finishRefresh(); return; }
    // With an empty list, the empty-state layout is hidden while the refresh runs.
    if (CollectionUtils.isEmpty(fragment.blogList)) {
      fragment.emptyLayout.setVisibility(View.GONE);
    }
    // Audio is stopped before the reload replaces the list contents.
    fragment.stopAudioPlay();
    fragment.refreshFromTop();

    // The red dot is cleared only for blogType "follow" and only when the new-dynamic count is
    // above zero.
    if ("follow".equals(fragment.blogType) && ApplicationBase.concernedDPInfo.getNewDynamicCount() > 0) {
      fragment.clearNewDynamicRedDot();
    }
  }

  private final DynamicListFragmentNew fragment;
}
