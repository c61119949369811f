/*
 * Maps AppCacheOldEntity objects to rows of the SQLite table tab_app_cache through greenDAO's
 * AbstractDao. The table holds an autoincrement _id and two text columns, key and json.
 * createTable and dropTable manage the schema, bindValues copies an entity's fields into statement
 * parameters for insert or update, and readKey and both readEntity methods turn cursor rows back
 * into entities. Column order is the shared contract: the Properties ordinals, the CREATE TABLE
 * column order, the 1-based bind indexes and the 0-based cursor offsets all follow _id, key, json,
 * so a new column must be added at the same position in each.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.AppCacheOldEntity;

/**
 * DAO for table "tab_app_cache".
 */
public class AppCacheOldEntityDao extends AbstractDao<AppCacheOldEntity, Long> {

    /**
     * The same literal appears in createTable and dropTable, so renaming the table means changing
     * all three strings.
     */
    public static final String TABLENAME = "tab_app_cache";

    /**
     * Properties of entity AppCacheOldEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is this column's position relative to the row offset, and true marks it as the
         * primary-key property.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "key");
        public final static Property Json = new Property(2, String.class, "json", false, "json");
    }


    public AppCacheOldEntityDao(DaoConfig config) {
        super(config);
    }

    public AppCacheOldEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_app_cache\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"key\" TEXT," + // 1: key
                "\"json\" TEXT);"); // 2: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_app_cache\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppCacheOldEntity entity) {
        // Clearing first sets every parameter to NULL, so a null field skipped below is written as
        // NULL rather than keeping a value bound for a previous entity on a reused statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id stays unbound, so SQLite assigns the next AUTOINCREMENT value on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String key = entity.getKey();
        if (key != null) {
            // Bind indexes are 1-based, so column 1, key, takes parameter 2 and json takes
            // parameter 3.
            stmt.bindString(2, key);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppCacheOldEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; with offset 0 the key is column
        // 0, and the isNull check keeps a NULL key as null instead of reading it as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppCacheOldEntity readEntity(Cursor cursor, int offset) {
        AppCacheOldEntity entity = new AppCacheOldEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // json
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppCacheOldEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(AppCacheOldEntity entity, long rowId) {
        // Writes the SQLite row id back into the entity so later update or delete calls can find
        // the row by its key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppCacheOldEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppCacheOldEntity entity) {
        // Unlike getKey, this reads the entity directly, so it needs a non-null argument; a null
        // _id means the entity has no row key yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
