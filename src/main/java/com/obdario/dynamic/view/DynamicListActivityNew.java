/*
 * Shows a two-tab feed of blog posts, hot and new, in a pull-to-refresh list that loads pages of
 * 20 and adds each page to a static list behind the tab's adapter. sortOrder picks which list and
 * adapter a result goes to, and pageOffset advances only after a non-empty response, so a page is
 * asked for again after an empty one. The new tab first shows the user's local upload tasks, and
 * broadcasts about sends, failures, successes and gifts update those rows in place. Item events
 * from the adapters open the gift, share, comment and profile screens, or delete or retry a post.
 * The receiver is registered in onCreate and unregistered in finish.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.async.DynamicListTask;
import com.obdario.async.RequestTask;
import com.obdario.async.SimpleRequestTask;
import com.obdario.parse.BlogListParser;
import com.obdario.task.BlogTaskDao;
import com.obdario.task.TaskUploadDao;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.adapter.BlogAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PermEntity;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.HttpNet;
import com.obdario.http.NetworkUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.DataCallback;
import com.obdario.view.activity.SetHelpActivity;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Activity that holds both feeds and receives every async result through onResult, which tells the
 * kinds apart by task code: 0 for a blog list, 1 for permissions and 2 for a delete.
 */
@Deprecated
public class DynamicListActivityNew extends BaseActivity implements DataCallback {
    /**
     * Backing list of the hot tab, shared by reference with hotAdapter, so code changes it in
     * place and then calls notifyDataSetChanged rather than replacing it. onCreate first fills it
     * from the cached "blogList" preference.
     */
    public static List<BlogEntity> hotBlogs = new ArrayList();
    /**
     * Backing list of the new tab: local upload tasks first, then server pages. Rows are found
     * here by id to be updated from upload broadcasts.
     */
    public static List<BlogEntity> newBlogs = new ArrayList();
    private PullToRefreshListView pullToRefreshList;
    private ListView listView;
    Button searchButton;
    private BlogEntity selectedBlog;
    /**
     * Offset sent with the next list request. It is set back to 0 on a tab switch, a pull-down or
     * a filter change, and grows by 20 after each non-empty result, so the requests go 0, 20, 40.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    /**
     * Value sent as the gender filter: "0" for all, "1" after menu option 1, "2" after menu option
     * 0.
     */
    private String genderFilter = "0";
    private String keyword = "";
    /**
     * Either "hot" or "new". It decides which list, adapter and paging rule onResult and
     * updateBlogAt use.
     */
    String sortOrder = "hot";
    private String extraFilter = "";
    private BlogAdapter hotAdapter = null;
    private BlogAdapter newAdapter = null;
    /**
     * Publish permission parsed from a permission response. It is filled when the response with
     * task code 1 arrives and when the publish button reads the cached copy.
     */
    private PermEntity blogPerm = null;
    private List<BlogEntity> tempBlogs = new ArrayList();
    /**
     * Listens for the five actions registered in onCreate and changes the new list, or redraws the
     * current tab, as upload and gift events arrive.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int index;
            if (intent.getAction().equals(IntentActions.sendBlogGiftAction)) {
                // Acts only after a gift was started from a row, since selectedIndex stays -1
                // until event 101, 103 or 106 sets it. The row is then fetched again so its new
                // gift data is shown.
                if (DynamicListActivityNew.this.selectedIndex != -1 && DynamicListActivityNew.this.selectedBlog != null) {
                    DynamicListActivityNew.this.loadBlogDetail(DynamicListActivityNew.this.selectedBlog.getId(), DynamicListActivityNew.this.selectedIndex);
                }
            } else if (intent.getAction().equals(IntentActions.sendBlogAction)) {
                // A newly sent post rebuilds the new tab so the queued local entry shows at the
                // top.
                DynamicListActivityNew.this.reloadNewTab();
            } else if (intent.getAction().equals(IntentActions.sendBlogFailAction)) {
                // The failed upload is looked up by the "blogid" extra, which holds the task id
                // that local entries use as their blog id.
                String taskId = intent.getStringExtra("blogid");
                AppLogs.log("=====失败taskId=====" + taskId);
                if (StringUtils.isNotNullString(taskId) && DynamicListActivityNew.newBlogs != null) {
                    index = 0;
                    while (index < DynamicListActivityNew.newBlogs.size()) {
                        BlogEntity blogEntity = DynamicListActivityNew.newBlogs.get(index);
                        AppLogs.log(CommonUtils.newBuilderOne("=====失败 entity.getId()=====").append(blogEntity.getId()).toString());
                        if (blogEntity.getId().equals(taskId)) {
                            // Status 2 is what this code sets on a failed upload. Event 105 later
                            // sets it to 1 when the user retries.
                            blogEntity.setIsUploadSuccess(2);
                            DynamicListActivityNew.newBlogs.set(index, blogEntity);
                            if (DynamicListActivityNew.this.newAdapter != null) {
                                DynamicListActivityNew.this.newAdapter.setItem(index, blogEntity);
                                DynamicListActivityNew.this.newAdapter.notifyDataSetChanged();
                            }
                            // Only the first row with a matching id is updated.
                            return;
                        }
                        index++;
                    }
                }
            } else if (intent.getAction().equals(IntentActions.sendBlogSuccessAction)) {
                String taskId = intent.getStringExtra("taskId");
                if (StringUtils.isNotNullString(taskId)) {
                    // When "o_index" is 1, the local placeholder is only removed and no server
                    // entity is put in its place. Any other value swaps in the entity from the
                    // "blogEntity" extra at the same position.
                    if (intent.getIntExtra("o_index", 0) == 1) {
                        for (index = 0; index < DynamicListActivityNew.newBlogs.size(); index++) {
                            BlogEntity be = DynamicListActivityNew.newBlogs.get(index);
                            if (be != null && be.getId().equals(taskId)) {
                                DynamicListActivityNew.newBlogs.remove(index);
                                break;
                            }
                        }
                        if (DynamicListActivityNew.this.newAdapter != null) {
                            DynamicListActivityNew.this.newAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // The replacement keeps the row's position. The adapter row is updated with
                    // setItem, but notifyDataSetChanged is not called on this path.
                    BlogEntity blogEntity2 = (BlogEntity) intent.getSerializableExtra("blogEntity");
                    index = 0;
                    while (index < DynamicListActivityNew.newBlogs.size()) {
                        if (DynamicListActivityNew.newBlogs.get(index).getId().equals(taskId)) {
                            DynamicListActivityNew.newBlogs.set(index, blogEntity2);
                            if (DynamicListActivityNew.this.newAdapter != null) {
                                DynamicListActivityNew.this.newAdapter.setItem(index, blogEntity2);
                            }
                            return;
                        }
                        index++;
                    }
                }
            } else if (intent.getAction().equals(IntentActions.updateBlogInfoAction)) {
                // Only the adapter of the visible tab is redrawn. Both adapters show the shared
                // entity objects, so the other tab picks up the change when it is bound again.
                if (DynamicListActivityNew.this.sortOrder.equals("hot")) {
                    if (DynamicListActivityNew.this.hotAdapter != null) {
                        DynamicListActivityNew.this.hotAdapter.notifyDataSetChanged();
                    }
                } else if (DynamicListActivityNew.this.newAdapter != null) {
                    DynamicListActivityNew.this.newAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Position of the row last acted on, or -1 before any item event. The gift receiver and
     * updateBlogAt use it to replace that row.
     */
    private int selectedIndex = -1;
    /**
     * Handles item events from both adapters by id. oData is the row's BlogEntity, and oIndex is
     * its position where one is used.
     */
    EventCallback itemListener = new EventCallback() {
        @Override
        public void onEventDetail(int nEventID, Object oData, Object oIndex, Object oExtra) {
            Intent intent;
            // Event 101 remembers the row before opening the gift shop, so the later gift
            // broadcast can fetch that post again.
            if (nEventID == 101) {
                DynamicListActivityNew.this.selectedBlog = (BlogEntity) oData;
                DynamicListActivityNew.this.selectedIndex = ((Integer) oIndex).intValue();
                intent = new Intent(DynamicListActivityNew.this, GiftShopActivity.class);
                intent.putExtra("userId", DynamicListActivityNew.this.selectedBlog.getUserid());
                intent.putExtra("blogId", DynamicListActivityNew.this.selectedBlog.getId());
                DynamicListActivityNew.this.startActivity(intent);
            }
            // Event 102 passes the post's share payload to the share screen, which slides up from
            // the bottom.
            if (nEventID == 102) {
                BlogEntity blog = (BlogEntity) oData;
                intent = new Intent(DynamicListActivityNew.this, BlogShareView.class);
                intent.putExtra("fromView", "blog");
                intent.putExtra("blogEntity", blog.getShare());
                DynamicListActivityNew.this.startActivity(intent);
                DynamicListActivityNew.this.overridePendingTransition(R.anim.activity_down_to_up, 0);
            }
            if (nEventID == 103) {
                DynamicListActivityNew.this.selectedBlog = (BlogEntity) oData;
                DynamicListActivityNew.this.selectedIndex = ((Integer) oIndex).intValue();
                intent = new Intent(DynamicListActivityNew.this, Dynamic_CommentsList.class);
                intent.putExtra("dy_id", DynamicListActivityNew.this.selectedBlog.getId());
                intent.putExtra("dy_comments", DynamicListActivityNew.this.selectedBlog.getComments());
                DynamicListActivityNew.this.startActivity(intent);
            }
            if (nEventID == 104) {
                DynamicListActivityNew.this.selectedBlog = (BlogEntity) oData;
                // Event 104 sets selectedBlog before the dialog, because both the local delete and
                // the server delete result later use that field.
                DynamicListActivityNew.this.confirmDeleteBlog(DynamicListActivityNew.this.selectedBlog.getId());
            }
            if (nEventID == 105) {
                BlogEntity blog = (BlogEntity) oData;
                int nPos = ((Integer) oIndex).intValue();
                // Event 105 asks for the upload to be retried by broadcasting the blog's task id
                // with event_tag 10. It then marks the row as status 1 in newBlogs at the given
                // position, so it assumes the event came from the new tab.
                Intent it = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                it.putExtra("event_tag", 10);
                it.putExtra("blogTaskId", "" + blog.getId());
                ApplicationBase.instance.sendBroadcast(it);
                DynamicListActivityNew.newBlogs.get(nPos).setIsUploadSuccess(1);
                DynamicListActivityNew.this.newAdapter.notifyDataSetChanged();
            }
            if (nEventID == 106) {
                DynamicListActivityNew.this.selectedBlog = (BlogEntity) oData;
                DynamicListActivityNew.this.selectedIndex = ((Integer) oIndex).intValue();
                intent = new Intent(DynamicListActivityNew.this, UserInfoDetailActivity.class);
                intent.putExtra("userid", DynamicListActivityNew.this.selectedBlog.getUserid());
                DynamicListActivityNew.this.startActivity(intent);
            }
        }

        @Override
        public void onEvent(int nEventID, Object  oData) {
        }
    };
    /**
     * Paging: reaching the last row shows the bottom refresh indicator and asks for the page at
     * the current pageOffset. onResult switches the mode back to PULL_FROM_START.
     */
    PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            DynamicListActivityNew.this.pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            DynamicListActivityNew.this.pullToRefreshList.setRefreshing(true);
            DynamicListActivityNew.this.loadBlogs();
        }
    };
    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-down starts over from the first page. On the new tab, the local tasks are
            // read again before the server page is added after them.
            DynamicListActivityNew.this.pageOffset = 0;
            // The hot list is not cleared here, because onResult replaces it only when the first
            // page comes back non-empty, so the cached posts stay on screen after an empty or
            // failed fetch.
            if (DynamicListActivityNew.this.sortOrder != "hot") {
                DynamicListActivityNew.newBlogs.clear();
                DynamicListActivityNew.this.loadLocalBlogs();
            }
            DynamicListActivityNew.this.loadBlogs();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_blog_title_one:
                    DynamicListActivityNew.this.showHotTab();
                    return;
                case R.id.img_blog_title_two:
                    DynamicListActivityNew.this.showNewTab();
                    return;
                case R.id.leftButton:
                    DynamicListActivityNew.this.showFilterDialog();
                    return;
                case R.id.rightButton:
                    // Publishing needs a connection. Without one, a toast says the network is
                    // unavailable.
                    if (NetworkUtil.isConnected()) {
                        // The permission decision uses the cached "blogPerm" response. If there is
                        // no cache, the errno is not 0 or the data is missing, a default
                        // PermEntity is used.
                        String permStr = AppPrefs.getString("blogPerm", "");
                        PermEntity permEntity = new PermEntity();
                        if (!StringUtils.isNullString(permStr)) {
                            JSONObject jsonObject = AppPrefs.parseJsonObject(permStr, false);
                            if (jsonObject != null && jsonObject.has("errno")) {
                                try {
                                    if (jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                                        JSONObject data = AppPrefs.optJSONObject(jsonObject, "data");
                                        Gson gson = new Gson();
                                        if (data != null && !StringUtils.isNullString(data.toString())) {
                                            permEntity = gson.fromJson(data.toString(), PermEntity.class);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        DynamicListActivityNew.this.blogPerm = permEntity;
                        // A permission request is started for later taps. Its response replaces
                        // blogPerm in onResult and is not waited for here.
                        DynamicListActivityNew.this.loadPermission();
                        // Only a publish permission of exactly "0" blocks posting. A missing
                        // blog_publish section lets the user into the multi-picture composer.
                        if (DynamicListActivityNew.this.blogPerm == null || DynamicListActivityNew.this.blogPerm.getBlog_publish() == null || !DynamicListActivityNew.this.blogPerm.getBlog_publish().getPerm().equals("0")) {
                            Intent intent = new Intent(DynamicListActivityNew.this, Dynamic_Multipic_Activity.class);
                            intent.putExtra("tempindex", 0);
                            DynamicListActivityNew.this.startActivity(intent);
                            return;
                        }
                        // When posting is blocked, the help screen opens with the URL that came
                        // with the permission.
                        Intent it = new Intent(DynamicListActivityNew.this, SetHelpActivity.class);
                        it.putExtra("url", DynamicListActivityNew.this.blogPerm.getBlog_publish().getUrl());
                        DynamicListActivityNew.this.startActivity(it);
                        return;
                    }
                    CustomToast.showToast(DynamicListActivityNew.this, "网络异常，请检查网络", 1);
                    return;
                default:
                    return;
            }
        }
    };
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private void loadBlogs() {
        // Request parameters in the order the list task reads them: keyword, sortOrder,
        // genderFilter, offset, page size, extraFilter.
        new RequestTask(this).execute(new String[]{this.keyword, this.sortOrder, this.genderFilter, String.valueOf(this.pageOffset), String.valueOf(this.pageSize), this.extraFilter});
    }

    /**
     * Resets newBlogs to the user's stored upload tasks. Tasks are kept per user, under the
     * "userid" preference.
     */
    private void loadLocalBlogs() {
        if (this.tempBlogs != null) {
            this.tempBlogs.clear();
        }
        if (newBlogs != null) {
            newBlogs.clear();
        }
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        BlogTaskDao blogTaskDao = BlogTaskDao.getInstance(userId);
        TaskUploadDao.getInstance(userId);
        // The stored tasks go to the front so the server pages added later come after them.
        List<BlogEntity> ready = blogTaskDao.getBlogList(3, 1);
        if (ready.size() > 0 && this.tempBlogs != null) {
            newBlogs.addAll(0, ready);
        }
    }

    private void loadPermission() {
        new SimpleRequestTask(this).start(new String[0]);
    }

    @Override
    public void finish() {
        // Pairs with registerReceiver in onCreate, so the receiver lives as long as the screen is
        // open.
        super.finish();
        unregisterReceiver(this.receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_layout);
        setRootViewFitsSystemWindows(false);
        getTitleBar().setStatusBarEnabled(false);
        View statusBarView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams statusbarParams = statusBarView.getLayoutParams();
        // Because the status bar was disabled on the title bar just above, this normally gives the
        // spacer view a height of 0.
        statusbarParams.height = getTitleBar().isStatusBarEnabled() ? getStatusBarHeight(this) : 0;
        statusBarView.setLayoutParams(statusbarParams);
        BlogListParser parser = new BlogListParser();
        new ArrayList<BlogEntity>();
        // The hot list starts from the last first page that was saved, so something is shown
        // before the network answers.
        hotBlogs = parser.parseBlogList(AppPrefs.getString("blogList", ""));
        // Asks for publish permissions at startup. The result is handled in onResult as task 1.
        new SimpleRequestTask(this).start(new String[0]);
        this.searchButton = (Button) findViewById(R.id.leftButton);
        this.searchButton.setOnClickListener(this.clickListener);
        findViewById(R.id.rightButton).setOnClickListener(this.clickListener);
        findViewById(R.id.img_blog_title_one).setOnClickListener(this.clickListener);
        findViewById(R.id.img_blog_title_two).setOnClickListener(this.clickListener);
        this.pullToRefreshList = (PullToRefreshListView) findViewById(R.id.plv_blog_list);
        this.listView = this.pullToRefreshList.getRefreshableView();
        this.pullToRefreshList.setShowIndicator(false);
        this.pullToRefreshList.setOnRefreshListener(this.onRefreshListener);
        this.pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.pullToRefreshList.setOnLastItemVisibleListener(this.onLastItemVisibleListener);
        // The hot tab is shown first, matching the default sortOrder of "hot".
        this.hotAdapter = new BlogAdapter(this, hotBlogs, this.itemListener, false);
        this.listView.setAdapter(this.hotAdapter);
        this.listView.setOnItemClickListener(new DynamicListNewItemClickListener(this));
        this.listView.setCacheColorHint(0);
        this.listView.setDivider(null);
        loadBlogs();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(IntentActions.sendBlogGiftAction);
        intentfilter.addAction(IntentActions.updateBlogInfoAction);
        intentfilter.addAction(IntentActions.sendBlogAction);
        intentfilter.addAction(IntentActions.sendBlogSuccessAction);
        intentfilter.addAction(IntentActions.sendBlogFailAction);
        // The receiver only works between here and finish.
        registerReceiver(this.receiver, intentfilter);
        // newBlogs is filled with local tasks now, although the new tab's adapter is created later
        // in showNewTab.
        loadLocalBlogs();
    }

    // The back key sends the user to the home screen instead of closing this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        // A new task is required to launch the home screen
        // as a separate task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.HOME");
        startActivity(intent);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showHotTab() {
        // A new adapter over the same static list takes its place, and the first page is fetched
        // again.
        this.pageOffset = 0;
        findViewById(R.id.img_blog_title_one).setBackgroundResource(R.drawable.ms_dynamic_menu_bg01);
        findViewById(R.id.img_blog_title_two).setBackgroundResource(0);
        this.sortOrder = "hot";
        this.hotAdapter = new BlogAdapter(this, hotBlogs, this.itemListener, false);
        this.listView.setAdapter(this.hotAdapter);
        loadBlogs();
    }

    public void showNewTab() {
        this.sortOrder = "new";
        this.pageOffset = 0;
        findViewById(R.id.img_blog_title_one).setBackgroundResource(0);
        findViewById(R.id.img_blog_title_two).setBackgroundResource(R.drawable.ms_dynamic_menu_bg02);
        // newBlogs is rebuilt from the local upload tasks through loadLocalBlogs, so the fresh
        // first page is appended to those entries only.
        loadLocalBlogs();
        // The adapter wraps the static newBlogs, so server pages that onResult appends to that
        // list show up without binding again.
        this.newAdapter = new BlogAdapter(this, newBlogs, this.itemListener, false);
        this.listView.setAdapter(this.newAdapter);
        loadBlogs();
    }

    /**
     * Called after a post is sent. It rebuilds the local entries and switches to the new tab
     * whichever tab was showing.
     */
    public void reloadNewTab() {
        loadLocalBlogs();
        showNewTab();
    }

    public void showFilterDialog() {
        // The three options map to result codes 0, 1 and 2, which the callback turns into gender
        // values "2", "1" and "0".
        ArrayList<MenuItem> menuItems = new ArrayList<>(4);
        menuItems.add(new MenuItem(0, "只看女生"));
        menuItems.add(new MenuItem(1, "只看男生"));
        menuItems.add(new MenuItem(2, "查看全部"));
        ActionDialog dialog = new ActionDialog(this);
        dialog.setTitle("筛选");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMenuItems(menuItems, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int nResultCode, ActionDialog dialog, Object oCustomerData, Object oExtra) {
                // On the new tab the list is cleared for any result code, before the switch, so
                // the refetched first page starts from an empty list.
                if (DynamicListActivityNew.this.sortOrder != "hot") {
                    DynamicListActivityNew.newBlogs.clear();
                }
                switch (nResultCode) {
                    case 0:
                        // Each choice sets the filter, restarts paging at 0, fetches again and
                        // puts the filter in the search button label.
                        DynamicListActivityNew.this.genderFilter = "2";
                        DynamicListActivityNew.this.pageOffset = 0;
                        DynamicListActivityNew.this.loadBlogs();
                        DynamicListActivityNew.this.searchButton.setText("搜索(女)");
                        return;
                    case 1:
                        DynamicListActivityNew.this.genderFilter = "1";
                        DynamicListActivityNew.this.pageOffset = 0;
                        DynamicListActivityNew.this.loadBlogs();
                        DynamicListActivityNew.this.searchButton.setText("搜索(男)");
                        return;
                    case 2:
                        DynamicListActivityNew.this.genderFilter = "0";
                        DynamicListActivityNew.this.pageOffset = 0;
                        DynamicListActivityNew.this.loadBlogs();
                        DynamicListActivityNew.this.searchButton.setText("搜索");
                        return;
                    default:
                        return;
                }
            }
        });
        dialog.show();
    }

    /**
     * The server delete's result comes back through onResult with task code 2, which removes
     * selectedBlog from the lists.
     */
    private void deleteBlogRemote(String blogId) {
        new DynamicListTask(this).start(new String[]{blogId});
    }

    private void confirmDeleteBlog(final String blogId) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("确定删除吗？");
        dialog.setCancelable(true);
        dialog.setButtons("确定", "取消", null);
        dialog.setOnPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onDialogPick(CustomzieHelp.DialogPick type, ConfirmDialog dialog, Object oCustomerData, Object oExtra) {
                if (CustomzieHelp.DialogPick.ok.equals(type)) {
                    // A status of 0 means the post is on the server, so the delete goes there and
                    // the row stays until the server confirms. Any other status removes the local
                    // task records and the row straight away.
                    if (DynamicListActivityNew.this.selectedBlog.getIsUploadSuccess() == 0) {
                        DynamicListActivityNew.this.deleteBlogRemote(blogId);
                    } else {
                        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                        TaskUploadDao taskUploadDao = TaskUploadDao.getInstance(userId);
                        BlogTaskDao blogTaskDao = BlogTaskDao.getInstance(userId);
                        // Both the upload task and the blog task records are removed by the blog
                        // id.
                        taskUploadDao.deleteTask(DynamicListActivityNew.this.selectedBlog.getId());
                        blogTaskDao.deleteTask(DynamicListActivityNew.this.selectedBlog.getId());
                        if (DynamicListActivityNew.hotBlogs.contains(DynamicListActivityNew.this.selectedBlog)) {
                            DynamicListActivityNew.hotBlogs.remove(DynamicListActivityNew.this.selectedBlog);
                            DynamicListActivityNew.this.hotAdapter.notifyDataSetChanged();
                        }
                        if (DynamicListActivityNew.newBlogs.contains(DynamicListActivityNew.this.selectedBlog)) {
                            DynamicListActivityNew.newBlogs.remove(DynamicListActivityNew.this.selectedBlog);
                            DynamicListActivityNew.this.newAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * resultStr is the full detail response, read directly as a BlogEntity. The row at aIndex in
     * the current tab's list is replaced, so the index must still point into that list.
     */
    private void updateBlogAt(String resultStr, int aIndex) {
        if (resultStr != null) {
            BlogEntity blog = (BlogEntity) ImageLoaderHelper.gson.fromJson(resultStr, new TypeToken<BlogEntity>() {}.getType());
            if (blog != null) {
                if (this.sortOrder.equals("hot")) {
                    hotBlogs.set(aIndex, blog);
                    this.hotAdapter.notifyDataSetChanged();
                    return;
                }
                newBlogs.set(aIndex, blog);
                this.newAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResult(int task, Map<String, Object> result) {
        // Task 0 is a list page. A non-empty response is parsed and added to the current tab's
        // list, and an empty one only ends the refresh.
        if (task == 0) {
            String resultStr = (String) result.get("resultStr");
            if (!StringUtils.isNullString(resultStr)) {
                List<BlogEntity> blogList = new BlogListParser().parseBlogList(resultStr);
                if (this.sortOrder.equals("hot")) {
                    // The first hot page replaces the list only when it has posts, and only then
                    // is it saved as "blogList" for the next start.
                    if (this.pageOffset == 0) {
                        if (blogList != null && blogList.size() > 0) {
                            hotBlogs.clear();
                            hotBlogs.addAll(blogList);
                            AppPrefs.putString("blogList", resultStr);
                        }
                    } else if (blogList != null) {
                        hotBlogs.addAll(blogList);
                    }
                    this.hotAdapter.notifyDataSetChanged();
                } else {
                    // The new tab always appends, so on a first page it relies on callers having
                    // cleared or rebuilt newBlogs first.
                    if (blogList != null && blogList.size() > 0) {
                        newBlogs.addAll(blogList);
                    }
                    this.newAdapter.notifyDataSetChanged();
                }
                // Advances by one page of 20 when the response string is non-empty, even if it
                // parsed to no posts. For example, offset 0 becomes 20 and the next scroll asks
                // for 20.
                this.pageOffset += 20;
                // loadState is set to 2 after a non-empty response and to 1 after an empty one.
                PullToRefreshListView.loadState = 2;
            } else {
                PullToRefreshListView.loadState = 1;
            }
            long currentTime = System.currentTimeMillis();
            // The refresh header shows the finish time in the "MM-dd HH:mm" form.
            this.pullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(0 == currentTime ? "" : CommonUtils.formatDate(currentTime, this.dateFormat));
            this.pullToRefreshList.onRefreshComplete();
            this.pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (task == 1) {
            String resultStr2 = (String) result.get("resultStr");
            AppPrefs.putString("blogPerm", resultStr2);
            PermEntity permEntity = new PermEntity();
            if (!StringUtils.isNullString(resultStr2)) {
                JSONObject jsonObject = AppPrefs.parseJsonObject(resultStr2, false);
                if (jsonObject != null && jsonObject.has("errno")) {
                    try {
                        if (jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                            JSONObject data = AppPrefs.optJSONObject(jsonObject, "data");
                            Gson gson = new Gson();
                            if (data != null && !StringUtils.isNullString(data.toString())) {
                                permEntity = gson.fromJson(data.toString(), PermEntity.class);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.blogPerm = permEntity;
        } else if (task == 2) {
            String resultstrdelrecordtail = (String) result.get("resultStr");
            if (!StringUtils.isNullString(resultstrdelrecordtail)) {
                JSONObject jSONObject = AppPrefs.parseJsonObject(resultstrdelrecordtail, false);
                if (jSONObject != null && jSONObject.has("errno")) {
                    try {
                        // Task 2 confirms a server delete. selectedBlog leaves whichever lists
                        // hold it only when errno is 0, and any other response leaves the lists as
                        // they are.
                        if (jSONObject.getInt("errno") == 0) {
                            if (hotBlogs.contains(this.selectedBlog)) {
                                hotBlogs.remove(this.selectedBlog);
                                this.hotAdapter.notifyDataSetChanged();
                            }
                            if (newBlogs.contains(this.selectedBlog)) {
                                newBlogs.remove(this.selectedBlog);
                                this.newAdapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            return;
        }
    }

    /**
     * Fetches one post again by id and, on errno 0, passes the whole response to updateBlogAt for
     * the row at index.
     */
    private void loadBlogDetail(String blogId, final int index) {
        RequestParams params = new RequestParams(CommonUtils.appendString(CommonUtils.newBuilderOne("https://blognew.example"), "/blog_detail.php"));
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", blogId);
        // A cache max age of 0 makes each call ask the server for fresh gift data.
        params.setCacheMaxAge(0L);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply, a reply that fails to parse or a nonzero errno changes nothing.
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jSONObject = AppPrefs.parseJsonObject(result, false);
                    if (jSONObject != null && jSONObject.optInt("errno") == 0) {
                        DynamicListActivityNew.this.updateBlogAt(result, index);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                // The error code is worked out but not used, so a failed fetch leaves the row as
                // it was.
                HttpNet.getHttpErrorCode(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
