/*
 * Maps UserBehaviorEntity objects to the UserBehavior table through greenDAO's AbstractDao.
 * createTable builds the four-column table and a unique index on toUserId, bindValues fills insert
 * and update statements, and readKey and readEntity rebuild entities from cursor rows. The column
 * order _id, toUserId, inputWay, draft ties these together: Properties ordinal n is cursor column
 * offset+n and statement parameter n+1. Because of the unique index, at most one row can hold any
 * given non-null toUserId.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.text.CommonUtils;

import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * UserBehaviorEntity
 */
public class UserBehaviorEntityDao extends org.greenrobot.greendao.AbstractDao<UserBehaviorEntity, Long> {

    /**
     * The same name appears as a literal in both the CREATE TABLE and CREATE INDEX statements, so
     * a rename must change all three.
     */
    public static final String TABLENAME = "UserBehavior";

    /**
     * Properties of entity UserBehaviorEntity.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ToUserId = new Property(1, String.class, "toUserId", false, "toUserId");
        /**
         * inputWay is a primitive int backed by a NOT NULL INTEGER column, so it is always bound
         * and read without a null check.
         */
        public final static Property InputWay = new Property(2, int.class, "inputWay", false, "inputWay");
        public final static Property Draft = new Property(3, String.class, "draft", false, "draft");
    }


    public UserBehaviorEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Reused for the index below, so with ifNotExists true a repeat call skips both the table
        // and the index instead of failing on either.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The fragments must list columns in Properties ordinal order; AUTOINCREMENT makes SQLite
        // never reuse the id of a deleted row.
        StringBuilder builder = CommonUtils
                .newBuilderQuad(
                        "CREATE TABLE ",
                        constraint,
                        "\"UserBehavior\" (",
                        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,",
                        "\"toUserId\" TEXT,"
                );
        String sql = CommonUtils.appendNewLine(
                builder, "\"inputWay\" INTEGER NOT NULL ,",
                "\"draft\" TEXT);"
        );
        // Casting to StandardDatabase throws ClassCastException for any other Database
        // implementation.
        StandardDatabase impl = (StandardDatabase) db;
        impl.execSQL(sql);
        // The index is created after the table, which it needs. Being UNIQUE, a second insert with
        // the same toUserId, e.g. two rows for "u1", fails with a constraint error; SQLite treats
        // NULLs as distinct, so several rows may have a null toUserId.
        String sqlIndx = "CREATE UNIQUE INDEX " + constraint
                + "IDX_UserBehavior_toUserId ON \"UserBehavior\""
                + " (\"toUserId\" ASC);";
        impl.execSQL(sqlIndx);
    }

    // Binds the entity's values to an Android statement.
    @Override
    protected void bindValues(SQLiteStatement stmt, UserBehaviorEntity obj) {
        UserBehaviorEntity entity = (UserBehaviorEntity) obj;
        // Statements are reused, so clearing first makes each null field skipped below bind as
        // NULL rather than keep the previous entity's value; a null _id thus lets SQLite assign
        // one.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(2, toUserId);
        }
        // inputWay (ordinal 2) always goes to parameter 3.
        stmt.bindLong(3, entity.getInputWay());

        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(4, draft);
        }
    }

    // Binds the entity's values to a library statement.
    @Override
    protected void bindValues(DatabaseStatement stmt, UserBehaviorEntity obj) {
        UserBehaviorEntity entity = (UserBehaviorEntity) obj;
        // Same bindings as the SQLiteStatement overload; AbstractDao picks one by statement type,
        // so both must change together.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(2, toUserId);
        }
        stmt.bindLong(3, entity.getInputWay());

        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(4, draft);
        }
    }

    // Reads the primary key from the cursor row.
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; column offset+0 is _id, and a
        // NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // Reads a whole entity from the cursor row.
    @Override
    public UserBehaviorEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; offset+2 uses getInt directly because inputWay is NOT
        // NULL.
        UserBehaviorEntity entity = new UserBehaviorEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }

    // Stores the row id assigned on insert as the entity's key.
    @Override
    protected Long updateKeyAfterInsert(UserBehaviorEntity obj, long rowId) {
        UserBehaviorEntity entity = (UserBehaviorEntity) obj;
        entity.set_id(rowId);
        // The entity now carries its new row id, so hasKey turns true and later updates and
        // deletes address this row.
        return rowId;
    }

    // Returns the entity's key, or null for a null entity.
    @Override
    public Long getKey(UserBehaviorEntity obj) {
        UserBehaviorEntity entity = (UserBehaviorEntity) obj;
        return entity != null ? entity.get_id() : null;
    }

    // Entities of this table can be updated.
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Expects a non-null entity, unlike getKey; true once _id has been set by the caller or by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(UserBehaviorEntity entity) {
        return ((UserBehaviorEntity) entity).get_id() != null;
    }

    /**
     * Overwrites an existing instance from a row with the same offsets as the constructor-based
     * readEntity; the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, UserBehaviorEntity entity, int offset) {
        UserBehaviorEntity e = (UserBehaviorEntity) entity;
        e.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        e.setToUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        e.setInputWay(cursor.getInt(offset + 2));
        e.setDraft(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

}
