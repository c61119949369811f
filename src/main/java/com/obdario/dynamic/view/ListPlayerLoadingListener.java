/*
 * Loading-status callback for the player; begin, progress and end all have empty bodies, and the
 * fragment argument is not kept.
 */
package com.obdario.dynamic.view;

import com.aliyun.player.IPlayer;

class ListPlayerLoadingListener implements IPlayer.OnLoadingStatusListener { ListPlayerLoadingListener(DynamicListFragmentNew fragment) { }
  @Override public void onLoadingBegin() { }
  @Override public void onLoadingProgress(int percent, float kbps) { }
  @Override public void onLoadingEnd() { }
}
