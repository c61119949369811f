package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.text.CommonUtils;

import com.rensavio.android.data.db.table.entity.UserGuardEntity;

import org.greenrobot.greendao.e;
import org.greenrobot.greendao.f.c_2;
import org.greenrobot.greendao.f.d_2;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserGuardEntity to the table "tab_user_guard". Every field except the key is stored as
 * nullable TEXT.
 */
public class UserGuardEntityDao extends org.greenrobot.greendao.a_2 {

    public static final String TABLENAME = "tab_user_guard";

    /**
     * Properties of entity UserGuardEntity.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 fix the column order shared by createTable, the bind indexes (ordinal +
         * 1) and the cursor reads (offset + ordinal).
         */
        public final static e _id = new e(0, Long.class, "_id", true, "_id");
        public final static e Userid = new e(1, String.class, "userid", false, "userid");
        public final static e Avatar = new e(2, String.class, "avatar", false, "avatar");
        public final static e Username = new e(3, String.class, "username", false, "username");
        public final static e Nickname = new e(4, String.class, "nickname", false, "nickname");
        public final static e K_word = new e(5, String.class, "k_word", false, "k_word");
        public final static e Friendly = new e(6, String.class, "friendly", false, "friendly");
        /**
         * Flags and levels such as is_angel and watch_honor_level are stored as strings, so
         * comparisons on them in queries are text comparisons.
         */
        public final static e Is_angel = new e(7, String.class, "is_angel", false, "is_angel");
        public final static e Watch_type = new e(8, String.class, "watch_type", false, "watch_type");
        public final static e Watch_honor_level = new e(9, String.class, "watch_honor_level", false, "watch_honor_level");
        public final static e Watch_honor = new e(10, String.class, "watch_honor", false, "watch_honor");
        public final static e Watch_name = new e(11, String.class, "watch_name", false, "watch_name");
        public final static e Anonymity = new e(12, String.class, "anonymity", false, "anonymity");
        /**
         * This is the last column, ordinal 13, so it binds at index 14 and is read from column
         * offset + 13.
         */
        public final static e Relation_userid = new e(13, String.class, "relation_userid", false, "relation_userid");
    }


    public UserGuardEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.f.a_2 db, boolean ifNotExists) {
        // Fragments are joined in column order. Each ends with a comma except the last, which
        // closes the list. The builder gets 2 columns here, then 4 + 4 + 4 from the calls below,
        // giving 14 columns to match ordinals 0 to 13.
        StringBuilder builder = CommonUtils.newBuilderQuad(
                "CREATE TABLE ",
                ifNotExists ? "IF NOT EXISTS " : "",
                "\"tab_user_guard\" (",
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,",
                "\"userid\" TEXT,"
        );
        CommonUtils.appendQuad(builder,
                "\"avatar\" TEXT,",
                "\"username\" TEXT,",
                "\"nickname\" TEXT,",
                "\"k_word\" TEXT,"
        );
        CommonUtils.appendQuad(builder,
                "\"friendly\" TEXT,",
                "\"is_angel\" TEXT,",
                "\"watch_type\" TEXT,",
                "\"watch_honor_level\" TEXT,"
        );
        String sql = CommonUtils.appendFourC(builder,
                "\"watch_honor\" TEXT,",
                "\"watch_name\" TEXT,",
                "\"anonymity\" TEXT,",
                "\"relation_userid\" TEXT);"
        );
        ((c_2) db).b(sql);
    }

    // Binds the entity's values to an Android statement.
    @Override
    protected void a(SQLiteStatement stmt, Object obj) {
        UserGuardEntity entity = (UserGuardEntity) obj;
        // Every null field is skipped, so this clear is what turns those slots into NULL instead
        // of leaving an earlier entity's value in place.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // With no key, slot 1 stays NULL and SQLite assigns a new AUTOINCREMENT id.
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

    // Binds the entity's values to a library statement.
    @Override
    protected void a(d_2 stmt, Object obj) {
        UserGuardEntity entity = (UserGuardEntity) obj;
        // Same reset as above, needed for the same reason.
        stmt.a();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.a(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.a(2, userid);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.a(3, avatar);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.a(4, username);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.a(5, nickname);
        }

        String k_word = entity.getK_word();
        if (k_word != null) {
            stmt.a(6, k_word);
        }

        String friendly = entity.getFriendly();
        if (friendly != null) {
            stmt.a(7, friendly);
        }

        String is_angel = entity.getIs_angel();
        if (is_angel != null) {
            stmt.a(8, is_angel);
        }

        String watch_type = entity.getWatch_type();
        if (watch_type != null) {
            stmt.a(9, watch_type);
        }

        String watch_honor_level = entity.getWatch_honor_level();
        if (watch_honor_level != null) {
            stmt.a(10, watch_honor_level);
        }

        String watch_honor = entity.getWatch_honor();
        if (watch_honor != null) {
            stmt.a(11, watch_honor);
        }

        String watch_name = entity.getWatch_name();
        if (watch_name != null) {
            stmt.a(12, watch_name);
        }

        String anonymity = entity.getAnonymity();
        if (anonymity != null) {
            stmt.a(13, anonymity);
        }

        String relation_userid = entity.getRelation_userid();
        if (relation_userid != null) {
            stmt.a(14, relation_userid);
        }

    }

    // Reads the primary key from the cursor row.
    @Override
    public Object b(Cursor cursor, int offset) {
        // offset is the index of this entity's first column. With offset 2, _id comes from column
        // 2 and relation_userid from column 15.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // Reads a whole entity from the cursor row.
    @Override
    public Object a(Cursor cursor, int offset) {
        // Every column is nullable, so each read checks isNull. Argument order must follow
        // ordinals 0 to 13.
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
    protected Object a(Object obj, long rowId) {
        UserGuardEntity entity = (UserGuardEntity) obj;
        entity.set_id(rowId);
        // The row id is returned as the key because "_id" is an INTEGER PRIMARY KEY and aliases
        // it.
        return rowId;
    }

    // Returns the entity's key, or null for a null entity.
    @Override
    public Object c(Object obj) {
        UserGuardEntity entity = (UserGuardEntity) obj;
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.get_id() : null;
    }

    // Entities of this table can be updated.
    @Override
    protected final boolean g() {
        return true;
    }

}
