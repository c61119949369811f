/*
 * Maps RechentMessageEntity objects to rows of the tab_recent_message table through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates and loads rows. Properties gives
 * each field an ordinal, and every method uses it: the field at ordinal n is bound at statement
 * index n + 1 and read from cursor column offset + n. On insert, bindValues fills the statement
 * and updateKeyAfterInsert then writes the new row id back into the entity. On load, readKey
 * extracts the key and readEntity builds a new entity or refills an existing one. Adding, removing
 * or reordering a column means editing Properties, both bindValues overloads and both readEntity
 * methods together.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.RechentMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type argument is the key type, held in the nullable _id field; getKey and hasKey treat
 * a null _id as no key.
 */
public class RechentMessageEntityDao extends AbstractDao<RechentMessageEntity, Long> {

    /**
     * Name of the table this DAO reads and writes; changing the constant does not rename a table
     * already stored on the device.
     */
    public static final String TABLENAME = "tab_recent_message";

    /**
     * Properties of entity RechentMessageEntity.<br/>
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only _id
         * is flagged as the key, and in this class every column name equals its field name.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "msgID");
        public final static Property RoomID = new Property(2, String.class, "roomID", false, "roomID");
        public final static Property Isatme = new Property(3, String.class, "isatme", false, "isatme");
        /**
         * Primitive fields such as this int (and the long fileLength) are bound unconditionally
         * and read without an isNull check, unlike the String and Long fields.
         */
        public final static Property Top = new Property(4, int.class, "top", false, "top");
        public final static Property Weight = new Property(5, int.class, "weight", false, "weight");
        public final static Property ShowName = new Property(6, String.class, "showName", false, "showName");
        public final static Property Gender = new Property(7, String.class, "gender", false, "gender");
        public final static Property NewNum = new Property(8, int.class, "newNum", false, "newNum");
        /**
         * Worked example of the ordinal rule: Message has ordinal 9, so bindValues binds it at
         * index 10 and readEntity reads it from offset + 9.
         */
        public final static Property Message = new Property(9, String.class, "message", false, "message");
        public final static Property State = new Property(10, int.class, "state", false, "state");
        public final static Property Distance = new Property(11, String.class, "distance", false, "distance");
        public final static Property CommType = new Property(12, int.class, "commType", false, "commType");
        public final static Property CreateTime = new Property(13, String.class, "createTime", false, "createTime");
        public final static Property Userid = new Property(14, String.class, "userid", false, "userid");
        public final static Property MsgSendType = new Property(15, String.class, "msgSendType", false, "msgSendType");
        public final static Property LocalFileName = new Property(16, String.class, "localFileName", false, "localFileName");
        public final static Property AccostText = new Property(17, String.class, "accostText", false, "accostText");
        public final static Property GiftCancled = new Property(18, String.class, "giftCancled", false, "giftCancled");
        public final static Property FromUserid = new Property(19, String.class, "fromUserid", false, "fromUserid");
        public final static Property Flag = new Property(20, int.class, "flag", false, "flag");
        public final static Property UserExt = new Property(21, String.class, "userExt", false, "userExt");
        /**
         * The only primitive long property; it goes through bindLong and cursor.getLong rather
         * than the int accessors used for the other primitives.
         */
        public final static Property FileLength = new Property(22, long.class, "fileLength", false, "fileLength");
        public final static Property MwStatus = new Property(23, String.class, "mwStatus", false, "mwStatus");
        public final static Property Saccost_girl_replay = new Property(24, String.class, "saccost_girl_replay", false, "saccost_girl_replay");
        public final static Property Saccost_boy_replay = new Property(25, String.class, "saccost_boy_replay", false, "saccost_boy_replay");
        /**
         * Ordinal 26 is the last one, so one entity occupies 27 consecutive cursor columns
         * starting at offset, and the statements use indexes 1 through 27.
         */
        public final static Property System_accost_tag = new Property(26, String.class, "system_accost_tag", false, "system_accost_tag");
    }

    /**
     * Receives the table configuration and the owning session from the caller and hands both to
     * the superclass, which runs all statements through them.
     */
    public RechentMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Tells the superclass that entities of this type may be changed after they are stored; all
     * three DAOs in this package return true.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Fills an insert or update statement from the entity in Properties order, using index ordinal
     * + 1. Null String and Long fields are skipped, and primitive fields are always bound.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RechentMessageEntity entity) {
        // Clearing first makes every index skipped below reach SQLite as NULL; if the statement
        // was bound for an earlier entity, a skipped field would otherwise keep that entity's
        // value.
        stmt.clearBindings();

        RechentMessageEntity tabRecentMessageEntity = (RechentMessageEntity) entity;
        // A null _id leaves index 1 unbound, so the key column receives NULL on insert; the row id
        // the insert produces is copied back afterwards by updateKeyAfterInsert.
        Long _id = tabRecentMessageEntity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Every nullable String below follows the same pattern: bindString only when non-null,
        // otherwise the cleared slot stays NULL.
        String msgID = tabRecentMessageEntity.getMsgID();
        if (msgID != null) {
            stmt.bindString(2, msgID);
        }

        String roomID = tabRecentMessageEntity.getRoomID();
        if (roomID != null) {
            stmt.bindString(3, roomID);
        }

        String isatme = tabRecentMessageEntity.getIsatme();
        if (isatme != null) {
            stmt.bindString(4, isatme);
        }

        // top and weight are ints bound as longs; an unset field writes 0, never NULL.
        stmt.bindLong(5, tabRecentMessageEntity.getTop());

        stmt.bindLong(6, tabRecentMessageEntity.getWeight());

        String showName = tabRecentMessageEntity.getShowName();
        if (showName != null) {
            stmt.bindString(7, showName);
        }

        String gender = tabRecentMessageEntity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }

        stmt.bindLong(9, tabRecentMessageEntity.getNewNum());

        String message = tabRecentMessageEntity.getMessage();
        if (message != null) {
            stmt.bindString(10, message);
        }

        stmt.bindLong(11, tabRecentMessageEntity.getState());

        String distance = tabRecentMessageEntity.getDistance();
        if (distance != null) {
            stmt.bindString(12, distance);
        }

        stmt.bindLong(13, tabRecentMessageEntity.getCommType());

        String createTime = tabRecentMessageEntity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }

        String userid = tabRecentMessageEntity.getUserid();
        if (userid != null) {
            stmt.bindString(15, userid);
        }

        String msgSendType = tabRecentMessageEntity.getMsgSendType();
        if (msgSendType != null) {
            stmt.bindString(16, msgSendType);
        }

        String localFileName = tabRecentMessageEntity.getLocalFileName();
        if (localFileName != null) {
            stmt.bindString(17, localFileName);
        }

        String accostText = tabRecentMessageEntity.getAccostText();
        if (accostText != null) {
            stmt.bindString(18, accostText);
        }

        String giftCancled = tabRecentMessageEntity.getGiftCancled();
        if (giftCancled != null) {
            stmt.bindString(19, giftCancled);
        }

        String fromUserid = tabRecentMessageEntity.getFromUserid();
        if (fromUserid != null) {
            stmt.bindString(20, fromUserid);
        }

        // flag is a primitive int, so it is written on every insert and update, even when it is 0.
        stmt.bindLong(21, tabRecentMessageEntity.getFlag());

        String userExt = tabRecentMessageEntity.getUserExt();
        if (userExt != null) {
            stmt.bindString(22, userExt);
        }

        // A primitive long, so an entity that never set it stores 0.
        stmt.bindLong(23, tabRecentMessageEntity.getFileLength());

        String mwStatus = tabRecentMessageEntity.getMwStatus();
        if (mwStatus != null) {
            stmt.bindString(24, mwStatus);
        }

        String saccost_girl_replay = tabRecentMessageEntity.getSaccost_girl_replay();
        if (saccost_girl_replay != null) {
            stmt.bindString(25, saccost_girl_replay);
        }

        String saccost_boy_replay = tabRecentMessageEntity.getSaccost_boy_replay();
        if (saccost_boy_replay != null) {
            stmt.bindString(26, saccost_boy_replay);
        }

        String system_accost_tag = tabRecentMessageEntity.getSystem_accost_tag();
        if (system_accost_tag != null) {
            // Index 27 is ordinal 26, the last property; no index above it is bound.
            stmt.bindString(27, system_accost_tag);
        }
    }

    /**
     * Binds exactly as the SQLiteStatement overload, through greenDAO's DatabaseStatement
     * abstraction; the two must stay identical field for field, or rows written through one path
     * would differ from rows written through the other.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, RechentMessageEntity entity) {
        // Needed for the same reason as in the other overload: skipped null fields must reach the
        // database as NULL.
        stmt.clearBindings();

        RechentMessageEntity tabRecentMessageEntity = (RechentMessageEntity) entity;
        Long _id = tabRecentMessageEntity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String msgID = tabRecentMessageEntity.getMsgID();
        if (msgID != null) {
            stmt.bindString(2, msgID);
        }

        String roomID = tabRecentMessageEntity.getRoomID();
        if (roomID != null) {
            stmt.bindString(3, roomID);
        }

        String isatme = tabRecentMessageEntity.getIsatme();
        if (isatme != null) {
            stmt.bindString(4, isatme);
        }

        stmt.bindLong(5, tabRecentMessageEntity.getTop());

        stmt.bindLong(6, tabRecentMessageEntity.getWeight());

        String showName = tabRecentMessageEntity.getShowName();
        if (showName != null) {
            stmt.bindString(7, showName);
        }

        String gender = tabRecentMessageEntity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }

        stmt.bindLong(9, tabRecentMessageEntity.getNewNum());

        String message = tabRecentMessageEntity.getMessage();
        if (message != null) {
            stmt.bindString(10, message);
        }

        stmt.bindLong(11, tabRecentMessageEntity.getState());

        String distance = tabRecentMessageEntity.getDistance();
        if (distance != null) {
            stmt.bindString(12, distance);
        }

        stmt.bindLong(13, tabRecentMessageEntity.getCommType());

        String createTime = tabRecentMessageEntity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }

        String userid = tabRecentMessageEntity.getUserid();
        if (userid != null) {
            stmt.bindString(15, userid);
        }

        String msgSendType = tabRecentMessageEntity.getMsgSendType();
        if (msgSendType != null) {
            stmt.bindString(16, msgSendType);
        }

        String localFileName = tabRecentMessageEntity.getLocalFileName();
        if (localFileName != null) {
            stmt.bindString(17, localFileName);
        }

        String accostText = tabRecentMessageEntity.getAccostText();
        if (accostText != null) {
            stmt.bindString(18, accostText);
        }

        String giftCancled = tabRecentMessageEntity.getGiftCancled();
        if (giftCancled != null) {
            stmt.bindString(19, giftCancled);
        }

        String fromUserid = tabRecentMessageEntity.getFromUserid();
        if (fromUserid != null) {
            stmt.bindString(20, fromUserid);
        }

        stmt.bindLong(21, tabRecentMessageEntity.getFlag());

        String userExt = tabRecentMessageEntity.getUserExt();
        if (userExt != null) {
            stmt.bindString(22, userExt);
        }

        stmt.bindLong(23, tabRecentMessageEntity.getFileLength());

        String mwStatus = tabRecentMessageEntity.getMwStatus();
        if (mwStatus != null) {
            stmt.bindString(24, mwStatus);
        }

        String saccost_girl_replay = tabRecentMessageEntity.getSaccost_girl_replay();
        if (saccost_girl_replay != null) {
            stmt.bindString(25, saccost_girl_replay);
        }

        String saccost_boy_replay = tabRecentMessageEntity.getSaccost_boy_replay();
        if (saccost_boy_replay != null) {
            stmt.bindString(26, saccost_boy_replay);
        }

        String system_accost_tag = tabRecentMessageEntity.getSystem_accost_tag();
        if (system_accost_tag != null) {
            stmt.bindString(27, system_accost_tag);
        }
    }

    /**
     * Reads only the key column at the start of this entity's column block; it returns null for a
     * NULL key so callers can tell it apart from a key of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the cursor's current row. Its columns start at offset and follow
     * ordinal order, so other columns may come first in the same row.
     */
    @Override
    public RechentMessageEntity readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must match the entity constructor's parameter order;
        // nullable columns go through isNull, while int and long columns are read directly into
        // primitives, which cannot hold null.
        RechentMessageEntity entity = new RechentMessageEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isatme
                cursor.getInt(offset + 4), // top
                cursor.getInt(offset + 5), // weight
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // showName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gender
                cursor.getInt(offset + 8), // newNum
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // message
                cursor.getInt(offset + 10), // state
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // distance
                cursor.getInt(offset + 12), // commType
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createTime
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // userid
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // msgSendType
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // localFileName
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // accostText
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // giftCancled
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // fromUserid
                cursor.getInt(offset + 20), // flag
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userExt
                cursor.getLong(offset + 22), // fileLength
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // mwStatus
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // saccost_girl_replay
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // saccost_boy_replay
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // system_accost_tag
        );
        return entity;
    }

    /**
     * Runs after an insert with the row id SQLite returned; storing it in _id lets later updates
     * and deletes by key find this row, and the same value is returned as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(RechentMessageEntity entity, long rowId) {
        RechentMessageEntity tabRecentMessageEntity = (RechentMessageEntity) entity;
        tabRecentMessageEntity.set_id(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity whose _id is still null.
     */
    @Override
    public Long getKey(RechentMessageEntity entity) {
        return entity != null ? ((RechentMessageEntity) entity).get_id() : null;
    }

    /**
     * Unlike getKey, this casts and dereferences without a null check, so the caller must pass a
     * non-null entity.
     */
    @Override
    public boolean hasKey(RechentMessageEntity entity) {
        return ((RechentMessageEntity) entity).get_id() != null;
    }

    /**
     * Refills an existing entity in place from the same column layout as the other readEntity,
     * overwriting every field, including _id; each setter must read the same offset as the
     * matching constructor argument.
     */
    @Override
    public void readEntity(Cursor cursor, RechentMessageEntity entity, int offset) {
        RechentMessageEntity e = (RechentMessageEntity) entity;
        // _id becomes null here if the row's key column is NULL.
        e.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        e.setMsgID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        e.setRoomID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        e.setIsatme(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Primitive setters get the getInt value directly; there is no null branch for them.
        e.setTop(cursor.getInt(offset + 4));
        e.setWeight(cursor.getInt(offset + 5));
        e.setShowName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        e.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        e.setNewNum(cursor.getInt(offset + 8));
        e.setMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        e.setState(cursor.getInt(offset + 10));
        e.setDistance(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        e.setCommType(cursor.getInt(offset + 12));
        e.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        e.setUserid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        e.setMsgSendType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        e.setLocalFileName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        e.setAccostText(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        e.setGiftCancled(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        e.setFromUserid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        e.setFlag(cursor.getInt(offset + 20));
        e.setUserExt(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Read with getLong to match bindLong on the write side, so values beyond the int range
        // come back intact.
        e.setFileLength(cursor.getLong(offset + 22));
        e.setMwStatus(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        e.setSaccost_girl_replay(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        e.setSaccost_boy_replay(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        e.setSystem_accost_tag(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
    }

}
