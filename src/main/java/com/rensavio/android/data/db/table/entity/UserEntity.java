/*
 * Carries one user profile row as a mutable bean with seventy fields: a nullable Long key, one int
 * (from_type) and sixty-eight Strings. Counts, flags, URLs and times alike are kept as text, so
 * this class neither parses nor range-checks them. An instance is filled either by the
 * seventy-argument constructor or by the empty constructor followed by setters, and getters hand
 * back exactly what was last set. No field is derived from, or kept consistent with, another.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_detial" (greenDAO entity; UserEntityDao reads and writes it).
 */
public class UserEntity extends DBEntity {
    /**
     * Nullable so an unsaved profile can exist without a key; it is separate from the String
     * userid and nothing here ties the two together.
     */
    private Long _id;
    /**
     * userid, username and mobile are independent Strings; setting one never updates the others,
     * so a caller changing an identity must set each affected field itself.
     */
    private String userid;
    private String username;
    private String mobile;
    /**
     * avatar and avatar_large are stored separately; neither is computed from the other, so
     * updating one leaves the other unchanged.
     */
    private String avatar;
    private String avatar_large;
    private String nickname;
    /**
     * remarkName sits beside nickname as its own column; the getters return whichever value was
     * stored, with no fallback from one to the other.
     */
    private String remarkName;
    private String birthday;
    /**
     * age is a String rather than a number and is not derived from birthday, so the two can
     * disagree without any error here.
     */
    private String age;
    private String isliveing;
    private String playurl;
    /**
     * roomid is held apart from userid and playurl; the class does not check that they belong
     * together.
     */
    private String roomid;
    /**
     * guildname and truenameverify are plain text; nothing here checks one against the other or
     * against userid.
     */
    private String guildname;
    private String truenameverify;
    private String gender;
    /**
     * signsound, signtext and signsoundstatus are three unrelated Strings here; the related time
     * and verify values live in signsoundtime and signsound_verify further down.
     */
    private String signsound;
    private String signtext;
    private String signsoundstatus;
    /**
     * charm, followers and following are Strings, so any arithmetic on them needs a parse by the
     * caller, e.g. "12" must become 12 before adding 1.
     */
    private String charm;
    private String followers;
    private String following;
    /**
     * pictrues is a single String; this class does not split it into separate items.
     */
    private String pictrues;
    private String distance;
    private String job;
    private String hobby;
    /**
     * gift_num, tuhao_value, tuhao_honor and charm_honor are all Strings with no numeric type or
     * bound.
     */
    private String gift_num;
    private String tuhao_value;
    private String tuhao_honor;
    private String charm_honor;
    private String receive_pictrue;
    /**
     * avatar_verify is kept apart from avatar, so replacing the avatar through setAvatar does not
     * reset it.
     */
    private String avatar_verify;
    private String user_livecar;
    private String family;
    private String height;
    private String education;
    private String zhouxing;
    /**
     * isliver is a separate field from isliveing; the two names differ by only a few letters, so
     * check which one a caller reads or writes.
     */
    private String isliver;
    private String xingguang;
    /**
     * charminfo_url and richinfo_url are stored as given; nothing checks that they are well-formed
     * URLs.
     */
    private String charminfo_url;
    private String richinfo_url;
    private String real_position;
    /**
     * nobility_name, nobility_level and nobility_page are independent Strings, so a level can be
     * set without a name or page.
     */
    private String nobility_name;
    private String img_info;
    private String nobility_level;
    private String nobility_page;
    /**
     * The three message_tips_ fields are set and read one by one; no method updates them as a
     * group.
     */
    private String message_tips_content;
    private String message_tips_image;
    private String message_tips_tag;
    /**
     * badge_invisible_status and invisible_list are separate Strings; invisible_list keeps all its
     * entries in one value that this class never splits or parses.
     */
    private String badge_invisible_status;
    private String invisible_list;
    private String watch_angle;
    private String friendly_icon_show;
    private String friendly_url;
    /**
     * friendly, friendly_url, friendly_icon_show and msglist_friendly are four separate columns;
     * changing friendly leaves msglist_friendly as it was.
     */
    private String friendly;
    /**
     * msglist_redheart_show is its own column, not derived from friendly_icon_show or
     * msglist_friendly.
     */
    private String msglist_redheart_show;
    private String msglist_friendly;
    /**
     * soundsign_praised and soundsignpraise are distinct fields whose names differ only by an
     * underscore and one letter; each getter and setter touches just its own field.
     */
    private String soundsign_praised;
    private String soundsignpraise;
    /**
     * signsound_verify and duration_verify are text values set separately; neither is updated when
     * signsound or signsoundtime changes.
     */
    private String signsound_verify;
    private String duration_verify;
    /**
     * remark_nearby is distinct from remarkName; each has its own getter and setter.
     */
    private String remark_nearby;
    /**
     * accost_timestamp is text, so no time unit or format is enforced here.
     */
    private String accost_timestamp;
    /**
     * from_type is the only primitive column, so it reads 0 after the no-argument constructor and
     * can never be null, unlike the Strings around it.
     */
    private int from_type;
    private String signsoundtime;
    private String crown;
    /**
     * location is its own text column, separate from real_position and distance; nothing keeps
     * them in step.
     */
    private String location;
    /**
     * registertime is a String too, distinct from accost_timestamp; neither is converted to a date
     * here.
     */
    private String registertime;
    private String show_tree;
    private String video_redpoint;

