/*
 * Makes the layout's first view visible when run; it does not set any content or start any
 * animation.
 */
package com.obdario.live.view;

import android.view.View;

class FenghuangGiftShowFirstRunnable implements Runnable {
    final FenghuangGiftFrameLayout layout;

    FenghuangGiftShowFirstRunnable(FenghuangGiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.firstView.setVisibility(View.VISIBLE);
    }
}
