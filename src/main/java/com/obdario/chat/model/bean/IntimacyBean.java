/*
 * Models one page of the intimate-friends list as received. data_num is a string, so a caller
 * comparing it with the number of loaded entries parses it first. IntimacyDataBean is also the
 * base of the detail page's ShowListBean, so a field added here appears in those records too.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * One page of the intimate-friends list: the total count (data_num) and the users on the page.
 */
public class IntimacyBean extends BaseBean {
    private String data_num;
    /**
     * Null until set, so callers check it before adding the page's entries to a list.
     */
    private List<IntimacyDataBean> data;

    public String getData_num() {
        return data_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public List<IntimacyDataBean> getData() {
        return data;
    }

    public void setData(List<IntimacyDataBean> data) {
        this.data = data;
    }

    /**
     * One intimate friend: profile fields, the intimacy value and whether its icon shows, the
     * voice signature, and whether that signature is playing in the list right now.
     */
    public static class IntimacyDataBean {
        private String userid;
        private String nickname;
        private String avatar;
        private String gender;
        private String age;
        /**
         * The intimacy value as a string, so callers parse it before any numeric comparison.
         */
        private String friendly;
        /**
         * A flag kept as a string rather than a boolean.
         */
        private String friendly_icon_show;
        /**
         * Also a string flag, like friendly_icon_show.
         */
        private String isfollowed;
        private String signsound;
        /**
         * Kept as a string, like the other numeric-looking fields here.
         */
        private String signsoundtime;
        /**
         * The only boolean here, and it starts false on every new object, so a freshly built page
         * shows nothing as playing. The list code must set it and clear it itself as playback
         * starts and stops.
         */
        private boolean playing;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getFriendly() {
            return friendly;
        }

        public void setFriendly(String friendly) {
            this.friendly = friendly;
        }

        public String getFriendly_icon_show() {
            return friendly_icon_show;
        }

        public void setFriendly_icon_show(String friendly_icon_show) {
            this.friendly_icon_show = friendly_icon_show;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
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

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
