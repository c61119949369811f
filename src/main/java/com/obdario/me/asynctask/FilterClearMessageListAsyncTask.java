/*
 * Requests the list of user ids from the filter-clear-message endpoint on a background thread and
 * logs the raw body under the task tag. A non-empty body is parsed into the nested
 * FilterClearMessageBean, which is returned. A failed request or a status other than 200 yields
 * null.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.List;

import org.json.JSONException;

import lib.common.util.check.CollectionUtils;

public class FilterClearMessageListAsyncTask extends StrongAsyncTask {
    public FilterClearMessageListAsyncTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        FilterClearMessageBean filterClearMessageBean = null;
        HttpNet.HttpResult result = ApiClient.getFilterClearMessageList();
        String json = null;
        if (result.success == true && result.code == 200) {
            json = result.body;
        }
        // Logged before the empty check, so a failed request logs "result:null".
        Logger.debugWithTag(taskTag, "result:" + json);
        if (!CollectionUtils.isEmpty(json)) {
            filterClearMessageBean = gson.fromJson(json, FilterClearMessageBean.class);
        }
        return filterClearMessageBean;
    }

    /**
     * Parse target whose userid list holds the ids from the response; the rest of its fields come
     * from BaseBean. When the key is absent, Gson leaves userid null, so callers must check it.
     */
    public static class FilterClearMessageBean extends BaseBean {
        private List<String> userid;

        public List<String> getUserid() {
            return userid;
        }

        public void setUserid(List<String> userid) {
            this.userid = userid;
        }
    }
}
