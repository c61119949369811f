package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;

/**
 * Stops the right voice bubble's playing animation when the row no longer plays, and rewinds it to
 * its first frame. A row that never played has no animation drawable and is left alone.
 */
class RightSoundStopRunnable implements Runnable {
    final ChatRoomMessageAdapter2 adapter;
    final AnimationDrawable animationDrawable;
    final ChatRoomMessageAdapter2.ViewHolder viewHolder;

    RightSoundStopRunnable(ChatRoomMessageAdapter2 adapter, AnimationDrawable animationDrawable, ChatRoomMessageAdapter2.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.animationDrawable = animationDrawable;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }
}
