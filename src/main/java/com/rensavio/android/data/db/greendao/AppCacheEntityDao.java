/*
 * Maps AppCacheEntity objects, each a KEY text and a JSON text under an autoincrement _id, to the
 * tab_app_cache_db table for greenDAO. createTable writes the three-column schema, and bindValues
 * copies the fields into statement parameters 1 to 3. readKey and the readEntity methods read them
 * back from a cursor at a given offset. Property ordinal n maps to cursor column offset + n and
 * statement parameter n + 1, so the column order must stay the same in all of these. The schema
 * puts no unique constraint on KEY, so several rows may hold the same key.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AppCacheEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import app.text.CommonUtils;

/**
 * DAO for table "tab_app_cache_db".
 */
public class AppCacheEntityDao extends org.greenrobot.greendao.AbstractDao<AppCacheEntity, Long> {

    public static final String TABLENAME = "tab_app_cache_db";

    /**
     * Properties of entity AppCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The property key maps to the upper-case column KEY; QueryBuilder conditions use this
         * Property, while raw SQL must spell the column KEY.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
    }


    public AppCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // constraint is "IF NOT EXISTS " or empty; with it, running createTable again leaves an
        // existing table as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = CommonUtils.newBuilderQuad("CREATE TABLE ", constraint, "\"tab_app_cache_db\" (",
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,",
                "\"KEY\" TEXT,");
        // The JSON column closes the statement, and both text columns accept NULL.
        String create_sql = sb.append("\"JSON\" TEXT);").toString();
        ((StandardDatabase) db).execSQL(create_sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppCacheEntity entity) {
        // Clearing sets all three parameters to NULL, so a null key or json is stored as NULL and
        // not as a value left from an earlier bind.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            // With _id null, parameter 1 stays NULL and SQLite assigns the key, which
            // updateKeyAfterInsert then copies into the entity.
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
    protected void bindValues(DatabaseStatement stmt,
                              AppCacheEntity entity) {
        // Same three bindings for greenDAO's DatabaseStatement; both overloads must stay in step.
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
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AppCacheEntity readEntity(Cursor cursor, int offset) {
        // NULL columns come back as null fields, so an entry saved without json reads back with a
        // null json.
        AppCacheEntity entity = new AppCacheEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // json
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(AppCacheEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(AppCacheEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppCacheEntity entity) {
        // Only a non-null _id counts as stored; a null argument throws NullPointerException, while
        // getKey returns null for it.
        return entity.get_id() != null;
    }

    @Override
    public void readEntity(Cursor cursor, AppCacheEntity entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructing
        // readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

}
