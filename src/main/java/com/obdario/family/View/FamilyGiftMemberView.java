/*
 * Shows a room's members in an expandable pull-to-refresh list, with an optional recent-gift group
 * above an all-members group. loadMembers starts a FamilyHallAsyncTask with this view as callback;
 * onResult stores the returned JSON per user and room and passes it to renderMembers, which is
 * also replayed from that stored copy whenever the view becomes visible. renderMembers rebuilds
 * the recent group from cached givers still in the fetched list, fills the all-members group
 * behind a synthetic first entry, expands every group and sizes the list to its rows.
 */
package com.obdario.family.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.text.CommonUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.DataCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshExpandableListView;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.adapter.FamilyMemberGroupAdapter;
import com.obdario.family.asynctask.FamilyHallAsyncTask;
import com.obdario.family.db.FamilyMemberDao;
import com.obdario.family.entity.FamilyMember;
import com.obdario.storage.prefs.UserParamStore;
import com.ms.rensavio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:礼物版本成员列表
 */
public class FamilyGiftMemberView extends FrameLayout implements DataCallback {

    private LayoutInflater inflater;
    PullToRefreshExpandableListView listView;
    FamilyMemberGroupAdapter adapter;
    private Context context;
    private String roomId;
    /**
     * Group order: index 0 is recent_gift when that group exists, then all_member; renderMembers
     * expands groups by these indexes.
     */
    List<String> groupKeys;
    private Map<String, String> groupTitles;
    private FamilyMemberDao cacheStore;
    private Map<String, List<FamilyMember>> groupMembers = new HashMap<>();
    String keyword;
    /**
     * Page index sent with each request; at 0, renderMembers empties the all-members list before
     * appending.
     */
    int page = 0;
    private int pageSize = 20;
    private Gson gson = new Gson();
    /**
     * True from loadMembers until a flag-101 result arrives.
     */
    boolean loading = false;

    /**
     * Runs a GiftMemberDelayedTask on the list 300 ms later.
     */
    static void postDelayedTask(FamilyGiftMemberView view) {
        view.listView.postDelayed(new GiftMemberDelayedTask(view), 300L);
    }

    /**
     * Becoming visible replays the member JSON stored for this user and room, so setRoomId must
     * come first; a null room id reads the key with an empty suffix.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            String params = UserParamStore.getInstance(ApplicationBase.getUserInfo().getUserid()).getParam("KEY_ROOM_MEMBER_LIST_" + StringUtils.emptyIfNull(roomId));
            if (!StringUtils.isNullString(params)) {
                renderMembers(params);
            }
        }
    }

    public void setRoomId(String roomId) {
        CommonUtils.logInfoString("roomId===", roomId, "FamilyGiftMemberView");
        this.roomId = roomId;
    }


    public FamilyGiftMemberView(Context context) {
        this(context, null);
    }

    public FamilyGiftMemberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FamilyGiftMemberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Both groups start with fixed keys and titles; renderMembers removes and re-adds the
        // recent group on every render.
        groupKeys = new ArrayList<>();
        groupKeys.add("recent_gift");
        groupKeys.add("all_member");
        groupTitles = new HashMap<>();
        groupTitles.put("recent_gift", "最近送礼");
        groupTitles.put("all_member", "所有成员");


        // Recent givers come from a store tied to the logged-in user id, which must exist when the
        // view is built.
        cacheStore = FamilyMemberDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());

        View v = inflater.inflate(R.layout.layout_family_member_for_gift, null);
        addView(v);
        listView = (PullToRefreshExpandableListView) v.findViewById(R.id.pull_refresh_list);
        listView.getRefreshableView().setChildDivider(getResources().getDrawable(R.color.item_line_color));
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().setOnChildClickListener(new GiftMemberChildClickListener(this));
        listView.setOnRefreshListener(new GiftMemberRefreshListener(this));
        listView.setOnLastItemVisibleListener(new GiftMemberLastItemListener(this));
        listView.getRefreshableView().setGroupIndicator(null);

    }

    ActionListener callback;

    public void setmCallback(ActionListener mCallback) {
        this.callback = mCallback;
    }

    /**
     * An empty keyword is ignored and the previous one kept.
     */
    public void loadMembers(String keyword) {
        if (StringUtils.isNullString(keyword)) {
            return;
        }
        this.keyword = keyword;
        loading = true;
        new FamilyHallAsyncTask(this.keyword, page, pageSize, this).executeTask();
    }

