/*
 * Fetches a family's join settings for one string argument and parses them into a
 * GetFamilyJoinConfBean, a BaseBean holding a nested data object of three string fields. The
 * parsed bean is the task result. A failed request, a non-200 status, an empty body or malformed
 * JSON all give null; for malformed JSON this is because the JsonSyntaxException is caught and
 * dropped.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;

import org.json.JSONException;

public class GetFamilyJoinConfAsyncTask extends CallbackTask {
    public GetFamilyJoinConfAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        String body = null;
        // Only the first argument is sent, but the whole array is copied, so every argument must
        // be a String or the copy throws ArrayStoreException.
        HttpNet.HttpResult httpResult = ApiClient.getFamilyJoinConf((java.util.Arrays.copyOf(params, params.length, String[].class))[0]);
        if (httpResult.success && httpResult.code == 200) {
            body = httpResult.body;
        }

        if (!StringUtils.isNullString(body)) {
            try {
                return (GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean)this.gson.fromJson(body, GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean.class);
            } catch (JsonSyntaxException e) {
            }
        }

        return null;
    }

    /**
     * Gson fills data from the response; a reply without it leaves getData() returning null, so
     * readers must check it before reading the levels.
     */
    public static class GetFamilyJoinConfBean extends BaseBean {
        private GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean.GetFamilyJoinConfDataBean data;

        public GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean.GetFamilyJoinConfDataBean getData() {
            return this.data;
        }

        public void setData(GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean.GetFamilyJoinConfDataBean data) {
            this.data = data;
        }

        /**
         * Holds the two levels and the status as strings as they arrive; nothing here converts
         * them to numbers.
         */
        public static class GetFamilyJoinConfDataBean implements Serializable {
            private String charm_level;
            private String status;
            private String tuhao_level;

            public String getCharm_level() {
                return this.charm_level;
            }

            public String getStatus() {
                return this.status;
            }

            public String getTuhao_level() {
                return this.tuhao_level;
            }

            public void setCharm_level(String charm_level) {
                this.charm_level = charm_level;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTuhao_level(String tuhao_level) {
                this.tuhao_level = tuhao_level;
            }
        }
    }
}
