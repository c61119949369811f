/*
 * Opens RTCStreamingActivity for an incoming call, passing the caller's user id and call id as
 * extras, with call_out set to false and role set to 1.
 */
package com.obdario.chat.activity;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;

class CallLaunchTask implements Runnable {
    final NewChatActivity activity;
    final String callId;
    final String callUserId;

    /**
     * Argument order matters: the first string is stored as the called user id and the second as
     * the call id.
     */
    CallLaunchTask(NewChatActivity newChatActivity, String str, String str2) {
        this.activity = newChatActivity;
        this.callUserId = str;
        this.callId = str2;
    }

    @Override
    public void run() {
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        this.activity.startActivity(new Intent(ApplicationBase.instance, RTCStreamingActivity.class).putExtra("called_userid", this.callUserId).putExtra("call_out", false).putExtra("KEY_CALL_ID", this.callId).putExtra("role", 1).setFlags(268435456));
    }
}
