/*
 * Animation listener that makes both of ChatTitleBarAnimation's user images, imageLeftUser and
 * imageRightUser, visible when the animation starts; the end and repeat callbacks do nothing.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.view.View;
import android.view.animation.Animation;

class TwoViewShowListener implements Animation.AnimationListener {
    final ChatTitleBarAnimation titleBarAnimation;

    TwoViewShowListener(ChatTitleBarAnimation titleBarAnimation) {
        this.titleBarAnimation = titleBarAnimation;
    }

    public void onAnimationStart(Animation animation) {
        titleBarAnimation.imageLeftUser.setVisibility(View.VISIBLE);
        titleBarAnimation.imageRightUser.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
