/*
 * On click, unchecks the chat activity's anonymousCheckBox and shows a bottom toast saying the
 * function is paused for system maintenance.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import com.rensavio.android.sdk.toast.ToastUtils;

class MaintenanceClickListener implements View.OnClickListener {
    final ChatRoomChatActivity chatActivity;

    MaintenanceClickListener(ChatRoomChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onClick(View v) {
        this.chatActivity.anonymousCheckBox.setChecked(false);
        ToastUtils.showBottom("系统维护中，暂停使用该功能");
    }
}
