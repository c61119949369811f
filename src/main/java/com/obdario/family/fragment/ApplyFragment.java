/*
 * Shows a paged list of family join or quit applications, chosen by the "type" argument, and lets
 * the user act on them. List and operation requests run through async tasks that report back to
 * onResult with a request code. List responses fill the adapter and rewrite a per-user count in
 * AppPrefs; operation responses show feedback, reload the list and decrement that count. The
 * loading flag and offset are shared by the first-visible load, pull-to-refresh and load-more
 * paths, so a list request arriving while one is running is deferred instead of started. A
 * receiver registered in onCreate and unregistered in onDestroy runs an ignore-all on the join
 * list.
 */
package com.obdario.family.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.adapter.FamilyMemberApplyAdapter;
import com.obdario.family.asynctask.FamilyIntQueryAsyncTask;
import com.obdario.family.asynctask.FamilyMemberAsyncTask;
import com.obdario.family.asynctask.FamilyQueryTypeAsyncTask;
import com.obdario.family.asynctask.FamilyRoleAsyncTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import base.android.common.util.CollectionUtils;

public class ApplyFragment extends BasePagerFragment implements PullToRefreshBase.e<ListView>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DataCallback, PullToRefreshBase.c_2, EventCallback {

    PullToRefreshListView listView;

    /**
     * Either "join" or "quit", read from the arguments in onCreate; every branch compares against
     * these two literals, so any other value makes requests, parsing and actions do nothing.
     */
    private String       type;

    private FamilyMemberApplyAdapter adapter;

    /**
     * Replaced on each showOperationDialog call, so it refers to the most recently opened dialog.
     */
    ActionDialog dialog;

    /**
     * 偏移量
     */
    private int offset   = 0;
    /**
     * Sent as the page size; parseApplyList advances offset by a literal 20, which matches this
     * value.
     */
    private int pageSize = 20;

    /**
     * Set before a list request starts and cleared in onResult for codes 100 and 101, so a second
     * list request cannot start while one is running.
     */
    private boolean loading = false;

    /**
     * Number of status-0 rows seen since the last reload; it adds up across pages because only
     * reload resets it, e.g. 3 on page one plus 2 on page two gives 5.
     */
    private int joinCount = 0;

    private int quitCount = 0;

    /**
     * Passed as the content of quit-application operations; it is never changed here, so it stays
     * empty.
     */
    private String remark = "";

    /**
     * Handles the ignore-all broadcast, but only on the join list and only while attached to an
     * activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && getActivity() != null) {
                String action = intent.getAction();
                if (IntentActions.applyIgnoreAll.equals(action) && "join".equals(type)) {
                    if (adapter != null && CollectionUtils.isNotEmpty(adapter.getMembers())) {
                        // The request is sent only if at least one listed member still has status
                        // 0, so a list whose entries are all status 1 or 2 sends nothing.
                        boolean allHandle = true;
                        for (FamilyMember member : adapter.getMembers()) {
                            if (member != null && member.getStatus() == 0) {
                                allHandle = false;
                                break;
                            }
                        }
                        if (!allHandle) {
                            // Passes "all" instead of a user id, with the same operation code "2"
                            // that the dialog uses for a single row.
                            handleJoinApply("all", "2");
                        }
                    }
                }
            }
        }
    };

    /**
     * FamilyQueryTypeAsyncTask receives offset and pageSize; its response arrives in onResult.
     */
    private void requestJoinList() {
        new FamilyQueryTypeAsyncTask(this).execute(offset, pageSize);
    }

    /**
     * FamilyIntQueryAsyncTask receives offset and pageSize, as in requestJoinList.
     */
    private void requestQuitList() {
        new FamilyIntQueryAsyncTask(this).execute(offset, pageSize);
    }

