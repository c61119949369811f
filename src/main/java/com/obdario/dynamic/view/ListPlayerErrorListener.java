/*
 * Player error callback: the fragment argument is not kept, and onError takes no action on the
 * ErrorInfo.
 */
package com.obdario.dynamic.view;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;

class ListPlayerErrorListener implements IPlayer.OnErrorListener { ListPlayerErrorListener(DynamicListFragmentNew fragment) { }
  @Override public void onError(ErrorInfo errorInfo) {
    // 出错时触发
  }
}
