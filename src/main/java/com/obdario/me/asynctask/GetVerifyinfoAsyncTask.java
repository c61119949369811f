/*
 * Fetches the verification-center data on a background thread and parses it with
 * JsonTextHelper.parseCached into GetVerifyInfoBean. The bean holds page-level texts
 * (bottom_content and tips) and a list of AuthenticationCenterBean items, each carrying its own
 * texts, icons, sort value, status and tag. The params are ignored. Null is returned when the
 * request fails, the status is not 200 or the body is empty.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

import lib.common.util.check.CollectionUtils;
import lib.support.text.json.JsonTextHelper;

public class GetVerifyinfoAsyncTask extends StrongAsyncTask {
    public GetVerifyinfoAsyncTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        GetVerifyInfoBean getVerifyInfoBean = null;
        HttpNet.HttpResult result = ApiClient.getVerifyInfo();
        String json = null;
        // Both the transport flag and HTTP 200 are required before the body is used.
        if (result.success == true && result.code == 200) {
            json = result.body;
        }
        if (!CollectionUtils.isEmpty(json)) {
            // The cast relies on parseCached returning an instance of the class it is given.
            getVerifyInfoBean = (GetVerifyInfoBean) JsonTextHelper.parseCached(json, GetVerifyInfoBean.class);
        }
        return getVerifyInfoBean;
    }

    /**
     * Response model whose fields are set only by parsing or the setters below. When the response
     * lacks a value, the field stays null.
     */
    public static class GetVerifyInfoBean extends BaseBean {
        private String bottom_content;
        private List<AuthenticationCenterBean> list;
        private String tips;

        /**
         * Describes one entry of the list. Implementing Serializable lets entries be written with
         * Java serialization, for example into a Bundle.
         */
        public static class AuthenticationCenterBean implements Serializable {
            private String button_after;
            private String button_desc;
            private String desc;
            private String err_content;
            private String icon;
            private String icon_checked;
            /**
             * Sort and status are kept as Strings, so any numeric ordering must parse them first;
             * compared as text, "10" sorts before "9".
             */
            private String sort;
            private String status;
            private String tag;
            private String title;

            public String getButton_after() {
                return button_after;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public String getDesc() {
                return desc;
            }

            public String getErr_content() {
                return err_content;
            }

            public String getIcon() {
                return icon;
            }

            public String getIcon_checked() {
                return icon_checked;
            }

            public String getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getTag() {
                return tag;
            }

            public String getTitle() {
                return title;
            }

            public void setButton_after(String button_after) {
                this.button_after = button_after;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setErr_content(String err_content) {
                this.err_content = err_content;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIcon_checked(String icon_checked) {
                this.icon_checked = icon_checked;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public String getBottom_content() {
            return bottom_content;
        }

        /**
         * May return null when the response carried no list, so iterate only after a null check.
         */
        public List<AuthenticationCenterBean> getList() {
            return list;
        }

        public String getTips() {
            return tips;
        }

        public void setBottom_content(String bottom_content) {
            this.bottom_content = bottom_content;
        }

        public void setList(List<AuthenticationCenterBean> list) {
            this.list = list;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
