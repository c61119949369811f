/*
 * Countdown listener for the video-chat gift view. When the timer finishes, it calls updateBeauty
 * with an empty string on the owning RTCStreamingActivity, marks no animation as showing and asks
 * for the next gift. Ticks are ignored.
 */
package com.obdario.chat.view;

import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.util.TickCountDownTimer;

/**
 * @des 倒计时结束后重置动画状态，并播放下一个礼物
 */
class CallFinishCallback implements TickCountDownTimer.TickListener {
    /**
     * 礼物视图
     */
    final VideoChatGiftAnimView animView;

    CallFinishCallback(VideoChatGiftAnimView videoChatGiftAnimView) {
        this.animView = videoChatGiftAnimView;
    }

    @Override
    public void onFinish() {
        ((RTCStreamingActivity) this.animView.mContext).updateBeauty("");
        // The flag is cleared before playNextGift runs, so that call sees no animation in
        // progress.
        this.animView.mIsAnimShowing = false;
        this.animView.playNextGift();
    }

    @Override
    public void onTick2(long l) {

    }
}
