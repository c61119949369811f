/*
 * Runnable that starts the frame animation set as an ImageView's background; it ignores the
 * adapter argument.
 */
package com.obdario.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class AnimationStartTask implements Runnable {
    final ImageView imageView;

    AnimationStartTask(ChatMessageAdapter chatMessageAdapter, ImageView imageView2) {
        this.imageView = imageView2;
    }

    public void run() {
        // Only an AnimationDrawable background can be started, so a null view or any other
        // background makes the task do nothing.
        if (this.imageView != null && (this.imageView.getBackground() instanceof AnimationDrawable)) {
            this.imageView.setFocusable(true);
            ((AnimationDrawable) this.imageView.getBackground()).start();
        }
    }
}
