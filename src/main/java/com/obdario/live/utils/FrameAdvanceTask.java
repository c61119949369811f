/*
 * Runs when a frame's display time ends and moves playback on. With FrameLoadTask it uses the next
 * frame's ready flag as a handshake: whichever of this timer and the decode finishes second shows
 * the next frame.
 */
package com.obdario.live.utils;

import android.widget.ImageView;

import java.util.List;

final class FrameAdvanceTask implements Runnable {
    final ImageView imgDis;
    final AnimFrame frame;
    final int idx;
    final List<AnimFrame> frames;
    final Runnable onEnd;

    FrameAdvanceTask(ImageView imgDis, AnimFrame frame, int idx, List<AnimFrame> frames, Runnable onEnd) {
        this.imgDis = imgDis;
        this.frame = frame;
        this.idx = idx;
        this.frames = frames;
        this.onEnd = onEnd;
    }

    @Override
    public void run() {
        // 应该指向当前帧
        if (imgDis.getDrawable() == frame.drawable) {
            // The last frame has no successor, so reaching it hands control to onEnd instead.
            if (idx + 1 < frames.size()) {
                AnimFrame fa = frames.get(idx + 1);
                if (fa.ready) {
                    ImageAnimUtils.showFrame(frames, imgDis, onEnd, idx + 1);
                } else {
                    // The timer finished before the decode, so the decode task will find this flag
                    // set and show the frame itself.
                    fa.ready = true;
                }
            } else {
                if (onEnd != null)
                    onEnd.run();
            }
        }
    }
}
