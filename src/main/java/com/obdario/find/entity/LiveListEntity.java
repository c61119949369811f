/*
 * Holds one entry of the live list as plain fields with getters and setters, doing no parsing or
 * checks itself. Every scalar value is a String as it arrives, the nested values are an
 * XingguanEntity and a list of LiveZhouxing, and each field stays null until it is set.
 */
package com.obdario.find.entity;

import com.obdario.live.entity.LiveZhouxing;
import java.io.Serializable;
import java.util.List;

/**
 * 直播列表里的一个主播 (one anchor in the live list), parsed from the live list JSON.
 */
public class LiveListEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after fields are added; a field
     * missing from an older copy comes back null.
     */
    private static final long serialVersionUID = 1L;
    private String userid;
    private String username;
    private String nickname;
    private String avatar;
    /**
     * avatar, pic, bgpic and activitypic are four separate picture strings, and none falls back to
     * another when it is empty.
     */
    private String pic;
    private String bgpic;
    private String age;
    /**
     * sex, status and fettle are text codes; test them as "1".equals(getSex()) or
     * "pking".equals(getFettle()) so a null field gives false instead of throwing.
     */
    private String sex;// "1" male
    private String address;
    private String roomid;
    private String roomname;
    private String playurl;
    /**
     * usernum is text; parse it before sorting by size, since as strings "100" sorts before "99".
     */
    private String usernum;
    private String status;// "connected" while linked
    private String fettle;// "pking" or "micing"
    /**
     * is_recommend and recommend_level are separate strings, and neither is derived from the other
     * here.
     */
    private String is_recommend;
    private String recommend_level;
    private String activitypic;
    private String watermark;
    /**
     * xingguang is a single nested object and zhouxing a list; both stay null until set, and
     * getZhouxing returns the stored list itself, so a caller that edits it edits this entry.
     */
    private XingguanEntity xingguang;
    private List<LiveZhouxing> zhouxing;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBgpic() {
        return bgpic;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFettle() {
        return fettle;
    }

    public void setFettle(String fettle) {
        this.fettle = fettle;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getRecommend_level() {
        return recommend_level;
    }

    public void setRecommend_level(String recommend_level) {
        this.recommend_level = recommend_level;
    }

    public String getActivitypic() {
        return activitypic;
    }

    public void setActivitypic(String activitypic) {
        this.activitypic = activitypic;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    public void setZhouxing(List<LiveZhouxing> zhouxing) {
        this.zhouxing = zhouxing;
    }

}
