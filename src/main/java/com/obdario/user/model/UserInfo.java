/*
 * Holds one user's profile as a serializable bean, filled through setters or the long constructor
 * and read back through matching getters. Most values are strings, including numbers and yes/no
 * flags, and nested beans carry marriage conditions, grouped profile entries, a chat popup,
 * message-list tips, intimacy settings and activity entries. Fields such as userid, avatar and
 * nickname are not declared here and come from MsUserInfoBean. Gold is the exception to per-object
 * state: it is read from and written to the shared AppPrefs store under "goldcoin", so every
 * instance sees the same value. The two load methods at the end ignore the object's fields and
 * read cached friend and user data through CommonUtils using the application instance.
 */
package com.obdario.user.model;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.ad.entity.ActivityBean;
import com.obdario.common.entity.UniversityBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.FriendDao;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.nearby.entity.UserHonor;

import java.io.Serializable;
import java.util.List;

import app.text.util.helper.CommonUtils;

/**
 * @ClassName UserInfo
 * 用户信息实体
 */
public class UserInfo extends MsUserInfoBean implements Serializable {
    private static final String TAG = "UserInfo";
    /**
     * Fixed serialization version of this class. If it changes, instances serialized under the old
     * value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Empty-string defaults mean these getters return "" rather than null until something
     * overwrites them. A setter can still store null, so the defaults are not a guarantee.
     */
    private   String   username        ="";
    private   String   mobile          ="";
    /**
     * 消息列表中是否显示加星标的标志红心
     */
    private String msglist_redheart_show = "0";
    private String msglist_friendly= "";
    /**
     * Raw List, so the element type is not checked at compile time and readers must cast each
     * element themselves.
     */
    private List baseinfo;
    /**
     * Nested lists: each inner list is one group of InformationBean entries, and the outer list
     * holds the groups in order. Either level may be null or empty when never set.
     */
    private List<List<InformationBean>> information;
    private MarriageCondition marriage_conditions;
    private String basic_title;
    private String ext_appointment;
    private List ext_tags;
    /**
     * Kept as a string, so a reader has to parse it to get a row count; it holds "2" until a
     * setter replaces it.
     */
    private String tag_line_num="2";//每排3个标签的显示行数;
    private String ext_weight;
    private String ext_shape;
    private String ext_charm_part;
    /**
     * ext_music, ext_tour, ext_movie, ext_sport, ext_book and ext_food are raw Lists like
     * ext_tags, so their element types are unchecked. ext_hobbys is the only typed list among the
     * ext_ fields.
     */
    private List ext_music;
    private List<ClazzTagBean> ext_hobbys;
    private List ext_tour;
    private List ext_movie;
    private List ext_sport;
    private String ext_drink;
    private String ext_marital;
    private String ext_living;
    private String ext_house;
    private String ext_car;
    private String ext_cook;
    private String ext_smoke;
    private String ext_income;
    private String ext_premarital_cohabitation;
    private List ext_book;
    private List ext_food;
    private UniversityBean universityBean;
    /**
     * Default is display text with a unit attached, not a bare number, so it cannot be passed
     * straight to Integer.parseInt.
     */
    private String mingold = "20聊豆起";
    private String isfollowed          ="";
    private   String   avatar_large    ="";
    private   String   birthday        ="";
    /**
     * Numeric-looking values such as age, charm, followers and height are stored as strings. The
     * "" default must be handled before parsing: Integer.parseInt("") throws
     * NumberFormatException, while Integer.parseInt("25") returns 25.
     */
    private   String   age             ="";
    private   String   gender          ="";
    private   String   signsound       ="";

    /**
     *  直播用户是否在直播，是:1 否:0
     */
    private String isliveing = "";

    /**
     * 是否是直播用户 是:1 否:0
     */
    private String isliver = "";

    /**
     *  roomid
     */
    private String roomid = "";

    /**
     * 用户主播时 播放的rtmp地址
     */
    private String playurl = "";

