package com.obdario.chat.message;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.DorrerelInterface;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the chat module for the rest of the app: unread counts of conversations and
 * rooms, the family of the logged-in user, which entries the conversation list shows, storing
 * and sending messages that come from outside the chat screen, and the notification text of an
 * incoming message.
 */
public class ChatModuleManager {
    /** Minimum time between two blog-message requests for the same peer. */
    private static final long BLOG_MESSAGE_INTERVAL = 24L * 60L * 60L * 1000L;
    private static ChatModuleManager instance;

    public static synchronized ChatModuleManager getInstance() {
        if (instance == null) {
            instance = new ChatModuleManager();
        }
        return instance;
    }

    /** The logged-in user's id as the login stored it (the profile in ApplicationBase may not be loaded yet). */
    private static String myUserId() {
        return com.dorrerel.tools.SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    private ChatMessageDao chatDao() {
        return ChatMessageDao.getInstance(myUserId());
    }

    private RecentMessageDao recentDao() {
        return RecentMessageDao.getInstance(myUserId());
    }

    /** The family of the logged-in user, or null. */
    public FamilyInfo getFamilyInfo() {
        UserInfo user = ApplicationBase.getUserInfo();
        return user == null ? null : user.getFamily();
    }

    /** Unread messages of a room. */
    public int getMessageCount(String roomId) {
        ChatMessageDao dao = chatDao();
        return dao == null ? 0 : dao.getNewCountByRoom(roomId);
    }

    /** Marks every message of a room as read (state 1), which clears its unread count. */
    public void clearCount(String roomId) {
        ChatMessageDao dao = chatDao();
        if (dao != null && roomId != null && roomId.length() > 0) {
            dao.updateStateByRoom(roomId, 1);
        }
    }

    /** Unread messages of all conversations. */
    public int getUnreadCount() {
        return recentDao().getUnreadCount(null);
    }

    /** The chat-room square entry shows when the server's config "msglist_chatroom_show" is "1". */
    public boolean isChatroomShowEnabled() {
        return "1".equals(AppPrefs.getString("msglist_chatroom_show", "0"));
    }

    /** The family entry shows while the logged-in user belongs to a family. */
    public boolean isFamilyListShown() {
        FamilyInfo family = getFamilyInfo();
        return family != null && family.getMessageroomid() != null && family.getMessageroomid().length() > 0;
    }

    /** The intimate-friends entry shows for a logged-in user when the configuration carries it (intimacy_list). */
    public boolean isIntimacyListShown() {
        return myUserId() != null && myUserId().length() > 0 && ApplicationBase.getAfterBean().getIntimacy_list() != null;
    }

    /**
     * True when the peer's latest blog may be asked for again: the first time, and then once the
     * interval has passed since the last time this returned true for that peer.
     */
    public boolean isIntervalPassed(String userId) {
        String key = "blog_message_time_" + myUserId() + "_" + userId;
        long now = System.currentTimeMillis();
        long last = AppPrefs.getLong(key, 0L);
        if (last != 0L && now - last < BLOG_MESSAGE_INTERVAL) {
            return false;
        }
        AppPrefs.putLong(key, now);
        return true;
    }

    /** Parses the received messages from index start on; messages that cannot be read are left out. */
    public List<ChatMessage> parseMessages(JSONArray messages, int start) {
        List<ChatMessage> result = new ArrayList<>();
        if (messages == null) {
            return result;
        }
        for (int i = Math.max(0, start); i < messages.length(); i++) {
            JSONObject item = messages.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ChatMessage message = ChatMessageJson.parseMessage(item.toString(), item.optString("fromUserid", item.optString("from", "")));
            if (message != null) {
                result.add(message);
            }
        }
        return result;
    }

    /** Stores a message and records it as its conversation's last message. */
    public void saveMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        ChatMessageDao dao = chatDao();
        if (dao != null) {
            dao.save(message);
        }
        recentDao().saveRecentMessage(CommonUtils.toRecentMessage(message, true));
    }

    /**
     * Notification text of an incoming message: the text itself for a text message (type 1),
     * otherwise a line naming what arrived.
     */
    public String buildPushContent(int messageType, String messageText, UserExt userExt) {
        if (messageType == 1 && messageText != null && messageText.length() > 0) {
            return messageText;
        }
        return "You received a new message";
    }

    /** Sends a love-tree card to a friend and keeps it in the conversation as sent. */
    public void sendLoveTreeMessage(String friendId, LoveTreeEntity loveTree) {
        String me = myUserId();
        if (friendId == null || friendId.length() == 0 || me == null || me.length() == 0 || loveTree == null) {
            return;
        }
        ChatMessage message = ChatMessageJson.createMessage(me, friendId, "", me + System.currentTimeMillis(),
                new Gson().toJson(loveTree), 0, "", 0L, 0, "send");
        UserExt ext = message.getUserExt() == null ? new UserExt() : message.getUserExt();
        ext.setLoveTree(loveTree);
        message.setUserExt(ext);
        ChatMessageDao dao = chatDao();
        if (dao != null) {
            dao.save(message);
        }
        recentDao().saveRecentMessage(CommonUtils.toRecentMessage(message, false));
        DorrerelInterface.sendMessageByType("Text", ChatMessageJson.buildClientMessage(message, "Text", "1"), friendId);
    }
}
