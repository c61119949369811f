/*
 * Timer task that keeps the video call duration text current. Each run posts to the UI thread
 * through streamingActivity. If timeText is not visible, it shows the text unless timeVisibility
 * is GONE, and registers a one-shot layout listener that sets the gift view's danmaku top margin
 * to timeText's on-screen y. Then it writes callStats.formatDuration(false) into timeText. If
 * posting throws, it cancels pingTimer and pingTask and sets pingTimer to null.
 */
package com.obdario.chat.view;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.TimerTask;

/**
 * @des 视频通话计时任务
 */
class VideoCallClockTask extends TimerTask {
    /**
     * 视频通话视图
     */
    final VideoCallView videoCallView;

    VideoCallClockTask(VideoCallView videoCallView) {
        this.videoCallView = videoCallView;
    }

    @Override
    public void run() {
        try {
            // A TimerTask runs on the timer's background thread, so the view work is posted with
            // runOnUiThread.
            this.videoCallView.streamingActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoCallView.timeText.getVisibility() != View.VISIBLE) {
                        // A timeVisibility of GONE keeps the text hidden; the layout listener
                        // below is registered either way.
                        if (View.GONE != videoCallView.timeVisibility) {
                            videoCallView.timeText.setVisibility(View.VISIBLE);
                        }

                        videoCallView.timeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed on its first call, so each registration sets the margin
                                // once.
                                videoCallView.timeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int[] locations = new int[2];
                                // locations[1] is the screen y in pixels; a text whose top is 240
                                // px from the screen top gives a margin of 240.
                                videoCallView.timeText.getLocationOnScreen(locations);
                                videoCallView.giftAnimView.setDanmakuTopMargin(locations[1]);
                            }
                        });
                    }

                    // Refreshed on every tick, whether the text is visible or not.
                    videoCallView.timeText.setText(videoCallView.callStats.formatDuration(false));
                }
            });
        } catch (Exception e) {
            // Any exception from the post stops the ping timer and task; setting pingTimer to null
            // makes later failures skip this block.
            try {
                if (videoCallView.pingTimer != null) {
                    // Timer.cancel stops further runs on that timer; pingTask.cancel also marks
                    // the task itself cancelled.
                    videoCallView.pingTimer.cancel();
                    videoCallView.pingTask.cancel();
                    videoCallView.pingTimer = null;
                }
            } catch (Exception ignored) {
            }
        }
    }
}
