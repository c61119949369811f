/*
 * Same flow as the family variant, but it decodes into RankUserListBean. It fetches a page for the
 * type, offset and limit fixed at construction, and caches the data as JSON under ranklist_ plus
 * the type only when the offset is 0. Any parse or cache failure makes the result null.
 */
package com.obdario.ranking.task;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.ranking.bean.RankUserListBean;

import org.json.JSONException;

public class RankUserListTask extends StrongAsyncTask {
    private String type;
    /**
     * Must hold an integer string. A value like "abc" throws in parseInt, the catch absorbs it and
     * the task returns null.
     */
    private String offset;
    private String limit;

    public RankUserListTask(String type, String offset, String limit, TaskCallback<RankUserListBean> callback) {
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
        RankUserListBean bean = null;
        if (!StringUtils.isNullString(body)) {
            try {
                RankUserListBean parsed = gson.fromJson(body, RankUserListBean.class);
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
