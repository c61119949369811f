/*
 * When an animation ends, removes the child at index 0 of danmakuLayout1; the child-count check
 * skips the removal when the layout is empty.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideFirstChildAnimListener extends AnimatorListenerAdapter {
    final ContentFragment fragment;

    HideFirstChildAnimListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (fragment.danmakuLayout1.getChildCount() > 0)
            fragment.danmakuLayout1.removeViewAt(0);
    }
}
