/*
 * Holds the data for the top section of a profile page as one serializable bean. As a UserinfoBase
 * it also carries the section title, the dataFilled flag and the bottom-divider flag. Fields are
 * plain strings, lists and nested beans that are filled one by one through setters, and only
 * userHonors starts non-null, as an empty list. The nested SignSoundBean groups the
 * voice-signature fields, all kept as strings.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.user.model.UserGuardInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料页的头部 (the profile page's header): avatar and album banner, honors, guard angel,
 * weekly stars and the voice signature.
 */
public class UserinfoHeaderBean extends UserinfoBase implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userid;
    private String gender;
    private String remark;
    /**
     * Stored as text, so any unit or formatting is the job of whoever sets it.
     */
    private String distance;
    private String nickname;
    private String avatar;
    private String avatar_large;
    /**
     * Two separate UserAlbumInfo lists, photos and userAlbumInfos, both null until set. Nothing in
     * the bean keeps them in step.
     */
    private List<UserAlbumInfo> photos;
    private List<UserAlbumInfo> userAlbumInfos;
    /**
     * Starts as an empty list so callers can read or add to it before any setter runs.
     * setUserHonors replaces it with the argument itself, and that argument may be null.
     */
    private List<UserHonor> userHonors = new ArrayList<>();
    private List<LiveZhouxing> zhouxing;
    private UserGuardInfo watch_angle;
    /**
     * Null until set, so readers must check it before they touch any voice-signature field.
     */
    private SignSoundBean signSoundBean;
    /** Set when the page is closing, so the binder stops loading into it. */
    private boolean destroy = false;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public List<UserAlbumInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<UserAlbumInfo> photos) {
        this.photos = photos;
    }

    public List<UserAlbumInfo> getUserAlbumInfos() {
        return userAlbumInfos;
    }

    public void setUserAlbumInfos(List<UserAlbumInfo> userAlbumInfos) {
        this.userAlbumInfos = userAlbumInfos;
    }

    public List<UserHonor> getUserHonors() {
        return userHonors;
    }

    public void setUserHonors(List<UserHonor> userHonors) {
        this.userHonors = userHonors;
    }

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    public void setZhouxing(List<LiveZhouxing> zhouxing) {
        this.zhouxing = zhouxing;
    }

    public UserGuardInfo getWatch_angle() {
        return watch_angle;
    }

    public void setWatch_angle(UserGuardInfo watch_angle) {
        this.watch_angle = watch_angle;
    }

    public SignSoundBean getSignSoundBean() {
        return signSoundBean;
    }

    public void setSignSoundBean(SignSoundBean signSoundBean) {
        this.signSoundBean = signSoundBean;
    }

    public boolean isDestroy() {
        return destroy;
    }

    /**
     * Nothing in the bean resets the flag, so once it is set to true it stays true until it is set
     * to false again.
     */
    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    /**
     * 语音签名 (the voice signature): its file, length in seconds, review status, whether the
     * viewer praised it ("1") and the praise count.
     */
    public static class SignSoundBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private String userid;
        private String signsound;
        /**
         * Held as text, so code that needs the seconds as a number must parse it and cope with
         * null or non-numeric values.
         */
        private String signsoundtime;
        private String signsoundstatus;
        /**
         * A string flag, so a check for "1" must use equals rather than a numeric test. A null
         * value reads as not praised only if the check starts from the literal.
         */
        private String soundsign_praised;
        private String soundsignpraise;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public String getSignsoundstatus() {
            return signsoundstatus;
        }

        public void setSignsoundstatus(String signsoundstatus) {
            this.signsoundstatus = signsoundstatus;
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
    }
}
