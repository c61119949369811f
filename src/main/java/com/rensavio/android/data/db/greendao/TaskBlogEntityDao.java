/*
 * Maps TaskBlogEntity objects to the 16-column tab_task_blog table and can create that table.
 * createTable declares the columns in Properties ordinal order, bindValues writes each field at
 * index ordinal + 1, and both readEntity methods read it back from offset + ordinal, so all four
 * must change together. After an insert, updateKeyAfterInsert stores the autoincrement row id into
 * _id.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.TaskBlogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TaskBlogEntityDao extends AbstractDao<TaskBlogEntity, Long> {

    /**
     * createTable writes this name as a literal rather than using the constant, so renaming the
     * table means changing both.
     */
    public static final String TABLENAME = "tab_task_blog";

    /**
     * Properties of entity TaskBlogEntity.<br/>
     */
    public static class Properties {
        /**
         * Columns here share their field names; _id is the only key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * publictime, soundTime, width, height and video_time are stored as TEXT and read back as
         * strings; no numeric conversion happens in this class.
         */
        public final static Property Publictime = new Property(1, String.class, "publictime", false, "publictime");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property SoundTime = new Property(3, String.class, "soundTime", false, "soundTime");
        public final static Property SoundPath = new Property(4, String.class, "soundPath", false, "soundPath");
        /**
         * upstate, retrytime and picnums are the only primitive fields; they are always bound and
         * read with getInt without isNull, matching their NOT NULL columns.
         */
        public final static Property Upstate = new Property(5, int.class, "upstate", false, "upstate");
        public final static Property Retrytime = new Property(6, int.class, "retrytime", false, "retrytime");
        public final static Property Picnums = new Property(7, int.class, "picnums", false, "picnums");
        public final static Property NetBlogId = new Property(8, String.class, "netBlogId", false, "netBlogId");
        public final static Property Width = new Property(9, String.class, "width", false, "width");
        public final static Property Height = new Property(10, String.class, "height", false, "height");
        public final static Property Share = new Property(11, String.class, "share", false, "share");
        public final static Property Video_url = new Property(12, String.class, "video_url", false, "video_url");
        public final static Property Video_time = new Property(13, String.class, "video_time", false, "video_time");
        public final static Property TaskBlogId = new Property(14, String.class, "taskBlogId", false, "taskBlogId");
        /**
         * Ordinal 15 is the last, so one row uses offsets 0 to 15 and statement indexes 1 to 16.
         */
        public final static Property TopicType = new Property(15, String.class, "topicType", false, "topicType");
    }

    public TaskBlogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Fills an insert or update statement in ordinal order; null String and Long fields are
     * skipped and so are written as NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskBlogEntity entity) {
        // Without clearing, a skipped null field would keep a value bound earlier on this
        // statement instead of becoming NULL.
        stmt.clearBindings();

        TaskBlogEntity tabTaskBlogEntity = (TaskBlogEntity) entity;
        // A null _id leaves index 1 as NULL, so SQLite assigns the next autoincrement id on
        // insert.
        Long _id = tabTaskBlogEntity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String publictime = tabTaskBlogEntity.getPublictime();
        if (publictime != null) {
            stmt.bindString(2, publictime);
        }

        String description = tabTaskBlogEntity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String soundTime = tabTaskBlogEntity.getSoundTime();
        if (soundTime != null) {
            stmt.bindString(4, soundTime);
        }

        String soundPath = tabTaskBlogEntity.getSoundPath();
        if (soundPath != null) {
            stmt.bindString(5, soundPath);
        }

        // The three int fields are bound even when 0, so an insert never sends NULL to their NOT
        // NULL columns.
        stmt.bindLong(6, tabTaskBlogEntity.getUpstate());

        stmt.bindLong(7, tabTaskBlogEntity.getRetrytime());

        stmt.bindLong(8, tabTaskBlogEntity.getPicnums());

        String netBlogId = tabTaskBlogEntity.getNetBlogId();
        if (netBlogId != null) {
            stmt.bindString(9, netBlogId);
        }

        String width = tabTaskBlogEntity.getWidth();
        if (width != null) {
            stmt.bindString(10, width);
        }

        String height = tabTaskBlogEntity.getHeight();
        if (height != null) {
            stmt.bindString(11, height);
        }

        String share = tabTaskBlogEntity.getShare();
        if (share != null) {
            stmt.bindString(12, share);
        }

        String video_url = tabTaskBlogEntity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(13, video_url);
        }

        String video_time = tabTaskBlogEntity.getVideo_time();
        if (video_time != null) {
            stmt.bindString(14, video_time);
        }

        String taskBlogId = tabTaskBlogEntity.getTaskBlogId();
        if (taskBlogId != null) {
            stmt.bindString(15, taskBlogId);
        }

        // Index 16 is ordinal 15, the last column.
        String topicType = tabTaskBlogEntity.getTopicType();
        if (topicType != null) {
            stmt.bindString(16, topicType);
        }
    }

    /**
     * Same bindings through greenDAO's DatabaseStatement; must stay identical to the
     * SQLiteStatement overload.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, TaskBlogEntity entity) {
        // Cleared for the same reason: skipped null fields must reach the database as NULL.
        stmt.clearBindings();

        TaskBlogEntity tabTaskBlogEntity = (TaskBlogEntity) entity;
        Long _id = tabTaskBlogEntity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String publictime = tabTaskBlogEntity.getPublictime();
        if (publictime != null) {
            stmt.bindString(2, publictime);
        }

        String description = tabTaskBlogEntity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String soundTime = tabTaskBlogEntity.getSoundTime();
        if (soundTime != null) {
            stmt.bindString(4, soundTime);
        }

        String soundPath = tabTaskBlogEntity.getSoundPath();
        if (soundPath != null) {
            stmt.bindString(5, soundPath);
        }

        stmt.bindLong(6, tabTaskBlogEntity.getUpstate());

        stmt.bindLong(7, tabTaskBlogEntity.getRetrytime());

        stmt.bindLong(8, tabTaskBlogEntity.getPicnums());

        String netBlogId = tabTaskBlogEntity.getNetBlogId();
        if (netBlogId != null) {
            stmt.bindString(9, netBlogId);
        }

        String width = tabTaskBlogEntity.getWidth();
        if (width != null) {
            stmt.bindString(10, width);
        }

        String height = tabTaskBlogEntity.getHeight();
        if (height != null) {
            stmt.bindString(11, height);
        }

        String share = tabTaskBlogEntity.getShare();
        if (share != null) {
            stmt.bindString(12, share);
        }

        String video_url = tabTaskBlogEntity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(13, video_url);
        }

        String video_time = tabTaskBlogEntity.getVideo_time();
        if (video_time != null) {
            stmt.bindString(14, video_time);
        }

        String taskBlogId = tabTaskBlogEntity.getTaskBlogId();
        if (taskBlogId != null) {
            stmt.bindString(15, taskBlogId);
        }

        String topicType = tabTaskBlogEntity.getTopicType();
        if (topicType != null) {
            stmt.bindString(16, topicType);
        }
    }

    /**
     * Reads only the key column; a NULL key comes back as null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the row's 16 columns starting at offset, in constructor parameter
     * order.
     */
    @Override
    public TaskBlogEntity readEntity(Cursor cursor, int offset) {
        TaskBlogEntity entity = new TaskBlogEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // publictime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // soundTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // soundPath
                cursor.getInt(offset + 5), // upstate
                cursor.getInt(offset + 6), // retrytime
                cursor.getInt(offset + 7), // picnums
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // netBlogId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // width
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // height
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // share
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // video_url
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // video_time
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // taskBlogId
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // topicType
        );
        return entity;
    }

    /**
     * Since _id is INTEGER PRIMARY KEY AUTOINCREMENT, the row id returned by the insert is the new
     * _id; storing it lets later updates and deletes by key find the row.
     */
    @Override
    protected Long updateKeyAfterInsert(TaskBlogEntity entity, long rowId) {
        TaskBlogEntity tabTaskBlogEntity = (TaskBlogEntity) entity;
        tabTaskBlogEntity.set_id(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for one whose _id is still null.
     */
    @Override
    public Long getKey(TaskBlogEntity entity) {
        return entity != null ? ((TaskBlogEntity) entity).get_id() : null;
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "tab_task_blog" and
        // leaves an existing table untouched; for false, creating it a second time makes execSQL
        // fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder("CREATE TABLE ");
        builder.append(constraint);
        builder.append("\"tab_task_blog\" (");
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows; the key column must stay
        // first to match ordinal 0.
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: _id
        builder.append("\"publictime\" TEXT,"); // 1: publictime
        builder.append("\"description\" TEXT,"); // 2: description
        builder.append("\"soundTime\" TEXT,"); // 3: soundTime
        builder.append("\"soundPath\" TEXT,"); // 4: soundPath
        // NOT NULL matches the primitive int fields, which bindValues always binds.
        builder.append("\"upstate\" INTEGER NOT NULL ,"); // 5: upstate
        builder.append("\"retrytime\" INTEGER NOT NULL ,"); // 6: retrytime
        builder.append("\"picnums\" INTEGER NOT NULL ,"); // 7: picnums
        builder.append("\"netBlogId\" TEXT,"); // 8: netBlogId
        builder.append("\"width\" TEXT,"); // 9: width
        builder.append("\"height\" TEXT,"); // 10: height
        builder.append("\"share\" TEXT,"); // 11: share
        builder.append("\"video_url\" TEXT,"); // 12: video_url
        builder.append("\"video_time\" TEXT,"); // 13: video_time
        builder.append("\"taskBlogId\" TEXT,"); // 14: taskBlogId
        // The last column also closes the column list and the statement; a new column needs a
        // comma after this one, the next ordinal, and matching changes in bindValues and
        // readEntity.
        builder.append("\"topicType\" TEXT);"); // 15: topicType
        db.execSQL(builder.toString());
    }

    /**
     * Needs a non-null entity; unlike getKey there is no null check before the cast and call.
     */
    @Override
    public boolean hasKey(TaskBlogEntity entity) {
        return ((TaskBlogEntity) entity).get_id() != null;
    }

    @Override
    public void readEntity(Cursor cursor, TaskBlogEntity entity, int offset) {
        // Overwrites all 16 fields of an existing entity, _id included, using the same offsets as
        // readEntity(Cursor, int).
        TaskBlogEntity e = (TaskBlogEntity) entity;
        e.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        e.setPublictime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        e.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        e.setSoundTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        e.setSoundPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        e.setUpstate(cursor.getInt(offset + 5));
        e.setRetrytime(cursor.getInt(offset + 6));
        e.setPicnums(cursor.getInt(offset + 7));
        e.setNetBlogId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        e.setWidth(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        e.setHeight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        e.setShare(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        e.setVideo_url(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        e.setVideo_time(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        e.setTaskBlogId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        e.setTopicType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

}
