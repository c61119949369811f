/*
 * Shows the signed-in user's blog feed with paging, publishing, comments, praise, sharing and
 * voice or video playback, plus a header of praise, comment and at-me counters. onCreate merges
 * locally stored unpublished blogs (from BlogTaskDao and TaskUploadDao) ahead of a cached server
 * list, then requests pages through DynamicListTask; results come back through onResult, which
 * also handles delete results and the counter request. BlogEventReceiver keeps blogList in step
 * with publish, comment, gift and share broadcasts, and uiHandler applies counter, toast and
 * playback changes on the main thread. Counter values persist in AppPrefs under keys ending in the
 * user id, and the static currentInstance keeps a single live instance.
 */
package com.obdario.dynamic.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.DownloadTask;
import com.obdario.http.HttpNet;
import com.obdario.base.sync.BlogStateReporter;
import com.obdario.task.BlogTaskDao;
import com.obdario.task.TaskUploadDao;
import com.obdario.parse.BlogListParser;
import com.obdario.async.DynamicListTask;
import com.obdario.async.DynamicListTask;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.LeftDrawableCenterButton;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ChatStateManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ToastUtil;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.adapter.BlogMyListAdapter;
import com.obdario.dynamic.circle.CircleListener;
import com.obdario.dynamic.circle.CommentInputController;
import com.obdario.dynamic.entity.BlogCommonEntity;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.task2.VideoDynamicUploadTask;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.asynctask.VisitorNumTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.DataCallback;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.share2.ShareHelper;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.MainTabActivity;
import com.ms.rensavio.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.dorrerel.tools.SharePreferenceHelp;
import app.audio.SoundManager;
import app.text.CommonUtils;

import java.lang.reflect.Type;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Deprecated — this is the "my blog / relative blog" activity
 */
@Deprecated
public class MyRelativeBlogActivity extends BaseActivity implements DataCallback, CircleListener, WbShareCallback {

    /**
     * Bound to add_follow_btn; its click finishes this screen and posts event 1000 to
     * MainTabActivity through RxEventBus.
     */
    private LeftDrawableCenterButton closeButton;
    /**
     * Made visible when blogList ends up empty after a load or a server delete, and hidden as soon
     * as an entry is added or a publish broadcast arrives.
     */
    private LinearLayout emptyView;
    private CommonTitleView titleView;
    /**
     * Read from the launching intent; when it equals the Dynamic_PublicActivity class name,
     * uploadPendingBlog returns at once and no stored blog is restarted.
     */
    private String fromActivity;

    PullToRefreshListView pullList;
    private View headerView;
    private ListView listView;
    /**
     * Offset sent as the fourth DynamicListTask argument. It is reset to 0 by pull-down and by
     * several broadcasts, and onResult advances it by pageLimit only when a page returns entries:
     * with pageLimit 20, a first page gives 20, a second full page 40, and an empty page leaves
     * 40.
     */
    private int pageOffset = 0;
    private int pageLimit = 20;
    /**
     * blogType, userId, listType and keyword complete the list request; listType plus "_" plus the
     * user id is also the key of the cached list read in onCreate.
     */
    private String blogType = "0";
    private String userId = "";
    private String storedUserId = "";
    private String nickname = "";
    private String listType = "follow";
    private String keyword = "";

    public BlogMyListAdapter blogAdapter = null;
    /**
     * Backing list shared with blogAdapter, so every change must be followed by
     * notifyDataSetChanged. Unpublished local entries come first and server entries follow.
     */
    private List<BlogEntity> blogList = new ArrayList<BlogEntity>();
    /**
     * Local blogs still waiting to be sent. They are kept apart from blogList so that a page-0
     * reload in onResult can put them back in front of the fresh server page. Entries leave this
     * list when a success broadcast names their local id.
     */
    private List<BlogEntity> unpublishedBlogs = new ArrayList<BlogEntity>();
    /**
     * Fixed at 0; onResult treats a taskType equal to it as a page of the blog list, while 1 and
     * 1001 pick the delete and counter branches.
     */
    private int requestCode = 0;
    /**
     * Set by adapter event 104 before the confirm dialog. deleteBlog and the taskType 1 branch of
     * onResult remove this exact object from the lists, not an entry looked up by id.
     */
    private BlogEntity pendingBlog = null;
    private BlogEventReceiver receiver;

    private SoundManager recorder = null;
    public int pageIndex;
    /**
     * Position and entity of the last praised blog (event 101); the gift broadcast reloads detail
     * for this pair, and -1 or null means no reload.
     */
    private int selectedPosition = -1;
    private BlogEntity selectedBlog;
    public int commentIndex;

    int topHeight;
    int bottomHeight;

    /**
     * Handle of the comment publish request from event 107, cancelled in onDestroy.
     */
    private Callback.Cancelable uploadCall;
    /**
     * Handle of the latest blog detail request; each loadBlogDetail call replaces it and onDestroy
     * cancels it.
     */
    private Callback.Cancelable blogDetailCall = null;
    RelativeLayout commentTotalLayout;
    LinearLayout editLayout;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private EditText editText;
    private Button sendButton;

    /**
     * Owns the comment edit row. Event 107 and addCommentLocally read its text, and
     * addCommentLocally clears it after the local insert.
     */
    CommentInputController commentInput;
    /**
     * Both DAOs are obtained per user with the id from SharePreferenceHelp, not with the id from
     * ApplicationBase's user info.
     */
    private BlogTaskDao blogLocalDao = null;
    private TaskUploadDao taskLocalDao = null;

    private WbShareHandler weiboShareHandler;
    /**
     * Digits taken from a published blog's share total; each shareToPlatform call consumes one
     * share target. shareEntity holds the matching share content.
     */
    private String shareType = null;
    private ShareEntity shareEntity;

    private RelativeLayout praiseRow;
    private TextView praiseRedDot;
    private TextView praiseCountText;
    private RelativeLayout commentRow;
    private TextView commentRedDot;
    private TextView commentCountText;
    private RelativeLayout atMeRow;
    private TextView atMeRedDot;
    private TextView atMeCountText;
    /**
     * Totals and unread ("New") counts for the three header rows, kept as numeric strings. They
     * are loaded from AppPrefs in onCreate, changed by the 1001 result, by broadcasts and by row
     * clicks, and written back by saveNotifyCounts.
     */
    private String commentCount = "0";
    private String commentNew = "0";
    private String atMeCount = "0";
    private String atMeNew = "0";
    private String praiseCount = "0";
    private String praiseNew = "0";
    /**
     * Starts as a fresh bean; each header row click subtracts that row's unread count from its new
     * count.
     */
    private ConcernedDPInfoBean concernedInfo = new ConcernedDPInfoBean();
    /**
     * Static handle to the live screen. onCreate finishes any earlier instance before taking its
     * place, and onDestroy clears it.
     */
    public static MyRelativeBlogActivity currentInstance;

    BlogListParser blogListParser = new BlogListParser();

