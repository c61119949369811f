/*
 * Data model for the lucky draw home screen. data holds one DataBean describing the current issue:
 * its header, countdown and tip texts, the prize catalogue, the drawn winning codes, the winners
 * list and an invite pop-up. Nested static classes model each list element and the two
 * sub-objects, rule and invite pop-up. Every field is a String, a list or a nested bean with a
 * plain getter and setter and no checks, so unset values stay null. States, flags and times arrive
 * as text that callers must parse themselves. Accessor names keep the underscore spellings of the
 * fields.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * The lucky draw home answer; errno and content come from BaseBean.
 */
public class LuckyDrawHomeBean extends BaseBean {

    /**
     * Null until set. Every screen value is read through it, so check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The home data of the current issue.
     */
    public static class DataBean {

        /**
         * Issue state as text. No allowed values are defined in this class.
         */
        private String status;
        /**
         * Issue identifier as text, never parsed here.
         */
        private String issue;
        /**
         * Opening time as text. No format is enforced here.
         */
        private String open_time;
        private String top_title;
        private String top_big_img;
        /**
         * Chooses which pop-up to show. The choices are not listed in this class.
         */
        private String pop_type;
        private RuleBean rule;
        /**
         * List of plain strings. This class gives its entries no further structure.
         */
        private List<String> lunbo_list;
        /**
         * Prize catalogue of the issue, one PrizeListBean per prize, in the order set.
         */
        private List<PrizeListBean> prize_list;
        /**
         * Winner rows. Each row's maxLength is filled in later by a caller, not carried with the
         * rest of the row.
         */
        private List<OnPrizeResBean> on_prize_res;
        /**
         * Drawn codes with their levels. This list is separate from on_prize_res, which names the
         * winners.
         */
        private List<OnPrizeListBean> on_prize_list;
        /**
         * Whether the current user takes part, held as text rather than a boolean. Its accepted
         * values are not defined here.
         */
        private String current_user_in;
        private String next_issue_tips;
        /**
         * Shown together with mid_countdown_icon. Either may be null if absent.
         */
        private String mid_countdown_text;
        private String mid_countdown_icon;
        /**
         * Animation reference kept as a string. This class never loads it.
         */
        private String get_code_svga;
        private String prize_bottom_tips;
        /**
         * Text meant for the case when prize_list is null or empty.
         */
        private String prize_empty_tips;
        private String page_bottom_tips;
        /**
         * Nested object, null until set like every other field here.
         */
        private InvitePopopBean invite_popop;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getTop_title() {
            return top_title;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        public String getTop_big_img() {
            return top_big_img;
        }

        public void setTop_big_img(String top_big_img) {
            this.top_big_img = top_big_img;
        }

        public String getPop_type() {
            return pop_type;
        }

        public void setPop_type(String pop_type) {
            this.pop_type = pop_type;
        }

        public RuleBean getRule() {
            return rule;
        }

        public void setRule(RuleBean rule) {
            this.rule = rule;
        }

        public List<String> getLunbo_list() {
            return lunbo_list;
        }

        /**
         * Keeps the caller's list itself, not a copy, so later changes to that list show through
         * this bean. The same holds for every list setter of this class.
         */
        public void setLunbo_list(List<String> lunbo_list) {
            this.lunbo_list = lunbo_list;
        }

        public List<PrizeListBean> getPrize_list() {
            return prize_list;
        }

        public void setPrize_list(List<PrizeListBean> prize_list) {
            this.prize_list = prize_list;
        }

        public List<OnPrizeResBean> getOn_prize_res() {
            return on_prize_res;
        }

        public void setOn_prize_res(List<OnPrizeResBean> on_prize_res) {
            this.on_prize_res = on_prize_res;
        }

        public List<OnPrizeListBean> getOn_prize_list() {
            return on_prize_list;
        }

        public void setOn_prize_list(List<OnPrizeListBean> on_prize_list) {
            this.on_prize_list = on_prize_list;
        }

        public String getCurrent_user_in() {
            return current_user_in;
        }

        public void setCurrent_user_in(String current_user_in) {
            this.current_user_in = current_user_in;
        }

        public String getNext_issue_tips() {
            return next_issue_tips;
        }

        public void setNext_issue_tips(String next_issue_tips) {
            this.next_issue_tips = next_issue_tips;
        }

        public String getMid_countdown_text() {
            return mid_countdown_text;
        }

        public void setMid_countdown_text(String mid_countdown_text) {
            this.mid_countdown_text = mid_countdown_text;
        }

        public String getMid_countdown_icon() {
            return mid_countdown_icon;
        }

        public void setMid_countdown_icon(String mid_countdown_icon) {
            this.mid_countdown_icon = mid_countdown_icon;
        }

        public String getGet_code_svga() {
            return get_code_svga;
        }

        public void setGet_code_svga(String get_code_svga) {
            this.get_code_svga = get_code_svga;
        }

        public String getPrize_bottom_tips() {
            return prize_bottom_tips;
        }

        public void setPrize_bottom_tips(String prize_bottom_tips) {
            this.prize_bottom_tips = prize_bottom_tips;
        }

        public String getPrize_empty_tips() {
            return prize_empty_tips;
        }

        public void setPrize_empty_tips(String prize_empty_tips) {
            this.prize_empty_tips = prize_empty_tips;
        }

        public String getPage_bottom_tips() {
            return page_bottom_tips;
        }

        public void setPage_bottom_tips(String page_bottom_tips) {
            this.page_bottom_tips = page_bottom_tips;
        }

        public InvitePopopBean getInvite_popop() {
            return invite_popop;
        }

        public void setInvite_popop(InvitePopopBean invite_popop) {
            this.invite_popop = invite_popop;
        }

        /**
         * One prize of the issue: its picture, the picture of its pop-up, its title and level name.
         */
        public static class PrizeListBean {

            private String image;
            /**
             * Separate image for the prize pop-up, so the list and the pop-up can use different
             * pictures.
             */
            private String image_popup;
            private String title;
            /**
             * Level label as display text. There is no numeric rank to sort by.
             */
            private String level_name;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getImage_popup() {
                return image_popup;
            }

            public void setImage_popup(String image_popup) {
                this.image_popup = image_popup;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLevel_name() {
                return level_name;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

        }

        /**
         * One winner shown in the scrolling list; maxLength is the longest prize name of the list, set by the screen so all rows line up.
         */
        public static class OnPrizeResBean {

            /**
             * User id kept as a string and never parsed here.
             */
            private String userid;
            private String nickname;
            private String avatar;
            /**
             * This winner's code as text.
             */
            private String code;
            private String prize_name;
            /**
             * Stored as a String although it measures a length. A caller that pads rows must parse
             * it, for example "6" to 6, and must handle null before it is set.
             */
            private String maxLength;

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

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getPrize_name() {
                return prize_name;
            }

            public void setPrize_name(String prize_name) {
                this.prize_name = prize_name;
            }

            public String getMaxLength() {
                return maxLength;
            }

            /**
             * Only a caller sets this. Nothing in this class computes it from prize_name.
             */
            public void setMaxLength(String maxLength) {
                this.maxLength = maxLength;
            }

        }

        /**
         * One drawn group: the winning code and the level it wins.
         */
        public static class OnPrizeListBean {

            /**
             * Winning code as text.
             */
            private String code;
            /**
             * Level label as text, the same kind of label that PrizeListBean carries.
             */
            private String level_name;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getLevel_name() {
                return level_name;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

        }

        /**
         * The rule page: its address and title picture.
         */
        public static class RuleBean {

            /**
             * Address of the rule page. It is only stored here and opened by callers.
             */
            private String url;
            /**
             * Image used for the rule title in place of plain text.
             */
            private String title_img;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle_img() {
                return title_img;
            }

            public void setTitle_img(String title_img) {
                this.title_img = title_img;
            }

        }

        /**
         * The invite pop-up: title, text, picture, button text and the route the button opens.
         */
        public static class InvitePopopBean {

            private String title;
            private String content;
            private String image;
            private String button_text;
            /**
             * Only stored here. Reading it and acting on it is left to the caller.
             */
            private String tag;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getButton_text() {
                return button_text;
            }

            public void setButton_text(String button_text) {
                this.button_text = button_text;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

        }

    }

}
