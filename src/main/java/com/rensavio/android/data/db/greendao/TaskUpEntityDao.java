/*
 * Maps TaskUpEntity objects to rows of the tab_task_blog_up table through greenDAO's AbstractDao,
 * keyed by a Long _id that SQLite assigns on insert. createTable writes the schema, the two
 * bindValues overloads turn an entity into statement parameters, and readKey and the readEntity
 * methods turn cursor rows back into entities. All of them depend on one fixed column order:
 * Properties ordinal n is cursor column offset+n and statement parameter n+1. Four columns are NOT
 * NULL integers held as primitive int; the other six besides _id are nullable TEXT.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.text.CommonUtils;

import com.rensavio.android.data.db.table.entity.TaskUpEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 上传任务
 */
public class TaskUpEntityDao extends org.greenrobot.greendao.AbstractDao<TaskUpEntity, Long> {

    /**
     * createTable writes this name out again as a literal instead of using the constant, so a
     * rename must change both; greenDAO's DaoConfig reads this constant by reflection.
     */
    public static final String TABLENAME = "tab_task_blog_up";

    /**
     * Properties of entity TaskUpEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the type is Long rather than long so that null
         * can mean the entity has not been inserted yet.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property TaskType = new Property(1, String.class, "taskType", false, "taskType");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "localPath");
        public final static Property NetPath = new Property(3, String.class, "netPath", false, "netPath");
        /**
         * The int properties match the NOT NULL INTEGER columns in createTable; they are read with
         * getInt and no isNull check, which holds only because the schema forbids NULL in them.
         */
        public final static Property Upstate = new Property(4, int.class, "upstate", false, "upstate");
        public final static Property IsFirstBlog = new Property(5, int.class, "isFirstBlog", false, "isFirstBlog");
        public final static Property Filetype = new Property(6, int.class, "filetype", false, "filetype");
        public final static Property TaskUploadCount = new Property(7, int.class, "taskUploadCount", false, "taskUploadCount");

