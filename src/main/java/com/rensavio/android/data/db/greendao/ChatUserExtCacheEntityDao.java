/*
 * Maps ChatUserExtCacheEntity objects to rows of the tab_chat_user_ext_cache SQLite table and
 * back, as a greenDAO AbstractDao keyed by a Long id. createTable and dropTable manage the schema.
 * The Properties indices, the CREATE TABLE column order, the 1-based bind slots and the cursor
 * offsets all describe the same four columns in the same order, so a column change must be made in
 * all of them together. On insert, bindValues fills the statement; if the id was null, SQLite
 * assigns one and updateKeyAfterInsert copies it back to the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;

/**
 * DAO for table "tab_chat_user_ext_cache".
 */
public class ChatUserExtCacheEntityDao extends AbstractDao<ChatUserExtCacheEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "tab_chat_user_ext_cache";

    /**
     * Properties of entity ChatUserExtCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 and primary key. Each property's index equals its column position, so its bind
         * slot is index + 1 and its cursor column is offset + index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "userId");
        public final static Property FromId = new Property(2, String.class, "fromId", false, "fromId");
        /**
         * A primitive int, so the column is declared NOT NULL and is bound on every insert.
         */
        public final static Property AnimationIndex = new Property(3, int.class, "animationIndex", false, "animationIndex");
    }


    public ChatUserExtCacheEntityDao(DaoConfig config) {
        super(config);
    }

    public ChatUserExtCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, in which case a plain CREATE TABLE fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_chat_user_ext_cache\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"userId\" TEXT," + // 1: userId
                "\"fromId\" TEXT," + // 2: fromId
                "\"animationIndex\" INTEGER NOT NULL );"); // 3: animationIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_chat_user_ext_cache\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUserExtCacheEntity entity) {
        // Null fields below are skipped rather than bound. Clearing first makes those slots NULL
        // instead of keeping the previous entity's values on a reused statement.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, which lets AUTOINCREMENT choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(3, fromId);
        }

        // No null check is needed because the getter returns a primitive int.
        stmt.bindLong(4, entity.getAnimationIndex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUserExtCacheEntity entity) {
        // Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement;
        // the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(3, fromId);
        }

        stmt.bindLong(4, entity.getAnimationIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For example, with offset 3
        // the id comes from column 3 and animationIndex from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatUserExtCacheEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull, so SQL NULL becomes a Java null. animationIndex is
        // read directly, relying on its NOT NULL constraint.
        ChatUserExtCacheEntity entity = new ChatUserExtCacheEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromId
            cursor.getInt(offset + 3) // animationIndex
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUserExtCacheEntity entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnimationIndex(cursor.getInt(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChatUserExtCacheEntity entity, long rowId) {
        // rowId is the key SQLite assigned; storing it makes hasKey true for this entity from then
        // on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatUserExtCacheEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatUserExtCacheEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true: the entity has setters, which updateKeyAfterInsert and the in-place
        // readEntity use to change it.
        return true;
    }

}
