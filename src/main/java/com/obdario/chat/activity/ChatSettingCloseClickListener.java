/*
 * Click listener that closes the chat settings screen by finishing its activity.
 */
package com.obdario.chat.activity;

import android.view.View;

class ChatSettingCloseClickListener implements View.OnClickListener {
    final ChatSettingActivity activity;

    ChatSettingCloseClickListener(ChatSettingActivity chatSettingActivity) {
        this.activity = chatSettingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
