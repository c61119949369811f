/*
 * Opens and migrates the app's greenDAO-backed SQLite databases. getInstance hands out one helper
 * per database name, cached in a static map, so every caller that asks for the same name shares
 * one helper. A new database is built by the parent's onCreate. An existing one is brought forward
 * by onUpgrade, which walks a long ladder of version thresholds that add tables, columns and
 * indexes. hasColumn lets some of those steps skip columns that already exist, so those steps do
 * not fail on a duplicate column.
 */
package com.rensavio.android.data.db;

import android.content.Context;
import android.database.Cursor;

import com.rensavio.android.data.db.greendao.AccostEntityDao;
import com.rensavio.android.data.db.greendao.AdInfoEntityDao;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.greendao.AppCacheOldEntityDao;
import com.rensavio.android.data.db.greendao.AvatarAlbumEntityDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.greendao.DownloadEntityDao;
import com.rensavio.android.data.db.greendao.DynamicDraftEntityDao;
import com.rensavio.android.data.db.greendao.DynamicNoticeEntityDao;
import com.rensavio.android.data.db.greendao.EntityDaoMaster;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.greendao.FamilyMemberEntityDao;
import com.rensavio.android.data.db.greendao.FriendNewEntityDao;
import com.rensavio.android.data.db.greendao.GiftDownloadEntityDao;
import com.rensavio.android.data.db.greendao.MessageCountEntityDao;
import com.rensavio.android.data.db.greendao.NewchatTopMessageEntityDao;
import com.rensavio.android.data.db.greendao.RoomMessageEntityDao;
import com.rensavio.android.data.db.greendao.TaskBlogEntityDao;
import com.rensavio.android.data.db.greendao.TaskUpEntityDao;
import com.rensavio.android.data.db.greendao.UserBehaviorEntityDao;
import com.rensavio.android.data.db.greendao.UserGuardEntityDao;
import com.rensavio.android.data.db.greendao.UserMsgConfigEntityDao;
import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.android.sdk.log.Logger;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-instance state of its own. Schema creation is left to the parent, and this class
 * adds logging plus the hand-written migration ladder.
 */
public class RensaVioOpenHelper extends EntityDaoMaster.DefaultOpenHelper {
    /**
     * Keyed by database file name. Entries are only ever added, never removed, so a helper lives
     * as long as the class is loaded. It is read and written only inside the synchronized
     * getInstance.
     */
    private static Map<String, RensaVioOpenHelper> instances = new HashMap<>();

    /**
     * Private, so getInstance is the only way to build a helper, and the one-per-name map stays
     * the single source.
     */
    private RensaVioOpenHelper(Context context, String name) {
        super(context, name);
        // Logs the database name each time a helper is constructed. Because of the cache, this
        // happens at most once per name.
        Logger.debugBusinessReport("RensaVioOpenHelper", "数据库","name:" + name, false);
    }

    /**
     * The method is synchronized on the class, so two threads asking for a new name cannot both
     * construct a helper. The context is used only on the first call for a name. For example,
     * getInstance(a, "x.db") followed by getInstance(b, "x.db") returns the helper built with a,
     * and b is ignored.
     */
    public static synchronized RensaVioOpenHelper getInstance(Context context, String name) {
        // A null lookup means no helper exists for this name yet. A null name is also a valid
        // HashMap key, so it gets its own entry.
        if (instances.get(name) == null) {
            RensaVioOpenHelper helper = new RensaVioOpenHelper(context, name);
            instances.put(name, helper);
        }
        // Reads the map again instead of returning the local variable, so the same path serves
        // both the freshly created helper and a cached one.
        return instances.get(name);
    }

    @Override
    public void onCreate(Database db) {
        // The parent builds the schema first. The log runs only after that call returns without
        // throwing.
        super.onCreate(db);
        Logger.debugBusinessReport("RensaVioOpenHelper", "数据库", "onCreate", false);
    }

