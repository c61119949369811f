/*
 * When the player reports state 4, sets the fragment's isUserPaused; ListPlayerPreparedListener
 * reads that flag before auto-starting.
 */
package com.obdario.dynamic.view;

import android.widget.ImageView;

import com.aliyun.player.IPlayer;

class ListPlayerStateListener implements IPlayer.OnStateChangedListener { ListPlayerStateListener(DynamicListFragmentNew fragment) { this.fragment = fragment; }
  @Override public void onStateChanged(int newState) {
    if (4 == newState) {
      fragment.isUserPaused = true;
      ImageView cover = fragment.videoCover;
    }
  }

  private final DynamicListFragmentNew fragment;
}
