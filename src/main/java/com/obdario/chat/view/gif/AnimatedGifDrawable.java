package com.obdario.chat.view.gif;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * Frame animation of a decoded GIF that redraws the view it sits in (for example a TextView
 * holding it in an ImageSpan), so the GIF moves inside text too.
 */
public class AnimatedGifDrawable extends AnimationDrawable {
    /** Held here because a drawable keeps its callback only weakly. */
    private final Drawable.Callback hostCallback;

    public AnimatedGifDrawable(final View host) {
        hostCallback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                host.invalidate();
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                host.postDelayed(what, when - SystemClock.uptimeMillis());
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
                host.removeCallbacks(what);
            }
        };
        setCallback(hostCallback);
    }
}
