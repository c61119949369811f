/*
 * Per-frame listener that slides the fragment's bottomLayout vertically by the animator's current
 * value.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.ValueAnimator;
import android.view.View;

class CommentTranslationYAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final ContentFragment fragment;

    CommentTranslationYAnimListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //更新translateY属性
        if (fragment.bottomLayout.getVisibility() != View.VISIBLE) {
            fragment.bottomLayout.setVisibility(View.VISIBLE);
        }
        // The animator must yield Float values, such as one built with ofFloat, or this cast
        // fails; each value is a pixel offset from the layout's laid-out position.
        fragment.bottomLayout.setTranslationY((Float) animation.getAnimatedValue());
    }
}
