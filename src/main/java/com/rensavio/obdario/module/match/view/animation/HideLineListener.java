/*
 * Animation listener for ChatTitleBarAnimation that shows its imageLine when the animation starts
 * and logs a debug message when it ends.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.view.View;
import android.view.animation.Animation;

import com.rensavio.android.sdk.log.Logger;

class HideLineListener implements Animation.AnimationListener {
    /**
     * imageLine is read straight off this object, so that view must be set before the animation
     * starts.
     */
    final ChatTitleBarAnimation titleBarAnimation;

    HideLineListener(ChatTitleBarAnimation titleBarAnimation) {
        this.titleBarAnimation = titleBarAnimation;
    }

    public void onAnimationStart(Animation animation) {
        titleBarAnimation.imageLine.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animation animation) {
        Logger.debugWithTag("ChatTitleBarAnimation","隐藏线");
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
