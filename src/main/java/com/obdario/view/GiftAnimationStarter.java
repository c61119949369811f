/*
 * A Runnable that calls play on one ChatGiftAnimation with the visibility flag given at
 * construction, so the play can be queued.
 */
package com.obdario.view;

import com.obdario.chat.view.ChatGiftAnimation;

class GiftAnimationStarter implements Runnable {

    final ChatGiftAnimation animation;

    final boolean visible;

    GiftAnimationStarter(BaseFragmentActivity activity, ChatGiftAnimation animation, boolean visible) {
        this.animation = animation;
        this.visible = visible;
    }

    @Override
    public void run() {
        animation.play(visible);
    }
}
