/*
 * Dismisses its XgThUpdateFragmentDialog when the animation it is attached to ends.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the dialog once its animation has played.
 */
class XgThUpdateAnimatorListener extends AnimatorListenerAdapter {
    final XgThUpdateFragmentDialog dialog;

    XgThUpdateAnimatorListener(XgThUpdateFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (dialog.isAdded()) {
            // The state-loss variant lets the dismissal go through even after the host activity
            // has saved its state.
            dialog.dismissAllowingStateLoss();
        }
    }
}
