package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserLoginEntity;

import org.greenrobot.greendao.e;
import org.greenrobot.greendao.f.d_2;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserLoginEntity to the table "tab_user_login". Every field except the key is a nullable
 * string.
 */
public class UserLoginEntityDao extends org.greenrobot.greendao.a_2 {

    /**
     * The columns of this table must appear in the ordinal order below, because statements bind
     * and cursors read by position.
     */
    public static final String TABLENAME = "tab_user_login";

    /**
     * Properties of entity UserLoginEntity.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 9. The bind index is ordinal + 1 and the cursor column is offset
         * + ordinal, so userloginTime at ordinal 9 binds at index 10.
         */
        public final static e _id = new e(0, Long.class, "_id", true, "_id");
        public final static e LoginUserName = new e(1, String.class, "loginUserName", false, "loginUserName");
        public final static e UserCountry = new e(2, String.class, "userCountry", false, "userCountry");
        public final static e UserPassword = new e(3, String.class, "userPassword", false, "userPassword");
        public final static e Token = new e(4, String.class, "token", false, "token");
        public final static e Userid = new e(5, String.class, "userid", false, "userid");
        public final static e Isblank = new e(6, String.class, "isblank", false, "isblank");
        public final static e Gender = new e(7, String.class, "gender", false, "gender");
        public final static e Avatar = new e(8, String.class, "avatar", false, "avatar");
        /**
         * userloginTime is held as a string, so any ordering on it in queries sorts as text.
         */
        public final static e UserloginTime = new e(9, String.class, "userloginTime", false, "userloginTime");
    }


    public UserLoginEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Binds the entity's values to an Android statement.
    @Override
    protected void a(SQLiteStatement stmt, Object obj) {
        UserLoginEntity entity = (UserLoginEntity) obj;
        // Each null field is skipped, so this clear is what writes NULL for it instead of a value
        // left from the previous entity.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null key leaves slot 1 unbound, and after the clear above it binds as NULL.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String loginUserName = entity.getLoginUserName();
        if (loginUserName != null) {
            stmt.bindString(2, loginUserName);
        }

        String userCountry = entity.getUserCountry();
        if (userCountry != null) {
            stmt.bindString(3, userCountry);
        }

        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(4, userPassword);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(6, userid);
        }

        String isblank = entity.getIsblank();
        if (isblank != null) {
            stmt.bindString(7, isblank);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }

        String userloginTime = entity.getUserloginTime();
        if (userloginTime != null) {
            stmt.bindString(10, userloginTime);
        }
    }

    // Binds the entity's values to a library statement.
    @Override
    protected void a(d_2 stmt, Object obj) {
        UserLoginEntity entity = (UserLoginEntity) obj;
        // Same reset for the library statement, for the same reason.
        stmt.a();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.a(1, _id);
        }

        String loginUserName = entity.getLoginUserName();
        if (loginUserName != null) {
            stmt.a(2, loginUserName);
        }

        String userCountry = entity.getUserCountry();
        if (userCountry != null) {
            stmt.a(3, userCountry);
        }

        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.a(4, userPassword);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.a(5, token);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.a(6, userid);
        }

        String isblank = entity.getIsblank();
        if (isblank != null) {
            stmt.a(7, isblank);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.a(8, gender);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.a(9, avatar);
        }

        String userloginTime = entity.getUserloginTime();
        if (userloginTime != null) {
            stmt.a(10, userloginTime);
        }
    }

    // Reads the primary key from the cursor row.
    @Override
    public Object b(Cursor cursor, int offset) {
        // offset is this entity's first column in the row. With offset 0, _id is column 0 and
        // userloginTime is column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // Reads a whole entity from the cursor row.
    @Override
    public Object a(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 9. Every column is nullable, so each read is guarded by
        // isNull.
        UserLoginEntity entity = new UserLoginEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)
        );
        return entity;
    }

    // Stores the row id assigned on insert as the entity's key.
    @Override
    protected Object a(Object obj, long rowId) {
        UserLoginEntity entity = (UserLoginEntity) obj;
        // The entity is updated in place, so the caller's object carries the new key.
        entity.set_id(rowId);
        return rowId;
    }

    // Returns the entity's key, or null for a null entity.
    @Override
    public Object c(Object obj) {
        UserLoginEntity entity = (UserLoginEntity) obj;
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.get_id() : null;
    }

    // Entities of this table can be updated.
    @Override
    protected final boolean g() {
        return true;
    }

}
