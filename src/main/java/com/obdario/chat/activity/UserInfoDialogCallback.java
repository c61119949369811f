/*
 * Handles choices from an action dialog on the chat screen. Action 6 opens the blacklist dialog, 7
 * clears the chat history and 8 opens UserInfoDetailActivity for friendId.
 */
package com.obdario.chat.activity;

import android.content.Intent;

import com.obdario.common.dialog.ActionDialog;
import com.obdario.nearby.view.UserInfoDetailActivity;

class UserInfoDialogCallback implements ActionDialog.ActionCallBack {
    final ChatActivity activity;

    UserInfoDialogCallback(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void CallBack(int i, ActionDialog actionDialog, Object obj, Object obj2) {
        // Each handled action dismisses the dialog after its work; any other action code leaves
        // the dialog open.
        if (i == 6) {
            this.activity.showBlacklistDialog();
            actionDialog.dismiss();
        } else if (i == 7) {
            this.activity.clearChatHistory();
            actionDialog.dismiss();
        } else if (i == 8) {
            Intent intent = new Intent(this.activity, UserInfoDetailActivity.class);
            intent.putExtra("comefrom", "xms_8000");
            intent.putExtra("userid", this.activity.friendId);
            this.activity.startActivity(intent);
            actionDialog.dismiss();
        }
    }
}
