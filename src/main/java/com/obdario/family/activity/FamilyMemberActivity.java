/*
 * Shows one family's members in a pull-to-refresh expandable list, grouped by rank, and lets
 * ranked viewers manage the members below them. onCreate reads the family id, the viewer's role
 * and the mode from the intent, then starts the first page request through loadContributions. Each
 * answer comes back through onResult, keyed by request code: 101 carries page data, 9 a membership
 * change and 81 a mute toggle. Taps come from the adapter's callback and either return the member
 * to the caller, open the profile page or open a management menu. Successful management results
 * and role-change broadcasts set pageOffset to 0 and reloading to true, which rebuilds the whole
 * list.
 */
package com.obdario.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshExpandableListView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.adapter.FamilyExpandableAdapter;
import com.obdario.family.asynctask.FamilyDispatchAsyncTask;
import com.obdario.family.asynctask.FamilyPageAsyncTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.request.task.TypedRequestTask;
import com.obdario.data.parser.JsonParser;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.ms.rensavio.R;
import app.text.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives its own view clicks and, as DataCallback, the results of the async tasks it starts with
 * this as the callback.
 */
public class FamilyMemberActivity extends BaseActivity implements View.OnClickListener, DataCallback {
    private PullToRefreshExpandableListView pullRefreshList;
    View maskView;
    LinearLayout contributeLayout;
    private LinearLayout contributeTodayLayout;
    private LinearLayout contributeAllLayout;
    /**
     * Set by every adapter tap before it is handled; the profile page, the mute toggle and the
     * menu title read it, and a code 9 result reloads only while it is non-null.
     */
    FamilyMember selectedMember;
    private String familyId;
    private String role;
    /**
     * Group key and member list of the last tapped row, filled in the management branch of
     * onEventDetail.
     */
    private String currentGroup;
    private List<FamilyMember> currentMembers;
    private int indexFrom;//1：选择成员后返回结果
    private ExpandableListView expandableListView;
    /**
     * Keyed by "patriarch", "vice_patriarch", "elder" and "member"; the patriarch entry always
     * holds a one-element list.
     */
    private Map<String, List<FamilyMember>> membersByGroup = new HashMap();
    /**
     * Group keys in display order, which is the order they were first added from the page
     * response; expandGroup indexes into this list.
     */
    private List<String> groupNames = new ArrayList<String>();
    private String[] periodNames = {"first", "second", "third"};
    private List<String> firstPeriodItems = new ArrayList<String>();
    private List<String> secondPeriodItems = new ArrayList<String>();
    private List<String> thirdPeriodItems = new ArrayList<String>();
    /**
     * A null adapter means the next page response rebuilds the groups from scratch and calls
     * setupAdapter.
     */
    private FamilyExpandableAdapter adapter;
    /**
     * Parsed by Gson from the response's "title" field and handed to the adapter; it is read again
     * only when the adapter is rebuilt.
     */
    private HashMap titleMap;
    /**
     * Offset sent with the next page request; it grows by pageSize after each successful page, so
     * the second request sends 20 and the third 40.
     */
    int pageOffset = 0;
    private int pageSize = 20;
    /**
     * Set before a request starts and cleared when a code 101 result arrives, so the sort options
     * cannot stack a second request on one in flight.
     */
    boolean requesting = false;
    //与后台交互请求参数
    /*
    day  表示日榜
    sum  表示总榜
     */
    private String contributeType = "day";

    private CommonTitleView titleView;
    private LoadingDialog loadingDialog;
    /**
     * Read from the response's "roomid" only while the adapter is being rebuilt.
     */
    String roomId;
    /** The role last given to the selected member from the manage menu. */
    String memberRole;
    /**
     * Template from the response's "forbidden_words_tips"; showForbidDialog swaps "{nickname}" in
     * it for the member's nickname.
     */
    private String forbiddenWordsTips;

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private RefreshReceiver refreshReceiver;

