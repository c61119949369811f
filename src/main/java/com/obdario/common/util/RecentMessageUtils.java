/*
 * Both methods forward to CommonUtils.toRecentMessage with the same arguments, so for the same
 * message and flag they give the same entry.
 */
package com.obdario.common.util;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;

/**
 * Conversation entries from chat messages.
 */
public class RecentMessageUtils {

    public static RecentMessage toRecentMessage(ChatMessage chatMessage, boolean countUnread) {
        return CommonUtils.toRecentMessage(chatMessage, countUnread);
    }

    public static RecentMessage fromChatMessage(ChatMessage chatMessage, boolean countUnread) {
        return CommonUtils.toRecentMessage(chatMessage, countUnread);
    }
}
