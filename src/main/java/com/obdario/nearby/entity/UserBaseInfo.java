package com.obdario.nearby.entity;

import app.text.CommonUtils;

import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserGuardInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户基本信息
 *
 */
public class UserBaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * This field is public and also has a getter and setter. It starts as "".
     */
    public String contactPinyinFistLetter = ""; //联系人第一个拼音

    public String getContactPinyinFistLetter() {
        return contactPinyinFistLetter;
    }

    public void setContactPinyinFistLetter(String contactPinyinFistLetter) {
        this.contactPinyinFistLetter = contactPinyinFistLetter;
    }

    /**
     * Element type of baseinfo. All three strings are null until set.
     */
    public static class TabBean implements Serializable {

        private String color;
        private String text;
        private String border;

        public String getBorder() {
            return border;
        }

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public void setBorder(String border) {
            this.border = border;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * This field is not transient, so it is serialized along with the profile data.
     */
    private boolean isPlaying;//是否正在播放语音
    private UserGuardInfo watchangle;//如果有此字段表明有守护者
    private String crown;//皇冠图标url
    /**
     * Null until setBaseinfo is called, unlike photos, which starts as an empty list.
     */
    private ArrayList<TabBean> baseinfo;
    private String nickname = "";
    private String avatar = "";
    private String signtext = "";
    private String remark = "";
    private String age = "";
    private String isfollowed = "";
    private String gender = "";
    private String signsound = "";
    private String signsoundtime = "";
    private String distance = "";
    private String userid = "";
    private String dateline = "";
    /**
     * Fields with no initializer, such as lastlogin, registertime, truenameverify and location,
     * return null until set. Fields initialized to "" or "0" never start out null.
     */
    private String lastlogin;
    private String registertime;
    /**
     * Starts at "0" rather than "". nobility_level follows the same pattern.
     */
    private String avatar_verify = "0";
    private List<Privacy> invisible_conf;
    private String truenameverify;
    /**
     * Starts empty so callers can iterate without a null check, but setPhotos can still replace it
     * with null.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private String isliveing = "";
    private String location;
    private String nobility_level = "0";
    private String shake_animation;
    private String firstLetter;
    private String remark_nearby;
    private String isnew = "";
    private String leftbottom_icon;

    public UserBaseInfo() {
    }

    /**
     * Fields not in this parameter list keep their declared defaults. For example, avatar_verify
     * stays "0" and photos stays empty.
     */
    public UserBaseInfo(String nickname, String avatar, String signtext, String remark, String age, String isfollowed,
                        String gender, String signsound, String signsoundtime, String distance, String location,
                        String userid, String dateline) {
        super();
        this.nickname = nickname;
        this.avatar = avatar;
        this.signtext = signtext;
        this.remark = remark;
        this.age = age;
        this.isfollowed = isfollowed;
        this.gender = gender;
        this.signsound = signsound;
        this.signsoundtime = signsoundtime;
        this.distance = distance;
        this.location = location;
        this.userid = userid;
        this.dateline = dateline;
    }

    /**
     * Two instances are equal when they share a userid, for example two objects built from
     * separate responses for the same user. If the argument is null or not a UserBaseInfo, or this
     * userid is null, it falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o || !(o instanceof UserBaseInfo) || null == this.userid)
            return super.equals(o);

        // An argument whose userid is null is unequal here. Because userid starts as "", any two
        // instances that were never given an id count as equal.
        return this.userid.equals(((UserBaseInfo) o).userid);
    }

    @Override
    public int hashCode() {
        return null == userid ? super.hashCode() : userid.hashCode();
    }

    /**
     * 获取 成员 age 的值
     *
     * @return age
     */
    public String getAge() {
        return age;
    }


    /**
     * 获取 成员 avatar 的值
     *
     * @return avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 获取 成员 avatar_verify 的值
     *
     * @return avatar_verify
     */
    public String getAvatar_verify() {
        return avatar_verify;
    }

    /**
     * 获取 成员 baseinfo 的值
     *
     * @return baseinfo
     */
    public ArrayList<TabBean> getBaseinfo() {
        return baseinfo;
    }

    /**
     * 获取 成员 crown 的值
     *
     * @return crown
     */
    public String getCrown() {
        return crown;
    }


    /**
     * 获取 成员 dateline 的值
     *
     * @return dateline
     */
    public String getDateline() {
        return dateline;
    }


    /**
     * 获取 成员 distance 的值
     *
     * @return distance
     */
    public String getDistance() {
        return distance;
    }

    public String getFirstLetter() {
        return firstLetter;
    }


    /**
     * 获取 成员 gender 的值
     *
     * @return gender
     */
    public String getGender() {
        return gender;
    }


    public List<Privacy> getInvisible_conf() {
        return invisible_conf;
    }


    /**
     * 获取 成员 isfollowed 的值
     *
     * @return isfollowed
     */
    public String getIsfollowed() {
        return isfollowed;
    }


    public String getIsliveing() {
        return isliveing;
    }

    /**
     * 获取 成员 isnew 的值
     *
     * @return isnew
     */
    public String getIsnew() {
        return isnew;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public String getLeftbottom_icon() {
        return leftbottom_icon;
    }


    public String getLocation() {
        return location;
    }

    /**
     * 获取 成员 nickname 的值
     *
     * @return nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 获取 成员 nobility_level 的值
     *
     * @return nobility_level
     */
    public String getNobility_level() {
        return nobility_level;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    /**
     * @return String the registertime
     */
    public String getRegistertime() {
        return registertime;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public String getShake_animation() {
        return shake_animation;
    }

    /**
     * 获取 成员 signsound 的值
     *
     * @return signsound
     */
    public String getSignsound() {
        return signsound;
    }

    /**
     * 获取 成员 signsoundtime 的值
     *
     * @return signsoundtime
     */
    public String getSignsoundtime() {
        return signsoundtime;
    }

    /**
     * 获取 成员 signtext 的值
     *
     * @return signtext
     */
    public String getSigntext() {
        return signtext;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * @return String the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * 获取 成员 watchangle 的值
     *
     * @return watchangle
     */
    public UserGuardInfo getWatchangle() {
        return watchangle;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 给 成员 age 赋值
     *
     * @param age 对成员 age 赋的值
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * 给 成员 avatar 赋值
     *
     * @param avatar 对成员 avatar 赋的值
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 给 成员 avatar_verify 赋值
     *
     * @param avatar_verify 对成员 avatar_verify 赋的值
     */
    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    /**
     * 给 成员 baseinfo 赋值
     *
     * @param baseinfo 对成员 baseinfo 赋的值
     */
    public void setBaseinfo(ArrayList<TabBean> baseinfo) {
        this.baseinfo = baseinfo;
    }

    /**
     * 给 成员 crown 赋值
     *
     * @param crown 对成员 crown 赋的值
     */
    public void setCrown(String crown) {
        this.crown = crown;
    }


    /**
     * 给 成员 dateline 赋值
     *
     * @param dateline 对成员 dateline 赋的值
     */
    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    /**
     * 给 成员 distance 赋值
     *
     * @param distance 对成员 distance 赋的值
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }


    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * 给 成员 gender 赋值
     *
     * @param gender 对成员 gender 赋的值
     */
    public void setGender(String gender) {
        this.gender = gender;
    }


    public void setInvisible_conf(List<Privacy> invisible_conf) {
        this.invisible_conf = invisible_conf;
    }


    /**
     * 给 成员 isfollowed 赋值
     *
     * @param isfollowed 对成员 isfollowed 赋的值
     */
    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }


    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    /**
     * 给 成员 isnew 赋值
     *
     * @param isnew 对成员 isnew 赋的值
     */
    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public void setLeftbottom_icon(String leftbottom_icon) {
        this.leftbottom_icon = leftbottom_icon;
    }


    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * 给 成员 nickname 赋值
     *
     * @param nickname 对成员 nickname 赋的值
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 给 成员 nobility_level 赋值
     *
     * @param nobility_level 对成员 nobility_level 赋的值
     */
    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * @param registertime String
     */
    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public void setShake_animation(String shake_animation) {
        this.shake_animation = shake_animation;
    }

    /**
     * 给 成员 signsound 赋值
     *
     * @param signsound 对成员 signsound 赋的值
     */
    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    /**
     * 给 成员 signsoundtime 赋值
     *
     * @param signsoundtime 对成员 signsoundtime 赋的值
     */
    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }


    /**
     * 给 成员 signtext 赋值
     *
     * @param signtext 对成员 signtext 赋的值
     */
    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }


    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * @param username String
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 给 成员 watchangle 赋值
     *
     * @param watchangle 对成员 watchangle 赋的值
     */
    public void setWatchangle(UserGuardInfo watchangle) {
        this.watchangle = watchangle;
    }

    /**
     * Null until setUsername is called. Placing the declaration after the accessors has no effect
     * on behavior.
     */
    private String username;


    @Override
    public String toString() {
        // Prints the text fields from nickname through location in a fixed order. crown, photos,
        // baseinfo, username and several other fields are not printed.
        StringBuilder builder = CommonUtils.newBuilderOne("UserBaseInfo{nickname='");
        CommonUtils.appendCharAll(builder, nickname, '\'', ", avatar='");
        CommonUtils.appendCharAll(builder, avatar, '\'', ", signtext='");
        CommonUtils.appendCharAll(builder, signtext, '\'', ", remark='");
        CommonUtils.appendCharAll(builder, remark, '\'', ", age='");
        CommonUtils.appendCharAll(builder, age, '\'', ", isfollowed='");
        CommonUtils.appendCharAll(builder, isfollowed, '\'', ", gender='");
        CommonUtils.appendCharAll(builder, gender, '\'', ", signsound='");
        CommonUtils.appendCharAll(builder, signsound, '\'', ", signsoundtime='");
        CommonUtils.appendCharAll(builder, signsoundtime, '\'', ", distance='");
        CommonUtils.appendCharAll(builder, distance, '\'', ", userid='");
        CommonUtils.appendCharAll(builder, userid, '\'', ", dateline='");
        CommonUtils.appendCharAll(builder, dateline, '\'', ", avatar_verify='");
        CommonUtils.appendCharAll(builder, avatar_verify, '\'', ", isliveing='");
        CommonUtils.appendCharAll(builder, isliveing, '\'', ", isnew='");
        CommonUtils.appendCharAll(builder, isnew, '\'', ", location='");
        return CommonUtils.appendTwoChars(builder, location, '\'', '}');
    }

    /**
     * Static accessor for the serialization version, which is fixed at 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Holds two icon lists, left and right. Both are null until set.
     */
    public static class SubtitleIconEntity implements Serializable {
        private List<String> left;
        private List<String> right;

        public List<String> getLeft() {
            return left;
        }

        public List<String> getRight() {
            return right;
        }

        public void setLeft(List<String> left) {
            this.left = left;
        }

        public void setRight(List<String> right) {
            this.right = right;
        }
    }
}