    private   String   signsoundtime   ="";
    private   String   signtext        ="";
    private   String   signsoundstatus ="";
    private   String   charm           ="";
    private   String   friendly        ="";
    private   String   followers       ="";
    private   String   following       ="";
    private   String   pictrues        ="";
    private   String   distance        ="";
    private   String   job             ="";
    private   String   hometown_p      ="";
    private   String   hometown_c      ="";
    private   String   height          ="";
    private   String   education       ="";
    private   String   ext_university  ="";
    private   String   hobby           ="";
    private   String   gift_num        ="";
    private   String   tuhao_value     ="";
    private   String   invite_code     ="";
    private   String   guildname       ="";
    private   String   truenameverify  ="";
    /**
     * Unlike the string fields above, constellation and location have no initializer and start as
     * null, so readers must null-check them.
     */
    private   String constellation;
    private String location;

    /**
     * Public as well as having a getter and setter, so other code can replace or read the list
     * directly without going through the accessors.
     */
    public List<Privacy> invisible_list;//隐藏对象的数据结果
    private MessageTips message_tips;//消息列表广告数据

    private String  show_tree       ="";
    /**
     * Starts as null rather than "", like remark and remark_nearby below, so these three need null
     * checks before use.
     */
    private String  real_position   = null;
    private String  remark;
    private String  remark_nearby;
    /**
     * Public field with accessors further down. It holds a string flag, so compare it with equals,
     * not ==.
     */
    public String badge_invisible_status = "";//是否开启神秘标签权限0 关闭 1:开启

    /**
     * richinfo_url and charminfo_url start as null, not "", unlike most URL-like strings in this
     * class.
     */
    private   String   richinfo_url    = null;

    private String avatar_verify = "";

    public String getUsername() {
        return username;
    }

    /**
     * The nobility_info field is declared further down. Instance methods may use fields declared
     * later in the class body, so the order is only about layout.
     */
    public MyNobilityInfo getNobility_info() {
        return nobility_info;
    }

    public void setNobility_info(MyNobilityInfo nobility_info) {
        this.nobility_info = nobility_info;
    }

    /**
     * 直播送的座驾
     */
    private LiveCar car;
    /**
     * 爵位
     */
    private MyNobilityInfo nobility_info;

    public LiveCar getCar() {
        return car;
    }

