/*
 * Data model for a page of lucky draw prize records. data wraps one DataBean whose list holds
 * ListData entries. Each entry is a winner with avatar image, nickname, prize title, issue, time
 * and tag. All fields are strings with plain getters and setters and no checks, so missing values
 * stay null. Records stay in the order list was set in.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * A page of lucky draw prize records; errno and content come from BaseBean.
 */
public class LuckyDrawPrizeBean extends BaseBean {

    /**
     * Null until set, so check it before reading list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page of prize records.
     */
    public static class DataBean {

        /**
         * May be null or empty for a page with no records.
         */
        private List<ListData> list;

        public List<ListData> getList() {
            return list;
        }

        /**
         * Keeps the caller's list itself, not a copy.
         */
        public void setList(List<ListData> list) {
            this.list = list;
        }

    }

    /**
     * One prize record: the winner, the prize and the route its title opens.
     */
    public static class ListData {

        /**
         * User id as text, never parsed here.
         */
        private String userid;
        /**
         * Avatar image address as text.
         */
        private String image_url;
        private String nickname;
        private String title;
        private String issue;
        /**
         * Time as text, shown as given with no parsing here.
         */
        private String time;
        private String tag;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

    }

}
