/*
 * Maps ExpressionEntity objects to rows of tab_expression. The table has ten columns: an
 * auto-increment _id, six nullable texts (expressId, expressType, imageUrl, imageThumb, fileName,
 * extJson) and three NOT NULL longs (time, createTime, updateTime). The Properties index of each
 * field is its CREATE TABLE position, its bind slot minus one and its distance from the cursor
 * offset, so these four places must change together. On insert, bindValues fills the statement and
 * updateKeyAfterInsert copies back the key SQLite assigned for a null _id. readKey and the
 * readEntity overloads turn cursor rows back into keys and entities.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.ExpressionEntity;

/**
 * DAO for table "tab_expression".
 */
public class ExpressionEntityDao extends AbstractDao<ExpressionEntity, Long> {

    /**
     * Must equal the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "tab_expression";

    /**
     * Properties of entity ExpressionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key at index 0; left null, it is assigned by AUTOINCREMENT on insert.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ExpressId = new Property(1, String.class, "expressId", false, "expressId");
        public final static Property ExpressType = new Property(2, String.class, "expressType", false, "expressType");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "imageUrl");
        public final static Property ImageThumb = new Property(4, String.class, "imageThumb", false, "imageThumb");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "fileName");
        /**
         * Stored as a plain TEXT value; this class does not parse or check it.
         */
        public final static Property ExtJson = new Property(6, String.class, "extJson", false, "extJson");
        /**
         * time, createTime and updateTime are primitive longs at indices 7 to 9, declared NOT NULL
         * and always bound.
         */
        public final static Property Time = new Property(7, long.class, "time", false, "time");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "updateTime");
    }


    public ExpressionEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating the table a second time throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_expression\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"expressId\" TEXT," + // 1: expressId
                "\"expressType\" TEXT," + // 2: expressType
                "\"imageUrl\" TEXT," + // 3: imageUrl
                "\"imageThumb\" TEXT," + // 4: imageThumb
                "\"fileName\" TEXT," + // 5: fileName
                "\"extJson\" TEXT," + // 6: extJson
                "\"time\" INTEGER NOT NULL ," + // 7: time
                "\"createTime\" INTEGER NOT NULL ," + // 8: createTime
                "\"updateTime\" INTEGER NOT NULL );"); // 9: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_expression\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionEntity entity) {
        // The six string fields are skipped when null. Clearing first makes their slots NULL
        // rather than values left from an earlier entity.
        stmt.clearBindings();

        // A null _id keeps slot 1 NULL so SQLite assigns the key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Each string goes to slot index + 1; for example, imageThumb at index 4 binds to slot 5.
        String expressId = entity.getExpressId();
        if (expressId != null) {
            stmt.bindString(2, expressId);
        }

        String expressType = entity.getExpressType();
        if (expressType != null) {
            stmt.bindString(3, expressType);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String imageThumb = entity.getImageThumb();
        if (imageThumb != null) {
            stmt.bindString(5, imageThumb);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }

        String extJson = entity.getExtJson();
        if (extJson != null) {
            stmt.bindString(7, extJson);
        }

        // The three long fields take the last slots, 8 to 10, with no null checks because their
        // getters are primitive.
        stmt.bindLong(8, entity.getTime());

        stmt.bindLong(9, entity.getCreateTime());

        stmt.bindLong(10, entity.getUpdateTime());
    }

    /**
     * The same bindings for Android's SQLiteStatement; keep this in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String expressId = entity.getExpressId();
        if (expressId != null) {
            stmt.bindString(2, expressId);
        }

        String expressType = entity.getExpressType();
        if (expressType != null) {
            stmt.bindString(3, expressType);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String imageThumb = entity.getImageThumb();
        if (imageThumb != null) {
            stmt.bindString(5, imageThumb);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }

        String extJson = entity.getExtJson();
        if (extJson != null) {
            stmt.bindString(7, extJson);
        }

        stmt.bindLong(8, entity.getTime());

        stmt.bindLong(9, entity.getCreateTime());

        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset + 0; NULL returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExpressionEntity readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order from offset. For example, with offset 10, extJson
        // comes from column 16 and updateTime from column 19. The three longs skip isNull, relying
        // on NOT NULL.
        ExpressionEntity entity = new ExpressionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // expressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // expressType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageThumb
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extJson
            cursor.getLong(offset + 7), // time
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExpressionEntity entity, int offset) {
        // Refreshes an existing instance in place, overwriting all ten fields, _id included.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExpressId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpressType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageThumb(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The three longs are read without null checks, as in the constructor path.
        entity.setTime(cursor.getLong(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(ExpressionEntity entity, long rowId) {
        // Stores the row id SQLite assigned, so getKey and hasKey reflect the insert.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpressionEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExpressionEntity entity) {
        // False while _id is null, as for an expression not yet inserted.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true: the entity's setters are used by updateKeyAfterInsert and the in-place
        // readEntity.
        return true;
    }

}