    /**
     * Guards against a second counter request while one is out; onResume sets it and the 1001
     * branch of onResult clears it.
     */
    private boolean hasLoadedVisitors = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrelativeblog_layout);
        // Finishing the previous instance first leaves only one copy of this screen, and of its
        // broadcast receiver, active.
        if (currentInstance != null) {
            currentInstance.finish();
            currentInstance = null;
        }
        currentInstance = this;
        // The Weibo handler must be registered before shareToSinaWeibo can hand it a message.
        weiboShareHandler = new WbShareHandler(MyRelativeBlogActivity.this);
        weiboShareHandler.registerApp();
        Intent intent = getIntent();
        // This id drives the list request, the cache key and every counter preference key.
        userId = ApplicationBase.getUserInfo().getUserid();
        nickname = ApplicationBase.getUserInfo().getNickname();

        intent.getStringExtra("blogid");

        intent.getIntExtra("m_index", 0);
        fromActivity = intent.getStringExtra("fromActivity");

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("动态");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        // The back arrow is handled by MyRelativeBlogCloseListener, and the right-hand publish
        // text by MyRelativeBlogImagePickClick; picked images return through onActivityResult
        // under request code 188.
        titleView.getIv_left().setOnClickListener(new MyRelativeBlogCloseListener(this));

        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("发布");
        titleView.getTv_right().setOnClickListener(new MyRelativeBlogImagePickClick(this));

        // The DAOs are keyed by the id saved in SharePreferenceHelp, so local tasks stay tied to
        // the account that created them.
        storedUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        blogLocalDao = BlogTaskDao.getInstance(storedUserId);
        closeButton = findViewById(R.id.add_follow_btn);
        emptyView = findViewById(R.id.noblog_view);
        closeButton.setOnClickListener(clickListener);
        taskLocalDao = TaskUploadDao.getInstance(storedUserId);
        findViewById(R.id.rl_leftButton).setOnClickListener(clickListener);
        // Mode BOTH lets refreshListener serve pull-down reloads from offset 0 and pull-up loads
        // of the next page.
        pullList = (PullToRefreshListView) findViewById(R.id.plv_blog_list);
        listView = (ListView) pullList.getRefreshableView();
        pullList.setShowIndicator(false);
        pullList.setOnRefreshListener(refreshListener);
        pullList.setMode(PullToRefreshBase.Mode.BOTH);

        // The header holds the praise, comment and at-me rows; it is shown only in the branch that
        // also shows the publish button.
        headerView = View.inflate(MyRelativeBlogActivity.this, R.layout.blog_layout_top, null);
        // When CommonUtils.isCurrentUserK(userId) holds, the adapter is built with mode 1, the
        // publish button and header stay visible and the title is fixed; otherwise mode 2 is used,
        // publishing is hidden and the title becomes the nickname plus a suffix.
        if (CommonUtils.isCurrentUserK(userId)) {
            titleView.getTv_right().setVisibility(View.VISIBLE);
            titleView.getTv_right().setText("发布");
            titleView.getTv_title().setText("动态");
            blogAdapter = new BlogMyListAdapter(this, blogList, blogActionListener, 1);
            headerView.setVisibility(View.VISIBLE);
        } else {
            TextView tvTitle = titleView.getTv_title();
            CommonUtils.setTextTwo(new StringBuilder(), nickname, "的动态", tvTitle);
            titleView.getTv_right().setVisibility(View.GONE);
            blogAdapter = new BlogMyListAdapter(this, blogList, blogActionListener, 2);
            headerView.setVisibility(View.GONE);
        }
        listView.setAdapter(blogAdapter);
        listView.setOnItemClickListener(new MyRelativeBlogItemClickListener(this));
        // Reaching the last row is handled by MyRelativeBlogLoadMoreListener, alongside the
        // pull-up gesture.
        pullList.setOnLastItemVisibleListener(new MyRelativeBlogLoadMoreListener(this));
        listView.setCacheColorHint(0);
        listView.setDivider(null);

        commentTotalLayout = findViewById(R.id.layout_comment_total);
        editLayout = (LinearLayout) findViewById(R.id.layout_dynamic_edit);
        editText = (EditText) findViewById(R.id.edit_dynamic);
        sendButton = (Button) findViewById(R.id.tv_dynamic);
        commentInput = new CommentInputController(this, editLayout, editText, sendButton);
        commentInput.setListView(listView);
        // MyBlogLayoutChangeListener is called on every layout pass of the pull list.
        pullList.getViewTreeObserver().addOnGlobalLayoutListener(new MyBlogLayoutChangeListener(this));

        // Local blogs are read with the DAO arguments 4 and 1; for each one, its upload tasks are
        // read by local id to rebuild its picture list.
        unpublishedBlogs = blogLocalDao.getBlogList(4, 1);
        if (unpublishedBlogs != null && unpublishedBlogs.size() > 0) {
            // Attach the locally stored images of each unpublished blog
            for (int i = 0; i < unpublishedBlogs.size(); i++) {
                BlogEntity blogEntity = unpublishedBlogs.get(i);
                List<TaskEntity> tasks = taskLocalDao.getTaskList(blogEntity.getLocalid());

                if (tasks != null && tasks.size() > 0) {
                    for (int j = 0; j < tasks.size(); j++) {
                        TaskEntity imgEntity = tasks.get(j);
                        // Only tasks with file type 0 become pictures. A task flagged as first
                        // goes to index 0 and the rest are appended, so tasks [b, a(first), c]
                        // give [b], then [a, b], then [a, b, c].
                        if (imgEntity != null && imgEntity.getFiletype() == 0) {

                            if (imgEntity.getIsFirstBlog() == 1) {
                                BlogImageEntity temp = new BlogImageEntity("", imgEntity.getLocalPath(),
                                        imgEntity.getLocalPath());
                                blogEntity.getPictures().add(0, temp);
                            } else {
                                BlogImageEntity temp = new BlogImageEntity("", imgEntity.getLocalPath(),
                                        imgEntity.getLocalPath());
                                blogEntity.getPictures().add(temp);
                            }
                        }
                    }
                }
            }
            AppLogs.logTagged(5, "Tomas", CommonUtils.newBuilderOne("获取到的未发布博客数:").append(unpublishedBlogs.size()).toString());
            // Unpublished blogs go ahead of the cached server list, the same order onResult
            // keeps on page 0.
            blogList.addAll(0, unpublishedBlogs);
            // Restarts the upload chain from the first stored blog; later blogs follow through the
            // success broadcast.
            uploadPendingBlog(0);
        }

        if (!TextUtils.isEmpty(userId)) {
            // The last server list is cached as JSON under "listType_userid"; parsing it and
            // appending after the unpublished entries fills the screen before the network answers.
            String mycache = CommonUtils.loadOtherBean(ApplicationBase.instance, "userid")
                    .getAsString(listType + "_" + ApplicationBase.getUserInfo().getUserid());
            if (!TextUtils.isEmpty(mycache)) {
                List<BlogEntity> temp = blogListParser.parseBlogList(mycache);
                if (temp != null && temp.size() > 0) {
                    blogList.addAll(temp);
                }
            }
        }
        if (blogAdapter != null) {
            blogAdapter.notifyDataSetChanged();
        }

        if (recorder == null) {
            recorder = new SoundManager();
        }
        recorder.listener = recordListener;
        // The receiver listens for eleven actions and is unregistered in onDestroy; it takes no
        // outer reference, since it is an inner class.
        receiver = new BlogEventReceiver(null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.dynamicDetailsAction);
        filter.addAction(IntentActions.sendBlogGiftAction);
        filter.addAction(IntentActions.updateBlogInfoAction);
        filter.addAction(IntentActions.dynamicShareShowAction);
        filter.addAction(IntentActions.sendBlogAction);
        filter.addAction(IntentActions.sendBlogSuccessAction);
        filter.addAction(IntentActions.sendBlogFailAction);
        filter.addAction(IntentActions.dynamicNewOperateAction);
        filter.addAction(IntentActions.regetBlogBroadcastAction);
        filter.addAction(IntentActions.sendVideoBlogSuccessAction);
        filter.addAction(IntentActions.userInfoDetailBlogListRefreshAction);

        registerReceiver(receiver, filter);
        // The loading overlay appears only when neither local nor cached entries exist; onResult
        // hides it on any list result.
        if (blogList == null || blogList.size() <= 0) {
            toggleLoading(0);
        }
        loadBlogList();
        praiseRow = (RelativeLayout) headerView.findViewById(R.id.more_praise);
        praiseRedDot = (TextView) headerView.findViewById(R.id.tv_praise_red);
        praiseCountText = (TextView) headerView.findViewById(R.id.tv_praise_count);
        commentRow = (RelativeLayout) headerView.findViewById(R.id.rl_more_comment);
        commentRedDot = (TextView) headerView.findViewById(R.id.tv_comment_red);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_count);
        atMeRow = (RelativeLayout) headerView.findViewById(R.id.rl_more_at_me);
        atMeRedDot = (TextView) headerView.findViewById(R.id.tv_at_me_red);
        atMeCountText = (TextView) headerView.findViewById(R.id.tv_at_me_count);
        praiseRow.setOnClickListener(clickListener);
        commentRow.setOnClickListener(clickListener);
        atMeRow.setOnClickListener(clickListener);
        // Keys are a prefix plus the user id, so user "42" reads "myuserinfo_commentnew42". The
        // same spellings are written by saveNotifyCounts, and the two must match for counts to
        // survive restarts.
        atMeNew = AppPrefs.getString("myuserinfo_atmenew" + userId, atMeNew);
        atMeCount = AppPrefs.getString(CommonUtils.newBuilderOne("myuserinfo_atmecount").append(userId).toString(), atMeCount);
        commentNew = AppPrefs.getString(CommonUtils.newBuilderOne("myuserinfo_commentnew").append(userId).toString(), commentNew);
        commentCount = AppPrefs.getString(CommonUtils.newBuilderOne("myuserinfo_commentcount").append(userId).toString(), commentCount);
        praiseNew = AppPrefs.getString(CommonUtils.newBuilderOne("myuserinfo_priasesnew").append(userId).toString(), praiseNew);
        praiseCount = AppPrefs.getString(CommonUtils.newBuilderOne("myuserinfo_priasescount").append(userId).toString(), praiseCount);
        // Message 1 makes refreshCounters redraw all three header rows from the restored strings.
        uiHandler.sendEmptyMessage(1);
        uiHandler.sendEmptyMessage(1);
        // The header is detached from any parent first because a view can belong to only one
        // parent when it is added to the list.
        if (headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        listView.addHeaderView(headerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < unpublishedBlogs.size(); i++) {
            BlogEntity blogEntity = unpublishedBlogs.get(i);
        }
        // Unregistering here pairs with the registration in onCreate; the field is nulled so the
        // receiver is dropped with the screen.
        if (this.receiver != null) {
            unregisterReceiver(receiver);
        }
        this.receiver = null;
        // In-flight comment and detail requests are cancelled so their callbacks do not update
        // this finished screen.
        if (uploadCall != null) {
            uploadCall.cancel();
            uploadCall = null;
        }
        if (blogDetailCall != null) {
            blogDetailCall.cancel();
            blogDetailCall = null;
        }
        // Clearing share_blogid drops any pending share target recorded by the publish success
        // broadcast.
        AppPrefs.putString("share_blogid", "");
        // Stops audio, releases the proximity wake lock and unregisters the headset receiver
        // before the recorder reference is dropped.
        stopRecording();
        if (recorder != null) {
            recorder = null;
        }
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setListener(null);
        unregisterHeadsetReceiver();
        // Clearing the adapter's static instance and currentInstance releases the static
        // references to this screen.
        BlogMyListAdapter.instance = null;
        currentInstance = null;
        // Sends the same event code that a successful server delete sends.
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0010"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counter request is sent once per response cycle. onResult clears the flag when
        // the 1001 result arrives.
        if (!hasLoadedVisitors) {
            // Request code 1001 routes the response to the counter branch of onResult.
            new VisitorNumTask(MyRelativeBlogActivity.this, 1001).executeTask(new String[]{""});
            hasLoadedVisitors = true;
        }
    }

    public void onClick(View v) {
        // Only the view with id leftButton finishes the screen; other ids are ignored.
        if (v.getId() == R.id.leftButton) {
            finish();
        }
    }

    @Override
    public void onWbShareSuccess() {
        // A successful Weibo share is reported under "sina_weibo" and then the screen closes.
        ShareUtils.reportShare("sina_weibo", "");

        finish();
    }

    @Override
    public void onWbShareCancel() {
    }

    @Override
    public void onWbShareFail() {
    }

    /**
     * Runs off the main thread because it may open the image URL stream. Any failure to fetch or
     * decode falls back to the app icon, an empty image URL uses the icon directly, and the outer
     * catch makes the method return an ImageObject, which may carry no bitmap.
     */
    public ImageObject buildShareImage() {
        Bitmap bitmap = null;
        ImageObject imageObject = new ImageObject();
        try {
            if (StringUtils.isNotNullString(shareEntity.getImgurl())) {
                try {
                    URL url = new URL(shareEntity.getImgurl());
                    bitmap = BitmapFactory.decodeStream(url.openStream());
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.obdario_icon);
                }
                if (bitmap != null) {
                    imageObject.setImageObject(bitmap);
                }
            } else {
                bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.obdario_icon);
                if (bitmap != null) {
                    imageObject.setImageObject(bitmap);
                }
            }
        } catch (Exception ignored) {
        }

        return imageObject;
    }

    /**
     * Handles one share target per call, checked in the order "1", "2", "3", and removes that
     * digit from shareType. With "13", a first call runs the Weixin webpage share and leaves "3";
     * the next call shares to Weibo and leaves "". With no digits or no entity, share_blogid is
     * cleared.
     */
    private void shareToPlatform() {
        AppLogs.log(CommonUtils.newBuilderOne("====m_share_type====").append(this.shareType).toString());
        if (StringUtils.isNotNullString(this.shareType) && this.shareEntity != null) {
            if (this.shareEntity != null) {
                if (this.shareType.indexOf("1") > -1) {
                    this.shareType = this.shareType.replace("1", "");
                    // Each target gets its own "&type=" suffix on the share URL; a missing title
                    // falls back to a fixed text and a missing app id to DisplayOptions.userKey.
                    ShareUtils.shareWebpageToWeixinByApi(MyRelativeBlogActivity.this, this.shareEntity.getImgurl(),
                            this.shareEntity.getUrl() + "&type=wx_pyq",
                            StringUtils.isNullString(this.shareEntity.getBody()) ? "" : this.shareEntity.getBody(),
                            !StringUtils.isNullString(this.shareEntity.getBody()) ? this.shareEntity.getBody() : "",
                            StringUtils.isNullString(this.shareEntity.getTitle()) ? "如此之快你敢试吗？" : this.shareEntity.getTitle(),
                            StringUtils.isNullString(this.shareEntity.getTitle()) ? "如此之快你敢试吗？" : this.shareEntity.getTitle(),
                            StringUtils.isNullString(this.shareEntity.getAppid()) ? DisplayOptions.userKey : this.shareEntity.getAppid());
                } else if (this.shareType.indexOf("2") > -1) {
                    this.shareType = this.shareType.replace("2", "");
                    // The Qzone share needs a URL, but its digit is removed even when the URL is
                    // empty.
                    if (!StringUtils.isNullString(this.shareEntity.getUrl())) {
                        ShareUtils.shareToQzone2(MyRelativeBlogActivity.this, this.shareEntity.getUrl() + "&type=qzone",
                                this.shareEntity.getImgurl(), this.shareEntity.getBody(),
                                this.shareEntity.getTitle());
                    }
                } else if (this.shareType.indexOf("3") > -1) {
                    this.shareType = this.shareType.replace("3", "");
                    shareToSinaWeiboNow();
                }
            }
        } else {
            AppPrefs.putString("share_blogid", "");
        }
    }

    /**
     * Runs on the thread pool executor so the page request is not queued behind other AsyncTasks
     * on the default serial executor. The arguments are user id, list type, blog type, offset,
     * limit and keyword, and the answer arrives in the requestCode branch of onResult.
     */
    final void loadBlogList() {
        new DynamicListTask(MyRelativeBlogActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new String[]{userId, listType, blogType,
                String.valueOf(pageOffset), String.valueOf(pageLimit), keyword});
    }

    public int getBottomHeight() {
        return bottomHeight;
    }

    public int getTopHeight() {
        return topHeight;
    }

    /**
     * Reads the platform's status_bar_height dimension by name, returning 0 when the resource id
     * is not found.
     */
    public int getStatusBarHeight() {
        int mStatusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        return mStatusBarHeight;
    }

    /**
     * The message is built on a new thread because buildShareImage may download the image. A
     * missing body is replaced by a fixed promotional text; otherwise the body, share URL and
     * "&type=sina_weibo" are joined.
     */
    public void shareToSinaWeibo() {
        if (shareEntity != null && weiboShareHandler != null) {
            try {
                new Thread() {
                    @Override
                    public void run() {
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                        String body = StringUtils.isNullString(shareEntity.getBody()) ? "[花心][花心]快快快~从未见过的即时语音社交APP-爱聊，点击传送门，感受不一样的超快感[阴险]>>" : shareEntity.getBody() + shareEntity.getUrl() + "&type=sina_weibo";
                        weiboMessage.textObject = BlogShareView.createTextObject(body);
                        shareEntity.getImgurl();
                        ImageObject imageObject = buildShareImage();
                        weiboMessage.imageObject = imageObject;
                        weiboShareHandler.shareMessage(weiboMessage, false);
                    }
                }.start();
            } catch (Exception e) {
            }
        }
    }

    public void shareToSinaWeiboNow() {
        shareToSinaWeibo();
    }

    /**
     * Undoes what startRecording set up: playback stops, the speaker is turned back on, the
     * proximity wake lock is released and the headset receiver removed. With no recorder it does
     * nothing.
     */
    public void stopRecording() {
        if (recorder != null) {
            this.recorder.stopPlaying();
            ((SoundManager) this.recorder).setSpeakerOn(true);
            ProximityWakeLockManager.getInstance().release();
            this.unregisterHeadsetReceiver();
        }
    }

    /**
     * Mode 0 shows the overlay and starts the spinner animation, looking views up on first use;
     * any other value hides the overlay and stops the animation if it was shown.
     */
    private void toggleLoading(int s) {
        if (s == 0) {
            if (loadingLayout == null) {
                loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
            }
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingIcon == null) {
                loadingIcon = (ImageView) findViewById(R.id.control_progress_dialog_icon);
            }
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.wait_animation);
            loadingIcon.startAnimation(animation);
        } else {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
                if (loadingIcon != null) {
                    loadingIcon.clearAnimation();
                }
            }
        }
    }

    private void uploadPendingBlog(int index) {
        AppLogs.logTagged(5, "Mira", "upload==" + index);

        if (Dynamic_PublicActivity.class.getName().equals(fromActivity)) {
            return;
        }
        if (unpublishedBlogs.size() > index) {
            BlogEntity entity = unpublishedBlogs.get(index);
            if (!TextUtils.isEmpty(entity.getVideo_url())) {
                // With a video upload already running, the chain stops on this entry without
                // changing it.
                if (VideoDynamicUploadTask.runningUploadCount <= 0) {
                    entity.setIsUploadSuccess(2); //设置为发送失败
                    blogLocalDao.updateTaskState(entity.getLocalid(), entity.getIsUploadSuccess());
                    uploadPendingBlog(index + 1);
                }
            } else {
                entity.setIsUploadSuccess(1);
                blogLocalDao.updateTaskState(entity.getLocalid(), entity.getIsUploadSuccess());
                Intent taskIntent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                taskIntent.putExtra("event_tag", 9);
                taskIntent.putExtra("blogTaskId", "" + entity.getLocalid());
                ApplicationBase.instance.sendBroadcast(taskIntent);
            }
        }
    }

    // Builds a local blog entry from the stored upload tasks and puts it at the top of the list
    private void uploadTaskBlogsInline(String taskId) {
        // Unlike onCreate, every task is turned into a picture here with no file type check; the
        // entry is added to blogList only, not to unpublishedBlogs.
        List tasks = taskLocalDao.getTaskList(taskId);
        if (tasks != null && tasks.size() > 0) {
            BlogEntity blogEntity = new BlogEntity();
            for (int i = 0; i < tasks.size(); i++) {
                TaskEntity task = (TaskEntity) tasks.get(i);
                if (task.getIsFirstBlog() == 1) {
                    BlogImageEntity temp = new BlogImageEntity("", task.getLocalPath(), task.getLocalPath());
                    blogEntity.getPictures().add(0, temp);
                } else {
                    BlogImageEntity temp = new BlogImageEntity("", task.getLocalPath(), task.getLocalPath());
                    blogEntity.getPictures().add(temp);
                }
            }
            // Id and local id are both the task id, which is how the success and fail broadcasts
            // find this entry again; counts start at "0" and state 1 marks it as sending.
            blogEntity.setId(taskId);
            blogEntity.setLocalid(taskId);
            blogEntity.setIsUploadSuccess(1);
            blogEntity.setUserid(ApplicationBase.getUserInfo().getUserid());
            blogEntity.setAge(ApplicationBase.getUserInfo().getAge());
            blogEntity.setAvatar(ApplicationBase.getUserInfo().getAvatar());
            blogEntity.setNickname(ApplicationBase.getUserInfo().getNickname());
            blogEntity.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
            blogEntity.setGender(ApplicationBase.getUserInfo().getGender());
            blogEntity.setGifts("0");
            blogEntity.setComments("0");
            blogEntity.setHot("0");
            blogEntity.setMember_list(null);
            if (blogList != null) {
                emptyView.setVisibility(View.GONE);
                blogList.add(0, blogEntity);
            }
        }
    }

    /**
     * Keeps the list and counters in step with events sent elsewhere in the app; each action is
     * matched by its Intent action string and, for some, by the "event_tag" extra, which is -1
     * when absent.
     */
    private class BlogEventReceiver extends BroadcastReceiver {

        BlogEventReceiver(MyRelativeBlogCloseListener myRelativeBlogCloseListener) {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CommentsInfo cmtInfo;
            String blogid;
            String taskId;
            int update_index;
            int tag = intent.getIntExtra("event_tag", -1);

            if (IntentActions.dynamicDetailsAction.equals(intent.getAction())) {
                // Tag 2 inserts the attached comment into its blog and tag 3 removes it by blog
                // and comment id; other tags change nothing here.
                switch (tag) {
                    case 1:
                        StringUtils.isNotNullString(intent.getStringExtra("dynamic_nums"));
                        break;
                    case 2:
                        cmtInfo = (CommentsInfo) intent.getSerializableExtra("blog_info");
                        if (cmtInfo != null) {
                            addCommentToBlog(cmtInfo);
                        }
                        break;
                    case 3:
                        cmtInfo = (CommentsInfo) intent.getSerializableExtra("blog_info");
                        if (cmtInfo != null) {
                            removeCommentLocally(cmtInfo.getBlog_id(), cmtInfo.getId());
                        }
                        break;
                }
            } else if (intent.getAction().equals(IntentActions.sendBlogGiftAction)) {
                // After a gift, the last praised blog is reloaded from the server so its counters
                // refresh in place.
                if (selectedPosition != -1 && selectedBlog != null) {
                    loadBlogDetail(selectedBlog.getId(), selectedPosition);
                }
            } else if (intent.getAction().equals(IntentActions.sendBlogAction)) {
                // A new publish shows at the top at once, built from its stored upload tasks.
                taskId = intent.getStringExtra("blogid");
                AppLogs.log("=====新发布taskId=====" + taskId);
                if (StringUtils.isNotNullString(taskId)) {
                    uploadTaskBlogsInline(taskId);
                    if (blogAdapter != null) {
                        blogAdapter.notifyDataSetChanged();
                    }
                }
            } else if (intent.getAction().equals(IntentActions.sendBlogFailAction)) {
                taskId = intent.getStringExtra("blogid");
                AppLogs.log("===我动态列表==失败taskId=====" + taskId);
                if (StringUtils.isNotNullString(taskId)) {
                    if (blogList != null) {
                        BlogEntity blogEntity;
                        // Finds the entry whose local id equals the failed task id, marks it 2 in
                        // memory and in the DAO, and stops at the first match.
                        for (update_index = 0; update_index < blogList.size(); update_index++) {
                            blogEntity = blogList.get(update_index);
                            AppLogs.log(CommonUtils.newBuilderOne("===我动态列表==失败 entity.getLocalid()=====").append(blogEntity.getLocalid()).toString());
                            if (!StringUtils.isNotNullString(blogEntity.getLocalid()) || !blogEntity.getLocalid().equals(taskId)) {
                                continue;
                            }
                            AppLogs.logTagged(5, "Mira", "我动态列表==失败");
                            blogEntity.setIsUploadSuccess(2);
                            if (blogLocalDao != null) {
                                blogLocalDao.updateTaskState(blogEntity.getLocalid(), blogEntity.getIsUploadSuccess());
                            }
                            blogList.set(update_index, blogEntity);
                            if (blogAdapter != null) {
                                blogAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                }
            } else if (intent.getAction().equals(IntentActions.sendVideoBlogSuccessAction)) {
                //发布成功 删除待发布动态
                blogAdapter.removeBlogByLocalId(intent.getStringExtra("dynamicType"));
                emptyView.setVisibility(View.GONE);
                //删除待发布列表中的动态
                update_index = -1;
                for (int i = 0; i < unpublishedBlogs.size(); i++) {
                    if (unpublishedBlogs.get(i).getLocalid().equals(intent.getStringExtra("dynamicType"))) {
                        update_index = i;
                        break;
                    }
                }
                if (update_index >= 0) {
                    unpublishedBlogs.remove(update_index);
                }
                if (blogAdapter != null)
                    blogAdapter.notifyDataSetChanged();
                pageOffset = 0;
                if (pullList != null) {
                    pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                pullList.post(new Runnable() {
                    @Override
                    public void run() {
                         loadBlogList();
                    }
                });
            } else if (intent.getAction().equals(IntentActions.sendBlogSuccessAction)) {
                emptyView.setVisibility(View.GONE);
                taskId = intent.getStringExtra("taskId");
                AppLogs.log("====成功动态本地id====" + taskId);
                if (StringUtils.isNotNullString(taskId)) {
                    BlogEntity blogEntity = (BlogEntity) intent.getSerializableExtra("blogEntity");
                    AppLogs.logTagged(5, "Mira", CommonUtils.newBuilderOne("onReceive-blogEntity:").append(blogEntity.toString()).toString());
                    // The local placeholder is replaced in place by the server entity, so the blog
                    // keeps its position, and is then dropped from the unpublished list.
                    for (int i = 0; i < blogList.size(); i++) {
                        if (blogList.get(i).getLocalid().equals(taskId)) {
                            blogList.set(i, blogEntity);
                            break;
                        }
                    }
                    for (int i = 0; i < unpublishedBlogs.size(); i++) {
                        if (unpublishedBlogs.get(i).getLocalid().equals(taskId)) {
                            unpublishedBlogs.remove(unpublishedBlogs.get(i));
                            break;
                        }
                    }
                    if (blogLocalDao != null) {
                        // Takes the next stored blog from the DAO; if it is in the list it is
                        // marked 1 and broadcast with tag 9, so uploads proceed one at a time.
                        BlogEntity entity = blogLocalDao.getNextBlog();
                        if (entity != null && !TextUtils.isEmpty(entity.getLocalid())) {
                            for (int i = 0; i < blogList.size(); i++) {
                                BlogEntity tempEntity = blogList.get(i);
                                if (entity.getLocalid().equals(tempEntity.getLocalid())) {
                                    tempEntity.setIsUploadSuccess(1);
                                    blogLocalDao.updateTaskState(tempEntity.getLocalid(), tempEntity.getIsUploadSuccess());
                                    Intent taskIntent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                                    taskIntent.putExtra("event_tag", 9);
                                    taskIntent.putExtra("blogTaskId", "" + tempEntity.getLocalid());
                                    ApplicationBase.instance.sendBroadcast(taskIntent);
                                    break;
                                }
                            }
                        }
                    }
                    if (blogAdapter != null) {
                        blogAdapter.notifyDataSetChanged();
                    }
                    // The share targets and content are kept until a dynamicShareShow broadcast
                    // calls shareToPlatform; share_blogid records the new server id.
                    shareType = blogEntity.getSharetotal();
                    shareEntity = blogEntity.getShare();
                    AppPrefs.putString("share_blogid", StringUtils.isNullString(blogEntity.getId()) ? "" : blogEntity.getId());
                }
            } else if (intent.getAction().equals(IntentActions.dynamicShareShowAction)) {
                shareToPlatform();
            } else if (intent.getAction().equals(IntentActions.updateBlogInfoAction)) {
                if (blogAdapter != null) {
                    blogAdapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals(IntentActions.regetBlogBroadcastAction)) {
                pageOffset = 0;
                loadBlogList();
            } else if (IntentActions.dynamicNewOperateAction.equals(intent.getAction())) {
                if (tag == 103) { //增加转发数
                    blogid = intent.getStringExtra("share_blog_id");
                    // Finds the first blog with this id and raises its share count by one, then
                    // returns.
                    AppLogs.log("==blogid===" + blogid);
                    if (StringUtils.isNotNullString(blogid) && blogList != null) {
                        int size = blogList.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                BlogEntity blogEntity = blogList.get(i);
                                if (blogEntity != null && blogEntity.getId() != null && blogEntity.getId().equals(blogid)) {
                                    AppLogs.log(CommonUtils.newBuilderOne("==getShares===").append(blogEntity.getShares()).toString());
                                    blogEntity.setShares(StringUtils.incrementNumberString(blogEntity.getShares()));
                                    if (blogAdapter != null) {
                                        blogAdapter.notifyDataSetChanged();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    // Index 2, 3 and 4 raise the unread and total counts of praise, comment and
                    // at-me, and the handler message with the same number redraws that row. The
                    // indices 22, 23 and 24 sent by broadcastTabIndex arrive here too and match
                    // none of these.
                    int index = intent.getIntExtra("index", 0);
                    if (index == 2) {
                        praiseNew = StringUtils.incrementNumberString(praiseNew);
                        praiseCount = StringUtils.incrementNumberString(praiseCount);
                        uiHandler.sendEmptyMessage(2);
                    } else if (index == 3) {
                        commentNew = StringUtils.incrementNumberString(commentNew);
                        commentCount = StringUtils.incrementNumberString(commentCount);
                        uiHandler.sendEmptyMessage(3);

                    } else if (index == 4) {
                        atMeNew = StringUtils.incrementNumberString(atMeNew);
                        atMeCount = StringUtils.incrementNumberString(atMeCount);
                        uiHandler.sendEmptyMessage(4);
                    }
                    new NewFlagPrefs().setMoreSetMess(false);
                }
            } else if (IntentActions.userInfoDetailBlogListRefreshAction.equals(intent.getAction())) {
                pageOffset = 0;
                loadBlogList();
            }
        }
    }

    /**
     * Video blogs play through AppPrefs.playVideo with a cached local path when one exists, else
     * the remote URL, using the first picture's large image as cover, so such blogs need at least
     * one picture. Audio with a cached path goes to uiHandler as message 2023; otherwise the sound
     * is downloaded into the audio directory and MyRelativeBlogImageCallback takes over.
     */
    public void playBlogMedia(BlogEntity entity, Handler myHandler, int voiceIndex) {
        int boFalshBlog = 0;
        if (entity != null && StringUtils.isNotNullString(entity.getVideo_url())) {
            boFalshBlog = 1;
        }
        if (boFalshBlog == 1) {
            String localPath = AppPrefs.getBlogVideoPath(entity.getId());
            if (StringUtils.isNotNullString(localPath)) {
                AppPrefs.playVideo(MyRelativeBlogActivity.this, localPath, entity.getId(), 1, entity.getPictures().get(0).getLarge());
            } else {
                AppPrefs.playVideo(MyRelativeBlogActivity.this, entity.getVideo_url(), entity.getId(), 1, entity.getPictures().get(0).getLarge());
            }
        } else {
            String playPath = AppPrefs.getBlogAudioPath(entity.getId());
            AppLogs.log("===playPath===" + playPath);
            if (!StringUtils.isNullString(playPath)) {     //playPath不为空
                Message message = Message.obtain();
                message.what = 2023;
                message.obj = playPath;
                message.arg1 = boFalshBlog;
                message.arg2 = 2;
                myHandler.sendMessage(message);
            } else {
                if (boFalshBlog == 1) {
                    if (!StringUtils.isNullString(entity.getVideo_url())) {
                        if (voiceIndex != blogAdapter.selectedIndex) {
                            blogAdapter.selectedIndex = voiceIndex;
                        }

                        String tempString = MediaManager.getFileName(entity.getVideo_url());
                        String savePath = StorageUtils2.videoDir + "/" + tempString;

                        entity.getId();
                        DownloadTask task = new DownloadTask(entity.getVideo_url(), uiHandler);
                        task.setUrl(entity.getVideo_url());
                        task.setSavePath(savePath);
                        task.setMediaType(boFalshBlog);
                        task.start();
                    }
                } else {
                    if (!StringUtils.isNullString(entity.getSound())) {
                        String downloadUrl = entity.getSound();
                        String localVoice = MediaManager.getFileName(downloadUrl);
                        String savePath2 = CommonUtils.appendThreeB(new StringBuilder(), StorageUtils2.audioDir, "/",
                                localVoice);
                        RequestParams rsParms = new RequestParams(downloadUrl);
                        HttpNet.applyRequestHeaders(rsParms);
                        rsParms.setSaveFilePath(savePath2);
                        x.http().get(rsParms, new MyRelativeBlogImageCallback(this, boFalshBlog, entity));
                    }
                }
            }
        }
    }

    /**
     * The full response is parsed as one BlogEntity with the shared Gson and written over position
     * index; a null result or a null parse leaves the list as it is.
     */
    private void updateBlogAt(String result, int index) {
        if (result != null) {
            Gson gson = ImageLoaderHelper.gson;
            Type type = new TypeToken<BlogEntity>() {
            }.getType();
            BlogEntity blogEntity = (BlogEntity) gson.fromJson(result, type);
            if (blogEntity != null) {
                blogList.set(index, blogEntity);
                blogAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the stored blog and its upload tasks by local id, then removes pendingBlog from both
     * lists; an empty id does nothing.
     */
    private void deleteBlog(String taskId) {
        AppLogs.log("===deleteBlog====blogID=====" + taskId);

        if (!StringUtils.isEmpty(taskId)) {
            if (blogLocalDao != null) {
                boolean flag = blogLocalDao.deleteTask(taskId);
                AppLogs.log("===deleteBlog====del1=====" + flag);
            }
            if (taskLocalDao != null) {
                boolean flag = taskLocalDao.deleteTask(taskId);
                AppLogs.log("===deleteBlog====del2=====" + flag);

            }
            if (blogList != null) {
                boolean flag = blogList.remove(pendingBlog);
                AppLogs.log("===deleteBlog====del3=====" + flag);

            }
            if (unpublishedBlogs != null) {
                boolean flag = unpublishedBlogs.remove(pendingBlog);
                AppLogs.log("===deleteBlog====del3=====" + flag);

            }
            if (blogAdapter != null) {
                blogAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * A one-argument DynamicListTask sends the server delete; the taskType 1 branch of onResult
     * then removes pendingBlog from the list.
     */
    private void deleteBlogRequest(String blogID) {
        new DynamicListTask(MyRelativeBlogActivity.this).executeTask(new String[]{blogID});
    }

    /**
     * Plays the file and couples output to the proximity sensor: near switches speaker mode off,
     * far switches it on unless ChatStateManager reports the app in the background. The wake lock,
     * play tip and headset receiver set up here are torn down by stopRecording.
     */
    public void startRecording(String localVoice) {
        if (recorder != null) {
            recorder.setSpeakerOn(true);
            recorder.listener = recordListener;
            recorder.playFile(localVoice);
            ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.DistanceListener() {
                @Override
                public void onNear() {
                    setSpeakerMode(false);
                }

                @Override
                public void onFar() {
                    if (!ChatStateManager.getInstance().isBackground()) {
                        setSpeakerMode(true);
                    } else {
                        setSpeakerMode(false);
                    }
                }
            });
            setSpeakerMode(false);
            ProximityWakeLockManager.getInstance().acquire();
            showFirstPlayTip();
            registerHeadsetReceiver();

        }
    }

    /**
     * Sends dynamicNewOperateAction with only an index; this screen's receiver gets it too and,
     * with no event tag, handles it in the counter branch.
     */
    private void broadcastTabIndex(int index) {
        Intent intent = new Intent(IntentActions.dynamicNewOperateAction);
        intent.putExtra("index", index);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    private void confirmDeleteBlog(final BlogEntity entity) {
        ConfirmDialog pickDialog = new ConfirmDialog(this);
        pickDialog.setTitle("温馨提示");
        pickDialog.setMessage("确定删除吗？");
        pickDialog.setCancelable(true);
        pickDialog.setButtons("确定", "取消", null);
        pickDialog.setPickListener(CustomzieHelp.DialogType.ok_cancel,
                new ConfirmDialog.DialogPickListener() {
                    @Override
                    public void onDialogPick(CustomzieHelp.DialogPick pick,
                                             ConfirmDialog dialog, Object data,
                                             Object date) {
                        if (CustomzieHelp.DialogPick.ok.equals(pick)) {
                            // State 0 marks a server blog, deleted by its server id; any other
                            // state is a local task, deleted by its local id.
                            if (entity != null && entity.getIsUploadSuccess() == 0) {
                                //删除网络动态
                                deleteBlogRequest(entity.getId());
                            } else { //删除任务
                                deleteBlog(entity.getLocalid());
                            }
                        }
                    }
                });
        pickDialog.show();
    }

    @Override
    public void onResult(int taskType, Map<String, Object> resultMap) {
        // List result: on page 0 the list is rebuilt as unpublished entries plus the new page; on
        // later pages the page is appended. The offset moves only when the page has entries.
        if (taskType == requestCode) {
            String result = (String) resultMap.get("resultStr");
            toggleLoading(1);
            if (!StringUtils.isNullString(result)) {
                List<BlogEntity> tempList = new BlogListParser().parseBlogList(result);
                if (pageOffset == 0) {
                    blogList.clear();
                    blogList.addAll(unpublishedBlogs);
                    if (tempList != null && tempList.size() > 0) {
                        blogList.addAll(tempList);
                        pullList.setMode(PullToRefreshBase.Mode.BOTH);
                        pageOffset += pageLimit;
                    }
                } else if (tempList != null && tempList.size() > 0) {
                    blogList.addAll(tempList);
                    pageOffset += pageLimit;
                }
                blogAdapter.notifyDataSetChanged();
                // The static loadState is set to 2 when any response text arrived and to 1 when it
                // was empty.
                PullToRefreshListView.loadState = 2;
            } else {
                PullToRefreshListView.loadState = 1;
            }
            // A pull-up ends at once; other refreshes end after 1200 ms, and the mode is then set
            // back to BOTH.
            if (pullList.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                pullList.onRefreshComplete();
            } else {
                pullList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullList.onRefreshComplete();
                    }
                }, 1200L);
            }
            long currentTimeMillis = System.currentTimeMillis();
            // The last-updated label uses dateFormat, month-day then hour:minute.
            String label = 0L == currentTimeMillis ? "" : CommonUtils.formatTime(currentTimeMillis, dateFormat);
            pullList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (pullList != null) {
                pullList.setMode(PullToRefreshBase.Mode.BOTH);
            }
            if (blogList.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (taskType == 1) {
            // Delete result: pendingBlog is removed and reported, listeners get the same event
            // code onDestroy sends, and the empty view appears if nothing is left. The catch
            // covers a null pendingBlog.
            try {
                blogList.remove(pendingBlog);
                blogAdapter.notifyDataSetChanged();
                BlogStateReporter.report(3, 2, pendingBlog.getId());
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0010"));
                if (blogList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (taskType == 1001) {
            String visitorNum = (String) resultMap.get("visitorNum");
            if (!StringUtils.isNullString(visitorNum)) {
                JSONObject json = AppPrefs.parseJsonObject(visitorNum, false);
                int errno = AppPrefs.optInt(json, "errno", -1);
                String data = AppPrefs.optString(json, "data");
                // The data object holds "priases", "comment" and "my" entries, each with "count"
                // and "new". Totals are replaced, while each unread value is added to the stored
                // one: stored commentnew "3" plus response new "2" gives "5".
                if (errno == 0) {
                    JSONObject dataJson = AppPrefs.parseJsonObject(data, false);
                    JSONObject praiseJson = AppPrefs.parseJsonObject(AppPrefs.optString(dataJson, "priases"), false);
                    String atMeAdded = null;
                    String praiseAdded;
                    if (praiseJson != null) {
                        praiseCount = praiseJson.optString("count");
                        praiseAdded = praiseJson.optString("new");
                    } else {
                        praiseAdded = null;
                    }
                    JSONObject commentJson = AppPrefs.parseJsonObject(AppPrefs.optString(dataJson, "comment"), false);
                    String commentAdded;
                    if (commentJson != null) {
                        commentCount = commentJson.optString("count");
                        commentAdded = commentJson.optString("new");
                    } else {
                        commentAdded = null;
                    }
                    JSONObject atMeJson = AppPrefs.parseJsonObject(AppPrefs.optString(dataJson, "my"), false);
                    if (atMeJson != null) {
                        atMeCount = atMeJson.optString("count");
                        atMeAdded = atMeJson.optString("new");
                    }
                    if (StringUtils.isNotNullString(praiseAdded)) {
                        int stored = StringUtils.parseIntOrZero(AppPrefs.getString(CommonUtils.newBuilderOne("myuserinfo_priasesnew")
                                .append(userId).toString(), praiseNew));
                        praiseNew = String.valueOf(StringUtils.parseIntOrZero(praiseAdded) + stored);
                    }
                    if (StringUtils.isNotNullString(commentAdded)) {
                        int stored = StringUtils.parseIntOrZero(AppPrefs.getString(CommonUtils.newBuilderOne("myuserinfo_commentnew")
                                .append(userId).toString(), commentNew));
                        commentNew = String.valueOf(StringUtils.parseIntOrZero(commentAdded) + stored);
                    }
                    if (StringUtils.isNotNullString(atMeAdded)) {
                        int stored = StringUtils.parseIntOrZero(AppPrefs.getString(CommonUtils.newBuilderOne("myuserinfo_atmenew")
                                .append(userId).toString(), atMeNew));
                        atMeNew = String.valueOf(StringUtils.parseIntOrZero(atMeAdded) + stored);
                    }
                    // Redraws all rows, broadcasts dynamicDetailsAction with no tag, and persists
                    // the six values.
                    uiHandler.sendEmptyMessage(1);
                    sendBroadcast(new Intent(IntentActions.dynamicDetailsAction));
                    saveNotifyCounts();
                }
            }
            // Cleared whenever a 1001 result arrives, whether or not errno was 0, so the next
            // onResume asks again.
            hasLoadedVisitors = false;
        }
    }

    /**
     * Count text that does not parse becomes -1, so adding gives "0" and removing gives "-2"; "4"
     * gives "5" or "3".
     */
    public void adjustCommentCount(BlogEntity blog, boolean add) {
        if (blog != null) {
            int commentCount = StringUtils.parseIntegerOrMinusOne(blog.getComments());
            if (add) {
                commentCount++;
            } else {
                commentCount--;
            }
            blog.setComments(String.valueOf(commentCount));
        }
    }

    /**
     * replyType 0 builds a plain comment from toUserInfo; replyType 1 also fills the reply target
     * from fromUserInfo. The comment goes to the top of the blog at position, and the text is read
     * from the input before it is cleared.
     */
    public void addCommentLocally(int position, int replyType, UserInfo toUserInfo, UserInfo fromUserInfo, String cmtId, String dateline) {
        CommentsInfo temp = null;
        String content = "";
        if (commentInput != null) {
            content = commentInput.getInputText();
        }
        if (replyType == 0) {
            temp = new CommentsInfo();
            temp.setContent(content);
            temp.setUserid(toUserInfo.getUserid());
            temp.setNickname(toUserInfo.getNickname());
            temp.setDateline(dateline);
            temp.setId(cmtId);
        } else if (replyType == 1) {
            temp = new CommentsInfo();
            temp.setContent(content);
            temp.setUserid(toUserInfo.getUserid());
            temp.setReplyto_userid(fromUserInfo.getUserid());
            temp.setNickname(toUserInfo.getNickname());
            temp.setReplyto_nickname(fromUserInfo.getNickname());
            temp.setDateline(dateline);
            temp.setId(cmtId);
        }

        if (blogList.get(position) != null && blogList.get(position).getComment_list() != null) {
            blogList.get(position).getComment_list().add(0, temp);
        }
        if (blogAdapter != null) {
            blogAdapter.notifyDataSetChanged();
        }

        if (commentInput != null) {
            commentInput.clearInput();
        }
    }

    /**
     * Acts on the first blog with this id: removes the first comment whose id matches, then lowers
     * the blog's comment count even when no comment matched.
     */
    public void removeCommentLocally(String blogID, String cmtID) {
        for (int j = 0; j < blogList.size(); j++) {
            BlogEntity blogEntity = blogList.get(j);
            if (blogEntity != null && blogEntity.getId() != null && blogEntity.getId().equals(blogID)) {

                List cmtList = blogEntity.getComment_list();
                if (cmtList != null && cmtList.size() > 0) {
                    for (int i = 0; i < cmtList.size(); i++) {
                        CommentsInfo tempCmt = (CommentsInfo) cmtList.get(i);
                        if (cmtID.equals(tempCmt.id)) {
                            blogList.get(j).getComment_list().remove(i);
                            break;
                        }
                    }
                }
                adjustCommentCount(blogEntity, false);
                if (blogAdapter != null) {
                    blogAdapter.notifyDataSetChanged();
                }

                break;
            }
        }
    }

    /**
     * Inserts the comment at the top of the first blog whose id matches its blog id and raises
     * that blog's comment count by one.
     */
    public void addCommentToBlog(CommentsInfo cmtInfo) {
        for (int i = 0; i < blogList.size(); i++) {
            BlogEntity blogEntity = blogList.get(i);
            if (blogEntity != null && blogEntity.getId() != null && blogEntity.getId().equals(cmtInfo.getBlog_id())) {
                blogList.get(i).getComment_list().add(0, cmtInfo);
                adjustCommentCount(blogEntity, true);

                if (blogAdapter != null) {
                    blogAdapter.notifyDataSetChanged();
                }

                break;
            }
        }
    }

    /**
     * "7" becomes "8" and a non-numeric value becomes "1", but null or empty returns "0".
     */
    private String incrementCount(String currentValue) {
        if (!StringUtils.isNullString(currentValue)) {
            return String.valueOf(StringUtils.parseIntOrZero(currentValue) + 1);
        }
        return "0";
    }

    /**
     * Requests one blog's detail with caching disabled so the data is fresh; on errno 0 the whole
     * response replaces the entry at index. Errors are only passed to HttpNet.getHttpErrorCode.
     */
    private void loadBlogDetail(String blogId, final int index) {
        RequestParams addParams = new RequestParams(CommonUtils.appendString(CommonUtils.newBuilderOne("https://blognew."), "/blog_detail.php"));
        HttpNet.applyRequestHeaders(addParams);
        addParams.addBodyParameter("blog_id", blogId);
        addParams.setCacheMaxAge(0L);
        blogDetailCall = x.http().get(addParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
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
                    JSONObject json = AppPrefs.parseJsonObject(result, false);
                    if (json != null) {
                        int errno = json.optInt("errno");
                        if (errno == 0) {
                            updateBlogAt(result, index);
                        }
                    }
                }
            }
        });
    }

    /**
     * statusType 1 redraws all three rows, 2 only praise, 3 only comment, 4 only at-me. A badge
     * shows when the unread text is neither empty nor "0", and a missing total is shown as "0".
     */
    private void refreshCounters(int statusType) {
        if (statusType == 1 || statusType == 2) {
            if (!StringUtils.isNullString(praiseNew) && !"0".equals(praiseNew)) {
                setBadgeCount(praiseRedDot, true, Integer.parseInt(praiseNew));
            } else {
                praiseRedDot.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullString(praiseCount) && !"0".equals(praiseCount)) {
                praiseCountText.setText(praiseCount);
            } else {
                praiseCountText.setText("0");
            }
        }
        if (statusType == 1 || statusType == 3) {
            if (!StringUtils.isNullString(commentNew) && !"0".equals(commentNew)) {
                setBadgeCount(commentRedDot, true, Integer.parseInt(commentNew));
            } else {
                commentRedDot.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullString(commentCount) && !"0".equals(commentCount)) {
                commentCountText.setText(commentCount);
            } else {
                commentCountText.setText("0");
            }
        }
        if (statusType == 1 || statusType == 4) {
            if (!StringUtils.isNullString(atMeNew) && !"0".equals(atMeNew)) {
                setBadgeCount(atMeRedDot, true, Integer.parseInt(atMeNew));
            } else {
                atMeRedDot.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullString(atMeCount) && !"0".equals(atMeCount)) {
                atMeCountText.setText(atMeCount);
            } else {
                atMeCountText.setText("0");
            }
        }
    }

    /**
     * Posts the praise and, once the reply parses, restarts the icon animation. On errno 0 the
     * header praise total and the blog's own count both rise by one; otherwise the server's
     * "content" text is shown through handler message 2, which also redraws the praise row.
     */
    private void praiseBlog(final BlogEntity entity, final int position, final ImageView animationView) {
        if (entity == null || TextUtils.isEmpty(entity.getId())) {
            return;
        }

        RequestParams params = new RequestParams(CommonUtils.appendString(CommonUtils.newBuilderOne("https://blognew."), "/blog_praises.php"));
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", entity.getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                HttpNet.getHttpErrorCode(throwable);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String s) {
                if (StringUtils.isNotNullString(s)) {
                    JSONObject jsonObj = AppPrefs.parseJsonObject(s, false);
                    if (jsonObj != null) {
                        if (animationView != null) {
                            animationView.clearAnimation();
                            playPraiseAnimation(animationView);
                        }
                        int errno = jsonObj.optInt("errno");
                        if (errno == 0) {
                            praiseCount = incrementCount(praiseCount);
                            praiseCountText.setText(praiseCount);
                            applyPraise(entity, position);
                        } else {
                            if (animationView != null) {
                                playPraiseAnimation(animationView);
                            }
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = jsonObj.optString("content");
                            uiHandler.sendMessage(msg);
                        }
                    }
                }
            }

        });
    }

    /**
     * Marks the blog praised and adds one to its praise count, an unparsable count giving 1;
     * position must be the entity's index in blogList.
     */
    private void applyPraise(BlogEntity entity, int position) {
        if (entity != null) {
            int praise_count = StringUtils.parseIntOrZero(entity.getPraises());
            praise_count = praise_count + 1;

            entity.setIs_praise("1");
            entity.setPraises(String.valueOf(praise_count));

            if (blogList != null) {
                blogList.set(position, entity);
            }
            if (blogAdapter != null) {
                blogAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Animation failures are logged and otherwise ignored.
     */
    private void playPraiseAnimation(ImageView v) {
        if (v != null) {
            try {
                Animation an = AppUtils.startViewAnimation(MyRelativeBlogActivity.this, v, R.anim.gift_dialog_show);
                if (an != null) {
                    an.start();
                }
            } catch (Exception e) {
                AppLogs.logException(e);
            }
        }
    }

    /**
     * Counts above 99 show as "99+", so 120 gives "99+" and 5 gives "5"; disabling hides the
     * badge.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBadgeCount(TextView dot, boolean isEnable, int count) {

        if (isEnable) {
            if (dot != null) {
                dot.setVisibility(View.VISIBLE);
                dot.setText(count > 99 ? "99+" : CommonUtils.concatIntB("", count));
            }
        } else {
            if (dot != null) {
                dot.setVisibility(View.GONE);
            }
        }
    }

    private SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {
        @Override
        public void TrackTimerChange(SoundManager.PlayerThread playThread, long second, float distance) {

        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread recordThread, long second, float distance) {

        }

        @Override
        public void TrackEventActivated(SoundManager.PlayerThread playThread, int err) {
            // Error -1 or 2 ends playback, releasing the wake lock and headset receiver before
            // message 25 resets the adapter; 1 sends message 26 to mark sound as playing.
            if (err == -1 || err == 2) {
                ProximityWakeLockManager.getInstance().release();
                unregisterHeadsetReceiver();
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = err;
                if (uiHandler != null) {
                    uiHandler.sendMessage(msg);
                }
            } else if (err == 1) {
                Message msg = new Message();
                msg.what = 26;
                uiHandler.sendMessage(msg);
            }
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread arg0, boolean arg1) {

        }
    };

    /**
     * Created while the activity is constructed on the main thread, so callbacks from network and
     * playback threads reach the views through this handler.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 || msg.what == 3 || msg.what == 4
                    || msg.what == 2) {
                // Message 2 also shows its obj as a toast, the server text from praiseBlog.
                if (msg.what == 2) {
                    ToastUtil.show((String) msg.obj);
                }
                refreshCounters(msg.what);
            } else {

                if (msg.what == 25) {
                    blogAdapter.isSoundPlaying = false;
                    blogAdapter.notifyDataSetChanged();
                    stopRecording();
                } else if (msg.what == 26) {
                    blogAdapter.isSoundPlaying = true;
                    blogAdapter.notifyDataSetChanged();
                } else if (msg.what == 2023) {      //录音点击

                    String playPath = (String) (msg.obj);
                    if (!StringUtils.isNullString(playPath)) {
                        if (blogAdapter != null) {
                            // Tapping the item that is already playing stops it; any other tap
                            // stops the current sound, plays the new path and records its index as
                            // lastIndex.
                            if (blogAdapter.isSoundPlaying
                                    && blogAdapter.lastIndex == blogAdapter.playingSoundIndex) {
                                if (blogAdapter.lastIndex == blogAdapter.playingSoundIndex) {
                                    blogAdapter.isSoundPlaying = false;
                                    stopRecording();
                                }
                                blogAdapter.notifyDataSetChanged();
                            } else {
                                stopRecording();
                                startRecording(playPath);
                                blogAdapter.isSoundPlaying = true;
                                blogAdapter.lastIndex = blogAdapter.playingSoundIndex;
                                blogAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }
        }
    };

    /**
     * Pull-up keeps the current offset to load the next page. Pull-down resets it to 0. Each sets
     * a one-way mode so only that end shows progress until onResult restores BOTH.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
            if (pullList != null) {
                // The offset is left unchanged here, so the request continues from the last loaded
                // page.
                pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }

            loadBlogList();
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
            pageOffset = 0;
            if (pullList != null) {
                pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            loadBlogList();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row opens the comment list with type 1 for praise, 0 for comments or 2 for
            // at-me, subtracts its unread count, zeroes and saves it, redraws the row and
            // broadcasts index 22, 23 or 24. Ids without a case, such as rl_leftButton, do
            // nothing.
            switch (v.getId()) {
                case R.id.more_praise:
                    EventTracker.trackEvent(40);
                    startActivityWithAnim(
                            new Intent(MyRelativeBlogActivity.this, Dynamic_CommentsList.class).putExtra("type", 1));
                    concernedInfo.setNewCount(concernedInfo.getNewCount() - StringUtils.parseIntOrZero(praiseNew));
                    CommonUtils.postEvent(1, null, RxEventBus.getInstance(),
                            DiscoverFragment.class.getName());
                    praiseNew = "0";
                    saveNotifyCounts();
                    uiHandler.sendEmptyMessage(2);
                    broadcastTabIndex(22);
                    break;
                case R.id.rl_more_comment:
                    startActivityWithAnim(
                            new Intent(MyRelativeBlogActivity.this, Dynamic_CommentsList.class).putExtra("type", 0));
                    concernedInfo.setNewCount(concernedInfo.getNewCount() - StringUtils.parseIntOrZero(commentNew));
                    CommonUtils.postEvent(1, null, RxEventBus.getInstance(),
                            DiscoverFragment.class.getName());
                    commentNew = "0";
                    saveNotifyCounts();
                    uiHandler.sendEmptyMessage(3);
                    broadcastTabIndex(23);
                    break;
                case R.id.rl_more_at_me:
                    startActivityWithAnim(
                            new Intent(MyRelativeBlogActivity.this, Dynamic_CommentsList.class).putExtra("type", 2));
                    concernedInfo.setNewCount(concernedInfo.getNewCount() - StringUtils.parseIntOrZero(atMeNew));
                    CommonUtils.postEvent(1, null, RxEventBus.getInstance(),
                            DiscoverFragment.class.getName());
                    atMeNew = "0";
                    saveNotifyCounts();
                    uiHandler.sendEmptyMessage(4);
                    broadcastTabIndex(24);
                    break;
                case R.id.add_follow_btn:
                    finish();
                    CommonUtils.postEvent(1000, null, RxEventBus.getInstance(),
                            MainTabActivity.class.getName());
                    break;
            }
        }
    };
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Adapter callbacks keyed by event number: 100 opens a profile, 101 praises, 102 shares, 99
     * and 103 open details, 104 deletes, 105 resends, 106 plays media, 107 sends a comment, 108
     * opens images, 109 opens the video.
     */
    EventCallback blogActionListener = new EventCallback() {
        @Override
        public void onEvent(int eventName, Object object) {

        }

        @Override
        public void onEventDetail(int eventName, Object object, Object extraInfo, Object wrapperObject) {
            if (eventName == 100) {
                BlogEntity blog = (BlogEntity) object;
                if (blog != null && StringUtils.isNotNullString(blog.getUserid())) {
                    Intent intent = new Intent(MyRelativeBlogActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("userid", blog.getUserid());
                    startActivityWithAnim(intent);
                }
            } else if (eventName == 101) {      //点赞
                selectedPosition = (Integer) extraInfo;
                selectedBlog = (BlogEntity) object;
                if (selectedBlog != null) {
                    ImageView ImgView = (ImageView) wrapperObject;
                    praiseBlog(selectedBlog, selectedPosition, ImgView);
                }
            } else if (eventName == 102) {       //分享
                BlogEntity blogEntity = (BlogEntity) object;
                // The share helper is stored statically on BlogShareView with the author id, this
                // class name and either the video URL or the pictures, then BlogShareView opens
                // with the share entity.
                if (blogEntity != null && blogEntity.getShare() != null) {
                    ShareEntity shareEntity = blogEntity.getShare();
                    if (shareEntity != null) {
                        shareEntity.setBlog_id(blogEntity.getId());
                    }
                    BlogShareView.shareHandler2 = new ShareHelper();
                    BlogShareView.shareHandler2.setShareUrl(blogEntity.getUserid());
                    BlogShareView.shareHandler2.setShareType(MyRelativeBlogActivity.class.getName());
                    if (!TextUtils.isEmpty(blogEntity.getVideo_url())) {
                        BlogShareView.shareHandler2.setVideoUrl(blogEntity.getVideo_url());
                    } else {
                        BlogShareView.shareHandler2.setImageEntities(blogEntity.getPictures());
                    }
                    Intent intent = new Intent(MyRelativeBlogActivity.this, BlogShareView.class);
                    intent.putExtra("fromView", "blog");
                    intent.putExtra("blogEntity", shareEntity);
                    startActivity(intent);
                }
            } else if (eventName == 99
                    || eventName == 103) {
                BlogCommonEntity blogCommonEntity = (BlogEntity) object;
                // Only server blogs (state 0) open the details screen, with their list position.
                if (blogCommonEntity != null && blogCommonEntity.getIsUploadSuccess() == 0) {
                    int index1 = (int) extraInfo;
                    Intent mIntent = new Intent(MyRelativeBlogActivity.this,
                            Dynamic_Details_Activity.class);
                    mIntent.putExtra("entity", blogCommonEntity);
                    mIntent.putExtra("position", index1);
                    mIntent.putExtra("indexOfShow", 1);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("entity", blogCommonEntity);
                    startActivity(mIntent);
                }

            } else if (eventName == 104) {   //删除
                pendingBlog = (BlogEntity) object;
                if (pendingBlog != null) {
                    confirmDeleteBlog(pendingBlog);
                } else {
                    ToastUtil.show("删除失败");
                }
            } else if (eventName == 105) {
                BlogEntity blogEntity = (BlogEntity) object;
                AppLogs.logTagged(5, "Mira", CommonUtils.newBuilderOne("blogEntity::").append(blogEntity.toString()).toString());
                int index2 = (int) extraInfo;
                // Resending broadcasts event tag 10 with the local id and marks the entry at that
                // position as sending (1).
                Intent taskIntent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                taskIntent.putExtra("event_tag", 10);
                taskIntent.putExtra("blogTaskId", blogEntity.getLocalid());
                ApplicationBase.instance.sendBroadcast(taskIntent);
                blogList.get(index2).setIsUploadSuccess(1);
                blogAdapter.notifyDataSetChanged();
            } else if (eventName == 106) {
                BlogEntity blog = (BlogEntity) object;
                if (blog != null) {
                    int index1 = (int) extraInfo;
                    // The tapped index becomes playingSoundIndex before playback, so the handler's
                    // 2023 toggle compares it with lastIndex.
                    if (index1 != blogAdapter.playingSoundIndex) {
                        blogAdapter.playingSoundIndex = index1;
                    }
                    playBlogMedia(blog, uiHandler, index1);
                }
            } else if (eventName == 107) {
                if (blogAdapter != null) {
                    BlogEntity entity = (BlogEntity) object;
                    // extraInfo carries {position, replyType} and wrapperObject {to user, from
                    // user}. Nothing is sent while the input is empty; replyto_userid is the from
                    // user's id only for replyType 1, else "".
                    int[] position = (int[]) extraInfo;
                    int i = position[0];
                    int replyType = position[1];

                    UserInfo[] userInfos = (UserInfo[]) wrapperObject;
                    UserInfo toUserInfo = userInfos[0];
                    UserInfo fromUserInfo = userInfos[1];

                    String content = null;
                    if (commentInput != null) {
                        content = commentInput.getInputText();
                    }
                    if (StringUtils.isNotNullString(content)) {
                        RequestParams mRsParams = new RequestParams(
                                CommonUtils.appendString(CommonUtils.newBuilderOne("https://blognew."), "/comment_publish.php"));
                        HttpNet.applyRequestHeaders(mRsParams);
                        mRsParams.addBodyParameter("blog_id", entity.getId());
                        mRsParams.addBodyParameter("content", content);
                        String preHash = "";
                        if (replyType == 1 && fromUserInfo != null) {
                            preHash = fromUserInfo.getUserid();
                        }
                        mRsParams.addBodyParameter("replyto_userid", preHash);
                        uploadCall = x.http().post(mRsParams, new MyRelativeBlogSendCallback(MyRelativeBlogActivity.this, entity,
                                i, replyType, toUserInfo, fromUserInfo));
                    }
                }
            } else if (108 == eventName) {
                BlogEntity entity = (BlogEntity) object;
                if (entity != null) {
                    int index1 = (int) extraInfo;
                    List<BlogImageEntity> imageEntities = entity.getPictures();
                    if (imageEntities != null) {
                        int imgSize = imageEntities.size();
                        if (imgSize > 0) {
                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> aiList = new ArrayList<DragUserAlbumInfo>();
                            // Only images with a large URL are passed to the viewer, each carrying
                            // the blog's praise count and id; index1 picks the image to open
                            // first.
                            for (int i = 0; i < imgSize; i++) {
                                String large = imageEntities.get(i).getLarge();
                                String thumb = imageEntities.get(i).getThumb();
                                if (StringUtils.isNotNullString(large)) {
                                    DragUserAlbumInfo aInfo = new DragUserAlbumInfo();
                                    aInfo.m_imageNetWorkUrl = large;
                                    aInfo.m_icoNetWorkUrl = thumb;
                                    aInfo.m_praiseCount = StringUtils.parseLongOrDefault(entity.getPraises());
                                    aInfo.blog_id = entity.getId();
                                    aiList.add(aInfo);
                                }
                            }
                            userPhotos.setAlbumInfos(aiList);
                            AppPrefs.openBigImages(userPhotos, index1, 1, 0, entity);
                        }
                    }

                }

            } else if (109 == eventName) {
                BlogEntity blogEntity = (BlogEntity) object;
                if (blogEntity != null) {
                    ArrayList<BlogEntity> bloglist = new ArrayList<>();
                    bloglist.add(blogEntity);
                    // The viewer gets a one-item list opened at index 0.
                    AppPrefs.openVideoList(MyRelativeBlogActivity.this, bloglist, 0);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 188 carries the picker result. Each image is saved as a scaled copy in the
            // record directory unless that file exists, and only copies that exist are passed on
            // to Dynamic_PublicActivity.
            if (requestCode == 188) {
                List<LocalMedia> selectedImgs = PictureSelector.obtainMultipleResult(data);
                if (selectedImgs != null && selectedImgs.size() > 0) {
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList aiList = new ArrayList<>();
                    for (int i = 0; i < selectedImgs.size(); i++) {
                        LocalMedia imgEntity = selectedImgs.get(i);
                        String fileName = MediaManager.getFileName(imgEntity.getPath());
                        String path = CommonUtils.appendThreeB(new StringBuilder(), StorageUtils2.recordDir, "/", fileName);
                        boolean tempBV = AppPrefs.fileExists(path);
                        if (!tempBV)
                            tempBV = MediaManager.saveScaledBitmap(imgEntity.getPath(), path, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight),
                                    0, 50);
                        if (tempBV && !StringUtils.isNullString(path)) {
                            UserAlbumInfo aInfo = new DragUserAlbumInfo();
                            aInfo.m_saveName = path;
                            aiList.add(aInfo);
                        }
                    }
                    userPhotos.setAlbumInfos(aiList);
                    Intent intent3 = new Intent(MyRelativeBlogActivity.this,
                            Dynamic_PublicActivity.class);
                    intent3.putExtra("userPhotos", userPhotos);
                    startActivity(intent3);
                }
            }
        }
    }

    /**
     * Writes the same six keys that onCreate and the 1001 branch read, each suffixed with the
     * current user id.
     */
    private void saveNotifyCounts() {
        AppPrefs.putString(CommonUtils.newBuilderOne("myuserinfo_atmenew").append(userId).toString(), atMeNew);
        AppPrefs.putString("myuserinfo_atmecount" + userId, atMeCount);
        AppPrefs.putString("myuserinfo_commentnew" + userId, commentNew);
        AppPrefs.putString("myuserinfo_commentcount" + userId, commentCount);
        AppPrefs.putString("myuserinfo_priasesnew" + userId, praiseNew);
        AppPrefs.putString("myuserinfo_priasescount" + userId, praiseCount);
    }
}
