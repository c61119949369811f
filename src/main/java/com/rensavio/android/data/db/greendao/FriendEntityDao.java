/*
 * Maps FriendEntity objects to rows of tab_user_friend through greenDAO's AbstractDao. Column
 * ordinals in Properties, the createTable layout, the 1-based bind indexes and the offset-based
 * cursor reads all follow the same order and must change together. Apart from the Long key, every
 * column is nullable TEXT. Inserts leave a null _id unbound so SQLite assigns one, which
 * updateKeyAfterInsert copies back to the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.FriendEntity;

/**
 * DAO for table "tab_user_friend".
 */
public class FriendEntityDao extends AbstractDao<FriendEntity, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so a rename must update all three.
     */
    public static final String TABLENAME = "tab_user_friend";

    /**
     * Properties of entity FriendEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name; only _id is the key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Follow = new Property(2, String.class, "follow", false, "follow");
        public final static Property Fromdate = new Property(3, String.class, "fromdate", false, "fromdate");
        public final static Property Todate = new Property(4, String.class, "todate", false, "todate");
        public final static Property Blog_general = new Property(5, String.class, "blog_general", false, "blog_general");
        public final static Property Blog_list = new Property(6, String.class, "blog_list", false, "blog_list");
    }


    /**
     * Builds a DAO without a session, passing the table configuration straight to AbstractDao.
     */
    public FriendEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL except the implicit key, so any entity field may come back as
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_friend\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT," + // 1: userid
                "\"follow\" TEXT," + // 2: follow
                "\"fromdate\" TEXT," + // 3: fromdate
                "\"todate\" TEXT," + // 4: todate
                "\"blog_general\" TEXT," + // 5: blog_general
                "\"blog_list\" TEXT);"); // 6: blog_list
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_friend\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendEntity entity) {
        // Statements are reused, so clearing first turns every skipped null field into SQL NULL
        // rather than a stale value from the last entity.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // Leaving a null key unbound lets AUTOINCREMENT pick the row id on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String follow = entity.getFollow();
        if (follow != null) {
            stmt.bindString(3, follow);
        }

        String fromdate = entity.getFromdate();
        if (fromdate != null) {
            stmt.bindString(4, fromdate);
        }

        String todate = entity.getTodate();
        if (todate != null) {
            stmt.bindString(5, todate);
        }

        String blog_general = entity.getBlog_general();
        if (blog_general != null) {
            stmt.bindString(6, blog_general);
        }

        // Last column: ordinal 6 binds at index 7, one past the ordinal like every other field.
        String blog_list = entity.getBlog_list();
        if (blog_list != null) {
            stmt.bindString(7, blog_list);
        }
    }

    /**
     * Native SQLiteStatement twin of the overload above; the two must bind identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String follow = entity.getFollow();
        if (follow != null) {
            stmt.bindString(3, follow);
        }

        String fromdate = entity.getFromdate();
        if (fromdate != null) {
            stmt.bindString(4, fromdate);
        }

        String todate = entity.getTodate();
        if (todate != null) {
            stmt.bindString(5, todate);
        }

        String blog_general = entity.getBlog_general();
        if (blog_general != null) {
            stmt.bindString(6, blog_general);
        }

        String blog_list = entity.getBlog_list();
        if (blog_list != null) {
            stmt.bindString(7, blog_list);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0 and returns null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FriendEntity readEntity(Cursor cursor, int offset) {
        // Creates a new entity from the row, reading columns offset through offset+6 in Properties
        // order.
        FriendEntity entity = new FriendEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // follow
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromdate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // todate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // blog_general
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // blog_list
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendEntity entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, used when greenDAO
        // refreshes a loaded object.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFollow(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromdate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTodate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBlog_general(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBlog_list(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(FriendEntity entity, long rowId) {
        // Stores the row id SQLite generated so the entity can later be updated or deleted by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendEntity entity) {
        // Requires a non-null entity; a null _id means it has not been inserted yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
