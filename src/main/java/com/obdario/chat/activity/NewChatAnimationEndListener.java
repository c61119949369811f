/*
 * Animation listener whose only work is at the end: it hides and stops the private image progress
 * spinner, then hides closeImage and bottomLayout2. The start and repeat callbacks do nothing.
 */
package com.obdario.chat.activity;

import android.view.animation.Animation;

class NewChatAnimationEndListener implements Animation.AnimationListener {
    final NewChatActivity activity;

    NewChatAnimationEndListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.privateImageProgress.setVisibility(8);
        // clearAnimation stops the spinner's animation; hiding the view alone would not do that.
        activity.privateImageProgress.clearAnimation();
        activity.closeImage.setVisibility(8);
        activity.bottomLayout2.setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
