/*
 * Maps DynamicDraftEntity objects to tab_dynamic_draft, a table with an auto-increment _id and one
 * nullable dynamicDesc text. Property indices match the column order, so the property at index i
 * binds to slot i + 1 and is read from cursor column offset + i. Both bindValues overloads write
 * the same two slots. An insert with a null _id lets SQLite assign the key, which
 * updateKeyAfterInsert then puts on the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;

/**
 * DAO for table "tab_dynamic_draft".
 */
public class DynamicDraftEntityDao extends AbstractDao<DynamicDraftEntity, Long> {

    /**
     * Must stay equal to the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "tab_dynamic_draft";

    /**
     * Properties of entity DynamicDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Index 1, so bind slot 2 and cursor column offset + 1; the column is nullable TEXT.
         */
        public final static Property DynamicDesc = new Property(1, String.class, "dynamicDesc", false, "dynamicDesc");
    }


    public DynamicDraftEntityDao(DaoConfig config) {
        super(config);
    }

    public DynamicDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint when ifNotExists is false makes CREATE TABLE fail on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_dynamic_draft\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"dynamicDesc\" TEXT);"); // 1: dynamicDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_dynamic_draft\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicDraftEntity entity) {
        // Without this, a skipped null field would keep whatever the previous entity bound to that
        // slot.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // A null description is left unbound and stored as NULL, not as an empty string.
        String dynamicDesc = entity.getDynamicDesc();
        if (dynamicDesc != null) {
            stmt.bindString(2, dynamicDesc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicDraftEntity entity) {
        // Android SQLiteStatement counterpart of the overload above; the bindings must match.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String dynamicDesc = entity.getDynamicDesc();
        if (dynamicDesc != null) {
            stmt.bindString(2, dynamicDesc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DynamicDraftEntity readEntity(Cursor cursor, int offset) {
        // Both columns are nullable, so each is checked with isNull; for example, at offset 0 a
        // row with a NULL dynamicDesc yields an entity with that field null.
        DynamicDraftEntity entity = new DynamicDraftEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // dynamicDesc
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DynamicDraftEntity entity, int offset) {
        // Refreshes the given instance in place, replacing both fields.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDynamicDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(DynamicDraftEntity entity, long rowId) {
        // Stores the assigned row id on the entity and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DynamicDraftEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DynamicDraftEntity entity) {
        // False for a draft whose _id has not been set yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true: updateKeyAfterInsert and the in-place readEntity change the entity through
        // its setters.
        return true;
    }

}
