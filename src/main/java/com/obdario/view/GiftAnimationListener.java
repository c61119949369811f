/*
 * An action callback that forwards a ChatGiftAnimation to the activity's nextGiftAnimation. It
 * reacts only to message ID 1 with a non-null ChatGiftAnimation payload and silently ignores
 * everything else.
 */
package com.obdario.view;

import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.control.callback.ActionListener;

class GiftAnimationListener implements ActionListener {

    final BaseFragmentActivity activity;

    GiftAnimationListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int messageID, Object object) {
        if (messageID == 1) {
            if (object != null && object instanceof ChatGiftAnimation) {
                ChatGiftAnimation chatGiftAnimation = (ChatGiftAnimation) object;
                activity.nextGiftAnimation(chatGiftAnimation);
            }
        }
    }
}
