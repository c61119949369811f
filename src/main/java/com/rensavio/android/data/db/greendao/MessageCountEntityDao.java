/*
 * Maps MessageCountEntity objects to rows of tab_message_count for greenDAO's AbstractDao, which
 * calls these hooks to create the table, bind an entity into a prepared statement, rebuild an
 * entity from a cursor row and manage its key. Writes go entity to bindValues, which puts each
 * non-null field into the statement parameter one past its Properties ordinal. Reads go cursor to
 * readEntity, which takes the same fields from column offset + ordinal. The column order in
 * createTable, Properties, both bindValues overloads and both readEntity overloads has to stay
 * identical.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.MessageCountEntity;

/**
 * DAO for table "tab_message_count".
 */
public class MessageCountEntityDao extends AbstractDao<MessageCountEntity, Long> {

    public static final String TABLENAME = "tab_message_count";

    /**
     * Properties of entity MessageCountEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, and the true flag marks _id as the key column whose value getKey, readKey and
         * hasKey deal in.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Ordinal 1, so messageid binds to statement parameter 2 and is read from cursor column
         * offset + 1.
         */
        public final static Property Messageid = new Property(1, String.class, "messageid", false, "messageid");
    }


    public MessageCountEntityDao(DaoConfig config) {
        super(config);
    }

    public MessageCountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so an insert without an _id gets a fresh
        // one, and AUTOINCREMENT stops ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_message_count\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"messageid\" TEXT);"); // 1: messageid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_message_count\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageCountEntity entity) {
        // Clears values left by an earlier entity when the statement is reused, so a field skipped
        // below goes in as NULL.
        stmt.clearBindings();

        // SQL parameters are 1-based while ordinals start at 0, so _id binds to parameter 1 and
        // messageid to 2.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String messageid = entity.getMessageid();
        if (messageid != null) {
            stmt.bindString(2, messageid);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement; change both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageCountEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String messageid = entity.getMessageid();
        if (messageid != null) {
            stmt.bindString(2, messageid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageCountEntity readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, 0 for a plain query; a NULL
        // column comes back as null.
        MessageCountEntity entity = new MessageCountEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // messageid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageCountEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /**
     * Receives the rowid SQLite assigned on insert, e.g. 7, stores it as _id and returns it as the
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageCountEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageCountEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageCountEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
