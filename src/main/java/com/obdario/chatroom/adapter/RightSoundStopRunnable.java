package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;

/**
 * Stops the right voice bubble's playing animation as LeftSoundStopRunnable does the left's.
 */
class RightSoundStopRunnable extends LeftSoundStopRunnable {

    RightSoundStopRunnable(ChatRoomMessageAdapter2 adapter, AnimationDrawable animationDrawable, ChatRoomMessageAdapter2.ViewHolder viewHolder) {
        super(adapter, animationDrawable, viewHolder);
    }
}
