/*
 * Starts the given GiftAnimationView when run. Of the constructor arguments, only the view is
 * kept.
 */
package com.obdario.common.activity;

import com.obdario.chat.view.GiftAnimationView;

class GiftViewRunnable implements Runnable {

    final GiftAnimationView view;

    GiftViewRunnable(CommonGiftPopAnimActivity activity, GiftAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.start();
    }
}
