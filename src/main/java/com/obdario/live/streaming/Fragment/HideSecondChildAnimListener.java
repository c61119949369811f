/*
 * When an animation ends, removes the child at index 0 of bigGiftLayer; the child-count check
 * skips the removal when the layer has no children.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideSecondChildAnimListener extends AnimatorListenerAdapter {
    final ContentFragment fragment;

    HideSecondChildAnimListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (fragment.bigGiftLayer.getChildCount() > 0)
            fragment.bigGiftLayer.removeViewAt(0);
    }
}