    /**
     * 刷新数据
     */
    private void reload() {
        // Resets paging and both counters, so the next parse replaces the list and recounts from
        // zero.
        if (!loading) {
            loading = true;
            offset = 0;
            joinCount = 0;
            quitCount = 0;
            if ("join".equals(type)) {
                requestJoinList();
            } else if ("quit".equals(type)) {
                requestQuitList();
            }
        } else {
            // While a request is running, ApplyRefreshTask is posted after 200 ms instead of
            // sending a second request.
            new Handler().postDelayed(new ApplyRefreshTask(this), 200);
        }
    }

    /**
     * 处理一条家族申请要更新通知数量
     */
    private void decrementHandledCount() {
        if ("join".equals(type)) {
            // The AppPrefs key is the user id followed by "_joinHandleFamilyNum", so each
            // logged-in user keeps a separate count.
            int joinHandleFamilyNum = AppPrefs.getInt(
                    ApplicationBase.userLoginInfo.getUserid() + "_joinHandleFamilyNum", 0);
            // Stays at zero instead of going negative, e.g. 1 becomes 0 and 0 stays 0.
            if (joinHandleFamilyNum > 0) {
                joinHandleFamilyNum -= 1;
            }
            AppPrefs.putInt(ApplicationBase.userLoginInfo.getUserid() + "_joinHandleFamilyNum",
                    joinHandleFamilyNum);
        } else if ("quit".equals(type)) {
            int quitHandleFamilyNum = AppPrefs.getInt(
                    ApplicationBase.userLoginInfo.getUserid() + "_quitHandleFamilyNum", 0);
            if (quitHandleFamilyNum > 0) {
                quitHandleFamilyNum -= 1;
            }
            AppPrefs.putInt(ApplicationBase.userLoginInfo.getUserid() + "_quitHandleFamilyNum",
                    quitHandleFamilyNum);
        }
    }

