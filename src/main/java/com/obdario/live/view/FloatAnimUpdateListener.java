/*
 * Copies each frame's animated value into the sprite's progress field; the animator must produce
 * Float values or the cast throws.
 */
package com.obdario.live.view;

import android.animation.ValueAnimator;

class FloatAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ZanBitmapDrawable sprite;

    FloatAnimUpdateListener(ZanBitmapDrawable sprite) {
        this.sprite = sprite;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        Float animatedValue = (Float)animator.getAnimatedValue();
        this.sprite.progress = animatedValue.floatValue();
    }
}