        /**
         * Width, height and filelengh are TEXT columns, so SQL comparisons and ORDER BY on them
         * are textual, e.g. '90' sorts after '100'.
         */
        public final static Property Width = new Property(8, String.class, "width", false, "width");
        public final static Property Height = new Property(9, String.class, "height", false, "height");
        /**
         * Last column, ordinal 10 and statement parameter 11; a new column would take ordinal 11
         * and parameter 12 in every method below.
         */
        public final static Property Filelengh = new Property(10, String.class, "filelengh", false, "filelengh");
    }


    /**
     * The DAO keeps no instance state of its own; the config and session go straight to the base
     * class.
     */
    public TaskUpEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The fragments must list the columns in Properties ordinal order. ifNotExists adds IF NOT
        // EXISTS, so a call against an existing table does nothing instead of failing, and
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        StringBuilder builder = CommonUtils.newBuilderQuad(
                "CREATE TABLE ",
                ifNotExists ? "IF NOT EXISTS " : "",
                "\"tab_task_blog_up\" (",
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,",
                "\"taskType\" TEXT,"
        );
        // The four int columns are declared NOT NULL, matching their primitive int type in the
        // entity.
        CommonUtils.appendQuad(builder,
                "\"localPath\" TEXT,",
                "\"netPath\" TEXT,",
                "\"upstate\" INTEGER NOT NULL ,",
                "\"isFirstBlog\" INTEGER NOT NULL ,"
        );
        CommonUtils.appendQuad(builder,
                "\"filetype\" INTEGER NOT NULL ,",
                "\"taskUploadCount\" INTEGER NOT NULL ,",
                "\"width\" TEXT,",
                "\"height\" TEXT,"
        );
        // The last fragment closes the column list; the Database is then cast to StandardDatabase,
        // so passing any other Database implementation throws ClassCastException.
        String sql = builder.append(
                "\"filelengh\" TEXT);"
        ).toString();
        ((StandardDatabase) db).execSQL(sql);
    }

    // Binds the entity's values to an Android statement.
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskUpEntity obj) {
        TaskUpEntity entity = (TaskUpEntity) obj;
        // greenDAO reuses cached statements across entities, so clearing first makes each null
        // field skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so SQLite picks the next id on insert;
        // updateKeyAfterInsert then copies that id into the entity.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String taskType = entity.getTaskType();
        if (taskType != null) {
            stmt.bindString(2, taskType);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }

        String netPath = entity.getNetPath();
        if (netPath != null) {
            stmt.bindString(4, netPath);
        }
        // Primitive ints are always bound; each index is ordinal + 1, e.g. Upstate (ordinal 4)
        // goes to parameter 5 and TaskUploadCount (ordinal 7) to parameter 8.
        stmt.bindLong(5, entity.getUpstate());
        stmt.bindLong(6, entity.getIsFirstBlog());
        stmt.bindLong(7, entity.getFiletype());
        stmt.bindLong(8, entity.getTaskUploadCount());
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(9, width);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(10, height);
        }

        String filelengh = entity.getFilelengh();
        if (filelengh != null) {
            stmt.bindString(11, filelengh);
        }
    }

    // Binds the entity's values to a library statement.
    @Override
    protected void bindValues(DatabaseStatement stmt, TaskUpEntity obj) {
        TaskUpEntity entity = (TaskUpEntity) obj;
        // Same bindings as the SQLiteStatement overload; AbstractDao calls one or the other
        // depending on the statement type it holds, so both must change together.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String taskType = entity.getTaskType();
        if (taskType != null) {
            stmt.bindString(2, taskType);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }

        String netPath = entity.getNetPath();
        if (netPath != null) {
            stmt.bindString(4, netPath);
        }
        stmt.bindLong(5, entity.getUpstate());
        stmt.bindLong(6, entity.getIsFirstBlog());
        stmt.bindLong(7, entity.getFiletype());
        stmt.bindLong(8, entity.getTaskUploadCount());

        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(9, width);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(10, height);
        }

        String filelengh = entity.getFilelengh();
        if (filelengh != null) {
            stmt.bindString(11, filelengh);
        }

    }

    // Reads the primary key from the cursor row.
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, so the same code works
        // when its columns do not start at 0; a NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // Reads a whole entity from the cursor row.
    @Override
    public TaskUpEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; nullable columns go through isNull so SQL
        // NULL becomes Java null, while columns offset+4 to offset+7 use getInt directly because
        // they are NOT NULL.
        TaskUpEntity entity = new TaskUpEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)
        );
        return entity;
    }

    // Stores the row id assigned on insert as the entity's key.
    @Override
    protected Long updateKeyAfterInsert(TaskUpEntity obj, long rowId) {
        ((TaskUpEntity) obj).set_id(rowId);
        // After this the entity's _id equals the new row id, so hasKey turns true and later update
        // or delete calls address that row.
        return rowId;
    }

    // Returns the entity's key, or null for a null entity.
    @Override
    public Long getKey(TaskUpEntity obj) {
        TaskUpEntity entity = (TaskUpEntity) obj;
        return entity != null ? entity.get_id() : null;
    }

    // Entities of this table can be updated.
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Expects a non-null entity, unlike getKey, which tolerates null; true once _id is set, by the
     * caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(TaskUpEntity entity) {
        return ((TaskUpEntity) entity).get_id() != null;
    }

    /**
     * Overwrites every field of an existing instance from a row using the same offsets as the
     * constructor-based readEntity, so the two must stay in step.
     */
    @Override
    public void readEntity(Cursor cursor, TaskUpEntity entity, int offset) {
        TaskUpEntity e = (TaskUpEntity) entity;
        e.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        e.setTaskType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        e.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        e.setNetPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // As in the constructor path, the NOT NULL int columns are read without isNull.
        e.setUpstate(cursor.getInt(offset + 4));
        e.setIsFirstBlog(cursor.getInt(offset + 5));
        e.setFiletype(cursor.getInt(offset + 6));
        e.setTaskUploadCount(cursor.getInt(offset + 7));
        e.setWidth(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        e.setHeight(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        e.setFilelengh(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

}
