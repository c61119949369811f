/*
 * Requests the discover menu without parameters. On a non-empty 200 response it stores the raw
 * JSON under "discover_menu" and the bean's refresh value under "discover_ranks_refresh_tag", then
 * returns the parsed DiscoverBean. On failure it leaves the stored values untouched, returns null
 * and skips the listener.
 */
package com.obdario.discover.task;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

/**
 * Fetches the discover menu, keeps the raw response and refresh value through AppPrefs, and hands the
 * parsed bean to the listener.
 */
public class DiscoverMenuTask extends CallbackTask {

    public DiscoverMenuTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        String[] stringExtra = java.util.Arrays.copyOf(objects, objects.length, String[].class);
        HttpNet.HttpResult result = ApiClient.getDiscoverMenu();
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        DiscoverBean mDiscoverBean = null;
        if (!StringUtils.isNullString(response)) {
            mDiscoverBean = gson.fromJson(response, DiscoverBean.class);
            // The raw string is stored even when parsing gives null, while the refresh tag needs a
            // parsed bean.
            AppPrefs.putString("discover_menu", response);
            if (null != mDiscoverBean) {
                AppPrefs.putLong("discover_ranks_refresh_tag", mDiscoverBean.getRefresh());
            }
        }

        return mDiscoverBean;
    }

    @Override
    protected void onPostExecute(@androidx.annotation.NonNull Object o) {
        DiscoverBean discoverBean = (DiscoverBean) o;
        // The listener runs only when a bean was parsed.
        if (null != listener && null != discoverBean) {
            listener.doAfterAscTask(discoverBean);
        }
    }
}
