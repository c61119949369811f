/*
 * Shows one post's list of comments, likes or @-mentions, depending on the "type" extra, and for
 * type 3 also lets the user post, reply to and delete comments. The screen first fills from a
 * response cached under blogId + commentType, then fetches 20 rows per request, tracking the next
 * page in pageIndex and guarding overlapping loads with isLoading. Pull gestures, the last-item
 * listener and a broadcast receiver all go through loadComments, whose callback hands JSON to
 * parseComments, which refills the shared commentList and refreshes the adapter through handler2.
 * Publishing, deleting and count changes go out to other screens as broadcasts on
 * IntentActions.dynamicDetailsAction.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.internal.AppPrefs;
import com.ms.rensavio.R;
import com.obdario.broadcast.IntentActions;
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
import com.obdario.dynamic.adapter.CommentListAdapter;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.http.HttpNet;
import com.obdario.http.NetworkUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.dorrerel.tools.SharePreferenceHelp;
import app.text.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** 动态详情 评论列表页面*/
public class Dynamic_CommentsList extends BaseActivity {
    /** 动态ID */
    String blogId;
    /** 动态发布者id */
    private String dynamicUserId;
    /**
     * Its click goes to clickListener, which either opens the too-long dialog or builds and posts
     * a comment.
     */
    TextView sendButton;
    EditText inputEditText;
    private Button leftButton;
    /**
     * Zero-based page number; each list request sends offset pageIndex * 20, and parseComments
     * raises it after each non-empty page from the network.
     */
    private int pageIndex;
    /** listView */
    private ListView listView;
    /**
     * Built once in onCreate around the same commentList instance, so changing the list and
     * calling setCommentList is how rows reach the screen.
     */
    CommentListAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ScrollView emptyView;
    /**
     * Total shown for the post, held as text: taken from the "dy_comments" extra, then replaced by
     * the server "count" and moved by one on publish or delete.
     */
    String commentCount;
    /**
     * A value below zero makes the send button show the too-long dialog instead of sending.
     */
    int inputState = 0;
    /** 是否正在请求网络 */
    private volatile boolean isLoading = false;

    /**
     * Month-day hour:minute pattern for the pull-to-refresh last-updated label.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Holds only the latest list request so onDestroy can cancel it; send and delete requests are
     * not kept here.
     */
    private Cancelable currentRequest = null;
    /**
     * Shared with the adapter; parseComments appends to it, onCommentPublished inserts at the
     * front and deleteComment removes from it.
     */
    LinkedList<CommentsInfo> commentList;
    private LinearLayout inputLayout;
    /**
     * Blocks a second send while one is in progress; the click handler clears it only on its two
     * rejected-input paths.
     */
    boolean isSending = false;
    private String replyToNickname;
    private String replyToUserId;
    String pendingContent = "";
    private CommentsReceiver receiver;
    /**
     * Row count of the last page parsed; a value of zero is what leads parseComments into its
     * empty-page branch.
     */
    private int lastPageSize;
    /** 进度条 */
    private RefreshLoadProcessBar loadingBar = null;
    /**
     * Reused as a scratch reference for each row built in parseComments; after a parse it points
     * at the last row added.
     */
    private CommentsInfo currentInfo;
    TextView textLengthView;
    /** 评论类型 */
    int commentType;
    String currentUserId;

    String currentNickname;

    String currentAvatar;

    String currentAvatarVerify;

    /**
     * Both callbacks do nothing while isLoading is true, so a gesture during a running request
     * does not start a second one.
     */
    PullToRefreshBase.e<ListView> onRefreshListener = new PullToRefreshBase.e<ListView>() {
        @Override
        public void a(PullToRefreshBase<ListView> refreshView) {
            if (!isLoading) {
                isLoading = true;
                // Fetches the next page: the mode is pinned to the end and refresh type 1 keeps
                // pageIndex, so a screen that has loaded one page sends offset 20.
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                refreshListView.setRefreshing(true);
                loadComments(1);
            }
        }

        @Override
        public void b(PullToRefreshBase<ListView> refreshView) {
            if (!isLoading) {
                isLoading = true;
                // Reloads from the top: refresh type 0 resets pageIndex to 0, so the first page
                // replaces the list instead of extending it.
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                refreshListView.setRefreshing(true);
                loadComments(0);
            }
        }

    };

