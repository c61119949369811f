/*
 * Makes the layout's car image visible when run; visibility is the only thing it changes.
 */
package com.obdario.live.view;

import android.view.View;

class EnterFrameLayout3ShowRunnable implements Runnable {
    final EnterFrameLayout3 layout;

    EnterFrameLayout3ShowRunnable(EnterFrameLayout3 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.carImage.setVisibility(View.VISIBLE);
    }
}
