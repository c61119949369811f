/*
 * Maps rows of a table with an auto-increment long key and three nullable text columns to
 * UserMsgConfigEntity objects for greenDAO. createTable builds the table, the two bindValues
 * overloads copy an entity into an insert or update statement, and readKey and the two readEntity
 * methods copy cursor columns back. All of these use the column order declared in Properties.
 * After an insert, the generated row id is written into the entity, which is how getKey and hasKey
 * later find it.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserMsgConfigEntityDao extends AbstractDao<UserMsgConfigEntity, Long> {

    public static final String TABLENAME = "tab_user_msg_config";

    /**
     * Properties of entity UserMsgConfigEntity.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's position; they match the column order in createTable
         * and the offsets that the read methods add.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Islock = new Property(2, String.class, "islock", false, "islock");
        public final static Property UnlockNum = new Property(3, String.class, "unlockNum", false, "unlockNum");
    }


    public UserMsgConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing on an
        // existing table; onCreate passes false, so there a repeated creation throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The cast below requires db to be a StandardDatabase, or it throws ClassCastException.
        String sql = "CREATE TABLE " + constraint + "\"tab_user_msg_config\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"userid\" TEXT," + "\"islock\" TEXT," +
                "\"unlockNum\" TEXT);";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserMsgConfigEntity entity) {
        // The statement may be reused, so clearing comes first: a field that is null now is simply
        // not bound and goes in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Statement parameters count from 1 while Properties ordinals count from 0, so _id at
        // ordinal 0 binds to index 1, userid to 2, islock to 3 and unlockNum to 4.
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 unbound, so on insert SQLite assigns the next
        // AUTOINCREMENT row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String islock = entity.getIslock();
        if (islock != null) {
            stmt.bindString(3, islock);
        }

        String unlockNum = entity.getUnlockNum();
        if (unlockNum != null) {
            stmt.bindString(4, unlockNum);
        }
    }

    /**
     * Performs the same binding as the SQLiteStatement overload, for greenDAO's Database
     * abstraction; a column change has to be made in both overloads.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, UserMsgConfigEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String islock = entity.getIslock();
        if (islock != null) {
            stmt.bindString(3, islock);
        }

        String unlockNum = entity.getUnlockNum();
        if (unlockNum != null) {
            stmt.bindString(4, unlockNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity starts; with offset 0 the key is read from
        // column 0, and with offset 4 from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserMsgConfigEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong turns SQL NULL into 0. For
        // example, the row (7, NULL, "1", NULL) at offset 0 yields _id 7, userid null, islock "1"
        // and unlockNum null.
        UserMsgConfigEntity entity = new UserMsgConfigEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // islock
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // unlockNum
        );
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(UserMsgConfigEntity entity, long rowId) {
        // For example, inserting an entity whose _id is null, which SQLite stores as row 12, sets
        // _id to 12, so a later update or delete of the same object targets that row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMsgConfigEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes inserts call updateKeyAfterInsert, so the generated row id is
        // copied into the entity.
        return true;
    }

    @Override
    public boolean hasKey(UserMsgConfigEntity entity) {
        // entity must not be null here, whereas getKey answers null for a null entity; an entity
        // whose _id is still null counts as having no key.
        return entity.get_id() != null;
    }

    @Override
    public void readEntity(Cursor cursor, UserMsgConfigEntity entity, int offset) {
        // Fills an existing object in place, reading the same columns in the same order as the
        // constructor-based readEntity, so both must change together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIslock(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnlockNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

}
