/*
 * A Runnable that plays one ChatGiftAnimation, using the visibility flag captured at construction,
 * so the play call can be queued and run later.
 */
package com.obdario.view;

import com.obdario.chat.view.ChatGiftAnimation;

class CommonGiftAnimationStarter implements Runnable {

    final ChatGiftAnimation animation;

    final boolean visible;

    CommonGiftAnimationStarter(CommonGiftFragmentActivity activity, ChatGiftAnimation animation, boolean visible) {
        this.animation = animation;
        this.visible = visible;
    }

    @Override
    public void run() {
        animation.play(visible);
    }
}
