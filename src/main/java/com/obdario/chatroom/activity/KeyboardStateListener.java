/*
 * Reacts to the soft keyboard opening and closing on the chat screen. On close it restores the
 * input panel, drops focus from the text field, hides the empty panel view unless a panel is
 * visible, and hides the presenter if one exists. On open it unchecks input items 3 and 4, moves
 * the message list selection and shows the empty panel view.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;

final class KeyboardStateListener extends AutoHeightLayout.OnKeyboardChangeListener {
    final ChatRoomChatActivity activity;

    KeyboardStateListener(ChatRoomChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onKeyboardClosed(final int height) {
        Logger.debugWithTag("ChatRoomChatActivity", "\u5173\u95ed");
        activity.updateInputPanel(true);
        activity.inputEditText.clearFocus();
        if (!activity.isPanelVisible) {
            activity.emptyPanelView.setVisibility(View.GONE);
        }
        // The presenter may not exist yet, so it is null-checked before hiding.
        if (activity.presenter != null) {
            activity.presenter.hide();
        }
    }

    @Override
    public void onKeyboardPopped(final int height) {
        Logger.debugWithTag("ChatRoomChatActivity", "\u5f39\u51fa");
        activity.bottomInputView.setItemChecked(false, 3);
        activity.bottomInputView.setItemChecked(false, 4);
        activity.messageListView.setSelection(activity.messageListView.getBottom());
        activity.emptyPanelView.setVisibility(View.VISIBLE);
    }

}
