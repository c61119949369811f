/*
 * Loads one page of the intimacy list for user p[0], page p[1] and OS type p[2]. It parses the
 * result into an IntimacyBean with the inherited gson. The raw body of page "0" is also cached in
 * the current user's SettingsCache under key_intimacy_list.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.user.UserManager;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.data.user.SettingsCache;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class IntimacyTask extends CallbackTask<String, IntimacyBean> {
    public IntimacyTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected IntimacyBean doInBackground(String... p) throws JSONException {
        String userId = p[0];
        String pageNo = p[1];
        String osType = p[2];
        String result = null;
        HttpNet.HttpResult httpResult = ApiClient.getIntimacyList(userId, pageNo, osType);
        if (httpResult.success && httpResult.code == 200) {
            result = httpResult.body;
        }

        IntimacyBean bean = null;
        if (!StringUtils.isNullString(result)) {
            // Only the first page is cached. Later pages do not overwrite it.
            if ("0".equals(pageNo)) {
                SettingsCache.getInstance(UserManager.getInstance().getUserId()).putString("key_intimacy_list", result);
            }

            bean = gson.fromJson(result, IntimacyBean.class);
        }
        return bean;
    }

    @Override
    protected void onPreExecute() {
    }
}
