/*
 * Maps AccostEntity objects to rows of tab_accost for greenDAO. createTable builds the table, the
 * two bindValues methods copy an entity's fields into insert and update statements, and readKey
 * and the readEntity methods turn cursor rows back into objects. Property ordinal n is cursor
 * column offset + n and statement parameter n + 1. BLOG_ID carries a unique index, so no two rows
 * share a non-null blog id.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AccostEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import app.text.CommonUtils;

public class AccostEntityDao extends org.greenrobot.greendao.AbstractDao<AccostEntity, Long> {

	public static final String TABLENAME = "tab_accost";

	public static class Properties {
		public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
		public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
		public final static Property Blog_id = new Property(2, String.class, "blog_id", false, "BLOG_ID");
		public final static Property Accost_type = new Property(3, String.class, "accost_type", false, "ACCOST_TYPE");
		/**
		 * Call_time and Call_time_first are primitive longs, so their columns are NOT NULL and are
		 * bound on every write.
		 */
		public final static Property Call_time = new Property(4, long.class, "call_time", false, "CALL_TIME");
		public final static Property Call_time_first = new Property(5, long.class, "call_time_first", false, "CALL_TIME_FIRST");
	}

	public AccostEntityDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Long getKey(AccostEntity accostEntity) {
		return accostEntity != null ? accostEntity.get_id() : null;
	}


	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The CREATE text is assembled from fragments by CommonUtils helpers. constraint is either
		// empty or "IF NOT EXISTS ", and it is reused for the index, so a repeat run with
		// ifNotExists true adds neither table nor index.
		StringBuilder sb = CommonUtils.newBuilderQuad("CREATE TABLE ", constraint, "\"tab_accost\" (",
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,",
				"\"USER_ID\" TEXT,");

		String create_sql = CommonUtils.appendQuadToString(sb, "\"BLOG_ID\" TEXT,",
				"\"ACCOST_TYPE\" TEXT,",
				"\"CALL_TIME\" INTEGER NOT NULL ,",
				"\"CALL_TIME_FIRST\" INTEGER NOT NULL );");
		// The cast requires greenDAO's StandardDatabase; any other Database implementation fails
		// here with ClassCastException.
		StandardDatabase sqlDb = (StandardDatabase) db;
		sqlDb.execSQL(create_sql);
		// Because of this index, a plain insert of a second row with the same BLOG_ID fails, while
		// insertOrReplace drops the older row and keeps the new one.
		sqlDb.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tab_accost_BLOG_ID ON \"tab_accost\" (\"BLOG_ID\" ASC);");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, AccostEntity entity) {
		// Clearing sets every parameter to NULL first, so a null field skipped below is stored as
		// NULL and not as a value left over from the previous entity on this reused statement.
		stmt.clearBindings();

		Long _id = entity.get_id();
		if (_id != null) {
			// A null _id leaves parameter 1 NULL, so the AUTOINCREMENT key assigns the next row
			// id, which updateKeyAfterInsert then copies into the entity.
			stmt.bindLong(1, _id);
		}

		String user_id = entity.getUser_id();
		if (user_id != null) {
			stmt.bindString(2, user_id);
		}

		String blog_id = entity.getBlog_id();
		if (blog_id != null) {
			stmt.bindString(3, blog_id);
		}

		String accost_type = entity.getAccost_type();
		if (accost_type != null) {
			stmt.bindString(4, accost_type);
		}
		stmt.bindLong(5, entity.getCall_time());
		stmt.bindLong(6, entity.getCall_time_first());
	}

	@Override
	protected void bindValues(DatabaseStatement stmt, AccostEntity entity) {
		// Same bindings as the SQLiteStatement version, for greenDAO's statement wrapper; when a
		// column is added, both must change together.
		stmt.clearBindings();

		Long _id = entity.get_id();
		if (_id != null) {
			stmt.bindLong(1, _id);
		}

		String user_id = entity.getUser_id();
		if (user_id != null) {
			stmt.bindString(2, user_id);
		}

		String blog_id = entity.getBlog_id();
		if (blog_id != null) {
			stmt.bindString(3, blog_id);
		}

		String accost_type = entity.getAccost_type();
		if (accost_type != null) {
			stmt.bindString(4, accost_type);
		}
		stmt.bindLong(5, entity.getCall_time());
		stmt.bindLong(6, entity.getCall_time_first());
	}

	@Override
	public AccostEntity readEntity(Cursor cursor, int offset) {
		// isNull checks turn SQL NULL into Java null for the object columns. The two long columns
		// are read directly because the schema forbids NULL there.
		AccostEntity entity = new AccostEntity(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // blog_id
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accost_type
				cursor.getLong(offset + 4), // call_time
				cursor.getLong(offset + 5) // call_time_first
		);
		return entity;
	}

	@Override
	protected Long updateKeyAfterInsert(AccostEntity entity, long rowId) {
		entity.set_id(rowId);
		return rowId;
	}

    @Override
    public boolean hasKey(AccostEntity entity) {
        // Only a non-null _id counts as stored; a null entity throws NullPointerException here,
        // unlike getKey.
        return entity.get_id() != null;
    }

    @Override
    public void readEntity(Cursor cursor, AccostEntity entity, int offset) {
        // Fills an existing object in place, as greenDAO does when refreshing an entity, in the
        // same column order as the constructing readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlog_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccost_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCall_time(cursor.getLong(offset + 4));
        entity.setCall_time_first(cursor.getLong(offset + 5));
    }

}
