/*
 * Clears the effect view's animation before setting it GONE, so the hidden view is left with no
 * running animation.
 */
package com.obdario.live.view;

import android.view.View;

class CommonGiftHideRunnable implements Runnable {
    final CommonGiftFrameLayout layout;

    CommonGiftHideRunnable(CommonGiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.effectView.clearAnimation();
        this.layout.effectView.setVisibility(View.GONE);
    }
}
