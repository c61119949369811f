/*
 * Maps UserGuardEntity objects to the tab_user_guard table through greenDAO's AbstractDao.
 * createTable defines fourteen columns, the two bindValues overloads copy an entity's fields into
 * statement parameters, and readKey and both readEntity methods copy a cursor row back into an
 * entity. Apart from the autoincrement _id key, every column is nullable TEXT, so every other
 * field is a String that may be null when written and when read. In all of these methods
 * Properties ordinal n maps to cursor column offset+n and statement parameter n+1.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.text.CommonUtils;

import com.rensavio.android.data.db.table.entity.UserGuardEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO has no instance fields; its column knowledge lives in Properties, the static SQL and the
 * bind and read methods, all of which must agree on order.
 */
public class UserGuardEntityDao extends org.greenrobot.greendao.AbstractDao<UserGuardEntity, Long> {

    /**
     * createTable writes this name as a literal rather than using the constant, so a rename must
     * change both; DaoConfig reads this constant by reflection.
     */
    public static final String TABLENAME = "tab_user_guard";

    /**
     * Properties of entity UserGuardEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; Long so that null can mean the entity has not been
         * inserted yet.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "avatar");
        public final static Property Username = new Property(3, String.class, "username", false, "username");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "nickname");
        public final static Property K_word = new Property(5, String.class, "k_word", false, "k_word");
        public final static Property Friendly = new Property(6, String.class, "friendly", false, "friendly");
        /**
         * Flag- and level-like values such as is_angel and watch_honor_level are held as String in
         * TEXT columns, so SQL ordering on them is textual, e.g. '10' sorts before '9'.
         */
        public final static Property Is_angel = new Property(7, String.class, "is_angel", false, "is_angel");
        public final static Property Watch_type = new Property(8, String.class, "watch_type", false, "watch_type");
        public final static Property Watch_honor_level = new Property(9, String.class, "watch_honor_level", false, "watch_honor_level");
        public final static Property Watch_honor = new Property(10, String.class, "watch_honor", false, "watch_honor");
        public final static Property Watch_name = new Property(11, String.class, "watch_name", false, "watch_name");
        public final static Property Anonymity = new Property(12, String.class, "anonymity", false, "anonymity");
        /**
         * Last column, ordinal 13 and statement parameter 14; a new column would take ordinal 14
         * and parameter 15 everywhere.
         */
        public final static Property Relation_userid = new Property(13, String.class, "relation_userid", false, "relation_userid");
    }


    public UserGuardEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Fragments must follow the Properties ordinal order; ifNotExists makes a repeat call a
        // no-op instead of an error, and AUTOINCREMENT keeps SQLite from reusing ids of deleted
        // rows.
        StringBuilder builder = CommonUtils.newBuilderQuad(
                "CREATE TABLE ",
                ifNotExists ? "IF NOT EXISTS " : "",
                "\"tab_user_guard\" (",
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,",
                "\"userid\" TEXT,"
        );
        // Columns 2 to 5, avatar through k_word, all nullable TEXT.
        CommonUtils.appendQuad(builder,
                "\"avatar\" TEXT,",
                "\"username\" TEXT,",
                "\"nickname\" TEXT,",
                "\"k_word\" TEXT,"
        );
        // Columns 6 to 9, friendly through watch_honor_level.
        CommonUtils.appendQuad(builder,
                "\"friendly\" TEXT,",
                "\"is_angel\" TEXT,",
                "\"watch_type\" TEXT,",
                "\"watch_honor_level\" TEXT,"
        );
        // The last four columns, the final fragment closing the list; the cast that follows throws
        // ClassCastException for any Database that is not a StandardDatabase.
        String sql = CommonUtils.appendFourC(builder,
                "\"watch_honor\" TEXT,",
                "\"watch_name\" TEXT,",
                "\"anonymity\" TEXT,",
                "\"relation_userid\" TEXT);"
        );
        ((StandardDatabase) db).execSQL(sql);
    }

    // Binds the entity's values to an Android statement.
    @Override
    protected void bindValues(SQLiteStatement stmt, UserGuardEntity obj) {
        UserGuardEntity entity = (UserGuardEntity) obj;
        // greenDAO reuses statements, so clearing first makes every null field skipped below bind
        // as NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so SQLite assigns the next id on insert and
        // updateKeyAfterInsert copies it back.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Every remaining field is an optional String bound at ordinal + 1, e.g. a null nickname
        // (ordinal 4) leaves parameter 5 NULL.
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String k_word = entity.getK_word();
        if (k_word != null) {
            stmt.bindString(6, k_word);
        }

        String friendly = entity.getFriendly();
        if (friendly != null) {
            stmt.bindString(7, friendly);
        }

        String is_angel = entity.getIs_angel();
        if (is_angel != null) {
            stmt.bindString(8, is_angel);
        }

        String watch_type = entity.getWatch_type();
        if (watch_type != null) {
            stmt.bindString(9, watch_type);
        }

        String watch_honor_level = entity.getWatch_honor_level();
        if (watch_honor_level != null) {
            stmt.bindString(10, watch_honor_level);
        }

        String watch_honor = entity.getWatch_honor();
        if (watch_honor != null) {
            stmt.bindString(11, watch_honor);
        }

        String watch_name = entity.getWatch_name();
        if (watch_name != null) {
            stmt.bindString(12, watch_name);
        }

        String anonymity = entity.getAnonymity();
        if (anonymity != null) {
            stmt.bindString(13, anonymity);
        }

        String relation_userid = entity.getRelation_userid();
        if (relation_userid != null) {
            // relation_userid, ordinal 13, is the last parameter, 14.
            stmt.bindString(14, relation_userid);
        }
    }

    // Binds the entity's values to a library statement.
    @Override
    protected void bindValues(DatabaseStatement stmt, UserGuardEntity obj) {
        UserGuardEntity entity = (UserGuardEntity) obj;
        // Same bindings as the SQLiteStatement overload; AbstractDao chooses by statement type, so
        // both must change together.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String k_word = entity.getK_word();
        if (k_word != null) {
            stmt.bindString(6, k_word);
        }

        String friendly = entity.getFriendly();
        if (friendly != null) {
            stmt.bindString(7, friendly);
        }

        String is_angel = entity.getIs_angel();
        if (is_angel != null) {
            stmt.bindString(8, is_angel);
        }

        String watch_type = entity.getWatch_type();
        if (watch_type != null) {
            stmt.bindString(9, watch_type);
        }

        String watch_honor_level = entity.getWatch_honor_level();
        if (watch_honor_level != null) {
            stmt.bindString(10, watch_honor_level);
        }

        String watch_honor = entity.getWatch_honor();
        if (watch_honor != null) {
            stmt.bindString(11, watch_honor);
        }

        String watch_name = entity.getWatch_name();
        if (watch_name != null) {
            stmt.bindString(12, watch_name);
        }

        String anonymity = entity.getAnonymity();
        if (anonymity != null) {
            stmt.bindString(13, anonymity);
        }

        String relation_userid = entity.getRelation_userid();
        if (relation_userid != null) {
            stmt.bindString(14, relation_userid);
        }

    }

    // Reads the primary key from the cursor row.
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; column offset+0 is _id, and a
        // NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // Reads a whole entity from the cursor row.
    @Override
    public UserGuardEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and since every column is nullable, each one goes
        // through isNull so SQL NULL becomes Java null.
        UserGuardEntity entity = new UserGuardEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13)
        );
        return entity;
    }

    // Stores the row id assigned on insert as the entity's key.
    @Override
    protected Long updateKeyAfterInsert(UserGuardEntity obj, long rowId) {
        UserGuardEntity entity = (UserGuardEntity) obj;
        entity.set_id(rowId);
        // The entity now holds its new row id, so hasKey turns true and later updates and deletes
        // reach this row.
        return rowId;
    }

    // Returns the entity's key, or null for a null entity.
    @Override
    public Long getKey(UserGuardEntity obj) {
        UserGuardEntity entity = (UserGuardEntity) obj;
        return entity != null ? entity.get_id() : null;
    }

    // Entities of this table can be updated.
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Expects a non-null entity, unlike getKey; true once _id is set by the caller or by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(UserGuardEntity entity) {
        return ((UserGuardEntity) entity).get_id() != null;
    }

    /**
     * Overwrites every field of an existing instance from a row, with the same offsets as the
     * constructor-based readEntity; both must stay in step.
     */
    @Override
    public void readEntity(Cursor cursor, UserGuardEntity entity, int offset) {
        UserGuardEntity e = (UserGuardEntity) entity;
        e.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        e.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        e.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        e.setUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        e.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        e.setK_word(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        e.setFriendly(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        e.setIs_angel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        e.setWatch_type(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        e.setWatch_honor_level(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        e.setWatch_honor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        e.setWatch_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        e.setAnonymity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Column offset+13 is the last one read; a row with fewer columns after offset would fail
        // here.
        e.setRelation_userid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

}
