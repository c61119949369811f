/*
 * Makes the layout's second image visible when run, showing whatever drawable it currently holds.
 */
package com.obdario.live.view;

import android.view.View;

class FenghuangGiftShowImageRunnable implements Runnable {
    final FenghuangGiftFrameLayout layout;

    FenghuangGiftShowImageRunnable(FenghuangGiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.secondImage.setVisibility(View.VISIBLE);
    }
}
