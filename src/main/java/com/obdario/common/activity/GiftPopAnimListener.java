/*
 * Action listener for CommonGiftPopAnimActivity. On action code 1 carrying a ChatGiftAnimation, it
 * removes that animation's view and finishes the activity. Any other code or payload is ignored.
 */
package com.obdario.common.activity;

import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.control.callback.ActionListener;

class GiftPopAnimListener implements ActionListener {

    final CommonGiftPopAnimActivity activity;

    GiftPopAnimListener(CommonGiftPopAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int i, Object object) {
        if (i == 1 && object != null && object instanceof ChatGiftAnimation) {
            final ChatGiftAnimation giftAnimation = (ChatGiftAnimation) object;
            this.activity.removeGiftAnimationView(giftAnimation);
            this.activity.finish();
        }
    }
}
