package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the right voice bubble's playing animation. It is posted after the animation drawable was
 * set as the progress view's background, so the drawable is attached when it starts.
 */
class RightSoundPlayRunnable implements Runnable {
    final ChatRoomMessageAdapter2 adapter;
    final ChatRoomMessageAdapter2.ViewHolder viewHolder;

    RightSoundPlayRunnable(ChatRoomMessageAdapter2 adapter, ChatRoomMessageAdapter2.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        if (viewHolder.rightSoundProgress.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) viewHolder.rightSoundProgress.getBackground()).start();
        }
    }
}