    /**
     * Reaching the last row loads the next page the same way a pull from the end does.
     */
    PullToRefreshBase.OnLastItemVisibleListener onLastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            if (!isLoading) {
                isLoading = true;
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                refreshListView.setRefreshing(true);
                loadComments(1);
            }
        }
    };

    /**
     * Receives row actions from the adapter, with the CommentsInfo row as data; ids 0 to 4 mean
     * reply, open commenter, open replied-to user, open the menu and open the post.
     */
    private EventCallback commentActionListener = new EventCallback() {

        @Override
        public void onEvent(int actionId, Object data) {
            if (actionId == 0) {// 回复
                CommentsInfo info = (CommentsInfo) data;
                if (info != null) {
                    // The reply target stays set until a publish clears it in
                    // onCommentPublished.
                    replyToUserId = info.userid;
                    replyToNickname = info.nickname;
                    // For a nickname such as "Ann" the hint reads "回复@Ann:", matching the "@nick:"
                    // prefix the send handler later strips.
                    String hintMsg = "回复@".concat(replyToNickname).concat(":");
                    inputEditText.setHint(hintMsg);
                    AppPrefs.showKeyboard(Dynamic_CommentsList.this, inputEditText);
                    // The target post id is taken from the tapped row, so the next send and any
                    // later list load use that row's blog id.
                    blogId = info.getBlog_id();
                    if (inputLayout.getVisibility() == View.GONE) {
                        inputLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (actionId == 1) {// 查看
                CommentsInfo info = (CommentsInfo) data;
                if (info != null) {
                    // Rows without a commenter id open no profile.
                    if (StringUtils.isNotNullString(info.userid)) {
                        Intent intent = new Intent(Dynamic_CommentsList.this,
                                UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "blog");
                        intent.putExtra("userid", info.userid);
                        startActivityWithAnim(intent);
                    }
                }
            } else if (actionId == 2) {// 查看@
                CommentsInfo info = (CommentsInfo) data;
                if (info != null) {
                    // Only comments that actually reply to someone carry a replyto_userid, so the
                    // profile opens only then.
                    if (StringUtils.isNotNullString(info.replyto_userid)) {
                        Intent intent = new Intent(Dynamic_CommentsList.this,
                                UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "blog");
                        intent.putExtra("userid", info.replyto_userid);
                        startActivityWithAnim(intent);
                    }
                }
            } else if (actionId == 3) {// 动作菜单
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo != null) {
                    showCommentMenu(commentsInfo);
                }
            } else if (actionId == 4) {// 动态详情
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo != null) {
                    Intent intent = new Intent(Dynamic_CommentsList.this,
                            Dynamic_Details_Activity.class);
                    // Unlike the profile screens, this starts without the custom transition.
                    intent.putExtra("blogid", commentsInfo.getBlog_id());
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onEventDetail(int actionId, Object data, Object target,
                                  Object target2) {
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The views are told apart by resource id because one listener serves the back button,
            // the send button and the empty-view reload.
            switch (v.getId()) {
                case R.id.ll_null_layout:// 重新加载
                    if (refreshListView != null) {
                        refreshListView.setRefreshing(true);
                    }
                    // Refresh type 0 resets paging, so a reload always starts from the first page.
                    loadComments(0);
                    break;
                case R.id.leftButton:// 返回
                    finish();
                    break;
                case R.id.sendbutton:
                    // The length check comes first, so text over the limit is never checked or
                    // sent.
                    if (inputState < 0) {
                        showTextTooLongDialog();
                    } else {
                        String content = inputEditText.getText().toString();
                        // Empty input or a send already in flight is dropped silently.
                        if (!StringUtils.isNotNullString(content) || isSending) {
                            return;
                        }
                        isSending = true;
                        String replyToContent = null;
                        String replyToNickname2 = null;
                        // With a reply target "Ann", the two forms checked below are "@Ann:" and
                        // "@Ann"; with no target both stay null and the equality check cannot
                        // match.
                        if (StringUtils.isNotNullString(replyToNickname)) {
                            replyToContent = "@".concat(replyToNickname).concat(
                                    ":");
                            replyToNickname2 = "@".concat(replyToNickname);
                        }

                        // Input that is only the reply prefix counts as empty and shows the
                        // "请填写评论内容" toast.
                        if ((!StringUtils.isNullString(replyToContent) && replyToContent
                                .equals(content))
                                || (!StringUtils.isNullString(replyToNickname2)
                                && replyToNickname2.equals(content))) {
                            CustomToast.showToast(Dynamic_CommentsList.this,
                                    "请填写评论内容", 1);
                            isSending = false;
                        } else {
                            // The longer "@nick:" form is tried first, so "@Ann:hi" becomes "hi"
                            // rather than ":hi"; replace drops every occurrence, not only a
                            // leading one.
                            if (StringUtils.isNotNullString(replyToNickname)
                                    && content
                                    .indexOf("@".concat(replyToNickname)
                                            .concat(":")) > -1) {
                                pendingContent = content
                                        .replace(
                                                "@".concat(replyToNickname)
                                                        .concat(":"), "");
                            } else if (StringUtils.isNotNullString(replyToNickname)
                                    && content.indexOf("@".concat(replyToNickname)) > -1) {
                                // Without the colon, "@Ann hi" becomes " hi"; text that is neither
                                // form is sent as typed.
                                pendingContent = content.replace("@"
                                        .concat(replyToNickname), "");
                            } else {
                                pendingContent = content;
                            }

                            // Stripping can empty the text, for example "@Ann:@Ann", so the check
                            // is repeated on the result.
                            if (StringUtils.isNullString(pendingContent)) {
                                CustomToast.showToast(
                                        Dynamic_CommentsList.this, "请填写评论内容",
                                        1);
                                isSending = false;
                            } else {
                                RequestParams params = new RequestParams(
                                        CommonUtils.appendString(CommonUtils.newBuilderOne("https://blognew."),
                                                "/comment_publish.php"));
                                HttpNet.apply(params);
                                // The body carries the target post, the stripped text and the
                                // reply target, which is null before any reply and empty after a
                                // publish clears it.
                                params.addBodyParameter("blog_id", blogId);
                                params.addBodyParameter("content", pendingContent);
                                params.addBodyParameter("replyto_userid",
                                        replyToUserId);

                                // The result comes back in CommentSendCallback, given this
                                // activity; isSending stays set on this path.
                                x.http().post(params, new CommentSendCallback(Dynamic_CommentsList.this));
                            }
                        }
                    }
                    break;
            }
        }};

    /** 刷新评论列表 */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled: the current commentList is pushed to the adapter on the
            // handler's thread, which is the thread the activity was created on.
            if (msg.what == 1) {
                if (adapter != null) {
                    adapter.setCommentList(commentList);
                }

            }
        }
    };

    /**
     * Called from every list callback: it stamps the label with the current time, then ends the
     * refresh animation and reopens both pull directions.
     */
    private synchronized void updateRefreshState() {
        if (null != refreshListView) {
            long systime = System.currentTimeMillis();
            String date = "";
            // currentTimeMillis is never 0 in practice, so the label nearly always carries the
            // formatted time.
            if (0 != systime) date = dateFormat.format(new Date(systime));
            refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(date);
            // 维护当前加载状态
            PullToRefreshListView.K = 2;
            // A load from the end finishes at once; others end after 1200 ms, and the delayed task
            // checks for null because onDestroy may have cleared the view.
            if (refreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                refreshListView.onRefreshComplete();
            } else {
                refreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != refreshListView) {
                            refreshListView.onRefreshComplete();
                        }
                    }
                }, 1200);
            }
            // Runs right away, before the delayed completion, so both pull directions are open
            // again even while the header is still closing.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * A no-op for types 0 to 2; only type 3 can reveal the input bar this way.
     */
    final void showInputLayout() {
        if (commentType == 3) {
            if (null != inputLayout) inputLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the rl_leftButton id does anything; any other view passed in is ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_leftButton:// 返回
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_list);

        // Must run before the adapter is built, because commentType and dynamicUserId are passed
        // to its constructor.
        readIntentExtras();

        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        // Type 3 has no case here, so its title stays whatever the layout defines.
        if (commentType == 0) {
            titleTextView.setText("所有评论");
        } else if (commentType == 1) {
            titleTextView.setText("所有赞");
        } else if (commentType == 2) {
            titleTextView.setText("所有@");
        }

        inputLayout = (LinearLayout) findViewById(R.id.layout_input);
        leftButton = (Button) findViewById(R.id.leftButton);
        textLengthView = (TextView) findViewById(R.id.tv_textlength);
        sendButton = (TextView) findViewById(R.id.sendbutton);
        // Send starts disabled with the disabled drawable; nothing in onCreate turns it back on.
        sendButton.setClickable(false);
        sendButton.setPressed(false);
        sendButton.setBackgroundResource(com.ms.rensavio.R.drawable.btn_text_color_canot_select);

        leftButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);

        inputEditText = (EditText) findViewById(R.id.et_input_text);
        // 空数据页面
        emptyView = (ScrollView) findViewById(R.id.ll_null_layout);
        emptyView.setVisibility(View.GONE);

        // The watcher gets the activity itself, so it can change the send button and inputState
        // fields.
        inputEditText.addTextChangedListener(new CommentTextWatcher(Dynamic_CommentsList.this));
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_comments_list);
        listView = refreshListView.getRefreshableView();

        refreshListView.setShowIndicator(false);
        refreshListView.setOnRefreshListener(onRefreshListener);
        // Starts with pull-from-start only; the list callbacks later open both directions via
        // updateRefreshState.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        refreshListView.setOnLastItemVisibleListener(onLastItemListener);
        // The list must exist before the adapter wraps it and before loadInitialData, because
        // parseComments adds rows to it.
        commentList = new LinkedList<CommentsInfo>();
        adapter = new CommentListAdapter(this, commentType, dynamicUserId, commentList,
                commentActionListener);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setBackgroundColor(0);
        listView.setDivider(null);
        listView.setOnTouchListener(new CommentsListTouchListener(Dynamic_CommentsList.this));

        // Runs after the adapter is attached, so cached rows appear before the network result
        // arrives.
        loadInitialData();

        receiver = new CommentsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.dynamicNewOperateCommentListAction);
        // Registered last and removed in onDestroy, so reload broadcasts only count while this
        // screen exists.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        blogId = null;
        inputEditText = null;
        leftButton = null;
        sendButton = null;
        pageIndex = 0;
        listView = null;
        adapter = null;
        refreshListView = null;
        isLoading = false;
        commentList = null;
        pendingContent = null;
        loadingBar = null;
        // Cancels only the pending list request; a cancelled request still reaches onCancelled,
        // which checks for the nulled views.
        if (null != currentRequest && !currentRequest.isCancelled()) currentRequest.cancel();
        currentRequest = null;
        // Matched with the registerReceiver call in onCreate.
        if (null != receiver) unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press of a hold finishes the screen; returning false leaves the
        // event to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cached data first, then the network, so the screen is not blank while the first request
     * runs.
     */
    public void loadInitialData() {
        // Passes 0 as the source, so parseComments reads the cache and neither raises pageIndex
        // nor touches the count.
        parseComments(null, null, 0);

        // Offline, the screen keeps only the cached rows.
        if (NetworkUtil.isNetworkConnected()) {
            loadComments(0);
        }
    }

    /**
     * Refresh type 0 restarts from the first page; any other value fetches page pageIndex; result
     * handling is left to the callback below.
     */
    private void loadComments(int refreshType) {
        if (!isLoading) {
            isLoading = true;
        }

        // Likes (type 1) have their own endpoint; every other type reads the comment list.
        String url = (commentType != 1)
                ? CommonUtils.appendString(CommonUtils.newBuilderOne("https://blognew."),
                "/comment_list.php")
                : CommonUtils.appendString(CommonUtils.newBuilderOne("https://blognew."),
                "/praises_list.php");
        RequestParams params = new RequestParams(url);
        HttpNet.apply(params);

        params.addBodyParameter("blog_id", blogId);


        // Only type 0 resets; other values rely on parseComments having raised pageIndex after the
        // previous page.
        if (refreshType == 0) {
            pageIndex = refreshType;
        }
        // Offset is pages times the limit of 20: page 0 sends 0, page 2 sends 40.
        params.addBodyParameter("offset", String.valueOf(pageIndex * 20));
        params.addBodyParameter("limit", "20");

        // Type 2 asks for replies (1), type 0 for plain comments (0); types 1 and 3 send no
        // replyto filter.
        if (commentType == 2) {
            // 请求的@列表
            params.addBodyParameter("replyto", "1");
        } else if (commentType == 0) {
            params.addBodyParameter("replyto", "0");
        }

        // The handle is kept so onDestroy can cancel it.
        currentRequest = x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                // Each callback clears isLoading and the progress bar, then calls
                // updateRefreshState, so the next pull or scroll can start another load.
                PullToRefreshListView.K = 1;
                isLoading = false;
                if (null != loadingBar) loadingBar.setVisibility(View.GONE);
                updateRefreshState();
                int error_code = 0;

                if (pageIndex == 0 && error_code == 1) {
                    showInputLayout();
                }
                if (null != refreshListView) {
                    refreshListView
                            .setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PullToRefreshListView.K = 1;
                isLoading = false;
                if (null != loadingBar) loadingBar.setVisibility(View.GONE);
                updateRefreshState();
                int error_code = 1;

                if (pageIndex == 0 && error_code == 1) {
                    showInputLayout();
                }
                if (null != refreshListView) {
                    refreshListView
                            .setMode(PullToRefreshBase.Mode.BOTH);
                }
                // Error handling is delegated to HttpNet.getHttpErrorCode with the throwable.
                HttpNet.getHttpErrorCode(ex);
            }

            @Override
            public void onFinished() {
                PullToRefreshListView.K = 1;
                isLoading = false;
                if (null != loadingBar) loadingBar.setVisibility(View.GONE);
                updateRefreshState();
                int error_code = 0;

                if (pageIndex == 0 && error_code == 1) {
                    showInputLayout();
                }
                if (null != refreshListView) {
                    refreshListView
                            .setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onSuccess(String result) {
                // Any failure before parsing — empty body, bad JSON or nonzero errno — leaves the
                // list as it was.
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jsonObject = AppPrefs.parseJsonObject(result, false);
                    if (jsonObject != null) {
                        int code = jsonObject.optInt("errno");
                        if (code == 0) {
                            PullToRefreshListView.K = 2;
                            // Only the first page is cached, checked before parseComments raises
                            // pageIndex, so the cache always holds a first-page response.
                            if (pageIndex == 0) {
                                AppPrefs.putCachedContent(blogId + commentType, result);
                            }
                            // Source 1 marks a network result, the only case in which
                            // parseComments updates the count and advances pageIndex.
                            parseComments(result, jsonObject, 1);
                        } else {
                            PullToRefreshListView.K = 1;
                        }
                    } else {
                        PullToRefreshListView.K = 1;
                    }
                } else {
                    PullToRefreshListView.K = 1;
                }

                // Cleanup runs after parsing, so the next page can start loading only once
                // pageIndex has moved on.
                isLoading = false;
                if (null != loadingBar) loadingBar.setVisibility(View.GONE);
                updateRefreshState();
                int error_code = 0;

                if (pageIndex == 0 && error_code == 1) {
                    showInputLayout();
                }
                if (null != refreshListView) {
                    refreshListView
                            .setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    /**
     * Reads the post id, owner id, count text and list type from the starting Intent, and the
     * signed-in user's id and profile fields used to build a published comment locally.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        // With no "type" extra the screen defaults to the comment list, type 0.
        commentType = intent.getIntExtra("type", 0);
        blogId = intent.getStringExtra("dy_id");
        commentCount = intent.getStringExtra("dy_comments");
        dynamicUserId = intent.getStringExtra("dy_uid");

        // The user id is read from shared preferences, separately from the profile object below.
        currentUserId = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue("userid");
        // Without a stored user object, nickname and avatars stay null and a locally added comment
        // shows none.
        if (ApplicationBase.getUserInfo() != null) {
            currentNickname = ApplicationBase.getUserInfo().getNickname();
            currentAvatar = ApplicationBase.getUserInfo().getAvatar();
            currentAvatarVerify = ApplicationBase.getUserInfo()
                    .getAvatar_verify();
        }
    }

    /**
     * Shows a cancellable single-button notice when the input is over the length limit.
     */
    protected void showTextTooLongDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("你输入的文字超过了规定的字数,请重新编辑");
        dialog.setCancelable(true);
        dialog.setButton(this.getString(R.string.dialog_ok), null, null);
        // The OK handler takes no action of its own.
        dialog.setDialogPickListener(CustomzieHelp.DialogType.ok, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onDialogPick(CustomzieHelp.DialogPick pick, ConfirmDialog mdialog,
                                     Object data, Object target) {
                if (CustomzieHelp.DialogPick.ok.equals(pick)) {
                }
            }
        });
        dialog.show();
    }

    /**
     * Listens for the comment-list action so changes made elsewhere reload this screen.
     */
    private class CommentsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (IntentActions.dynamicNewOperateCommentListAction.equals(intent
                    .getAction())) {
                int what = intent.getIntExtra("index", -1);
                // Only index values 2, 3 and 4 trigger a reload, which restarts from the first
                // page; others, and a missing extra (-1), are ignored.
                if (what == 2 || what == 3 || what == 4) {
                    loadComments(0);
                }
            }
        }
    }

    /**
     * result is the raw response, object its parsed JSON if already available, and what is 1 for a
     * network result and 0 for cache; the method updates the count, fills commentList and posts
     * message 1 to handler2.
     */
    private void parseComments(String result, JSONObject object, int what) {
        // Cache is used only for the first page; the key joins blog id and type as text, so blog
        // "88" of type 0 reads "880".
        if (StringUtils.isNullString(result) && pageIndex == 0) {
            result = AppPrefs.getCachedContent(blogId + commentType);
        }
        if (StringUtils.isNullString(result)) return;

        // Recorded before pageIndex can be raised below, so the first network page still clears
        // old rows.
        boolean isFirst = (pageIndex == 0);
        if (null == object) object = AppPrefs.parseJsonObject(result, false);
        // The server "count" only replaces the held count when it is non-empty and different, e.g.
        // "12" against "10" updates and broadcasts "12".
        if (what == 1) {
            String countString = object.optString("count");
            boolean isReset = (StringUtils.isNotNullString(countString) && !countString.equals(commentCount));
            if (isReset) {
                commentCount = countString;
                broadcastDynamicCount(String.valueOf(commentCount));
            }
        }

        // Rows are read only when "data" is a JSON array; without it the list and pageIndex stay
        // as they were.
        JSONArray dataInfo = object.optJSONArray("data");
        if (null != dataInfo) {
            lastPageSize = dataInfo.length();

            // A non-empty page from the network moves paging on one step, so the next load-more
            // asks for the following 20 rows.
            if (lastPageSize > 0) {
                if (what == 1) pageIndex++;
                // The first page replaces the list; later pages are appended after existing rows.
                if (isFirst) {
                    if (null != commentList) {
                        try {
                            commentList.clear();
                        } catch (Exception e) {

                        }
                    }
                }
                JSONObject pair;
                // Rows that are not JSON objects are skipped.
                for (int j = 0; j < lastPageSize; j++) {
                    pair = dataInfo.optJSONObject(j);
                    if (null == pair) continue;

                    // A fresh object per row, since each one is added to the list.
                    currentInfo = new CommentsInfo();
                    currentInfo.id = pair.optString("id");

                    // Rows without an id are dropped before any other field is read.
                    if (!StringUtils.isNotNullString(currentInfo.id))
                        continue;

                    // 评论内容
                    currentInfo.content = pair.optString("content");
                    // 评论者id
                    currentInfo.userid = pair.optString("userid");
                    // 评论所属的动态Id
                    currentInfo.blog_id = pair.optString("blog_id");
                    // 评论时间
                    currentInfo.dateline = pair.optString("dateline");
                    // 评论者头像
                    currentInfo.avatar = pair.optString("avatar");
                    // 评论者加V头像
                    currentInfo.avatar_verify = pair.optString("avatar_verify");
                    // 评论者昵称
                    currentInfo.nickname = pair.optString("nickname");
                    // 评论者vip等级
                    currentInfo.vip_level = pair.optString("vip_level");
                    // 被回复人userid
                    currentInfo.replyto_userid = pair.optString("replyto_userid");
                    // 被回复人昵称
                    currentInfo.replyto_nickname = pair.optString("replyto_nickname");
                    // 动态 头像
                    currentInfo.dynamicPicUrl = pair.optString("picture");

                    // Rows keep the server order and are added to the end of the list.
                    commentList.add(currentInfo);
                }
                // Type 3 reveals the input bar once rows are loaded.
                showInputLayout();
                // Adapter refresh goes through handler2 rather than being called directly.
                handler2.sendEmptyMessage(1);
            } else {
                // An empty page clears the list only on the first page of a network result; an
                // empty cached page or an empty later page leaves existing rows shown.
                if (pageIndex == 0) {
                    if (what == 1) {
                        if (isFirst) {
                            if (null != commentList) {
                                try {
                                    commentList.clear();
                                } catch (Exception e) {

                                }
                            }
                        }
                        handler2.sendEmptyMessage(1);
                    }
                    showInputLayout();
                }
            }

        }
    }

    /** 评论发布成功后重置输入框，并在需要时把新评论加入列表 */
    void onCommentPublished(String id, String dateline) {
        // Uses the input field only if onDestroy has not cleared it; the tip dialog is shown only
        // in that case.
        EditText text = inputEditText;
        if (text != null) {
            text.setText("");
            inputEditText.setHint("写评论");
            // Both calls ask getTipDialog with true and set the message to "回复成功".
            getTipDialog(Boolean.valueOf(true)).setCancelable(true);
            getTipDialog(Boolean.valueOf(true)).setMessage("回复成功").show(2);
        }
        // Only type 3 adds the new comment to this list locally; other types just drop the reply
        // target.
        if (commentType == 3) {
            CommentsInfo info = new CommentsInfo();
            info.id = id;
            info.content = pendingContent;
            info.userid = currentUserId;
            info.nickname = currentNickname;
            info.avatar = currentAvatar;
            info.avatar_verify = currentAvatarVerify;
            info.replyto_userid = replyToUserId;
            info.replyto_nickname = replyToNickname;
            info.dateline = dateline;
            info.blog_id = blogId;
            // count stays 0 when commentCount is null or not a number; the held count is raised
            // by one and broadcast, so "5" becomes "6".
            int count = 0;
            // Inserted at index 0 so the new comment appears at the top.
            commentList.add(0, info);
            try {
                count = Integer.valueOf(commentCount);
            } catch (Exception e) {
            }
            commentCount = String.valueOf(count + 1);
            broadcastDynamicCount(commentCount);
            broadcastCommentEvent(info, 2);
            adapter.setCommentList(commentList);
            // Clearing the reply target and pendingContent after the local row is built means the
            // next send is a plain comment.
            replyToNickname = "";
            replyToUserId = "";
            pendingContent = "";
            showInputLayout();
        } else {
            // Non-type-3 screens still reset the reply target so the next send is not a reply.
            replyToNickname = "";
            replyToUserId = "";
        }
    }

    /**
     * Asks the server to delete one comment; on errno 0 it removes the matching row, lowers the
     * count and broadcasts the change.
     */
    private void deleteComment(final String commentId) {
        // An empty id sends no request.
        if (!StringUtils.isNotNullString(commentId)) return;
        RequestParams params = new RequestParams(
                CommonUtils.appendString(CommonUtils.newBuilderOne("https://blognew."),
                        "/comment_delete.php"));
        HttpNet.apply(params);
        params.addBodyParameter("comment_id", commentId);
        // Not stored in currentRequest, so onDestroy does not cancel it.
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpNet.getHttpErrorCode(ex);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotNullString(result)) {
                    JSONObject object = AppPrefs.parseJsonObject(result, false);
                    // A missing or unparsable errno reads as -1, so only an explicit 0 changes the
                    // list.
                    int errno = AppPrefs.optInt(object, "errno", -1);
                    if (errno == 0) {
                        if (null != commentList && commentList.size() > 0) {
                            CommentsInfo info = null;
                            int size = commentList.size();
                            // Removes only the first row with the id and stops; size was taken
                            // before removal, so breaking right after keeps the index valid.
                            for (int i = 0; i < size; i++) {
                                info = commentList.get(i);
                                if (info != null
                                        && info.getId().equals(commentId)) {
                                    try {
                                        commentList.remove(i);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                            // The held total drops by one, e.g. 49 after deleting one of 50; the
                            // loaded row count is used only when the total is not a number.
                            int total = commentList.size();
                            try {
                                total = Integer.valueOf(commentCount) - 1;
                            } catch (Exception e) {
                            }
                            final String currentSize = String.valueOf(total);
                            // The broadcast goes out only when the text actually changes.
                            if (!commentCount.equals(currentSize)) {
                                commentCount = currentSize;
                                broadcastDynamicCount(String.valueOf(commentCount));
                            }
                            // Event 3 reports the deletion with the row held in info to other
                            // screens.
                            broadcastCommentEvent(info, 3);
                            if (null != adapter) {
                                adapter.setCommentList(commentList);
                            }
                            // An empty list re-shows the input bar for type 3.
                            if (commentList.size() == 0) {
                                showInputLayout();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Sends the new total as text with event_tag 1, the tag other screens see for a count change.
     */
    private void broadcastDynamicCount(String dynamicNumbers) {
        Intent intent = new Intent(IntentActions.dynamicDetailsAction);
        // Count updates use tag 1, while broadcastCommentEvent passes 2 for a publish and 3 for a
        // delete.
        intent.putExtra("event_tag", 1);
        intent.putExtra("dynamic_nums", dynamicNumbers);
        sendBroadcast(intent);
    }

    // 评论Action菜单
    private void showCommentMenu(final CommentsInfo commentsInfo) {
        // Item ids 0 reply, 1 view the post and 2 delete, matching the switch in the callback
        // below.
        if (commentsInfo == null) return;
        ArrayList<MenuItem> menus = new ArrayList<MenuItem>(4);
        menus.add(new MenuItem(0, "回复"));
        menus.add(new MenuItem(1, "查看"));
        // Delete is offered only on the plain comment list, type 0.
        if (commentType == 0) {
            CommonUtils.addMessage(2, "删除", menus);
        }
        // The row is attached to the dialog and read back in the callback, so the action works on
        // the row that opened the menu.
        ActionDialog dialog = new ActionDialog(Dynamic_CommentsList.this);
        dialog.setShowTitle(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMenuItems(menus, false);
        dialog.setData(commentsInfo);
        dialog.setActionCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int what, ActionDialog dialog, Object data,
                                 Object target) {
                // The row comes from the dialog's data, not the data parameter.
                CommentsInfo actionInfo = (CommentsInfo) dialog.getData();
                switch (what) {
                    case 0:
                        // Reply here only reveals the input bar; it sets no reply target, unlike
                        // reply from the row.
                        if (inputLayout.getVisibility() == View.GONE) {
                            inputLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        Intent intent2 = new Intent(Dynamic_CommentsList.this,
                                Dynamic_Details_Activity.class);
                        intent2.putExtra("blogid", actionInfo.getBlog_id());
                        startActivity(intent2);
                        break;
                    case 2:
                        // Deletes by the row's id.
                        deleteComment(actionInfo.getId());
                        break;

                }
            }
        });
        dialog.show();
    }

    /**
     * A null row sends nothing.
     */
    private void broadcastCommentEvent(CommentsInfo info, int event) {
        if (info != null) {
            Intent intent = new Intent(IntentActions.dynamicDetailsAction);
            intent.putExtra("event_tag", event);
            // Receivers get the whole comment row under "blog_info", with the event code under
            // "event_tag".
            intent.putExtra("blog_info", info);
            sendBroadcast(intent);
        }
    }
}
