/*
 * Gives each logged-in account a shared DAO over its friend data. getInstance picks the account's
 * database from UserDatabaseManager and opens a FriendDb on "<userid>_users.db" in the static
 * userDb, which every other method goes through. Most methods are synchronized one-line
 * delegations to userDb, and several are plain aliases of one another. getFriendList and
 * searchFriends build raw SQL that joins tab_user_friend relation rows with tab_user_detial
 * profiles and drops anyone in tab_user_black, while getUserInfo maps one profile row and decodes
 * its JSON columns with Gson. getInstance must run before any other call, because userDb stays
 * null until it is set there.
 */
package com.obdario.data.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import base.app.common.util.CommonUtils;

import com.rensavio.android.data.db.dao.FriendDb;
import com.rensavio.android.data.db.table.entity.FriendEntity;
import com.rensavio.android.sdk.log.Logger;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 数据库DAO
 * 
 */
public class FriendDao extends BaseDao {
	/**
	 * Store used by every delegating method. It is static and replaced on each getInstance call,
	 * so all callers share the store of the account id passed in most recently.
	 */
	private static FriendDb userDb;
	/**
	 * Shared instance. It is kept while its database is the same object UserDatabaseManager
	 * returns for the requested id, and replaced otherwise.
	 */
	public static FriendDao  instance;
	/**
	 * Serializes getInstance so two threads cannot rebuild instance and userDb at once. The
	 * synchronized data methods lock on the instance instead, not on this lock.
	 */
	public static Lock lock = new ReentrantLock();


	/**实例化一个 <code>BaseDao</code>对象实例。
	 *
	 * @param db     数据库操作类
	 * @param context 上下文对象
	 */
	public FriendDao(SQLiteDatabase db, Context context) {
		super(db, context);
	}

	/**
	 * 当前账号的 DAO：账号 id 取自设置里的 key（一般为 "userid"）
	 */
	public static FriendDao getInstance(Context context, String key) {
		// Reads the account id stored under key through SharePreferenceHelp and hands it to
		// getInstance(String), so the same reuse and rebuild rules apply.
		return getInstance(SharePreferenceHelp.getInstance(context).getStringValue(key));
	}

