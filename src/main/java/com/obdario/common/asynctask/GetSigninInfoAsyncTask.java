/*
 * Fetches the daily sign-in state with a GET to the activity service's signin_info.php and parses
 * the body with Gson into a SigninInfoBean, which StrongAsyncTask hands to the TaskCallback. A
 * failed request, a non-200 status, a missing body or malformed JSON each yield null rather than
 * an exception. Gson fills the nested SignListBean rows from the sign_list array, and pos is the
 * only value a caller can change after parsing.
 */
package com.obdario.common.asynctask;

import com.google.gson.JsonSyntaxException;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the daily sign-in state for the "my" page: whether the user signed in today, the title
 * lines and one entry per day of the sign-in week.
 */
public class GetSigninInfoAsyncTask extends StrongAsyncTask<String, Void, GetSigninInfoAsyncTask.SigninInfoBean> {

    public GetSigninInfoAsyncTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    protected SigninInfoBean doInBackground(String... params) throws Exception {
        // The params passed to execute are not read; every run requests the same address.
        HttpNet.HttpResult result = new HttpNet().get(ApiClient.url(null, "activity", "/signin_info.php"));
        if (result == null || !result.success || result.code != 200 || result.body == null) {
            return null;
        }
        // JsonSyntaxException covers a body that does not fit the bean's shape; other exceptions
        // leave doInBackground through its throws clause.
        try {
            return gson.fromJson(result.body, SigninInfoBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** errno / content and the sign-in state. */
    public static class SigninInfoBean extends BaseBean {
        /**
         * Flags and counts arrive as strings, so callers compare text rather than booleans or
         * numbers.
         */
        private String is_sign;
        private String title;
        private String title_sub;
        private String sign_num;
        /**
         * Starts as an empty list, so an answer without a sign_list key still gives a non-null
         * list.
         */
        private List<SignListBean> sign_list = new ArrayList<SignListBean>();

        public String getIs_sign() {
            return is_sign;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_sub() {
            return title_sub;
        }

        public String getSign_num() {
            return sign_num;
        }

        public List<SignListBean> getSign_list() {
            return sign_list;
        }

        /** One day of the sign-in week. */
        public static class SignListBean implements Serializable {
            private String desc;
            private String img_url;
            private String is_sign;
            private String is_tomorrow;
            private String sign_status;

            public String getDesc() {
                return desc;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getIs_sign() {
                return is_sign;
            }

            public String getIs_tomorrow() {
                return is_tomorrow;
            }

            public String getSign_status() {
                return sign_status;
            }

            private String tips;
            /**
             * pos is the only field with a setter; it stays 0 unless the answer has a pos key or
             * setPos is called.
             */
            private int pos;

            public String getTips() {
                return tips;
            }

            public int getPos() {
                return pos;
            }

            public void setPos(int pos) {
                this.pos = pos;
            }
        }
    }
}
