/*
 * A Runnable that starts one GiftAnimationView's animation when it runs, so the start can be
 * queued.
 */
package com.obdario.view;

import com.obdario.chat.view.GiftAnimationView;

class CommonGiftViewStarter implements Runnable {

    final GiftAnimationView view;

    CommonGiftViewStarter(CommonGiftFragmentActivity activity, GiftAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.start();
    }
}
