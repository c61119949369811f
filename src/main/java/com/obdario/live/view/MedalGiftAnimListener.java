/*
 * Dismisses its MedalGiftFragmentDialog when the animation it listens to ends.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the dialog once its animation has played.
 */
class MedalGiftAnimListener extends AnimatorListenerAdapter {
    final MedalGiftFragmentDialog dialog;

    MedalGiftAnimListener(MedalGiftFragmentDialog dialog) {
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
