/*
 * Empties the third image by setting resource 0, which leaves it with no drawable, then sets it
 * GONE so it takes no space.
 */
package com.obdario.live.view;

import android.view.View;

class FenghuangGiftResetImageRunnable implements Runnable {
    final FenghuangGiftFrameLayout layout;

    FenghuangGiftResetImageRunnable(FenghuangGiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.thirdImage.setImageResource(0);
        this.layout.thirdImage.setVisibility(View.GONE);
    }
}
