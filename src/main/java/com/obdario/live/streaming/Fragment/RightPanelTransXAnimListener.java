/*
 * Per-frame listener that moves anchorMask horizontally with setSourceTransX, using the animator's
 * Float value and first making the mask visible if it is not.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.ValueAnimator;
import android.view.View;

class RightPanelTransXAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final ContentFragment fragment;

    RightPanelTransXAnimListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (fragment.anchorMask.getVisibility() != View.VISIBLE) {
            fragment.anchorMask.setVisibility(View.VISIBLE);
        }
        fragment.anchorMask.setSourceTransX((Float) animation.getAnimatedValue());
    }
}
