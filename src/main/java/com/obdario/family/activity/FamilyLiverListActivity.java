/*
 * Shows a family's liver member list in pages, with pull-to-refresh at both ends. loadData sends
 * request type 8 with familyId, offset, pageSize and period. onResult parses data.liver_list into
 * FamilyMember objects on the UI thread, hands them to the adapter and moves offset forward by
 * pageSize. The loading flag is set in loadData and cleared in onResult, so only one request is in
 * flight at a time. Pulling down resets offset to 0, which makes the next reply replace the list.
 * The refresh indicator is reset one second later by RefreshRunnable.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.crop.BaseActivity;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyDispatchAsyncTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 家族主播成员列表
 */
public class FamilyLiverListActivity extends BaseActivity implements View.OnClickListener, DataCallback {

    private Button leftButton;
    private TextView titleTextView;

    PullToRefreshListView listView;
    private FamilyMemberAdapter adapter;

    private String familyId;
    /**
     * List shared with the adapter; onResult clears it when a first page arrives.
     */
    private List<FamilyMember> members = new ArrayList<>();
    /**
     * Start of the next page to request. For example, after the first reply offset is 20, so a
     * pull-up asks for items from 20.
     */
    private int offset = 0;
    private int pageSize = 20;
    private boolean loading = false;
    /**
     * Sent with every request and never changed here.
     */
    private String period = "day";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_liver_list);

        // Passed to each request as given, including null if the extra is absent.
        familyId = getIntent().getStringExtra("familyId");


        leftButton = findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
        titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText("主播成员");

        listView = findViewById(R.id.pull_refresh_list);
        ListView actualListView = listView.getRefreshableView();
        listView.setShowIndicator(false);
        listView.setOnRefreshListener(refreshListener);
        // BOTH lets a refresh start from either end. The listeners narrow the mode during a load,
        // and RefreshRunnable sets BOTH again.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new FamilyMemberAdapter(this,members,new MemberLogCallback(this));
        listView.setAdapter(adapter);
        listView.setOnLastItemVisibleListener(new LiverLastItemListener(this));

        // First load with offset 0, so the reply fills the list from the start.
        loadData();

    }

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (listView != null) {
                // Limits pulling to the end until RefreshRunnable restores BOTH.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            loadData();
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // If a load is already running, this call sends nothing, but offset stays 0, so that
            // running reply is handled as a first page.
            offset = 0;
            if (listView != null) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            loadData();
        }
    };

    /**
     * 加载数据
     */
    final void loadData() {
        // A call that arrives while a load is running sends no request. It ends the refresh
        // indicator after 1 s; the flag is cleared when the running request answers.
        if (!loading) {
            loading = true;
        } else {
            // 如果正在加载中，直接忽略后面新来的回调
            new Handler().postDelayed(new RefreshRunnable(this), 1000);
            return;
        }
        // Request type 8 must match the check in onResult; numbers are sent as strings, e.g.
        // offset 40 becomes "40".
        new FamilyDispatchAsyncTask(this, 8).executeTask(familyId, offset + "", pageSize + "", period);
    }

    /**
     * Static bridge that lets RefreshRunnable reach the private formatTime.
     */
    static String formatLastUpdated(FamilyLiverListActivity activity, long time) {
        return activity.formatTime(time);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftButton) {
            finish();
        }
    }

    @Override
    public void onResult(final int requestType, Map<String,Object> map) {
        final String resultStr = (String) map.get("resultStr");
        // An empty reply (a failed request) only stops the indicator and clears loading.
        if (StringUtils.isNotEmpty(resultStr)) {
            // Parsing, adapter updates and clearing loading all happen on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replies of other types skip parsing but still end the refresh and clear
                    // loading.
                    if (8 == requestType) {
                        try {
                            JSONObject obj = AppPrefs.parseJsonObject(resultStr, false);
                            if (obj != null&&obj.has("data")) {
                                Gson gson = new Gson();
                                LinkedList<FamilyMember> memberLinkedList = null;
                                JSONObject dataObj = AppPrefs.optJSONObject(obj,"data");
                                if (dataObj != null) {
                                    JSONArray set_admin_array = dataObj.optJSONArray("liver_list");
                                    if (set_admin_array != null && !StringUtils.isEmpty(set_admin_array.toString())) {
                                        // Gson turns the liver_list array into a LinkedList of
                                        // FamilyMember.
                                        memberLinkedList = gson.fromJson(set_admin_array.toString(), new TypeToken<LinkedList<FamilyMember>>() {
                                        }.getType());
                                    }
                                }
                                if (memberLinkedList != null && memberLinkedList.size() > 0) {
                                    // A first page clears the list shared with the adapter before
                                    // handing the new members to updateMembers.
                                    if (offset == 0) {
                                        members.clear();
                                        adapter.updateMembers(memberLinkedList);
                                    } else {
                                        adapter.updateMembers(memberLinkedList);
                                    }
                                } else {
                                    // An empty or missing list on a first page is still passed on,
                                    // possibly as null; on later pages nothing is passed.
                                    if (offset == 0) {
                                        adapter.updateMembers(memberLinkedList);
                                    }
                                }
                                // Offset advances even when the page was empty, e.g. an empty
                                // reply at offset 40 leaves it at 60.
                                offset += pageSize;
                                adapter.notifyDataSetChanged();
                            } else {
                                // A reply without a data object only shows a toast carrying the
                                // request type, here "获取失败(8)".
                                ToastHelper.getInstance().showToast(FamilyLiverListActivity.this, "获取失败(" + requestType + ")", 1);
                            }

                        } catch (Exception e) {
                            // Parse errors are logged only; the refresh still ends below.
                            AppLogs.logError("====主播列表==e==" + e.getMessage());
                        }
                    }
                    // Runs whether or not parsing succeeded, so loading is always released after a
                    // reply.
                    finishRefresh();
                    loading = false;
                }
            });
        } else {
            finishRefresh();
            loading = false;
        }
    }

    /**
     * 格式化时间
     * @param time
     * @return
     */
    private String formatTime(long time) {
        // Zero gives an empty label. Other times use month-day hour:minute in the default locale
        // and time zone.
        if (0 == time) {
            return "";
        } else {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
        }
    }

    private void finishRefresh() {
        // The indicator is reset one second later, on the thread that calls this.
        new Handler().postDelayed(new RefreshRunnable(this), 1000);
    }
}
