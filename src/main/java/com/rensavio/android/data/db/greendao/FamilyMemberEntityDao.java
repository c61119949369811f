/*
 * Maps FamilyMemberEntity objects to rows of the tab_family_member SQLite table through greenDAO's
 * AbstractDao. The static Properties give each column's ordinal, Java type and name, and
 * createTable lays the columns out in that same order. The two bindValues overloads write an
 * entity into a statement at position ordinal+1, and the readEntity methods read it back from a
 * cursor at offset+ordinal, so all four must stay in step when a column is added or moved. The
 * Long _id is the key: it is left unbound when null so SQLite assigns one, and
 * updateKeyAfterInsert then stores that row id on the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;

/**
 * DAO for table "tab_family_member".
 */
public class FamilyMemberEntityDao extends AbstractDao<FamilyMemberEntity, Long> {

    /**
     * Same table name that createTable and dropTable spell out as literals, so a rename must touch
     * all three places.
     */
    public static final String TABLENAME = "tab_family_member";

    /**
     * Properties of entity FamilyMemberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity property name, primary-key flag and
         * column name. The ordinal must match the column's position in createTable and the cursor
         * reads below; only _id has the primary-key flag set to true.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Roomid = new Property(1, String.class, "roomid", false, "roomid");
        public final static Property Userid = new Property(2, String.class, "userid", false, "userid");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "nickname");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "avatar");
        public final static Property Gender = new Property(5, String.class, "gender", false, "gender");
        public final static Property Age = new Property(6, String.class, "age", false, "age");
        public final static Property Role = new Property(7, String.class, "role", false, "role");
        public final static Property Role_name = new Property(8, String.class, "role_name", false, "role_name");
        public final static Property Status = new Property(9, String.class, "status", false, "status");
        public final static Property Reason = new Property(10, String.class, "reason", false, "reason");
        public final static Property Dedicate = new Property(11, String.class, "dedicate", false, "dedicate");
        public final static Property Charm_honor = new Property(12, String.class, "charm_honor", false, "charm_honor");
        public final static Property Tuhao_honor = new Property(13, String.class, "tuhao_honor", false, "tuhao_honor");
        public final static Property Xingguang_icon = new Property(14, String.class, "xingguang_icon", false, "xingguang_icon");
        public final static Property Xingguang_level = new Property(15, String.class, "xingguang_level", false, "xingguang_level");
        /**
         * The only primitive column, so it can never hold null; it maps to the INTEGER NOT NULL
         * column and is always bound and read without a null check.
         */
        public final static Property Timestamp = new Property(16, int.class, "timestamp", false, "timestamp");
    }


    /**
     * Builds a DAO without a session, passing the table configuration straight to AbstractDao.
     */
    public FamilyMemberEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware variant that greenDAO's DaoSession uses when it builds its DAOs.
     */
    public FamilyMemberEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name; with false the
        // string is empty, and creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the row layout that the readEntity offsets assume: _id is
        // column 0 and timestamp is column 16. _id is AUTOINCREMENT, so row ids are not reused
        // after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_family_member\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"roomid\" TEXT," + // 1: roomid
                "\"userid\" TEXT," + // 2: userid
                "\"nickname\" TEXT," + // 3: nickname
                "\"avatar\" TEXT," + // 4: avatar
                "\"gender\" TEXT," + // 5: gender
                "\"age\" TEXT," + // 6: age
                "\"role\" TEXT," + // 7: role
                "\"role_name\" TEXT," + // 8: role_name
                "\"status\" TEXT," + // 9: status
                "\"reason\" TEXT," + // 10: reason
                "\"dedicate\" TEXT," + // 11: dedicate
                "\"charm_honor\" TEXT," + // 12: charm_honor
                "\"tuhao_honor\" TEXT," + // 13: tuhao_honor
                "\"xingguang_icon\" TEXT," + // 14: xingguang_icon
                "\"xingguang_level\" TEXT," + // 15: xingguang_level
                "\"timestamp\" INTEGER NOT NULL );"); // 16: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_family_member\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity through greenDAO's statement
     * abstraction. The SQLiteStatement overload below must bind the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FamilyMemberEntity entity) {
        // Compiled statements are reused between entities. Clearing first makes every skipped null
        // field bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id stays unbound, so the insert gets NULL for the INTEGER PRIMARY KEY and SQLite
        // generates the next row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Bind indexes are 1-based while Property ordinals are 0-based, so roomid (ordinal 1) goes
        // to index 2 and xingguang_level (ordinal 15) goes to index 16.
        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(2, roomid);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(6, gender);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(7, age);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(8, role);
        }

        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(9, role_name);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(11, reason);
        }

        String dedicate = entity.getDedicate();
        if (dedicate != null) {
            stmt.bindString(12, dedicate);
        }

        String charm_honor = entity.getCharm_honor();
        if (charm_honor != null) {
            stmt.bindString(13, charm_honor);
        }

        String tuhao_honor = entity.getTuhao_honor();
        if (tuhao_honor != null) {
            stmt.bindString(14, tuhao_honor);
        }

        String xingguang_icon = entity.getXingguang_icon();
        if (xingguang_icon != null) {
            stmt.bindString(15, xingguang_icon);
        }

        String xingguang_level = entity.getXingguang_level();
        if (xingguang_level != null) {
            stmt.bindString(16, xingguang_level);
        }

        // Bound unconditionally because the value is a primitive; bindLong widens the int, so for
        // example 1700 is stored as the INTEGER 1700.
        stmt.bindLong(17, entity.getTimestamp());
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's native SQLiteStatement; the
     * index for each field must match the other overload exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FamilyMemberEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(2, roomid);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(6, gender);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(7, age);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(8, role);
        }

        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(9, role_name);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(11, reason);
        }

        String dedicate = entity.getDedicate();
        if (dedicate != null) {
            stmt.bindString(12, dedicate);
        }

        String charm_honor = entity.getCharm_honor();
        if (charm_honor != null) {
            stmt.bindString(13, charm_honor);
        }

        String tuhao_honor = entity.getTuhao_honor();
        if (tuhao_honor != null) {
            stmt.bindString(14, tuhao_honor);
        }

        String xingguang_icon = entity.getXingguang_icon();
        if (xingguang_icon != null) {
            stmt.bindString(15, xingguang_icon);
        }

        String xingguang_level = entity.getXingguang_level();
        if (xingguang_level != null) {
            stmt.bindString(16, xingguang_level);
        }

        stmt.bindLong(17, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null when it is NULL instead of
        // getLong's default.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FamilyMemberEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from one cursor row. The offset lets the row sit after other
        // columns, for example offset 5 reads _id from column 5 and timestamp from column 21.
        FamilyMemberEntity entity = new FamilyMemberEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // age
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // role
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // role_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reason
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dedicate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // charm_honor
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tuhao_honor
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // xingguang_icon
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // xingguang_level
            cursor.getInt(offset + 16) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FamilyMemberEntity entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping as the constructor
        // path, overwriting every field including _id.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAge(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRole(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRole_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReason(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDedicate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCharm_honor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTuhao_honor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setXingguang_icon(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setXingguang_level(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // No isNull check, because the NOT NULL column always yields a value for the primitive
        // int.
        entity.setTimestamp(cursor.getInt(offset + 16));
     }

    @Override
    protected final Long updateKeyAfterInsert(FamilyMemberEntity entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; writing it back lets later
        // updates and deletes find the row by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FamilyMemberEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FamilyMemberEntity entity) {
        // Unlike getKey this dereferences the entity, so callers must pass a non-null one; false
        // means the row still has to be inserted.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows from the entity and refresh entities through
        // readEntity(cursor, entity, offset).
        return true;
    }

}
