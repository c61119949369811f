/*
 * Makes the layout's effect view visible when run; it changes only visibility and starts no
 * animation.
 */
package com.obdario.live.view;

import android.view.View;

class CommonGiftShowRunnable implements Runnable {
    final CommonGiftFrameLayout layout;

    CommonGiftShowRunnable(CommonGiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.effectView.setVisibility(View.VISIBLE);
    }
}
