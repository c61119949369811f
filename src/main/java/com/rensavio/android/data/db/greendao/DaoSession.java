/*
 * Builds a greenDAO session over one Database that owns a DAO for each of thirty entity types and
 * hands them out through getters. The constructor works in three fixed phases. First it takes each
 * DAO class's config from the supplied map, clones it and gives the clone an identity scope of the
 * requested type. Then it builds each DAO from its clone, with this session as owner. Last it
 * registers each DAO with the base session under its entity class. All fields are final, so the
 * getters only return the instances made here, and most DAOs can be reached under two getter names
 * that return the same object.
 */
package com.rensavio.android.data.db.greendao;

import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.db.table.entity.AppCacheOldEntity;
import com.rensavio.android.data.db.table.entity.AvatarAlbumEntity;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;
import com.rensavio.android.data.db.table.entity.DataEntity;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.rensavio.android.data.db.table.entity.FriendEntity;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;
import com.rensavio.android.data.db.table.entity.MessageCountEntity;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.rensavio.android.data.db.table.entity.RechentMessageEntity;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.rensavio.android.data.db.table.entity.UserGuardEntity;
import com.rensavio.android.data.db.table.entity.UserLoginEntity;
import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity type, each built from its own copy of the given
 * config, and registers every DAO with this session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, each a clone of the map's entry that carries this session's identity
     * scope. Each is handed to the DAO of the matching name when that DAO is built.
     */
    private final DaoConfig userBehaviorDaoConfig;
    private final DaoConfig giftDownloadDaoConfig;
    private final DaoConfig newchatTopMessageDaoConfig;
    private final DaoConfig callRightDaoConfig;
    private final DaoConfig userMsgConfigDaoConfig;
    private final DaoConfig dynamicDraftDaoConfig;
    private final DaoConfig appCacheOldDaoConfig;
    private final DaoConfig accostDaoConfig;
    private final DaoConfig dynamicNoticeDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig userLoginDaoConfig;
    private final DaoConfig userGuardDaoConfig;
    private final DaoConfig adInfoDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig blackUserDaoConfig;
    private final DaoConfig messageCountDaoConfig;
    private final DaoConfig roomMessageDaoConfig;
    private final DaoConfig rechentMessageDaoConfig;
    private final DaoConfig appCacheDaoConfig;
    private final DaoConfig taskBlogDaoConfig;
    private final DaoConfig taskUpDaoConfig;
    private final DaoConfig friendDaoConfig;
    private final DaoConfig avatarAlbumDaoConfig;
    private final DaoConfig familyMemberDaoConfig;
    private final DaoConfig expressionDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig dataDaoConfig;
    private final DaoConfig friendNewDaoConfig;
    private final DaoConfig chatUserExtCacheDaoConfig;
    private final DaoConfig nearByUserDaoConfig;

    /**
     * The DAOs of this session are each created exactly once in the constructor from the matching
     * config and this session. Every getter below returns one of these stored instances and never
     * builds a new one.
     */
    private final UserBehaviorEntityDao userBehaviorDao;
    private final GiftDownloadEntityDao giftDownloadDao;
    private final NewchatTopMessageEntityDao newchatTopMessageDao;
    private final CallRightEntityDao callRightDao;
    private final UserMsgConfigEntityDao userMsgConfigDao;
    private final DynamicDraftEntityDao dynamicDraftDao;
    private final AppCacheOldEntityDao appCacheOldDao;
    private final AccostEntityDao accostDao;
    private final DynamicNoticeEntityDao dynamicNoticeDao;
    private final DownloadEntityDao downloadDao;
    private final UserLoginEntityDao userLoginDao;
    private final UserGuardEntityDao userGuardDao;
    private final AdInfoEntityDao adInfoDao;
    private final UserEntityDao userDao;
    private final BlackUserEntityDao blackUserDao;
    private final MessageCountEntityDao messageCountDao;
    private final RoomMessageEntityDao roomMessageDao;
    private final RechentMessageEntityDao rechentMessageDao;
    private final AppCacheEntityDao appCacheDao;
    private final TaskBlogEntityDao taskBlogDao;
    private final TaskUpEntityDao taskUpDao;
    private final FriendEntityDao friendDao;
    private final AvatarAlbumEntityDao avatarAlbumDao;
    private final FamilyMemberEntityDao familyMemberDao;
    private final ExpressionEntityDao expressionDao;
    private final ChatMessageEntityDao chatMessageDao;
    private final DataEntityDao dataDao;
    private final FriendNewEntityDao friendNewDao;
    private final ChatUserExtCacheEntityDao chatUserExtCacheDao;
    private final NearByUserEntityDao nearByUserDao;

    /**
     * db goes to the base session. type picks the identity scope kind applied to every config, so
     * all DAOs of one session follow the same caching policy. map must hold an entry for each of
     * the thirty DAO classes read below, keyed by DAO class. If a key is missing, map.get returns
     * null and the clone call throws NullPointerException, so construction fails and no session
     * comes out of it. The map's configs are only read and cloned here, so one map can seed
     * several sessions.
     */
    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                    map) {
        // Java requires super(db) before any other statement. It also sets up the base session
        // that the registerDao calls at the end of this constructor fill in.
        super(db);

        // Cloning before initIdentityScope puts the scope on a copy owned by this session. Calling
        // it on the map's entry itself would change the config for every other holder of that map.
        // The same clone-then-init pair repeats for each of the thirty DAO classes.
        userBehaviorDaoConfig = map.get(UserBehaviorEntityDao.class).clone();
        // In greenDAO, IdentityScopeType.None leaves the config without an identity scope. Session
        // gives it a cache, so an entity loaded twice by key through this DAO comes back as the
        // same object.
        userBehaviorDaoConfig.initIdentityScope(type);

        giftDownloadDaoConfig = map.get(GiftDownloadEntityDao.class).clone();
        giftDownloadDaoConfig.initIdentityScope(type);

        newchatTopMessageDaoConfig = map.get(NewchatTopMessageEntityDao.class).clone();
        newchatTopMessageDaoConfig.initIdentityScope(type);

        callRightDaoConfig = map.get(CallRightEntityDao.class).clone();
        callRightDaoConfig.initIdentityScope(type);

        userMsgConfigDaoConfig = map.get(UserMsgConfigEntityDao.class).clone();
        userMsgConfigDaoConfig.initIdentityScope(type);

        dynamicDraftDaoConfig = map.get(DynamicDraftEntityDao.class).clone();
        dynamicDraftDaoConfig.initIdentityScope(type);

        appCacheOldDaoConfig = map.get(AppCacheOldEntityDao.class).clone();
        appCacheOldDaoConfig.initIdentityScope(type);

        accostDaoConfig = map.get(AccostEntityDao.class).clone();
        accostDaoConfig.initIdentityScope(type);

        dynamicNoticeDaoConfig = map.get(DynamicNoticeEntityDao.class).clone();
        dynamicNoticeDaoConfig.initIdentityScope(type);

        downloadDaoConfig = map.get(DownloadEntityDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        userLoginDaoConfig = map.get(UserLoginEntityDao.class).clone();
        userLoginDaoConfig.initIdentityScope(type);

        userGuardDaoConfig = map.get(UserGuardEntityDao.class).clone();
        userGuardDaoConfig.initIdentityScope(type);

        adInfoDaoConfig = map.get(AdInfoEntityDao.class).clone();
        adInfoDaoConfig.initIdentityScope(type);

        userDaoConfig = map.get(UserEntityDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        blackUserDaoConfig = map.get(BlackUserEntityDao.class).clone();
        blackUserDaoConfig.initIdentityScope(type);

        messageCountDaoConfig = map.get(MessageCountEntityDao.class).clone();
        messageCountDaoConfig.initIdentityScope(type);

        roomMessageDaoConfig = map.get(RoomMessageEntityDao.class).clone();
        roomMessageDaoConfig.initIdentityScope(type);

        rechentMessageDaoConfig = map.get(RechentMessageEntityDao.class).clone();
        rechentMessageDaoConfig.initIdentityScope(type);

        appCacheDaoConfig = map.get(AppCacheEntityDao.class).clone();
        appCacheDaoConfig.initIdentityScope(type);

        taskBlogDaoConfig = map.get(TaskBlogEntityDao.class).clone();
        taskBlogDaoConfig.initIdentityScope(type);

        taskUpDaoConfig = map.get(TaskUpEntityDao.class).clone();
        taskUpDaoConfig.initIdentityScope(type);

        friendDaoConfig = map.get(FriendEntityDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        avatarAlbumDaoConfig = map.get(AvatarAlbumEntityDao.class).clone();
        avatarAlbumDaoConfig.initIdentityScope(type);

        familyMemberDaoConfig = map.get(FamilyMemberEntityDao.class).clone();
        familyMemberDaoConfig.initIdentityScope(type);

        expressionDaoConfig = map.get(ExpressionEntityDao.class).clone();
        expressionDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = map.get(ChatMessageEntityDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        dataDaoConfig = map.get(DataEntityDao.class).clone();
        dataDaoConfig.initIdentityScope(type);

        friendNewDaoConfig = map.get(FriendNewEntityDao.class).clone();
        friendNewDaoConfig.initIdentityScope(type);

        chatUserExtCacheDaoConfig = map.get(ChatUserExtCacheEntityDao.class).clone();
        chatUserExtCacheDaoConfig.initIdentityScope(type);

        nearByUserDaoConfig = map.get(NearByUserEntityDao.class).clone();
        // This is the last config prepared. Every config must exist before the DAO constructors
        // below run, since each of them takes its config as an argument.
        nearByUserDaoConfig.initIdentityScope(type);

        // Each DAO is built from its cloned config and this session. This block has to follow the
        // config block, because the configs must already hold their identity scopes. It also has
        // to precede registration, which needs the DAO instances.
        userBehaviorDao = new UserBehaviorEntityDao(userBehaviorDaoConfig, this);
        giftDownloadDao = new GiftDownloadEntityDao(giftDownloadDaoConfig, this);
        newchatTopMessageDao = new NewchatTopMessageEntityDao(newchatTopMessageDaoConfig, this);
        callRightDao = new CallRightEntityDao(callRightDaoConfig, this);
        userMsgConfigDao = new UserMsgConfigEntityDao(userMsgConfigDaoConfig, this);
        dynamicDraftDao = new DynamicDraftEntityDao(dynamicDraftDaoConfig, this);
        appCacheOldDao = new AppCacheOldEntityDao(appCacheOldDaoConfig, this);
        accostDao = new AccostEntityDao(accostDaoConfig, this);
        dynamicNoticeDao = new DynamicNoticeEntityDao(dynamicNoticeDaoConfig, this);
        downloadDao = new DownloadEntityDao(downloadDaoConfig, this);
        userLoginDao = new UserLoginEntityDao(userLoginDaoConfig, this);
        userGuardDao = new UserGuardEntityDao(userGuardDaoConfig, this);
        adInfoDao = new AdInfoEntityDao(adInfoDaoConfig, this);
        userDao = new UserEntityDao(userDaoConfig, this);
        blackUserDao = new BlackUserEntityDao(blackUserDaoConfig, this);
        messageCountDao = new MessageCountEntityDao(messageCountDaoConfig, this);
        roomMessageDao = new RoomMessageEntityDao(roomMessageDaoConfig, this);
        rechentMessageDao = new RechentMessageEntityDao(rechentMessageDaoConfig, this);
        appCacheDao = new AppCacheEntityDao(appCacheDaoConfig, this);
        taskBlogDao = new TaskBlogEntityDao(taskBlogDaoConfig, this);
        taskUpDao = new TaskUpEntityDao(taskUpDaoConfig, this);
        friendDao = new FriendEntityDao(friendDaoConfig, this);
        avatarAlbumDao = new AvatarAlbumEntityDao(avatarAlbumDaoConfig, this);
        familyMemberDao = new FamilyMemberEntityDao(familyMemberDaoConfig, this);
        expressionDao = new ExpressionEntityDao(expressionDaoConfig, this);
        chatMessageDao = new ChatMessageEntityDao(chatMessageDaoConfig, this);
        dataDao = new DataEntityDao(dataDaoConfig, this);
        friendNewDao = new FriendNewEntityDao(friendNewDaoConfig, this);
        chatUserExtCacheDao = new ChatUserExtCacheEntityDao(chatUserExtCacheDaoConfig, this);
        nearByUserDao = new NearByUserEntityDao(nearByUserDaoConfig, this);

        // registerDao maps each entity class to its DAO in the base session. That lets class-based
        // session calls such as insert, update or delete on an entity object find the right DAO
        // from the object's class. Each entity class appears exactly once in this list.
        registerDao(UserBehaviorEntity.class, userBehaviorDao);
        registerDao(GiftDownloadEntity.class, giftDownloadDao);
        registerDao(NewchatTopMessageEntity.class, newchatTopMessageDao);
        registerDao(CallRightEntity.class, callRightDao);
        registerDao(UserMsgConfigEntity.class, userMsgConfigDao);
        registerDao(DynamicDraftEntity.class, dynamicDraftDao);
        registerDao(AppCacheOldEntity.class, appCacheOldDao);
        registerDao(AccostEntity.class, accostDao);
        registerDao(DynamicNoticeEntity.class, dynamicNoticeDao);
        registerDao(DownloadEntity.class, downloadDao);
        registerDao(UserLoginEntity.class, userLoginDao);
        registerDao(UserGuardEntity.class, userGuardDao);
        registerDao(AdInfoEntity.class, adInfoDao);
        registerDao(UserEntity.class, userDao);
        registerDao(BlackUserEntity.class, blackUserDao);
        registerDao(MessageCountEntity.class, messageCountDao);
        registerDao(RoomMessageEntity.class, roomMessageDao);
        registerDao(RechentMessageEntity.class, rechentMessageDao);
        registerDao(AppCacheEntity.class, appCacheDao);
        registerDao(TaskBlogEntity.class, taskBlogDao);
        registerDao(TaskUpEntity.class, taskUpDao);
        registerDao(FriendEntity.class, friendDao);
        registerDao(AvatarAlbumEntity.class, avatarAlbumDao);
        registerDao(FamilyMemberEntity.class, familyMemberDao);
        registerDao(ExpressionEntity.class, expressionDao);
        registerDao(ChatMessageEntity.class, chatMessageDao);
        registerDao(DataEntity.class, dataDao);
        registerDao(FriendNewEntity.class, friendNewDao);
        registerDao(ChatUserExtCacheEntity.class, chatUserExtCacheDao);
        // After this last call all thirty DAOs are registered. appCacheOldDao and dataDao are
        // returned by no getter in this class, so this class-based lookup is their only way out of
        // the session.
        registerDao(NearByUserEntity.class, nearByUserDao);
    }

    /**
     * Each getter in this group returns a final field assigned in the constructor. Repeated calls
     * give the same DAO, and the result is never null once construction has succeeded.
     */
    public UserLoginEntityDao getUserLoginDao() {
        return userLoginDao;
    }

    /**
     * userMsgConfigDao is returned only here. None of the Entity-suffixed getters below returns
     * it.
     */
    public UserMsgConfigEntityDao getUserMsgConfigDao() {
        return userMsgConfigDao;
    }

    public AccostEntityDao getAccostDao() {
        return accostDao;
    }

    public AdInfoEntityDao getAdInfoDao() {
        return adInfoDao;
    }

    public AppCacheEntityDao getAppCacheDao() {
        return appCacheDao;
    }

    public AvatarAlbumEntityDao getAvatarAlbumDao() {
        return avatarAlbumDao;
    }

    public BlackUserEntityDao getBlackUserDao() {
        return blackUserDao;
    }

    public CallRightEntityDao getCallRightDao() {
        return callRightDao;
    }

    /**
     * This returns the same chatMessageDao object as getChatMessageEntityDao. Both names therefore
     * share one identity scope for chat message entities.
     */
    public ChatMessageEntityDao getChatMessageDao() {
        return chatMessageDao;
    }

    public ChatUserExtCacheEntityDao getChatUserExtCacheDao() {
        return chatUserExtCacheDao;
    }

    public DownloadEntityDao getDownloadDao() {
        return downloadDao;
    }

    public DynamicDraftEntityDao getDynamicDraftDao() {
        return dynamicDraftDao;
    }

    public DynamicNoticeEntityDao getDynamicNoticeDao() {
        return dynamicNoticeDao;
    }

    public ExpressionEntityDao getExpressionDao() {
        return expressionDao;
    }

    public FamilyMemberEntityDao getFamilyMemberDao() {
        return familyMemberDao;
    }

    public FriendEntityDao getFriendDao() {
        return friendDao;
    }

    public FriendNewEntityDao getFriendNewDao() {
        return friendNewDao;
    }

    public GiftDownloadEntityDao getGiftDownloadDao() {
        return giftDownloadDao;
    }

    public MessageCountEntityDao getMessageCountDao() {
        return messageCountDao;
    }

    /**
     * This returns the same nearByUserDao as getNearByUserEntityDao, so entities cached through
     * one name are seen through the other.
     */
    public NearByUserEntityDao getNearByUserDao() {
        return nearByUserDao;
    }

    public NewchatTopMessageEntityDao getNewchatTopMessageDao() {
        return newchatTopMessageDao;
    }

    public RechentMessageEntityDao getRechentMessageDao() {
        return rechentMessageDao;
    }

    public RoomMessageEntityDao getRoomMessageDao() {
        return roomMessageDao;
    }

    public TaskBlogEntityDao getTaskBlogDao() {
        return taskBlogDao;
    }

    public TaskUpEntityDao getTaskUpDao() {
        return taskUpDao;
    }

    public UserBehaviorEntityDao getUserBehaviorDao() {
        return userBehaviorDao;
    }

    /**
     * This is the only getter that returns userDao. The Entity-suffixed group has no counterpart
     * for it.
     */
    public UserEntityDao getUserDao() {
        return userDao;
    }

    public UserGuardEntityDao getUserGuardDao() {
        return userGuardDao;
    }

    /* The daos in com.rensavio.android.data.db.dao ask for the entity DAOs by these names. */

    public AccostEntityDao getAccostEntityDao() {
        // This is the same instance as getAccostDao, so work done through either name shares one
        // DAO and one identity scope. The remaining getters in this group likewise mirror the
        // shorter names above.
        return accostDao;
    }

    public AdInfoEntityDao getAdInfoEntityDao() {
        return adInfoDao;
    }

    public AppCacheEntityDao getAppCacheEntityDao() {
        return appCacheDao;
    }

    public AvatarAlbumEntityDao getAvatarAlbumEntityDao() {
        return avatarAlbumDao;
    }

    public BlackUserEntityDao getBlackUserEntityDao() {
        return blackUserDao;
    }

    public CallRightEntityDao getCallRightEntityDao() {
        return callRightDao;
    }

    /**
     * This is the same chatMessageDao returned by getChatMessageDao. Code written against either
     * naming scheme reads and writes through one DAO.
     */
    public ChatMessageEntityDao getChatMessageEntityDao() {
        return chatMessageDao;
    }

    public ChatUserExtCacheEntityDao getChatUserExtCacheEntityDao() {
        return chatUserExtCacheDao;
    }

    public DownloadEntityDao getDownloadEntityDao() {
        return downloadDao;
    }

    public DynamicDraftEntityDao getDynamicDraftEntityDao() {
        return dynamicDraftDao;
    }

    public DynamicNoticeEntityDao getDynamicNoticeEntityDao() {
        return dynamicNoticeDao;
    }

    public ExpressionEntityDao getExpressionEntityDao() {
        return expressionDao;
    }

    public FamilyMemberEntityDao getFamilyMemberEntityDao() {
        return familyMemberDao;
    }

    public FriendEntityDao getFriendEntityDao() {
        return friendDao;
    }

    public FriendNewEntityDao getFriendNewEntityDao() {
        return friendNewDao;
    }

    public GiftDownloadEntityDao getGiftDownloadEntityDao() {
        return giftDownloadDao;
    }

    public MessageCountEntityDao getMessageCountEntityDao() {
        return messageCountDao;
    }

    public NearByUserEntityDao getNearByUserEntityDao() {
        return nearByUserDao;
    }

    public NewchatTopMessageEntityDao getNewchatTopMessageEntityDao() {
        return newchatTopMessageDao;
    }

    /**
     * This returns rechentMessageDao, the same object as getRechentMessageDao. The spelling here
     * matches the field and entity class names, so a getter under any other spelling would not
     * compile against this class.
     */
    public RechentMessageEntityDao getRechentMessageEntityDao() {
        return rechentMessageDao;
    }

    public RoomMessageEntityDao getRoomMessageEntityDao() {
        return roomMessageDao;
    }

    public TaskBlogEntityDao getTaskBlogEntityDao() {
        return taskBlogDao;
    }

    public TaskUpEntityDao getTaskUpEntityDao() {
        return taskUpDao;
    }

    public UserBehaviorEntityDao getUserBehaviorEntityDao() {
        return userBehaviorDao;
    }

    public UserGuardEntityDao getUserGuardEntityDao() {
        return userGuardDao;
    }

    /**
     * This returns the same userLoginDao as getUserLoginDao. It is listed last here, but the order
     * of the getters has no effect on behavior.
     */
    public UserLoginEntityDao getUserLoginEntityDao() {
        return userLoginDao;
    }

}
