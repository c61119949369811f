/*
 * Maps AdInfoEntity objects to rows of the adinfo table for greenDAO, with an autoincrement _id
 * key and fourteen data columns. createTable writes the schema, and the two bindValues methods
 * copy an entity's fields into statement parameters 1 to 15. readKey and the readEntity methods
 * read a row back from a cursor, starting at a given offset. The Properties ordinals tie these
 * together: ordinal n is cursor column offset + n and statement parameter n + 1, so a new column
 * has to go in at the same position everywhere. Unlike the other tables here, the column names are
 * lower case and match the property names.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AdInfoEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import app.text.CommonUtils;

/**
 * DAO for table "adinfo".
 */
public class AdInfoEntityDao extends org.greenrobot.greendao.AbstractDao<AdInfoEntity, Long> {

    public static final String TABLENAME = "adinfo";

    /**
     * Properties of entity AdInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The text column named id is separate from the _id key, and the schema does not make it
         * unique, so several rows may carry the same id.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "id");
        public final static Property Url = new Property(2, String.class, "url", false, "url");
        public final static Property Duration = new Property(3, String.class, "duration", false, "duration");
        public final static Property Failtime = new Property(4, String.class, "failtime", false, "failtime");
        public final static Property Type = new Property(5, String.class, "type", false, "type");
        public final static Property Content = new Property(6, String.class, "content", false, "content");
        public final static Property Style = new Property(7, String.class, "style", false, "style");
        public final static Property Src = new Property(8, String.class, "src", false, "src");
        public final static Property Show_front = new Property(9, String.class, "show_front", false, "show_front");
        public final static Property Href = new Property(10, String.class, "href", false, "href");
        /**
         * End_time, Start_time, Ad_tag and Timestamp are primitives, so their columns are NOT NULL
         * and they are bound on every write.
         */
        public final static Property End_time = new Property(11, long.class, "end_time", false, "end_time");
        public final static Property Start_time = new Property(12, long.class, "start_time", false, "start_time");
        public final static Property Ad_tag = new Property(13, int.class, "ad_tag", false, "ad_tag");
        public final static Property Timestamp = new Property(14, long.class, "timestamp", false, "timestamp");
    }


    public AdInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // constraint is "IF NOT EXISTS " or empty; with it, a second call leaves an existing table
        // untouched instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The statement is built four fragments at a time by CommonUtils helpers, then finished
        // with the timestamp column and the closing parenthesis. The column order here must match
        // the Properties ordinals.
        StringBuilder sb = CommonUtils.newBuilderQuad("CREATE TABLE ", constraint, "\"adinfo\" (",
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,",
                "\"id\" TEXT,"
        );
        CommonUtils.appendQuad(sb, "\"url\" TEXT,",
                "\"duration\" TEXT,",
                "\"failtime\" TEXT,",
                "\"type\" TEXT,");
        CommonUtils.appendQuad(sb, "\"content\" TEXT,",
                "\"style\" TEXT,",
                "\"src\" TEXT,",
                "\"show_front\" TEXT,");
        CommonUtils.appendQuad(sb, "\"href\" TEXT,",
                "\"end_time\" INTEGER NOT NULL ,",
                "\"start_time\" INTEGER NOT NULL ,",
                "\"ad_tag\" INTEGER NOT NULL ,");
        String sql = sb.append("\"timestamp\" INTEGER NOT NULL );").toString();
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AdInfoEntity entity) {
        // Clearing makes every parameter NULL first, so each null String field skipped below is
        // written as SQL NULL and not as a value from an earlier entity on this cached statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id leaves parameter 1 NULL, so SQLite assigns the next key on insert and
            // updateKeyAfterInsert stores it in the entity.
            stmt.bindLong(1, _id);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(4, duration);
        }

        String failtime = entity.getFailtime();
        if (failtime != null) {
            stmt.bindString(5, failtime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(8, style);
        }

        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(9, src);
        }

        String show_front = entity.getShow_front();
        if (show_front != null) {
            stmt.bindString(10, show_front);
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(11, href);
        }
        // Parameters 12 to 15 are always bound; ad_tag is an int widened to long for bindLong.
        stmt.bindLong(12, entity.getEnd_time());
        stmt.bindLong(13, entity.getStart_time());
        stmt.bindLong(14, entity.getAd_tag());
        stmt.bindLong(15, entity.getTimestamp());
    }

    @Override
    protected void bindValues(DatabaseStatement stmt,
                              AdInfoEntity entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement type. Both hold
        // the same fifteen bindings and must be edited together.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(4, duration);
        }

        String failtime = entity.getFailtime();
        if (failtime != null) {
            stmt.bindString(5, failtime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(8, style);
        }

        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(9, src);
        }

        String show_front = entity.getShow_front();
        if (show_front != null) {
            stmt.bindString(10, show_front);
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(11, href);
        }
        stmt.bindLong(12, entity.getEnd_time());
        stmt.bindLong(13, entity.getStart_time());
        stmt.bindLong(14, entity.getAd_tag());
        stmt.bindLong(15, entity.getTimestamp());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that these entities can take updates, such as the key written back after
        // an insert.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset; a NULL there reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AdInfoEntity readEntity(Cursor cursor, int offset) {
        // Reads the fifteen columns in Properties order. The _id and the ten String columns keep
        // SQL NULL as null, while the four NOT NULL numeric columns are read directly, ad_tag with
        // getInt.
        AdInfoEntity entity = new AdInfoEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // duration
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // failtime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // style
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // src
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // show_front
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // href
                cursor.getLong(offset + 11), // end_time
                cursor.getLong(offset + 12), // start_time
                cursor.getInt(offset + 13), // ad_tag
                cursor.getLong(offset + 14) // timestamp
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(AdInfoEntity entity, long rowId) {
        // The row id from the insert becomes the entity's _id, so hasKey reports it as stored
        // afterwards.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(AdInfoEntity entity) {
        // Null-safe, unlike hasKey below, which dereferences its argument.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdInfoEntity entity) {
        // An entity counts as stored only when _id is set; passing null throws
        // NullPointerException.
        return entity.get_id() != null;
    }

    @Override
    public void readEntity(Cursor cursor, AdInfoEntity entity, int offset) {
        // Refills an existing object from the cursor in place, as greenDAO does when reloading an
        // entity, in the same column order as the constructing readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFailtime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStyle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSrc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShow_front(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHref(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnd_time(cursor.getLong(offset + 11));
        entity.setStart_time(cursor.getLong(offset + 12));
        entity.setAd_tag(cursor.getInt(offset + 13));
        entity.setTimestamp(cursor.getLong(offset + 14));
    }

}
