/*
 * Keeps the per-account list of new friends. getInstance sets up a shared DAO and opens a
 * FriendNewDb on "<userid>_users.db" in the static userDb that every method uses. saveFriendNew is
 * the write entry: it updates when a record already exists for the id and inserts otherwise, and
 * only the user id and first letter are ever written. Reads join tab_friend_new with
 * tab_user_detial to fill UserBaseInfo beans. userDb starts null and getInstance is the only place
 * in this class that sets it, so getInstance must run first.
 */
package com.obdario.data.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.data.db.dao.FriendNewDb;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 新的朋友
 */
public class FriendNewDao extends BaseDao {
	/**
	 * Public and static, and replaced on every getInstance call, so it follows the account id
	 * requested most recently.
	 */
	public static FriendNewDb userDb;
	public static FriendNewDao  instance;
	public static Lock lock = new ReentrantLock();

	/**
	 * Counts as success only when save returns a positive value; zero or a negative value means
	 * failure.
	 */
	private synchronized boolean insertNewFriend(FriendNewBean bean) {
		return userDb.save(toFriendNewEntity(bean))>0L;
	}

	/**实例化一个 <code>BaseDao</code>对象实例。
	 *
	 * @param db     数据库操作类
	 * @param context 上下文对象
	 */
	public FriendNewDao(SQLiteDatabase db, Context context) {
		super(db, context);
	}

	/**
	 * Works like FriendDao.getInstance: comparing database references decides reuse, userDb is
	 * rebuilt on each call that reaches it, and exceptions are printed and swallowed after the
	 * lock is handled.
	 */
	public static FriendNewDao getInstance(String userid){
        lock.lock();
        try {
            if(instance == null){
                instance = new FriendNewDao(UserDatabaseManager.getInstance().getDatabase(userid),ApplicationBase.instance);
            }else{
                if(instance.database!=UserDatabaseManager.getInstance().getDatabase(userid)){
                    instance = new FriendNewDao(UserDatabaseManager.getInstance().getDatabase(userid),ApplicationBase.instance);
                }
            }
			userDb = new FriendNewDb(userid + "_users.db");

		} catch (Exception e) {
			e.printStackTrace();
		}
        lock.unlock();
		return instance;
	}

	/**清空数据库表中的数据
	 */
	public synchronized int clearAllFriendNew() {
		// Returns 1 whatever clearAll did, so the result says nothing about how many rows were
		// removed.
		userDb.clearAll();
		return 1;
	}

	/**保存新的好友，已存在时更新
     * @param newFriendBean			新的好友
     * @return boolean
     */
	public synchronized boolean saveFriendNew(FriendNewBean newFriendBean) {
		// A null bean or an empty id is refused before any lookup.
		if (newFriendBean == null || TextUtils.isEmpty(newFriendBean.getUserid()))
			return false;
		// For an existing id only firstLetter is rewritten; for a new id a row is inserted holding
		// the id and first letter.
		if(existsFriendNew(newFriendBean.getUserid())){
			return updateNewFriend(newFriendBean);
		}else {
			return insertNewFriend(newFriendBean);
		}
	}

	/**
	 * @param userId  用户ID
     * @return TRUE 存在该好友
     */
	public synchronized boolean existsFriendNew(String userId) {
		return userDb.exists(userId);
	}

	/**新的好友 当有数据时修改首字母
	 * @param newFriendBean 新的好友
	 */
	private synchronized boolean updateNewFriend(FriendNewBean newFriendBean) {
			return userDb.updateFirstLetter(toFriendNewEntity(newFriendBean));
	}

	public FriendNewEntity toFriendNewEntity(FriendNewBean newFriendBean){
		if (newFriendBean == null) {
			return null;
		}
		// Copies only firstLetter and userid, so no other bean field reaches the table.
		FriendNewEntity friendEntity = new FriendNewEntity();
		friendEntity.setFirstLetter(newFriendBean.getFirstLetter());
		friendEntity.setUserid(newFriendBean.getUserid());
		return friendEntity;
	}

	/**查询指定的好友
	 * @param userId 	用户ID
     * @return UserBaseInfo  获取某个好友信息
     */
	public synchronized UserBaseInfo getFriendNew(String userId) {
		// select * returns userid from both tables, and the left join leaves the detail copy null
		// when no profile exists. The id is therefore read from the friend_new_userid alias.
		String sqlname = "select *, tab_friend_new.userid as friend_new_userid from tab_friend_new left join tab_user_detial on tab_friend_new.userid = tab_user_detial.userid where tab_friend_new.userid = ?;";
		Cursor cursor = null;
		try {
			cursor = userDb.rawQuery(sqlname,new String[] { userId });
			if (cursor != null&&cursor.moveToFirst()) {
				UserBaseInfo userBaseInfo = new UserBaseInfo();
				userBaseInfo.setUserid(cursor.getString(cursor.getColumnIndex("friend_new_userid")));
				userBaseInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				userBaseInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				userBaseInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				userBaseInfo.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				userBaseInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
				userBaseInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				userBaseInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				userBaseInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				userBaseInfo.setFirstLetter(cursor.getString(cursor.getColumnIndex("firstLetter")));
				return userBaseInfo;
			}
		} catch (Exception e) {
			// 查询失败时返回null
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		// Reached when no row matches or after a swallowed exception; the finally block closes the
		// cursor in both cases.
		return null;
	}

	/**删除新的好友
	 * @param userId	用户ID
     * @return boolean ture: 删除成功  false： 删除失败
     */
	public synchronized boolean deleteFriendNew(String userId) {
		// A null or empty id returns false without touching userDb.
		if (TextUtils.isEmpty(userId))
			return false;
		return userDb.deleteByUserId(userId);
	}

	/**获取当前所有好友列表
	 * @return ArrayList 数据列表
	 */
	public synchronized ArrayList<UserBaseInfo> getAllFriendNew() {
		String sql = "select *, tab_friend_new.userid as friend_new_userid from tab_friend_new left join tab_user_detial on tab_friend_new.userid = tab_user_detial.userid;";

		Cursor cursor = null;

		try {
			cursor = userDb.rawQuery(sql, null);
			ArrayList<UserBaseInfo> newFriendList = new ArrayList<>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					UserBaseInfo userBaseInfo = new UserBaseInfo();
					userBaseInfo.setUserid(cursor.getString(cursor.getColumnIndex("friend_new_userid")));
					userBaseInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
					userBaseInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
					userBaseInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
					userBaseInfo.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
					userBaseInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
					userBaseInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
					userBaseInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
					userBaseInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
					userBaseInfo.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
					userBaseInfo.setFirstLetter(cursor.getString(cursor.getColumnIndex("firstLetter")));
					userBaseInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					newFriendList.add(userBaseInfo);
				}
			}
			return newFriendList;
		} catch (Exception e) {
			// A missing cursor or no rows gives an empty list, but an exception gives null, so
			// callers must handle both results.
			return null;
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}
}
