/*
 * Binds every call to the account whose userid was in preferences when the facade was built,
 * fetching the per-owner DAO on each call. Relationship writes go to FriendDao, profiles to
 * UserDao with FriendDao as a read fallback, and the blacklist to BlackUserDb, whose entries are
 * joined with stored profiles when listed. Gson round trips convert between UserInfo and
 * UserBaseInfo by matching field names.
 */
package com.obdario.blacklist.dao;

import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.Gson;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.BlackUserDb;
import com.obdario.data.user.FriendDao;
import com.obdario.data.user.UserDao;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前账号本地数据的入口：好友/关注关系（FriendDao）、用户资料（UserDao）和黑名单（BlackUserDb）
 */
public class UserInfoFacade {

    /**
     * Read once in the constructor; a facade kept across an account switch keeps using the earlier
     * account's data.
     */
    private final String ownerId;

    public UserInfoFacade() {
        this.ownerId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    private FriendDao friendDao() {
        return FriendDao.getInstance(ownerId);
    }

    private UserDao userDao() {
        return UserDao.getInstance(ownerId);
    }

    // 关注关系

    /**
     * 记下和 userid 的关系：follow 为 0 无，2 关注，3 粉丝
     */
    public boolean addFriend(String userid, String follow, String dateline) {
        return friendDao().insertFriendRecord(userid, follow, dateline);
    }

    /**
     * Passes the three values to FriendDao.updateFriendRecord.
     */
    public boolean saveFriendRemark(String userid, String follow, String dateline) {
        return friendDao().updateFriendRecord(userid, follow, dateline);
    }

    /**
     * Passes the three values to FriendDao.deleteFriendRecord.
     */
    public boolean updateFollow(String userid, String follow, String dateline) {
        return friendDao().deleteFriendRecord(userid, follow, dateline);
    }

    /**
     * Passes the three values to FriendDao.replaceFriendRecord.
     */
    public boolean updateUnfollow(String userid, String follow, String dateline) {
        return friendDao().replaceFriendRecord(userid, follow, dateline);
    }

    /**
     * follow 为 2 时是关注列表，3 为粉丝列表
     */
    public ArrayList<UserBaseInfo> listFriends(String follow) {
        List<UserBaseInfo> list = friendDao().getFriendList(follow);
        // A null list from the DAO becomes an empty list; otherwise a new ArrayList copy is
        // returned, so callers can change it.
        return list == null ? new ArrayList<UserBaseInfo>() : new ArrayList<>(list);
    }

    // 用户资料

    public UserInfo getUserInfo(String userid) {
        // UserDao wins; FriendDao is asked only when UserDao has no row, and null comes back when
        // neither has one.
        UserInfo userInfo = userDao().getUser(userid);
        if (userInfo == null) {
            userInfo = friendDao().getUserInfo(userid);
        }
        return userInfo;
    }

    /**
     * Same lookup as getUserInfo.
     */
    public UserInfo queryUserInfo(String userid) {
        return getUserInfo(userid);
    }

    public boolean saveUserInfo(UserInfo userInfo) {
        return userDao().saveUser(userInfo);
    }

    /**
     * Same write as saveUserInfo; both go through UserDao.saveUser.
     */
    public boolean insertUserInfo(UserInfo userInfo) {
        return userDao().saveUser(userInfo);
    }

    public boolean insertUserInfo(UserBaseInfo userBaseInfo) {
        return saveUserBaseInfo(userBaseInfo);
    }

    /** Stores a loaded profile: merged into the stored one, or added when the user is new here. */
    public boolean updateUserInfo(UserInfo userInfo) {
        return userDao().saveUser(userInfo);
    }

    /**
     * 列表里的基本资料按同名字段存成用户资料
     */
    public boolean saveUserBaseInfo(UserBaseInfo userBaseInfo) {
        // Null input returns false and leaves the store untouched.
        if (userBaseInfo == null) {
            return false;
        }
        Gson gson = new Gson();
        // The JSON round trip copies only fields whose names match in UserInfo; the rest keep
        // their defaults.
        UserInfo userInfo = gson.fromJson(gson.toJson(userBaseInfo), UserInfo.class);
        return userDao().saveUser(userInfo);
    }

    public boolean removeUser(String userid) {
        return userDao().deleteUser(userid);
    }

    /**
     * Same delete as removeUser.
     */
    public boolean removeUserInfo(String userid) {
        return userDao().deleteUser(userid);
    }

    /**
     * 更新自己的关注数
     */
    public boolean setUserField(String userid, String following) {
        // Writes the value into the following field of that user's stored profile.
        return userDao().saveUserField(userid, "following", following);
    }

    public boolean saveUserSetting(String userid, String field, String value) {
        return userDao().saveUserField(userid, field, value);
    }

    // 黑名单

    public boolean addToBlacklist(String userid, String dateline) {
        return BlackUserDb.getInstance(ownerId).addUser(userid, dateline);
    }

    public boolean removeFromBlacklist(String userid) {
        return BlackUserDb.getInstance(ownerId).removeUser(userid);
    }

    public boolean isBlacklisted(String userid) {
        return BlackUserDb.getInstance(ownerId).containsUser(userid);
    }

    public ArrayList<UserBaseInfo> listBlackUsers() {
        ArrayList<UserBaseInfo> list = new ArrayList<>();
        // Each blacklist entry yields one item; without a stored profile only userid and dateline
        // are set.
        for (BlackUserEntity entity : BlackUserDb.getInstance(ownerId).listUsers()) {
            UserBaseInfo info = new UserBaseInfo();
            info.setUserid(entity.getUserid());
            info.setDateline(entity.getDatetime());
            UserInfo userInfo = userDao().getUser(entity.getUserid());
            if (userInfo != null) {
                Gson gson = new Gson();
                // A stored profile replaces the item, so dateline is set again from the blacklist
                // entry afterwards.
                info = gson.fromJson(gson.toJson(userInfo), UserBaseInfo.class);
                info.setDateline(entity.getDatetime());
            }
            list.add(info);
        }
        return list;
    }
}
