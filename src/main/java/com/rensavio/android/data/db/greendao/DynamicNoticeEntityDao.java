/*
 * Maps DynamicNoticeEntity objects to rows of tab_dynamic_notice and back. The table has twelve
 * columns: _id, type and time are numeric, and the other nine are nullable texts, one of them a
 * json column kept as a plain string. Each property's index is also its CREATE TABLE position, its
 * bind slot minus one and its distance from the cursor offset; for example, time is index 11, slot
 * 12 and cursor column offset + 11. An insert with a null _id lets SQLite assign the key, which
 * updateKeyAfterInsert copies back. The readEntity overloads either build a new entity or refresh
 * one in place.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;

/**
 * DAO for table "tab_dynamic_notice".
 */
public class DynamicNoticeEntityDao extends AbstractDao<DynamicNoticeEntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "tab_dynamic_notice";

    /**
     * Properties of entity DynamicNoticeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key at index 0; a null value lets AUTOINCREMENT assign it on insert.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Notice_id = new Property(1, String.class, "notice_id", false, "notice_id");
        public final static Property Userid = new Property(2, String.class, "userid", false, "userid");
        public final static Property From_user_id = new Property(3, String.class, "from_user_id", false, "from_user_id");
        /**
         * A primitive int, so its column is NOT NULL and it is always bound.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "type");
        public final static Property Content = new Property(5, String.class, "content", false, "content");
        public final static Property Dynamic_id = new Property(6, String.class, "dynamic_id", false, "dynamic_id");
        public final static Property Dynamic_cover = new Property(7, String.class, "dynamic_cover", false, "dynamic_cover");
        public final static Property Replyto_userid = new Property(8, String.class, "replyto_userid", false, "replyto_userid");
        public final static Property Replyto_nickname = new Property(9, String.class, "replyto_nickname", false, "replyto_nickname");
        /**
         * Held as raw TEXT; this class stores and returns the string without parsing or checking
         * it.
         */
        public final static Property Json = new Property(10, String.class, "json", false, "json");
        /**
         * A primitive long at index 11, the last column; NOT NULL like type.
         */
        public final static Property Time = new Property(11, long.class, "time", false, "time");
    }


    public DynamicNoticeEntityDao(DaoConfig config) {
        super(config);
    }

    public DynamicNoticeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty unless ifNotExists, in which case creating over an existing table raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing column comments give each column's index, which must equal the Properties
        // index and the readEntity position.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_dynamic_notice\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"notice_id\" TEXT," + // 1: notice_id
                "\"userid\" TEXT," + // 2: userid
                "\"from_user_id\" TEXT," + // 3: from_user_id
                "\"type\" INTEGER NOT NULL ," + // 4: type
                "\"content\" TEXT," + // 5: content
                "\"dynamic_id\" TEXT," + // 6: dynamic_id
                "\"dynamic_cover\" TEXT," + // 7: dynamic_cover
                "\"replyto_userid\" TEXT," + // 8: replyto_userid
                "\"replyto_nickname\" TEXT," + // 9: replyto_nickname
                "\"json\" TEXT," + // 10: json
                "\"time\" INTEGER NOT NULL );"); // 11: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_dynamic_notice\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicNoticeEntity entity) {
        // Every string field below is skipped when null. Clearing first makes those slots NULL
        // instead of leaving the previous notice's values on the reused statement.
        stmt.clearBindings();

        // Leaving slot 1 unbound for a null _id lets SQLite pick the key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Strings are bound only when non-null; for example, a notice with a null content leaves
        // slot 6 NULL while slots 7 to 11 still get their values.
        String notice_id = entity.getNotice_id();
        if (notice_id != null) {
            stmt.bindString(2, notice_id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }

        String from_user_id = entity.getFrom_user_id();
        if (from_user_id != null) {
            stmt.bindString(4, from_user_id);
        }

        // The int type is widened to long for bindLong and bound even when it is 0.
        stmt.bindLong(5, entity.getType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String dynamic_id = entity.getDynamic_id();
        if (dynamic_id != null) {
            stmt.bindString(7, dynamic_id);
        }

        String dynamic_cover = entity.getDynamic_cover();
        if (dynamic_cover != null) {
            stmt.bindString(8, dynamic_cover);
        }

        String replyto_userid = entity.getReplyto_userid();
        if (replyto_userid != null) {
            stmt.bindString(9, replyto_userid);
        }

        String replyto_nickname = entity.getReplyto_nickname();
        if (replyto_nickname != null) {
            stmt.bindString(10, replyto_nickname);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(11, json);
        }

        // Bound without a null check because getTime returns a primitive long.
        stmt.bindLong(12, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicNoticeEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the slots and
        // order must stay identical.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String notice_id = entity.getNotice_id();
        if (notice_id != null) {
            stmt.bindString(2, notice_id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }

        String from_user_id = entity.getFrom_user_id();
        if (from_user_id != null) {
            stmt.bindString(4, from_user_id);
        }

        stmt.bindLong(5, entity.getType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String dynamic_id = entity.getDynamic_id();
        if (dynamic_id != null) {
            stmt.bindString(7, dynamic_id);
        }

        String dynamic_cover = entity.getDynamic_cover();
        if (dynamic_cover != null) {
            stmt.bindString(8, dynamic_cover);
        }

        String replyto_userid = entity.getReplyto_userid();
        if (replyto_userid != null) {
            stmt.bindString(9, replyto_userid);
        }

        String replyto_nickname = entity.getReplyto_nickname();
        if (replyto_nickname != null) {
            stmt.bindString(10, replyto_nickname);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(11, json);
        }

        stmt.bindLong(12, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DynamicNoticeEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset. For example, with offset 2, type is read from
        // column 6 and time from column 13.
        DynamicNoticeEntity entity = new DynamicNoticeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // notice_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // from_user_id
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dynamic_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dynamic_cover
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // replyto_userid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // replyto_nickname
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // json
            cursor.getLong(offset + 11) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DynamicNoticeEntity entity, int offset) {
        // Refreshes an existing notice in place; all twelve fields are overwritten, including _id.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNotice_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrom_user_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // type and time are read with no isNull check, relying on their NOT NULL columns.
        entity.setType(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDynamic_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDynamic_cover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReplyto_userid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReplyto_nickname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.getLong(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(DynamicNoticeEntity entity, long rowId) {
        // Puts the row id SQLite assigned on the entity and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DynamicNoticeEntity entity) {
        // A null entity gives a null key rather than failing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DynamicNoticeEntity entity) {
        // False while _id is null, such as before the first insert of a new notice.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true: the entity's setters are used by updateKeyAfterInsert and the in-place
        // readEntity.
        return true;
    }

}
