package com.obdario.common.util;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;

/**
 * Helpers for the conversation list.
 */
public class MessageUtils {

    /** A real user: system accounts have ids shorter than six digits, or 100000. */
    public static boolean isNormalUser(String userId) {
        return userId != null && userId.length() >= 6 && !"100000".equals(userId);
    }

    /** The conversation is pinned to the top. */
    public static boolean isTop(RecentMessage recentMessage) {
        return recentMessage != null && recentMessage.getFlag_top() == 1;
    }

    public static boolean shouldRefreshMessageAd() {
        return CommonUtils.shouldRefreshMessageAd();
    }

    /** The conversation entry a chat message makes (countUnread: it counts as unread). */
    public static RecentMessage toRecentMessage(ChatMessage chatMessage, boolean countUnread) {
        return CommonUtils.toRecentMessage(chatMessage, countUnread);
    }
}
