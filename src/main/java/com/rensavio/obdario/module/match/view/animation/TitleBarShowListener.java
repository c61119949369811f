/*
 * Animation listener that makes ChatTitleBarAnimation's textFriendValue visible as soon as the
 * animation starts, so the view shows while it animates in; the end and repeat callbacks do
 * nothing.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.view.View;
import android.view.animation.Animation;

class TitleBarShowListener implements Animation.AnimationListener {
    final ChatTitleBarAnimation titleBarAnimation;

    TitleBarShowListener(ChatTitleBarAnimation titleBarAnimation) {
        this.titleBarAnimation = titleBarAnimation;
    }

    public void onAnimationStart(Animation animation) {
        titleBarAnimation.textFriendValue.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
