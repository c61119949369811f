/*
 * Handles events from the RxEventBus subscription made in PlayVideoActiviy.onCreate. For type 1, a
 * retracted message, it stops a playing video at position 0 and shows the retract dialog.
 */
package com.obdario.ranking.views.activitys;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

class RetractEventConsumer implements Consumer {

    final PlayVideoActiviy activity;

    RetractEventConsumer(PlayVideoActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void accept(@NonNull Object object) throws Exception {
        EventMsg msg = (EventMsg) object;
        if (msg.getType() == 1) { // 撤回消息
            if (activity.videoView != null && activity.videoView.isPlaying()) {
                activity.videoView.seekTo(0);
                activity.videoView.stop();
            }
            activity.showRetractDialog("消息已撤回");
        }
    }
}
