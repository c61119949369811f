package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;

/**
 * Stops the right voice bubble's playing animation in ChatRoomMessageAdapter as LeftSoundAnimator
 * does the left's.
 */
class SoundAnimationRunnable extends LeftSoundAnimator {

    SoundAnimationRunnable(ChatRoomMessageAdapter adapter, AnimationDrawable animationDrawable, ChatRoomMessageAdapter.ViewHolder holder) {
        super(adapter, animationDrawable, holder);
    }
}
