package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;

/**
 * Stops the left voice bubble's playing animation in ChatRoomMessageAdapter when the row no longer
 * plays, and rewinds it to its first frame. A row that never played has no animation drawable.
 */
class LeftSoundAnimator implements Runnable {
    final ChatRoomMessageAdapter adapter;
    final AnimationDrawable animationDrawable;
    final ChatRoomMessageAdapter.ViewHolder holder;

    LeftSoundAnimator(ChatRoomMessageAdapter adapter, AnimationDrawable animationDrawable, ChatRoomMessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.animationDrawable = animationDrawable;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }
}
