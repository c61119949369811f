package com.obdario.common.util;

import com.obdario.chat.entity.ChatMessage;

/**
 * The withdrawal (撤回) state a chat message carries in its extension: 0 not withdrawn,
 * otherwise the withdrawal state (2: withdrawn by its sender).
 */
public class RetractUtil {

    public static int getRetractState(ChatMessage message) {
        if (message == null || message.getUserExt() == null) {
            return 0;
        }
        return message.getUserExt().retract;
    }
}
