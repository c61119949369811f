/*
 * Sends the daily sign-in as a POST to the activity service's signin.php and parses the answer
 * with Gson into a UserSigninBean for the TaskCallback. A failed request, a non-200 status, a
 * missing body or malformed JSON gives null instead of a bean.
 */
package com.obdario.common.asynctask;

import com.google.gson.JsonSyntaxException;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;

/**
 * Signs the user in for today (daily sign-in); the answer may carry a pop-up describing the
 * reward.
 */
public class UserSigninAsyncTask extends StrongAsyncTask<String, Void, UserSigninAsyncTask.UserSigninBean> {

    public UserSigninAsyncTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    protected UserSigninBean doInBackground(String... params) throws Exception {
        // The POST carries an empty parameter list, and the params passed to execute are not read.
        HttpNet.HttpResult result = new HttpNet().post(ApiClient.url(null, "activity", "/signin.php"), new HttpNet.ParamList());
        if (result == null || !result.success || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            return gson.fromJson(result.body, UserSigninBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** errno / content and the reward pop-up, if any. */
    public static class UserSigninBean extends BaseBean {
        /**
         * Null when the answer has no popup_info object, so a successful sign-in need not come
         * with a pop-up.
         */
        private PopupInfo popup_info;

        public PopupInfo getPopup_info() {
            return popup_info;
        }
    }

    /** The reward pop-up: title, text, picture and button text. */
    public static class PopupInfo implements Serializable {
        private String title;
        private String content;
        private String img_url;
        private String button_text;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getButton_text() {
            return button_text;
        }
    }
}
