/*
 * Per-frame listener that moves avatarImage horizontally with setSourceTransX, using the
 * animator's Float value and first making the image visible if it is not.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.ValueAnimator;
import android.view.View;

class LeftPanelTransXAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final ContentFragment fragment;

    LeftPanelTransXAnimListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (fragment.avatarImage.getVisibility() != View.VISIBLE) {
            fragment.avatarImage.setVisibility(View.VISIBLE);
        }
        fragment.avatarImage.setSourceTransX((Float) animation.getAnimatedValue());
    }
}
