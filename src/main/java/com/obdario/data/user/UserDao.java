/*
 * Maps user profiles between the UserInfo model and stored UserEntity rows, with every database
 * call going through a static helper opened on "<userId>_users.db". getInstance must be called
 * first: it caches one UserDao for the current user's database and rebuilds the helper only when
 * it is missing or its file name no longer matches the user id. Writes go through fillEntity (full
 * profile) or fillEntityBasic (a subset), and both overlay onto an existing row when one is passed
 * in, so columns they skip keep their stored values. Reads run the other way through toUserInfo,
 * which decodes the JSON-encoded list and object columns.
 */
package com.obdario.data.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.data.db.table.entity.UserEntity;
import com.rensavio.android.sdk.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import base.android.app.utils.CollectionUtils;

public class UserDao extends BaseDao {

    /**
     * The cached instance, replaced whenever the current user's database object changes.
     */
    public static UserDao instance = null;
    /**
     * Shared by all instances and callers; every data method reads this field, so it reflects
     * whichever user id was last given to getInstance.
     */
    private static com.rensavio.android.data.db.dao.UserDao dbHelper = null;
    /**
     * Guards getInstance only; the synchronized data methods lock on the instance instead.
     */
    public static Lock lock = new ReentrantLock();

    public UserDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    public static UserDao getInstance(String currentUserId) {
        lock.lock();
        try {
            if (instance == null)
                instance = new UserDao(UserDatabaseManager.getInstance()
                        .getDatabase(currentUserId), ApplicationBase.instance);
            else if (instance.database != UserDatabaseManager.getInstance()
                    .getDatabase(currentUserId))
                instance = new UserDao(UserDatabaseManager.getInstance().getDatabase(currentUserId), ApplicationBase.instance);
            // The helper is reused while its file name still matches; user "42" keeps a helper on
            // "42_users.db" until getInstance is called with another id.
            if (dbHelper == null) {
                Logger.errorWithTag("UserDao", "dbName,第一次");
                dbHelper = new com.rensavio.android.data.db.dao.UserDao(currentUserId + "_" + "users.db");
            } else if (!(currentUserId + "_" + "users.db").equals(dbHelper.getDbName())) {
                dbHelper = new com.rensavio.android.data.db.dao.UserDao(currentUserId + "_" + "users.db");
                Logger.errorWithTag("UserDao", "dbName,切换账号后需要重新初始化");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();
        return instance;
    }

    public void updateUserField(String userid, String friendly) {
        // The friendly value goes straight to the helper with no empty checks, unlike
        // saveUserField.
        dbHelper.updateFriendly(userid, friendly);
    }

    /**
     * 更新字段
     * @param userid    用户 ID
     * @param feild     字段名称
     * @param value     字段值
     */
    public boolean saveUserField(String userid, String feild, String value) {
        // Both the user id and the column name must be non-empty, or nothing is written and false
        // is returned; the value itself may be empty.
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(feild)) {
            return dbHelper.updateField(userid, feild, value);
        }
        return false;
    }

    /**
     * 添加User信息
     */
    public synchronized boolean addUser(UserInfo userInfo) {
        // Passing null as the entity makes fillEntity start from a fresh UserEntity, so columns it
        // does not set keep the entity's defaults rather than any stored values.
        UserEntity userDbEntity = fillEntity(userInfo, null);

        return  dbHelper.insertSuccess(userDbEntity);
    }

    /**
     * 更新User信息
     */
    public synchronized boolean updateUser(UserInfo userInfo) {
        // Loading the stored row first lets fillEntity overlay onto it, so conditionally written
        // columns such as the nobility fields or the car JSON keep their saved values when the new
        // profile leaves them empty.
        UserEntity entity = dbHelper.findOneEntityByUserId(userInfo.getUserid());
        UserEntity userDbEntity = fillEntity(userInfo, entity);
        return dbHelper.saveIfNotNull(userDbEntity);
    }

    /**
     * 获取User
     *
     * @param userId 用户Id
     */
    public synchronized UserInfo getUser(String userId) {
        // Returns null when no row is found, because toUserInfo maps a null entity to null.
        return toUserInfo(dbHelper.findEntityByUserId(userId));
    }

    /**
     * 清除puid
     */
    public void clearUser(String userId) {
        // An empty or null id is ignored before any database call.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        dbHelper.updateAccostTimestamp(userId);
    }

    /**
     * 替换User
     */
    public synchronized boolean replaceUser(UserInfo userInfo) {

        if (userInfo == null) {
            return false;
        }

        // Uses the basic mapper, so only its subset of columns comes from userInfo; every other
        // column of the found row is carried over unchanged into the insert.
        UserEntity entity = fillEntityBasic(userInfo, dbHelper.findOneEntityByUserId(userInfo.getUserid()));
        // Any helper result above zero counts as success.
        return dbHelper.insertEntity(entity) > 0;
    }

    /**
     * 更新账号信息某个字段的值
     */
    public synchronized boolean updateField(String userId, String remarks) {
        return dbHelper.updateRemarkName(userId, remarks);
    }

    /**
     * 从jsopString中移出某一字段的值
     */
    public synchronized boolean removeField(String userId, String feild) {
        return dbHelper.updatePictures(userId, feild);
    }

    /**
     * 保存User到数据库
     */
    public synchronized boolean saveUser(UserInfo userInfo) {

        if (userInfo == null) {
            return false;
        }

        // Same lookup-then-overlay as replaceUser but with the full mapper, so the list and JSON
        // columns are rewritten when userInfo supplies them.
        UserEntity entity = fillEntity(userInfo, dbHelper.findOneEntityByUserId(userInfo.getUserid()));

        return dbHelper.insertEntity(entity) > 0;
    }

    /**
     * 获取用户的 puid 时间戳
     */
    public long getAccostTimestamp(String userId) {
        // Defaults to 0 when there is no row or the stored value is empty.
        long accost_timestamp = 0;
        UserEntity entity = dbHelper.findOneEntityByUserId(userId);
        if (entity != null && !TextUtils.isEmpty(entity.getAccost_timestamp())) {
            // Long.parseLong throws NumberFormatException on a non-numeric stored value; a stored
            // "1500" yields 1500.
            accost_timestamp = Long.parseLong(entity.getAccost_timestamp());
        }
        return accost_timestamp;
    }

    /**
     * 删除用户信息
     *
     * @param userId 用户Id
     */
    public synchronized boolean deleteUser(String userId) {
        return dbHelper.existsByUserId(userId);
    }

    /**
     * 针对修改个性签名晒出
     */
    public synchronized boolean updateUserFields(String userId, String signtext, String signsound) {
        return dbHelper.updateSoundsignPraise(userId, signtext, signsound);
    }

    /**
     * 针对修改展示房间信息
     */
    public synchronized boolean insertUserInfo(UserInfo userInfo) {
        // Delegates wholesale, so it shares saveUser's null check and overlay behaviour.
        return saveUser(userInfo);
    }

    /**
     * 保存隐身对象列表（JSON）和隐身开关
     */
    public synchronized boolean saveUserFields(String userId, String invisibleList, String badgeInvisibleStatus) {
        // The list arrives already encoded as JSON and is stored as given, not re-serialized.
        return dbHelper.updateInvisibleStatus(userId, invisibleList, badgeInvisibleStatus);
    }

    public synchronized void saveUserFields(String userId, String isliveing, String playurl, String roomid) {
        dbHelper.updateFriendlyStatus(userId, isliveing, playurl, roomid);
    }

    /**
     * Returns null for null userInfo; otherwise fills the passed entity, or a new one when it is
     * null, and returns that same object.
     */
    public UserEntity fillEntityBasic(UserInfo userInfo, UserEntity entity) {
        if (userInfo == null) {
            return null;
        } else if (null == entity) {
            entity = new UserEntity();
        }
        entity.setUserid(userInfo.getUserid());
        // The registration time is stored in its string form.
        entity.setRegistertime(String.valueOf(userInfo.getRegistertime()));
        // Text fields here pass through StringUtils.normalize before being stored.
        entity.setAge(StringUtils.normalize(userInfo.getAge()));
        entity.setAvatar(StringUtils.normalize(userInfo.getAvatar()));
        entity.setAvatar_verify(StringUtils.normalize(userInfo.getAvatar_verify()));
        entity.setDistance(StringUtils.normalize(userInfo.getDistance()));
        entity.setFriendly(StringUtils.normalize(userInfo.getFriendly()));
        entity.setFriendly_icon_show(StringUtils.normalize(userInfo.getFriendly_icon_show()));
        entity.setFriendly_url(StringUtils.normalize(userInfo.getFriendly_url()));
        entity.setGender(StringUtils.normalize(userInfo.getGender()));
        entity.setMsglist_friendly(StringUtils.normalize(userInfo.getMsglist_friendly()));
        entity.setMsglist_redheart_show(StringUtils.normalize(userInfo.getMsglist_redheart_show()));
        entity.setNickname(StringUtils.normalize(userInfo.getNickname()));
        entity.setUsername(StringUtils.normalize(userInfo.getUsername()));
        entity.setLocation(StringUtils.normalize(userInfo.getLocation()));
        // Unlike in fillEntity, these two are always written after conversion with
        // CollectionUtils.toInt, so they replace the stored values.
        entity.setShow_tree(CollectionUtils.toInt(userInfo.getShow_tree()));
        entity.setVideo_redpoint(CollectionUtils.toInt(userInfo.getVideo_redpoint()));
        return entity;
    }

    /**
     * Returns null for null userInfo, and otherwise fills the given entity or a new one. Some
     * columns are always overwritten, while others are written only when the source has data, so
     * an overlay keeps the stored value for those.
     */
    public UserEntity fillEntity(UserInfo userInfo, UserEntity entity) {
        if (userInfo == null) {
            return null;
        } else if (null == entity) {
            entity = new UserEntity();
        }
        entity.setUserid(userInfo.getUserid());
        entity.setRegistertime(String.valueOf(userInfo.getRegistertime()));
        // Crown is converted with CollectionUtils.toLong; toUserInfo applies the same conversion
        // on the way back.
        entity.setCrown(CollectionUtils.toLong(userInfo.getCrown()));
        entity.setUsername(StringUtils.normalize(userInfo.getUsername()));
        // Nickname, like most fields below, is copied as is without normalize.
        entity.setNickname(userInfo.getNickname());
        entity.setBadge_invisible_status(userInfo.getBadge_invisible_status());
        entity.setFollowers(StringUtils.normalize(userInfo.getFollowers()));
        entity.setFollowing(StringUtils.normalize(userInfo.getFollowing()));

        // Each nobility field is copied only when non-empty, so a partial nobility object updates
        // just the fields it carries.
        if (CollectionUtils.isNotEmpty(userInfo.getNobility_info()) && null != userInfo.getNobility_info()) {
            if (!TextUtils.isEmpty(userInfo.getNobility_info().getImg_info())) {
                entity.setImg_info(userInfo.getNobility_info().getImg_info());
            }
            if (!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_level())) {
                entity.setNobility_level(userInfo.getNobility_info().getNobility_level());
            }
            if (!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_page())) {
                entity.setNobility_page(userInfo.getNobility_info().getNobility_page());
            }
            if (!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_name())) {
                entity.setNobility_name(userInfo.getNobility_info().getNobility_name());
            }
        }

        // Left untouched when the list is empty, so a stored invisible list survives an update
        // that omits it.
        if (CollectionUtils.isNotEmpty(userInfo.getInvisible_list())) {
            entity.setInvisible_list(new Gson().toJson(userInfo.getInvisible_list()));
        }

        // Unlike the other JSON columns, watch_angle is cleared to an empty string when missing,
        // so an update without it erases the stored value.
        if (CollectionUtils.isNotEmpty(userInfo.getWatch_angle())) {
            entity.setWatch_angle(new Gson().toJson(userInfo.getWatch_angle()));
        } else {
            entity.setWatch_angle("");
        }
        entity.setMsglist_friendly(StringUtils.normalize(userInfo.getMsglist_friendly()));
        entity.setMsglist_redheart_show(StringUtils.normalize(userInfo.getMsglist_redheart_show()));
        entity.setFriendly(StringUtils.normalize(userInfo.getFriendly()));
        entity.setCharminfo_url(userInfo.getCharminfo_url());
        entity.setRichinfo_url(userInfo.getRichinfo_url());
        entity.setReal_position(userInfo.getReal_position());
        entity.setAvatar(userInfo.getAvatar());
        entity.setSigntext(userInfo.getSigntext());
        // Only a non-empty nearby remark replaces the stored one.
        if (!TextUtils.isEmpty(userInfo.getRemark_nearby())) {
            entity.setRemark_nearby(StringUtils.normalize(userInfo.getRemark_nearby()));
        }
        // A remark equal to the literal "[nearby]" is never written, so the existing remark name
        // is kept; any other value, including null, overwrites it.
        if (!"[nearby]".equals(userInfo.getRemark())) {
            entity.setRemarkName(userInfo.getRemark());
        }
        entity.setAge(userInfo.getAge());
        entity.setGender(userInfo.getGender());
        entity.setSignsound(userInfo.getSignsound());
        entity.setSignsoundtime(userInfo.getSignsoundtime());
        entity.setDistance(userInfo.getDistance());
        entity.setJob(userInfo.getJob());
        entity.setGift_num(userInfo.getGift_num());
        entity.setHobby(userInfo.getHobby());
        entity.setHeight(userInfo.getHeight());
        entity.setEducation(userInfo.getEducation());
        entity.setTuhao_value(userInfo.getTuhao_value());
        entity.setAvatar_verify(userInfo.getAvatar_verify());
        entity.setSoundsign_praised(userInfo.getSoundsign_praised());
        entity.setSoundsignpraise(userInfo.getSoundsignpraise());
        entity.setIsliveing(userInfo.getIsliveing());
        entity.setPlayurl(userInfo.getPlayurl());
        entity.setRoomid(userInfo.getRoomid());
        entity.setGuildname(userInfo.getGuildname());
        entity.setTruenameverify(userInfo.getTruenameverify());
        entity.setBirthday(StringUtils.normalize(userInfo.getBirthday()));
        // These JSON columns are each written only when the source value is non-empty; otherwise
        // the stored JSON stays.
        if (CollectionUtils.isNotEmpty(userInfo.getCar())) {
            entity.setUser_livecar(new Gson().toJson(userInfo.getCar()));
        }
        if (CollectionUtils.isNotEmpty(userInfo.getFamily())) {
            entity.setFamily(new Gson().toJson(userInfo.getFamily()));
        }
        if (CollectionUtils.isNotEmpty(userInfo.getTuhao_honor())) {
            entity.setTuhao_honor(new Gson().toJson(userInfo.getTuhao_honor()));
        }
        if (CollectionUtils.isNotEmpty(userInfo.getCharm_honor())) {
            entity.setCharm_honor(new Gson().toJson(userInfo.getCharm_honor()));
        }
        if (CollectionUtils.isNotEmpty(userInfo.getZhouxing())) {
            entity.setZhouxing(new Gson().toJson(userInfo.getZhouxing()));
        }
        if (CollectionUtils.isNotEmpty(userInfo.getXingguang())) {
            entity.setXingguang(new Gson().toJson(userInfo.getXingguang()));
        }
        entity.setLocation(userInfo.getLocation());
        // Set only when CollectionUtils.isValid accepts the value, so an overlay otherwise keeps
        // the stored flag.
        if (CollectionUtils.isValid(userInfo.getShow_tree())) {
            entity.setShow_tree(userInfo.getShow_tree());
        }
        if (CollectionUtils.isValid(userInfo.getVideo_redpoint())) {
            entity.setVideo_redpoint(userInfo.getVideo_redpoint());
        }
        return entity;
    }

    /**
     * 添加字段
     */
    public synchronized boolean saveUserValue(String puid, String relation) {

        if (!com.obdario.control.util.StringUtils.isEmpty(relation)) {
            dbHelper.updateFollowing(puid, relation);
            return false;
        }
        return false;
    }

    /**
     * 添加字段
     *
     * @param userid  系统分配的uid
     * @param liveCar 字段信息
     */
    public synchronized boolean saveUserCar(String userid, LiveCar liveCar) {
        // The car is stored in its Gson JSON form; toUserInfo reads it back as a LiveCar.
        return dbHelper.updateLivecar(userid, new Gson().toJson(liveCar));
    }

    public synchronized boolean removeUserById(String userid) {
        // True is returned once this call completes; an exception from the helper propagates
        // instead.
        dbHelper.deleteByUserId(userid);
        return true;
    }

    /**
     * A null entity is logged and yields null. registertime, show_tree and video_redpoint are not
     * copied back, so a saved and reloaded profile leaves those at UserInfo defaults.
     */
    public UserInfo toUserInfo(UserEntity info) {
        if (info == null) {
            Logger.debugWithTag("UserDao", "info is null");
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(info.getUserid());
        userInfo.setCrown(CollectionUtils.toLong(info.getCrown()));
        userInfo.setUsername(StringUtils.normalize(info.getUsername()));
        userInfo.setNickname(info.getNickname());
        userInfo.setBadge_invisible_status(info.getBadge_invisible_status());

        // The cast selects the Object overload of isNotEmpty; only a non-empty value is parsed,
        // and malformed JSON makes Gson throw JsonSyntaxException.
        if (CollectionUtils.isNotEmpty((Object) info.getInvisible_list())) {
            // The TypeToken keeps the element type, so the list comes back holding Privacy objects
            // rather than generic maps.
            userInfo.setInvisible_list(new Gson().fromJson(info.getInvisible_list(), new TypeToken<ArrayList<Privacy>>() {
            }.getType()));
        }

        if (CollectionUtils.isNotEmpty((Object) info.getWatch_angle())) {
            userInfo.setWatch_angle(new Gson().fromJson(info.getWatch_angle(), new TypeToken<UserGuardInfo>() {
            }.getType()));
        }

        // A nobility object is always attached, even when all four columns are null, so a loaded
        // profile never has a null nobility info.
        MyNobilityInfo nobility_info = new MyNobilityInfo();
        nobility_info.setImg_info(info.getImg_info());
        nobility_info.setNobility_level(info.getNobility_level());
        nobility_info.setNobility_page(info.getNobility_page());
        nobility_info.setNobility_name(info.getNobility_name());
        userInfo.setNobility_info(nobility_info);

        userInfo.setCharminfo_url(info.getCharminfo_url());
        userInfo.setRichinfo_url(info.getRichinfo_url());
        userInfo.setReal_position(info.getReal_position());
        userInfo.setAvatar(info.getAvatar());
        userInfo.setSigntext(info.getSigntext());
        userInfo.setRemark(info.getRemarkName());
        userInfo.setAge(info.getAge());
        userInfo.setBirthday(info.getBirthday());
        userInfo.setGender(info.getGender());
        userInfo.setSignsound(info.getSignsound());
        userInfo.setSignsoundtime(info.getSignsoundtime());
        userInfo.setDistance(info.getDistance());
        userInfo.setJob(info.getJob());
        userInfo.setGift_num(info.getGift_num());
        userInfo.setHobby(info.getHobby());
        userInfo.setHeight(info.getHeight());
        userInfo.setEducation(info.getEducation());
        userInfo.setTuhao_value(info.getTuhao_value());
        userInfo.setAvatar_verify(info.getAvatar_verify());
        userInfo.setSoundsign_praised(info.getSoundsign_praised());
        userInfo.setSoundsignpraise(info.getSoundsignpraise());

        userInfo.setIsliveing(info.getIsliveing());
        userInfo.setPlayurl(info.getPlayurl());
        userInfo.setRoomid(info.getRoomid());
        userInfo.setGuildname(info.getGuildname());
        userInfo.setTruenameverify(info.getTruenameverify());
        userInfo.setLocation(info.getLocation());
        userInfo.setFriendly(info.getFriendly());
        userInfo.setFollowers(info.getFollowers());
        userInfo.setFollowing(info.getFollowing());
        userInfo.setMsglist_friendly(info.getMsglist_friendly());
        userInfo.setMsglist_redheart_show(info.getMsglist_redheart_show());
        userInfo.setRemark_nearby(info.getRemark_nearby());

        if (CollectionUtils.isNotEmpty((Object) info.getUser_livecar())) {
            userInfo.setCar(new Gson().fromJson(info.getUser_livecar(), LiveCar.class));
        }

        if (CollectionUtils.isNotEmpty((Object) info.getFamily())) {
            userInfo.setFamily(new Gson().fromJson(info.getFamily(), FamilyInfo.class));
        }

        // The honor, Zhouxing and Xingguang columns are checked with TextUtils.isEmpty and decoded
        // only when they hold text.
        if (!TextUtils.isEmpty(info.getTuhao_honor())) {
            userInfo.setTuhao_honor(new Gson().fromJson(info.getTuhao_honor(), UserHonor.class));
        }

        if (!TextUtils.isEmpty(info.getCharm_honor())) {
            userInfo.setCharm_honor(new Gson().fromJson(info.getCharm_honor(), UserHonor.class));
        }

        if (!TextUtils.isEmpty(info.getZhouxing())) {
            userInfo.setZhouxing(new Gson().fromJson(info.getZhouxing(), new TypeToken<ArrayList<LiveZhouxing>>() {
            }.getType()));
        }

        // isliver is copied back although neither mapper sets it, so it reflects whatever the row
        // already held.
        userInfo.setIsliver(info.getIsliver());

        if (!TextUtils.isEmpty(info.getXingguang())) {
            userInfo.setXingguang(new Gson().fromJson(info.getXingguang(), XingguanEntity.class));
        }
        return userInfo;
    }

}
