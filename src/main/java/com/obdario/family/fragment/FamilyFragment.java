/*
 * Shows a paged family ranking list below a header view. The first page is cached per user in
 * AppPrefs, so it appears before any network call. FamilyTabAsyncTask sends the requests, and
 * onResult handles request code 101. parseFamilyData fills the adapter and the header's member
 * list, own-family and ranking tabs, and updates the logged-in user's family. The refresh,
 * load-more and lazy visible paths share the loading flag and offset. A tap on a header tab
 * changes rankingName and refreshes. Every refresh ends through finishRefreshDelayed, one second
 * later.
 */
package com.obdario.family.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.DataCallback;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.View.FamilyListHeadView;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.adapter.FamilyInfoAdapter;
import com.obdario.family.asynctask.FamilyTabAsyncTask;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyMember;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.ranking.entity.RankingListType;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyFragment extends BaseLazyFragment implements PullToRefreshBase.e<ListView>, PullToRefreshBase.c_2, AdapterView.OnItemClickListener, DataCallback {

    private PullToRefreshListView listView;

    private FamilyListHeadView headView;

    private FamilyInfoAdapter adapter;

    /**
     * Set when a request starts and cleared in onResult; while it is set, refresh and load-more
     * only end the refresh animation.
     */
    private boolean loading = false;

    /**
     * 偏移量
     */
    private int offset   = 0;
    private int pageSize = 20;

    /**
     * Ranking category sent with every request and applied as the adapter filter; an empty value
     * until a header tab is chosen.
     */
    private String rankingName = "";

    /**
     * Restarts from offset 0; while another request is running, it only schedules the end of the
     * refresh animation.
     */
    private void refreshList() {
        if (!loading) {
            offset = 0;
            loading = true;
            requestFamilyList();
        } else {
            finishRefreshDelayed();
        }
    }

    /**
     * Runs one second later: sets the static refreshState to 2, stamps the last-updated label with
     * the current time, ends the refresh and enables both pull directions.
     */
    private void finishRefreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PullToRefreshListView.refreshState = 2;
                String label = formatTime(System.currentTimeMillis());
                // Update the LastUpdatedLabel
                listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 结束刷新状态
                listView.h();
                listView.setMode(PullToRefreshBase.Mode.BOTH);// 刷新后改为上下都能刷新，才能触发加载更多的方法
            }
        }, 1000);
    }

    private void requestFamilyList() {
        // Offset, page size and rankingName are all sent as strings.
        new FamilyTabAsyncTask(this).execute(offset + "", pageSize + "", rankingName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_list, container, false);

        listView = view.findViewById(R.id.pull_refresh_list);

        // Image loading pauses while the list is flung, but not while it scrolls under a finger.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.imageLoader, false, true));

        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        headView = new FamilyListHeadView(getActivity());
        headView.setCallback(headCallback);
        listView.getRefreshableView().addHeaderView(headView);

        // Sets the same refresh listener again, with no further effect.
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Replaces the listener set above. Two leading rows are skipped, so position 2 maps to
        // family index 0, and positions before 2 or past the end do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - 2;
                if (adapter != null) {
                    if (index >= 0 && index < adapter.getFamilies().size()) {
                        FamilyInfo info = adapter.getFamilies().get(index);
                        if (info != null) {
                            // 跳转到家族详情页面
                            Intent intent = new Intent(getActivity(), FamilyInfoDetailActivity.class);
                            intent.putExtra("familyId", info.getId());
                            getActivity().startActivity(intent);
                        }
                    }
                }
            }
        });

        // 初始化adapter
        adapter = new FamilyInfoAdapter(getActivity(), new ArrayList<FamilyInfo>());
        adapter.setFilter(rankingName);
        listView.getRefreshableView().setAdapter(adapter);

        // Shows the cached first page at once, keyed by user id plus "family_list"; parsing it
        // advances offset to 20 until the next refresh resets it to 0.
        String familyJson = AppPrefs.getString(ApplicationBase.getUserLoginInfo().getUserid() + "family_list", "");
        if (!StringUtils.isNullString(familyJson)) {
            parseFamilyData(familyJson);
        }
        return view;
    }


    /**
     * Fetches only when no request is running and at least 180000 ms have passed since the stored
     * TIME_REQUEST_FAMILY_LIST, e.g. 200000 ms ago fetches and 60000 ms ago does not.
     */
    @Override
    public void onLazyLoadVisible() {
        if (!loading) {
            // 距离上次请求超过3分钟才刷新
            long timeRequestFamilyList = AppPrefs.getLong("TIME_REQUEST_FAMILY_LIST", 0L);
            if (System.currentTimeMillis() - timeRequestFamilyList >= 3 * 60 * 1000) {
                offset = 0;
                requestFamilyList();
                loading = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The is_family_list_refresh flag forces a refresh here and is cleared, so it triggers
        // only once.
        if (AppPrefs.getBoolean("is_family_list_refresh", false)) {
            refreshList();
            // 重置标志
            AppPrefs.putBoolean("is_family_list_refresh", false);
        }
    }

    /**
     * Refresh callback: restarts the list through refreshList.
     */
    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        refreshList();// 加载数据
    }

    /**
     * Formats a time as month-day hour:minute in the default locale; a time of 0 returns an empty
     * string.
     */
    private String formatTime(long time) {
        String timeStr = "";
        if (0 != time) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");// 定制可读的日期格式
            timeStr = sdf.format(new Date(time));
        }
        return timeStr;
    }

    /**
     * Not used, because onCreateView replaces this listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Continues at the current offset without resetting it; while busy, it only ends the refresh
     * animation.
     */
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        if (!loading) {
            loading = true;
            requestFamilyList();
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void onResult(int whichRequest, Map<String, Object> resultMap) {
        if (getActivity() == null) {
            return;
        }
        if (101 == whichRequest) {
            String resultStr = (String) resultMap.get("resultStr");
            if (!StringUtils.isNullString(resultStr)) {
                // Only the first page is cached, and it is checked before parsing because
                // parseFamilyData advances offset.
                if (offset == 0) {
                    AppPrefs.putString(ApplicationBase.getUserLoginInfo().getUserid() + "family_list", resultStr);
                }
                parseFamilyData(resultStr);
            }

            // Runs even for an empty result, so the refresh animation always ends and loading is
            // cleared.
            finishRefreshDelayed();
            loading = false;
        }
    }

    /**
     * Expects {errno, family_list, member_list, myfamily, title}; only errno 0 changes anything,
     * and a JSON error leaves whatever was already applied.
     */
    private void parseFamilyData(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("errno")) {
                int errno = jsonObject.getInt("errno");
                if (errno == 0) {
                    Gson gson = new Gson();
                    if (jsonObject.has("family_list")) {
                        String family_list = jsonObject.getString("family_list");
                        List<FamilyInfo> members = gson.fromJson(family_list, new TypeToken<ArrayList<FamilyInfo>>() {
                        }.getType());
                        // An empty first page clears the list, so an empty category does not keep
                        // showing the previous rankings.
                        if (offset == 0 && adapter != null && (members == null || members.isEmpty())) {
                            adapter.getFamilies().clear();
                            adapter.setFilter(rankingName);
                            adapter.notifyDataSetChanged();
                        }
                        if (members != null && members.size() > 0) {
                            if (adapter == null) {
                                adapter = new FamilyInfoAdapter(getActivity(), members);
                                adapter.setFilter(rankingName);
                                listView.getRefreshableView().setAdapter(adapter);
                            } else {
                                if (offset == 0) {
                                    adapter.getFamilies().clear();
                                }

                                adapter.getFamilies().addAll(members);
                                adapter.setFilter(rankingName);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Advances by 20 whenever family_list is present, even when the page was
                        // empty.
                        offset = offset + 20;
                    }
                    FamilyInfoMembers familyInfoMembers = new FamilyInfoMembers();
                    if (jsonObject.has("member_list")) {
                        String member_list = jsonObject.getString("member_list");
                        List<FamilyMember> members = gson.fromJson(member_list, new TypeToken<ArrayList<FamilyMember>>() {
                        }.getType());
                        if (members != null && members.size() > 0) {
                            familyInfoMembers.setMember_list(members);
                        }
                    }

                    // A myfamily without a name clears the logged-in user's family; without the
                    // key, that family stays unchanged.
                    if (jsonObject.has("myfamily")) {
                        FamilyInfo myfamily = gson.fromJson(jsonObject.getString("myfamily"), FamilyInfo.class);
                        if (myfamily != null && !StringUtils.isNullString(myfamily.getName())) {
                            familyInfoMembers.setMyfamily(myfamily);
                            if (ApplicationBase.getUserInfo() != null) {
                                ApplicationBase.getUserInfo().setFamily(myfamily);
                            }
                        } else if (ApplicationBase.getUserInfo() != null) {
                            ApplicationBase.getUserInfo().setFamily(null);
                        }
                    }

                    if (jsonObject.has("title")) {
                        String title = jsonObject.getString("title");
                        if (!StringUtils.isNullString(title)) {
                            List<RankingListType> rankingListTypes = gson.fromJson(title, new TypeToken<ArrayList<RankingListType>>() {
                            }.getType());
                            familyInfoMembers.setTitle(rankingListTypes);
                        }
                    }
                    // 设置数据
                    headView.setData(familyInfoMembers);
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Event 100 from the header carries the chosen RankingListType; a type with an empty name is
     * ignored, and any other switches category and reloads from offset 0.
     */
    private EventCallback headCallback = new EventCallback() {
        @Override
        public void onEvent(int whichEvent, Object eventObject) {
            if (whichEvent == 100) {
                RankingListType type = (RankingListType) eventObject;
                if (!StringUtils.isNullString(type.getName())) {
                    rankingName = type.getName();
                    refreshList();
                }
            }
        }

        @Override
        public void onEventDetail(int whichEvent, Object p1, Object p2, Object q) {

        }
    };

    /**
     * Same behaviour as the other load-more callback: the next page at the current offset, or only
     * ending the animation while busy.
     */
    @Override
    public void a() {
        if (!loading) {
            loading = true;
            requestFamilyList();
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

}
