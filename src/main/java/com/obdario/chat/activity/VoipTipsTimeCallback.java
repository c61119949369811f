package com.obdario.chat.activity;

import com.obdario.common.util.TimeCallback;

/**
 * Shows the call screen's voice tips in the call status line once the delay has run out.
 */
class VoipTipsTimeCallback implements TimeCallback {
    final AudioChatActivity activity;
    final String tips;

    VoipTipsTimeCallback(AudioChatActivity audioChatActivity, String tips) {
        this.activity = audioChatActivity;
        this.tips = tips;
    }

    @Override
    public void onTick(long tick) {
        if (this.activity.callStatusText != null) {
            this.activity.callStatusText.setText(this.tips);
        }
    }
}
