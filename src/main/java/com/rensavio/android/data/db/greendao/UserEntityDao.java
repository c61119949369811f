/*
 * Maps UserEntity to tab_user_detial through greenDAO: an _id key, 68 nullable strings and one
 * int, from_type. AbstractDao drives it: createTable and dropTable manage the schema, bindValues
 * copies the fields into a prepared statement, the readEntity overloads rebuild or refill an
 * entity from a cursor row, and updateKeyAfterInsert writes SQLite's rowid back as _id. Position
 * is the shared contract: for n from 0 to 69, Properties ordinal n is DDL column n, statement
 * parameter n + 1 and cursor column offset + n. from_type is the one field that is never null and
 * is handled differently at each step.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.rensavio.android.data.db.table.entity.UserEntity;

/**
 * DAO for table "tab_user_detial".
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    /**
     * The SQL in createTable and dropTable writes this same name as a literal, so all three must
     * be kept equal.
     */
    public static final String TABLENAME = "tab_user_detial";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the only Long property, and null until an
         * insert assigns it.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Ordinals follow declaration order from here on, and a property's ordinal is its DDL
         * column index and its cursor column relative to offset; Properties.Userid.eq(value)
         * builds a QueryBuilder condition on the userid column.
         */
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Username = new Property(2, String.class, "username", false, "username");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "mobile");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "avatar");
        public final static Property Avatar_large = new Property(5, String.class, "avatar_large", false, "avatar_large");
        public final static Property Nickname = new Property(6, String.class, "nickname", false, "nickname");
        public final static Property RemarkName = new Property(7, String.class, "remarkName", false, "remarkName");
        public final static Property Birthday = new Property(8, String.class, "birthday", false, "birthday");
        /**
         * Age is String and the column is TEXT, so comparing or ordering on it in SQL is by text:
         * "9" sorts after "10".
         */
        public final static Property Age = new Property(9, String.class, "age", false, "age");
        public final static Property Isliveing = new Property(10, String.class, "isliveing", false, "isliveing");
        public final static Property Playurl = new Property(11, String.class, "playurl", false, "playurl");
        public final static Property Roomid = new Property(12, String.class, "roomid", false, "roomid");
        public final static Property Guildname = new Property(13, String.class, "guildname", false, "guildname");
        public final static Property Truenameverify = new Property(14, String.class, "truenameverify", false, "truenameverify");
        /**
         * Ordinal 15; like every String property, a QueryBuilder condition on it binds its
         * argument as text against a TEXT column.
         */
        public final static Property Gender = new Property(15, String.class, "gender", false, "gender");
        public final static Property Signsound = new Property(16, String.class, "signsound", false, "signsound");
        public final static Property Signtext = new Property(17, String.class, "signtext", false, "signtext");
        public final static Property Signsoundstatus = new Property(18, String.class, "signsoundstatus", false, "signsoundstatus");
        public final static Property Charm = new Property(19, String.class, "charm", false, "charm");
        /**
         * Followers is TEXT as well, so the same text ordering applies to any sort or range query
         * on it.
         */
        public final static Property Followers = new Property(20, String.class, "followers", false, "followers");
        public final static Property Following = new Property(21, String.class, "following", false, "following");
        public final static Property Pictrues = new Property(22, String.class, "pictrues", false, "pictrues");
        public final static Property Distance = new Property(23, String.class, "distance", false, "distance");
        public final static Property Job = new Property(24, String.class, "job", false, "job");
        public final static Property Hobby = new Property(25, String.class, "hobby", false, "hobby");
        /**
         * Ordinal 26, which makes it statement parameter 27 and cursor column offset + 26.
         */
        public final static Property Gift_num = new Property(26, String.class, "gift_num", false, "gift_num");
        public final static Property Tuhao_value = new Property(27, String.class, "tuhao_value", false, "tuhao_value");
        public final static Property Tuhao_honor = new Property(28, String.class, "tuhao_honor", false, "tuhao_honor");
        public final static Property Charm_honor = new Property(29, String.class, "charm_honor", false, "charm_honor");
        public final static Property Receive_pictrue = new Property(30, String.class, "receive_pictrue", false, "receive_pictrue");
        public final static Property Avatar_verify = new Property(31, String.class, "avatar_verify", false, "avatar_verify");
        public final static Property User_livecar = new Property(32, String.class, "user_livecar", false, "user_livecar");
        public final static Property Family = new Property(33, String.class, "family", false, "family");
        public final static Property Height = new Property(34, String.class, "height", false, "height");
        public final static Property Education = new Property(35, String.class, "education", false, "education");
        public final static Property Zhouxing = new Property(36, String.class, "zhouxing", false, "zhouxing");
        public final static Property Isliver = new Property(37, String.class, "isliver", false, "isliver");
        public final static Property Xingguang = new Property(38, String.class, "xingguang", false, "xingguang");
        public final static Property Charminfo_url = new Property(39, String.class, "charminfo_url", false, "charminfo_url");
        public final static Property Richinfo_url = new Property(40, String.class, "richinfo_url", false, "richinfo_url");
        public final static Property Real_position = new Property(41, String.class, "real_position", false, "real_position");
        public final static Property Nobility_name = new Property(42, String.class, "nobility_name", false, "nobility_name");
        public final static Property Img_info = new Property(43, String.class, "img_info", false, "img_info");
        public final static Property Nobility_level = new Property(44, String.class, "nobility_level", false, "nobility_level");
        public final static Property Nobility_page = new Property(45, String.class, "nobility_page", false, "nobility_page");
        /**
         * Ordinals 46 to 48 are the message_tips_ columns, bound to parameters 47 to 49 and read
         * from offset + 46 to offset + 48.
         */
        public final static Property Message_tips_content = new Property(46, String.class, "message_tips_content", false, "message_tips_content");
        public final static Property Message_tips_image = new Property(47, String.class, "message_tips_image", false, "message_tips_image");
        public final static Property Message_tips_tag = new Property(48, String.class, "message_tips_tag", false, "message_tips_tag");
        public final static Property Badge_invisible_status = new Property(49, String.class, "badge_invisible_status", false, "badge_invisible_status");
        public final static Property Invisible_list = new Property(50, String.class, "invisible_list", false, "invisible_list");
        public final static Property Watch_angle = new Property(51, String.class, "watch_angle", false, "watch_angle");
        public final static Property Friendly_icon_show = new Property(52, String.class, "friendly_icon_show", false, "friendly_icon_show");
        public final static Property Friendly_url = new Property(53, String.class, "friendly_url", false, "friendly_url");
        public final static Property Friendly = new Property(54, String.class, "friendly", false, "friendly");
        public final static Property Msglist_redheart_show = new Property(55, String.class, "msglist_redheart_show", false, "msglist_redheart_show");
        public final static Property Msglist_friendly = new Property(56, String.class, "msglist_friendly", false, "msglist_friendly");
        public final static Property Soundsign_praised = new Property(57, String.class, "soundsign_praised", false, "soundsign_praised");
        public final static Property Soundsignpraise = new Property(58, String.class, "soundsignpraise", false, "soundsignpraise");
        public final static Property Signsound_verify = new Property(59, String.class, "signsound_verify", false, "signsound_verify");
        public final static Property Duration_verify = new Property(60, String.class, "duration_verify", false, "duration_verify");
        public final static Property Remark_nearby = new Property(61, String.class, "remark_nearby", false, "remark_nearby");
        public final static Property Accost_timestamp = new Property(62, String.class, "accost_timestamp", false, "accost_timestamp");
        /**
         * The only primitive property, int.class, which the code matches with INTEGER NOT NULL in
         * the DDL, bindLong when writing and getInt when reading; none of those steps has a null
         * case.
         */
        public final static Property From_type = new Property(63, int.class, "from_type", false, "from_type");
        public final static Property Signsoundtime = new Property(64, String.class, "signsoundtime", false, "signsoundtime");
        public final static Property Crown = new Property(65, String.class, "crown", false, "crown");
        public final static Property Location = new Property(66, String.class, "location", false, "location");
        public final static Property Registertime = new Property(67, String.class, "registertime", false, "registertime");
        public final static Property Show_tree = new Property(68, String.class, "show_tree", false, "show_tree");
        /**
         * Last ordinal, 69, so the table has 70 columns and the statements 70 parameters.
         */
        public final static Property Video_redpoint = new Property(69, String.class, "video_redpoint", false, "video_redpoint");
    }


    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession to AbstractDao along with the config.
     */
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true prefixes IF NOT EXISTS, so the call does nothing when the table is
        // already there; with false, that case is an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // One DDL string with the columns in ordinal order: _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, from_type is INTEGER NOT NULL, and the rest are nullable TEXT. An insert
        // that left from_type NULL would break the NOT NULL constraint, which bindValues avoids by
        // always binding it.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_detial\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT," + // 1: userid
                "\"username\" TEXT," + // 2: username
                "\"mobile\" TEXT," + // 3: mobile
                "\"avatar\" TEXT," + // 4: avatar
                "\"avatar_large\" TEXT," + // 5: avatar_large
                "\"nickname\" TEXT," + // 6: nickname
                "\"remarkName\" TEXT," + // 7: remarkName
                "\"birthday\" TEXT," + // 8: birthday
                "\"age\" TEXT," + // 9: age
                "\"isliveing\" TEXT," + // 10: isliveing
                "\"playurl\" TEXT," + // 11: playurl
                "\"roomid\" TEXT," + // 12: roomid
                "\"guildname\" TEXT," + // 13: guildname
                "\"truenameverify\" TEXT," + // 14: truenameverify
                "\"gender\" TEXT," + // 15: gender
                "\"signsound\" TEXT," + // 16: signsound
                "\"signtext\" TEXT," + // 17: signtext
                "\"signsoundstatus\" TEXT," + // 18: signsoundstatus
                "\"charm\" TEXT," + // 19: charm
                "\"followers\" TEXT," + // 20: followers
                "\"following\" TEXT," + // 21: following
                "\"pictrues\" TEXT," + // 22: pictrues
                "\"distance\" TEXT," + // 23: distance
                "\"job\" TEXT," + // 24: job
                "\"hobby\" TEXT," + // 25: hobby
                "\"gift_num\" TEXT," + // 26: gift_num
                "\"tuhao_value\" TEXT," + // 27: tuhao_value
                "\"tuhao_honor\" TEXT," + // 28: tuhao_honor
                "\"charm_honor\" TEXT," + // 29: charm_honor
                "\"receive_pictrue\" TEXT," + // 30: receive_pictrue
                "\"avatar_verify\" TEXT," + // 31: avatar_verify
                "\"user_livecar\" TEXT," + // 32: user_livecar
                "\"family\" TEXT," + // 33: family
                "\"height\" TEXT," + // 34: height
                "\"education\" TEXT," + // 35: education
                "\"zhouxing\" TEXT," + // 36: zhouxing
                "\"isliver\" TEXT," + // 37: isliver
                "\"xingguang\" TEXT," + // 38: xingguang
                "\"charminfo_url\" TEXT," + // 39: charminfo_url
                "\"richinfo_url\" TEXT," + // 40: richinfo_url
                "\"real_position\" TEXT," + // 41: real_position
                "\"nobility_name\" TEXT," + // 42: nobility_name
                "\"img_info\" TEXT," + // 43: img_info
                "\"nobility_level\" TEXT," + // 44: nobility_level
                "\"nobility_page\" TEXT," + // 45: nobility_page
                "\"message_tips_content\" TEXT," + // 46: message_tips_content
                "\"message_tips_image\" TEXT," + // 47: message_tips_image
                "\"message_tips_tag\" TEXT," + // 48: message_tips_tag
                "\"badge_invisible_status\" TEXT," + // 49: badge_invisible_status
                "\"invisible_list\" TEXT," + // 50: invisible_list
                "\"watch_angle\" TEXT," + // 51: watch_angle
                "\"friendly_icon_show\" TEXT," + // 52: friendly_icon_show
                "\"friendly_url\" TEXT," + // 53: friendly_url
                "\"friendly\" TEXT," + // 54: friendly
                "\"msglist_redheart_show\" TEXT," + // 55: msglist_redheart_show
                "\"msglist_friendly\" TEXT," + // 56: msglist_friendly
                "\"soundsign_praised\" TEXT," + // 57: soundsign_praised
                "\"soundsignpraise\" TEXT," + // 58: soundsignpraise
                "\"signsound_verify\" TEXT," + // 59: signsound_verify
                "\"duration_verify\" TEXT," + // 60: duration_verify
                "\"remark_nearby\" TEXT," + // 61: remark_nearby
                "\"accost_timestamp\" TEXT," + // 62: accost_timestamp
                "\"from_type\" INTEGER NOT NULL ," + // 63: from_type
                "\"signsoundtime\" TEXT," + // 64: signsoundtime
                "\"crown\" TEXT," + // 65: crown
                "\"location\" TEXT," + // 66: location
                "\"registertime\" TEXT," + // 67: registertime
                "\"show_tree\" TEXT," + // 68: show_tree
                "\"video_redpoint\" TEXT);"); // 69: video_redpoint
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; true makes
        // that case a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_detial\"";
        // Removes the stored rows along with the schema; nothing here keeps a copy of them first.
        db.execSQL(sql);
    }

    /**
     * Copies a UserEntity into the statement greenDAO prepared for this table, one parameter per
     * column. Parameter numbers are 1-based, so ordinal n goes to parameter n + 1: userid (1) to
     * 2, from_type (63) to 64, video_redpoint (69) to 70.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // Without this reset, a reused statement would still hold the previous entity's value at
        // any position skipped below for a null field; after it, those positions are NULL.
        stmt.clearBindings();

        // A null _id leaves parameter 1 NULL; on insert SQLite then assigns a rowid larger than
        // any used before, because of AUTOINCREMENT.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Each String field follows the same pattern: bind it when non-null, otherwise leave the
        // cleared parameter NULL, which readEntity turns back into null.
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String avatar_large = entity.getAvatar_large();
        if (avatar_large != null) {
            stmt.bindString(6, avatar_large);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(8, remarkName);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }

        // Ordinal 9 goes to parameter 10, and the value is written as the string held, without
        // being parsed.
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(10, age);
        }

        String isliveing = entity.getIsliveing();
        if (isliveing != null) {
            stmt.bindString(11, isliveing);
        }

        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(12, playurl);
        }

        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(13, roomid);
        }

        String guildname = entity.getGuildname();
        if (guildname != null) {
            stmt.bindString(14, guildname);
        }

        // Ordinal 14 goes to parameter 15; a null value here, as at every TEXT position, is stored
        // as NULL rather than failing the insert.
        String truenameverify = entity.getTruenameverify();
        if (truenameverify != null) {
            stmt.bindString(15, truenameverify);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(16, gender);
        }

        String signsound = entity.getSignsound();
        if (signsound != null) {
            stmt.bindString(17, signsound);
        }

        String signtext = entity.getSigntext();
        if (signtext != null) {
            stmt.bindString(18, signtext);
        }

        String signsoundstatus = entity.getSignsoundstatus();
        if (signsoundstatus != null) {
            stmt.bindString(19, signsoundstatus);
        }

        String charm = entity.getCharm();
        if (charm != null) {
            stmt.bindString(20, charm);
        }

        String followers = entity.getFollowers();
        if (followers != null) {
            stmt.bindString(21, followers);
        }

        String following = entity.getFollowing();
        if (following != null) {
            stmt.bindString(22, following);
        }

        // Ordinal 22 goes to parameter 23; the getter, the Properties name and the column use the
        // same spelling, pictrues, and a rename has to touch all of them.
        String pictrues = entity.getPictrues();
        if (pictrues != null) {
            stmt.bindString(23, pictrues);
        }

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(24, distance);
        }

        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(25, job);
        }

        String hobby = entity.getHobby();
        if (hobby != null) {
            stmt.bindString(26, hobby);
        }

        String gift_num = entity.getGift_num();
        if (gift_num != null) {
            stmt.bindString(27, gift_num);
        }

        // Ordinals 27 and 28 go to parameters 28 and 29 in turn; swapping two of these blocks
        // would store each value under the other's column without any error.
        String tuhao_value = entity.getTuhao_value();
        if (tuhao_value != null) {
            stmt.bindString(28, tuhao_value);
        }

        String tuhao_honor = entity.getTuhao_honor();
        if (tuhao_honor != null) {
            stmt.bindString(29, tuhao_honor);
        }

        String charm_honor = entity.getCharm_honor();
        if (charm_honor != null) {
            stmt.bindString(30, charm_honor);
        }

        String receive_pictrue = entity.getReceive_pictrue();
        if (receive_pictrue != null) {
            stmt.bindString(31, receive_pictrue);
        }

        String avatar_verify = entity.getAvatar_verify();
        if (avatar_verify != null) {
            stmt.bindString(32, avatar_verify);
        }

        String user_livecar = entity.getUser_livecar();
        if (user_livecar != null) {
            stmt.bindString(33, user_livecar);
        }

        String family = entity.getFamily();
        if (family != null) {
            stmt.bindString(34, family);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(35, height);
        }

        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(36, education);
        }

        String zhouxing = entity.getZhouxing();
        if (zhouxing != null) {
            stmt.bindString(37, zhouxing);
        }

        String isliver = entity.getIsliver();
        if (isliver != null) {
            stmt.bindString(38, isliver);
        }

        String xingguang = entity.getXingguang();
        if (xingguang != null) {
            stmt.bindString(39, xingguang);
        }

        // charminfo_url and richinfo_url, ordinals 39 and 40, take parameters 40 and 41.
        String charminfo_url = entity.getCharminfo_url();
        if (charminfo_url != null) {
            stmt.bindString(40, charminfo_url);
        }

        String richinfo_url = entity.getRichinfo_url();
        if (richinfo_url != null) {
            stmt.bindString(41, richinfo_url);
        }

        String real_position = entity.getReal_position();
        if (real_position != null) {
            stmt.bindString(42, real_position);
        }

        String nobility_name = entity.getNobility_name();
        if (nobility_name != null) {
            stmt.bindString(43, nobility_name);
        }

        String img_info = entity.getImg_info();
        if (img_info != null) {
            stmt.bindString(44, img_info);
        }

        String nobility_level = entity.getNobility_level();
        if (nobility_level != null) {
            stmt.bindString(45, nobility_level);
        }

        String nobility_page = entity.getNobility_page();
        if (nobility_page != null) {
            stmt.bindString(46, nobility_page);
        }

        // From message_tips_content (ordinal 46) to message_tips_tag (48), the parameters run 47
        // to 49.
        String message_tips_content = entity.getMessage_tips_content();
        if (message_tips_content != null) {
            stmt.bindString(47, message_tips_content);
        }

        String message_tips_image = entity.getMessage_tips_image();
        if (message_tips_image != null) {
            stmt.bindString(48, message_tips_image);
        }

        String message_tips_tag = entity.getMessage_tips_tag();
        if (message_tips_tag != null) {
            stmt.bindString(49, message_tips_tag);
        }

        String badge_invisible_status = entity.getBadge_invisible_status();
        if (badge_invisible_status != null) {
            stmt.bindString(50, badge_invisible_status);
        }

        String invisible_list = entity.getInvisible_list();
        if (invisible_list != null) {
            stmt.bindString(51, invisible_list);
        }

        // Ordinal 51 goes to parameter 52; the count stays ordinal + 1 because no position before
        // from_type is skipped.
        String watch_angle = entity.getWatch_angle();
        if (watch_angle != null) {
            stmt.bindString(52, watch_angle);
        }

        String friendly_icon_show = entity.getFriendly_icon_show();
        if (friendly_icon_show != null) {
            stmt.bindString(53, friendly_icon_show);
        }

        String friendly_url = entity.getFriendly_url();
        if (friendly_url != null) {
            stmt.bindString(54, friendly_url);
        }

        String friendly = entity.getFriendly();
        if (friendly != null) {
            stmt.bindString(55, friendly);
        }

        String msglist_redheart_show = entity.getMsglist_redheart_show();
        if (msglist_redheart_show != null) {
            stmt.bindString(56, msglist_redheart_show);
        }

        String msglist_friendly = entity.getMsglist_friendly();
        if (msglist_friendly != null) {
            stmt.bindString(57, msglist_friendly);
        }

        String soundsign_praised = entity.getSoundsign_praised();
        if (soundsign_praised != null) {
            stmt.bindString(58, soundsign_praised);
        }

        String soundsignpraise = entity.getSoundsignpraise();
        if (soundsignpraise != null) {
            stmt.bindString(59, soundsignpraise);
        }

        String signsound_verify = entity.getSignsound_verify();
        if (signsound_verify != null) {
            stmt.bindString(60, signsound_verify);
        }

        // duration_verify, ordinal 60, goes to parameter 61.
        String duration_verify = entity.getDuration_verify();
        if (duration_verify != null) {
            stmt.bindString(61, duration_verify);
        }

        String remark_nearby = entity.getRemark_nearby();
        if (remark_nearby != null) {
            stmt.bindString(62, remark_nearby);
        }

        // accost_timestamp, ordinal 62, is TEXT like its neighbours and binds to parameter 63 as
        // the string held.
        String accost_timestamp = entity.getAccost_timestamp();
        if (accost_timestamp != null) {
            stmt.bindString(63, accost_timestamp);
        }

        // No null check, because getFrom_type returns an int and the NOT NULL column needs a value
        // on every insert; the int is widened for bindLong, so e.g. 3 binds as 3L.
        stmt.bindLong(64, entity.getFrom_type());

        // Numbering goes on unbroken after from_type: signsoundtime, ordinal 64, binds to
        // parameter 65.
        String signsoundtime = entity.getSignsoundtime();
        if (signsoundtime != null) {
            stmt.bindString(65, signsoundtime);
        }

        String crown = entity.getCrown();
        if (crown != null) {
            stmt.bindString(66, crown);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(67, location);
        }

        // registertime, ordinal 67, goes to parameter 68; like the other TEXT fields it is stored
        // as the string held.
        String registertime = entity.getRegistertime();
        if (registertime != null) {
            stmt.bindString(68, registertime);
        }

        String show_tree = entity.getShow_tree();
        if (show_tree != null) {
            stmt.bindString(69, show_tree);
        }

        // Final parameter, 70; a new column's binding would follow this one as parameter 71, in
        // both overloads.
        String video_redpoint = entity.getVideo_redpoint();
        if (video_redpoint != null) {
            stmt.bindString(70, video_redpoint);
        }
    }

    /**
     * The same 70 bindings as the DatabaseStatement overload, for Android's SQLiteStatement; a
     * change to a column, its index or its null handling has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Same reset as in the other overload, for the same reason: the statement can be reused
        // across entities.
        stmt.clearBindings();

        // _id goes to parameter 1 only when set; a NULL here lets SQLite pick a new rowid on
        // insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        // username, ordinal 2, goes to parameter 3, matching the other overload.
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String avatar_large = entity.getAvatar_large();
        if (avatar_large != null) {
            stmt.bindString(6, avatar_large);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(8, remarkName);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(10, age);
        }

        String isliveing = entity.getIsliveing();
        if (isliveing != null) {
            stmt.bindString(11, isliveing);
        }

        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(12, playurl);
        }

        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(13, roomid);
        }

        String guildname = entity.getGuildname();
        if (guildname != null) {
            stmt.bindString(14, guildname);
        }

        String truenameverify = entity.getTruenameverify();
        if (truenameverify != null) {
            stmt.bindString(15, truenameverify);
        }

        // gender, ordinal 15, binds as parameter 16; like every TEXT column it may be left NULL.
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(16, gender);
        }

        String signsound = entity.getSignsound();
        if (signsound != null) {
            stmt.bindString(17, signsound);
        }

        String signtext = entity.getSigntext();
        if (signtext != null) {
            stmt.bindString(18, signtext);
        }

        // signsoundstatus, ordinal 18, goes to parameter 19.
        String signsoundstatus = entity.getSignsoundstatus();
        if (signsoundstatus != null) {
            stmt.bindString(19, signsoundstatus);
        }

        String charm = entity.getCharm();
        if (charm != null) {
            stmt.bindString(20, charm);
        }

        String followers = entity.getFollowers();
        if (followers != null) {
            stmt.bindString(21, followers);
        }

        String following = entity.getFollowing();
        if (following != null) {
            stmt.bindString(22, following);
        }

        String pictrues = entity.getPictrues();
        if (pictrues != null) {
            stmt.bindString(23, pictrues);
        }

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(24, distance);
        }

        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(25, job);
        }

        String hobby = entity.getHobby();
        if (hobby != null) {
            stmt.bindString(26, hobby);
        }

        // gift_num, ordinal 26, goes to parameter 27, the same position the DatabaseStatement
        // overload uses.
        String gift_num = entity.getGift_num();
        if (gift_num != null) {
            stmt.bindString(27, gift_num);
        }

        String tuhao_value = entity.getTuhao_value();
        if (tuhao_value != null) {
            stmt.bindString(28, tuhao_value);
        }

        String tuhao_honor = entity.getTuhao_honor();
        if (tuhao_honor != null) {
            stmt.bindString(29, tuhao_honor);
        }

        String charm_honor = entity.getCharm_honor();
        if (charm_honor != null) {
            stmt.bindString(30, charm_honor);
        }

        String receive_pictrue = entity.getReceive_pictrue();
        if (receive_pictrue != null) {
            stmt.bindString(31, receive_pictrue);
        }

        String avatar_verify = entity.getAvatar_verify();
        if (avatar_verify != null) {
            stmt.bindString(32, avatar_verify);
        }

        // user_livecar, ordinal 32, goes to parameter 33.
        String user_livecar = entity.getUser_livecar();
        if (user_livecar != null) {
            stmt.bindString(33, user_livecar);
        }

        String family = entity.getFamily();
        if (family != null) {
            stmt.bindString(34, family);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(35, height);
        }

        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(36, education);
        }

        String zhouxing = entity.getZhouxing();
        if (zhouxing != null) {
            stmt.bindString(37, zhouxing);
        }

        String isliver = entity.getIsliver();
        if (isliver != null) {
            stmt.bindString(38, isliver);
        }

        String xingguang = entity.getXingguang();
        if (xingguang != null) {
            stmt.bindString(39, xingguang);
        }

        String charminfo_url = entity.getCharminfo_url();
        if (charminfo_url != null) {
            stmt.bindString(40, charminfo_url);
        }

        String richinfo_url = entity.getRichinfo_url();
        if (richinfo_url != null) {
            stmt.bindString(41, richinfo_url);
        }

        String real_position = entity.getReal_position();
        if (real_position != null) {
            stmt.bindString(42, real_position);
        }

        String nobility_name = entity.getNobility_name();
        if (nobility_name != null) {
            stmt.bindString(43, nobility_name);
        }

        String img_info = entity.getImg_info();
        if (img_info != null) {
            stmt.bindString(44, img_info);
        }

        // nobility_level, ordinal 44, goes to parameter 45.
        String nobility_level = entity.getNobility_level();
        if (nobility_level != null) {
            stmt.bindString(45, nobility_level);
        }

        String nobility_page = entity.getNobility_page();
        if (nobility_page != null) {
            stmt.bindString(46, nobility_page);
        }

        String message_tips_content = entity.getMessage_tips_content();
        if (message_tips_content != null) {
            stmt.bindString(47, message_tips_content);
        }

        String message_tips_image = entity.getMessage_tips_image();
        if (message_tips_image != null) {
            stmt.bindString(48, message_tips_image);
        }

        String message_tips_tag = entity.getMessage_tips_tag();
        if (message_tips_tag != null) {
            stmt.bindString(49, message_tips_tag);
        }

        // badge_invisible_status, ordinal 49, takes parameter 50.
        String badge_invisible_status = entity.getBadge_invisible_status();
        if (badge_invisible_status != null) {
            stmt.bindString(50, badge_invisible_status);
        }

        String invisible_list = entity.getInvisible_list();
        if (invisible_list != null) {
            stmt.bindString(51, invisible_list);
        }

        String watch_angle = entity.getWatch_angle();
        if (watch_angle != null) {
            stmt.bindString(52, watch_angle);
        }

        String friendly_icon_show = entity.getFriendly_icon_show();
        if (friendly_icon_show != null) {
            stmt.bindString(53, friendly_icon_show);
        }

        String friendly_url = entity.getFriendly_url();
        if (friendly_url != null) {
            stmt.bindString(54, friendly_url);
        }

        String friendly = entity.getFriendly();
        if (friendly != null) {
            stmt.bindString(55, friendly);
        }

        String msglist_redheart_show = entity.getMsglist_redheart_show();
        if (msglist_redheart_show != null) {
            stmt.bindString(56, msglist_redheart_show);
        }

        // msglist_friendly, ordinal 56, goes to parameter 57.
        String msglist_friendly = entity.getMsglist_friendly();
        if (msglist_friendly != null) {
            stmt.bindString(57, msglist_friendly);
        }

        String soundsign_praised = entity.getSoundsign_praised();
        if (soundsign_praised != null) {
            stmt.bindString(58, soundsign_praised);
        }

        String soundsignpraise = entity.getSoundsignpraise();
        if (soundsignpraise != null) {
            stmt.bindString(59, soundsignpraise);
        }

        String signsound_verify = entity.getSignsound_verify();
        if (signsound_verify != null) {
            stmt.bindString(60, signsound_verify);
        }

        String duration_verify = entity.getDuration_verify();
        if (duration_verify != null) {
            stmt.bindString(61, duration_verify);
        }

        String remark_nearby = entity.getRemark_nearby();
        if (remark_nearby != null) {
            stmt.bindString(62, remark_nearby);
        }

        String accost_timestamp = entity.getAccost_timestamp();
        if (accost_timestamp != null) {
            stmt.bindString(63, accost_timestamp);
        }

        // from_type is again bound unconditionally at 64; the int has no null state, and the
        // column rejects NULL.
        stmt.bindLong(64, entity.getFrom_type());

        String signsoundtime = entity.getSignsoundtime();
        if (signsoundtime != null) {
            stmt.bindString(65, signsoundtime);
        }

        String crown = entity.getCrown();
        if (crown != null) {
            stmt.bindString(66, crown);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(67, location);
        }

        // registertime, ordinal 67, goes to parameter 68.
        String registertime = entity.getRegistertime();
        if (registertime != null) {
            stmt.bindString(68, registertime);
        }

        String show_tree = entity.getShow_tree();
        if (show_tree != null) {
            stmt.bindString(69, show_tree);
        }

        // Last binding, parameter 70, the same as the final one in the other overload.
        String video_redpoint = entity.getVideo_redpoint();
        if (video_redpoint != null) {
            stmt.bindString(70, video_redpoint);
        }
    }

    /**
     * Reads just column offset + 0, so the key is available without building the 70-field entity;
     * a NULL there gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a UserEntity through its all-fields constructor, whose argument order is the column
     * order. offset is where this table's columns start: 0 for a plain query, or e.g. 3 when three
     * other columns come first, in which case from_type is read from column 66 and video_redpoint
     * from column 72.
     */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Each String column is checked with isNull first so that SQL NULL becomes Java null;
        // from_type is read with getInt directly, since the column is NOT NULL and the parameter
        // is a primitive int.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar_large
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remarkName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // birthday
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // age
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isliveing
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // playurl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // roomid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // guildname
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // truenameverify
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // gender
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // signsound
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // signtext
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // signsoundstatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // charm
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // followers
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // following
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // pictrues
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // distance
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // job
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // hobby
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // gift_num
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // tuhao_value
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // tuhao_honor
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // charm_honor
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // receive_pictrue
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // avatar_verify
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // user_livecar
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // family
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // height
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // education
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // zhouxing
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // isliver
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // xingguang
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // charminfo_url
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // richinfo_url
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // real_position
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // nobility_name
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // img_info
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // nobility_level
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // nobility_page
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // message_tips_content
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // message_tips_image
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // message_tips_tag
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // badge_invisible_status
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // invisible_list
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // watch_angle
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // friendly_icon_show
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // friendly_url
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // friendly
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // msglist_redheart_show
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // msglist_friendly
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // soundsign_praised
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // soundsignpraise
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // signsound_verify
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // duration_verify
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // remark_nearby
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // accost_timestamp
            cursor.getInt(offset + 63), // from_type
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // signsoundtime
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // crown
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // location
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // registertime
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // show_tree
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69) // video_redpoint
        );
        return entity;
    }

    /**
     * Refills an existing instance through its setters at the same offsets as the constructor
     * path; every field is overwritten, so a NULL column sets the field to null.
     */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // userid comes from offset + 1; these offsets and the constructor path's must stay
        // identical, or the two ways of loading would disagree.
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar_large(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemarkName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBirthday(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAge(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsliveing(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlayurl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRoomid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGuildname(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTruenameverify(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGender(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSignsound(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSigntext(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSignsoundstatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCharm(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFollowers(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFollowing(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPictrues(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDistance(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setJob(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Ordinal 25 is read from column offset + 25.
        entity.setHobby(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setGift_num(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTuhao_value(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTuhao_honor(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCharm_honor(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setReceive_pictrue(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setAvatar_verify(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUser_livecar(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setFamily(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setHeight(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setEducation(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setZhouxing(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setIsliver(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setXingguang(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setCharminfo_url(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setRichinfo_url(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setReal_position(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setNobility_name(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setImg_info(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setNobility_level(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setNobility_page(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        // The message_tips_ fields come from offset + 46 to offset + 48, matching parameters 47 to
        // 49 on the write side.
        entity.setMessage_tips_content(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setMessage_tips_image(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setMessage_tips_tag(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setBadge_invisible_status(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setInvisible_list(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setWatch_angle(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setFriendly_icon_show(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setFriendly_url(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setFriendly(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setMsglist_redheart_show(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setMsglist_friendly(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setSoundsign_praised(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setSoundsignpraise(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setSignsound_verify(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setDuration_verify(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setRemark_nearby(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setAccost_timestamp(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        // The one setter fed from getInt without a null test, for the same NOT NULL reason as in
        // the constructor path.
        entity.setFrom_type(cursor.getInt(offset + 63));
        entity.setSignsoundtime(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setCrown(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setLocation(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setRegistertime(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setShow_tree(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        // Last column, offset + 69; a new column would be read at offset + 70 here and in the
        // constructor path.
        entity.setVideo_redpoint(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
     }

    /**
     * greenDAO passes the rowid SQLite returned for the insert; e.g. 42 sets _id to 42 and returns
     * it as the key. Because _id is the INTEGER PRIMARY KEY, the rowid and _id are the same value.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Tolerates null: a null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(UserEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * True once _id is set, by the caller or by updateKeyAfterInsert; an entity loaded from the
     * table always has one, since an INTEGER PRIMARY KEY column cannot hold NULL.
     */
    @Override
    public boolean hasKey(UserEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * true, in line with every field having a setter that the three-argument readEntity uses.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