    /**
     * 接受全部忽略广播通知
     */
    public void registerApplyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.applyIgnoreAll);
        // Registered as not exported, so only broadcasts sent from inside the app reach the
        // receiver.
        ContextCompat.registerReceiver(getActivity(), receiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and carry "type"; otherwise this throws or leaves type
        // null.
        this.type = getArguments().getString("type");
        // Registers on the host activity; onDestroy unregisters from the same activity, so the two
        // calls must stay paired.
        registerApplyReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_list, container, false);

        listView = view.findViewById(R.id.pull_refresh_list);

        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnLastItemVisibleListener(this);
        // Long clicks go to the inner ListView, while plain clicks go through the pull-to-refresh
        // wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreate; if registration had not happened, this call
        // would throw.
        getActivity().unregisterReceiver(receiver); // 取消广播
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the profile screen of the tapped applicant, passing its user id as "userid".
        FamilyMember member = (FamilyMember) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("userid", member.getUserid());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FamilyMember member = (FamilyMember) parent.getItemAtPosition(position);
        // The action dialog opens only for rows whose status is neither 1 nor 2; the long click is
        // consumed in every case.
        if (member != null && 1 != member.getStatus() && 2 != member.getStatus()) {
            showOperationDialog(member);
        }
        return true;
    }

    /**
     * Refresh callback from the list; restarts from offset zero through reload.
     */
    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        reload();
    }

    /**
     * Parses a list response of the form {errno, data:[...]}; nothing changes unless errno is 0
     * and data holds at least one member, so an empty page leaves the list, the count and the
     * offset as they were.
     */
    private void parseApplyList(String resultStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultStr);
        if (jsonObject.has("errno")) {
            int errno = jsonObject.getInt("errno");
            if (errno == 0) {
                Gson gson = new Gson();
                if (jsonObject.has("data")) {
                    String member_list = jsonObject.getString("data");
                    List<FamilyMember> members = gson.fromJson(member_list, new TypeToken<ArrayList<FamilyMember>>() {
                    }.getType());
                    if (members != null && members.size() > 0) {
                        for (int i = 0; i < members.size(); i++) {
                            // Counts only status-0 rows, into the counter that matches the current
                            // type.
                            if (members.get(i).getStatus() == 0) {
                                if ("join".equals(type)) {
                                    joinCount++;
                                } else if ("quit".equals(type)) {
                                    quitCount++;
                                }
                            }
                        }

                        if ("join".equals(type)) {
                            int joinHandleFamilyNum = AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_joinHandleFamilyNum", 0);
                            // Overwrites the stored count only when it is already above zero, e.g.
                            // stored 5 with joinCount 3 becomes 3, while a stored 0 stays 0.
                            if (joinHandleFamilyNum > 0) {
                                joinHandleFamilyNum = joinCount;
                            }
                            AppPrefs.putInt(ApplicationBase.userLoginInfo.getUserid() + "_joinHandleFamilyNum", joinHandleFamilyNum);
                        } else if ("quit".equals(type)) {
                            int quitHandleFamilyNum = AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_quitHandleFamilyNum", 0);
                            if (quitHandleFamilyNum > 0) {
                                quitHandleFamilyNum = quitCount;
                            }
                            AppPrefs.putInt(ApplicationBase.userLoginInfo.getUserid() + "_quitHandleFamilyNum", quitHandleFamilyNum);
                        }

                        // The first non-empty response creates the adapter; mode flag 1 means quit
                        // and 0 means join, and the filter is the type string.
                        if (adapter == null) {
                            adapter = new FamilyMemberApplyAdapter(getActivity(), members, this, "quit".equals(type) ? 1 : 0);
                            adapter.setFilter(type);
                            listView.setAdapter(adapter);
                        } else {
                            // Offset 0 means a reload, so the old rows are cleared before the new
                            // page is appended.
                            if (offset == 0) {
                                adapter.getMembers().clear();
                            }
                            adapter.getMembers().addAll(members);
                            adapter.notifyDataSetChanged();
                        }
                        // Advances to the next page, e.g. 0 then 20 then 40, but only after a
                        // non-empty page.
                        offset = offset + 20;
                    }
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, boolean isFirstVisible) {
        // Loads the first page the first time the pager shows this fragment; later loads come from
        // refresh or load-more.
        if (isFirstVisible && !loading) {
            loading = true;
            if ("join".equals(type)) {
                requestJoinList();
            } else if ("quit".equals(type)) {
                requestQuitList();
            }
        }
    }

    @Override
    public void onResult(int whichRequest, Map<String, Object> resultMap) {
        // Drops results that arrive after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // Codes 100 and 101 carry list pages and are handled the same way; 102 and 103 carry
        // operation results.
        if (100 == whichRequest) {
            String resultStr = (String) resultMap.get("resultStr");
            if (!StringUtils.isNullString(resultStr)) {
                try {
                    parseApplyList(resultStr);
                } catch (JSONException ignored) {

                }
            }

            // Ends the refresh animation; setting BOTH and then PULL_FROM_START leaves only
            // pull-from-start enabled.
            listView.h();
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // Cleared even when parsing failed or the result was empty, so later requests are not
            // blocked.
            loading = false;
        } else if (101 == whichRequest) {
            String resultStr = (String) resultMap.get("resultStr");
            if (!StringUtils.isNullString(resultStr)) {
                try {
                    parseApplyList(resultStr);
                } catch (JSONException ignored) {
                }
            }

            listView.h();
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loading = false;
        } else if (102 == whichRequest) {
            handleOperationResult(resultMap);
        } else if (103 == whichRequest) {
            handleOperationResult(resultMap);
        }
    }

    /**
     * 处理同意/拒绝申请的返回结果
     */
    private void handleOperationResult(Map<String, Object> resultMap) {
        // Runs for both operation codes, 102 and 103.
        if (getActivity() == null) {
            return;
        }
        String resultStr = (String) resultMap.get("resultStr");
        if (!StringUtils.isNullString(resultStr)) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.has("errno")) {
                    int errno = jsonObject.getInt("errno");
                    // On success a toast shows the server's content, the list reloads and the
                    // stored count drops by one.
                    if (errno == 0) {
                        ToastUtil.show(jsonObject.getString("content"));
                        reload();
                        decrementHandledCount();
                    } else if (errno == 109) {
                        reload();
                        Intent intent = new Intent(getActivity(), AlertDialogActivity.class);
                        intent.putExtra("title", "申请失效");
                        intent.putExtra("content", jsonObject.getString("content"));
                        intent.putExtra("ok_text", "我知道了");
                        startActivity(intent);
                        decrementHandledCount();
                    } else {
                        ToastUtil.show(jsonObject.getString("content"));
                    }
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Load-more callback: requests the next page at the current offset without resetting it, or
     * defers through ApplyRefreshTask while busy.
     */
    @Override
    public void a() {

        if (!loading) {
            loading = true;
            if ("join".equals(type)) {
                requestJoinList();
            } else if ("quit".equals(type)) {
                requestQuitList();
            }
        } else {
            new Handler().postDelayed(new ApplyRefreshTask(this), 200);
        }
    }

    private void showOperationDialog(final FamilyMember member) {
        // Two temporary JPEG paths are assigned to the ActionDialog before it is shown.
        dialog = new ActionDialog(getActivity());
        dialog.cameraPath = MediaManager.createTempJpgPath();
        dialog.cropPath = MediaManager.createTempJpgPath();

        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // The menu has a single item with code 2, labelled according to the type.
        menuItems.add("join".equals(type) ? new MenuItem(2, "忽略")
                : "quit".equals(type) ? new MenuItem(2, "拒绝") : null);
        dialog.setItems(menuItems, false);
        dialog.setTitle("操作");
        dialog.setCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int msg, ActionDialog dlg, Object o, Object tag) {
                switch (msg) {
                    // Code 2 sends operation "2" for the member; join uses FamilyMemberAsyncTask,
                    // and quit uses FamilyRoleAsyncTask together with the remark.
                    case 2: {
                        if ("join".equals(type)) {
                            handleJoinApply(member.getUserid(), "2");
                        } else if ("quit".equals(type)) {
                            handleQuitApply(member.getUserid(), "2", remark);
                        }
                        break;
                    }
                    // Code 1 sends operation "1" through the same type-dependent task.
                    case 1: {
                        if ("join".equals(type)) {
                            handleJoinApply(member.getUserid(), "1");
                        } else if ("quit".equals(type)) {
                            handleQuitApply(member.getUserid(), "1", remark);
                        }
                        break;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * The family id comes from the logged-in user's family, so that family must be set before this
     * is called.
     */
    private void handleQuitApply(String userId, String requestType, String content) {
        new FamilyRoleAsyncTask(this).execute(userId, ApplicationBase.getUserInfo().getFamily().getId(), requestType, content);
    }

    /**
     * Sends the target user id, the current user's family id and the operation code; onResult
     * handles the response.
     */
    private void handleJoinApply(String userId, String requestType) {
        new FamilyMemberAsyncTask(this).execute(userId, ApplicationBase.getUserInfo().getFamily().getId(), requestType);
    }

    @Override
    public void onEvent(int eventCode, Object eventObject) {
        // Event 101 from the adapter sends operation "1" for that member directly, without a
        // dialog.
        if (eventCode == 101) {
            FamilyMember member = (FamilyMember) eventObject;
            if ("join".equals(type)) {
                handleJoinApply(member.getUserid(), "1");
            } else if ("quit".equals(type)) {
                handleQuitApply(member.getUserid(), "1", remark);
            }
        } else if (103 == eventCode) {
            FamilyMember member = (FamilyMember) eventObject;
            if (null != member) {
                showOperationDialog(member);
            }
        }
    }

    /**
     * Not used by this fragment.
     */
    @Override
    public void onEventDetail(int param, Object param1, Object param2, Object param3) {

    }

    /**
     * Left empty; refreshing is handled by b.
     */
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {

    }
}
