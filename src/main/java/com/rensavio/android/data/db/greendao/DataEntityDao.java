/*
 * Maps DataEntity objects, which hold only a Long _id, to rows of the single-column DATA_ENTITY
 * table. createTable and dropTable manage the schema, bindValues writes the key for inserts, and
 * the readEntity overloads build or refresh an entity from a cursor. When _id is null on insert,
 * SQLite picks the value and updateKeyAfterInsert stores it on the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.DataEntity;

/**
 * DAO for table "DATA_ENTITY".
 */
public class DataEntityDao extends AbstractDao<DataEntity, Long> {

    /**
     * Same name as the one quoted in createTable and dropTable; all three must change together.
     */
    public static final String TABLENAME = "DATA_ENTITY";

    /**
     * Properties of entity DataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property, at index 0, so it binds to slot 1 and is read from cursor column
         * offset + 0.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }


    public DataEntityDao(DaoConfig config) {
        super(config);
    }

    public DataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the constraint is empty, and the statement fails on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: _id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataEntity entity) {
        // Clearing first means a null _id leaves slot 1 NULL instead of a value left over from an
        // earlier bind.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
    }

    /**
     * Mirrors the DatabaseStatement version for Android's SQLiteStatement; keep both the same.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DataEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataEntity readEntity(Cursor cursor, int offset) {
        // The key is the only column, so this reads the same value readKey returns.
        DataEntity entity = new DataEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // _id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(DataEntity entity, long rowId) {
        // Writes the SQLite-assigned row id into the entity, so later getKey and hasKey calls see
        // it.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataEntity entity) {
        // False while _id is null, as for a new entity before its insert.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because set_id exists, which updateKeyAfterInsert and the in-place
        // readEntity call.
        return true;
    }

}
