package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the left voice bubble's playing animation in ChatRoomMessageAdapter. It is posted after
 * the animation drawable was set as the progress view's background.
 */
class LeftSoundStarter implements Runnable {
    final ChatRoomMessageAdapter adapter;
    final ChatRoomMessageAdapter.ViewHolder holder;

    LeftSoundStarter(ChatRoomMessageAdapter adapter, ChatRoomMessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.leftSoundProgress.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) holder.leftSoundProgress.getBackground()).start();
        }
    }
}
