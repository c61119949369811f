/*
 * Maps ChatMessageEntity objects to the SQLite table tab_message through greenDAO's AbstractDao.
 * The table has an autoincrement _id and 21 further columns. The 12 text columns, such as msgID,
 * roomID and body, may be NULL. The 9 numeric columns (state, commType, createTime, retractTime,
 * fileLength, flowerNumber, ack, ackTime and gameState) are NOT NULL and backed by primitive int
 * or long fields. bindValues turns an entity into 22 statement parameters for insert or update,
 * and readKey plus the two readEntity methods rebuild an entity from a cursor row starting at a
 * given offset. All of these follow one column order, so adding or moving a column means changing
 * the schema, Properties, both bindValues methods and both readEntity methods together.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.ChatMessageEntity;

/**
 * DAO for table "tab_message".
 */
public class ChatMessageEntityDao extends AbstractDao<ChatMessageEntity, Long> {

    /**
     * The literal is repeated in createTable and dropTable rather than built from this constant.
     */
    public static final String TABLENAME = "tab_message";

    /**
     * Properties of entity ChatMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 21 equal both the column positions in createTable and the cursor offsets
         * read in readEntity.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "msgID");
        public final static Property RoomID = new Property(2, String.class, "roomID", false, "roomID");
        public final static Property Isatme = new Property(3, String.class, "isatme", false, "isatme");
        public final static Property ShowName = new Property(4, String.class, "showName", false, "showName");
        public final static Property State = new Property(5, int.class, "state", false, "state");
        public final static Property CommType = new Property(6, int.class, "commType", false, "commType");
        public final static Property Body = new Property(7, String.class, "body", false, "body");
        /**
         * long.class matches a long field for the INTEGER NOT NULL createTime column, which SQLite
         * stores as a full 64-bit value.
         */
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "createTime");
        public final static Property RetractTime = new Property(9, long.class, "retractTime", false, "retractTime");
        public final static Property MsgSendType = new Property(10, String.class, "msgSendType", false, "msgSendType");
        public final static Property LocalFileName = new Property(11, String.class, "localFileName", false, "localFileName");
        public final static Property FileLength = new Property(12, long.class, "fileLength", false, "fileLength");
        public final static Property UserExt = new Property(13, String.class, "userExt", false, "userExt");
        public final static Property AccostText = new Property(14, String.class, "accostText", false, "accostText");
        public final static Property GiftCancled = new Property(15, String.class, "giftCancled", false, "giftCancled");
        public final static Property FlowerNumber = new Property(16, int.class, "flowerNumber", false, "flowerNumber");
        public final static Property FromUserid = new Property(17, String.class, "fromUserid", false, "fromUserid");
        public final static Property ToUserid = new Property(18, String.class, "toUserid", false, "toUserid");
        /**
         * The property name is ack but the column name is ACK, matching the quoted "ACK" in
         * createTable; queries built from this Property use the column name ACK.
         */
        public final static Property Ack = new Property(19, int.class, "ack", false, "ACK");
        public final static Property AckTime = new Property(20, long.class, "ackTime", false, "ackTime");
        public final static Property GameState = new Property(21, int.class, "gameState", false, "gameState");
    }


    /**
     * The DaoConfig supplies the table and column setup that AbstractDao uses to build its
     * statements.
     */
    public ChatMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public ChatMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column positions here fix everything else: body is the eighth column, so it has
        // Properties ordinal 7, bind parameter 8 and cursor position offset + 7.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"msgID\" TEXT," + // 1: msgID
                "\"roomID\" TEXT," + // 2: roomID
                "\"isatme\" TEXT," + // 3: isatme
                "\"showName\" TEXT," + // 4: showName
                "\"state\" INTEGER NOT NULL ," + // 5: state
                "\"commType\" INTEGER NOT NULL ," + // 6: commType
                "\"body\" TEXT," + // 7: body
                "\"createTime\" INTEGER NOT NULL ," + // 8: createTime
                "\"retractTime\" INTEGER NOT NULL ," + // 9: retractTime
                "\"msgSendType\" TEXT," + // 10: msgSendType
                "\"localFileName\" TEXT," + // 11: localFileName
                "\"fileLength\" INTEGER NOT NULL ," + // 12: fileLength
                "\"userExt\" TEXT," + // 13: userExt
                "\"accostText\" TEXT," + // 14: accostText
                "\"giftCancled\" TEXT," + // 15: giftCancled
                "\"flowerNumber\" INTEGER NOT NULL ," + // 16: flowerNumber
                "\"fromUserid\" TEXT," + // 17: fromUserid
                "\"toUserid\" TEXT," + // 18: toUserid
                "\"ACK\" INTEGER NOT NULL ," + // 19: ack
                "\"ackTime\" INTEGER NOT NULL ," + // 20: ackTime
                "\"gameState\" INTEGER NOT NULL );"); // 21: gameState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table succeeds quietly; with false, execSQL
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageEntity entity) {
        // Clearing first puts every parameter at NULL, so any nullable text field skipped below is
        // stored as NULL instead of a value bound for an earlier message on the same statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id stays NULL, so the insert gets a new AUTOINCREMENT id.
            stmt.bindLong(1, _id);
        }

        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(2, msgID);
        }

        String roomID = entity.getRoomID();
        if (roomID != null) {
            stmt.bindString(3, roomID);
        }

        String isatme = entity.getIsatme();
        if (isatme != null) {
            stmt.bindString(4, isatme);
        }

        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(5, showName);
        }

        // Primitive fields are bound unconditionally; an int such as state is widened to long for
        // bindLong.
        stmt.bindLong(6, entity.getState());

        stmt.bindLong(7, entity.getCommType());

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(8, body);
        }

        // createTime is a long and goes to parameter 9 for column index 8.
        stmt.bindLong(9, entity.getCreateTime());

        stmt.bindLong(10, entity.getRetractTime());

        String msgSendType = entity.getMsgSendType();
        if (msgSendType != null) {
            stmt.bindString(11, msgSendType);
        }

        String localFileName = entity.getLocalFileName();
        if (localFileName != null) {
            stmt.bindString(12, localFileName);
        }

        // fileLength is bound even when it is zero, so 0 is stored as 0 rather than NULL.
        stmt.bindLong(13, entity.getFileLength());

        String userExt = entity.getUserExt();
        if (userExt != null) {
            stmt.bindString(14, userExt);
        }

        String accostText = entity.getAccostText();
        if (accostText != null) {
            stmt.bindString(15, accostText);
        }

        String giftCancled = entity.getGiftCancled();
        if (giftCancled != null) {
            stmt.bindString(16, giftCancled);
        }

        stmt.bindLong(17, entity.getFlowerNumber());

        String fromUserid = entity.getFromUserid();
        if (fromUserid != null) {
            stmt.bindString(18, fromUserid);
        }

        String toUserid = entity.getToUserid();
        if (toUserid != null) {
            stmt.bindString(19, toUserid);
        }

        // ack goes to the column named ACK at parameter 20.
        stmt.bindLong(20, entity.getAck());

        // ackTime is a long, bound at parameter 21 for column index 20.
        stmt.bindLong(21, entity.getAckTime());

        // The last parameter, 22, matches the table's 22 columns.
        stmt.bindLong(22, entity.getGameState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageEntity entity) {
        // Performs the same binding as the DatabaseStatement version, for Android's
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(2, msgID);
        }

        String roomID = entity.getRoomID();
        if (roomID != null) {
            stmt.bindString(3, roomID);
        }

        String isatme = entity.getIsatme();
        if (isatme != null) {
            stmt.bindString(4, isatme);
        }

        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(5, showName);
        }

        stmt.bindLong(6, entity.getState());

        stmt.bindLong(7, entity.getCommType());

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(8, body);
        }

        stmt.bindLong(9, entity.getCreateTime());

        stmt.bindLong(10, entity.getRetractTime());

        String msgSendType = entity.getMsgSendType();
        if (msgSendType != null) {
            stmt.bindString(11, msgSendType);
        }

        String localFileName = entity.getLocalFileName();
        if (localFileName != null) {
            stmt.bindString(12, localFileName);
        }

        stmt.bindLong(13, entity.getFileLength());

        String userExt = entity.getUserExt();
        if (userExt != null) {
            stmt.bindString(14, userExt);
        }

        String accostText = entity.getAccostText();
        if (accostText != null) {
            stmt.bindString(15, accostText);
        }

        String giftCancled = entity.getGiftCancled();
        if (giftCancled != null) {
            stmt.bindString(16, giftCancled);
        }

        stmt.bindLong(17, entity.getFlowerNumber());

        String fromUserid = entity.getFromUserid();
        if (fromUserid != null) {
            stmt.bindString(18, fromUserid);
        }

        String toUserid = entity.getToUserid();
        if (toUserid != null) {
            stmt.bindString(19, toUserid);
        }

        stmt.bindLong(20, entity.getAck());

        stmt.bindLong(21, entity.getAckTime());

        stmt.bindLong(22, entity.getGameState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the 22 columns read from offset; NULL becomes null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessageEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: nullable text columns go through isNull,
        // while numeric NOT NULL columns are read directly with getInt or getLong. For example,
        // with offset 0, gameState comes from column 21, which was bound earlier as parameter 22.
        ChatMessageEntity entity = new ChatMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isatme
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showName
            cursor.getInt(offset + 5), // state
            cursor.getInt(offset + 6), // commType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // body
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9), // retractTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // msgSendType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localFileName
            cursor.getLong(offset + 12), // fileLength
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userExt
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // accostText
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // giftCancled
            cursor.getInt(offset + 16), // flowerNumber
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fromUserid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // toUserid
            cursor.getInt(offset + 19), // ack
            cursor.getLong(offset + 20), // ackTime
            cursor.getInt(offset + 21) // gameState
        );
        // The cursor needs at least offset + 22 columns; for example, a row whose message columns
        // follow three other columns is read with offset 3.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessageEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, so a text field whose column
        // is NULL becomes null here.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsatme(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShowName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        entity.setCommType(cursor.getInt(offset + 6));
        entity.setBody(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // createTime is read with getLong so the full 64-bit value survives; reading it with
        // getInt would truncate it.
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setRetractTime(cursor.getLong(offset + 9));
        entity.setMsgSendType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalFileName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileLength(cursor.getLong(offset + 12));
        entity.setUserExt(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAccostText(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGiftCancled(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFlowerNumber(cursor.getInt(offset + 16));
        entity.setFromUserid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setToUserid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // ack is read from offset + 19, the ACK column.
        entity.setAck(cursor.getInt(offset + 19));
        entity.setAckTime(cursor.getLong(offset + 20));
        entity.setGameState(cursor.getInt(offset + 21));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessageEntity entity, long rowId) {
        // Stores SQLite's row id in _id and returns it as the entity key, linking the object to
        // its row for later updates and deletes.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessageEntity entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessageEntity entity) {
        // Dereferences entity without a check, so callers must pass a non-null entity; it returns
        // true once _id holds a row id.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits readEntity with an existing entity to refresh its fields in
        // place.
        return true;
    }

}
