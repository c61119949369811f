/*
 * Maps UserLoginEntity objects to rows of the tab_user_login table through greenDAO's AbstractDao,
 * with a Long _id key and nine nullable String fields. The bindValues overloads write the fields
 * into statement parameters, while readKey and the readEntity methods read them back, all by one
 * fixed order: Properties ordinal n is cursor column offset+n and statement parameter n+1. Every
 * field after _id, including userPassword, token and userloginTime, is handled as text, so a null
 * is written as NULL and read back as null.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserLoginEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO has no instance fields; the Properties ordinals, the bind indexes and the cursor offsets
 * must all agree on column order.
 */
public class UserLoginEntityDao extends org.greenrobot.greendao.AbstractDao<UserLoginEntity, Long> {

    /**
     * greenDAO's DaoConfig reads this constant by reflection to name the table in its generated
     * statements.
     */
    public static final String TABLENAME = "tab_user_login";

    /**
     * Properties of entity UserLoginEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; Long so that null can mean the entity has not been
         * inserted yet.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property LoginUserName = new Property(1, String.class, "loginUserName", false, "loginUserName");
        public final static Property UserCountry = new Property(2, String.class, "userCountry", false, "userCountry");
        public final static Property UserPassword = new Property(3, String.class, "userPassword", false, "userPassword");
        public final static Property Token = new Property(4, String.class, "token", false, "token");
        public final static Property Userid = new Property(5, String.class, "userid", false, "userid");
        public final static Property Isblank = new Property(6, String.class, "isblank", false, "isblank");
        public final static Property Gender = new Property(7, String.class, "gender", false, "gender");
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "avatar");
        /**
         * userloginTime is a String, so ordering by it in SQL compares text, not numbers or dates.
         */
        public final static Property UserloginTime = new Property(9, String.class, "userloginTime", false, "userloginTime");
    }


    /**
     * The config and session go straight to the base class; this DAO keeps no state of its own.
     */
    public UserLoginEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Binds the entity's values to an Android statement.
    @Override
    protected void bindValues(SQLiteStatement stmt, UserLoginEntity obj) {
        UserLoginEntity entity = (UserLoginEntity) obj;
        // Statements are reused, so clearing first makes every null field skipped below bind as
        // NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so the row id comes from SQLite on insert and
        // updateKeyAfterInsert copies it back.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Each String field binds at ordinal + 1 only when non-null, e.g. loginUserName (ordinal
        // 1) goes to parameter 2.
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
            // userloginTime, ordinal 9, is the last parameter, 10.
            stmt.bindString(10, userloginTime);
        }
    }

    // Binds the entity's values to a library statement.
    @Override
    protected void bindValues(DatabaseStatement stmt, UserLoginEntity obj) {
        UserLoginEntity entity = (UserLoginEntity) obj;
        // Same bindings as the SQLiteStatement overload; AbstractDao picks one by statement type,
        // so both must change together.
        stmt.clearBindings();

        Long _id = entity.get_id();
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

    // Reads the primary key from the cursor row.
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; column offset+0 is _id, and a
        // NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // Reads a whole entity from the cursor row.
    @Override
    public UserLoginEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; all ten columns go through isNull, so SQL NULL
        // becomes Java null for each field.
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
    protected Long updateKeyAfterInsert(UserLoginEntity obj, long rowId) {
        UserLoginEntity entity = (UserLoginEntity) obj;
        entity.set_id(rowId);
        // The entity now holds its new row id, so hasKey turns true and later updates and deletes
        // address this row.
        return rowId;
    }

    // Returns the entity's key, or null for a null entity.
    @Override
    public Long getKey(UserLoginEntity obj) {
        UserLoginEntity entity = (UserLoginEntity) obj;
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
    public boolean hasKey(UserLoginEntity entity) {
        return ((UserLoginEntity) entity).get_id() != null;
    }

    /**
     * Overwrites every field of an existing instance from a row, using the same offsets as the
     * constructor-based readEntity; the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, UserLoginEntity entity, int offset) {
        UserLoginEntity e = (UserLoginEntity) entity;
        e.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        e.setLoginUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        e.setUserCountry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        e.setUserPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        e.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        e.setUserid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        e.setIsblank(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        e.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        e.setAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        e.setUserloginTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

}