    /**
     * Copies all seventy arguments into the fields in declaration order. With sixty-eight String
     * parameters, swapping two of them at a call site still compiles and stores the values in the
     * wrong columns, so check positions against the field list when adding a column; from_type is
     * the sixty-fourth argument.
     */
    public UserEntity(Long _id, String userid, String username, String mobile, String avatar, String avatar_large, String nickname, String remarkName, String birthday, String age, String isliveing, String playurl, String roomid, String guildname, String truenameverify, String gender, String signsound, String signtext, String signsoundstatus, String charm, String followers, String following, String pictrues, String distance, String job, String hobby, String gift_num, String tuhao_value, String tuhao_honor, String charm_honor, String receive_pictrue, String avatar_verify, String user_livecar, String family, String height, String education, String zhouxing, String isliver, String xingguang, String charminfo_url, String richinfo_url, String real_position, String nobility_name, String img_info, String nobility_level, String nobility_page, String message_tips_content, String message_tips_image, String message_tips_tag, String badge_invisible_status, String invisible_list, String watch_angle, String friendly_icon_show, String friendly_url, String friendly, String msglist_redheart_show, String msglist_friendly, String soundsign_praised, String soundsignpraise, String signsound_verify, String duration_verify, String remark_nearby, String accost_timestamp, int from_type, String signsoundtime, String crown, String location, String registertime, String show_tree, String video_redpoint) {
        this._id = _id;
        this.userid = userid;
        this.username = username;
        this.mobile = mobile;
        this.avatar = avatar;
        this.avatar_large = avatar_large;
        this.nickname = nickname;
        this.remarkName = remarkName;
        this.birthday = birthday;
        this.age = age;
        this.isliveing = isliveing;
        this.playurl = playurl;
        this.roomid = roomid;
        this.guildname = guildname;
        this.truenameverify = truenameverify;
        this.gender = gender;
        this.signsound = signsound;
        this.signtext = signtext;
        this.signsoundstatus = signsoundstatus;
        this.charm = charm;
        this.followers = followers;
        this.following = following;
        this.pictrues = pictrues;
        this.distance = distance;
        this.job = job;
        this.hobby = hobby;
        this.gift_num = gift_num;
        this.tuhao_value = tuhao_value;
        this.tuhao_honor = tuhao_honor;
        this.charm_honor = charm_honor;
        this.receive_pictrue = receive_pictrue;
        this.avatar_verify = avatar_verify;
        this.user_livecar = user_livecar;
        this.family = family;
        this.height = height;
        this.education = education;
        this.zhouxing = zhouxing;
        this.isliver = isliver;
        this.xingguang = xingguang;
        this.charminfo_url = charminfo_url;
        this.richinfo_url = richinfo_url;
        this.real_position = real_position;
        this.nobility_name = nobility_name;
        this.img_info = img_info;
        this.nobility_level = nobility_level;
        this.nobility_page = nobility_page;
        this.message_tips_content = message_tips_content;
        this.message_tips_image = message_tips_image;
        this.message_tips_tag = message_tips_tag;
        this.badge_invisible_status = badge_invisible_status;
        this.invisible_list = invisible_list;
        this.watch_angle = watch_angle;
        this.friendly_icon_show = friendly_icon_show;
        this.friendly_url = friendly_url;
        this.friendly = friendly;
        this.msglist_redheart_show = msglist_redheart_show;
        this.msglist_friendly = msglist_friendly;
        this.soundsign_praised = soundsign_praised;
        this.soundsignpraise = soundsignpraise;
        this.signsound_verify = signsound_verify;
        this.duration_verify = duration_verify;
        this.remark_nearby = remark_nearby;
        this.accost_timestamp = accost_timestamp;
        this.from_type = from_type;
        this.signsoundtime = signsoundtime;
        this.crown = crown;
        this.location = location;
        this.registertime = registertime;
        this.show_tree = show_tree;
        this.video_redpoint = video_redpoint;
    }

    /**
     * Leaves the key and all sixty-eight Strings null and from_type at 0; any field a caller does
     * not set afterwards stays null.
     */
    public UserEntity() {
    }

