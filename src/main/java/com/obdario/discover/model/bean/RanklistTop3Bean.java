/*
 * A holder for the rank answer, nested two levels. The outer data list holds one RankDataBean per
 * rank list, and each of those carries its own data list of RankUserInfoBean entries. There are no
 * checks, so absent lists or fields read as null.
 */
package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * The discover page's rank lists, each with its top three users (or pairs of users: a user and
 * the one who sent him gifts).
 */
public class RanklistTop3Bean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private List<RankDataBean> data;

    public List<RankDataBean> getData() {
        return data;
    }

    public void setData(List<RankDataBean> data) {
        this.data = data;
    }

    public static class RankDataBean {
        private String name;
        private String title;
        /**
         * The inner user list reuses the name data, so both levels expose getData but with
         * different element types.
         */
        private List<RankUserInfoBean> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<RankUserInfoBean> getData() {
            return data;
        }

        public void setData(List<RankUserInfoBean> data) {
            this.data = data;
        }

        /**
         * In paired ranks, from_userid and from_avatar describe the sender beside userid and
         * avatar; when the answer leaves them out they read as null.
         */
        public static class RankUserInfoBean {
            private String userid;
            private String avatar;
            private String from_userid;
            private String from_avatar;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getFrom_userid() {
                return from_userid;
            }

            public void setFrom_userid(String from_userid) {
                this.from_userid = from_userid;
            }

            public String getFrom_avatar() {
                return from_avatar;
            }

            public void setFrom_avatar(String from_avatar) {
                this.from_avatar = from_avatar;
            }
        }
    }
}