	/**
	 * Reuse is decided by comparing database objects by reference, so a different database object
	 * for userid yields a new DAO. Exceptions are printed and swallowed, so the call may return
	 * the previous instance, or null if the very first call fails before the assignment.
	 */
	public static FriendDao getInstance(String userid){

		lock.lock();
        try {
            if(instance == null){
                instance = new FriendDao(UserDatabaseManager.getInstance().getDatabase(userid),ApplicationBase.instance);
            }else{
                if(instance.database!=UserDatabaseManager.getInstance().getDatabase(userid)){
                    instance = new FriendDao(UserDatabaseManager.getInstance().getDatabase(userid),ApplicationBase.instance);
                }
            }
            // Sits after the instance check, so on every call that reaches it userDb matches the
            // latest userid, whichever branch ran above, even when instance was kept.
            userDb = new FriendDb(userid + "_users.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Sits after the catch, so the lock is still released when an Exception is thrown inside
        // the try.
        lock.unlock();
		return instance;
	}

	/**添加一个好友
	 * @param unionId	所有者标识（目前为所有者用户标识）
	 * @param userId	用户标识
	 * @param follow	关注的状态
	 * @return boolean 一个好友数据添加成功返回true,否则返回false
	 */
	public synchronized boolean insertFriendRecord( String unionId, String userId,
			String follow) {
		return userDb.saveFollow(unionId, userId, follow);
	}

	/**更新好友的备注信息
	 * @param reName		备注名称
	 * @param userId		用户标识
	 * @param unionId	所有者标识（目前为所有者用户标识）
	 * @return boolean 更新一个好友数据成功返回true,否则返回false
	 */
	public  synchronized boolean updateFriendRecord(String reName, String userId, String unionId) {
		return userDb.insertFollowFrom(reName, userId, unionId);
	}

	/**将一个好友从数据库中删除
	 * @param follow		关注的状态
	 * @param userId		用户标识
	 * @param unionId	所有者标识（目前为所有者用户标识）
	 * @return boolean 一个联系人数据删除成功返回true,否则返回false
	 */
	public synchronized boolean deleteFriendRecord(String follow, String userId,
			String unionId) {
		return userDb.insertFollow(follow, userId, unionId);
	}

	/**取消关注修改备注
	 */
	public synchronized boolean replaceFriendRecord( String remark, String follow,String userId) {
		return userDb.updateFollowTo(remark, follow, userId);
	}

	/**
	 * 根据id删除好友
	 * @param userId 用户id
	 */
	public synchronized boolean deleteFriendById(String userId){
		return userDb.exists(userId);
	}

	/**获取当前所有好友列表
	 * @param follow		关注的状态  2 关注列表  3粉丝列表
     * @return List 数据列表
     */
	public synchronized List<UserBaseInfo> getFriendList(String follow) {

		List<UserBaseInfo> userList = new ArrayList<UserBaseInfo>();
		String sql = "";

		// follow is parsed as an int, so null or non-numeric text throws NumberFormatException out
		// of this method. "2" selects rows with follow 1 or 2, newest fromdate first, and "3"
		// selects follow 1 or 3, newest todate first, so a row with follow 1 shows in both lists.
		// Any other number leaves sql empty.
		if (Integer.parseInt(follow) == 2) {
			// 2 所有关注
			sql = "select u.*,f.follow,f.userid as friend_userid from tab_user_friend as f left join tab_user_detial as u on u.userid = f.userid "
	                + "where (f.follow =1 or f.follow =2) and f.userid NOT IN (SELECT b.userid FROM tab_user_black as b) order by f.fromdate desc;";
		} else if (Integer.parseInt(follow) == 3) {
			// 3 粉丝
			sql = "select u.*,f.follow,f.userid as friend_userid from tab_user_friend as f left join tab_user_detial as u on u.userid = f.userid "
	                +"where (f.follow =1 or f.follow =3) and f.userid NOT IN (SELECT b.userid FROM tab_user_black as b) order by f.todate desc;";
		}

		Cursor cursor = userDb.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				UserBaseInfo userBaseInfo = new UserBaseInfo();
				// The left join keeps relation rows that have no tab_user_detial match, and their
				// u columns, u.userid included, come back null. The id is therefore read from the
				// friend_userid alias of f.userid.
				userBaseInfo.setUserid(cursor.getString(cursor.getColumnIndex("friend_userid")));
				userBaseInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				userBaseInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				userBaseInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				userBaseInfo.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				userBaseInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
				userBaseInfo.setIsfollowed(cursor.getString(cursor.getColumnIndex("follow")));
				userBaseInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				userBaseInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				userBaseInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				userBaseInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				userBaseInfo.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
				userBaseInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));

				userList.add(userBaseInfo);

				// Writes one log line per mapped row, carrying the nickname, at level 5.
				AppLogs.log(5, "Taylor","nickname=="+userBaseInfo.getNickname());

			}
			cursor.close();
		}


		return userList;
	}


	/**根据用户ID查询用户信息
	 * @param userId 用户ID
	 * @return  UserInfo
	 */
	public synchronized UserInfo getUserInfo(String userId) {
		// When StringUtils.isNullString accepts the id, the method returns null without querying.
		if (StringUtils.isNullString(userId)) {
			return null;
		}

		Logger.debugBusiness(tag,"数据库","selectUserInfoById userId:"+userId);
		Cursor c = null;
		UserInfo userInfo = null;
		try {
			// The join runs from tab_user_detial to tab_user_friend, so a profile with no relation
			// row still matches, with a null follow. Only the first row is mapped if the join
			// yields several.
			c = userDb.rawQuery("select u.*,"
                            + "f.follow from tab_user_detial as u left join tab_user_friend as f on u.userid=f.userid where "
                            + "u.userid =? " ,
					new String[] { userId });

			if (c != null && c.getCount() > 0) {
				if (c.moveToFirst()) {
					userInfo = new UserInfo();

					userInfo.setUserid(c.getString(c.getColumnIndex("userid")));
					userInfo.setRegistertime(StringUtils.parseLongOrDefault(c.getString(c.getColumnIndex("registertime"))));
					userInfo.setUsername(c.getString(c.getColumnIndex("username")));
					userInfo.setMobile(c.getString(c.getColumnIndex("mobile")));
					// A null follow, from a missing relation row or an empty column, is stored as
					// "0".
					userInfo.setIsfollowed(c.getString(c.getColumnIndex("follow")) == null
							? "0" : c.getString(c.getColumnIndex("follow")));
					userInfo.setAvatar(c.getString(c.getColumnIndex("avatar")));
					userInfo.setAvatar_large(c.getString(c.getColumnIndex("avatar_large")));
					userInfo.setNickname(c.getString(c.getColumnIndex("nickname")));
					userInfo.setFriendly_icon_show(c.getString(c.getColumnIndex("friendly_icon_show")));
					userInfo.setFriendly_url(c.getString(c.getColumnIndex("friendly_url")));

					UserInfo.MessageTips messageTips = new UserInfo.MessageTips();
					messageTips.setContent(c.getString(c.getColumnIndex("message_tips_content")));
					messageTips.setImage(c.getString(c.getColumnIndex("message_tips_image")));
					messageTips.setTag(c.getString(c.getColumnIndex("message_tips_tag")));
					userInfo.setMessage_tips(messageTips);

					MyNobilityInfo nobility_info = new MyNobilityInfo();
					nobility_info.setImg_info(c.getString(c.getColumnIndex("img_info")));
					nobility_info.setNobility_level(c.getString(c.getColumnIndex("nobility_level")));
					nobility_info.setNobility_page(c.getString(c.getColumnIndex("nobility_page")));
					nobility_info.setNobility_name(c.getString(c.getColumnIndex("nobility_name")));
					userInfo.setNobility_info(nobility_info);

					userInfo.setBadge_invisible_status(c.getString(c.getColumnIndex("badge_invisible_status")));
					userInfo.setMsglist_redheart_show(c.getString(c.getColumnIndex("msglist_redheart_show")));
					userInfo.setMsglist_friendly(c.getString(c.getColumnIndex("msglist_friendly")));
					// Each JSON column is decoded with a new Gson. Gson returns null for a null
					// column, which leaves that field null, while malformed JSON throws into the
					// catch below.
					userInfo.setInvisible_list(new Gson()
							.fromJson(c.getString(c.getColumnIndex("invisible_list")),
									new TypeToken<ArrayList<Privacy>>() {}.getType()));
					userInfo.setWatch_angle(new Gson().fromJson(c.getString(c.getColumnIndex("watch_angle")),
							new TypeToken<UserGuardInfo>() {}.getType()));
					userInfo.setCharminfo_url(c.getString(c.getColumnIndex("charminfo_url")));
					userInfo.setRichinfo_url(c.getString(c.getColumnIndex("richinfo_url")));
					userInfo.setReal_position(c.getString(c.getColumnIndex("real_position")));
					userInfo.setRemark(c.getString(c.getColumnIndex("remarkName")));
					userInfo.setBirthday(c.getString(c.getColumnIndex("birthday")));
					userInfo.setAge(c.getString(c.getColumnIndex("age")));
					userInfo.setGender(c.getString(c.getColumnIndex("gender")));
					userInfo.setSignsound(c.getString(c.getColumnIndex("signsound")));
					userInfo.setSignsoundtime(c.getString(c.getColumnIndex("signsoundtime")));
					userInfo.setSigntext(c.getString(c.getColumnIndex("signtext")));
					userInfo.setSignsoundstatus(c.getString(c.getColumnIndex("signsoundstatus")));
					userInfo.setCharm(c.getString(c.getColumnIndex("charm")));
					userInfo.setFollowers(c.getString(c.getColumnIndex("followers")));
					userInfo.setFollowing(c.getString(c.getColumnIndex("following")));
					userInfo.setPictrues(c.getString(c.getColumnIndex("pictrues")));
					userInfo.setDistance(c.getString(c.getColumnIndex("distance")));
					userInfo.setJob(c.getString(c.getColumnIndex("job")));
					userInfo.setHobby(c.getString(c.getColumnIndex("hobby")));
					userInfo.setGift_num(c.getString(c.getColumnIndex("gift_num")));
					userInfo.setTuhao_value(c.getString(c.getColumnIndex("tuhao_value")));
					userInfo.setAvatar_verify(c.getString(c.getColumnIndex("avatar_verify")));
					userInfo.setSoundsign_praised(c.getString(c.getColumnIndex("soundsign_praised")));
					userInfo.setSoundsignpraise(c.getString(c.getColumnIndex("soundsignpraise")));
					userInfo.setSignsound_verify(c.getString(c.getColumnIndex("signsound_verify")));
					userInfo.setDuration_verify(c.getString(c.getColumnIndex("duration_verify")));
					userInfo.setIsliveing(c.getString(c.getColumnIndex("isliveing")));
					userInfo.setPlayurl(c.getString(c.getColumnIndex("playurl")));
					userInfo.setRoomid(c.getString(c.getColumnIndex("roomid")));
					userInfo.setTuhao_honor(new Gson()
							.fromJson(c.getString(c.getColumnIndex("tuhao_honor")),
									UserHonor.class));
					userInfo.setCharm_honor(new Gson()
							.fromJson(c.getString(c.getColumnIndex("charm_honor")),
									UserHonor.class));
					userInfo.setCar(new Gson()
							.fromJson(c.getString(c.getColumnIndex("user_livecar")),
									LiveCar.class));
					userInfo.setFamily(new Gson()
							.fromJson(c.getString(c.getColumnIndex("family")),
									FamilyInfo.class));
					userInfo.setHeight(c.getString(c.getColumnIndex("height")));
					userInfo.setEducation(c.getString(c.getColumnIndex("education")));
					userInfo.setZhouxing(new Gson().fromJson(c.getString(c.getColumnIndex("zhouxing")),
							new TypeToken<ArrayList<LiveZhouxing>>() {}.getType()));
					userInfo.setIsliver(c.getString(c.getColumnIndex("isliver")));
					userInfo.setXingguang(new Gson()
							.fromJson(c.getString(c.getColumnIndex("xingguang")),
									XingguanEntity.class));
					userInfo.setFriendly(c.getString(c.getColumnIndex("friendly")));
					userInfo.setCrown(c.getString(c.getColumnIndex("crown")));
					userInfo.setLocation(c.getString(c.getColumnIndex("location")));
					userInfo.setShow_tree(c.getString(c.getColumnIndex("show_tree")));
					userInfo.setVideo_redpoint(c.getString(c.getColumnIndex("video_redpoint")));

				}
			}
			
		} catch (Exception e) {
			// userInfo is assigned before the setters run, so a failure partway through returns a
			// partly filled object rather than null. The finally block still closes the cursor.
			CommonUtils.printLog("DBDAO", "FriendDao selectUserInfoById" + "查询异常:"+e.getLocalizedMessage());
			return userInfo;
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return userInfo;
	}

	/**查询指定用户的好友数量
	 * @param userId 用户ID
     * @return int 好友的数量
     */
	public synchronized int countFriends(String userId) {
		return userDb.getFollowCount(userId);
	}

	/**
	 * @param followBegin			关注的状态
	 * @param followEnd 			粉丝
	 * @param follow 				关注的状态  2 关注列表  3粉丝列表
	 * @param userId			 	用户标识
     * @return boolean				一个好友数据添加成功返回true,否则返回false
     */
	public synchronized boolean insertFriendWithTime(String followBegin, String followEnd, String follow, String userId) {
		return userDb.insertFollowRange(followBegin, followEnd, follow, userId);
	}

	/**更新已添加的好友状态
	 * @param userId				用户标识
	 * @param follow 				关注的状态  2 关注列表  3粉丝列表
	 * @return boolean				一个好友数据添加成功返回true,否则返回false
	 */
	/**
	 * 是否已有和该用户的关系记录
	 */
	public synchronized boolean isFriendExist(String userId) {
		// Reports whether userDb holds a record for userId. contains and exists below are plain
		// aliases.
		return userDb.exists(userId);
	}

	public boolean contains(String userId) {
		return isFriendExist(userId);
	}

	public boolean exists(String userId) {
		return isFriendExist(userId);
	}

	/**
	 * 新增关系记录：follow 为关系，time 为开始时间
	 */
	public synchronized boolean insertFriend(String userId, String follow, String time) {
		// Passes userId, follow and time to userDb.insertFollow in that order. insertFollow below
		// is a plain alias.
		return userDb.insertFollow(userId, follow, time);
	}

	public boolean insertFollow(String userId, String follow, String time) {
		return insertFriend(userId, follow, time);
	}

	/**
	 * 更新已有的关系记录（没有时新增，关系为 "0" 时不新增）
	 */
	public synchronized boolean updateFriend(String userId, String follow, String time) {
		// updateFollow and saveFriend below both route here, and on to userDb.saveFollow with the
		// arguments in the same order.
		return userDb.saveFollow(userId, follow, time);
	}

	public boolean updateFollow(String userId, String follow, String time) {
		return updateFriend(userId, follow, time);
	}

	public boolean saveFriend(String userId, String follow, String time) {
		return updateFriend(userId, follow, time);
	}

	/**
	 * 保存某个用户的动态列表（JSON）
	 */
	public synchronized boolean saveUserBlogs(String userId, String blogList) {
		// Writes to the same key-value store that put writes and getString reads, keyed here by
		// userId.
		return userDb.saveBlogList(userId, blogList);
	}

	public synchronized boolean updateFriendStatus(String userId,String follow) {
		return userDb.saveBlogList(userId, follow);
	}

	/**
	 * Cached JSON stored under the key (a user id, or a list type and user id).
	 */
	public synchronized String getString(String key) {
		// Returns what saveUserBlogs or put stored under the same key. getAsString is an alias.
		return userDb.getBlogList(key);
	}

	public String getAsString(String key) {
		return getString(key);
	}

	public synchronized boolean put(String key, String value) {
		return userDb.saveBlogList(key, value);
	}

	/**查询已添加的备注名
	 * @param userId		用户id
     * @return String		备注名
     */
	public synchronized String getFriendRemark(String userId) {
		// Reads through getBlogGeneral, a different accessor from the getBlogList used by
		// getString.
		return userDb.getBlogGeneral(userId);
	}

	/**查询已添加的所有头像地址
	 *@param user_id		用户id
	 * @return String		用户头像列表
	 */
	public synchronized String getFriendAvatar(String user_id) {
		return userDb.getBlogList(user_id);
	}

	//对比好友的存在状态
	public synchronized boolean isFriendExists (String user_id,String avater) {
		return userDb.exists(user_id);
	}

	/**
	 * Not synchronized, unlike most of its neighbours. Returns the stored follow value, or "" when
	 * there is no record or its follow is null or empty.
	 */
	public String getFollowStatus(String userId){
		FriendEntity friendEntity = userDb.findByUserId(userId);
		if(friendEntity!=null&&!TextUtils.isEmpty(friendEntity.getFollow())){
			return friendEntity.getFollow();
		}
		return "";
	}

	public synchronized List<SearchItemInfoBean> searchFriends(String followType, String keyword, int limit) {
		// A null or empty followType returns an empty list before any SQL is built.
		if (TextUtils.isEmpty(followType)) {
			return new ArrayList<>();
		}
		List<SearchItemInfoBean> list = new ArrayList<SearchItemInfoBean>();

		// followType is a comma list of follow values pasted straight into the SQL text. For
		// example, "1" gives f.follow =1 and "1,2" gives (f.follow =1 or f.follow =2); only one or
		// two values are turned into a condition.
		String follows[] = followType.split(",");

		String followString = "";
		if(follows!=null&&follows.length>0){
			if(follows.length==1){
				followString ="f.follow ="+follows[0];
			}else if(follows.length==2){
				followString ="(f.follow ="+follows[0]+" or f.follow ="+follows[1]+")";
			}
		}else {
			followString ="f.follow ="+followType;
		}

		String limitString = "";
		// A limit of zero or less adds no LIMIT clause. For example, limit 20 appends "limit 20"
		// after the fromdate ordering.
		if (limit > 0) {
			limitString = "limit "+limit;
		}

		// Blocked users are left out with NOT EXISTS. The keyword is bound as a parameter rather
		// than concatenated, and it may match either the remark or the nickname.
		String mysql = "select u.nickname,u.avatar,u.remarkName,u.userid from tab_user_friend as f left join tab_user_detial as u on u.userid = f.userid where (remarkName like ? or nickname like ?) and "
                +followString
                +" and not exists (SELECT * FROM tab_user_black as b where f.userid = b.userid) order by f.fromdate desc "+limitString+";";

		AppLogs.log(5, "Taylor", "mysql=="+mysql);

		// Both bound values wrap keyword in %, so LIKE matches it anywhere in the text. A null
		// keyword becomes the literal text "null".
		Cursor cursor = userDb.rawQuery(mysql,new String[] { "%"+keyword+"%", "%"+keyword+"%"});

		if (cursor != null) {
			while (cursor.moveToNext()) {
				SearchItemInfoBean searchItemInfoBean = new SearchItemInfoBean();
				searchItemInfoBean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				searchItemInfoBean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				searchItemInfoBean.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				searchItemInfoBean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				// Every result carries the raw keyword, not the text of whichever field matched.
				searchItemInfoBean.setSearchField(keyword);

				list.add(searchItemInfoBean);
			}

			cursor.close();
		}
		return list;
	}

}
