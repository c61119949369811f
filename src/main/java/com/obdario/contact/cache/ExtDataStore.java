/*
 * Wraps an Android SQLite database that opens lazily. Every insert, update, delete, replace, query
 * and raw SQL call first runs ensureOpen, which builds the inner helper once and caches a writable
 * and a readable handle. A call returns -1, null or false when those handles are missing. On first
 * creation the helper runs semicolon-separated SQL from an app asset chosen by scope, then creates
 * five ext1 tables with forty generic columns, each batch in its own transaction. onUpgrade does
 * nothing, so a higher version runs no migration.
 */
package com.obdario.contact.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.text.CommonUtils;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.TimeFormatUtil;

import java.io.IOException;
import java.io.InputStream;

public class ExtDataStore
{
    /**
     * Set only for private scope; the helper's file name comes from scope, not from this field.
     */
    public String dbName = null;
    /**
     * Both handles are fetched together whenever either is null, so they are always refreshed as a
     * pair.
     */
    SQLiteDatabase readDb = null;
    SQLiteDatabase writeDb = null;
    ExtDatabaseHelper helper = null;
    public boolean enabled = true;
    /**
     * Read only when the helper is first built; changing it afterwards does not affect an existing
     * helper.
     */
    public int version = 1;
    private Context context = null;
    private String scope;

    /**
     * With publicScope true the dbName argument is ignored, so every public store opens the same
     * "public" database.
     */
    public ExtDataStore(Context context, boolean publicScope, String dbName)
    {
        this.context = context;
        if (publicScope)
        {
            scope = "public";
        }
        else
        {
            this.dbName = dbName;
            scope = CommonUtils.concatStrings(dbName, "private");
        }
    }

    /**
     * The first call may create the database file and trigger onCreate. Exceptions from
     * getWritableDatabase propagate instead of producing false.
     */
    private Boolean ensureOpen()
    {
        if (helper == null) helper = new ExtDatabaseHelper(context, scope, null, version);
        if (helper != null && (writeDb == null || readDb == null))
        {
            writeDb = helper.getWritableDatabase();
            readDb = helper.getReadableDatabase();
        }
        if (writeDb == null || readDb == null) return false;
        else return true;
    }

    /**
     * Does not open anything; it returns null if ensureOpen has not yet succeeded.
     */
    public SQLiteDatabase getDatabase(boolean read)
    {
        if (read)
        {
            return readDb;
        }
        return writeDb;
    }

    public void open()
	{
		ensureOpen();
	}

    /**
     * SQLiteDatabase.insert also returns -1 on error, so -1 means either no open database or a
     * failed insert.
     */
    public long insert2(String table, ContentValues values)
    {
        if (!ensureOpen()) return -1;

        return getDatabase(false).insert(table, null, values);
    }

    /**
     * Returns the number of affected rows, or -1 only when the database could not be opened.
     */
    public int update2(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        if (!ensureOpen()) return -1;

        return getDatabase(false).update(table, values, whereClause, whereArgs);
    }

    public int delete2(String table, String whereClause, String[] whereArgs)
    {
        if (!ensureOpen()) return -1;

        return getDatabase(false).delete(table, whereClause, whereArgs);
    }
	
    /**
     * Runs INSERT OR REPLACE, so a row conflicting on a unique key is removed before the new one
     * is written.
     */
    public long replace2(String table, ContentValues values)
    {
    	if (!ensureOpen()) return -1;
    	
    	return getDatabase(false).replace(table, null, values);
    }

    /**
     * Shorthand with no factory, no DISTINCT, and no grouping, ordering or limit.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs)
    {
        return queryWithOptions(null, false, table, columns, selection, selectionArgs, null, null, null, null);
    }

    public Cursor queryWithOptions(SQLiteDatabase.CursorFactory factory,
                                   boolean distinct,
                                   String table,
                                   String[] columns,
                                   String selection,
                                   String[] selectionArgs,
                                   String groupBy,
                                   String having,
                                   String orderBy,
                                   String limit)
    {
        // Null is returned both when unopened and when the query throws; callers own any returned
        // cursor and must close it.
        if (!ensureOpen()) return null;

        try
        {
            Cursor cursor = getDatabase(true).queryWithFactory(factory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

            return cursor;
        }
        catch (Exception ex)
        {
            String msg = ex.getMessage();
            return null;
        }
    }

    /**
     * Runs one statement on the writable handle and reports success as true, or failure as false.
     */
    public Boolean execSql(String sql)
    {
        if (!ensureOpen()) return false;

        try
        {
            getDatabase(false).execSQL(sql);
            return true;
        }
        catch (Exception ex)
        {
            String msg = ex.getMessage();
            return false;
        }
    }

