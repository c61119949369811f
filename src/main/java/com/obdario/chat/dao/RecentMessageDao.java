package com.obdario.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Conversation list store (table tab_recent_message) of one user's database: one row per peer
 * (userid) or per room (roomID), holding the last message, its state, the unread count (newNum),
 * the new-message flag, the pin state (top) and the peer's distance.
 */
public class RecentMessageDao extends BaseDao {
    private static final String TABLE = "tab_recent_message";
    private static final String ORDER = "top DESC, createTime DESC";
    private static RecentMessageDao instance = null;
    private static String dbUserId = null;

    private RecentMessageDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    /**
     * Returns the store of the given user, opening it again when the user changed since the
     * last call.
     */
    public static synchronized RecentMessageDao getInstance(String userid) {
        if (instance == null || dbUserId == null || !dbUserId.equals(userid)) {
            dbUserId = userid;
            instance = new RecentMessageDao(UserDatabaseManager.getInstance().getDatabase(userid), ApplicationBase.instance);
        }
        return instance;
    }

    private static ContentValues toValues(RecentMessage message) {
        ContentValues cv = new ContentValues();
        cv.put("msgID", message.getMsgID());
        cv.put("roomID", message.getRoomID());
        cv.put("isatme", message.getIsatme());
        cv.put("top", message.getFlag_top());
        cv.put("showName", message.getShowName());
        cv.put("gender", message.getGender());
        cv.put("newNum", message.getNewNum());
        cv.put("message", message.getMessage());
        cv.put("commType", message.getCommType());
        cv.put("state", message.getState());
        cv.put("distance", String.valueOf(message.getDistance()));
        cv.put("createTime", String.valueOf(message.getCreateTime()));
        cv.put("userid", message.getUserid());
        cv.put("fromUserid", message.getFromUserid());
        cv.put("giftCancled", message.getGiftCancled());
        cv.put("accostText", message.getAccostText());
        cv.put("msgSendType", message.getMsgSendType());
        cv.put("localFileName", message.getLocalFileName());
        cv.put("flag", message.getFlag());
        // The app's schema (EntityDaoMaster) declares these NOT NULL.
        cv.put("fileLength", message.getFileLength());
        cv.put("weight", 0);
        return cv;
    }

