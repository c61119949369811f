/*
 * Gives one shared DAO for the user database of the current login name, and a per-login
 * MessageCountDb used for user id lookups. getInstance reuses the cached DAO only while its
 * database is still the one the manager returns for that name. Otherwise it builds a new DAO. It
 * recreates userDb on every call.
 */
package com.obdario.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.MessageCountDb;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserDao extends BaseDao {

	public static UserDao instance = null;
	public static MessageCountDb userDb;
	public static Lock lock  = new ReentrantLock();


	public UserDao(SQLiteDatabase database, Context context) {
		super(database, context);
	}

	public static UserDao getInstance(String userLoginName){
		// The lock makes concurrent callers take turns. Any exception is printed and the lock is
		// still released, so the previous instance may be returned.
		lock.lock();
		try {
			if(instance == null){
				instance = new UserDao(UserDatabaseManager.getInstance().getDatabase(userLoginName), ApplicationBase.instance);
			}else if(instance.database != UserDatabaseManager.getInstance().getDatabase(userLoginName)){
				instance = new UserDao(UserDatabaseManager.getInstance().getDatabase(userLoginName), ApplicationBase.instance);
			}
			userDb = new MessageCountDb(userLoginName + "_users.db");
		}catch (Exception ex){
			ex.printStackTrace();
		}
		lock.unlock();
		return instance;
	}

	/**
	 * Both lookups use the static userDb, so getInstance must have run first. A user counts as
	 * found when findByMessageId returns non-null.
	 */
	public boolean findUser(String userid){
		return userDb.findByMessageId(userid) != null;
	}

	public boolean existsUser(String userid){
		return userDb.insertMessageId(userid);
	}

}
