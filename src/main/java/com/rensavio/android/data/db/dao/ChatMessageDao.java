/*
 * Wraps the greenDAO ChatMessageEntityDao taken from DaoManager in the constructor, and every
 * method works through that one field. Most single-message updates follow one pattern: getByMsgId
 * loads the row by message id, setters change one or two columns, and dao.update writes the row
 * back, with false returned when no row matches. saveOrUpdate, insertIfAbsent, insert and
 * getByMsgId are synchronized on the instance, so the lookup-then-write in saveOrUpdate does not
 * interleave with those calls on the same object. Query methods build QueryBuilder conditions, and
 * most of them turn an empty result into null rather than an empty list.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ChatMessageEntityDao;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.sdk.log.Logger;
import app.text.CommonUtils;
import base.android.common.util.CollectionUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChatMessageDao extends BaseDao<ChatMessageEntity> {
    /**
     * The dao comes from DaoManager.getInstance() without using dbPath, which is passed only to
     * the BaseDao constructor.
     */
    private ChatMessageEntityDao dao;

    public ChatMessageDao(String dbPath) {
        super(dbPath);
        dao = DaoManager.getInstance().getChatMessageEntityDao();
    }

    /**
     * Stores recallTime as the row's retract time; a null, empty or unknown id makes getByMsgId
     * return null, and the result is false.
     */
    public boolean markRetracted(String msgId, long recallTime) {
        ChatMessageEntity message = getByMsgId(msgId);
        if (message != null) {
            message.setRetractTime(recallTime);
            dao.update(message);
            return true;
        }
        return false;
    }

    /**
     * Returns false for null; otherwise the result depends on whether a row with the same message
     * id already exists.
     */
    public synchronized boolean saveOrUpdate(ChatMessageEntity message) {
        if (message == null) {
            return false;
        }
        ChatMessageEntity existingMessage = this.getByMsgId(message.getMsgID());
        if (existingMessage != null) {
            // Copying the existing primary key makes the later write target that row instead of
            // adding a second row with the same message id.
            message.set_id(existingMessage.get_id());
            // For every comm type except 20 the stored create time is kept, so re-saving does not
            // move the message in CreateTime ordering. For example, existing _id 42 with
            // createTime 1000 and incoming createTime 2000 of comm type 1 saves as _id 42 with
            // createTime 1000.
            if (message.getCommType() != 20) {
                message.setCreateTime(existingMessage.getCreateTime());
            }
            // The key was just set, so insertIfAbsent goes to update; its return value is ignored
            // and true is reported.
            this.insertIfAbsent(message);
            return true;
        }

        // New rows go through insert, whose insertOrReplace key must be positive to count as
        // success.
        return this.insert(message) > 0;
    }

    /**
     * Changes only the state column of the matching row; false when no row is found.
     */
    public boolean updateState(String msgId, int state) {
        ChatMessageEntity message = getByMsgId(msgId);
        if (message != null) {
            message.setState(state);
            dao.update(message);
            return true;
        }
        return false;
    }

    /**
     * Deletes all rows of the room with one SQL DELETE and returns true even when nothing matched;
     * executeDeleteWithoutDetachingEntities leaves already-loaded entities in greenDAO's identity
     * scope.
     */
    public boolean deleteByRoomId(String roomid) {
        if (CollectionUtils.isEmpty(roomid)) {
            return false;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(ChatMessageEntityDao.Properties.RoomID.eq(roomid));
        queryBuilder.orderDesc(ChatMessageEntityDao.Properties._id);
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * The argument is compared with the MsgID column, and every matching row is deleted; an empty
     * value deletes nothing.
     */
    public void deleteByMsgId(String toUserId) {
        if (CollectionUtils.isEmpty(toUserId)) {
            return;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(ChatMessageEntityDao.Properties.MsgID.eq(toUserId));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns null for an empty userId or when the query throws, after logging the error; no match
     * gives greenDAO's empty list, not null.
     */
    public List<ChatMessageEntity> getUnplayRedPackets(String userId) {
        if (CollectionUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        // and(...) with an empty extra array joins comm type 17 and the "unplay" file name, and
        // the trailing array adds the sender test, so all three must hold.
        queryBuilder.where(queryBuilder.and(ChatMessageEntityDao.Properties.CommType.eq(17),
                ChatMessageEntityDao.Properties.LocalFileName.eq("unplay"), new WhereCondition[0]),
                new WhereCondition[]{ChatMessageEntityDao.Properties.FromUserid.eq(userId)});
        // Rows come back oldest first by _id.
        queryBuilder.orderAsc(ChatMessageEntityDao.Properties._id);
        List<ChatMessageEntity> messageList = null;
        try {
            messageList = queryBuilder.list();
        } catch (Exception e) {
            CommonUtils.logException(e, new StringBuilder("ChatMessageDBDao getAllUnPlayRedPacket:"), "数据库");
        }
        return messageList;
    }

    /**
     * Null is returned for an empty id, for no match, and for any query error, which is logged.
     */
    public LinkedList<ChatMessageEntity> getImageMessages(String toUserId) {
        Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "getImageChatMessageByUserid :" + toUserId, false);

        if (CollectionUtils.isEmpty(toUserId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
            // Successive where and whereOr calls on one QueryBuilder are joined with AND, so the
            // sender-or-receiver group and the comm type test must both hold.
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(toUserId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(toUserId));

            queryBuilder.where(queryBuilder.and(ChatMessageEntityDao.Properties.CommType.eq(1),
                    ChatMessageEntityDao.Properties.CommType.eq(1), new WhereCondition[0]));
            // Newest first by _id.
            queryBuilder.orderDesc(ChatMessageEntityDao.Properties._id);
            List<ChatMessageEntity> messageList = queryBuilder.list();
            if (CollectionUtils.isListEmpty(messageList)) {
                return null;
            }
            return new LinkedList<>(messageList);
        } catch (Exception e) {
            CollectionUtils.logError("ChatMessageDBDao getImageChatMessageByUserid" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns at most one row: the newest by CreateTime among one-to-one rows (empty RoomID) that
     * userId sent or received, excluding comm type 20. Null is returned when there is none or when
     * the id is empty.
     */
    public LinkedList<ChatMessageEntity> getRecentMessages(String userId) {
        if (CollectionUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));

        queryBuilder.where(queryBuilder.and(

                ChatMessageEntityDao.Properties.RoomID.eq(""),

                ChatMessageEntityDao.Properties.CommType.notEq(20), new WhereCondition[0]));
        queryBuilder.orderDesc(ChatMessageEntityDao.Properties.CreateTime);
        queryBuilder.limit(1);
        List<ChatMessageEntity> messageList = queryBuilder.list();
        if (CollectionUtils.isListEmpty(messageList)) {
            return null;
        }
        Collections.reverse(messageList);
        return new LinkedList<>(messageList);
    }

    /**
     * 根据MsgID查找消息
     */
    public synchronized ChatMessageEntity getByMsgId(String msgId) {
        Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "getMessageByMsgId :" + msgId, false);

        ChatMessageEntity messageEntity = null;
        // A null or empty id returns null without querying.
        if (CollectionUtils.isEmpty(msgId)) {
            return null;
        }
        // unique() throws DaoException when several rows share the message id. The catch then
        // reloads them oldest first by _id, deletes only the oldest and returns the newest. For
        // example, duplicates with _id 5, 9 and 12 lose row 5, keep row 9 and return row 12. Other
        // exceptions, or fewer than two rows, leave the result null.
        try {
            QueryBuilder<ChatMessageEntity> messageQueryBuilder = dao.queryBuilder();
            messageQueryBuilder.where(ChatMessageEntityDao.Properties.MsgID.eq(msgId));
            messageEntity = messageQueryBuilder.build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                QueryBuilder<ChatMessageEntity> messageQueryBuilder = dao.queryBuilder();
                messageQueryBuilder.where(ChatMessageEntityDao.Properties.MsgID.eq(msgId));
                messageQueryBuilder.orderAsc(ChatMessageEntityDao.Properties._id);
                List<ChatMessageEntity> messages = messageQueryBuilder.build().list();
                if (CollectionUtils.isNotEmpty(messages) && messages.size() > 1) {
                    CollectionUtils.logWithTag("DBDAO", "ChatMessageDBDao getMessageByMsgId 异常数据:" + messages.size() + "条->{" + msgId + "},error:" + e.getLocalizedMessage() );
                    dao.deleteByKey(messages.get(0).get_id());
                    messageEntity = messages.get(messages.size() - 1);
                }
            }
        }
        return messageEntity;
    }

    /**
     * Returns the smallest _id among rows userId sent or received, or 0 when there are none or the
     * id is empty. The whole conversation is loaded and its first element is read.
     */
    public int getMinId(String fromUserId) {
        if (CollectionUtils.isEmpty(fromUserId)) {
            return 0;
        }
        Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "getMessageByMsgMinId :" + fromUserId, false);
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId),
                ChatMessageEntityDao.Properties.ToUserid.eq(fromUserId));
        queryBuilder.orderAsc(ChatMessageEntityDao.Properties._id);
        List<ChatMessageEntity> messageArray = queryBuilder.list();
        if (null != messageArray && messageArray.size() > 0) {
            // The long key is turned into text and parsed as an int, so a key above
            // Integer.MAX_VALUE throws NumberFormatException.
            return Integer.parseInt(String.valueOf(messageArray.get(0).get_id()));
        }
        return 0;
    }

    /**
     * Selects rows from fromUserId whose state is 5, or whose state is 0 with comm type 2.
     */
    public LinkedList<ChatMessageEntity> getNewMessages(String fromUserId) {
        Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "getNewChatMessageByUserid :" + fromUserId, false);
        if (CollectionUtils.isEmpty(fromUserId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.State.eq(5),
                queryBuilder.and(ChatMessageEntityDao.Properties.State.eq(0),
                        ChatMessageEntityDao.Properties.CommType.eq(2), new WhereCondition[0]));
        // This where call ANDs the sender test onto the OR group above; no ordering is set, so row
        // order is not specified.
        queryBuilder.where(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId));
        List<ChatMessageEntity> messageArray = queryBuilder.list();
        if (CollectionUtils.isListEmpty(messageArray)) {
            return null;
        }
        return new LinkedList<>(messageArray);
    }

    /**
     * Lists every row sent by fromUserId except comm type 3 and logs each _id; null when none
     * match. There is no empty-id check before the query.
     */
    public LinkedList<ChatMessageEntity> getNotCallMessages(String fromUserId) {
        Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "getNotCallChatMessageByUserid :" + fromUserId, false);
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId),
                new WhereCondition[]{ChatMessageEntityDao.Properties.CommType.notEq(3)});
        List<ChatMessageEntity> messageArray = queryBuilder.list();
        if (null != messageArray && messageArray.size() > 0) {
            for (ChatMessageEntity messageEntity : messageArray) {
                Logger.debugWithTag("ChatMessageDBDao","ID:" + messageEntity.get_id());
            }
            return new LinkedList<>(messageArray);
        }
        return null;
    }

    /**
     * Pages over rows sent by fromUserId or received by toUserId, newest first by _id. currentPage
     * is used directly as the row offset, not multiplied by maxItem, so 20 and 20 return rows 21
     * to 40 of that order.
     */
    public LinkedList<ChatMessageEntity> getMessagePage(String fromUserId, String toUserId, int currentPage, int maxItem) {
        String sql = "SELECT * from tab_message where fromUserid='" + fromUserId +
                "' or toUserid='" + toUserId + "' order by _id desc limit " + currentPage + "," + maxItem;
        Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "getMessageArray :" + fromUserId, false);

        if (CollectionUtils.isEmpty(fromUserId)) {
            return null;
        }
        if (CollectionUtils.isEmpty(toUserId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId),
                ChatMessageEntityDao.Properties.ToUserid.eq(toUserId));
        queryBuilder.orderDesc(ChatMessageEntityDao.Properties._id);
        // greenDAO only accepts an offset together with a limit; both are set before list() builds
        // the query.
        queryBuilder.offset(currentPage);
        queryBuilder.limit(maxItem);
        List<ChatMessageEntity> messages = queryBuilder.list();
        if (CollectionUtils.isListEmpty(messages)) {
            return null;
        }
        return new LinkedList<>(messages);
    }


    /**
     * Runs the same delete as deleteByMsgId but without the empty check, and always returns true
     * whether or not a row matched.
     */
    public boolean removeByMsgId(String MsgId) {
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(ChatMessageEntityDao.Properties.MsgID.eq(MsgId));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * Sets the ack value and stamps ackTime with the current wall-clock milliseconds.
     */
    public boolean updateAck(String MsgId, int ack) {
        ChatMessageEntity messageEntity = getByMsgId(MsgId);
        if (messageEntity == null) {
            return false;
        }
        messageEntity.setAck(ack);
        messageEntity.setAckTime(System.currentTimeMillis());
        dao.update(messageEntity);
        return true;
    }

    /**
     * Returns false for an empty room id or when the query or write throws; otherwise true, even
     * when no row needed changing.
     */
    public boolean updateRoomState(String roomid, int state) {
        if (CollectionUtils.isEmpty(roomid)) {
            return false;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where(ChatMessageEntityDao.Properties.RoomID.eq(roomid));
            // Rows already at the target state are excluded, so only changed rows are written
            // back.
            queryBuilder.where(ChatMessageEntityDao.Properties.State.notEq(state));
            List<ChatMessageEntity> messageArray = queryBuilder.list();

            if (CollectionUtils.isNotEmpty(messageArray)) {
                for (ChatMessageEntity object : messageArray) {
                    Logger.debugWithTag("ChatMessageDBDao", "body:" + object.getBody());
                    object.setState(state);

                }
                // insertOrReplaceInTx writes the whole batch in one transaction rather than one
                // update per row.
                dao.insertOrReplaceInTx(messageArray);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, new StringBuilder("ChatMessageDBDao updataRoomMessageState"), "数据库");
            return false;
        }
        return true;
    }

    /**
     * Stores the giftCancled text on the matching row; false when the id has no row.
     */
    public boolean updateGiftCancel(String MsgId, String giftCancled) {
        ChatMessageEntity messageEntity = getByMsgId(MsgId);
        if (messageEntity == null) {
            return false;
        }
        messageEntity.setGiftCancled(giftCancled);
        dao.update(messageEntity);
        return true;
    }

    /**
     * Deletes all rows where userId is sender or receiver, with no empty check; the result is
     * always true.
     */
    public boolean deleteByUser(String userId) {
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * 更新文件名
     */
    public boolean updateLocalFileName(String msgID, String localFileName) {
        // Writes the same LocalFileName column as updateFileName.
        ChatMessageEntity messageEntity = getByMsgId(msgID);
        if (messageEntity == null) {
            return false;
        }
        messageEntity.setLocalFileName(localFileName);
        dao.update(messageEntity);
        return true;
    }


    /**
     * Writes only when dao.hasKey(message) is true. Otherwise nothing is written and false is returned.
     */
    public synchronized boolean insertIfAbsent(ChatMessageEntity message) {
        if (message == null) {
            return false;
        }
        // hasKey tests the entity's own key field, not the table, so an entity without a key
        // writes nothing and gets false.
        if (dao.hasKey(message)) {
            dao.update(message);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the body text of the matching row; false when the id has no row.
     */
    public boolean updateBody(String MsgId, String body) {
        ChatMessageEntity messageEntity = getByMsgId(MsgId);
        if (messageEntity == null) {
            return false;
        }
        messageEntity.setBody(body);
        dao.update(messageEntity);
        return true;
    }

    /**
     * Sets the flower number of the matching row; false when the id has no row.
     */
    public boolean updateFlowerNumber(String MsgId, int flowerNumber) {
        ChatMessageEntity messageEntity = getByMsgId(MsgId);
        if (messageEntity == null) {
            return false;
        }
        messageEntity.setFlowerNumber(flowerNumber);
        dao.update(messageEntity);
        return true;
    }

    /**
     * 更新游戏状态，
     */
    public void updateGameState(String MsgId, int gameState) {
        // Unlike the other single-column setters this returns nothing, so a missing row goes
        // unreported.
        ChatMessageEntity messageEntity = getByMsgId(MsgId);
        if (messageEntity == null) {
            return;
        }
        messageEntity.setGameState(gameState);
        dao.update(messageEntity);
    }

    /**
     * Stores localFilePath in the LocalFileName column; false when the id has no row.
     */
    public boolean updateFileName(String MsgId, String localFilePath) {
        ChatMessageEntity messageEntity = getByMsgId(MsgId);
        if (messageEntity != null) {
            messageEntity.setLocalFileName(localFilePath);
            dao.update(messageEntity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 新下拉列表
     *
     * @param lastId     消息最小的id
     * @param pageSize   获取数量
     */
    public LinkedList<ChatMessageEntity> getMessagesBefore(String fromUserId, long lastId, int pageSize) {
        Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "新下拉 getChatMessageBeforeList :" + fromUserId + ",lastId:" + lastId, false);
        Logger.debugBusinessReport("ChatMessageDBDao", "消息排序", "getChatMessageBeforeListById searchLongId:" + lastId, false);
        if (CollectionUtils.isEmpty(fromUserId)) {
            return null;
        }
        // Reads one-to-one rows of fromUserId with _id below lastId newest first, so the limit
        // keeps those nearest lastId, then reverses them to oldest first. For lastId 100, pageSize
        // 3 and _ids 90, 95, 97, 99 the result is 95, 97, 99. Errors are logged and give null.
        try {
            QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
            queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(fromUserId));
            queryBuilder.where(queryBuilder.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                    ChatMessageEntityDao.Properties._id.lt(lastId), new WhereCondition[0]));
            queryBuilder.orderDesc(ChatMessageEntityDao.Properties._id);
            queryBuilder.limit(pageSize);
            List<ChatMessageEntity> messageArray = queryBuilder.list();
            if (CollectionUtils.isListEmpty(messageArray)) {
                return null;
            }
            Collections.reverse(messageArray);
            LinkedList<ChatMessageEntity> messageEntityArray = new LinkedList<>(messageArray);
            return messageEntityArray;
        } catch (Exception e) {
            Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "", false);
            CommonUtils.logException(e, new StringBuilder("getChatMessageBeforeListById 查询异常:"), "数据库");
        }
        return null;
    }

    /**
     * Sets file length and state together in one update.
     */
    public boolean updateFileLength(String MsgId, int state, long mLength) {
        ChatMessageEntity messageEntity = getByMsgId(MsgId);
        if (messageEntity == null) {
            return false;
        }
        messageEntity.setFileLength(mLength);
        messageEntity.setState(state);
        dao.update(messageEntity);
        return true;
    }

    /**
     * Stores voiceUrl as the local file name and updates the state in the same write.
     */
    public boolean updateFileState(String MsgId, int state, String voiceUrl) {
        ChatMessageEntity messageEntity = getByMsgId(MsgId);
        if (messageEntity == null) {
            return false;
        }
        messageEntity.setLocalFileName(voiceUrl);
        messageEntity.setState(state);
        dao.update(messageEntity);
        return true;
    }

    /**
     * 新上拉加载新消息
     */
    public LinkedList<ChatMessageEntity> getMessagesAfter(String fromUserId, long lastId, int pageSize) {
        Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "新上拉 getChatMessageBeforeList :" + fromUserId + ",lastId:" + lastId, false);

        Logger.debugBusinessReport("ChatMessageDBDao", "消息排序", "getChatMessageAfterListById searchLongId:" + lastId, false);
        if (CollectionUtils.isEmpty(fromUserId)) {
            return null;
        }
        // Mirrors getMessagesBefore for _id above lastId, sorted ascending so the limit keeps
        // those nearest lastId and no reversal is needed. For lastId 100, pageSize 2 and _ids 101,
        // 104, 110 the result is 101, 104. Query errors are not caught here.
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId),
                ChatMessageEntityDao.Properties.ToUserid.eq(fromUserId));
        queryBuilder.where(queryBuilder.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties._id.gt(lastId), new WhereCondition[0]));
        queryBuilder.orderAsc(ChatMessageEntityDao.Properties._id);
        queryBuilder.limit(pageSize);
        List<ChatMessageEntity> messageArray = queryBuilder.list();
        if (CollectionUtils.isListEmpty(messageArray)) {
            return null;
        }
        LinkedList<ChatMessageEntity> messageEntityArray = new LinkedList<>(messageArray);
        return messageEntityArray;
    }

    public LinkedList<ChatMessageEntity> searchMessages(String fromUserId, String condition) {
        Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "getMsgCountByField:" + fromUserId, false);
        // Wraps condition in % for a LIKE substring match on Body, so % or _ inside it also act as
        // wildcards, and a null condition becomes the text null.
        condition = "%" + condition + "%";
        if (CollectionUtils.isEmpty(fromUserId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId),
                ChatMessageEntityDao.Properties.ToUserid.eq(fromUserId));
        // Limited to comm type 7 one-to-one rows of fromUserId, newest first by CreateTime.
        queryBuilder.where(queryBuilder.and(
                ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CommType.eq(7),
                new WhereCondition[]{ChatMessageEntityDao.Properties.Body.like(condition)}));
        queryBuilder.orderDesc(ChatMessageEntityDao.Properties.CreateTime);
        List<ChatMessageEntity> messageArray = queryBuilder.list();
        if (CollectionUtils.isListEmpty(messageArray)) {
            return null;
        }
        return new LinkedList<>(messageArray);
    }

    /**
     * insertOrReplace returns the row key, and an entity carrying an existing _id replaces that
     * row. Null yields 0, which saveOrUpdate reads as failure.
     */
    public synchronized long insert(ChatMessageEntity message) {
        if (message == null) {
            return 0;
        }
        long key = dao.insertOrReplace(message);
        Logger.debugBusinessReport("ChatMessageDBDao", "数据库", "entity:" + message.getBody() + ",key:" + key, false);
        return key;
    }


}
