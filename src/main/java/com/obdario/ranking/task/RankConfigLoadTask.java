/*
 * Background task that refreshes the ranking tab configuration and records when it last tried.
 * Each run stamps the attempt time first. Settings are stored only for a 200 reply whose JSON
 * errno is 0. The task then sets the two ApplicationBase flags, and it always returns null.
 */
package com.obdario.ranking.task;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;
import org.json.JSONObject;

public class RankConfigLoadTask extends ListenerTask {
    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpNet.HttpResult response = ApiClient.requestTabConfig();
        // Stamped before the reply is checked, so failed and rejected attempts also count as the
        // last request time.
        AppPrefs.putLong("reqLastGkTime", System.currentTimeMillis());
        if (response.success && response.code == 200) {
            try {
                JSONObject object = new JSONObject(response.body);
                // A missing errno counts as -1, so a reply without it is treated as rejected.
                int errno = object.optInt("errno", -1);
                if (errno == 0) {
                    // getString and getJSONArray throw on a missing or wrongly typed key, and the
                    // catch swallows the error. Keys written before the failure stay stored, while
                    // the two flags below stay as they were.
                    AppPrefs.putString("ranklist_type", object.getString("ranklist"));
                    AppPrefs.putString("dynamiclist_type", object.getString("blog_tabs"));
                    if (object.has("live_tabs")) {
                        AppPrefs.putString("live_tabs", object.getJSONArray("live_tabs").toString());
                    }
                    if (object.has("nearlist")) {
                        AppPrefs.putString("nearlist_1114", object.getJSONArray("nearlist").toString());
                    }
                    // Set only after every write above succeeds, so rankConfigLoaded true means
                    // this run stored a full configuration.
                    ApplicationBase.rankConfigPending = false;
                    ApplicationBase.rankConfigLoaded = true;
                }
            } catch (JSONException exception) {
            }
        }
        return null;
    }
}
