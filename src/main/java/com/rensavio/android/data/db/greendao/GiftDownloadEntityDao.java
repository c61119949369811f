/*
 * Maps GiftDownloadEntity objects to rows of tab_gift_download through greenDAO's AbstractDao.
 * Properties, createTable, the two bindValues overloads and the readEntity methods share one
 * column order, and the bind index is always ordinal+1. The int state column is primitive and NOT
 * NULL, so it is bound and read without null handling, while the other fields are nullable. A null
 * _id is left for SQLite to generate and is then stored back by updateKeyAfterInsert.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;

/**
 * DAO for table "tab_gift_download".
 */
public class GiftDownloadEntityDao extends AbstractDao<GiftDownloadEntity, Long> {

    public static final String TABLENAME = "tab_gift_download";

    /**
     * Properties of entity GiftDownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Gift_id = new Property(1, String.class, "gift_id", false, "gift_id");
        public final static Property Gift_type = new Property(2, String.class, "gift_type", false, "gift_type");
        public final static Property Gift_anim_zip = new Property(3, String.class, "gift_anim_zip", false, "gift_anim_zip");
        /**
         * Primitive int, so it can never be null; it matches the INTEGER NOT NULL column and sits
         * between text columns at ordinal 4.
         */
        public final static Property State = new Property(4, int.class, "state", false, "state");
        /**
         * Stored as TEXT and mapped to a String, unlike the integer state column before it.
         */
        public final static Property Time_stamp = new Property(5, String.class, "time_stamp", false, "time_stamp");
    }


    public GiftDownloadEntityDao(DaoConfig config) {
        super(config);
    }

    public GiftDownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // state is the only NOT NULL data column; an insert that omitted it would fail.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_gift_download\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"gift_id\" TEXT," + // 1: gift_id
                "\"gift_type\" TEXT," + // 2: gift_type
                "\"gift_anim_zip\" TEXT," + // 3: gift_anim_zip
                "\"state\" INTEGER NOT NULL ," + // 4: state
                "\"time_stamp\" TEXT);"); // 5: time_stamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_gift_download\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GiftDownloadEntity entity) {
        // Clearing the reused statement makes every skipped null field bind as SQL NULL rather
        // than a stale value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String gift_id = entity.getGift_id();
        if (gift_id != null) {
            stmt.bindString(2, gift_id);
        }

        String gift_type = entity.getGift_type();
        if (gift_type != null) {
            stmt.bindString(3, gift_type);
        }

        String gift_anim_zip = entity.getGift_anim_zip();
        if (gift_anim_zip != null) {
            stmt.bindString(4, gift_anim_zip);
        }

        // Always bound because it is a primitive; ordinal 4 goes to index 5, and the int is
        // widened to long.
        stmt.bindLong(5, entity.getState());

        String time_stamp = entity.getTime_stamp();
        if (time_stamp != null) {
            // time_stamp has ordinal 5, so it binds at index 6.
            stmt.bindString(6, time_stamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GiftDownloadEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String gift_id = entity.getGift_id();
        if (gift_id != null) {
            stmt.bindString(2, gift_id);
        }

        String gift_type = entity.getGift_type();
        if (gift_type != null) {
            stmt.bindString(3, gift_type);
        }

        String gift_anim_zip = entity.getGift_anim_zip();
        if (gift_anim_zip != null) {
            stmt.bindString(4, gift_anim_zip);
        }

        stmt.bindLong(5, entity.getState());

        String time_stamp = entity.getTime_stamp();
        if (time_stamp != null) {
            stmt.bindString(6, time_stamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GiftDownloadEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row starting at offset. state uses getInt with no null
        // check because its column is NOT NULL; the text columns map NULL to null.
        GiftDownloadEntity entity = new GiftDownloadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gift_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gift_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gift_anim_zip
            cursor.getInt(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // time_stamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GiftDownloadEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGift_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGift_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGift_anim_zip(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Same NOT NULL reasoning as the constructor path: the value is read directly into the
        // primitive.
        entity.setState(cursor.getInt(offset + 4));
        entity.setTime_stamp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(GiftDownloadEntity entity, long rowId) {
        // Saves the generated row id on the entity so later key-based calls work.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GiftDownloadEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GiftDownloadEntity entity) {
        // Requires a non-null entity; a null _id means the entity has not been inserted.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows and refresh loaded entities in place.
        return true;
    }

}