    public class ExtDatabaseHelper extends SQLiteOpenHelper
    {
        private Context context = null;
        boolean publicDb = false;

        public ExtDatabaseHelper(Context context, String scope, SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, scope, factory, version);
            // publicDb decides which asset seeds the new database.
            if (scope.equals("public")) publicDb = true;
            else publicDb = false;
            this.context = context;
        }

        /**
         * For type 1 and index 3, the pieces passed to concatMixed5 are the prefix, 1, "_table_",
         * 3 and "` (". onCreate then appends the column list.
         */
        private String createTableSql(int type, int index)
        {
            String sql = "CREATE TABLE IF NOT EXISTS `ext";
            sql = CommonUtils.concatMixed5(sql, type, "_table_", index, "` (");
            return sql;
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
        	// SQLiteOpenHelper calls this only when the database file is newly created.
        	AssetManager assetManager = context.getAssets();

			// 读取其中的内容
            InputStream is = null;
            try
            {
            	MediaManager.MediaModel model = MediaManager.MediaModel.AppAssetFile;
                String key = publicDb ? "tempdata1" : "tempdata2";
                is = assetManager.open(MediaManager.getPath(model, MediaManager.FileType.None, key, false));
                
				String content = TimeFormatUtil.readStream(is);
				
				if (content != null)
				{
					// Splitting on every ';' would also cut a semicolon inside a literal or
					// trigger body. Empty pieces, such as the one after the final ';', are skipped
					// below.
					String[] sql_array = content.split(";");
                
					try
					{
	                    // If any statement throws, setTransactionSuccessful is skipped and
	                    // endTransaction rolls back the whole asset batch. The error is logged and
	                    // table creation below still runs.
	                    db.beginTransaction();
						for(String sql:sql_array)
						{
							if (sql.trim().length() == 0) continue;
							db.execSQL(sql);
						}
	                    db.setTransactionSuccessful();
	                }
					catch (Exception ex)
					{
		                AppLogs.logException(ex);
	                }
					finally
					{
						db.endTransaction();
	                }
				}
            }
            catch (Exception ex)
            {
                // A missing or unreadable asset is only logged, so the fixed tables are still
                // created.
                AppLogs.logException(ex);
            }
			finally
			{
            	if (is != null)
				{
					try
					{
						is.close();
					}
					catch (IOException e)
					{
					}
				}
            }
			
        	
            // The column list is _id plus ext1–ext10 as varchar(500), ext11–ext20 as blob and
            // ext21–ext40 as varchar(1000), closed by ");".
            String fieldString = "`_id` integer PRIMARY KEY AUTOINCREMENT COLLATE BINARY,";

            fieldString = CommonUtils.newBuilderQuad(fieldString,
            		"`ext1` varchar(500),`ext2` varchar(500),`ext3` varchar(500),`ext4` varchar(500),`ext5` varchar(500),`ext6` varchar(500),`ext7` varchar(500),`ext8` varchar(500),`ext9` varchar(500),`ext10` varchar(500),",
            		"`ext11` blob,`ext12` blob,`ext13` blob,`ext14` blob,`ext15` blob,`ext16` blob,`ext17` blob,`ext18` blob,`ext19` blob,`ext20` blob,",
            		"`ext21` varchar(1000),`ext22` varchar(1000),`ext23` varchar(1000),`ext24` varchar(1000),`ext25` varchar(1000),`ext26` varchar(1000),`ext27` varchar(1000),`ext28` varchar(1000),`ext29` varchar(1000),`ext30` varchar(1000),",
            		"`ext31` varchar(1000),`ext32` varchar(1000),`ext33` varchar(1000),`ext34` varchar(1000),`ext35` varchar(1000),`ext36` varchar(1000),`ext37` varchar(1000),`ext38` varchar(1000),`ext39` varchar(1000),`ext40` varchar(1000)"
            		)
                    .append(");")
                    .toString();
            
            try
            {
                db.beginTransaction();
                // Five identical tables, with index 1 through 5. IF NOT EXISTS leaves any
                // same-named table from the asset SQL untouched.
                for (int index = 1; index <= 5; index += 1)
                {
                    db.execSQL(createTableSql(1, index) + fieldString);
                }
                db.setTransactionSuccessful();
            }
            catch (Exception ex)
            {
                AppLogs.logException(ex);
            }
			finally
			{
                db.endTransaction();
            }

            return ;
        }

        /**
         * Called when version rises above the stored one; leaving it empty keeps the old schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }
}