    /**
     * Returns null until a key has been set, either by set_id or through the full constructor.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Replaces the stored id without touching _id or roomid; null is accepted.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Setters store the reference as passed, with no trimming, null check or length limit.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getGuildname() {
        return guildname;
    }

    public void setGuildname(String guildname) {
        this.guildname = guildname;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getSignsoundstatus() {
        return signsoundstatus;
    }

    public void setSignsoundstatus(String signsoundstatus) {
        this.signsoundstatus = signsoundstatus;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getPictrues() {
        return pictrues;
    }

    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public String getReceive_pictrue() {
        return receive_pictrue;
    }

    public void setReceive_pictrue(String receive_pictrue) {
        this.receive_pictrue = receive_pictrue;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getUser_livecar() {
        return user_livecar;
    }

    public void setUser_livecar(String user_livecar) {
        this.user_livecar = user_livecar;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getZhouxing() {
        return zhouxing;
    }

    public void setZhouxing(String zhouxing) {
        this.zhouxing = zhouxing;
    }

    public String getIsliver() {
        return isliver;
    }

    public void setIsliver(String isliver) {
        this.isliver = isliver;
    }

    public String getXingguang() {
        return xingguang;
    }

    public void setXingguang(String xingguang) {
        this.xingguang = xingguang;
    }

    public String getCharminfo_url() {
        return charminfo_url;
    }

    public void setCharminfo_url(String charminfo_url) {
        this.charminfo_url = charminfo_url;
    }

    public String getRichinfo_url() {
        return richinfo_url;
    }

    public void setRichinfo_url(String richinfo_url) {
        this.richinfo_url = richinfo_url;
    }

    public String getReal_position() {
        return real_position;
    }

    public void setReal_position(String real_position) {
        this.real_position = real_position;
    }

    public String getNobility_name() {
        return nobility_name;
    }

    public void setNobility_name(String nobility_name) {
        this.nobility_name = nobility_name;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getNobility_page() {
        return nobility_page;
    }

    public void setNobility_page(String nobility_page) {
        this.nobility_page = nobility_page;
    }

    public String getMessage_tips_content() {
        return message_tips_content;
    }

    public void setMessage_tips_content(String message_tips_content) {
        this.message_tips_content = message_tips_content;
    }

    public String getMessage_tips_image() {
        return message_tips_image;
    }

    public void setMessage_tips_image(String message_tips_image) {
        this.message_tips_image = message_tips_image;
    }

    public String getMessage_tips_tag() {
        return message_tips_tag;
    }

    public void setMessage_tips_tag(String message_tips_tag) {
        this.message_tips_tag = message_tips_tag;
    }

    public String getBadge_invisible_status() {
        return badge_invisible_status;
    }

    public void setBadge_invisible_status(String badge_invisible_status) {
        this.badge_invisible_status = badge_invisible_status;
    }

    public String getInvisible_list() {
        return invisible_list;
    }

    public void setInvisible_list(String invisible_list) {
        this.invisible_list = invisible_list;
    }

    public String getWatch_angle() {
        return watch_angle;
    }

    public void setWatch_angle(String watch_angle) {
        this.watch_angle = watch_angle;
    }

    public String getFriendly_icon_show() {
        return friendly_icon_show;
    }

    public void setFriendly_icon_show(String friendly_icon_show) {
        this.friendly_icon_show = friendly_icon_show;
    }

    public String getFriendly_url() {
        return friendly_url;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getMsglist_redheart_show() {
        return msglist_redheart_show;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public String getMsglist_friendly() {
        return msglist_friendly;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }

    public String getSoundsign_praised() {
        return soundsign_praised;
    }

    public void setSoundsign_praised(String soundsign_praised) {
        this.soundsign_praised = soundsign_praised;
    }

    public String getSoundsignpraise() {
        return soundsignpraise;
    }

    public void setSoundsignpraise(String soundsignpraise) {
        this.soundsignpraise = soundsignpraise;
    }

    public String getSignsound_verify() {
        return signsound_verify;
    }

    public void setSignsound_verify(String signsound_verify) {
        this.signsound_verify = signsound_verify;
    }

    public String getDuration_verify() {
        return duration_verify;
    }

    public void setDuration_verify(String duration_verify) {
        this.duration_verify = duration_verify;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public String getAccost_timestamp() {
        return accost_timestamp;
    }

    public void setAccost_timestamp(String accost_timestamp) {
        this.accost_timestamp = accost_timestamp;
    }

    /**
     * Returns the primitive value, so an unset type and an explicit 0 read the same.
     */
    public int getFrom_type() {
        return from_type;
    }

    /**
     * Any int is stored, including negatives; nothing here maps it to a named kind.
     */
    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    /**
     * Stored as text apart from signsound, so clearing signsound does not clear this time.
     */
    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getShow_tree() {
        return show_tree;
    }

    public void setShow_tree(String show_tree) {
        this.show_tree = show_tree;
    }

    public String getVideo_redpoint() {
        return video_redpoint;
    }

    public void setVideo_redpoint(String video_redpoint) {
        this.video_redpoint = video_redpoint;
    }
}
