package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the right voice bubble's playing animation in ChatRoomMessageAdapter. It is posted after
 * the animation drawable was set as the progress view's background.
 */
class RightSoundStarter implements Runnable {
    final ChatRoomMessageAdapter adapter;
    final ChatRoomMessageAdapter.ViewHolder holder;

    RightSoundStarter(ChatRoomMessageAdapter adapter, ChatRoomMessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.rightSoundProgress.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) holder.rightSoundProgress.getBackground()).start();
        }
    }
}
