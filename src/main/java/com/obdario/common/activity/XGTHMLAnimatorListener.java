/*
 * Finishes the given XGTHMLGiftDialogActivity when the animation ends, unless it is already
 * finishing.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the level-up dialog once its animation has played.
 */
class XGTHMLAnimatorListener extends AnimatorListenerAdapter {

    final XGTHMLGiftDialogActivity activity;

    XGTHMLAnimatorListener(XGTHMLGiftDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Skips finish when the activity is already closing by another path.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
