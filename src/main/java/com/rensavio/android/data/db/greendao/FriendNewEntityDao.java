/*
 * Maps FriendNewEntity objects to the three-column tab_friend_new table through greenDAO's
 * AbstractDao. Properties, createTable, the bind indexes (ordinal+1) and the cursor offsets
 * (offset+ordinal) share one column order. The Long _id is generated by SQLite when left null and
 * copied back by updateKeyAfterInsert.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.FriendNewEntity;

/**
 * DAO for table "tab_friend_new".
 */
public class FriendNewEntityDao extends AbstractDao<FriendNewEntity, Long> {

    public static final String TABLENAME = "tab_friend_new";

    /**
     * Properties of entity FriendNewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        /**
         * Column name keeps its mixed case; createTable quotes it, and queries must use this exact
         * name.
         */
        public final static Property FirstLetter = new Property(2, String.class, "firstLetter", false, "firstLetter");
    }


    public FriendNewEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendNewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both data columns are nullable TEXT; the key column is AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_friend_new\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT," + // 1: userid
                "\"firstLetter\" TEXT);"); // 2: firstLetter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_friend_new\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendNewEntity entity) {
        // Clearing the reused statement makes null fields bind as SQL NULL instead of keeping
        // values from the previous entity.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            // Ordinal 2 maps to bind index 3 because SQLite bind positions start at 1.
            stmt.bindString(3, firstLetter);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendNewEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            stmt.bindString(3, firstLetter);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key instead of getLong's default.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FriendNewEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset+1 and offset+2 into a new entity in Properties order.
        FriendNewEntity entity = new FriendNewEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // firstLetter
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendNewEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstLetter(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(FriendNewEntity entity, long rowId) {
        // Copies the row id SQLite generated into the entity so later updates and deletes can find
        // the row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendNewEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendNewEntity entity) {
        // Requires a non-null entity; false means the entity has not been inserted yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
