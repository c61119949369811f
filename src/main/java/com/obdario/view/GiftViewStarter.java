/*
 * A Runnable that calls start on one GiftAnimationView, so the start can be queued.
 */
package com.obdario.view;

import com.obdario.chat.view.GiftAnimationView;

class GiftViewStarter implements Runnable {

    final GiftAnimationView view;

    GiftViewStarter(BaseFragmentActivity activity, GiftAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.start();
    }
}
