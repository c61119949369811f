/*
 * Makes the layout's third image visible when run, showing whatever drawable it currently holds.
 */
package com.obdario.live.view;

import android.view.View;

class FenghuangGiftShowThirdRunnable implements Runnable {
    final FenghuangGiftFrameLayout layout;

    FenghuangGiftShowThirdRunnable(FenghuangGiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.thirdImage.setVisibility(View.VISIBLE);
    }
}
