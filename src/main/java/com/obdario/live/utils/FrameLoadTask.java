/*
 * Decodes the frame after idx from its stored bytes. Through the shared ready flag, it shows that
 * frame at once if frame idx's display timer has already expired, and otherwise marks it ready for
 * FrameAdvanceTask.
 */
package com.obdario.live.utils;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.List;

final class FrameLoadTask implements Runnable {
    final List<AnimFrame> frames;
    final int idx;
    final ImageView imgDis;
    final Runnable onEnd;

    FrameLoadTask(List<AnimFrame> frames, int idx, ImageView imgDis, Runnable onEnd) {
        this.frames = frames;
        this.idx = idx;
        this.imgDis = imgDis;
        this.onEnd = onEnd;
    }

    @Override
    public void run() {
        // Only valid when idx + 1 is inside the list; showFrame checks this before creating the
        // task.
        AnimFrame next = frames.get(idx + 1);
        next.drawable = new BitmapDrawable(imgDis.getContext().getResources(), BitmapFactory.decodeByteArray(next.data, 0, next.data.length));
        if (next.ready) {
            ImageAnimUtils.showFrame(frames, imgDis, onEnd, idx + 1);
        } else {
            next.ready = true;
        }
    }
}