    /**
     * Each block is guarded by oldVersion < N and the blocks run in ascending order. An upgrade
     * therefore replays every step between the stored version and the newest one, in order. For
     * example, oldVersion 70 skips everything up to the < 69 block, then runs the blocks from < 71
     * through < 92. Some thresholds are absent (58, 67, 70, 81), so oldVersion 57 next runs the <
     * 59 block.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.debugBusinessReport("RensaVioOpenHelper", "数据库", "onUpgrade oldVersion："+oldVersion+"，newVersion："+newVersion, false);
        // This step is keyed on the target version, not the old one. It runs only when newVersion
        // is exactly 2, and is skipped for any other target whatever the starting version. Every
        // execSQL here casts db to StandardDatabase, so a different Database implementation would
        // throw ClassCastException.
        if (newVersion == 2) {
            ((StandardDatabase) db).execSQL("ALTER TABLE call_right ADD ifFlicked Integer DEFAULT (0)");
        }

        // Plain ALTER TABLE ... ADD steps like this one have no existence check. SQLite rejects
        // adding a column that already exists, and the resulting exception leaves onUpgrade.
        if (oldVersion < 3) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD state Integer DEFAULT (0)");
        }
        if (oldVersion < 4) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD goldcoin text");
        }
        if (oldVersion < 5) {
            // The true argument is greenDAO's ifNotExists flag, so a table that already exists is
            // left alone instead of failing the upgrade.
            MessageCountEntityDao.createTable(db, true);
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD hobby text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD job text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD gift_num text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD tuhao_value text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD star_level text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD voice_value text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD cdr_time text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_login ADD gender text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_login ADD avatar text");
        }
        // Each column is added as its own statement because SQLite's ALTER TABLE adds only one
        // column at a time. That is also why multi-column steps such as < 5 and < 16 list one
        // statement per column.
        if (oldVersion < 6) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD allow_call text");
        }
        if (oldVersion < 7) {
            UserMsgConfigEntityDao.createTable(db, true);
        }
        if (oldVersion < 8) {
            UserBehaviorEntityDao.createTable(db, true);
        }
        if (oldVersion < 9) {
            UserGuardEntityDao.createTable(db, true);
        }
        if (oldVersion < 10) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD tuhao_honor text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD charm_honor text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD receive_pictrue text");
        }
        if (oldVersion < 11) {
            DownloadEntityDao.createTable(db, true);
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD vip_level text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD avatar_verify text");
        }
        if (oldVersion < 12) {
            TaskUpEntityDao.createTable(db, true);
            TaskBlogEntityDao.createTable(db, true);
        }
        if (oldVersion < 13) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD msg_style text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD medal_img text");
        }
        if (oldVersion < 14) {
            AdInfoEntityDao.createTable(db, true);
        }
        if (oldVersion < 15) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD soundsign_praised text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD soundsignpraise text");
        }
        if (oldVersion < 16) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD publictime text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD description text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD soundTime text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD soundPath text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD upstate INTEGER");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD retrytime INTEGER");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD picnums INTEGER");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD netBlogId text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD width text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD height text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog_up ADD share text");
        }
        if (oldVersion < 17) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD privilege_gold_level text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD privilege_purple_level text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD privilege_red_level text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_guard ADD watch_type text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_guard ADD watch_honor_level text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_guard ADD watch_honor text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_guard ADD watch_name text");
        }
        if (oldVersion < 18) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD isliveing text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD playurl text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD roomid text");
        }
        if (oldVersion < 19) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD listincome text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD listguild text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD guildname text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD truenameverify text");
        }
        if (oldVersion < 20) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD canlive text");
        }
        if (oldVersion < 21) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD gender text");
        }
        if (oldVersion < 22) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD weight INTEGER");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD top INTEGER default 0");
        }
        if (oldVersion < 23) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD usersend_call text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD usersend_img text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD usersend_private_image text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD usersend_video text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD usersend_msg text");
        }
        // Besides adding ad columns, this step writes "0" to the anim_list_time key in the
        // user_sjb preferences file. That write happens outside the database, so it is not undone
        // if a later SQL step in the same upgrade fails.
        if (oldVersion < 24) {
            ((StandardDatabase) db).execSQL("ALTER TABLE adinfo ADD style text");
            ((StandardDatabase) db).execSQL("ALTER TABLE adinfo ADD src text");
            ((StandardDatabase) db).execSQL("ALTER TABLE adinfo ADD show_front text");
            ((StandardDatabase) db).execSQL("ALTER TABLE adinfo ADD href text");
            // 清除本地存储的动效列表时间戳
            PrefsHelper.getInstance().putStringInFile("user_sjb", "anim_list_time", "0");
        }
        if (oldVersion < 25) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD user_livecar text");
        }
        // The < 26 step repeats the same preference reset. Starting from version 23 or lower, both
        // resets run and write "0" twice, which leaves the same result.
        if (oldVersion < 26) {
            GiftDownloadEntityDao.createTable(db, true);
            // 清除本地存储的动效列表时间戳
            PrefsHelper.getInstance().putStringInFile("user_sjb", "anim_list_time", "0");
        }
        if (oldVersion < 27) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD family text");
        }
        if (oldVersion < 28) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_message ADD roomID text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD roomID text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_message ADD isatme text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD isatme text");
        }
        if (oldVersion < 29) {
            FamilyMemberEntityDao.createTable(db, true);
        }
        if (oldVersion < 30) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD display text");
        }
        if (oldVersion < 31) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD height text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD education text");
        }

        if (oldVersion < 32) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD isfavorited text");
        }
        if (oldVersion < 33) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD zhouxing text");
        }
        if (oldVersion < 34) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD startimg text");
        }
        if (oldVersion < 35) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD isliver text");
        }
        if (oldVersion < 36) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD duration_verify text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD signsound_verify text");
        }
        if (oldVersion < 37) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD xingguang text");
        }
        if (oldVersion < 38) {
            // Only nobility_level is checked, but the guard covers all three columns. If
            // nobility_level is present, nobility_name and img_info are not added even when
            // missing. If it is absent, all three are added without further checks.
            if (!hasColumn(db, "tab_user_detial", "nobility_level")) {
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD nobility_name text");
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD nobility_level text");
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD img_info text");
            }
        }
        if (oldVersion < 39) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_guard ADD anonymity text");
        }
        if (oldVersion < 40) {
            ((StandardDatabase) db).execSQL("ALTER TABLE adinfo ADD end_time INTEGER default 0");
            ((StandardDatabase) db).execSQL("ALTER TABLE adinfo ADD start_time INTEGER default 0");
            ((StandardDatabase) db).execSQL("ALTER TABLE adinfo ADD ad_tag INTEGER default 0");
        }
        if (oldVersion < 41) {
            ((StandardDatabase) db).execSQL("ALTER TABLE adinfo ADD timestamp INTEGER default 0");
        }
        if (oldVersion < 42) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD charminfo_url text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD richinfo_url text");
        }
        if (oldVersion < 43) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD real_position text");
        }
        if (oldVersion < 44) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD invisible_list text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD badge_invisible_status text");
        }
        if (oldVersion < 45) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_guard ADD k_word text");
        }
        if (oldVersion < 46) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD watch_angle text");
        }
        if (oldVersion < 47) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD nobility_page text");
        }
        if (oldVersion < 48) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD private_live text");
        }
        if (oldVersion < 49) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD private_button text");
        }
        if (oldVersion < 50) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog ADD video_url text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog ADD video_time text");
        }
        // New rows get is_chatters '0' from the column default, but the update that follows sets
        // every row present at upgrade time to '1'. So after this step, old rows read '1' and rows
        // inserted later without a value read '0'.
        if (oldVersion < 51) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD is_chatters text DEFAULT '0'");
            ((StandardDatabase) db).execSQL("update tab_user_detial set is_chatters='1'");
        }
        if (oldVersion < 52) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD show_video text DEFAULT '0'");
        }
        if (oldVersion < 53) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_message ADD accostText text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_message ADD giftCancled text DEFAULT '0'");
        }
        if (oldVersion < 54) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_nearlist ADD tag text");
        }
        if (oldVersion < 55) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD message_tips_content text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD message_tips_image text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD message_tips_tag text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_message ADD userExt text");
        }
        if (oldVersion < 56) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD friendly_icon_show text DEFAULT '0'");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD friendly_url text");
        }
        if (oldVersion < 57) {
            NewchatTopMessageEntityDao.createTable(db, true);
        }
        // The threshold jumps from 57 to 59. A database at version 58 therefore runs this block
        // too, and it adds the two columns without a check.
        if (oldVersion < 59) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD friendly text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD msglist_redheart_show text");
        }
        if (oldVersion < 60) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_friend ADD blog_general text");
        }
        if (oldVersion < 61) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_friend ADD blog_list text");
        }
        if (oldVersion < 62) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD accost_timestamp text DEFAULT '0'");
        }
        if (oldVersion < 63) {
            FriendNewEntityDao.createTable(db, true);
            AppCacheOldEntityDao.createTable(db, true);
        }
        if (oldVersion < 64) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD fromUserid text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD giftCancled text DEFAULT '0'");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD accostText text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD msgSendType text");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD localFileName text");
        }
        // CREATE INDEX here has no IF NOT EXISTS. SQLite index names share one namespace across
        // the whole schema, so this step fails if any index or table with these names already
        // exists.
        if (oldVersion < 65) {
            ((StandardDatabase) db).execSQL("CREATE INDEX fromUserid ON tab_message (fromUserid)");
            ((StandardDatabase) db).execSQL("CREATE INDEX toUserid ON tab_message (toUserid)");
            ((StandardDatabase) db).execSQL("CREATE INDEX msgID ON tab_message (msgID)");
        }
        // SQLite ignores the (14) size and gives BIGINT integer affinity, so the column behaves as
        // a 64-bit integer defaulting to 0.
        if (oldVersion < 66) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_message ADD retractTime BIGINT(14) default 0");
        }
        if (oldVersion < 68) {
            ((StandardDatabase) db).execSQL("CREATE INDEX userid ON tab_user_detial (userid)");
        }
        if (oldVersion < 69) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD from_type INTEGER default 0");
        }
        if (oldVersion < 71) {
            ChatUserExtCacheEntityDao.createTable(db, true);
        }
        if (oldVersion < 72) {
            // These two log lines record that the < 72 and < 73 steps actually ran.
            Logger.debugBusinessReport("RensaVioOpenHelper", "数据库", "小于72 升级一次", false);
            AppCacheEntityDao.createTable(db, true);
        }
        if (oldVersion < 73) {
            Logger.debugBusinessReport("RensaVioOpenHelper", "数据库", "小于73 升级一次", false);
            AccostEntityDao.createTable(db, true);
        }
        if (oldVersion < 74) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD msglist_friendly text");
        }
        if (oldVersion < 75) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD remark_nearby text");
        }
        if (oldVersion < 76) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_task_blog ADD topicType text");
        }
        if (oldVersion < 77) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_message ADD gameState INTEGER default 0");
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD userExt text");
        }
        if (oldVersion < 78) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD fileLength INTEGER default 0");
        }
        if (oldVersion < 79) {
            ((StandardDatabase) db).execSQL("ALTER TABLE tab_family_member ADD roomid text");
        }
        if (oldVersion < 80) {
            DynamicNoticeEntityDao.createTable(db, true);
        }
        // This guard makes the step safe on databases where notice_id already exists. Without it,
        // the unguarded ALTER would throw and abort the upgrade.
        if (oldVersion < 82) {
            if(!hasColumn(db, "tab_dynamic_notice", "notice_id")){
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_dynamic_notice ADD notice_id text");
            }
        }
        if (oldVersion < 83) {
            if(!hasColumn(db, "tab_user_detial", "crown")){
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD crown text");
            }
        }
        if (oldVersion < 84) {
            ExpressionEntityDao.createTable(db, true);
        }
        if (oldVersion < 85) {
            RoomMessageEntityDao.createTable(db, true);
        }
        if (oldVersion < 86) {
            DynamicDraftEntityDao.createTable(db, true);
        }
        if (oldVersion < 87) {
            AvatarAlbumEntityDao.createTable(db, true);
        }
        if (oldVersion < 88) {
            // The two columns in this step are checked independently. A database that has location
            // but lacks mwStatus still gets mwStatus added.
            if(!hasColumn(db, "tab_user_detial", "location")){
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD location text");
            }

            if(!hasColumn(db, "tab_recent_message", "mwStatus")){
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD mwStatus text");
            }
        }
        if (oldVersion < 89) {
            if(!hasColumn(db, "tab_user_detial", "registertime")){
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD registertime text");
            }
        }
        if (oldVersion < 90) {
            // Three separate checks against the same table, each adding only its own column if
            // missing. A partially migrated table ends up with all three columns.
            if(!hasColumn(db, "tab_recent_message", "saccost_girl_replay")){
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD saccost_girl_replay text");
            }
            if(!hasColumn(db, "tab_recent_message", "saccost_boy_replay")){
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD saccost_boy_replay text");
            }
            if(!hasColumn(db, "tab_recent_message", "system_accost_tag")){
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_recent_message ADD system_accost_tag text");
            }
        }
        if (oldVersion < 91) {
            if(!hasColumn(db, "tab_user_detial", "show_tree")){
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD show_tree text");
            }
        }
        // This is the last step, so an upgrade from any version below 92 ends here.
        if (oldVersion < 92) {
            if(!hasColumn(db, "tab_user_detial", "video_redpoint")){
                ((StandardDatabase) db).execSQL("ALTER TABLE tab_user_detial ADD video_redpoint text");
            }
        }
    }

    // Looks in sqlite_master for the table whose schema mentions the column
    public static boolean hasColumn(Database db, String tableName, String columnName) {
        // Declared outside the try so the finally block can close whatever cursor was opened,
        // whether the method returns or throws.
        Cursor cursor = null;
        try {
            // The column name is wrapped in % wildcards and matched against the table's stored
            // CREATE TABLE text. That text is rewritten by SQLite on ADD COLUMN, so added columns
            // are found too. In LIKE, "_" matches any single character and ASCII case is ignored.
            // Because it is a substring match, a check for "crown" also succeeds if the text
            // contains "crownx" or "crown" appears anywhere else in the statement.
            String[] whereArgs = new String[]{tableName, "%"+columnName+"%"};
            // Filtering on name alone also matches an index or trigger of that name, as long as
            // its stored sql text contains the column string.
            cursor = ((StandardDatabase) db).rawQuery("select * from sqlite_master where name = ? and sql like ?", whereArgs);
            // moveToFirst succeeds only when at least one sqlite_master row matched. A table that
            // does not exist gives no rows and so false.
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
            return false;
        } catch(Exception e) {
        } finally {
            // Runs on every exit path, including right after return true, so the cursor is
            // released before the result reaches the caller.
            if(cursor != null) {
                cursor.close();
            }
        }
        // Reached only when the query threw and the exception was swallowed. Callers then see
        // false and go on to run the ALTER, which may itself fail if the column does exist.
        return false;
    }
}
