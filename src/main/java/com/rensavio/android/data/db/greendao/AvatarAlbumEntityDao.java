/*
 * Converts between AvatarAlbumEntity objects and rows of the SQLite table tab_avatar_album on top
 * of greenDAO's AbstractDao. The table's columns are an autoincrement _id and the text columns
 * userid and avatar_album. The static createTable and dropTable methods set up or remove the
 * table, and bindValues fills statement parameters from an entity before an insert or update.
 * readKey and both readEntity methods turn cursor rows back into entities. All of them rely on one
 * column order, _id, userid, avatar_album, which the Properties ordinals also follow.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.AvatarAlbumEntity;

/**
 * DAO for table "tab_avatar_album".
 */
public class AvatarAlbumEntityDao extends AbstractDao<AvatarAlbumEntity, Long> {

    public static final String TABLENAME = "tab_avatar_album";

    /**
     * Properties of entity AvatarAlbumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Ordinal 1 means cursor position offset + 1 and bind parameter 2; the last argument is
         * the column name used in generated SQL.
         */
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Avatar_album = new Property(2, String.class, "avatar_album", false, "avatar_album");
    }


    public AvatarAlbumEntityDao(DaoConfig config) {
        super(config);
    }

    public AvatarAlbumEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite supplies its value when an insert
        // leaves it NULL; both text columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_avatar_album\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT," + // 1: userid
                "\"avatar_album\" TEXT);"); // 2: avatar_album
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_avatar_album\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AvatarAlbumEntity entity) {
        // Starting from cleared bindings means each field skipped for being null ends up as SQL
        // NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        // For an entity with a null _id, userid "u1" and a set avatar_album, only parameters 2 and
        // 3 are bound, and the insert receives a fresh _id.
        String avatar_album = entity.getAvatar_album();
        if (avatar_album != null) {
            stmt.bindString(3, avatar_album);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AvatarAlbumEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String avatar_album = entity.getAvatar_album();
        if (avatar_album != null) {
            stmt.bindString(3, avatar_album);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AvatarAlbumEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the three columns that start at offset; a NULL in any column
        // becomes a null field.
        AvatarAlbumEntity entity = new AvatarAlbumEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // avatar_album
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AvatarAlbumEntity entity, int offset) {
        // Overwrites all three fields of an existing entity instead of building a new one, so
        // callers holding that object see the row's current values.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar_album(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(AvatarAlbumEntity entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it in _id ties the object to that row
        // for later updates and deletes.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AvatarAlbumEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AvatarAlbumEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
