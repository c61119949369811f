/*
 * Keeps the chat input state in step with the soft keyboard. On hide it drops focus, stops audio
 * and makes sure the bottom bar is visible. On show it unchecks the panel items and shows or hides
 * the bar according to the current fragment.
 */
package com.obdario.chat.activity;

import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;

class NewChatKeyboardListener extends AutoHeightLayout.AutoHeightListener {
    final NewChatActivity activity;

    NewChatKeyboardListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onKeyboardHidden(int i) {
        activity.inputEditText2.clearFocus();
        if (activity.audioHelper != null) {
            // audioHelper may be null, so it is checked before stop.
            activity.audioHelper.stop();
        }
        if (!activity.bottomInputView.isShowing()) {
            activity.bottomInputView.show();
        }
    }

    @Override
    public void onKeyboardShown(int i) {
        // Items 3 and 4 are the emoji and function entries handled in NewChatBottomInputListener.
        // Unchecking them keeps a panel from staying selected while the keyboard is up.
        activity.bottomInputView.setItemChecked(false, 3);
        activity.bottomInputView.setItemChecked(false, 4);
        activity.isFirstRecord = true;
        activity.updateInputPanel(true);
        // The bottom bar stays hidden while the red packet send fragment is current.
        if ("ChatRedPacketSendFragment_TAG".equals(activity.currentFragmentTag)) {
            activity.bottomInputView.hide();
        } else {
            activity.bottomInputView.show();
        }
    }
}
