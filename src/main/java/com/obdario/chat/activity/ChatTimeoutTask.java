/*
 * Timer task that, when it fires, checks whether a chat message is still in a waiting state and,
 * if so, posts message 11 or 12 to the activity's messageHandler. It reads static fields of
 * NewChatActivity, so the outcome depends on that activity's call state at run time, not at
 * scheduling time.
 */
package com.obdario.chat.activity;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;

import java.util.TimerTask;

class ChatTimeoutTask extends TimerTask {
    final NewChatActivity activity;
    final ChatMessage message;

    ChatTimeoutTask(NewChatActivity newChatActivity, ChatMessage chatMessage) {
        this.activity = newChatActivity;
        this.message = chatMessage;
    }

    @Override
    public void run() {
        // Nothing is posted once currentCallUserId is empty, so a timer that fires after the call
        // is cleared does nothing.
        if (StringUtils.isNullString(NewChatActivity.currentCallUserId)) {
            return;
        }
        if (StringUtils.isNullString(message.getMsgID())) {
            return;
        }
        if (message != null) {
            /**
             * 主叫的超时
             */
            if (message.getToUserid() != null && message.getToUserid().equals(NewChatActivity.targetUserId)) {
                if (message.getState() == 13 || message.getState() == 20) {
                    AppLogs.log(5, "Quinn", "主叫开始主动超时：");
                    activity.messageHandler.sendEmptyMessage(11);
                }
            } else {
                /**
                 * 被叫的超时
                 */
                if (message.getState() == 12) {
                    AppLogs.log(5, "Quinn", "被叫开始主动超时：");
                    activity.messageHandler.sendEmptyMessage(12);
                }
            }
        }
    }
}
