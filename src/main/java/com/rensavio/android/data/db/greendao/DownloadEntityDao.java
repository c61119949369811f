/*
 * Maps DownloadEntity objects to rows of tab_download. The table holds an auto-increment _id, a
 * required downloadId and nullable fileUrl and filePath texts. The Properties indices, the CREATE
 * TABLE column order, the bind slots (index + 1) and the cursor columns (offset + index) follow
 * one order, so they must be edited together. Inserts bind every field through bindValues, and if
 * _id was null, updateKeyAfterInsert copies back the row id SQLite assigned. Reads either build a
 * new entity or refresh an existing one through readEntity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.DownloadEntity;

/**
 * DAO for table "tab_download".
 */
public class DownloadEntityDao extends AbstractDao<DownloadEntity, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "tab_download";

    /**
     * Properties of entity DownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * A primitive long declared NOT NULL; unlike the other non-key columns it never holds SQL
         * NULL.
         */
        public final static Property DownloadId = new Property(1, long.class, "downloadId", false, "downloadId");
        public final static Property FileUrl = new Property(2, String.class, "fileUrl", false, "fileUrl");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "filePath");
    }


    public DownloadEntityDao(DaoConfig config) {
        super(config);
    }

    public DownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE TABLE has no guard and errors if tab_download already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_download\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"downloadId\" INTEGER NOT NULL ," + // 1: downloadId
                "\"fileUrl\" TEXT," + // 2: fileUrl
                "\"filePath\" TEXT);"); // 3: filePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_download\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadEntity entity) {
        // Null strings are skipped below, so clearing is what makes their slots NULL rather than
        // values from the previous entity bound to this statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Bound unconditionally because the getter is primitive. For example, an entity with a
        // null _id, downloadId 7, a fileUrl and a null filePath binds slot 2 to 7 and slot 3 to
        // the URL, and leaves slots 1 and 4 NULL.
        stmt.bindLong(2, entity.getDownloadId());

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(3, fileUrl);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
    }

    /**
     * The same bindings for Android's SQLiteStatement; any change must be mirrored in the overload
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        stmt.bindLong(2, entity.getDownloadId());

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(3, fileUrl);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadEntity readEntity(Cursor cursor, int offset) {
        // downloadId is read with getLong and no isNull check, relying on its NOT NULL column.
        DownloadEntity entity = new DownloadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // downloadId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // filePath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadEntity entity, int offset) {
        // Overwrites all four fields of the given instance, including _id.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadId(cursor.getLong(offset + 1));
        entity.setFileUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(DownloadEntity entity, long rowId) {
        // Gives the entity the row id SQLite assigned, so hasKey returns true afterwards.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadEntity entity) {
        // A null entity returns a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadEntity entity) {
        // True only once _id is set, either by the caller or after an auto-keyed insert.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true: the entity's setters are used by updateKeyAfterInsert and the in-place
        // readEntity.
        return true;
    }

}