    @Override
    public void onResult(int flag, Map<String, Object> keyValues) {
        // A missing or empty resultStr returns before loading is reset or the list mode updated.
        String resultStr = (String) keyValues.get("resultStr");

        if (StringUtils.isNullString(resultStr)) {
            return;
        }

        // Only flag 101 is handled. Data is stored and rendered only when errno is 0 and a data
        // field exists; JSON errors are swallowed, but loading is reset and the mode calls still
        // run either way.
        if (101 == flag) {
            try {
                JSONObject dataObject = new JSONObject(resultStr);
                if (dataObject.has("errno") && 0 == dataObject.getInt("errno")) {
                    if (dataObject.has("data")) {
                        String data = dataObject.getString("data");
                        UserParamStore.getInstance(ApplicationBase.getUserInfo().getUserid()).setParam("KEY_ROOM_MEMBER_LIST_" + StringUtils.emptyIfNull(roomId), data);
                        renderMembers(data);
                    }
                }
            } catch (JSONException e) {

            }

            loading = false;
            listView.h();
            // BOTH is set and then PULL_FROM_START, so pull-from-start is the mode left in effect.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void renderMembers(String data) {
        Type type = new TypeToken<ArrayList<FamilyMember>>() {
        }.getType();
        List<FamilyMember> dataBeanList = gson.fromJson(data, type);

        // Dropping the recent group first makes each render rebuild it from scratch without a
        // duplicate key in groupKeys.
        groupMembers.remove("recent_gift");
        groupKeys.remove("recent_gift");
        groupTitles.remove("recent_gift");
        // Keeps only cached givers whose userid is in the fetched list; e.g. fetched a, b, c with
        // cached b, d leaves b. The group goes in at index 0 only if something remains, and is
        // skipped when Gson returned no list.
        if (cacheStore.getMembers(StringUtils.emptyIfNull(roomId)) != null && cacheStore.getMembers(StringUtils.emptyIfNull(roomId)).size() > 0 && dataBeanList != null) {
            Set<String> userids = new HashSet<>();
            for (FamilyMember item : dataBeanList) {
                userids.add(item.getUserid());
            }

            List<FamilyMember> recentList = cacheStore.getMembers(StringUtils.emptyIfNull(roomId));
            Iterator<FamilyMember> iterator = recentList.iterator();
            while (iterator.hasNext()) {
                FamilyMember item = iterator.next();
                if (!userids.contains(item.getUserid())) {
                    iterator.remove();
                }
            }
            if (recentList.size() > 0) {
                groupMembers.put("recent_gift", recentList);
                groupKeys.add(0, "recent_gift");
                groupTitles.put("recent_gift", "最近送礼");
            }
        }
        // First render: a synthetic entry with userid -1000 and role 0 goes ahead of the fetched
        // members, even when none were fetched, and the adapter is built over the three
        // collections.
        if (adapter == null) {
            FamilyMember item = new FamilyMember();
            item.setNickname("所有人");
            item.setUserid("-1000");
            item.setRole("0");
            if (dataBeanList == null) {
                dataBeanList = new ArrayList<>();
            }
            dataBeanList.add(0, item);

            groupMembers.put("all_member", dataBeanList);
            adapter = new FamilyMemberGroupAdapter(context, groupMembers, groupKeys, groupTitles);
            listView.getRefreshableView().setAdapter(adapter);
        } else {
            // Later renders: page 0 empties the all-members list; a non-empty fetch is appended
            // with the synthetic entry re-added at the front, while an empty fetch on page 0
            // leaves the list empty.
            if (page == 0 && adapter.getGroupedMembers() != null && adapter.getGroupedMembers().get("all_member") != null) {
                adapter.getGroupedMembers().get("all_member").clear();
            }

            if (dataBeanList != null && dataBeanList.size() > 0 && adapter.getGroupedMembers() != null && adapter.getGroupedMembers().get("all_member") != null) {
                adapter.getGroupedMembers().get("all_member").addAll(dataBeanList);

                FamilyMember item = new FamilyMember();
                item.setNickname("所有人");
                item.setUserid("-1000");
                item.setRole("0");
                adapter.getGroupedMembers().get("all_member").add(0, item);
            }
            adapter.notifyDataSetChanged();
        }
        for (int i = 0; i < groupKeys.size(); i++) {
            listView.getRefreshableView().expandGroup(i);
        }

        int allMemberCount = 0;
        boolean hasAllMemberTitle = false;
        if (adapter.getGroupedMembers().get("all_member") != null) {
            allMemberCount = adapter.getGroupedMembers().get("all_member").size();
            if (allMemberCount > 0) {
                hasAllMemberTitle = true;
            }
        }
        boolean hasRecentGiftTitle = false;
        int recentGiftCount = 0;
        if (adapter.getGroupedMembers().get("recent_gift") != null) {
            recentGiftCount = adapter.getGroupedMembers().get("recent_gift").size();
            if (recentGiftCount > 0) {
                hasRecentGiftTitle = true;
            }
        }
        FrameLayout.LayoutParams params = (LayoutParams) listView.getLayoutParams();
        int total = recentGiftCount + allMemberCount;
        // Height in dp is 24 per non-empty group plus 44 per row, or fixed at 308 plus the group
        // part once rows exceed 7; e.g. 2 recent and 3 members gives 48 + 220 = 268, while 3 and 6
        // gives 308 + 48 = 356.
        int height = total > 7 ? (308 + 24 * ((hasAllMemberTitle ? 1 : 0) + (hasRecentGiftTitle ? 1 : 0))) : (24 * ((hasAllMemberTitle ? 1 : 0) + (hasRecentGiftTitle ? 1 : 0)) + 44 * total);
        params.height = AppUtils.dpToPx(context, height);
        params.width = LayoutParams.MATCH_PARENT;
        listView.setLayoutParams(params);
    }
}
