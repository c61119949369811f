/*
 * Stores NewchatTopMessageEntity records in tab_newchat_top_message through greenDAO: an _id key
 * plus five nullable strings, fromUserid, tag, title, text and body. AbstractDao calls createTable
 * for the schema, bindValues to copy an entity into a prepared statement, readEntity to rebuild
 * one from a cursor row, and updateKeyAfterInsert to record the rowid SQLite assigns. A field's
 * position is shared by Properties, the DDL column order, the bind parameter (ordinal + 1) and the
 * cursor column (offset + ordinal). Reordering any one of them without the others puts values into
 * the wrong fields.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;

/**
 * DAO for table "tab_newchat_top_message".
 */
public class NewchatTopMessageEntityDao extends AbstractDao<NewchatTopMessageEntity, Long> {

    public static final String TABLENAME = "tab_newchat_top_message";

    /**
     * Properties of entity NewchatTopMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: ordinal 0, flagged as primary key, and typed Long so an entity not yet
         * inserted can have no id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property FromUserid = new Property(1, String.class, "fromUserid", false, "fromUserid");
        public final static Property Tag = new Property(2, String.class, "tag", false, "tag");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Text = new Property(4, String.class, "text", false, "text");
        /**
         * Last ordinal, 5; the DDL, bindValues and readEntity all treat body as the sixth column.
         */
        public final static Property Body = new Property(5, String.class, "body", false, "body");
    }


    public NewchatTopMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public NewchatTopMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every non-key column is plain TEXT without NOT NULL, so any of the five strings may be
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_newchat_top_message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"fromUserid\" TEXT," + // 1: fromUserid
                "\"tag\" TEXT," + // 2: tag
                "\"title\" TEXT," + // 3: title
                "\"text\" TEXT," + // 4: text
                "\"body\" TEXT);"); // 5: body
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_newchat_top_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewchatTopMessageEntity entity) {
        // Clear first, so unbound parameters read as NULL; that is how a null field below gets
        // stored.
        stmt.clearBindings();

        // A null _id leaves parameter 1 NULL, and SQLite then chooses the rowid on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String fromUserid = entity.getFromUserid();
        if (fromUserid != null) {
            stmt.bindString(2, fromUserid);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }

        // body, ordinal 5, binds to parameter 6, because SQL parameters count from 1 while
        // Properties ordinals count from 0.
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }
    }

    /**
     * Same six bindings for Android's SQLiteStatement; the two overloads must agree on every
     * index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewchatTopMessageEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String fromUserid = entity.getFromUserid();
        if (fromUserid != null) {
            stmt.bindString(2, fromUserid);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read, which gives the key without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewchatTopMessageEntity readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order, which is also column order; e.g. with offset 2 (two
        // columns ahead of this table's), title comes from cursor column 5.
        NewchatTopMessageEntity entity = new NewchatTopMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fromUserid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // body
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewchatTopMessageEntity entity, int offset) {
        // Setter-based refill of an existing entity; every field is overwritten, so a NULL column
        // clears whatever value the object held.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBody(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(NewchatTopMessageEntity entity, long rowId) {
        // If SQLite returns rowId 15 for the new row, _id becomes 15 and 15 is returned as the
        // key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewchatTopMessageEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewchatTopMessageEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * true, in line with the setters used by the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
