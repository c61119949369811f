/*
 * Gson fills it from the guardian_info answer, with field names matching the JSON keys; errno from
 * BaseBean decides success in GuardianInfoTask and content supplies the error text, while data
 * carries the dialog's fields.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Guard information of a user, as the guard dialog shows it: the user's and the current guard's
 * avatars, the guard's honour and level, and the texts of the dialog and its button.
 */
public class GuardianInfoResult extends BaseBean {
    /**
     * Null when the answer has no data object, so readers must check it before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so the block can be put into an Intent or Bundle on its own.
     */
    public static class DataBean implements Serializable {
        private String avatar;
        private String watch_avatar;
        private String watch_honor;
        /**
         * Kept as the server's text rather than a number, so no numeric parsing happens here.
         */
        private String watch_honor_level;
        private String desc;
        /**
         * Both button texts are plain strings; either may be null when the answer omits it.
         */
        private String button_desc;
        private String button_subtitle;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getWatch_avatar() {
            return watch_avatar;
        }

        public void setWatch_avatar(String watch_avatar) {
            this.watch_avatar = watch_avatar;
        }

        public String getWatch_honor() {
            return watch_honor;
        }

        public void setWatch_honor(String watch_honor) {
            this.watch_honor = watch_honor;
        }

        public String getWatch_honor_level() {
            return watch_honor_level;
        }

        public void setWatch_honor_level(String watch_honor_level) {
            this.watch_honor_level = watch_honor_level;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public String getButton_subtitle() {
            return button_subtitle;
        }

        public void setButton_subtitle(String button_subtitle) {
            this.button_subtitle = button_subtitle;
        }
    }
}
