/*
 * Animator listener that passes an animation's end to the video room, but only while the room is
 * not paused.
 */
package com.obdario.live.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RoomViewAnimationEndListener extends AnimatorListenerAdapter {
    RoomViewAnimationEndListener(SVideoRoomView roomView) {
        this.roomView = roomView;
    }
    final SVideoRoomView roomView;

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // While the room is paused, the end event is dropped rather than queued.
        if(!this.roomView.isPaused) {
            this.roomView.handleAnimationEnd();
        }
    }
}