    private static String text(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    private static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static RecentMessage fromCursor(Cursor c) {
        RecentMessage m = new RecentMessage();
        m.setMsgID(text(c, "msgID"));
        m.setRoomID(text(c, "roomID"));
        m.setIsatme(text(c, "isatme"));
        m.setFlag_top(integer(c, "top"));
        m.setShowName(text(c, "showName"));
        m.setGender(text(c, "gender"));
        m.setNewNum(integer(c, "newNum"));
        m.setMessage(text(c, "message"));
        m.setCommType(integer(c, "commType"));
        m.setState(integer(c, "state"));
        m.setDistance(toDouble(text(c, "distance")));
        m.setCreateTime(toLong(text(c, "createTime")));
        m.setUserid(text(c, "userid"));
        m.setFromUserid(text(c, "fromUserid"));
        m.setGiftCancled(text(c, "giftCancled"));
        m.setAccostText(text(c, "accostText"));
        m.setMsgSendType(text(c, "msgSendType"));
        m.setLocalFileName(text(c, "localFileName"));
        m.setFlag(integer(c, "flag"));
        return m;
    }

    private LinkedList<RecentMessage> list(String selection, String[] args) {
        LinkedList<RecentMessage> result = new LinkedList<>();
        Cursor c = query(TABLE, null, selection, args, null, null, ORDER, null);
        if (c == null) {
            return result;
        }
        try {
            while (c.moveToNext()) {
                result.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    private RecentMessage first(String selection, String[] args) {
        LinkedList<RecentMessage> rows = list(selection, args);
        return rows.isEmpty() ? null : rows.getFirst();
    }

    /** Row key of a conversation: its room for room conversations, else its peer. */
    private static boolean isRoom(RecentMessage message) {
        return !TextUtils.isEmpty(message.getRoomID());
    }

    private int set(String column, Object value, String keyColumn, String key) {
        ContentValues cv = new ContentValues();
        if (value instanceof Integer) {
            cv.put(column, (Integer) value);
        } else {
            cv.put(column, value == null ? null : String.valueOf(value));
        }
        return update(TABLE, cv, keyColumn + "=?", new String[]{key});
    }

    /**
     * Writes the conversation as given: the row of the same room (or peer) is replaced, or a new
     * row is added. Returns true when a row was written.
     */
    public synchronized boolean save(RecentMessage message) {
        if (message == null) {
            return false;
        }
        String keyColumn = isRoom(message) ? "roomID" : "userid";
        String key = isRoom(message) ? message.getRoomID() : message.getUserid();
        if (first(keyColumn + "=?", new String[]{key}) != null) {
            return update(TABLE, toValues(message), keyColumn + "=?", new String[]{key}) > 0;
        }
        return insert(TABLE, toValues(message)) > 0;
    }

    /**
     * Records a new last message of a conversation. An existing row takes the new message and
     * its unread count, keeping its pin state; a room's row adds the message's count to its own
     * (a room message counts 1, a private one already carries the sender's total unread count);
     * otherwise a row is created. Returns true when the conversation row was saved (created or
     * updated).
     */
    public synchronized boolean saveRecentMessage(RecentMessage message) {
        if (message == null) {
            return false;
        }
        String keyColumn = isRoom(message) ? "roomID" : "userid";
        String key = isRoom(message) ? message.getRoomID() : message.getUserid();
        RecentMessage old = first(keyColumn + "=?", new String[]{key});
        if (old == null) {
            return insert(TABLE, toValues(message)) > 0;
        }
        ContentValues cv = toValues(message);
        cv.put("newNum", isRoom(message) ? old.getNewNum() + message.getNewNum() : message.getNewNum());
        cv.put("top", old.getFlag_top());
        return update(TABLE, cv, keyColumn + "=?", new String[]{key}) > 0;
    }

    public RecentMessage getByUserId(String userid) {
        return first("userid=?", new String[]{userid});
    }

    public RecentMessage getRecentMessage(String userid) {
        return getByUserId(userid);
    }

    public RecentMessage findByUserId(String userid) {
        return getByUserId(userid);
    }

    public RecentMessage getByRoomId(String roomId) {
        return first("roomID=?", new String[]{roomId});
    }

    /** The conversation row of a room, which holds the room's last message. */
    public RecentMessage getLastRoomMessage(String roomId) {
        return getByRoomId(roomId);
    }

    /** All conversations, pinned first, then newest first. */
    public LinkedList<RecentMessage> getAll() {
        return list(null, null);
    }

    public LinkedList<RecentMessage> getAllRecentMessages() {
        return getAll();
    }

    /** The one-to-one conversations (rows with a peer), pinned first, then newest first. */
    public LinkedList<RecentMessage> getVisibleRecentMessages() {
        return list("userid IS NOT NULL AND userid<>''", null);
    }

    /** Unread messages of all conversations but the given peer's. */
    public int getUnreadCount(String userid) {
        int count = 0;
        for (RecentMessage m : getAll()) {
            if (userid == null || !userid.equals(m.getUserid())) {
                count += m.getNewNum();
            }
        }
        return count;
    }

    public boolean updateFlag(String userid, int flag) {
        return set("flag", flag, "userid", userid) > 0;
    }

    public boolean updateState(String userid, int state) {
        return set("state", state, "userid", userid) > 0;
    }

    public boolean updateStateByRoom(String roomId, int state) {
        return set("state", state, "roomID", roomId) > 0;
    }

    public boolean updateTop(String userid, int top) {
        return set("top", top, "userid", userid) > 0;
    }

    public boolean setUserTop(String userid, int top) {
        return updateTop(userid, top);
    }

    public boolean setRoomTop(String roomId, int top) {
        return set("top", top, "roomID", roomId) > 0;
    }

    public boolean updateNewNum(String userid, int newNum) {
        return set("newNum", newNum, "userid", userid) > 0;
    }

    public boolean setUnreadCount(String userid, int newNum) {
        return updateNewNum(userid, newNum);
    }

    /**
     * Sets the unread count of a peer's conversation; every caller passes the new count (0 when
     * the chat is opened).
     */
    public boolean deleteByUserIdAndType(String userid, int newNum) {
        return updateNewNum(userid, newNum);
    }

    public boolean updateDistance(String userid, String distance) {
        return set("distance", distance, "userid", userid) > 0;
    }

    /**
     * Stores the peer's distance (the text without "<", ">" and "km"); every caller passes the
     * peer id and that distance.
     */
    public boolean deleteByUserIdAndRoom(String userid, String distance) {
        return updateDistance(userid, distance);
    }

    /** Replaces the last-message text of a peer's conversation; the callers pass the new text. */
    public boolean updateMsgId(String userid, String message) {
        return set("message", message, "userid", userid) > 0;
    }

    public boolean deleteByUserId(String userid) {
        return delete(TABLE, "userid=?", new String[]{userid}) > 0;
    }

    public boolean deleteByUser(String userid) {
        return deleteByUserId(userid);
    }

    /** Removes the conversation of a room, or of a peer when the id names no room. */
    public boolean deleteRoom(String id) {
        return delete(TABLE, "roomID=? OR userid=?", new String[]{id, id}) > 0;
    }

    /** Clears the unread count and the new-message flag of every conversation. */
    public boolean clearAllUnread() {
        ContentValues cv = new ContentValues();
        cv.put("newNum", 0);
        cv.put("flag", 0);
        return update(TABLE, cv, null, null) > 0;
    }

    public boolean deleteByRoomId(String roomId) {
        return delete(TABLE, "roomID=?", new String[]{roomId}) > 0;
    }

    /** Clears the unread count and the new-message flag of a room's conversation. */
    public boolean clearRoomUnread(String roomId) {
        ContentValues cv = new ContentValues();
        cv.put("newNum", 0);
        cv.put("flag", 0);
        return update(TABLE, cv, "roomID=?", new String[]{roomId}) > 0;
    }

    /**
     * The one-to-one conversations whose messages contain the text, each with its newest match
     * (or the number of matches) as the message store reports it.
     */
    public List<SearchMsgItemInfoBean> searchRecentMessages(String text) {
        List<SearchMsgItemInfoBean> result = new ArrayList<>();
        ChatMessageDao messages = ChatMessageDao.getInstance(dbUserId);
        if (messages == null || TextUtils.isEmpty(text)) {
            return result;
        }
        for (RecentMessage conversation : getVisibleRecentMessages()) {
            SearchMsgItemInfoBean bean = new SearchMsgItemInfoBean();
            bean.setUserid(conversation.getUserid());
            // The peer as the user store knows it (a sent message's row carries my own name).
            UserInfo peer = new UserInfoFacade().getUserInfo(conversation.getUserid());
            bean.setNickname(peer != null && !TextUtils.isEmpty(peer.getNickname()) ? peer.getNickname() : conversation.getShowName());
            bean.setRemarkName(peer != null ? peer.getRemark() : conversation.getRemark());
            bean.setAvatar(peer != null ? peer.getAvatar() : conversation.getLogoUrl());
            bean.setSearchField(text);
            if (messages.fillSearchInfo(bean, conversation.getUserid(), text) > 0) {
                result.add(bean);
            }
        }
        return result;
    }

    public boolean clearAll() {
        return delete(TABLE, null, null) > 0;
    }
}
