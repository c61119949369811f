/*
 * Holds a nested message-list configuration: accost settings as strings, a delete-list section and
 * a group of icon fields, each reached through plain getters and setters. The nested classes form
 * a tree, from MsgListCfg to DeleteMessageListConf to ButtonConfBean to a list of ButtonBean, and
 * each nested level implements Serializable. No method here validates or converts anything; every
 * value is stored and returned exactly as set.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MsgListCfg extends BaseBean {

    /**
     * All accost values are kept as strings, including the interval time, so any numeric meaning
     * is left to the code that reads them.
     */
    private String accost_interval_time;
    private String accost_interval_tips;
    private String accost_type;
    /**
     * Null until set. Callers reading nested fields must check each level, because no getter here
     * supplies defaults.
     */
    private DeleteMessageListConf delete_message_list_conf;
    private String message_list_accost;
    /**
     * The same null rule as delete_message_list_conf applies: a ShowIcon is present only if one
     * was set.
     */
    private ShowIcon show_icon;

    public String getAccost_interval_time() {
        return accost_interval_time;
    }

    public String getAccost_interval_tips() {
        return accost_interval_tips;
    }

    public String getAccost_type() {
        return accost_type;
    }

    public DeleteMessageListConf getDelete_message_list_conf() {
        return delete_message_list_conf;
    }

    public String getMessage_list_accost() {
        return message_list_accost;
    }

    public ShowIcon getShow_icon() {
        return show_icon;
    }

    public void setAccost_interval_time(String accost_interval_time) {
        this.accost_interval_time = accost_interval_time;
    }

    public void setAccost_interval_tips(String accost_interval_tips) {
        this.accost_interval_tips = accost_interval_tips;
    }

    public void setAccost_type(String accost_type) {
        this.accost_type = accost_type;
    }

    /**
     * Stores the reference as given, so a later change to the passed object shows up through the
     * getter.
     */
    public void setDelete_message_list_conf(DeleteMessageListConf delete_message_list_conf) {
        this.delete_message_list_conf = delete_message_list_conf;
    }

    public void setMessage_list_accost(String message_list_accost) {
        this.message_list_accost = message_list_accost;
    }

    public void setShow_icon(ShowIcon show_icon) {
        this.show_icon = show_icon;
    }

    /**
     * The delete-list section holds before_time, intimacy and show_button as text, plus the nested
     * button_conf. Because the class is Serializable, renaming or retyping its fields changes its
     * serialized form.
     */
    public static class DeleteMessageListConf implements Serializable {

        private String before_time;
        private String intimacy;
        private String show_button;
        private ButtonConfBean button_conf;

        public String getBefore_time() {
            return before_time;
        }

        public String getIntimacy() {
            return intimacy;
        }

        public String getShow_button() {
            return show_button;
        }

        public ButtonConfBean getButton_conf() {
            return button_conf;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }

        public void setIntimacy(String intimacy) {
            this.intimacy = intimacy;
        }

        public void setShow_button(String show_button) {
            this.show_button = show_button;
        }

        public void setButton_conf(ButtonConfBean button_conf) {
            this.button_conf = button_conf;
        }

        /**
         * Holds title and description text plus an ordered list of buttons.
         */
        public static class ButtonConfBean implements Serializable {

            private String title;
            private String desc;
            /**
             * The list keeps whatever order it was set in; nothing here sorts or deduplicates it.
             */
            private List<ButtonBean> button;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made through it are visible
             * in this bean; it is null if never set.
             */
            public List<ButtonBean> getButton() {
                return button;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            /**
             * Accepts null or an empty list without checks.
             */
            public void setButton(List<ButtonBean> button) {
                this.button = button;
            }

            /**
             * One button entry, carrying only its text.
             */
            public static class ButtonBean implements Serializable {

                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }

    /**
     * Eight string fields grouped together; all start as null and none has a default.
     */
    public static class ShowIcon implements Serializable {

        private String nobility_icon;
        private String nobility;
        private String mingren;
        private String nickname_red;
        private String truenameverify_icon;
        private String avatar_verify_icon;
        private String car_icon;
        private String accost;

        public String getNobility_icon() {
            return nobility_icon;
        }

        public String getNobility() {
            return nobility;
        }

        public String getMingren() {
            return mingren;
        }

        public String getNickname_red() {
            return nickname_red;
        }

        public String getTruenameverify_icon() {
            return truenameverify_icon;
        }

        public String getAvatar_verify_icon() {
            return avatar_verify_icon;
        }

        public String getCar_icon() {
            return car_icon;
        }

        public String getAccost() {
            return accost;
        }

        public void setNobility_icon(String nobility_icon) {
            this.nobility_icon = nobility_icon;
        }

        public void setNobility(String nobility) {
            this.nobility = nobility;
        }

        public void setMingren(String mingren) {
            this.mingren = mingren;
        }

        public void setNickname_red(String nickname_red) {
            this.nickname_red = nickname_red;
        }

        public void setTruenameverify_icon(String truenameverify_icon) {
            this.truenameverify_icon = truenameverify_icon;
        }

        public void setAvatar_verify_icon(String avatar_verify_icon) {
            this.avatar_verify_icon = avatar_verify_icon;
        }

        public void setCar_icon(String car_icon) {
            this.car_icon = car_icon;
        }

        public void setAccost(String accost) {
            this.accost = accost;
        }
    }

}
