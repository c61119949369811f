/*
 * Persists NearByUserEntity rows, an _id key plus the userid and tag strings, in tab_nearlist for
 * greenDAO. AbstractDao drives it: createTable and dropTable manage the schema, bindValues copies
 * an entity into a prepared statement, readEntity turns a cursor row back into an entity, and the
 * key methods tie _id to SQLite's rowid. Each field has the same position in Properties, the DDL,
 * the bindings and the reads. A column added in one place must be added in all of them at the same
 * index.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.NearByUserEntity;

/**
 * DAO for table "tab_nearlist".
 */
public class NearByUserEntityDao extends AbstractDao<NearByUserEntity, Long> {

    public static final String TABLENAME = "tab_nearlist";

    /**
     * Properties of entity NearByUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        /**
         * Ordinal 2, so tag binds to parameter 3 and is read from cursor column offset + 2.
         */
        public final static Property Tag = new Property(2, String.class, "tag", false, "tag");
    }


    public NearByUserEntityDao(DaoConfig config) {
        super(config);
    }

    public NearByUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, so running this against a database that
        // already has the table raises an SQL error instead of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_nearlist\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT," + // 1: userid
                "\"tag\" TEXT);"); // 2: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_nearlist\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NearByUserEntity entity) {
        // Reset first so a reused statement carries no value from the previous entity; a null
        // field below is then skipped and ends up NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement; both must bind the same
     * three parameters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NearByUserEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, so the key is available without building the entity; NULL
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NearByUserEntity readEntity(Cursor cursor, int offset) {
        NearByUserEntity entity = new NearByUserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // tag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NearByUserEntity entity, int offset) {
        // Refills an existing instance through its setters at the same offsets as the constructor
        // path, overwriting every field, including those that come back null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(NearByUserEntity entity, long rowId) {
        // rowId is what SQLite assigned on insert; once it is written back the entity has a key
        // and hasKey returns true.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NearByUserEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NearByUserEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
