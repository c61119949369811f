/*
 * Creates and migrates a per-user SQLite database file with tables for messages, recent
 * conversations, cached user profiles, contact lists, upload and download tasks, and ad records.
 * getInstance hands out one SQLiteOpenHelper per user id from a static map. When that helper first
 * opens its file, the framework calls onCreate if the file is missing, or onUpgrade if the file's
 * stored version is below 92. onCreate builds the tables directly. onUpgrade walks numbered steps
 * upward, each guarded by an oldVersion test, so a file at any older version receives every later
 * step in order. Both paths end with the same two CollectionUtils schema calls.
 */
package com.obdario.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.text.CommonUtils;

import app.util.CollectionUtils;

import com.rensavio.android.sdk.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户相关的数据库数据表帮助类
 */
@Deprecated
public class UserDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Cache of helpers keyed by user id. Nothing in this class removes entries, so each helper
     * lives as long as the class is loaded. The map is a plain HashMap and is only touched inside
     * the synchronized getInstance.
     */
    private static Map<String,UserDatabaseHelper> instances = new HashMap();

    /**
     * The file name is built by CommonUtils.concatStrings from the id and "_users.db", so each id
     * gets its own file. The fixed version 92 is what the framework compares against the file's
     * stored version to choose onCreate or onUpgrade. SQLiteOpenHelper does not open the file in
     * its constructor; that happens on the first getWritableDatabase or getReadableDatabase call.
     */
    private UserDatabaseHelper(Context context, String mobile) {
        // 用户的消息数据，按照会员来进行存储
        super(context, CommonUtils.concatStrings(mobile,"_users.db"), null, 92);
    }

    /**
     * Synchronized on the class, so two threads asking for the same id at once still get a single
     * helper and a single file handle. Only the Context from the first call for an id is kept;
     * later calls with another Context get the cached helper unchanged. Example: getInstance(ctx,
     * "a") twice returns the same object, while getInstance(ctx, "b") creates a second helper over
     * a separate file.
     */
    public static synchronized UserDatabaseHelper getInstance(Context context, String UserId){
        // Both reporting calls run on every request, including ones served from the cache.
        Logger.debugBusinessReport("UserDBHelper", "数据库", "UserDBHelper getInstant ", false);
        CollectionUtils.logAccess("UserDBHelper 访问");
        // Only non-null helpers are ever stored, so a null lookup means the id has not been seen
        // yet.
        if(instances.get(UserId) == null){
            UserDatabaseHelper userDatabaseHelper = new UserDatabaseHelper(context,UserId);
            instances.put(UserId, userDatabaseHelper);
        }
        // Reads the entry back from the map, which returns the helper just stored or the one
        // cached earlier.
        return instances.get(UserId);
    }

    /**
     * Runs only when the file does not exist yet, so none of the ALTER steps in onUpgrade apply
     * here. Statements are grouped into several CommonUtils.execSqlAll batches plus direct execSQL
     * calls, and their order matters: each CREATE INDEX follows the CREATE TABLE it refers to. The
     * leading DROP of tab_message finds nothing on a new file, and the CREATE after it builds the
     * table with the columns onUpgrade adds over many steps, such as roomID, isatme, accostText,
     * giftCancled, userExt and retractTime.
     */
    @Override
    public void onCreate(SQLiteDatabase db) throws SQLException {
        // 消息存储
        CommonUtils.execSqlAll(db, "drop table if exists tab_message;",
                "CREATE TABLE IF NOT EXISTS tab_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msgID text," + "roomID text," + "isatme text DEFAULT '0'," + "showName text," + "state INTEGER," + "commType INTEGER," + "body text,"
                + "distance text," + "createTime text," + "retractTime BIGINT(14)," + "msgSendType text," + "localFileName text," + "fileLength INTEGER,"
                + "fromUserid text," + "toUserid text,"+ "userExt text,"
                + "ack INTEGER,giftCancled text DEFAULT '0'," + "accostText text," + "flowerNumber INTEGER DEFAULT 0," + "ackTime text" +");",
                "CREATE INDEX fromUserid ON tab_message (fromUserid)",
                "CREATE INDEX toUserid ON tab_message (toUserid)");
        // The msgID index finishes the tab_message indexes begun in the previous batch. Columns
        // written with only a name and no type, such as message_tips_content, get no type affinity
        // in SQLite and keep values in the form they are bound. The userid index on
        // tab_user_detial is the same one upgrade step 68 adds to older files.
        CommonUtils.execSqlAll(db, "CREATE INDEX msgID ON tab_message (msgID)",
                //最近消息
                "CREATE TABLE IF NOT EXISTS tab_recent_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "msgID text," + "roomID text," + "isatme text DEFAULT '0'," + "weight INTEGER," + "top INTEGER default 0," + "showName text,"
                        + "gender text," + "newNum INTEGER," + "message text," + "commType INTEGER," + "state INTEGER,"
                        + "distance text," + "createTime text," + "userid text," + "fromUserid text,"+ "giftCancled text DEFAULT '0'," + "accostText text,"
                        + "msgSendType text," + "localFileName text," + "flag INTEGER default 0"
                        +");",
                // 临时用户数据
                "CREATE TABLE IF NOT EXISTS tab_user_detial (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "userid text,"
                        + "username text,"
                        + "mobile text,"
                        + "avatar text,"
                        + "avatar_large text,"
                        + "nickname text,remarkName text,"
                        + "birthday text,"
                        + "age text,"
                        + "isliveing text,"
                        + "playurl text,"
                        + "roomid text,"
                        + "guildname text,"
                        + "truenameverify text,"
                        + "gender text,"
                        + "signsound text," + "signtext text," + "signsoundstatus text," + "charm text,"
                        + "followers text," + "following text," + "pictrues text," + "distance text,"
                         + "job text," + "hobby text," + "gift_num text,"
                        + "tuhao_value text,"
                        + "tuhao_honor text," //土豪等级
                        + "charm_honor text," //魅力等级
                        + "receive_pictrue text,"
                        + "avatar_verify text," + "user_livecar text,"+ "family text,"+ "height text,"+ "education text,"
                        + "zhouxing text,"
                        + "isliver text,"
                        + "xingguang text,"
                        + "charminfo_url text,"
                        + "richinfo_url text,"
                        + "real_position text,"
                        + "nobility_name text," +
                        "img_info text," +
                        "nobility_level text," +
                        "nobility_page text," +                        "message_tips_content," +
                        "message_tips_image," +
                        "message_tips_tag," +
                        "badge_invisible_status text," +
                        "invisible_list text," +
                        "watch_angle text,"+ "friendly_icon_show text DEFAULT '0'," + "friendly_url text,"+ "friendly text,"+ "msglist_redheart_show text,"
                        + "soundsign_praised text,"
                        + "soundsignpraise text,"
                        + "signsound_verify text,"
                        + "duration_verify text,"
                        + "accost_timestamp text DEFAULT '0',"
                        + "from_type INTEGER DEFAULT 0,"
                        + "signsoundtime text" +");",
                "CREATE INDEX userid ON tab_user_detial (userid)");

        // Creates the block list, friend, nearby-user and login tables. All use IF NOT EXISTS, so
        // running this batch over an existing table is a no-op rather than an error.
        CommonUtils.execSqlAll(db,
                //黑名单
                "CREATE TABLE IF NOT EXISTS tab_user_black (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid text," +
                "datetime text" +
                ");",
                //朋友
                "CREATE TABLE IF NOT EXISTS tab_user_friend (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid text," +
                "follow text," +
                "fromdate text," +
                "todate text," +
                "blog_general text," +
                "blog_list text" +
                ");",
                //附近用户
                "CREATE TABLE IF NOT EXISTS tab_nearlist (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "userid text," +
                        "tag text"+
                        ");",
                "CREATE TABLE IF NOT EXISTS tab_user_login (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "loginUserName text," +
                        "userCountry text," +
                        "userPassword text," +
                        "token text," +
                        "userid text," +
                        "isblank text,gender text,avatar text," +
                        "userloginTime text"+");");

        // call_right rows default to right 1 and ifFlicked 0 when an insert omits them.
        // UserBehavior is created without IF NOT EXISTS, so this statement fails if a table of
        // that name already exists. Its toUserId column is NOT NULL, and rows without it are
        // rejected.
        CommonUtils.execSqlAll(db,
                // 电话权限
                "CREATE TABLE IF NOT EXISTS call_right (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "userid text,"
                        + "right INTEGER DEFAULT 1,"
                        + "ifFlicked INTEGER DEFAULT 0"
                        +");",
                "CREATE TABLE IF NOT EXISTS tab_message_count (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "messageid text" +
                ");",
                "CREATE TABLE IF NOT EXISTS tab_user_msg_config (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid text," +
                "islock text,"+
                "unlockNum text"+
                ");",
                //用户行为（会话窗口-草稿）
                "CREATE TABLE UserBehavior ("+
                      "_id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "+
                      "toUserId varchar(255) NOT NULL, "+ //该行为对应的另一方用户id
                      "inputWay integer DEFAULT 0, "    + //输入方式
                      "draft text" + //该用户对应的会话窗口的草稿
                   ")");

        // The unique index on UserBehavior.toUserId allows at most one draft row per peer. A plain
        // insert of a second row for the same toUserId fails with a constraint error. downloads
        // works the same way on fileUrl, which is also NOT NULL. Its downloadId column starts at
        // -1 unless a value is given.
        CommonUtils.execSqlAll(db, "CREATE UNIQUE INDEX toUserId_index ON UserBehavior (toUserId);",
                //用户守护
                "CREATE TABLE IF NOT EXISTS tab_user_guard (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid text," +
                "avatar text," +
                "username text," +
                "nickname text,"+
                "k_word text," +
                "friendly text," +
                "is_angel text,"+
                "watch_type text,"+
                "watch_honor_level text,"+
                "watch_honor text,"+
                "watch_name text,"+
                "anonymity text,"+
                "relation_userid text"+
                ");",
                //下载表
                "CREATE TABLE IF NOT EXISTS downloads (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"  +
                        "fileUrl text not null," +
                        "filePath text,downloadId integer default -1"+
                        ");","CREATE UNIQUE INDEX fileUrl_index ON downloads (fileUrl);");

        // adinfo declares its columns as VARCHAR, which SQLite treats with TEXT affinity. That
        // matches the "text" columns upgrade step 24 adds to older adinfo tables. Its four INTEGER
        // columns default to 0.
        CommonUtils.execSqlAll(db,
                "CREATE TABLE IF NOT EXISTS tab_task_blog_up (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "taskType text," +
                        "localPath text," +
                        "netPath text," +
                        "upstate INTEGER," +
                        "isFirstBlog INTEGER," +
                        "width text," +
                        "height text,"+
                        "filetype INTEGER," +
                        "filelengh text," +
                        "taskUploadCount INTEGER"+
                        ");",
                "CREATE TABLE IF NOT EXISTS tab_task_blog (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "publictime text," +
                        "description text," +
                        "soundTime text," +
                        "soundPath text," +
                        "upstate INTEGER," +
                        "retrytime INTEGER," +
                        "picnums INTEGER,"+
                        "netBlogId text,"+
                        "width text," +
                        "height text," +
                        "share text,"+
                        "video_url text,"+
                        "video_time text,"+
                        "taskBlogId text"+
                        ");",
                "CREATE TABLE IF NOT EXISTS gift_downloads (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"  +
                "gift_id text," +
                "gift_type text," +
                "gift_anim_zip text," +
                "time_stamp text," +
                "state INTEGER"+
                ");",
                //广告存储表
                "CREATE TABLE IF NOT EXISTS adinfo(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "id VARCHAR,"+
                "url VARCHAR,"+
                "duration VARCHAR,"+
                "type VARCHAR,"+
                "style VARCHAR,"+
                "src VARCHAR,"+
                "show_front VARCHAR,"+
                "href VARCHAR,"+
                "content VARCHAR,"+
                "failtime VARCHAR,"+
                "end_time INTEGER default 0,"+
                "start_time INTEGER default 0,"+
                "ad_tag INTEGER default 0,"+
                "timestamp INTEGER default 0"+
                ");");

        // Created with a direct execSQL call rather than a batch, with the same definition upgrade
        // step 29 uses.
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_family_member (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "role text," +
                "role_name text," +
                "avatar text," +
                "userid text," +
                "nickname text," +
                "gender text," +
                "age text," +
                "tuhao_honor text," +
                "charm_honor text," +
                "xingguang_level text," +
                "xingguang_icon text," +
                "dedicate text," +
                "reason text," +
                "status INTEGER,"+
                "timestamp INTEGER"+
                ");");

        // fromUserid has no declared type here, as in upgrade step 57, so both paths produce the
        // same column definition.
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_newchat_top_message (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title text," +
                "body text," +
                "text text," +
                "fromUserid,"+
                "tag text" +
                ");");

        // Same definition as upgrade step 63.
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_friend_new (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid text," +
                "firstLetter text" +
                ");");

        // Called with true, exactly as upgrade steps 71 and 72 call them. A new file and an
        // upgraded file therefore both finish with these two schema changes.
        CollectionUtils.applySchemaV71(db,true);
        CollectionUtils.applySchemaV72(db,true);
    }

    /**
     * The framework runs this inside one transaction and records version 92 only if it returns
     * normally. Any SQLException from an ALTER or CREATE rolls back every step, leaves the stored
     * version unchanged, and the whole upgrade runs again on the next open. Steps are cumulative:
     * a file stored at version 30 skips every "< n" block with n up to 30 and runs all later ones
     * in order.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws SQLException {
        if (newVersion == 2) {
            db.execSQL("ALTER TABLE call_right ADD ifFlicked Integer DEFAULT (0)");
        }
        // SQLite's ALTER TABLE ADD appends the column at the end and fills existing rows with the
        // DEFAULT, here 0. Adding a column that already exists raises an error, which is why each
        // column belongs to exactly one step.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE tab_recent_message ADD state Integer DEFAULT (0)");
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE tab_user_detial ADD goldcoin text");
        }
        // tab_message_count uses IF NOT EXISTS, while the ALTERs that follow it assume
        // tab_user_detial and tab_user_login lack these columns, as files stored before version 5
        // do.
        if (oldVersion < 5) {
            CommonUtils.execSqlAll(db,
                    "CREATE TABLE IF NOT EXISTS tab_message_count (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "messageid text" +
                    ");", "ALTER TABLE tab_user_detial ADD hobby text","ALTER TABLE tab_user_detial ADD job text","ALTER TABLE tab_user_detial ADD gift_num text");
            CommonUtils.execSqlAll(db,"ALTER TABLE tab_user_detial ADD tuhao_value text", "ALTER TABLE tab_user_detial ADD star_level text",
                    "ALTER TABLE tab_user_detial ADD voice_value text","ALTER TABLE tab_user_detial ADD cdr_time text");
            db.execSQL("ALTER TABLE tab_user_login ADD gender text");
            db.execSQL("ALTER TABLE tab_user_login ADD avatar text");
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE tab_user_detial ADD allow_call text");
        }
        if (oldVersion < 7) {
            // IF NOT EXISTS keeps this step harmless if the table is already present.
            db.execSQL("CREATE TABLE IF NOT EXISTS tab_user_msg_config (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "userid text," +
                    "islock text,"+
                    "unlockNum text"+
                    ");");
        }
        // This CREATE TABLE has no IF NOT EXISTS, so it relies on files below version 8 not having
        // UserBehavior. The unique index must come after the table it indexes.
        if (oldVersion < 8) {
            //用户行为（会话窗口-草稿）
            db.execSQL("CREATE TABLE UserBehavior ("+
                    "_id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, "+
                    "toUserId varchar(255) NOT NULL, "+ //该行为对应的另一方用户id
                    "inputWay integer DEFAULT 0, "    + //输入方式
                    "draft text" + //该用户对应的会话窗口的草稿
                    ")");
            db.execSQL("CREATE UNIQUE INDEX toUserId_index ON UserBehavior (toUserId);");
        }
        // Creates tab_user_guard with the columns that later steps add for older files:
        // watch_type, watch_honor_level, watch_honor, watch_name, anonymity and k_word. That is
        // why steps 17, 39 and 45 touch this table only when oldVersion >= 9.
        if (oldVersion < 9) {
            //用户守护
            db.execSQL("CREATE TABLE IF NOT EXISTS tab_user_guard (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "userid text," +
                    "avatar text," +
                    "username text," +
                    "nickname text,"+
                    "k_word text," +
                    "friendly text," +
                    "is_angel text,"+
                    "watch_type text,"+
                    "watch_honor_level text,"+
                    "watch_honor text,"+
                    "watch_name text,"+
                    "anonymity text,"+
                    "relation_userid text"+
                    ");");
        }
        if (oldVersion < 10) {
            db.execSQL("ALTER TABLE tab_user_detial ADD tuhao_honor text");
            db.execSQL("ALTER TABLE tab_user_detial ADD charm_honor text");
            db.execSQL("ALTER TABLE tab_user_detial ADD receive_pictrue text");
        }

        // Both ALTERs target tab_user_detial and run after the downloads table and its unique
        // fileUrl index are created in the same batch.
        if (oldVersion < 11) {
            //下载表
            CommonUtils.execSqlAll(db,
                    "CREATE TABLE IF NOT EXISTS downloads (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"  +
                    "fileUrl text not null," +
                    "filePath text,downloadId integer default -1"+
                    ");", "CREATE UNIQUE INDEX fileUrl_index ON downloads (fileUrl);",
                    "ALTER TABLE tab_user_detial ADD vip_level text",
                    "ALTER TABLE tab_user_detial ADD avatar_verify text");
        }
        // The two task tables are created here in their full later shape, including share,
        // video_url and video_time. So files upgraded from below 12 must skip the tab_task_blog
        // ALTERs in steps 16 and 50, and those steps check oldVersion >= 12 for that reason.
        if (oldVersion < 12) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tab_task_blog_up (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "taskType text," +
                    "localPath text," +
                    "netPath text," +
                    "upstate INTEGER," +
                    "isFirstBlog INTEGER," +
                    "width text,"+
                    "height text," +
                    "filetype INTEGER," +
                    "filelengh text," +
                    "taskUploadCount INTEGER"
                    +");");
            db.execSQL("CREATE TABLE IF NOT EXISTS tab_task_blog (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "publictime text," +
                    "description text," +
                    "soundTime text," +
                    "soundPath text," +
                    "upstate INTEGER," +
                    "retrytime INTEGER," +
                    "picnums INTEGER,"+
                    "netBlogId text,"+
                    "width text," +
                    "height text," +
                    "share text,"+
                    "video_url text,"+
                    "video_time text,"+
                    "taskBlogId text"+
                    ");");
        }
        if (oldVersion < 13) {
            db.execSQL("ALTER TABLE tab_user_detial ADD msg_style text");
            db.execSQL("ALTER TABLE tab_user_detial ADD medal_img text");
        }
        if (oldVersion < 14) {
            //广告存储表
            db.execSQL("CREATE TABLE IF NOT EXISTS adinfo(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    "id VARCHAR,"+
                    "url VARCHAR,"+
                    "duration VARCHAR,"+
                    "type VARCHAR,"+
                    "style VARCHAR,"+
                    "src VARCHAR,"+
                    "show_front VARCHAR,"+
                    "href VARCHAR,"+
                    "content VARCHAR,"+
                    "failtime VARCHAR,"+
                    "end_time INTEGER default 0,"+
                    "start_time INTEGER default 0,"+
                    "ad_tag INTEGER default 0,"+
                    "timestamp INTEGER default 0"+
                    ");");
        }
        if (oldVersion < 15) {
            db.execSQL("ALTER TABLE tab_user_detial ADD soundsign_praised text");
            db.execSQL("ALTER TABLE tab_user_detial ADD soundsignpraise text");
        }
        // tab_task_blog_up is created only if it is missing. The ALTERs that follow extend the
        // older tab_task_blog of files stored at 12 to 15; below 12 the step 12 table has them.
        if (oldVersion >= 12 && oldVersion < 16) {
            CommonUtils.execSqlAll(db,
                    "CREATE TABLE IF NOT EXISTS tab_task_blog_up (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "taskType text," +
                    "localPath text," +
                    "netPath text," +
                    "upstate INTEGER," +
                    "isFirstBlog INTEGER," +
                    "width text,"+
                    "height text," +
                    "filetype INTEGER," +
                    "filelengh text," +
                    "taskUploadCount INTEGER"
                    +");", "ALTER TABLE tab_task_blog ADD publictime text",
                    "ALTER TABLE tab_task_blog ADD description text",
                    "ALTER TABLE tab_task_blog ADD soundTime text");
            // Continues the column additions for files stored at 12 to 15, in groups of four
            // statements per batch.
            CommonUtils.execSqlAll(db, "ALTER TABLE tab_task_blog ADD soundPath text",
                    "ALTER TABLE tab_task_blog ADD upstate INTEGER",
                    "ALTER TABLE tab_task_blog ADD retrytime INTEGER",
                    "ALTER TABLE tab_task_blog ADD picnums INTEGER");
            CommonUtils.execSqlAll(db, "ALTER TABLE tab_task_blog ADD netBlogId text",
                    "ALTER TABLE tab_task_blog ADD width text",
                    "ALTER TABLE tab_task_blog ADD height text",
                    "ALTER TABLE tab_task_blog ADD share text");
        }
        if (oldVersion < 17) {
            db.execSQL("ALTER TABLE tab_user_detial ADD privilege_gold_level text");
            db.execSQL("ALTER TABLE tab_user_detial ADD privilege_purple_level text");
            db.execSQL("ALTER TABLE tab_user_detial ADD privilege_red_level text");
            // Example: a file at version 5 gets tab_user_guard from step 9 with watch_type already
            // defined, so these ALTERs are skipped. A file at version 12 already had the table and
            // receives the four columns here.
            if (oldVersion >= 9) {
                db.execSQL("ALTER TABLE tab_user_guard ADD watch_type text");
                db.execSQL("ALTER TABLE tab_user_guard ADD watch_honor_level text");
                db.execSQL("ALTER TABLE tab_user_guard ADD watch_honor text");
                db.execSQL("ALTER TABLE tab_user_guard ADD watch_name text");
            }
        }
        // Columns added in this and the following tab_user_detial steps, such as isliveing,
        // playurl and roomid, also appear in onCreate's definition, so new files never pass
        // through these ALTERs.
        if (oldVersion < 18) {
            db.execSQL("ALTER TABLE tab_user_detial ADD isliveing text");
            db.execSQL("ALTER TABLE tab_user_detial ADD playurl text");
            db.execSQL("ALTER TABLE tab_user_detial ADD roomid text");
        }
        if (oldVersion < 19) {
            CommonUtils.execSqlAll(db, "ALTER TABLE tab_user_detial ADD listincome text",
                    "ALTER TABLE tab_user_detial ADD listguild text",
                    "ALTER TABLE tab_user_detial ADD guildname text",
                    "ALTER TABLE tab_user_detial ADD truenameverify text");
        }
        if (oldVersion < 20) {
            db.execSQL("ALTER TABLE tab_user_detial ADD canlive text");
        }
        if (oldVersion < 21) {
            db.execSQL("ALTER TABLE tab_recent_message ADD gender text");
        }
        if (oldVersion < 22) {
            db.execSQL("ALTER TABLE tab_recent_message ADD weight INTEGER");
            db.execSQL("ALTER TABLE tab_recent_message ADD top INTEGER default 0");
        }
        if (oldVersion < 23) {
            CommonUtils.execSqlAll(db, "ALTER TABLE tab_user_detial ADD usersend_call text",
                    "ALTER TABLE tab_user_detial ADD usersend_img text",
                    "ALTER TABLE tab_user_detial ADD usersend_private_image text",
                    "ALTER TABLE tab_user_detial ADD usersend_video text");
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_msg text");
        }
        if (oldVersion < 24) {
            // adinfo only exists before this step for files stored at 14 or later. Below 14, step
            // 14 just created it with style, src, show_front and href, and adding them again would
            // raise a duplicate-column error. Example: oldVersion 10 skips this inner block;
            // oldVersion 20 runs it.
            if (oldVersion >= 14) {
                CommonUtils.execSqlAll(db, "ALTER TABLE adinfo ADD style text",
                        "ALTER TABLE adinfo ADD src text",
                        "ALTER TABLE adinfo ADD show_front text",
                        "ALTER TABLE adinfo ADD href text");
            }
            // Stores "0" under the key anim_list_time. Step 26 writes the same value, so an
            // upgrade from below 24 writes it twice.
            com.google.android.gms.common.internal.AppPrefs.putString("anim_list_time","0");
        }
        if (oldVersion < 25) {
            db.execSQL("ALTER TABLE tab_user_detial ADD user_livecar text");
        }
        if (oldVersion < 26) {
            db.execSQL("CREATE TABLE IF NOT EXISTS gift_downloads (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"  +
                    "gift_id text," +
                    "gift_type text," +
                    "gift_anim_zip text," +
                    "time_stamp text," +
                    "state INTEGER"+
                    ");");
            com.google.android.gms.common.internal.AppPrefs.putString("anim_list_time","0");
        }
        if (oldVersion < 27) {
            db.execSQL("ALTER TABLE tab_user_detial ADD family text");
        }
        if (oldVersion < 28) {
            // The message and recent-message tables gain roomID and isatme together, with
            // tab_message and tab_recent_message statements interleaved in one batch.
            CommonUtils.execSqlAll(db,
                    "ALTER TABLE tab_message ADD roomID text", "ALTER TABLE tab_recent_message ADD roomID text",
                    "ALTER TABLE tab_message ADD isatme text", "ALTER TABLE tab_recent_message ADD isatme text");
        }
        if (oldVersion < 29) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tab_family_member (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "role text," +
                    "role_name text," +
                    "avatar text," +
                    "userid text," +
                    "nickname text," +
                    "gender text," +
                    "age text," +
                    "tuhao_honor text," +
                    "charm_honor text," +
                    "xingguang_level text," +
                    "xingguang_icon text," +
                    "dedicate text," +
                    "reason text," +
                    "status INTEGER,"+
                    "timestamp INTEGER"+
                    ");");
        }
        if (oldVersion < 30) {
            db.execSQL("ALTER TABLE tab_user_detial ADD display text");
        }
        if (oldVersion < 31) {
            db.execSQL("ALTER TABLE tab_user_detial ADD height text");
            db.execSQL("ALTER TABLE tab_user_detial ADD education text");
        }
        if (oldVersion < 32) {
            db.execSQL("ALTER TABLE tab_user_detial ADD isfavorited text");
        }

        if (oldVersion < 33) {
            db.execSQL("ALTER TABLE tab_user_detial ADD zhouxing text");
        }
        if (oldVersion < 34) {
            db.execSQL("ALTER TABLE tab_user_detial ADD startimg text");
        }
        if (oldVersion < 35) {
            db.execSQL("ALTER TABLE tab_user_detial ADD isliver text");
        }
        if (oldVersion < 36){
            db.execSQL("ALTER TABLE tab_user_detial ADD duration_verify text");
            db.execSQL("ALTER TABLE tab_user_detial ADD signsound_verify text");
        }
        if (oldVersion < 37) {
            db.execSQL("ALTER TABLE tab_user_detial ADD xingguang text");
        }
        if (oldVersion < 38) {
            // Step 38 reads sqlite_master to see whether tab_user_detial's stored CREATE statement
            // already mentions nobility_level, and adds the three columns only if it does not.
            Cursor c = null;
            boolean nobilityFlag = false;

            try {
                // 检查 tab_user_detial 的建表语句中是否已有 nobility_level 列
                c = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{"tab_user_detial", "%" + "nobility_level" + "%"});

                // A returned row means the table definition already holds the column; no row
                // leaves the flag false.
                if (c != null && c.moveToFirst()) {
                    nobilityFlag = true;
                }
            } catch (Exception e) {

            } finally {
                // Closed in finally so the cursor is released whether the query succeeds, returns
                // nothing or throws.
                if (c != null) {
                    c.close();
                }
            }

            if (!nobilityFlag) {
                db.execSQL("ALTER TABLE tab_user_detial ADD nobility_name text");
                db.execSQL("ALTER TABLE tab_user_detial ADD nobility_level text");
                db.execSQL("ALTER TABLE tab_user_detial ADD img_info text");
            }
        }
        // Same guard reason as step 17: files below 9 got anonymity in the tab_user_guard created
        // at step 9.
        if (oldVersion >= 9 && oldVersion < 39) {
            db.execSQL("ALTER TABLE tab_user_guard ADD anonymity text");
        }
        // Files below 14 got these three columns when step 14 created adinfo, so only files at 14
        // to 39 need them. Each defaults to 0, which fills rows already stored.
        if (oldVersion >= 14 && oldVersion < 40) {
            db.execSQL("ALTER TABLE adinfo ADD end_time INTEGER default 0");
            db.execSQL("ALTER TABLE adinfo ADD start_time INTEGER default 0");
            db.execSQL("ALTER TABLE adinfo ADD ad_tag INTEGER default 0");
        }
        if (oldVersion >= 14 && oldVersion < 41) {
            db.execSQL("ALTER TABLE adinfo ADD timestamp INTEGER default 0");
        }

        if (oldVersion < 42) {
            db.execSQL("ALTER TABLE tab_user_detial ADD charminfo_url text");
            db.execSQL("ALTER TABLE tab_user_detial ADD richinfo_url text");
        }
        if (oldVersion < 43) {
            db.execSQL("ALTER TABLE tab_user_detial ADD real_position text");
        }
        if (oldVersion < 44) {
            db.execSQL("ALTER TABLE tab_user_detial ADD invisible_list text");
            db.execSQL("ALTER TABLE tab_user_detial ADD badge_invisible_status text");
        }
        // k_word is also part of the step 9 definition, so only files at 9 to 44 add it here.
        if (oldVersion >= 9 && oldVersion < 45) {
            db.execSQL("ALTER TABLE tab_user_guard ADD k_word text");
        }
        if (oldVersion < 46) {
            db.execSQL("ALTER TABLE tab_user_detial ADD watch_angle text");
        }
        if (oldVersion < 47) {
            db.execSQL("ALTER TABLE tab_user_detial ADD nobility_page text");
        }
        if (oldVersion < 48) {
            db.execSQL("ALTER TABLE tab_user_detial ADD private_live text");
        }
        if (oldVersion < 49) {
            db.execSQL("ALTER TABLE tab_user_detial ADD private_button text");
        }
        // Files below 12 received video_url and video_time in the step 12 table definition, so
        // only files at 12 to 49 add them.
        if (oldVersion >= 12 && oldVersion < 50) {
            db.execSQL("ALTER TABLE tab_task_blog ADD video_url text");
            db.execSQL("ALTER TABLE tab_task_blog ADD video_time text");
        }
        if (oldVersion < 51) {
            // Existing rows first receive the default '0' from the ALTER. The UPDATE then sets
            // every row present at upgrade time to '1'. Rows inserted afterwards without a value
            // get '0'.
            db.execSQL("ALTER TABLE tab_user_detial ADD is_chatters text DEFAULT '0'");
            db.execSQL("update tab_user_detial set is_chatters='1'");
        }
        if (oldVersion < 52) {
            db.execSQL("ALTER TABLE tab_user_detial ADD show_video text DEFAULT '0'");
        }
        if (oldVersion < 53) {
            db.execSQL("ALTER TABLE tab_message ADD accostText text");
            db.execSQL("ALTER TABLE tab_message ADD giftCancled text DEFAULT '0'");
        }
        if (oldVersion < 54) {
            db.execSQL("ALTER TABLE tab_nearlist ADD tag text");
        }
        if (oldVersion < 55) {
            CommonUtils.execSqlAll(db,
                    "ALTER TABLE tab_user_detial ADD message_tips_content text",
                    "ALTER TABLE tab_user_detial ADD message_tips_image text",
                    "ALTER TABLE tab_user_detial ADD message_tips_tag text",
                    "ALTER TABLE tab_message ADD userExt text");
        }
        if (oldVersion < 56) {
            db.execSQL("ALTER TABLE tab_user_detial ADD friendly_icon_show text DEFAULT '0'");
            db.execSQL("ALTER TABLE tab_user_detial ADD friendly_url text");
        }
        if (oldVersion < 57) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tab_newchat_top_message (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "title text," +
                    "body text," +
                    "text text," +
                    "fromUserid,"+
                    "tag text" +
                    ");");
        }
        // No step tests oldVersion < 58, so a file stored at 57 moves from the step 57 block
        // straight to this one.
        if (oldVersion < 59){
            db.execSQL("ALTER TABLE tab_user_detial ADD friendly text");
            db.execSQL("ALTER TABLE tab_user_detial ADD msglist_redheart_show text");
        }
        if (oldVersion < 60) {
            db.execSQL("ALTER TABLE tab_user_friend ADD blog_general text");
        }
        if (oldVersion < 61) {
            db.execSQL("ALTER TABLE tab_user_friend ADD blog_list text");
        }
        if (oldVersion < 62) {
            db.execSQL("ALTER TABLE tab_user_detial ADD accost_timestamp text DEFAULT '0'");
        }
        if (oldVersion < 63) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tab_friend_new (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "userid text," +
                    "firstLetter text" +
                    ");");
        }
        // Four of these columns go through one batch and the fifth through a direct call.
        // giftCancled starts as '0' for existing rows.
        if(oldVersion < 64){
            CommonUtils.execSqlAll(db, "ALTER TABLE tab_recent_message ADD fromUserid text",
                    "ALTER TABLE tab_recent_message ADD giftCancled text DEFAULT '0'",
                    "ALTER TABLE tab_recent_message ADD accostText text",
                    "ALTER TABLE tab_recent_message ADD msgSendType text");
            db.execSQL("ALTER TABLE tab_recent_message ADD localFileName text");
        }
        // SQLite index names share one namespace per database with tables and other indexes. These
        // CREATE INDEX statements have no IF NOT EXISTS, so they fail if an index of the same name
        // already exists. New files get the same three indexes in onCreate.
        if (oldVersion < 65){
            db.execSQL("CREATE INDEX fromUserid ON tab_message (fromUserid)");
            db.execSQL("CREATE INDEX toUserid ON tab_message (toUserid)");
            db.execSQL("CREATE INDEX msgID ON tab_message (msgID)");
        }
        if(oldVersion < 66){
            // BIGINT(14) gets INTEGER affinity in SQLite. The size in parentheses is accepted but
            // not enforced.
            db.execSQL("ALTER TABLE tab_message ADD retractTime BIGINT(14) default 0");
        }
        if (oldVersion < 67){
            db.execSQL("ALTER TABLE tab_app_cache ADD userid TEXT");
            db.execSQL("ALTER TABLE tab_app_cache ADD chatroom_list TEXT");
        }
        if (oldVersion < 68){
            // Uses the same index name, userid, that onCreate gives to this index.
            db.execSQL("CREATE INDEX userid ON tab_user_detial (userid)");
            db.execSQL("ALTER TABLE tab_app_cache ADD ccc_data TEXT");
        }
        if (oldVersion < 69) {
            db.execSQL("ALTER TABLE tab_user_detial ADD from_type INTEGER default 0");
        }

        // Steps 71 and 72 call the same CollectionUtils methods, with the same true argument, that
        // close onCreate. Their order here matches onCreate: 71 before 72.
        if (oldVersion < 71){
            CollectionUtils.applySchemaV71(db,true);
        }
        if (oldVersion < 72){
            CollectionUtils.applySchemaV72(db,true);
        }
    }

}
