package com.obdario.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.control.tools.AppLogs;

/**
 * 数据库基类
 *
 */
public class BaseDao {
	/** 标识 */
	public String tag = getClass().getSimpleName();

	/** 数据库操作类 */
	protected SQLiteDatabase database;

	/**
	 * 构造函数 .
	 * @param database
	 *            . 数据库操作类
	 * @param context
	 *            . 上下文
	 */
	public BaseDao(SQLiteDatabase database, Context context) {
		this.database = database;
	}

	/**
	 * 增加数据
	 *
	 * @param table
	 *            . 表名
	 * @param values
	 *            . 要插入的值
	 */
	public synchronized Long insert(String table, ContentValues values) {
		AppLogs.log(5, tag, "BaseDao_add");
		if (database != null) {
			return database.insert(table, null, values);
		}
		// Without a database this returns -1, the same value SQLiteDatabase.insert returns on
		// failure.
		return -1L;
	}

	/**
	 * 根据条件删除表中符合条件的数据
	 *
	 * @param table
	 *            . 表名
	 * @param whereClause
	 *            . 条件 "like ? and ?"
	 * @param whereArgs
	 *            . 条件值
	 */
	public synchronized int delete(String table, String whereClause, String[] whereArgs) {
		AppLogs.log(5, tag, "BaseDao_del");
		if (database != null) {
			return database.delete(table, whereClause, whereArgs);
		}
		// -1 tells "no database" apart from 0 rows deleted.
		return -1;
	}

	/**
	 * 根据条件修改数据
	 *
	 * @param table
	 *            . 表名
	 * @param values
	 *            . 新的值
	 * @param whereClause
	 *            . 条件 "like ? and ?"
	 * @param whereArgs
	 *            . 条件值
	 */
	public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		AppLogs.log(5, tag, "BaseDao_update");
		if (database != null) {
			return database.update(table, values, whereClause, whereArgs);
		}
		// -1 tells "no database" apart from 0 rows updated.
		return -1;
	}

	/**
	 * 查询数据
	 *
	 * @param table
	 *            . 表名
	 * @param columns
	 *            . 要显示的列 例如new String[] { "name", "pwd", "company" };
	 * @param selection
	 *            . 查询条件 ex: name=? and pwd=?
	 * @param selectionArgs
	 *            . 查询值
	 * @param groupBy
	 *            . groupBy语句
	 * @param having
	 *            . having语句
	 * @param orderBy
	 *            . 排序方式
	 * @param limit
	 *            . 分页
	 * @return Cursor . 查询结果
	 */
	public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		AppLogs.log(5, tag, "BaseDao_query query");
		// No null check: a missing database or a bad query both end in the catch and return null.
		try {
			return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 比较复杂的查询需要自己写sql语句
	 *
	 * @param sql
	 *            . sql语句
	 * @param selectionArgs
	 *            . 条件
	 * @return Cursor . 查询结果
	 */
	public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
		AppLogs.log(5, tag, "BaseDao_rawQuery");
		if (database != null) {
			// Unlike query, exceptions from the database reach the caller here.
			return database.rawQuery(sql, selectionArgs);
		}
		return null;
	}

	/**
	 * 执行sql语句
	 *
	 * @param sql
	 *            . sql语句
	 */
	public synchronized void execSql(String sql) {
		AppLogs.log(5, tag, "BaseDao_excuteSql");
		// Throws if database is null, because there is no guard.
		database.execSQL(sql);
	}
}
