/*
 * Fetches one page of a family ranking list for the type, offset and limit given at construction,
 * ignoring execute parameters. When the offset is 0 it also caches the page's data as JSON in
 * AppPrefs. The key is ranklist_ followed by the type, the same key
 * RankingPresenterImpl.getCachedRankingUsers reads. Any failure, including a non-numeric offset,
 * yields a null result.
 */
package com.obdario.ranking.task;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.ranking.bean.RankFamilyUserListBean;

import org.json.JSONException;

public class RankFamilyUserListTask extends StrongAsyncTask {
    /**
     * Ranking type, part of the ranklist_ cache key.
     */
    private String type;
    /**
     * Kept as a String but must parse as an int, because the cache check calls Integer.parseInt on
     * it.
     */
    private String offset;
    private String limit;

    public RankFamilyUserListTask(String type, String offset, String limit,
                                  TaskCallback<RankFamilyUserListBean> callback) {
        super(callback);
        this.type = type;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpNet.HttpResult response = ApiClient.requestRankingList(type, offset, limit);
        String body = null;
        if (response.success && response.code == 200) body = response.body;
        RankFamilyUserListBean bean = null;
        if (!StringUtils.isNullString(body)) {
            try {
                // Any exception from here to the assignment is swallowed and leaves bean null. If
                // the cache write fails, a page that parsed well is also dropped.
                RankFamilyUserListBean parsed = gson.fromJson(body, RankFamilyUserListBean.class);
                // Only the first page is cached
                if (Integer.parseInt(offset) == 0) {
                    AppPrefs.putString("ranklist_" + type, gson.toJson(parsed.data));
                }
                bean = parsed;
            } catch (Exception e) {
            }
        }
        return bean;
    }
}
