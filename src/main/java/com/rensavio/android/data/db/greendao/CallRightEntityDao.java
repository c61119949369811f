/*
 * Stores CallRightEntity objects in the SQLite table call_right through greenDAO's AbstractDao.
 * The table has an autoincrement _id, a text userid and two integer columns, right and ifFlicked.
 * Unlike the nullable text field, right and ifFlicked are primitive ints declared NOT NULL, so
 * they are always bound on write and read without a null check. bindValues writes an entity into
 * statement parameters, while readKey and the readEntity methods rebuild entities from cursor rows
 * starting at an offset. The schema order, Properties ordinals, bind indexes and cursor offsets
 * all follow _id, userid, right, ifFlicked.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.CallRightEntity;

/**
 * DAO for table "call_right".
 */
public class CallRightEntityDao extends AbstractDao<CallRightEntity, Long> {

    public static final String TABLENAME = "call_right";

    /**
     * Properties of entity CallRightEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        /**
         * int.class marks the field as a primitive, matching the INTEGER NOT NULL column.
         */
        public final static Property Right = new Property(2, int.class, "right", false, "right");
        public final static Property IfFlicked = new Property(3, int.class, "ifFlicked", false, "ifFlicked");
    }


    public CallRightEntityDao(DaoConfig config) {
        super(config);
    }

    public CallRightEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL constraints on right and ifFlicked hold because bindValues binds both for
        // every entity.
        db.execSQL("CREATE TABLE " + constraint + "\"call_right\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT," + // 1: userid
                "\"right\" INTEGER NOT NULL ," + // 2: right
                "\"ifFlicked\" INTEGER NOT NULL );"); // 3: ifFlicked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"call_right\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallRightEntity entity) {
        // Cleared bindings leave _id and userid NULL when those fields are null.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        // Always bound, because a primitive int cannot be null; for example, a right of 0 is
        // written as 0, not NULL.
        stmt.bindLong(3, entity.getRight());

        stmt.bindLong(4, entity.getIfFlicked());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CallRightEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        stmt.bindLong(3, entity.getRight());

        stmt.bindLong(4, entity.getIfFlicked());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, the first of this entity's four columns after offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CallRightEntity readEntity(Cursor cursor, int offset) {
        // right and ifFlicked use plain getInt because their columns cannot be NULL, while userid
        // still checks isNull.
        CallRightEntity entity = new CallRightEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.getInt(offset + 2), // right
            cursor.getInt(offset + 3) // ifFlicked
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CallRightEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRight(cursor.getInt(offset + 2));
        entity.setIfFlicked(cursor.getInt(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(CallRightEntity entity, long rowId) {
        // Keeps the row id SQLite assigned so this entity can be updated or deleted later by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallRightEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CallRightEntity entity) {
        // Unlike getKey, this needs a non-null entity; it returns true once _id holds a row id.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the three-argument readEntity refresh an existing entity's fields in
        // place.
        return true;
    }

}