    public void setCar(LiveCar car) {
        this.car = car;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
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

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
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

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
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

    public String getHometown_p() {
        return hometown_p;
    }

    public void setHometown_p(String hometown_p) {
        this.hometown_p = hometown_p;
    }

    public String getHometown_c() {
        return hometown_c;
    }

    public void setHometown_c(String hometown_c) {
        this.hometown_c = hometown_c;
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

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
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

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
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

    public String getRichinfo_url() {
        return richinfo_url;
    }

    public void setRichinfo_url(String richinfo_url) {
        this.richinfo_url = richinfo_url;
    }

    private String charminfo_url = null;

    public String getCharminfo_url() {
        return charminfo_url;
    }

    public void setCharminfo_url(String charminfo_url) {
        this.charminfo_url = charminfo_url;
    }

    public   String getReal_position() {
        return real_position;
    }

    public   void setReal_position(String real_position) {
        this.real_position = real_position;
    }

    /**
     * Returns the same constant 1L as getSerialVersionUID further down; the two static accessors
     * differ only in capitalization.
     */
    public static   long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Both honor objects start as null and stay null unless set or passed to the long constructor.
     */
    private UserHonor tuhao_honor = null;

    public UserHonor getTuhao_honor() {
        return tuhao_honor;
    }


    public void setTuhao_honor(UserHonor tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    private UserHonor charm_honor = null;

    public UserHonor getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(UserHonor charm_honor) {
        this.charm_honor = charm_honor;
    }

    /**
     * Set only through setXingguang. toString prints this object through its own toString, or
     * "null" when unset.
     */
    private XingguanEntity xingguang;// 用户星光

    private String xingguang_url = null;

    /**
     * The call_disable field sits below its accessors and has no initializer, so this returns null
     * until set.
     */
    public String getCall_disable() {
        return call_disable;
    }

    public void setCall_disable(String call_disable) {
        this.call_disable = call_disable;
    }

    private String call_disable;

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public String getXingguang_url() {
        return xingguang_url;
    }

    public void setXingguang_url(String xingguang_url) {
        this.xingguang_url = xingguang_url;
    }

    public String getShow_tree() {
        return show_tree;
    }

    public void setShow_tree(String show_tree) {
        this.show_tree = show_tree;
    }
    /**
     * Second accessor for the same constant; either name returns 1L.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * A list of weekly-star entries. It starts as null, not empty, so callers must check before
     * iterating.
     */
    private List<LiveZhouxing> zhouxing;//用户周星的信息

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    public void setZhouxing(List<LiveZhouxing> zhouxing) {
        this.zhouxing = zhouxing;
    }

    /**
     * isliveing and isliver hold "1" or "0" per their field comments but start as "", so "" means
     * neither value has been received. Compare with "1".equals(getIsliveing()).
     */
    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getIsliver() {
        return isliver;
    }

    public void setIsliver(String isliver) {
        this.isliver = isliver;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    /**
     * Has no initializer, so it is null until set, unlike the "" defaults of most string fields.
     */
    private String friend_num;// 共同好友数量

    /**
     * Unlike most flags here this is an int, so it reads 0 until set.
     */
    public int getVoip_switch() {
        return this.voip_switch;
    }

    public void setVoip_switch(int voip_switch) {
        this.voip_switch = voip_switch;
    }

    private int voip_switch;

    public String getFriendly_ext() {
        return friendly_ext;
    }

    public void setFriendly_ext(String friendly_ext) {
        this.friendly_ext = friendly_ext;
    }

    private String friendly_ext;

    /**
     * Plain boolean defaulting to false, with accessors named isPlaying and setPlaying rather than
     * following the field name with a get or set prefix.
     */
    private boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getFriendly_icon_show() {
        return friendly_icon_show;
    }

    public void setFriendly_icon_show(String friendly_icon_show) {
        this.friendly_icon_show = friendly_icon_show;
    }

    /**
     * friendly_icon_show defaults to "0" and friendly_url to "", so an unset object reads as icon
     * hidden with no link.
     */
    private String friendly_icon_show = "0";

    private String friendly_url="";

    public String getFriendly_url() {
        return friendly_url;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }

    /**
     * 金币数保存在本地存储的 goldcoin 项中
     */
    public void setGold(String gold) {
        // Writes straight to shared preferences and changes no field. The value outlives this
        // object and is visible to every UserInfo instance, so setting gold on a friend's profile
        // object overwrites the stored coin count too.
        AppPrefs.putString("goldcoin", gold);
    }
    public String getGold() {
        // Returns "0" when nothing has been stored yet. After setGold("150") on any instance,
        // getGold() on any other instance returns "150".
        return AppPrefs.getString("goldcoin", "0");
    }

    /**
     * Returns the display text from the field, which is independent of the stored gold value.
     */
    public String getMingold() {
        return mingold;
    }

    public void setMingold(String mingold) {
        this.mingold = mingold;
    }

    public String getIs_edit_birthday() {
        return is_edit_birthday;
    }

    public void setIs_edit_birthday(String is_edit_birthday) {
        this.is_edit_birthday = is_edit_birthday;
    }

    /**
     * No initializer, so this flag is null until set.
     */
    private String is_edit_birthday;

    public MarriageCondition getMarriage_conditions() {
        return marriage_conditions;
    }

    public void setMarriage_conditions(MarriageCondition marriage_conditions) {
        this.marriage_conditions = marriage_conditions;
    }

    /**
     * Groups five match criteria (age, education, height, income and location), each as a
     * name/value pair. Any of the five may be null if it was never set.
     */
    public static class MarriageCondition implements Serializable {
        /**
         * Explicit version, so adding fields to this nested class does not by itself break reading
         * older serialized data.
         */
        private static final long serialVersionUID = 8521690050535352885L;
        private MarriageConditionData marriage_age;
        private MarriageConditionData marriage_education;
        private MarriageConditionData marriage_height;
        private MarriageConditionData marriage_income;
        private MarriageConditionData marriage_location;

        public MarriageConditionData getMarriage_age() {
            return marriage_age;
        }

        public void setMarriage_age(MarriageConditionData marriage_age) {
            this.marriage_age = marriage_age;
        }

        public MarriageConditionData getMarriage_education() {
            return marriage_education;
        }

        public void setMarriage_education(MarriageConditionData marriage_education) {
            this.marriage_education = marriage_education;
        }

        public MarriageConditionData getMarriage_height() {
            return marriage_height;
        }

        public void setMarriage_height(MarriageConditionData marriage_height) {
            this.marriage_height = marriage_height;
        }

        public MarriageConditionData getMarriage_income() {
            return marriage_income;
        }

        public void setMarriage_income(MarriageConditionData marriage_income) {
            this.marriage_income = marriage_income;
        }

        public MarriageConditionData getMarriage_location() {
            return marriage_location;
        }

        public void setMarriage_location(MarriageConditionData marriage_location) {
            this.marriage_location = marriage_location;
        }

        /**
         * A single criterion: name holds its label and value holds its setting, both as plain
         * strings with no defaults.
         */
        public static class MarriageConditionData implements Serializable {
            private static final long serialVersionUID = 6499943247605368736L;
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * One profile entry: an int type plus key, name, val and userid strings. It declares no
     * serialVersionUID, so the JVM derives one from the class structure, and changing its fields
     * changes that id.
     */
    public static class InformationBean implements Serializable{
        /**资料类型*/
        private int type;
        /**资料KEY*/
        private String key;
        /**资料名称*/
        private String name;
        /**获取资料值的插件ID和接口名后面的access值*/
        private String val;
        /**
         * No initializer, so it is null until set, like the other string fields of this entry.
         */
        private String userid;


        /**
         * 认证  1是已经认证
         */
        public static final String KEY_AUTHENTICATED = "1";

        /**
         * 征婚条件 marriage_conditions
         */
        public static final String MARRIAGE_CONDITIONS = "marriage_conditions";

        /**
         * Plain accessor for the entry's own userid, separate from the userid inherited by the
         * enclosing UserInfo.
         */
        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        /**
         * The type is an int and defaults to 0 when never set.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     * Returns the raw list as stored, with no copy, so changes through the returned list show up
     * on this object.
     */
    public List getBaseinfo() {
        return baseinfo;
    }

    public void setBaseinfo(List baseinfo) {
        this.baseinfo = baseinfo;
    }

    /**
     * Returns the stored nested list itself, so callers that modify it change this object's data.
     */
    public List<List<InformationBean>> getInformation() {
        return information;
    }

    public void setInformation(List<List<InformationBean>> information) {
        this.information = information;
    }

    public String getBasic_title() {
        return basic_title;
    }

    public void setBasic_title(String basic_title) {
        this.basic_title = basic_title;
    }

    /**
     * 开始聊天
     */
    public static class SendMessagePopup implements Serializable {
        private String button;
        private String tag;

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Starts as null, so getSend_message_popup returns null until a popup is set.
     */
    private SendMessagePopup send_message_popup;

    public String getMsglist_redheart_show() {
        return msglist_redheart_show;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public String getTag_line_num() {
        return tag_line_num;
    }

    public void setTag_line_num(String tag_line_num) {
        this.tag_line_num = tag_line_num;
    }

    /**
     * The top_desc field below starts as "", so this never returns null unless null was set
     * explicitly.
     */
    public String getTop_desc() {
        return top_desc;
    }

    public void setTop_desc(String top_desc) {
        this.top_desc = top_desc;
    }

    /**
     * 心动撩
     * top_desc
     */
    private String top_desc = "";



    public SendMessagePopup getSend_message_popup() {
        return send_message_popup;
    }

    public void setSend_message_popup(SendMessagePopup send_message_popup) {
        this.send_message_popup = send_message_popup;
    }
    /**
     * Needed because the long constructor below exists; without this declaration the class would
     * have no no-argument constructor and new UserInfo() would not compile.
     */
    public   UserInfo() {
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    /**
     * Copies its arguments into the like-named fields, leaving every field not listed at its
     * declared default: for example height stays "" and voip_switch stays 0. All parameters except
     * the two honors are Strings in a long positional list, so swapping two arguments still
     * compiles and silently stores values in the wrong fields.
     */
    public   UserInfo(String userid, String username, String mobile, String isfollowed, String avatar, String avatar_large, String nickname, String gold, String birthday, String age, String gender, String signsound, String signsoundtime, String signtext, String signsoundstatus, String charm, String friendly, String followers, String following, String pictrues, String distance, String realname, String job, String hobby, String gift_num, String tuhao_value, String invite_code, UserHonor tuhao_honor, UserHonor charm_honor, String avatar_verify) {
        // userid, avatar and nickname are assigned here but not declared in this class; they come
        // from MsUserInfoBean.
        this.userid           = userid;
        this.username         = username;
        this.mobile           = mobile;
        this.isfollowed       = isfollowed;
        this.avatar           = avatar;
        this.avatar_large     = avatar_large;
        this.nickname         = nickname;
        this.birthday         = birthday;
        this.age              = age;
        this.gender           = gender;
        this.signsound        = signsound;
        this.signsoundtime    = signsoundtime;
        this.signtext         = signtext;
        this.signsoundstatus  = signsoundstatus;
        this.charm            = charm;
        this.friendly         = friendly;
        this.followers        = followers;
        this.following        = following;
        this.pictrues         = pictrues;
        this.distance         = distance;
        this.job              = job;
        this.hobby            = hobby;
        this.gift_num         = gift_num;
        this.tuhao_value      = tuhao_value;
        this.invite_code      = invite_code;
        this.tuhao_honor      = tuhao_honor;
        this.charm_honor      = charm_honor;
        // Last assignment; avatar_verify is the only verification field this constructor sets,
        // while signsound_verify and duration_verify stay null.
        this.avatar_verify = avatar_verify;
    }

    @Override
    public String toString() {
        // Prints a fixed subset of fields. The ext_ profile fields, the information lists and gold
        // are not included. Null strings print as null inside the quotes, and nested objects such
        // as car, family and the honors use their own toString.
        return "UserInfo{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", isfollowed='" + isfollowed + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatar_large='" + avatar_large + '\'' +
                ", nickname='" + nickname + '\'' +
                ", birthday='" + birthday + '\'' +
                ", age='" + age + '\'' +
                ", gender='" + gender + '\'' +
                ", signsound='" + signsound + '\'' +
                ", signsound_verify='" + signsound_verify + '\'' +
                ", duration_verify='" + duration_verify + '\'' +
                ", signsoundtime='" + signsoundtime + '\'' +
                ", signtext='" + signtext + '\'' +
                ", signsoundstatus='" + signsoundstatus + '\'' +
                ", charm='" + charm + '\'' +
                ", friendly='" + friendly + '\'' +
                ", followers='" + followers + '\'' +
                ", following='" + following + '\'' +
                ", pictrues='" + pictrues + '\'' +
                ", distance='" + distance + '\'' +
                ", job='" + job + '\'' +
                ", height='" + height + '\'' +
                ", education='" + education + '\'' +
                ", hobby='" + hobby + '\'' +
                ", gift_num='" + gift_num + '\'' +
                ", tuhao_value='" + tuhao_value + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", guildname='" + guildname + '\'' +
                ", truenameverify='" + truenameverify + '\'' +
                ", richinfo_url='" + richinfo_url + '\'' +
                ", charminfo_url='" + charminfo_url + '\'' +
                ", real_position='" + real_position + '\'' +
                ", tuhao_honor=" + tuhao_honor +
                ", charm_honor=" + charm_honor +
                ", xingguang=" + xingguang +
                ", call_disable='" + call_disable + '\'' +
                ", zhouxing=" + zhouxing +
                ", isliveing='" + isliveing + '\'' +
                ", isliver='" + isliver + '\'' +
                ", roomid='" + roomid + '\'' +
                ", playurl='" + playurl + '\'' +
                ", car=" + car +
                ", family=" + family +
                ", nobility_info=" + nobility_info +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", soundsign_praised='" + soundsign_praised + '\'' +
                ", soundsignpraise='" + soundsignpraise + '\'' +
                ", from_type='" + from_type + '\'' +
                '}';
    }

    /**
     * ext_appointment and the other single-value ext_ strings have no initializer, so they read
     * null until set.
     */
    public String getExt_appointment() {
        return ext_appointment;
    }

    public void setExt_appointment(String ext_appointment) {
        this.ext_appointment = ext_appointment;
    }

    /**
     * Returns the raw list as stored; its elements must be cast by the caller.
     */
    public List getExt_tags() {
        return ext_tags;
    }

    public void setExt_tags(List ext_tags) {
        this.ext_tags = ext_tags;
    }

    public String getExt_weight() {
        return ext_weight;
    }

    public void setExt_weight(String ext_weight) {
        this.ext_weight = ext_weight;
    }

    public String getExt_shape() {
        return ext_shape;
    }

    public void setExt_shape(String ext_shape) {
        this.ext_shape = ext_shape;
    }

    public String getExt_charm_part() {
        return ext_charm_part;
    }

    public void setExt_charm_part(String ext_charm_part) {
        this.ext_charm_part = ext_charm_part;
    }

    public List getExt_music() {
        return ext_music;
    }

    public void setExt_music(List ext_music) {
        this.ext_music = ext_music;
    }

    public List getExt_tour() {
        return ext_tour;
    }

    public void setExt_tour(List ext_tour) {
        this.ext_tour = ext_tour;
    }

    public List getExt_movie() {
        return ext_movie;
    }

    public void setExt_movie(List ext_movie) {
        this.ext_movie = ext_movie;
    }

    public List getExt_sport() {
        return ext_sport;
    }

    public void setExt_sport(List ext_sport) {
        this.ext_sport = ext_sport;
    }

    public String getExt_drink() {
        return ext_drink;
    }

    public void setExt_drink(String ext_drink) {
        this.ext_drink = ext_drink;
    }

    public String getExt_marital() {
        return ext_marital;
    }

    public void setExt_marital(String ext_marital) {
        this.ext_marital = ext_marital;
    }

    public String getExt_living() {
        return ext_living;
    }

    public void setExt_living(String ext_living) {
        this.ext_living = ext_living;
    }

    public String getExt_house() {
        return ext_house;
    }

    public void setExt_house(String ext_house) {
        this.ext_house = ext_house;
    }

    public String getExt_car() {
        return ext_car;
    }

    public void setExt_car(String ext_car) {
        this.ext_car = ext_car;
    }

    public String getExt_cook() {
        return ext_cook;
    }

    public void setExt_cook(String ext_cook) {
        this.ext_cook = ext_cook;
    }

    public String getExt_smoke() {
        return ext_smoke;
    }

    public void setExt_smoke(String ext_smoke) {
        this.ext_smoke = ext_smoke;
    }

    public String getExt_income() {
        return ext_income;
    }

    public void setExt_income(String ext_income) {
        this.ext_income = ext_income;
    }

    public String getExt_premarital_cohabitation() {
        return ext_premarital_cohabitation;
    }

    public void setExt_premarital_cohabitation(String ext_premarital_cohabitation) {
        this.ext_premarital_cohabitation = ext_premarital_cohabitation;
    }

    /**
     * ext_university defaults to "" while universityBean below starts as null, so the two can
     * disagree until both are set.
     */
    public String getExt_university() {
        return ext_university;
    }

    public void setExt_university(String ext_university) {
        this.ext_university = ext_university;
    }

    /**
     * Returns null until setUniversityBean is called.
     */
    public UniversityBean getUniversityBean() {
        return universityBean;
    }

    public void setUniversityBean(UniversityBean universityBean) {
        this.universityBean = universityBean;
    }

    /**
     * Tip shown in the message list: image, content and tag. All three default to "", so an
     * unfilled tip reads as empty strings rather than null. It declares no serialVersionUID.
     */
    public static class MessageTips implements Serializable {
        private String image = "";
        private String content = "";
        private String tag = "";

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Per-instance counter that starts at 0. Nothing in this class changes it except the setter,
     * so any increment happens in the callers.
     */
    private int apiRetryCount = 0;

    public int getApiRetryCount() {
        return apiRetryCount;
    }

    public void setApiRetryCount(int apiRetryCount) {
        this.apiRetryCount = apiRetryCount;
    }

    /**
     * Int source marker defaulting to 0. It is one of the few non-string values printed by
     * toString.
     */
    private int from_type = 0;

    public int getFrom_type() {
        return from_type;
    }

    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public List getExt_book() {
        return ext_book;
    }

    public void setExt_book(List ext_book) {
        this.ext_book = ext_book;
    }

    public List getExt_food() {
        return ext_food;
    }

    public void setExt_food(List ext_food) {
        this.ext_food = ext_food;
    }

    /**
     * Public field with accessors, so code can reach the guard info with or without them.
     */
    public UserGuardInfo watch_angle;

    public UserGuardInfo getWatch_angle() {
        return watch_angle;
    }

    public void setWatch_angle(UserGuardInfo watch_angle) {
        this.watch_angle = watch_angle;
    }

    /**
     * The only typed list among the ext_ fields; each element is a ClazzTagBean.
     */
    public List<ClazzTagBean> getExt_hobbys() {
        return ext_hobbys;
    }

    public void setExt_hobbys(List<ClazzTagBean> ext_hobbys) {
        this.ext_hobbys = ext_hobbys;
    }

    public String getMsglist_friendly() {
        return msglist_friendly;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }

    public String getVideo_redpoint() {
        return video_redpoint;
    }

    public void setVideo_redpoint(String video_redpoint) {
        this.video_redpoint = video_redpoint;
    }

    /**
     * Defaults to "", so an unset object reads as no value rather than null.
     */
    private String video_redpoint = "";

    public MessageTips getMessage_tips() {
        return message_tips;
    }

    public void setMessage_tips(MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    public List<ActivityBean> getActivity_list() {
        return activity_list;
    }

    public void setActivity_list(List<ActivityBean> activity_list) {
        this.activity_list = activity_list;
    }

    /**
     * List of ActivityBean, a separate type from the nested ActivityListBean declared below.
     */
    private List<ActivityBean> activity_list;

    public List<Privacy> getInvisible_list() {
        return invisible_list;
    }

    public void setInvisible_list(List<Privacy> invisible_list) {
        this.invisible_list = invisible_list;
    }

    /**
     * No initializer, so it is null until set.
     */
    private String crown;

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }


    /**
     * An activity image and link pair as two strings, with no defaults and no explicit
     * serialVersionUID.
     */
    public static class ActivityListBean implements Serializable {
        private String act_img;
        private String act_url;

        public String getAct_img() {
            return act_img;
        }

        public void setAct_img(String act_img) {
            this.act_img = act_img;
        }

        public String getAct_url() {
            return act_url;
        }

        public void setAct_url(String act_url) {
            this.act_url = act_url;
        }
    }

    /**
     * Starts as null. Only setFamily changes it, and toString prints it.
     */
    private FamilyInfo family;

    public FamilyInfo getFamily() {
        return family;
    }

    public void setFamily(FamilyInfo family) {
        // Logs on every call, before the field is assigned, including when family is null or
        // unchanged, so repeated updates produce repeated log entries.
        Logger.debugBusinessReport("UserInfo", "聊天室日志", "更新UserInfo Family", false);
        this.family = family;
    }

    public IntimacyConf getIntimacy_conf() {
        return intimacy_conf;
    }

    public void setIntimacy_conf(IntimacyConf intimacy_conf) {
        this.intimacy_conf = intimacy_conf;
    }

    private IntimacyConf intimacy_conf;

    /**
     * Two string flags for intimacy display; the field comment below shows sample values "1" and
     * "0". They start as null and are compared as strings.
     */
    public static class IntimacyConf implements Serializable {
        /**
         * is_intimacy : 1
         * show : 0
         */
        private String is_intimacy;
        private String show;

        public String getIs_intimacy() {
            return is_intimacy;
        }

        public void setIs_intimacy(String is_intimacy) {
            this.is_intimacy = is_intimacy;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }
    }

    /**
     * soundsign_praised starts as "" while soundsignpraise starts as "0", so the two are unset in
     * different ways. Both appear in toString.
     */
    private String soundsign_praised = "";
    private String soundsignpraise = "0";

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

    public String getPraise_sum() {
        return praise_sum;
    }

    public void setPraise_sum(String praise_sum) {
        this.praise_sum = praise_sum;
    }

    /**
     * Defaults to "", so parse it only after checking for empty.
     */
    private String praise_sum = "";

    public String getRetract() {
        return retract;
    }

    public void setRetract(String retract) {
        this.retract = retract;
    }

    /**
     * No initializer, so getRetract returns null until set.
     */
    private String retract;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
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

    /**
     * Both verification strings start as null, so toString prints signsound_verify='null' until
     * they are set.
     */
    private String signsound_verify;
    private String duration_verify;

    public String getBadge_invisible_status() {
        return badge_invisible_status;
    }

    public void setBadge_invisible_status(String badge_invisible_status) {
        this.badge_invisible_status = badge_invisible_status;
    }

    /**
     * Gender codes are strings, so compare them with equals. Write WOMAN.equals(getGender())
     * rather than getGender().equals(WOMAN), because gender can be null after setGender(null).
     */
    public static String WOMAN = "2";
    public static String MAN = "1";
    public static String UNKNOWN_SEX = "0";

    /** Wings level of the intimacy wings shown on the intimacy chat screen, as the server sends it. */
    private String wings_level;

    /**
     * Returns the level exactly as stored, null until set, with no parsing.
     */
    public String getWings_level() {
        return wings_level;
    }

    public void setWings_level(String wings_level) {
        this.wings_level = wings_level;
    }

    /** The friend store of the logged-in user (the id stored under "userid"). */
    public FriendDao loadOtherBean() {
        // Depends only on ApplicationBase.instance and the fixed "userid" key, not on this
        // object's fields, so every UserInfo returns the same store. The application instance must
        // already exist when this is called.
        return CommonUtils.loadOtherBean(ApplicationBase.instance, "userid");
    }

    /** A friend's cached user info from the store of the user whose id is stored under the key. */
    public UserInfo loadUserInfo(String userKey, String userId) {
        // Ignores this object's own fields and passes both keys straight through, so the result
        // depends only on the arguments and the cached data. Like loadOtherBean, it needs
        // ApplicationBase.instance to be set.
        return CommonUtils.loadUserInfo(ApplicationBase.instance, userKey, userId);
    }
}
