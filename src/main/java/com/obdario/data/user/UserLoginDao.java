/*
 * Saves, updates, checks and reads stored login records by converting UserLoginInfo to and from
 * UserLoginEntity around a static helper opened on "<userId>_users.db". getInstance must be called
 * before any other method, because it assigns the helper; it rebuilds the helper on every call and
 * swaps the cached instance when the user's database object changes.
 */
package com.obdario.data.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.table.entity.UserLoginEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserLoginDao extends BaseDao {
	public static UserLoginDao instance = null;
	public static Lock lock = new ReentrantLock();
	/**
	 * Shared across instances; whichever user id reached getInstance last decides the file all
	 * login calls use.
	 */
	private static com.rensavio.android.data.db.dao.UserLoginDao dbHelper = null;
	public UserLoginDao(SQLiteDatabase db, Context context) {
		super(db, context);
	}

	public static UserLoginDao getInstance(String currentUserId) {
		lock.lock();
		try {
			if (instance == null)
				instance = new UserLoginDao(UserDatabaseManager.getInstance()
						.getDatabase(currentUserId),ApplicationBase.instance);
			else {
				// Reference comparison: only a different database object for this user creates a
				// new instance.
				if (instance.database != UserDatabaseManager.getInstance()
						.getDatabase(currentUserId))
					instance = new UserLoginDao(UserDatabaseManager.getInstance()
							.getDatabase(currentUserId),ApplicationBase.instance);
			}
			// For user id "7" this opens "7_users.db", replacing any earlier helper even for the
			// same user.
			dbHelper = new com.rensavio.android.data.db.dao.UserLoginDao(currentUserId + "_" + "users.db");
		} catch (Exception e) {
			// Failures are printed and swallowed, and the lock is still released before returning.
			e.printStackTrace();
		}
		lock.unlock();

		return instance;
	}
	
	/*-----------------------------------登录信息管理-----------------------------------*/
	/**
	 * 保存登录操作
	 */
	public synchronized boolean saveLogin(UserLoginInfo loginInfo) {
		// A null loginInfo becomes a null entity passed to the helper.
		return dbHelper.save(toLoginEntity(loginInfo));
	}

	/**
	 * 删除登录信息信息操作
	 */
	public synchronized boolean deleteLogin(UserLoginInfo loginInfo) {
		return dbHelper.update(toLoginEntity(loginInfo));
	}
	
	/**
	 * 更新已保存的登录信息
	 */
	public synchronized boolean updateLogin(UserLoginInfo loginInfo) {
		return dbHelper.update(toLoginEntity(loginInfo));
	}

	/**
	 * 是否保存过该用户的登录信息
	 */
	public synchronized boolean hasLogin(String userId) {
		return dbHelper.existsByUserId(userId);
	}

	/**
	 * 获取最后一个用户登录信息操作
	 */
	public synchronized UserLoginInfo getLastLogin() {
		// Yields null when the helper finds no login, through toLoginInfo's null check.
		return toLoginInfo(dbHelper.getLastLogin());
	}

	/**
	 * 修改登录信息
	 */
	public synchronized boolean updateLoginField(String userId, String time) {
		return dbHelper.updateGender(userId, time);
	}

	public synchronized boolean setLoginField(String userId, String password) {
		// The password is handed to the helper as given; nothing here transforms it.
		return dbHelper.updatePassword(userId, password);
	}
	/**
	 * 移除登录信息
	 */
	public synchronized boolean removeLogin(String userId) {
		return dbHelper.existsByUserId(userId);
	}

	/**
	 * Copies nine fields one to one, and toLoginInfo copies the same nine back, so a new field
	 * needs both converters to round-trip.
	 */
	private UserLoginEntity toLoginEntity(UserLoginInfo info) {
		if(info == null){
			return null;
		}
		UserLoginEntity entity = new UserLoginEntity();
		entity.setLoginUserName(info.getLoginUserName());
		entity.setUserCountry(info.getUserCountry());
		entity.setUserPassword(info.getUserPassword());
		entity.setToken(info.getToken());
		entity.setUserid(info.getUserid());
		entity.setIsblank(info.getIsblank());
		entity.setAvatar(info.getAvatar());
		entity.setGender(info.getGender());
		entity.setUserloginTime(info.getUserloginTime());
		return entity;
	}

	private UserLoginInfo toLoginInfo(UserLoginEntity entity) {
		if(entity == null){
			return null;
		}
		UserLoginInfo info = new UserLoginInfo();
		info.setLoginUserName(entity.getLoginUserName());
		info.setUserCountry(entity.getUserCountry());
		info.setUserPassword(entity.getUserPassword());
		info.setToken(entity.getToken());
		info.setUserid(entity.getUserid());
		info.setIsblank(entity.getIsblank());
		info.setAvatar(entity.getAvatar());
		info.setGender(entity.getGender());
		info.setUserloginTime(entity.getUserloginTime());
		return info;
	}


}
