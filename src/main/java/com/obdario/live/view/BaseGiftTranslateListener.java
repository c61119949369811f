/*
 * On every animator frame, copies the animated value into the sender view's translationX; the
 * animator must produce Float values or the cast throws.
 */
package com.obdario.live.view;

import android.animation.ValueAnimator;

class BaseGiftTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final BaseGiftFramelayout layout;

    BaseGiftTranslateListener(BaseGiftFramelayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.layout.giftSenderLayout.setTranslationX((Float)animator.getAnimatedValue());
    }
}
