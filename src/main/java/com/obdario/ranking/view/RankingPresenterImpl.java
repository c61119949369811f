/*
 * Connects ranking screens to background tasks. Each constructor binds one of three view kinds and
 * registers itself as that view's presenter. The load methods start tasks whose callbacks send
 * results or errors to the bound view. start must run before getCachedRankingUsers can decode
 * anything, because it creates that method's Gson. stop clears every view reference, so callbacks
 * that arrive later are dropped. The list tasks cache first pages under ranklist_ plus the type,
 * and getCachedRankingUsers reads them back.
 */
package com.obdario.ranking.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.bean.RankListResult;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.util.StringUtils;
import com.obdario.ranking.bean.RankFamilyUserListBean;
import com.obdario.ranking.bean.RankUserListBean;
import com.obdario.ranking.entity.RankFamilyUser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.task.RankConfigLoadTask;
import com.obdario.ranking.task.RankFamilyUserListTask;
import com.obdario.ranking.task.RankUserListTask;
import com.obdario.request.task.RankListTask;

import lib.common.core.util.CollectionUtils;

import java.util.List;

public class RankingPresenterImpl implements RankingPresenter {

    /**
     * Only the field matching the constructor used is set. The others stay null, so their
     * callbacks do nothing.
     */
    private RankingListView userListView;
    private RankConfigView configView;
    private RankingUserListView listView;

    /**
     * Null until start is called. getCachedRankingUsers returns null while it is null.
     */
    private Gson gson;

    public RankingPresenterImpl(RankingUserListView view) {
        this.listView = view;
        listView.setPresenter(this);
    }

    public RankingPresenterImpl(RankingListView view) {
        this.userListView = view;
        view.setPresenter(this);
    }

    public RankingPresenterImpl(RankConfigView view) {
        this.configView = view;
        configView.setPresenter(this);
    }

    @Override
    public void start() {
        gson = new Gson();
    }

    @Override
    public void stop() {
        // Every callback checks its view for null, so clearing these lets tasks still in flight
        // finish without touching a closed screen.
        userListView = null;
        configView = null;
        listView = null;
    }

    /**
     * Decodes the stored ranklist_type JSON into a list. It returns null when nothing is stored.
     * It uses ImageLoaderHelper's Gson, so it works even before start.
     */
    public List<RankingListType> getRankingTypes() {
        String str = PreferenceHelper.getInstance().getGlobalString("ranklist_type", "");
        List<RankingListType> listTypes = null;
        if (!StringUtils.isNullString(str))
            listTypes = ImageLoaderHelper.gson.fromJson(str,
                    new TypeToken<List<RankingListType>>() {
                    }.getType());
        return listTypes;
    }

    public void loadRankingConfig() {
        RankConfigLoadTask task = new RankConfigLoadTask();
        task.setListener(new ListenerTask.TaskListener() {
            @Override
            protected void onResult(Object result) {
                // The task always returns null, so result is ignored. The view gets onConfigLoaded
                // and reads the stored settings itself.
                if (configView != null)
                    configView.onConfigLoaded();
            }
        });
        task.execute(new Void[0]);
    }

    /**
     * The task gets its arguments through the constructor, hence the empty execute array. On
     * success, result must be a RankListResult whose data is a List, or the casts throw.
     */
    public void loadRankingUsers(String listKind, final String type, int offset, int limit) {
        new RankListTask(listKind, type, offset, limit, new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                RankListResult listResult = (RankListResult) result;
                List innerList = (List) listResult.data;
                if (userListView != null)
                    userListView.showRankingUsers(type, innerList);
            }

            @Override
            public void onError2(NetResult error) {
                if (userListView != null)
                    userListView.setNetCallback(error);
            }
        }).execute(new String[0]);
    }

    /**
     * type picks the element class and rankType picks the cache key. For example, ("family_list",
     * "t") reads ranklist_t as RankFamilyUser items, and any other type reads RankingUser items.
     * It returns null for an empty cache or before start.
     */
    public List getCachedRankingUsers(String type, String rankType) {
        List list = null;
        String cachedStr = AppPrefs.getString("ranklist_" + rankType, "");
        if (CollectionUtils.isEmpty(cachedStr))
            return null;
        if (gson != null) {
            if ("family_list".equals(type))
                list = gson.fromJson(cachedStr, new TypeToken<List<RankFamilyUser>>() {
                }.getType());
            else list = gson.fromJson(cachedStr,
                    new TypeToken<List<RankingUser>>() {
                    }.getType());
        }
        return list;
    }


    /**
     * listKind "family_list" selects the family task, and anything else selects the user task.
     * offset is turned into a String, so offset 0 becomes "0" and makes the task cache that page.
     * Both branches report through listView.showUserList with the type.
     */
    public void loadRankingList(final String listKind, final String type, int offset, int limit) {
        if ("family_list".equals(listKind)) {
            new RankFamilyUserListTask(type, String.valueOf(offset), String.valueOf(limit), new TaskCallback() {
                @Override
                public void onSuccess(Object o) {
                    RankFamilyUserListBean bean = (RankFamilyUserListBean) o;
                    if (listView != null)
                        listView.showUserList(type, (List) bean.data);
                }

                @Override
                public void onError2(NetResult error) {
                    if (listView != null)
                        listView.setNetCallback(error);
                }
            }).execute(new String[0]);
        } else {
            new RankUserListTask(type, String.valueOf(offset), String.valueOf(limit), new TaskCallback() {
                @Override
                public void onSuccess(Object o) {
                    RankUserListBean bean = (RankUserListBean) o;
                    if (listView != null)
                        listView.showUserList(type, (List) bean.data);
                }

                @Override
                public void onError2(NetResult error) {
                    if (listView != null)
                        listView.setNetCallback(error);
                }
            }).execute(new String[0]);
        }
    }
}
