/*
 * Maps RoomMessageEntity objects to tab_room_message, a six-column table with an autoincrement
 * key, three nullable text columns and two NOT NULL integer times. Properties maps the camelCase
 * fields to snake_case column names, and createTable declares the same columns in ordinal order.
 * bindValues writes field n at index n + 1, both readEntity methods read it from offset + n, and
 * updateKeyAfterInsert stores the generated id after an insert.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.RoomMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RoomMessageEntityDao extends AbstractDao<RoomMessageEntity, Long> {

    public static final String TABLENAME = "tab_room_message";

    /**
     * Properties of entity RoomMessageEntity.<br/>
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Column names differ from field names here (roomId is stored as room_id); conditions
         * built from these Property objects use the column name in SQL.
         */
        public final static Property RoomId = new Property(1, String.class, "roomId", false, "room_id");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "msg_id");
        public final static Property ExtJson = new Property(3, String.class, "extJson", false, "ext_json");
        /**
         * createTime and updateTime are primitive longs, matching the NOT NULL INTEGER columns in
         * createTable, so they are read without isNull.
         */
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "create_time");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "update_time");
    }

    public RoomMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RoomMessageEntity entity) {
        // Clearing makes each skipped null field reach the database as NULL instead of a value
        // still bound from earlier use of the statement.
        stmt.clearBindings();

        RoomMessageEntity tabRoomMessageEntity = (RoomMessageEntity) entity;
        Long _id = tabRoomMessageEntity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String roomId = tabRoomMessageEntity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }

        String msgId = tabRoomMessageEntity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }

        String extJson = tabRoomMessageEntity.getExtJson();
        if (extJson != null) {
            stmt.bindString(4, extJson);
        }

        // Both times are always bound, so an entity that never set them stores 0, which the NOT
        // NULL columns accept.
        stmt.bindLong(5, tabRoomMessageEntity.getCreateTime());

        stmt.bindLong(6, tabRoomMessageEntity.getUpdateTime());
    }

    /**
     * Must bind exactly as the SQLiteStatement overload above does, index for index.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, RoomMessageEntity entity) {
        stmt.clearBindings();

        RoomMessageEntity tabRoomMessageEntity = (RoomMessageEntity) entity;
        Long _id = tabRoomMessageEntity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String roomId = tabRoomMessageEntity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }

        String msgId = tabRoomMessageEntity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }

        String extJson = tabRoomMessageEntity.getExtJson();
        if (extJson != null) {
            stmt.bindString(4, extJson);
        }

        stmt.bindLong(5, tabRoomMessageEntity.getCreateTime());

        stmt.bindLong(6, tabRoomMessageEntity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RoomMessageEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional; offset lets this six-column block follow other
        // columns in the same row.
        RoomMessageEntity entity = new RoomMessageEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // extJson
                cursor.getLong(offset + 4), // createTime
                cursor.getLong(offset + 5) // updateTime
        );
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(RoomMessageEntity entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY, SQLite's row id for the insert is the _id value, so
        // this makes the entity match its stored row.
        RoomMessageEntity tabRoomMessageEntity = (RoomMessageEntity) entity;
        tabRoomMessageEntity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RoomMessageEntity entity) {
        return entity != null ? ((RoomMessageEntity) entity).get_id() : null;
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "tab_room_message" and
        // is a no-op when the table exists; with false, creating an existing table makes execSQL
        // fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder("CREATE TABLE ");
        builder.append(constraint);
        builder.append("\"tab_room_message\" (");
        // AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again.
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: _id
        builder.append("\"room_id\" TEXT,"); // 1: roomId
        builder.append("\"msg_id\" TEXT,"); // 2: msgId
        builder.append("\"ext_json\" TEXT,"); // 3: extJson
        // NOT NULL fits the primitive long fields, which bindValues always binds.
        builder.append("\"create_time\" INTEGER NOT NULL ,"); // 4: createTime
        builder.append("\"update_time\" INTEGER NOT NULL );"); // 5: updateTime
        db.execSQL(builder.toString());
    }

    @Override
    public boolean hasKey(RoomMessageEntity entity) {
        // Needs a non-null entity: unlike getKey, it does not check before dereferencing.
        return ((RoomMessageEntity) entity).get_id() != null;
    }

    @Override
    public void readEntity(Cursor cursor, RoomMessageEntity entity, int offset) {
        // Overwrites all six fields of an existing entity from the same offsets that
        // readEntity(Cursor, int) uses.
        RoomMessageEntity e = (RoomMessageEntity) entity;
        e.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        e.setRoomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        e.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        e.setExtJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        e.setCreateTime(cursor.getLong(offset + 4));
        e.setUpdateTime(cursor.getLong(offset + 5));
    }

}
