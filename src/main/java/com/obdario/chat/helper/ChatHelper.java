package com.obdario.chat.helper;

import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.user.model.UserInfo;

/**
 * Puts messages into a conversation from screens outside the chat: a local message shown in the
 * conversation with a user, and a text message sent to a user.
 */
public class ChatHelper {
    private static ChatHelper instance;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    private static String myUserId() {
        UserInfo user = ApplicationBase.getUserInfo();
        return user == null ? "" : user.getUserid();
    }

    /** Stores a received-looking message from the user, shown unread in that conversation. */
    public ChatMessage createMessage(String userId, String body) {
        String me = myUserId();
        ChatMessage message = ChatMessageJson.createMessage(userId, me, "", me + System.currentTimeMillis(),
                body, 0, "", 0L, 5, "receiver");
        store(message, true);
        return message;
    }

    /** Sends a text message to the user and keeps it in the conversation as sent. */
    public ChatMessage sendTextMessage(String userId, String text) {
        String me = myUserId();
        ChatMessage message = ChatMessageJson.createMessage(me, userId, "", me + System.currentTimeMillis(),
                text, 0, "", 0L, 0, "send");
        store(message, false);
        DorrerelInterface.sendMessageByType("Text", ChatMessageJson.buildClientMessage(message, "Text", "1"), userId);
        return message;
    }

    private static void store(ChatMessage message, boolean countUnread) {
        ChatMessageDao dao = ChatMessageDao.getInstance(myUserId());
        if (dao != null) {
            dao.save(message);
        }
        RecentMessageDao.getInstance(myUserId()).saveRecentMessage(CommonUtils.toRecentMessage(message, countUnread));
    }
}