    /**
     * 打开用户详情页
     */
    final void showNextGift() {
        // Needs selectedMember to be non-null; every caller in this class checks that first. A
        // null avatar is sent as an empty string.
        Intent intent = new Intent(FamilyMemberActivity.this, UserInfoDetailActivity.class);
        intent.putExtra("userid", selectedMember.getUserid());
        intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.emptyIfNull(selectedMember.getAvatar()));
        startActivityAnimated(intent);
    }

    private void setupAdapter() {
        // The adapter gets the same membersByGroup and groupNames objects that onResult fills.
        // Event 101 always opens the profile; event 100 also passes the group and child positions
        // as boxed Integers.
        adapter = new FamilyExpandableAdapter(this, membersByGroup, groupNames, titleMap, new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object extra) {
                switch (eventCode) {
                    case 101:
                        // The cast and null check let a tap without a member do nothing.
                        selectedMember = (FamilyMember) extra;
                        if (selectedMember != null) {
                            showNextGift();
                        }
                        break;
                }
            }

            @Override
            public void onEventDetail(int eventCode, Object extra, Object group, Object child) {
                switch (eventCode) {
                    case 100:
                        selectedMember = (FamilyMember) extra;
                        if (selectedMember == null) {
                            break;
                        }
                        // indexFrom为1时把所选成员返回给调用方
                        if(indexFrom == 1)
                        {
                            // Selection mode: the caller gets nickname and user id, with nulls
                            // sent as empty strings, and this screen closes.
                            Intent intent = new Intent();
                            intent.putExtra("KEY_NICKNAME", StringUtils.emptyIfNull(selectedMember.getNickname()));
                            intent.putExtra("KEY_USERID", StringUtils.emptyIfNull(selectedMember.getUserid()));

                            // Result code 100 is what the caller must check for; nothing is
                            // returned in any other mode.
                            FamilyMemberActivity.this.setResult(100, intent);
                            FamilyMemberActivity.this.finish();
                        }
                        // 否则根据身份弹出管理菜单或跳转至用户详情页
                        else
                        {
                            final int groupPosition = (Integer) group;
                            int childPosition = (Integer) child;

                            try
                            {
                                // Any failure while looking up the group is ignored, and the
                                // checks below then use whatever currentGroup already held.
                                currentGroup = groupNames.get(groupPosition).toString();
                                currentMembers = membersByGroup.get(currentGroup);
                            }catch(Exception ex){}

                            // The tapped member's rank: patriarch 15, vice_patriarch 10, elder 5,
                            // and 0 for "member" or an unknown group.
                            int tag = 0;
                            if (StringUtils.isNotNullString(currentGroup)) {
                                if ("patriarch".equals(currentGroup)) {
                                    tag = 15;
                                }else if ("vice_patriarch".equals(currentGroup)) {
                                    tag = 10;
                                } else if ("elder".equals(currentGroup)) {
                                    tag = 5;
                                }
                            }

                            //管理员选中群成员弹出的对话框参数设置
                            int currentRole = 0;
                            // A role string that is missing, not a number or not positive leaves
                            // currentRole at 0.
                            if (StringUtils.parseIntOrZero(role) > 0) {
                                currentRole = StringUtils.parseIntOrZero(role);
                            }

                            // 查看自己时跳转至用户详情页
                            if(ApplicationBase.getUserInfo().getUserid().equals(selectedMember.getUserid()))
                            {
                                showNextGift();
                                return;
                            }

                            // 如果查看者没有身份
                            if(!(currentRole > 0))
                            {
                                // A viewer without a positive role only ever gets the profile
                                // page.
                                showNextGift();
                                return;
                            }

                            // 查看者身份低于或等于被查看者身份，跳转至用户详情页
                            if (currentRole <= tag) {
                                showNextGift();
                                return;
                            }

                            // 取相应的对话框
                            ActionDialog dialog = null;
                            // The menu is reached only when the viewer outranks the member. For
                            // example, a viewer with role "10" tapping an elder gives 10 > 5;
                            // tapping a vice patriarch gives 10 <= 10 and opens the profile
                            // instead.
                            String title = selectedMember.getNickname();
                            // Always true at this point, because currentRole > 0 needs a parsable
                            // role string.
                            if (StringUtils.isNotNullString(role)) {
                                dialog = new ActionDialog(FamilyMemberActivity.this);
                                List<MenuItem> items = new ArrayList<MenuItem>();
                                MenuItem vicePatriarchItem,
                                        elderItem,
                                        kickItem,
                                        cancelItem,
                                        viewInfoItem;

                                // Only roles 15, 10 and 5 add items. Each tier offers only the
                                // actions on ranks below its own.
                                switch (currentRole) {
                                    case 15:
                                        // Every promote item has its matching revoke item: for the
                                        // vice patriarch rank, id 1 revokes and id 2 grants; for
                                        // elder, id 3 revokes and id 4 grants. Which one appears
                                        // depends on the member's current rank.
                                        vicePatriarchItem = tag == 10 ? new MenuItem(1, "撤销副族长") : new MenuItem(2, "设为副族长");
                                        elderItem = tag == 5 ? new MenuItem(3, "撤销长老") : new MenuItem(4, "设为长老");
                                        kickItem = new MenuItem(5, "踢出该成员");
                                        viewInfoItem = new MenuItem(7, "查看资料");
                                        cancelItem = new MenuItem(0, "取消");
                                        items.add(vicePatriarchItem);
                                        items.add(elderItem);
                                        items.add(kickItem);
                                        items.add(viewInfoItem);
                                        // Comes after "view info" and before "cancel", so the
                                        // cancel item stays last in the menu.
                                        addForbidItem(currentRole,tag,items);
                                        items.add(cancelItem);
                                        break;
                                    case 10:
                                        elderItem = tag == 5 ? new MenuItem(3, "撤销长老") : new MenuItem(4, "设为长老");
                                        kickItem = new MenuItem(5, "踢出该成员");
                                        viewInfoItem = new MenuItem(7, "查看资料");
                                        cancelItem = new MenuItem(0, "取消");
                                        items.add(elderItem);
                                        items.add(kickItem);
                                        items.add(viewInfoItem);
                                        addForbidItem(currentRole,tag,items);
                                        items.add(cancelItem);
                                        break;
                                    // Elders can kick and view but get no mute item, because
                                    // addForbidItem is not called in this case.
                                    case 5:
                                        kickItem = new MenuItem(5, "踢出该成员");
                                        viewInfoItem = new MenuItem(7, "查看资料");
                                        cancelItem = new MenuItem(0, "取消");
                                        items.add(kickItem);
                                        items.add(viewInfoItem);
                                        items.add(cancelItem);
                                        break;
                                }
                                // The menu ids (0 cancel, 1 to 4 role changes, 5 kick, 7 view
                                // info, 8 mute toggle) are what FamilyMemberDialogCallback
                                // receives.
                                dialog.setMenuItems(items, false);
                                dialog.setTitle("管理" + (StringUtils.isNotNullString(title) ? title : ""));
                                // The menu choice is handled outside this method;
                                // requestMemberOperation and showForbidDialog are the
                                // package-visible hooks for it.
                                dialog.setCallback(new FamilyMemberDialogCallback(FamilyMemberActivity.this));
                                dialog.show();
                            }
                        }
                        break;
                }
            }
        });
        // Gives the adapter the current sort type ("day" or "sum") and the viewer's role before
        // the list is attached.
        adapter.setSortType(contributeType);
        adapter.onSortChanged(role);
        adapter.setFamilyId(familyId);
        // Attaching a new adapter replaces the old one, so a reload does not keep stale rows.
        pullRefreshList.getRefreshableView().setAdapter(adapter);
    }

    /**
     * 延时恢复头部
     */
    final void refreshHeaderDelayed() {
        // The 300 ms delay runs the reset after the current frame and sets the header's
        // last-updated label to the current time.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is a static field on the list class, so the change also reaches every other
                // PullToRefreshListView.
                PullToRefreshListView.refreshState = 2;
                String label = formatTime(System.currentTimeMillis());
                pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The mode change lets the next load start only from a pull at the top.
                pullRefreshList.onRefreshComplete();
                // 添加Header
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, 300);
    }


    final void loadContributions() {
        // Parameter order is family id, offset, page size, sort type. For example, the first page
        // of the total ranking sends offset "0", size "20" and "sum".
        String[] params = {familyId, CommonUtils.newBuilderOne("").append(pageOffset).toString(), CommonUtils.newBuilderOne("").append(pageSize).toString(), contributeType};
        new FamilyPageAsyncTask(this).executeTask(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // Opens the sort panel together with its mask; tapping the mask hides both.
                maskView.setVisibility(View.VISIBLE);
                contributeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.view_mask:
                contributeLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                break;
            case R.id.ll_contribute_today:
                contributeLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                // reloading stays false here, so the existing adapter is kept and onResult
                // replaces each group's rows in place, because the offset is 0.
                if (!requesting) {
                    requesting = true;
                    contributeType = "day";
                    pageOffset = 0;
                    loadContributions();
                }
                break;
            case R.id.ll_contribute_all:
                contributeLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                if (!requesting) {
                    requesting = true;
                    contributeType = "sum";
                    pageOffset = 0;
                    loadContributions();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before setContentView and before any of the findViewById calls below.
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_family_member);

        familyId = getIntent().getStringExtra("familyId");
        role = getIntent().getStringExtra("role");
        // Any value other than 1 uses the management and profile flow on tap.
        indexFrom = getIntent().getIntExtra("KEY_INDEXFROM", 0);

        // 标题栏
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("家族成员");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new FamilyMemberCloseListener(this));

        // The sort button appears only when the viewer's own family id equals the one shown; a
        // null familyId is compared as an empty string.
        if (ApplicationBase.getUserInfo().getFamily() != null && StringUtils.emptyIfNull(familyId).equals(ApplicationBase.getUserInfo().getFamily().getId())) {
            titleView.getIv_right().setVisibility(View.VISIBLE);
            titleView.getIv_right().setImageResource(R.drawable.ms_top_sort_icon);
            titleView.getIv_right().setOnClickListener(new FamilyMemberShowViewsListener(this));
        }

        pullRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_list);
        expandableListView = pullRefreshList.getRefreshableView();
        expandableListView.setChildDivider(getResources().getDrawable(R.color.item_line_color));

        maskView = findViewById(R.id.view_mask);
        // The mask and the sort panel start hidden and are shown only through onClick.
        maskView.setVisibility(View.GONE);
        maskView.setOnClickListener(this);
        contributeLayout = (LinearLayout) findViewById(R.id.ll_contribute);
        contributeLayout.setVisibility(View.GONE);
        contributeTodayLayout = (LinearLayout) findViewById(R.id.ll_contribute_today);
        contributeTodayLayout.setOnClickListener(this);
        contributeAllLayout = (LinearLayout) findViewById(R.id.ll_contribute_all);
        contributeAllLayout.setOnClickListener(this);

        //去掉默认折叠箭头
        pullRefreshList.getRefreshableView().setGroupIndicator(null);

        // Group clicks go to this listener and not to the list's default handling.
        pullRefreshList.getRefreshableView().setOnGroupClickListener(new NoOpGroupClickListener(this));

        //设置刷新监听器
        pullRefreshList.setOnRefreshListener(new FamilyMemberRefreshListener(this));
        // Refresh and last-item-visible events are handled by separate listener classes that hold
        // this activity.
        pullRefreshList.setOnLastItemVisibleListener(new FamilyMemberPullRefreshListener(this));

        // Each period list gets three entries, each made by joining that period's name, "-" and a
        // suffix.
        CommonUtils.appendToList(new StringBuilder(), periodNames[0], "-", "first", firstPeriodItems);
        CommonUtils.appendToList(new StringBuilder(), periodNames[0], "-", "second", firstPeriodItems);
        CommonUtils.appendToList(new StringBuilder(), periodNames[0], "-", "third", firstPeriodItems);

        CommonUtils.appendToList(new StringBuilder(), periodNames[1], "-", "first", secondPeriodItems);
        CommonUtils.appendToList(new StringBuilder(), periodNames[1], "-", "second", secondPeriodItems);
        CommonUtils.appendToList(new StringBuilder(), periodNames[1], "-", "third", secondPeriodItems);

        CommonUtils.appendToList(new StringBuilder(), periodNames[2], "-", "first", thirdPeriodItems);
        CommonUtils.appendToList(new StringBuilder(), periodNames[2], "-", "second", thirdPeriodItems);
        CommonUtils.appendToList(new StringBuilder(), periodNames[2], "-", "third", thirdPeriodItems);

        // First load: the adapter is null and reloading is false, so the response builds the
        // groups and creates the adapter.
        loadContributions();

        //角色改变广播接收器
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.familyRoleSet);
        // A familyRoleSet broadcast reloads the list; onDestroy removes this receiver.
        registerReceiver(refreshReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (loadingDialog != null) {
            // Dismissed here so the dialog does not outlive the activity while a delayed reload is
            // pending.
            loadingDialog.dismiss();
        }
    }

    /**
     * 添加禁言
     *
     * @param userid 被禁言的userid
     * @param roomid 房间号
     */
    final void showForbidDialog(final String userid, final String roomid, final String nickname) {

        final ConfirmDialog commonDialog = new ConfirmDialog(FamilyMemberActivity.this);
        commonDialog.setTitle("温馨提醒");
        // A server-provided template wins over the built-in text; the nickname is put in with a
        // literal replace.
        if (!StringUtils.isNullString(forbiddenWordsTips)) {
            commonDialog.setContentText(forbiddenWordsTips.replace("{nickname}", nickname));
        } else {
            commonDialog.setContentText("你将对用户[" + nickname + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");
        }

        commonDialog.setCancelable(true);
        commonDialog.setButtonTexts("确认", "取消", null);
        commonDialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog dialog, Object data, Object data2) {
                if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
                    // Only the OK choice sends the request; cancelling or dismissing does nothing.
                    sendForbidRequest(userid, roomid, "1");
                }
            }
        });
        commonDialog.show();
    }

    /**
     * 发送禁言请求
     *
     * @param userid 用户ID
     * @param roomid 房间号
     * @param period 禁言时长
     */
    final void sendForbidRequest(String userid, String roomid, String period) {
        String[] params = {roomid, userid, period};
        // Request code 81 sends the reply to the mute branch of onResult; the parameter order is
        // room, user, period.
        new TypedRequestTask(this, 81).executeTask(params);
    }

    @Override
    public void onResult(int requestCode, Map<String, Object> resultMap) {
        // The loading dialog closes on every result, whatever the request code.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // All three request types return their body text under the "resultStr" key.
        String resultText = (String) resultMap.get("resultStr");
        // An empty result returns before any branch. For request 101 the refresh is completed and
        // requesting and reloading are cleared first.
        if (StringUtils.isNullString(resultText)) {
            if (requestCode == 101) {
                pullRefreshList.onRefreshComplete();
                pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                requesting = false;
                reloading = false;
            }
            return;
        }
        // 家族成员管理结果
        if (requestCode == 9) {
            try {
                JSONObject resultObject = AppPrefs.parseJsonObject(resultText, false);
                if (resultObject != null && resultObject.has("errno")) {
                    // A non-zero errno shows the server's "content" text, or a generic failure
                    // message with the request code, such as "(9)".
                    int resultCode = resultObject.getInt("errno");
                    if (resultCode != 0) {
                        if (resultObject.has("content")) {
                            String content = resultObject.optString("content");
                            if (StringUtils.isNotNullString(content)) {
                                ToastHelper.getInstance().showToast(this, content);
                            } else {
                                ToastHelper.getInstance().showToast(this, "操作失败(" + requestCode + ")");
                            }
                        } else {
                            ToastHelper.getInstance().showToast(this, "操作失败(" + requestCode + ")");
                        }
                    }
                    // On success the list reloads after one second, with the loading dialog
                    // prepared for the refresh.
                    if (resultCode == 0) {
                        if (selectedMember != null) {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(FamilyMemberActivity.this);
                            }
                            loadingDialog.prepare();
                            loadingDialog.setLoadingText("正在刷新...", false);

                            final Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Same reset as the role-change receiver: reloading makes the
                                    // response rebuild the adapter from scratch.
                                    reloading = true;
                                    pageOffset = 0;
                                    requesting = true;
                                    loadContributions();
                                }
                            };
                            handler.postDelayed(runnable, 1000);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // 禁言返回结果
        else if (requestCode == 81) {
            // 将该用户信息，更改禁言状态
            resultText = (String) resultMap.get("resultStr");
            if (StringUtils.isNotNullString(resultText)) {
                // Stays -1 unless the body parses and has "errno", so a bad body never counts as
                // success.
                int errno = -1;
                if (!StringUtils.isNullString(resultText)) {
                    JSONObject resultJson = AppPrefs.parseJsonObject(resultText, false);

                    if (resultJson != null && resultJson.has("errno")) {
                        try {
                            errno = resultJson.optInt("errno");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (errno == 0) {
                    if (selectedMember != null) {
                        // A success flips the member's mute flag locally: "1" becomes "0", and any
                        // other value becomes "1".
                        if ("1".equals(selectedMember.getIs_forbidden_words())) {
                            selectedMember.setIs_forbidden_words("0");
                        } else {
                            selectedMember.setIs_forbidden_words("1");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // The server message is shown whether or not the request succeeded, but only if
                // parseMessage returns a non-empty string.
                resultText = JsonParser.parseMessage(resultText);
                if (StringUtils.isNotNullString(resultText)) {
                    ToastUtils.showBottom(resultText);
                }
            }

        } else if (requestCode == 101) {
            try {
                // Page data sits as a JSON string under "data", which is parsed a second time into
                // familyIndex.
                JSONObject resultObject = new JSONObject(resultText);
                if (resultObject.has("errno") && resultObject.getInt("errno") == 0) {
                    Gson gson = new Gson();
                    String json = resultObject.getString("data");
                    JSONObject familyIndex = new JSONObject(json);

                    // A full reload empties both collections and drops the adapter, so the same
                    // objects are refilled and a new adapter is built below.
                    if (reloading) {
                        membersByGroup.clear();
                        groupNames.clear();
                        adapter = null;
                    }
                    // Tips, room id and titles are read only while rebuilding, so later pages do
                    // not overwrite them.
                    if (adapter == null) {
                        if (familyIndex.has("forbidden_words_tips")) {
                            forbiddenWordsTips = familyIndex.optString("forbidden_words_tips");
                        }
                        if (familyIndex.has("roomid")) {
                            roomId = familyIndex.optString("roomid");
                        }
                        if (familyIndex.has("title")) {
                            titleMap = gson.fromJson(familyIndex.getString("title"), HashMap.class);
                        }
                    }
                    if (familyIndex.has("patriarch")) {
                        // The patriarch arrives as one object, not an array, and is wrapped in a
                        // one-item list.
                        FamilyMember patriarch = gson.fromJson(familyIndex.getString("patriarch"), FamilyMember.class);
                        List<FamilyMember> patriarchList = new ArrayList<FamilyMember>();
                        patriarchList.add(patriarch);
                        if (adapter == null) {
                            membersByGroup.put("patriarch", patriarchList);
                            // Removing and then re-adding keeps each key once in groupNames, even
                            // when a group is rebuilt twice.
                            if (groupNames.contains("patriarch")) {
                                groupNames.remove("patriarch");
                            }
                            groupNames.add("patriarch");
                        } else {
                            // With an adapter already present, only the first page replaces the
                            // patriarch row; later pages leave it unchanged.
                            if (pageOffset == 0 && adapter.getChildMap() != null && adapter.getChildMap().get("patriarch") != null) {
                                adapter.getChildMap().get("patriarch").clear();
                                adapter.getChildMap().get("patriarch").addAll(patriarchList);
                            }
                        }
                    }
                    if (familyIndex.has("vice_patriarch")) {
                        // Vice patriarchs, elders and members arrive as JSON arrays and are read
                        // into ArrayLists of FamilyMember.
                        List<FamilyMember> vicePatriarchList = gson.fromJson(familyIndex.getString("vice_patriarch"), new TypeToken<ArrayList<FamilyMember>>() {}.getType());
                        if (adapter == null) {
                            membersByGroup.put("vice_patriarch", vicePatriarchList);
                            if (groupNames.contains("vice_patriarch")) {
                                groupNames.remove("vice_patriarch");
                            }
                            groupNames.add("vice_patriarch");
                        } else {
                            // Like the patriarch, the vice patriarch group is replaced only on the
                            // first page.
                            if (pageOffset == 0 && adapter.getChildMap() != null && adapter.getChildMap().get("vice_patriarch") != null) {
                                adapter.getChildMap().get("vice_patriarch").clear();
                                adapter.getChildMap().get("vice_patriarch").addAll(vicePatriarchList);
                            }
                        }
                    }
                    if (familyIndex.has("elder")) {
                        List<FamilyMember> vicePatriarchList = gson.fromJson(familyIndex.getString("elder"), new TypeToken<ArrayList<FamilyMember>>() {}.getType());
                        if (adapter == null) {
                            membersByGroup.put("elder", vicePatriarchList);
                            if (groupNames.contains("elder")) {
                                groupNames.remove("elder");
                            }
                            groupNames.add("elder");
                        } else {
                            // Like the patriarch, the elder group is replaced only on the first
                            // page.
                            if (pageOffset == 0 && adapter.getChildMap() != null && adapter.getChildMap().get("elder") != null) {
                                adapter.getChildMap().get("elder").clear();
                                adapter.getChildMap().get("elder").addAll(vicePatriarchList);
                            }
                        }
                    }
                    if (familyIndex.has("member")) {
                        List<FamilyMember> vicePatriarchList = gson.fromJson(familyIndex.getString("member"), new TypeToken<ArrayList<FamilyMember>>() {}.getType());
                        if (adapter == null) {
                            membersByGroup.put("member", vicePatriarchList);
                            if (groupNames.contains("member")) {
                                groupNames.remove("member");
                            }
                            groupNames.add("member");
                        } else {
                            // 第一页时先清空，再追加本次数据
                            if (pageOffset == 0 && adapter.getChildMap() != null && adapter.getChildMap().get("member") != null) {
                                adapter.getChildMap().get("member").clear();
                            }
                            // Members are the only group that grows across pages. With offset 20,
                            // the next 20 are appended after the first 20; an empty page adds
                            // nothing.
                            if (vicePatriarchList != null && vicePatriarchList.size() > 0 && adapter.getChildMap() != null && adapter.getChildMap().get("member") != null) {
                                adapter.getChildMap().get("member").addAll(vicePatriarchList);
                            }
                        }
                    }
                    // Done only after a parse with errno 0, so a failed page is asked for again at
                    // the same offset.
                    pageOffset += pageSize;
                    if (adapter == null) {
                        setupAdapter();
                    } else {
                        // An adapter that is kept gets the current sort type, so switching between
                        // "day" and "sum" changes how it displays.
                        adapter.setSortType(contributeType);
                        adapter.notifyDataSetChanged();
                    }

                    // Every group is expanded after each page, because the list has no group
                    // arrow.
                    for (int i = 0; i < groupNames.size(); i++) {
                        pullRefreshList.getRefreshableView().expandGroup(i);
                    }
                }
            } catch (JSONException e) {
            }
            // These steps also run when errno is non-zero or the JSON fails to parse, so the
            // header stops spinning and both flags are cleared. The empty-result return above
            // repeats them.
            pullRefreshList.onRefreshComplete();
            // Runs after success, a non-zero errno or a JSON error, so the header stops spinning
            // and both flags are cleared every time.
            pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
            pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            requesting = false;
            reloading = false;
        }
    }

    /**
     * Set by a management success or a role broadcast, and cleared by the next code 101 result;
     * only while it is true does a response throw away the adapter.
     */
    private boolean reloading = false;

    /**
     * Adds item 8, labelled as unmute when the member's flag is "1" and as mute otherwise. Nothing
     * is added if no member is selected or the viewer does not outrank them.
     */
    private void addForbidItem(int currentRole,int tag,List<MenuItem> items) {
        if (currentRole > tag) {
            if (selectedMember != null) {
                if ("1".equals(selectedMember.getIs_forbidden_words())) {
                    items.add(new MenuItem(8, "解禁"));
                } else {
                    items.add(new MenuItem(8, "禁言"));
                }
            }
        }
    }

    /**
     * 管理家族成员 请求方法
     *
     * @param userid 被管理的用户id
     * @param action 管理操作
     * @param role   角色
     */
    void requestMemberOperation(String userid, String action, String role) {
        // Request code 9 sends the reply to the management branch of onResult; the parameters are
        // family id, user id, action and role.
        FamilyDispatchAsyncTask dispatchAsyncTask = new FamilyDispatchAsyncTask(this, 9);
        dispatchAsyncTask.executeTask(new String[]{familyId, userid, action, role});
    }

    /**
     * Any familyRoleSet broadcast with a non-empty "role" triggers a full reload from offset 0,
     * whichever family or member it concerns.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (IntentActions.familyRoleSet.equals(intent.getAction())) {
                String familyRole = intent.getStringExtra("role");
                if (StringUtils.isNotNullString(familyRole)) {
                    // Uses the same three steps as the delayed reload after a management success.
                    reloading = true;
                    pageOffset = 0;
                    requesting = true;
                    loadContributions();
                }
            }
        }
    }
    /**
     * Zero gives an empty label; any other millisecond time is shown as month-day hour:minute.
     */
    private String formatTime(long time){
        if (0L == time) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String date =CommonUtils.formatDate(time,dateFormat);
        return date;
    }
}
