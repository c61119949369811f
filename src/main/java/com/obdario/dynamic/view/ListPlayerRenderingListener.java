/*
 * When the first frame renders, it hides the cover view and cover layout of the row at
 * currentPlayPosition. This lets the video show through.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.rensavio.android.sdk.log.Logger;
import com.aliyun.player.IPlayer;
import com.obdario.dynamic.adapter.BaseVideoHolder;

class ListPlayerRenderingListener implements IPlayer.OnRenderingStartListener { ListPlayerRenderingListener(DynamicListFragmentNew fragment) { this.fragment = fragment; }
  @Override public void onRenderingStart() {
    // 首帧显示时触发,隐藏封面
    BaseVideoHolder holder = (BaseVideoHolder)fragment.recyclerView.findViewHolderForLayoutPosition(fragment.currentPlayPosition);
    // findViewHolderForLayoutPosition returns null when that row is not laid out, and then the
    // covers stay as they are.
    if (holder != null) {
      if (holder.getCoverView() != null) holder.getCoverView().setVisibility(View.GONE);
      if (holder.getCoverLayout() != null) holder.getCoverLayout().setVisibility(View.GONE);
      Logger.debugBusinessReport("DynamicListFragmentNew", "阿里", "封面隐藏", false);
    }
  }

  private final DynamicListFragmentNew fragment;
}
