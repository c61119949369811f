/*
 * Runnable that stops a frame animation and clears both the image and the background of its view.
 * Each step is skipped when its target is null, and the adapter argument is not used.
 */
package com.obdario.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class AnimationStopTask implements Runnable {
    final AnimationDrawable drawable;
    final ImageView view;

    AnimationStopTask(ChatMessageAdapter adapter, AnimationDrawable drawable, ImageView view) {
        this.drawable = drawable;
        this.view = view;
    }

    public void run() {
        if (drawable != null) {
            drawable.stop();
        }
        if (view != null) {
            view.setImageDrawable(null);
            view.setBackgroundDrawable(null);
        }
    }
}
