/*
 * Stores, updates and reads chat messages for one user, and picks per call between an entity DAO
 * opened on "<userid>_users.db" and the tab_message table reached through the BaseDao helpers.
 * getInstance keeps one shared instance and entityDao in static fields and rebuilds both whenever
 * a different user id is requested, so callers should fetch the instance for the current user
 * before each batch of calls. Writes pass through toEntity, and entity reads come back through
 * toMessage or toMessageList, which convert between ChatMessage and ChatMessageEntity and store
 * UserExt as Gson JSON. The counting, expiring and search methods build one SQL string and hand it
 * to either entityDao.rawQuery/execSql or the BaseDao equivalents. Every update and delete method
 * is synchronized on the instance, while several readers are not.
 */
package com.obdario.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.base.core.util.CollectionUtils;
import app.text.CommonUtils;

import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.sdk.log.Logger;
import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.UserExt;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ChatMessageDao extends BaseDao {
    /**
     * Holds the object built for dbUserId. entityDao is static, so every ChatMessageDao object,
     * including one a caller kept from before a user switch, sends its entity calls to the store
     * of the most recently requested user.
     */
    private static ChatMessageDao instance   = null;
    /**
     * Entity store opened on the file named userid + "_users.db", e.g. user "42" gives
     * "42_users.db"; every useGreenDao branch goes through it.
     */
    private static com.rensavio.android.data.db.dao.ChatMessageDao entityDao  = null;
    /**
     * Taken only around the rebuild inside getInstance, not around the reads and writes of the
     * other methods, which rely on their own synchronized modifiers.
     */
    private static Lock dbLock =  new ReentrantLock();
    /**
     * User id that instance and entityDao were built for. It is compared with equals after a null
     * check, so a null userid forces a rebuild on every call.
     */
    private static String  dbUserId    = null;
    // Whether to use the GreenDao store instead of the raw SQLite table
    private boolean useGreenDao = true;

    /**
     * Private, so objects come only from getInstance; BaseDao receives the user's SQLiteDatabase,
     * which the tab_message branches use.
     */
    private ChatMessageDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    /**
     * Rebuilds when the instance or entityDao is missing or when the user differs; for example, a
     * call with "a" after "b" replaces both, while the same user id returns the cached object
     * untouched. Any exception is printed and the current value of instance is returned, which is
     * null if nothing was ever built.
     */
    public static ChatMessageDao getInstance(String userid) {
        try {
            if (instance == null || dbUserId == null || !dbUserId.equals(userid) || entityDao == null) {
                if (dbLock != null) dbLock.lock();
                try {
                    // dbUserId is assigned only after both objects are constructed, so a failure
                    // here keeps the old id and the next call for this user tries the rebuild
                    // again.
                    instance = new ChatMessageDao(UserDatabaseManager.getInstance().getDatabase(userid), ApplicationBase.instance);
                    entityDao = new com.rensavio.android.data.db.dao.ChatMessageDao(userid + "_users.db");
                    dbUserId = userid;
                } finally {
                    if (dbLock != null) dbLock.unlock();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Inserts a message; returns true when a row was written.
     */
    public synchronized boolean save(ChatMessage message) {
        if (useGreenDao) {
            boolean result = false;
            if (message != null) {
                // forInsert=true leaves the row id unset so the store assigns one; the id that
                // insert returns is written back with setDbLongId, so after success the caller's
                // object carries its row id. A null message returns false without touching the
                // store.
                ChatMessageEntity entity = toEntity(message, true);
                long rowId = entityDao.insert(entity);
                message.setDbLongId(rowId);
                result = rowId > 0;
            }
            return result;
        }
        // The tab_message path reads message fields directly, so it needs a non-null message.
        boolean result = false;
        ContentValues cv=new ContentValues();
        cv.put("msgID", message.getMsgID());
        cv.put("roomID", message.getRoomID());
        cv.put("isatme", message.getIsatme());
        cv.put("showName", message.getShowName());
        cv.put("state", message.getState());
        cv.put("commType", message.getCommType());
        cv.put("body", message.getBody());
        cv.put("createTime", Long.valueOf(message.getCreateTime()));
        cv.put("msgSendType", message.getMsgSendType());
        // UserExt is stored as Gson JSON, or as an empty string when absent; readers skip or null
        // out an empty string, so a missing UserExt comes back as null.
        if (message.getUserExt() == null) {
            cv.put("userExt", "");
        } else {
            cv.put("userExt", new Gson().toJson(message.getUserExt()));
        }
        cv.put("accostText", message.getAccostText());
        cv.put("giftCancled", message.getGiftCancled());
        cv.put("flowerNumber", message.getFlowerNumber());
        cv.put("localFileName", message.getLocalFileName());
        cv.put("fileLength", message.getFileLength());
        cv.put("fromUserid", message.getFromUserid());
        cv.put("toUserid", message.getToUserid());
        cv.put("ack", message.getAck());
        cv.put("ackTime", message.getAckTime());

        // insert yields the new row id, and any value above 0 counts as a successful write.
        result = insert("tab_message", cv) > 0;
        return result;
    }

    /**
     * Not gated by useGreenDao and not synchronized: it always writes through entityDao. A null
     * message, or one with an empty msgID, is only logged and nothing is stored.
     */
    public void addOrUpdate(ChatMessage message) {
        if (null == message) {
            CollectionUtils.logError("ChatMessageDao addOrUpdate失败,ChatMessage 竟然为空");
            return;
        }
        AppLogs.log(5, "ChatMessageDao", "entering=========addOrUpdate");
        if (!TextUtils.isEmpty(message.getMsgID())) {
            // Built with forInsert=true, so the entity carries no row id and saveOrUpdate receives
            // only the field values, msgID among them.
            ChatMessageEntity entity = toEntity(message, true);
            entityDao.saveOrUpdate(entity);
        } else {
            CollectionUtils.logError(CommonUtils.newBuilder("ChatMessageDao addOrUpdate失败,getMsgID 为空:").append(message.toString()).toString());
        }
    }

    /**
     * Sets state on the row whose msgID matches. The raw path reports true only when update
     * changed at least one row; an unknown id changes 0 rows and gives false.
     */
    public synchronized boolean updateState(String id, int state) {
        if (useGreenDao) {
            return entityDao.updateState(id, state);
        }
        ContentValues cv = new ContentValues();
        cv.put("state", Integer.valueOf(state));
        return update("tab_message", cv, "msgID=?", new String[] {id }) > 0;
    }

    /**
     * The tab_message path stamps ackTime with the current wall-clock milliseconds in the same
     * update as ack, so both columns change together.
     */
    public synchronized boolean updateAck(String id, int ack) {
        if (useGreenDao) {
            return entityDao.updateAck(id, ack);
        }
        ContentValues cv = new ContentValues();
        cv.put("ack", Integer.valueOf(ack));
        cv.put("ackTime", Long.valueOf(System.currentTimeMillis()));
        return update("tab_message", cv, "msgID=?", new String[] {id }) > 0;
    }

    /**
     * Matches on roomID rather than msgID, so one statement gives every message in the room the
     * same state.
     */
    public synchronized boolean updateStateByRoom(String roomId, int state) {
        if (useGreenDao) {
            return entityDao.updateRoomState(roomId, state);
        }
        ContentValues cv = new ContentValues();
        cv.put("state", Integer.valueOf(state));
        return update("tab_message", cv, "roomID=?", new String[] { roomId }) > 0;
    }

    /**
     * The entity path calls updateFileName; the raw path writes only the localFileName column of
     * the matching row.
     */
    public synchronized boolean updateLocalFileName(String msgId, String localFileName) {
        if (useGreenDao) {
            return entityDao.updateFileName(msgId, localFileName);
        }
        ContentValues cv = new ContentValues();
        cv.put("localFileName", localFileName);
        return update("tab_message", cv, "msgID=?", new String[] { msgId }) > 0;
    }

    /**
     * Each match's body is parsed as RedPacket JSON and tagged with its msgID. The raw query picks
     * the sender's commType '17' rows whose localFileName is 'unplay', oldest _id first. A body
     * that yields no RedPacket throws out of the entity path, but in the raw path it ends the loop
     * inside the try and returns the packets gathered so far. No match gives an empty list, not
     * null.
     */
    public List<RedPacket> getUnplayedRedPackets(String fromUserid) {
        List<RedPacket> list = new ArrayList<>();
        if (useGreenDao) {
            List<ChatMessageEntity> entityList = entityDao.getUnplayRedPackets(fromUserid);
            if (CollectionUtils.isNotEmpty(entityList)) {
                for (ChatMessageEntity entity : entityList) {
                    RedPacket redPacket = new Gson().fromJson(entity.getBody(), RedPacket.class);
                    redPacket.setMsgId(entity.getMsgID());
                    list.add(redPacket);
                }
            }
            return list;
        }

        Cursor cursor = null;
        try {
            String sql = "SELECT * from tab_message where commType='17' and localFileName='unplay' and fromUserid=? order by _id asc";
            // String.valueOf turns a null id into the text "null", so the query then matches that
            // literal rather than binding a null.
            cursor = rawQuery(sql, new String[]{String.valueOf(fromUserid)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RedPacket redPacket = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("body")), RedPacket.class);
                    redPacket.setMsgId(cursor.getString(cursor.getColumnIndex("msgID")));
                    list.add(redPacket);
                }
            }
            // No finally block is used, so the cursor is closed both after the loop and again in
            // the catch.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns null when nothing matches. The entity path converts the one row that getByMsgId
     * finds. The raw path reads every matching row and pushes each to the front of msgList.
     */
    public ChatMessage getMessageByMsgId(String msgId) {
        ChatMessage msg = null;
        LinkedList<ChatMessage> msgList = new LinkedList<>();
        if (useGreenDao) {
            Logger.debugWithTag( "ChatMessageDao", "使用GreenDao");
            ChatMessageEntity messageEntity = entityDao.getByMsgId(msgId);
            if (messageEntity != null) {
                return toMessage(messageEntity);
            }
            return msg;
        }
        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT * from tab_message where msgID=?", new String[]{String.valueOf(msgId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    msg = new ChatMessage();
                    msg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    msg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    msg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    msg.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                    msg.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                    msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    msg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    msg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    String userExtStr = cursor.getString(cursor.getColumnIndex("userExt"));
                    if (!StringUtils.isEmpty(userExtStr)) {
                        msg.setUserExt(new Gson().fromJson(userExtStr, UserExt.class));
                    }
                    msg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    msg.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                    msg.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                    msg.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                    msg.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                    msg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    msg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    msg.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                    msg.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
                    msgList.addFirst(msg);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Because of addFirst, index 0 holds the last row the cursor produced: rows A then B leave
        // B's message as the result.
        if (msgList.size() > 0) {
            msg = msgList.get(0);
        } else {
            msg = null;
        }
        return msg;
    }

    /**
     * Returns 0 when no row matches, so a missing message cannot be told apart from a stored
     * createTime of 0. The raw path asks only for createTime and reads the first row.
     */
    public synchronized long getMessageCreateTime(String msgId) {
        if (useGreenDao) {
            ChatMessageEntity entity = entityDao.getByMsgId(msgId);
            return entity != null ? entity.getCreateTime() : 0;
        }
        long msgCreat = 0;
        Cursor cursor = query("tab_message", new String[] {"createTime" }, "msgID=?", new String[] {msgId }, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            msgCreat = cursor.getLong(cursor.getColumnIndex("createTime"));
            cursor.close();
            return msgCreat;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * The raw path selects commType 1 rows where the user is sender or receiver, newest _id first,
     * binding userId to both placeholders. The entity path calls getImageMessages and drops
     * commType 20 through toMessageList(…, true).
     */
    public LinkedList<ChatMessage> getMessagesByUser(String userId) {
        if (useGreenDao) {
            LinkedList<ChatMessageEntity> entities = entityDao.getImageMessages(userId);
            return toMessageList(entities, true);
        }

        Cursor cursor = null;
        LinkedList<ChatMessage> list = new LinkedList<>();
        try {
            String where = "(fromUserid=? or toUserid=?) and commType=1";
            cursor = query("tab_message", null, where, new String[] {userId, userId }, null, null, "_id desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChatMessage msg = new ChatMessage();
                    msg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    msg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    msg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    msg.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                    msg.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                    msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    msg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    msg.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                    msg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    String userExtStr = cursor.getString(cursor.getColumnIndex("userExt"));
                    if (!StringUtils.isEmpty(userExtStr)) {
                        msg.setUserExt(new Gson().fromJson(userExtStr, UserExt.class));
                    }
                    msg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    msg.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                    msg.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                    msg.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                    msg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    msg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    msg.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                    msg.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
                    // Rows with commType 20 are never added to the returned list.
                    if (msg.getCommType() != 20) {
                        list.add(msg);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the entity store's recent messages without the commType 20 filter. With useGreenDao
     * false it returns null rather than an empty list, so callers must handle null.
     */
    public LinkedList<ChatMessage> getMessageList(String userid) {
        if (useGreenDao) {
            LinkedList<ChatMessageEntity> entities = entityDao.getRecentMessages(userid);
            return toMessageList(entities, false);
        }
        return null;
    }

    /**
     * On the entity path a missing row gives null through toMessage. On the raw path the
     * ChatMessage is created before the query, so a missing row returns an empty ChatMessage, not
     * null; resend treats any non-null result as found.
     */
    public ChatMessage findMessage(String msgId) {
        if (useGreenDao) {
            return toMessage(entityDao.getByMsgId(msgId));
        }
        ChatMessage msg = null;
        Cursor cursor = null;
        try {
            msg = new ChatMessage();
            String where = "msgID=?";
            cursor = query("tab_message", null, where, new String[] {msgId }, null, null, null, null);
            // The getCount check plus a single moveToNext reads only the first matching row.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                msg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                msg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                msg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                msg.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                msg.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
                msg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                msg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                String userExtStr = cursor.getString(cursor.getColumnIndex("userExt"));
                if (!StringUtils.isEmpty(userExtStr)) {
                    msg.setUserExt(new Gson().fromJson(userExtStr, UserExt.class));
                }
                msg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                msg.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                msg.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                msg.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                msg.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                msg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                msg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                msg.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                msg.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }
    /**
     * The entity path uses getNewMessages and drops commType 20. The raw path picks the sender's
     * rows in state 5, or in state 0 with commType 2, and pushes each to the front, so the list
     * runs in reverse cursor order.
     */
    @Deprecated
    public LinkedList<ChatMessage> getUnsentMessages(String fromUserid) {
        if (useGreenDao) {
            LinkedList<ChatMessageEntity> entities = entityDao.getNewMessages(fromUserid);
            return toMessageList(entities, true);
        }
        LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
        Cursor cursor = null;
        try {
            String sql = "SELECT * from tab_message where (state=5"
                    + " or (state=0 and commType=2"
                    + ")) and fromUserid=?";
            cursor = rawQuery(sql, new String[]{String.valueOf(fromUserid)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChatMessage msg = new ChatMessage();
                    msg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    msg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    msg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    msg.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                    msg.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                    msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    msg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    msg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    String userExtStr = cursor.getString(cursor.getColumnIndex("userExt"));
                    if (!StringUtils.isEmpty(userExtStr)) {
                        msg.setUserExt(new Gson().fromJson(userExtStr, UserExt.class));
                    }
                    msg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    msg.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                    msg.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                    msg.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                    msg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    msg.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                    msg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    msg.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                    msg.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
                    if (msg.getCommType() != 20) {
                        list.addFirst(msg);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Counts matches using the cursor's row count, and sends the same SQL text to
     * entityDao.rawQuery or to BaseDao.rawQuery. The first two OR branches together admit every
     * state-5 row with a non-null commType, because no value equals both 2 and 10. The last two
     * add state-0 rows with commType 2 or 10. Errors are logged and the count stays 0; finally
     * closes the cursor on every path.
     */
    public synchronized int getNewCountByUserid(String fromUserid) {
        Cursor cursor = null;
        int count = 0;
        try {
            String sql = "SELECT state from tab_message where ( (state=5 and commType!=2"
                    + ") or (state=5 and commType!=10"
                    + ") or (state=0 and commType=2"
                    + ") or (state=0 and commType=10"
                    + ")) and fromUserid=?";
            String[] args = new String[]{String.valueOf(fromUserid)};
            if (useGreenDao) {
                cursor = entityDao.rawQuery(sql, args);
            } else {
                cursor = rawQuery(sql, args);
            }
            if (cursor != null) {
                // getCount is the number of matching rows; only the state column is selected
                // because the rows are counted, not read.
                count = cursor.getCount();
            }
        } catch (Exception e) {
            CollectionUtils.logWarn("数据库", "getNewCountByUserid 查询异常" + e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * A blank room id returns 0 before any query. Counts state-5 rows whose commType is not 2,
     * plus state-0 rows with commType 2, in that room. On the raw path isNullString is checked
     * again; when it refuses, cursor stays null and the count stays 0.
     */
    public synchronized int getNewCountByRoom(String roomid) {
        if (CollectionUtils.isBlank(roomid)) {
            return 0;
        }
        int count = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT state from tab_message where ((state=5"
                    + " and commType!=2"
                    + ") or (state=0"
                    + " and commType=2"
                    + ")) and roomID=?";
            String[] args = new String[]{String.valueOf(roomid)};

            if (useGreenDao) {
                cursor = entityDao.rawQuery(sql, args);
            } else {
                if (!StringUtils.isNullString(roomid)) {
                    cursor = rawQuery(sql, args);
                }
            }
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            CollectionUtils.logWarn("数据库", "ChatMessageDao getNewCount_Room 异常:" + e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * The entity path calls getNotCallMessages and applies no commType 20 filter. The raw path
     * selects the sender's rows whose commType is not 3, newest _id first, and keeps that order.
     */
    public LinkedList<ChatMessage> getMessagesSentBy(String fromUserid) {
        if (useGreenDao) {
            LinkedList<ChatMessageEntity> entities = entityDao.getNotCallMessages(fromUserid);
            return toMessageList(entities, false);
        }
        Cursor cursor = null;
        LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
        try {
            String where = "(fromUserid=?) and commType!=3";
            cursor = query("tab_message", null, where, new String[]{fromUserid, fromUserid}, null, null, "_id desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChatMessage msg = new ChatMessage();
                    msg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    msg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    msg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    msg.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                    msg.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                    msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    msg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    msg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    String userExtStr = cursor.getString(cursor.getColumnIndex("userExt"));
                    if (!StringUtils.isEmpty(userExtStr)) {
                        msg.setUserExt(new Gson().fromJson(userExtStr, UserExt.class));
                    }
                    msg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    msg.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                    msg.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                    msg.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                    msg.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                    msg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    msg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    msg.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                    msg.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
                    list.add(msg);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Looks the message up, deletes its stored row, clears the int id, stamps createTime with the
     * current milliseconds and inserts it again, so it reappears as a new row with the same msgID.
     * Deleting before saving leaves only one row for that msgID. The nested calls are synchronized
     * on the same monitor, which Java allows reentrantly. When findMessage returns null nothing
     * changes.
     */
    public synchronized void resend(String msgId) {
        ChatMessage message = findMessage(msgId);
        if (message != null) {
            deleteByMsgId(msgId);
            message.set_ID(0);
            message.setCreateTime(System.currentTimeMillis());
            save(message);
        }
    }

    /**
     * A negative beforeSecond becomes Long.MAX_VALUE before the entity store pages pageSize
     * messages; for example, -1 becomes 9223372036854775807. No commType 20 filter is applied, and
     * the method returns null when useGreenDao is false.
     */
    public LinkedList<ChatMessage> getChatMessagesBefore(String userId, long beforeSecond, int pageSize) {
        Logger.debugWithTag( "ChatMessageDao", "新 getChatMessageBeforeList");
        if (useGreenDao) {
            if (beforeSecond < 0) {
                beforeSecond = Long.MAX_VALUE;
            }
            LinkedList<ChatMessageEntity> entities = entityDao.getMessagesBefore(userId, beforeSecond, pageSize);
            return toMessageList(entities, false);
        } else {
            return null;
        }
    }

    /*
     * Replaces the body of the message with the given msgID.
     */
    public synchronized boolean updateBody(String id, String newbody) {
        if (useGreenDao) {
            boolean result = entityDao.updateBody(id, newbody);
            return result;
        }
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("body", newbody);
        String where = "msgID=?";
        // update returns the affected row count; true means the msgID row existed and now holds
        // newbody.
        result = update("tab_message", cv, where, new String[] {id }) > 0;
        return result;
    }

    /**
     * Writes url into localFileName. The entity call here is updateLocalFileName, while this
     * class's updateLocalFileName method calls entityDao.updateFileName; both raw paths write the
     * same column.
     */
    public synchronized boolean updateLocalFile(String msgId, String url) {
        if (useGreenDao) {
            boolean result = entityDao.updateLocalFileName(msgId, url);
            return result;
        }
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("localFileName", url);
        String where = "msgID=?";
        result = update("tab_message", cv, where, new String[] {msgId }) > 0;
        return result;
    }

    /**
     * The entity path passes msgId to entityDao.deleteByRoomId and returns 1 however many rows
     * went. The raw path deletes every row whose msgID differs from msgId and returns the number
     * of rows deleted.
     */
    public synchronized int deleteExcept(String msgId) {
        if (useGreenDao) {
            entityDao.deleteByRoomId(msgId);
            return 1;
        }
        String where = "msgID!=?";
        return delete("tab_message", where, new String[] {msgId });
    }

    /**
     * giftCancled is stored as a string; the result tells whether the matching row was changed.
     */
    public synchronized boolean updateGiftCancled(String msgId, String giftCancled) {
        if (useGreenDao) {
            boolean result = entityDao.updateGiftCancel(msgId, giftCancled);
            return result;
        }
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("giftCancled", giftCancled);
        String where = "msgID=?";
        result = update("tab_message", cv, where, new String[] {msgId }) > 0;
        return result;
    }

    /**
     * flowerNumber replaces the stored value rather than adding to it.
     */
    public synchronized boolean updateFlowerNumber(String msgId, int flowerNumber) {
        if (useGreenDao) {
            boolean result = entityDao.updateFlowerNumber(msgId, flowerNumber);
            return result;
        }
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("flowerNumber", flowerNumber);
        String where = "msgID=?";
        result = update("tab_message", cv, where, new String[] {msgId }) > 0;
        return result;
    }

    /**
     * Removes messages where the user is sender or receiver. The entity path returns true in every
     * case. The raw path returns true only if at least one row was deleted, so a user with no
     * messages gives false.
     */
    public synchronized boolean deleteByUser(String userid) {
        if (useGreenDao) {
            entityDao.deleteByUser(userid);
            return true;
        }
        String where = "fromUserid=? or toUserid=?";
        return delete("tab_message", where, new String[] {userid, userid }) > 0;
    }

    /**
     * The entity path ignores the outcome of removeByMsgId and returns true; resend calls this
     * before inserting again.
     */
    public synchronized boolean deleteByMsgId(String msgId) {
        if (useGreenDao) {
            entityDao.removeByMsgId(msgId);
            return true;
        }
        String where = "msgID=?";
        return delete("tab_message", where, new String[] {msgId }) > 0;
    }

    /**
     * Unlike deleteByMsgId, this passes entityDao's result through; with useGreenDao false it
     * deletes nothing and returns false.
     */
    public synchronized boolean deleteMessage(String msgID) {
        if (useGreenDao) {
            return entityDao.removeByMsgId(msgID);
        }
        return false;
    }

    /**
     * Moves the user's state-5 messages to state 6 unless commType is 2 or 9. The id is quoted
     * into the SQL with sqlEscapeString, e.g. ab'c becomes 'ab''c', and a null id becomes the
     * literal 'null' through String.valueOf.
     */
    public synchronized void markAsExpired(String userid) {
        String sql = "update tab_message set state=6 where state="
                + "5 and commType!=2"
                + " and commType!=9"
                + " and fromUserid=" + DatabaseUtils.sqlEscapeString(String.valueOf(userid));
        if (useGreenDao) {
            entityDao.execSql(sql);
        } else {
            execSql(sql);
        }
    }

    /**
     * Finds messages with an empty roomID and commType 7 where the user is sender or receiver,
     * newest first, and joins tab_user_detial on the sender for remarkName, nickname and avatar.
     * The left join keeps messages whose sender has no detail row, leaving those three columns
     * null. Exceptions are swallowed and the list gathered so far is returned.
     */
    public synchronized List<SearchMsgBean> searchMessages(String userid, String value) {
        Cursor cursor = null;
        List<SearchMsgBean> list = new ArrayList<SearchMsgBean>();
        try {
            // The pattern %value% matches the text anywhere in the body. A % or _ inside value
            // also works as a LIKE wildcard, and a null value searches for "%null%".
            String likeValue = "%" + value + "%";
            String sql = "SELECT f._id,f.body,f.fromUserid,f.toUserid,f.createTime,u.remarkName,u.nickname,u.avatar from "
                + "tab_message as f " + "left join tab_user_detial as u on (u.userid = f.fromUserid) "
                + "where (fromUserid=?"
                + " or toUserid=?"
                + ") "
                + "and f.roomID= '' "
                + "and commType = 7 "
                + "and f.body like ? "
                + "order by f.createTime desc;";
            // Bind order follows the placeholders: userid for fromUserid, userid for toUserid,
            // then the LIKE pattern.
            String[] args = new String[]{String.valueOf(userid), String.valueOf(userid), likeValue};
            AppLogs.log(5, "Dev", "getMsgByField==mysql==" + sql);
            if (useGreenDao) {
                cursor = entityDao.rawQuery(sql, args);
            } else {
                cursor = rawQuery(sql, args);
            }
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SearchMsgBean user = new SearchMsgBean();
                    // userid here is the searching user, not necessarily the sender; the row's two
                    // parties are set below from fromUserid and toUserid.
                    user.setUserid(userid);
                    user.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    user.setMsg(cursor.getString(cursor.getColumnIndex("body")));
                    user.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkName")));
                    user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                    user.setSearchField(value);
                    user.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    user.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    // createTime is read as text, so the bean receives the stored number in
                    // decimal string form, e.g. 12345 becomes "12345".
                    user.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                    list.add(user);
                    AppLogs.log(5, "Dev", "getMsgByField==" + user.toString());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The entity path calls markRetracted; the raw path writes retractTime on the matching row.
     */
    public synchronized boolean updateRetractTime(String id, long retractTime) {
        if (useGreenDao) {
            return entityDao.markRetracted(id, retractTime);
        }
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("retractTime", retractTime);
        String where = "msgID=?";
        result = update("tab_message", cv, where, new String[] {id }) > 0;
        return result;
    }

    /**
     * The entity path passes only currentUserId. The raw path takes min(_id) over rows sent by
     * currentUserId or received by userid. It reads the value by index 0 because the aggregate has
     * no alias. With no matching rows SQLite still returns one row holding NULL, which getInt
     * reads as 0, so 0 means none found.
     */
    public int getMinId(String currentUserId, String userid) {
        if (useGreenDao) {
            return entityDao.getMinId(currentUserId);
        }

        int min = 0;
        Cursor cursor = null;
        try {
            String where = "fromUserid=? or toUserid=?";
            cursor = query("tab_message", new String[]{"min(_id)"}, where, new String[]{currentUserId, userid}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    min = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return min;
    }

    /**
     * Both paths drop commType 20 and use addFirst, so the list comes out in reverse of the
     * fetched order. The raw SQL sorts by _id descending and uses SQLite's LIMIT offset,count
     * form: offset 20 and limit 10 take the 21st to 30th newest rows, and the reversal returns
     * them oldest first.
     */
    public LinkedList<ChatMessage> getMessagePage(String fromUserId, String toUserId, int offset, int limit) {
        Logger.debugWithTag( "ChatMessageDao", "getMessageArray:");
        if (useGreenDao) {
            LinkedList<ChatMessageEntity> entities = entityDao.getMessagePage(fromUserId, toUserId, offset, limit);
            LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
            if (CollectionUtils.hasElements(entities)) {
                for (ChatMessageEntity entity : entities) {
                    if (entity.getCommType() != 20) {
                        list.addFirst(toMessage(entity));
                    }
                }
            }
            return list;
        }
        LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
        Cursor cursor = null;
        try {
            // offset and limit are ints joined into the SQL text rather than bound, while the two
            // user ids are bound to the placeholders.
            String sql = "SELECT * from tab_message where fromUserid=?"
                    + " or toUserid=?"
                    + " order by _id desc limit "
                    + offset
                    + ","
                    + limit;
            cursor = rawQuery(sql, new String[]{String.valueOf(fromUserId), String.valueOf(toUserId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChatMessage msg = new ChatMessage();
                    msg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    msg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    msg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    msg.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                    msg.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                    msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    msg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    msg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    String userExtStr = cursor.getString(cursor.getColumnIndex("userExt"));
                    if (!StringUtils.isEmpty(userExtStr)) {
                        msg.setUserExt(new Gson().fromJson(userExtStr, UserExt.class));
                    }
                    msg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    msg.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                    msg.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                    msg.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                    msg.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                    msg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    msg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    msg.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                    msg.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
                    if (msg.getCommType() != 20) {
                        list.addFirst(msg);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Calls entityDao.getMessagesAfter with fromTime and pageSize and drops commType 20. Unlike
     * getChatMessagesBefore it makes no substitution for negative values, and it returns null when
     * useGreenDao is false.
     */
    public LinkedList<ChatMessage> getChatMessagesBeforeTime(String userId, long fromTime, int pageSize) {
        Logger.debugWithTag( "ChatMessageDao", "新 getChatMessageBeforeList");
        if (useGreenDao) {
            LinkedList<ChatMessageEntity> entities = entityDao.getMessagesAfter(userId, fromTime, pageSize);
            return toMessageList(entities, true);
        } else {
            return null;
        }
    }

    /**
     * state and fileLength are written in one update, so for this msgID neither changes without
     * the other.
     */
    public synchronized boolean updateStateAndFileLength(String msgId, int state, long fileLength) {
        if (useGreenDao) {
            return entityDao.updateFileLength(msgId, state, fileLength);
        }
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        cv.put("fileLength", fileLength);
        return update("tab_message", cv, "msgID=?", new String[] {msgId }) > 0;
    }

    /**
     * state and localFileName are written in one update, so a failure leaves both as they were.
     */
    public synchronized boolean updateStateAndLocalFile(String msgId, int state, String localFile) {
        if (useGreenDao) {
            return entityDao.updateFileState(msgId, state, localFile);
        }
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        cv.put("localFileName", localFile);
        return update("tab_message", cv, "msgID=?", new String[] {msgId }) > 0;
    }

    /**
     * Calls entityDao.updateGameState and reports no result; with useGreenDao false nothing is
     * written.
     */
    public synchronized void setMessageState(String msgId, int state) {
        if (useGreenDao) {
            entityDao.updateGameState(msgId, state);
        }
    }

    /**
     * Marks sent messages with commType 10 and ack 0 as state 6 once they are more than a day old.
     * Both branches run the same statement, on the entity store or on tab_message.
     */
    public synchronized void markExpiredSends() {
        if (useGreenDao) {
            // strftime('%s','now')*1000 is the current epoch time in milliseconds, createTime+0
            // forces a numeric value, and 24*60*60*1000 is 86400000. Example: createTime
            // 1000000000000 and now 1000090000000 differ by 90000000, which is more than 86400000,
            // so the row becomes state 6.
            String sql = "update tab_message set state=6 where ack=0 and commType=10 and msgSendType='send' and (strftime('%s','now')*1000-(createTime+0)>24*60*60*1000)";
            entityDao.execSql(sql);
        } else {
            execSql("update tab_message set state=6 where ack=0 and commType=10 and msgSendType='send' and (strftime('%s','now')*1000-(createTime+0)>24*60*60*1000)");
        }
    }

    /**
     * Returns how many messages matched and fills infoBean from one of them; no match leaves
     * infoBean untouched and returns 0. On the entity path the loop sets msg, _id, createTime and
     * count on each pass, so infoBean ends with the last entry and count equals the list size;
     * three matches leave the third's body and count 3.
     */
    public synchronized int fillSearchInfo(SearchMsgItemInfoBean infoBean, String currentUserid, String searchField) {
        int retCount = 0;
        if (useGreenDao) {
            LinkedList<ChatMessageEntity> entities = entityDao.searchMessages(currentUserid, searchField);
            LinkedList<ChatMessage> list = toMessageList(entities, false);
            if (CollectionUtils.hasElements(list)) {
                for (int i = 0; i < list.size(); i++) {
                    String result = list.get(i).getBody();
                    long _id = list.get(i).getDbLongId();
                    String createTime = String.valueOf(list.get(i).getCreateTime());
                    infoBean.setMsg(result);
                    infoBean.set_id(_id);
                    infoBean.setCreateTime(createTime);
                    infoBean.setCount(i + 1);
                }
                retCount = list.size();
            }
            return retCount;
        }
        // The raw path uses the same filter as searchMessages, newest first. infoBean gets the
        // first (newest) row's body and time plus the total row count, and its _id is not set
        // here.
        Cursor cursor = null;
        try {
            String value = "%" + searchField + "%";
            String sql = "SELECT createTime,body from tab_message where (fromUserid=?"
                    + " or toUserid=?"
                    + ") "
                    + "and roomID= '' "
                    + "and commType = 7 "
                    + "and body like ? "
                    + "order by createTime desc;";
            cursor = rawQuery(sql, new String[]{String.valueOf(currentUserid), String.valueOf(currentUserid), value});
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    if (cursor.moveToFirst()) {
                        infoBean.setMsg(cursor.getString(cursor.getColumnIndex("body")));
                        infoBean.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                        infoBean.setCount(count);
                        retCount = count;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return retCount;
    }

    /**
     * Copies every ChatMessage field into a new entity and returns null for a null message. With
     * forInsert true the _id stays unset so the store assigns one; otherwise the message's
     * dbLongId becomes the key.
     */
    private ChatMessageEntity toEntity(ChatMessage msg, boolean forInsert) {
        if (msg == null) return null;
        ChatMessageEntity e = new ChatMessageEntity();
        if (!forInsert) e.set_id(msg.getDbLongId());
        e.setMsgID(msg.getMsgID());
        e.setRoomID(msg.getRoomID());
        e.setIsatme(msg.getIsatme());
        e.setShowName(msg.getShowName());
        e.setState(msg.getState());
        e.setCommType(msg.getCommType());
        e.setBody(msg.getBody());
        e.setCreateTime(msg.getCreateTime());
        e.setMsgSendType(msg.getMsgSendType());
        if (msg.getUserExt() == null) {
            e.setUserExt("");
        } else {
            e.setUserExt(new Gson().toJson(msg.getUserExt()));
        }
        e.setAccostText(msg.getAccostText());
        e.setGiftCancled(msg.getGiftCancled());
        e.setFlowerNumber(msg.getFlowerNumber());
        e.setLocalFileName(msg.getLocalFileName());
        e.setFileLength(msg.getFileLength());
        e.setFromUserid(msg.getFromUserid());
        e.setToUserid(msg.getToUserid());
        e.setAck(msg.getAck());
        e.setAckTime(msg.getAckTime());
        e.setGameState(msg.getGameState());
        return e;
    }

    /**
     * Reverse of toEntity, including gameState, and returns null for a null entity. The row id
     * goes into both the int id and the long dbLongId.
     */
    private ChatMessage toMessage(ChatMessageEntity e) {
        if (e == null) return null;
        ChatMessage m = new ChatMessage();
        // The long id is narrowed by parsing its text, so a value past Integer.MAX_VALUE, e.g.
        // 3000000000, throws; the exception is swallowed and the int id keeps its default, while
        // setDbLongId on the next line still stores the full value.
        try { m.set_ID(Integer.parseInt(String.valueOf(e.get_id()))); } catch (Exception ignore) {}
        m.setDbLongId(e.get_id());
        m.setMsgID(e.getMsgID());
        m.setRoomID(e.getRoomID());
        m.setIsatme(e.getIsatme());
        m.setShowName(e.getShowName());
        m.setState(e.getState());
        m.setCommType(e.getCommType());
        m.setBody(e.getBody());
        m.setCreateTime(e.getCreateTime());
        m.setMsgSendType(e.getMsgSendType());
        // An empty stored userExt parses to null with Gson, so a UserExt that was null at save
        // time comes back as null.
        if (e.getUserExt() != null) {
            m.setUserExt(new Gson().fromJson(e.getUserExt(), UserExt.class));
        }
        m.setAccostText(e.getAccostText());
        m.setGiftCancled(e.getGiftCancled());
        m.setFlowerNumber(e.getFlowerNumber());
        m.setLocalFileName(e.getLocalFileName());
        m.setFileLength(e.getFileLength());
        m.setFromUserid(e.getFromUserid());
        m.setToUserid(e.getToUserid());
        m.setAck(e.getAck());
        m.setAckTime(e.getAckTime());
        m.setGameState(e.getGameState());
        return m;
    }

    /**
     * Converts entities in input order; with excludeNearby true, entities whose commType is 20 are
     * skipped. When hasElements reports no elements the result is an empty list, never null.
     */
    private LinkedList<ChatMessage> toMessageList(LinkedList<ChatMessageEntity> entities, boolean excludeNearby) {
        LinkedList<ChatMessage> list = new LinkedList<>();
        if (CollectionUtils.hasElements(entities)) {
            for (ChatMessageEntity e : entities) {
                if (excludeNearby) {
                    if (e.getCommType() != 20) list.add(toMessage(e));
                } else {
                    list.add(toMessage(e));
                }
            }
        }
        return list;
    }
}
