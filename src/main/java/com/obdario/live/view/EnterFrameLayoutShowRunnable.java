/*
 * Makes the layout's car image visible when run, leaving its image and position untouched.
 */
package com.obdario.live.view;

import android.view.View;

class EnterFrameLayoutShowRunnable implements Runnable {
    final EnterFrameLayout layout;

    EnterFrameLayoutShowRunnable(EnterFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.carImage.setVisibility(View.VISIBLE);
    }
}
