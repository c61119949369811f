/*
 * Builds the app's local SQLite schema and the registry that data-access sessions are made from.
 * When a database file is opened for the first time through SchemaOpenHelper, onCreate creates
 * thirty tables, some through a DAO's static createTable and the rest through literal CREATE TABLE
 * statements, and adds secondary indexes on lookup columns. An EntityDaoMaster wrapped around an
 * open Database registers thirty DAO classes. Each newSession call hands that shared database
 * handle and the registration map to a fresh DaoSession, so the helper must have created the
 * tables before a session queries them.
 */
package com.rensavio.android.data.db.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 92): knows all DAOs.
 */
public class EntityDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version, which SQLite stores in the file; onCreate
     * runs only for a file that has no version yet, and a file holding a lower number goes down
     * the helper's upgrade path instead.
     */
    public static final int SCHEMA_VERSION = 92;

    /**
     * Fixes the version of every helper built from it to SCHEMA_VERSION, so callers supply only a
     * context and the database file name.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Runs once, when the file has no schema yet. Every createTable call here passes false, so
         * a table that already exists makes its statement throw rather than being skipped.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            UserBehaviorEntityDao.createTable(db, false);
            GiftDownloadEntityDao.createTable(db, false);
            NewchatTopMessageEntityDao.createTable(db, false);
            // userid may be NULL, but right and ifFlicked are INTEGER NOT NULL with no default, so
            // SQLite rejects any insert that does not supply both numbers.
            String callRightSql = "CREATE TABLE " + "\"call_right\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"userid\" TEXT," +
                    "\"right\" INTEGER NOT NULL ," + "\"ifFlicked\" INTEGER NOT NULL );";
            // db must really be a StandardDatabase; any other Database implementation makes this
            // cast throw ClassCastException, and creation stops before the remaining tables.
            StandardDatabase database = (StandardDatabase) db;
            database.execSQL(callRightSql);
            UserMsgConfigEntityDao.createTable(db, false);
            DynamicDraftEntityDao.createTable(db, false);
            AppCacheOldEntityDao.createTable(db, false);
            AccostEntityDao.createTable(db, false);
            DynamicNoticeEntityDao.createTable(db, false);
            DownloadEntityDao.createTable(db, false);
            // Every column except the key is nullable TEXT, so a row may be stored with only some
            // of its fields set.
            database.execSQL("CREATE TABLE " + "\"tab_user_login\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"loginUserName\" TEXT," +
                    "\"userCountry\" TEXT," + "\"userPassword\" TEXT," +
                    "\"token\" TEXT," + "\"userid\" TEXT," + "\"isblank\" TEXT," + "\"gender\" TEXT," +
                    "\"avatar\" TEXT," + "\"userloginTime\" TEXT);");
            UserGuardEntityDao.createTable(db, false);
            AdInfoEntityDao.createTable(db, false);
            // All columns are nullable TEXT except the key and from_type, which is INTEGER NOT
            // NULL, so an insert that omits from_type fails. Numeric-looking fields such as age or
            // followers are still stored and compared as text.
            database.execSQL("CREATE TABLE " + "\"tab_user_detial\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"userid\" TEXT," +
                    "\"username\" TEXT," + "\"mobile\" TEXT," + "\"avatar\" TEXT," + "\"avatar_large\" TEXT," +
                    "\"nickname\" TEXT," + "\"remarkName\" TEXT," + "\"birthday\" TEXT," + "\"age\" TEXT," +
                    "\"isliveing\" TEXT," + "\"playurl\" TEXT," + "\"roomid\" TEXT," + "\"guildname\" TEXT," +
                    "\"truenameverify\" TEXT," + "\"gender\" TEXT," + "\"signsound\" TEXT," + "\"signtext\" TEXT," +
                    "\"signsoundstatus\" TEXT," + "\"charm\" TEXT," + "\"followers\" TEXT," + "\"following\" TEXT," +
                    "\"pictrues\" TEXT," + "\"distance\" TEXT," + "\"job\" TEXT," + "\"hobby\" TEXT," +
                    "\"gift_num\" TEXT," + "\"tuhao_value\" TEXT," + "\"tuhao_honor\" TEXT," +
                    "\"charm_honor\" TEXT," +
                    "\"receive_pictrue\" TEXT," + "\"avatar_verify\" TEXT," + "\"user_livecar\" TEXT," +
                    "\"family\" TEXT," +
                    "\"height\" TEXT," + "\"education\" TEXT," + "\"zhouxing\" TEXT," + "\"isliver\" TEXT," +
                    "\"xingguang\" TEXT," + "\"charminfo_url\" TEXT," + "\"richinfo_url\" TEXT," +
                    "\"real_position\" TEXT," +
                    "\"nobility_name\" TEXT," + "\"img_info\" TEXT," + "\"nobility_level\" TEXT," +
                    "\"nobility_page\" TEXT," +
                    "\"message_tips_content\" TEXT," + "\"message_tips_image\" TEXT," +
                    "\"message_tips_tag\" TEXT," + "\"badge_invisible_status\" TEXT," +
                    "\"invisible_list\" TEXT," + "\"watch_angle\" TEXT," + "\"friendly_icon_show\" TEXT," +
                    "\"friendly_url\" TEXT," +
                    "\"friendly\" TEXT," + "\"msglist_redheart_show\" TEXT," +
                    "\"msglist_friendly\" TEXT," + "\"soundsign_praised\" TEXT," +
                    "\"soundsignpraise\" TEXT," + "\"signsound_verify\" TEXT," +
                    "\"duration_verify\" TEXT," + "\"remark_nearby\" TEXT," +
                    "\"accost_timestamp\" TEXT," + "\"from_type\" INTEGER NOT NULL ," +
                    "\"signsoundtime\" TEXT," + "\"crown\" TEXT," +
                    "\"location\" TEXT," + "\"registertime\" TEXT," + "\"show_tree\" TEXT," +
                    "\"video_redpoint\" TEXT);");
            // Created after its table because CREATE INDEX fails on a table that does not exist
            // yet. The index speeds lookups by userid but does not make it unique, so several rows
            // may share one userid.
            database.execSQL("CREATE INDEX " + "IDX_tab_user_detial_userid ON \"tab_user_detial\"" +
                    " (\"userid\" ASC);");
            // Key plus two nullable TEXT columns; datetime is text, so ordering by it compares
            // strings character by character.
            database.execSQL("CREATE TABLE " + "\"tab_user_black\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"userid\" TEXT," + "\"datetime\" TEXT);");
            MessageCountEntityDao.createTable(db, false);
            RoomMessageEntityDao.createTable(db, false);
            // top, weight, newNum, state, commType, flag and fileLength are INTEGER NOT NULL and
            // must be supplied on insert. createTime is TEXT in this table, whereas tab_message
            // stores createTime as an integer.
            database.execSQL("CREATE TABLE " + "\"tab_recent_message\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"msgID\" TEXT," +
                    "\"roomID\" TEXT," + "\"isatme\" TEXT," +
                    "\"top\" INTEGER NOT NULL ," + "\"weight\" INTEGER NOT NULL ," +
                    "\"showName\" TEXT," + "\"gender\" TEXT," +
                    "\"newNum\" INTEGER NOT NULL ," + "\"message\" TEXT," +
                    "\"state\" INTEGER NOT NULL ," + "\"distance\" TEXT," +
                    "\"commType\" INTEGER NOT NULL ," + "\"createTime\" TEXT," + "\"userid\" TEXT," +
                    "\"msgSendType\" TEXT," +
                    "\"localFileName\" TEXT," + "\"accostText\" TEXT," + "\"giftCancled\" TEXT," +
                    "\"fromUserid\" TEXT," +
                    "\"flag\" INTEGER NOT NULL ," + "\"userExt\" TEXT," +
                    "\"fileLength\" INTEGER NOT NULL ," + "\"mwStatus\" TEXT," +
                    "\"saccost_girl_replay\" TEXT," + "\"saccost_boy_replay\" TEXT," +
                    "\"system_accost_tag\" TEXT);");
            // Two separate single-column indexes, on msgID and on fromUserid; neither is unique,
            // so duplicate msgID values are accepted.
            database.execSQL("CREATE INDEX " +
                    "IDX_tab_recent_message_msgID ON \"tab_recent_message\"" + " (\"msgID\" ASC);");
            database.execSQL("CREATE INDEX " +
                    "IDX_tab_recent_message_fromUserid ON \"tab_recent_message\"" +
                    " (\"fromUserid\" ASC);");
            AppCacheEntityDao.createTable(db, false);
            TaskBlogEntityDao.createTable(db, false);
            TaskUpEntityDao.createTable(db, false);
            // Key plus six nullable TEXT columns, so a row may hold any subset of them.
            database.execSQL("CREATE TABLE " + "\"tab_user_friend\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"userid\" TEXT," + "\"follow\" TEXT," +
                    "\"fromdate\" TEXT," + "\"todate\" TEXT," + "\"blog_general\" TEXT," +
                    "\"blog_list\" TEXT);");
            AvatarAlbumEntityDao.createTable(db, false);
            FamilyMemberEntityDao.createTable(db, false);
            ExpressionEntityDao.createTable(db, false);
            // Nine columns, including createTime, retractTime, ACK, ackTime and gameState, are
            // INTEGER NOT NULL, so every insert into this table must supply all nine.
            database.execSQL("CREATE TABLE " + "\"tab_message\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"msgID\" TEXT," +
                    "\"roomID\" TEXT," + "\"isatme\" TEXT," +
                    "\"showName\" TEXT," + "\"state\" INTEGER NOT NULL ," +
                    "\"commType\" INTEGER NOT NULL ," + "\"body\" TEXT," +
                    "\"createTime\" INTEGER NOT NULL ," + "\"retractTime\" INTEGER NOT NULL ," +
                    "\"msgSendType\" TEXT," + "\"localFileName\" TEXT," +
                    "\"fileLength\" INTEGER NOT NULL ," + "\"userExt\" TEXT," + "\"accostText\" TEXT," +
                    "\"giftCancled\" TEXT," +
                    "\"flowerNumber\" INTEGER NOT NULL ," + "\"fromUserid\" TEXT," +
                    "\"toUserid\" TEXT," + "\"ACK\" INTEGER NOT NULL ," +
                    "\"ackTime\" INTEGER NOT NULL ," + "\"gameState\" INTEGER NOT NULL );");
            // Three independent non-unique indexes follow, on msgID, fromUserid and toUserid, so
            // lookups by sender or receiver avoid a full scan.
            database.execSQL("CREATE INDEX " +
                    "IDX_tab_message_msgID ON \"tab_message\"" + " (\"msgID\" ASC);");
            database.execSQL("CREATE INDEX " +
                    "IDX_tab_message_fromUserid ON \"tab_message\"" + " (\"fromUserid\" ASC);");
            database.execSQL("CREATE INDEX " +
                    "IDX_tab_message_toUserid ON \"tab_message\"" + " (\"toUserid\" ASC);");
            // Holds only the auto-increment key; an insert here just allocates a new row id.
            database.execSQL("CREATE TABLE " + "\"DATA_ENTITY\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
            FriendNewEntityDao.createTable(db, false);
            ChatUserExtCacheEntityDao.createTable(db, false);
            // Key plus two nullable TEXT columns; this is the last table, so an exception in any
            // earlier statement means this one is never created.
            database.execSQL("CREATE TABLE " + "\"tab_nearlist\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"userid\" TEXT," +
                    "\"tag\" TEXT);");
        }
    }

    /**
     * Each registerDaoClass call builds one DaoConfig from the DAO's table and property metadata
     * and stores it in the inherited daoConfigMap; a session created later can reach only the DAOs
     * registered here.
     */
    public EntityDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserBehaviorEntityDao.class);
        registerDaoClass(GiftDownloadEntityDao.class);
        registerDaoClass(NewchatTopMessageEntityDao.class);
        registerDaoClass(CallRightEntityDao.class);
        registerDaoClass(UserMsgConfigEntityDao.class);
        registerDaoClass(DynamicDraftEntityDao.class);
        registerDaoClass(AppCacheOldEntityDao.class);
        registerDaoClass(AccostEntityDao.class);
        registerDaoClass(DynamicNoticeEntityDao.class);
        registerDaoClass(DownloadEntityDao.class);
        registerDaoClass(UserLoginEntityDao.class);
        registerDaoClass(UserGuardEntityDao.class);
        registerDaoClass(AdInfoEntityDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(BlackUserEntityDao.class);
        registerDaoClass(MessageCountEntityDao.class);
        registerDaoClass(RoomMessageEntityDao.class);
        registerDaoClass(RechentMessageEntityDao.class);
        registerDaoClass(AppCacheEntityDao.class);
        registerDaoClass(TaskBlogEntityDao.class);
        registerDaoClass(TaskUpEntityDao.class);
        registerDaoClass(FriendEntityDao.class);
        registerDaoClass(AvatarAlbumEntityDao.class);
        registerDaoClass(FamilyMemberEntityDao.class);
        registerDaoClass(ExpressionEntityDao.class);
        registerDaoClass(ChatMessageEntityDao.class);
        registerDaoClass(DataEntityDao.class);
        registerDaoClass(FriendNewEntityDao.class);
        registerDaoClass(ChatUserExtCacheEntityDao.class);
        registerDaoClass(NearByUserEntityDao.class);
    }

    /**
     * Each call makes an independent DaoSession that shares this master's Database handle and
     * configuration map. The identity scope type decides whether entities loaded in that session
     * are cached by key; IdentityScopeType.None disables that cache.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Uses Session scope, so within the returned session, loading the same key twice returns the
     * same object while it is still held in the scope.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }


    /**
     * Adds nothing to SchemaOpenHelper beyond being instantiable; for example, new
     * DefaultOpenHelper(context, name).getWritableDb() yields the Database the EntityDaoMaster
     * constructor takes.
     */
    public static class DefaultOpenHelper extends SchemaOpenHelper {
        public DefaultOpenHelper(Context context, String name) {
            super(context, name);
        }

    }
}
