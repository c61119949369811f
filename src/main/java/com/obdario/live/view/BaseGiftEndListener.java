/*
 * Forwards the end of an animation to the owning layout's callback as event code 1008 with a null
 * payload; with no callback set, it does nothing.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BaseGiftEndListener extends AnimatorListenerAdapter {
    final BaseGiftFramelayout layout;

    BaseGiftEndListener(BaseGiftFramelayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if(this.layout.callback != null) {
            this.layout.callback.onEvent(1008, null);
        }

    }
}
