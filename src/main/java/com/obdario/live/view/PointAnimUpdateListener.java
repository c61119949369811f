/*
 * Moves the sprite to each animated Point and sets its alpha from the point's y relative to the
 * reference y.
 */
package com.obdario.live.view;

import android.animation.ValueAnimator;
import android.graphics.Point;

class PointAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ZanBitmapDrawable sprite;
    final Point referencePoint;

    PointAnimUpdateListener(ZanBitmapDrawable sprite, Point referencePoint) {
        this.sprite = sprite;
        this.referencePoint = referencePoint;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Example: reference y 800 and point y 400 give 400 / 800 * 255 = 127.5, truncated to 127.
        this.sprite.point = (Point)animator.getAnimatedValue();
        // fade out as the point moves up
        this.sprite.alpha = (int)((float)this.sprite.point.y / (float)this.referencePoint.y * 255.0F);
    }
}
