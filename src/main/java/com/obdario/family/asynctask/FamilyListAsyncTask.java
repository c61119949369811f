/*
 * Loads one page of a family tab list for the family id, page, tab key and tab value given at
 * construction, and parses it into a FamilyListBean. For the "title" tab, the raw response is also
 * stored in the current user's SettingsCache before parsing, so a body that then fails to parse is
 * still cached. The result is null on a failed request, a non-200 status, an empty body or
 * malformed JSON.
 */
package com.obdario.family.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.data.user.SettingsCache;

import org.json.JSONException;

public class FamilyListAsyncTask extends CallbackTask {
    String familyId = "";
    String pageNo = "";
    String tabKey = "";
    String tabValue = "";

    public FamilyListAsyncTask(String familyId, String pageNo , String tabKey, String tabValue, AsyncTaskCallback listener) {
        super(listener);
        this.familyId = familyId;
        this.pageNo = pageNo;
        this.tabKey = tabKey;
        this.tabValue = tabValue;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // The copy only requires every argument to be a String; the request itself uses the
        // constructor fields.
        params = java.util.Arrays.copyOf(params, params.length, String[].class);
        return loadList();
    }

    protected FamilyListBean loadList() {
        String result = null;
        HttpNet.HttpResult httpResult = ApiClient.getFamilyTabList(familyId, pageNo, tabKey, tabValue);
        if (httpResult.success && httpResult.code == 200) {
            result = httpResult.body;
        }
        if (StringUtils.isNullString(result)) return null;
        FamilyListBean bean;
        try {
            // title tabs are cached per user
            if ("title".equals(tabKey)) {
                // Each tab value gets its own key, e.g. tab value "hot" stores under
                // KEY_FAMILYLIST_TAB_CACHE_hot in the cache of the logged-in user's id.
                SettingsCache.getInstance(ApplicationBase.getUserInfo().getUserid()).setParam("KEY_FAMILYLIST_TAB_CACHE_" + StringUtils.emptyIfNull(tabValue), result);
            }
            bean = gson.fromJson(result, FamilyListBean.class);
        } catch (JsonSyntaxException e) {
            bean = null;
        }
        return bean;
    }
}
