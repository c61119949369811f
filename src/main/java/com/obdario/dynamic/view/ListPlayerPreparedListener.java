/*
 * Runs once the player is prepared. It picks a scale mode from the size of the first track whose
 * definition matches VideoQuality.PLAY. It then starts playback unless isUserPaused is set or
 * autoPlayEnabled is true.
 */
package com.obdario.dynamic.view;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.TrackInfo;

import java.util.List;

class ListPlayerPreparedListener implements IPlayer.OnPreparedListener { ListPlayerPreparedListener(DynamicListFragmentNew fragment) { this.fragment = fragment; }
  @Override public void onPrepared() {
    // 准备完成时触发
    // 是否是竖版视频 1080 / 1920 = 0.5625
    List<TrackInfo> trackInfoList = fragment.aliPlayer.getMediaInfo().getTrackInfos();
    int size = trackInfoList.size();
    // Only the first matching track counts because of the break; with no match, the scale mode is
    // left unchanged.
    for (TrackInfo info: trackInfoList) {
      if (info.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
        int height = info.getVideoHeight();
        int width = info.getVideoWidth();
        // A 1280x720 track gives 1.78 and uses FIT; a zero height gives infinity or NaN, and both
        // fail the test, so FIT is chosen.
        if ((float) width / (float) height < 0.6f) {
          fragment.aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        } else {
          fragment.aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        }
        break;
      }
    }
    // 自动播放
    if (!fragment.isUserPaused && !fragment.autoPlayEnabled) {
      // isUserPaused is set by ListPlayerStateListener on state 4, so a video paused that way is
      // not restarted here.
      fragment.aliPlayer.start();
      Logger.debugBusinessReport("DynamicListFragmentNew", "阿里播放器", "播放 mListPlayer.start()", false);
    }
  }

  private final DynamicListFragmentNew fragment;
}
