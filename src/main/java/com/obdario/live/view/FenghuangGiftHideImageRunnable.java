/*
 * Empties the second image by setting resource 0, which leaves it with no drawable, then sets it
 * GONE so it takes no space.
 */
package com.obdario.live.view;

import android.view.View;

class FenghuangGiftHideImageRunnable implements Runnable {
    final FenghuangGiftFrameLayout layout;

    FenghuangGiftHideImageRunnable(FenghuangGiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.secondImage.setImageResource(0);
        this.layout.secondImage.setVisibility(View.GONE);
    }
}
