/*
 * Requests the top-three ranking list without parameters and parses it into a RanklistTop3Bean.
 * When the 200 response body is non-empty, it also saves the raw JSON under the "ranklist_top3"
 * preference key. onPostExecute hands the bean to the listener only when both are non-null, so
 * failures give no callback and leave the stored JSON as it was.
 */
package com.obdario.discover.task;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class RanklistTop3Task extends CallbackTask {

    public RanklistTop3Task(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        String[] stringExtra = java.util.Arrays.copyOf(objects, objects.length, String[].class);
        HttpNet.HttpResult result = ApiClient.getRanklistTop3();
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        RanklistTop3Bean ranklistTop3Bean = null;
        if (!StringUtils.isNullString(response)) {
            ranklistTop3Bean = gson.fromJson(response, RanklistTop3Bean.class);
            // The save comes after parsing, so a body that makes gson throw is never stored.
            AppPrefs.putString("ranklist_top3", response);
        }

        return ranklistTop3Bean;
    }

    @Override
    protected void onPostExecute(@androidx.annotation.NonNull Object o) {
        RanklistTop3Bean ranklistTop3 = (RanklistTop3Bean) o;
        if (null != listener && null != ranklistTop3) {
            listener.doAfterAscTask(ranklistTop3);
        }
    }
}
