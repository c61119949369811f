package com.obdario.live.utils;

import android.widget.ImageView;

/**
 * Plays a frame animation (an animation-list drawable) on an image view; see
 * ImageAnimUtils.loadFrames, which does the work.
 */
public class FrameAnimUtil {

    public static void play(int animRes, ImageView view, Runnable onAnimCreate, Runnable onAnimDestroy) {
        ImageAnimUtils.loadFrames(animRes, view, onAnimCreate, onAnimDestroy);
    }
}
