/*
 * Shows one user's list of blog posts: locally stored unsent posts are merged with pages fetched
 * from the server, and each entry can be praised, commented on, shared, deleted, resent, or have
 * its audio or video played. onCreate wires the views, puts unsent posts and then the cached list
 * into blogList, registers EventReceiver and fires the first page request; the list reply is
 * handled in onResult under requestType. blogList is changed from list replies, broadcasts, HTTP
 * callbacks and item events, and each change ends with refreshBlogView. Paging runs on pageOffset,
 * which grows by pageLimit per non-empty page and is reset to 0 to reload from the top. A header
 * with praise, comment and at-me counters is attached only when the shown user passes
 * CommonUtils.isCurrentUser. Its six counter strings are kept in AppPrefs under keys suffixed with
 * userId and redrawn through uiHandler.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.android.common.util.CollectionUtils;
import app.audio.SoundManager;
import app.common.util.helper.CommonUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadingListScrollListener;
import com.rensavio.obdario.commonlibrary.view.refresh.ScrollPreloadListener;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.app.data.DataChangeNotifier;
import com.obdario.http.DownloadTask;
import com.obdario.http.HttpNet;
import com.obdario.async.DynamicListTask;
import com.obdario.async.RequestTask;
import com.obdario.task.BlogTaskDao;
import com.obdario.task.TaskUploadDao;
import com.obdario.parse.BlogListParser;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.event.EventDispatcher;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.VideoPlayHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AudioDeviceHelper;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ToastUtil;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.adapter.BlogMyListAdapter;
import com.obdario.dynamic.circle.CircleListener;
import com.obdario.dynamic.circle.CommentInputController;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.task2.VideoDynamicUploadTask;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.nearby.asynctask.VisitorNumTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.share2.ShareHelper;
import com.obdario.share2.ShareUtils;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.dorrerel.tools.SharePreferenceHelp;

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
 * 动态列表界面
 */
@Deprecated
public class MyBlogActivity extends BaseFragmentActivity implements DataCallback, CircleListener, WbShareCallback, ScrollPreloadListener {

    /**
     * onCreate finishes whatever screen is held here before storing itself, and onDestroy clears
     * it back to null.
     */
    public static MyBlogActivity instance = null;
    public int extraCount = 0;
    public int extraIndex;
    /**
     * Offset of the next page to request. While it is 0, a request stamps a fresh requestTime and
     * its reply rebuilds blogList instead of appending. Each non-empty page adds pageLimit, so
     * after two non-empty pages it is 16.
     */
    int pageOffset = 0;
    int pageSize;
    int blogCount;
    CommentInputController commentHelper;
    public BlogMyListAdapter blogAdapter = null;
    /**
     * Sent as the page size with every list request and also handed to
     * PreloadingListScrollListener when it is built in onCreate.
     */
    private int pageLimit = 8;
    RelativeLayout commentTotalLayout;
    LinearLayout dynamicEditLayout;
    private String fromActivity;
    private String userId = "";
    private String userName = "";
    private ConcernedDPInfoBean newCountInfo = new ConcernedDPInfoBean();
    private String blogId = "";
    private String cursor = "";
    /**
     * Seconds since the epoch, set only when pageOffset is 0. Every later page of the same run
     * carries the first page's timestamp, for example "1700000000" for pages at offsets 0, 8 and
     * 16.
     */
    private String requestTime = "";
    /**
     * Local posts that have not been confirmed by the server. A first-page reply puts them back at
     * the head of blogList, and success broadcasts and local deletes remove entries from it.
     */
    private List<BlogEntity> unsentBlogList = new ArrayList<>();
    private BlogTaskDao localBlogDao = null;
    private TaskUploadDao localTaskDao = null;
    private EventReceiver eventReceiver;
    /**
     * Read from the "m_index" extra. When it is 1 and another user's list is shown, tapping a user
     * in a post closes this screen instead of opening a profile.
     */
    private int fromIndex = 0;
    private RelativeLayout praiseLayout;
    private TextView praiseRedText;
    private TextView praiseCountText;
    private RelativeLayout commentLayout;
    private TextView commentRedText;
    private TextView commentCountText;
    private RelativeLayout atMeLayout;
    private TextView atMeRedText;
    private TextView atMeCountText;
    private View headerView;
    /**
     * onResult matches the list response against this value.
     */
    private int requestType = 0;
    /**
     * List position of the post whose praise was last tapped, or -1 until then. The gift broadcast
     * refetches the post at this position only when it is not -1.
     */
    private int playingPosition = -1;
    private String myUserId = "";
    private String lastId = "0";
    private CommonTitleView titleView;
    /**
     * Digit string and share content stored from a send-success broadcast. shareToPlatform uses up
     * one digit per call.
     */
    private String shareType = null;
    private ShareEntity shareEntity;
    private BlogEntity currentBlog;
    /**
     * Both requests are kept so that onDestroy can cancel whichever is still pending.
     */
    private Callback.Cancelable commentCall = null;
    private Callback.Cancelable detailCall = null;
    private LinearLayout noBlogView;
    BlogListParser blogParser = new BlogListParser();
    private Button sendButton;
    private SmartRefreshLayout refreshLayout;
    private ListView blogListView;
    private SoundManager audioPlayer = null;
    /**
     * Set when delete is chosen for a post. deleteBlog and onResult's type 1 branch remove this
     * exact object from the lists.
     */
    private BlogEntity selectedBlog = null;
    private ImageView loadingIcon;
    private LinearLayout loadingLayout;
    private WbShareHandler weiboShareHandler;
    /**
     * Handed to BlogMyListAdapter in onCreate. This class never reassigns it, and changes it only
     * in place (clear, addAll, set, remove) before calling refreshBlogView.
     */
    private List<BlogEntity> blogList = new ArrayList<>();
    /**
     * Counter strings for the header: each "...New" value drives a red badge and each "...Count"
     * value the total beside it. They are restored in onCreate and written back by saveNewCounts.
     */
    private String commentCount = "0";
    private String commentNew = "0";
    private String atMeCount = "0";
    private String atMeNew = "0";
    private String praiseCount = "0";
    private String praiseNew = "0";
    private EditText dynamicEdit;

    /**
     * Written only through setRefreshing, which copies it into scrollListener's loading flag.
     */
    private boolean refreshing;

    private ScrollPreloadListener refreshListener;

    private PreloadingListScrollListener scrollListener;

    /**
     * True while a visitor-count request is pending. onResume starts one only when this is false,
     * and onResult type 1001 resets it.
     */
    private boolean userInfoLoaded = false;

    public MyBlogActivity() {
        new SimpleDateFormat("MM-dd HH:mm");
    }

    /**
     * 从本地数据库加载未发送成功的动态
     */
    private void loadUnsentBlogs(){
        Logger.debugBusinessReport("MyBlogActivity","动态发布","获取未发布成功的动态", false);
        String userId = this.userId;
        // Unsent posts are read only when the viewed user is the current user; for anyone else
        // unsentBlogList stays as it was.
        if (!TextUtils.isEmpty(userId) && CommonUtils.isCurrentUser(userId)) {
            // The DAO result replaces unsentBlogList outright, so calling this twice does not pile
            // up entries in that list itself.
            unsentBlogList = localBlogDao.getBlogList(4, 1);
            if (unsentBlogList != null && unsentBlogList.size() > 0) {
                for (int i = 0; i < unsentBlogList.size(); i++) {
                    BlogEntity blogEntity = unsentBlogList.get(i);
                    // Upload tasks are looked up by the post's local id. Only tasks whose filetype
                    // is 0 become pictures, each using its local path for both image fields.
                    List<TaskEntity> taskList = localTaskDao.getTaskList(blogEntity.getLocalid());
                    if (taskList != null && taskList.size() > 0) {
                        for (int j = 0; j < taskList.size(); j++) {
                            TaskEntity taskEntity = taskList.get(j);
                            if (taskEntity != null) {
                                if (taskEntity.getFiletype() == 0) {//图片文件
                                    // The task flagged isFirstBlog goes to index 0 and the others
                                    // are appended in task order. Tasks [A, B(first), C] therefore
                                    // give pictures [B, A, C]: A gives [A], B inserted at 0 gives
                                    // [B, A], C appended gives [B, A, C].
                                    if (taskEntity.getIsFirstBlog() == 1) {//是第一张图就放到第一个位置
                                        BlogImageEntity imageEntity = new BlogImageEntity("", taskEntity.getLocalPath(), taskEntity.getLocalPath());
                                        blogEntity.getPictures().add(0, imageEntity);
                                    } else {
                                        BlogImageEntity imageEntity = new BlogImageEntity("", taskEntity.getLocalPath(), taskEntity.getLocalPath());
                                        blogEntity.getPictures().add(imageEntity);
                                    }
                                }
                            }
                        }
                    }
                }
                // Unsent posts go in front of everything already in blogList. In onCreate,
                // loadLocalBlogs runs next, so cached server posts end up after them.
                blogList.addAll(0, unsentBlogList);
                // Starts the upload pass with the first unsent post; uploadBlogAt decides whether
                // it moves on to the next.
                uploadBlogAt(0);//上传未发表成功的动态
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Each selected image is saved under recordDir by its file name. When AppPrefs.fileExists(savePath)
        // returns false, it is scaled to the screen size at quality 50. Images that still fail are
        // skipped, and the publish screen opens with whatever remains.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only the picture selector's request is handled; any other request code or a
                // non-OK result does nothing.
                case com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    if (mediaList != null && mediaList.size()>0) {
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> userAlbumInfoList = new ArrayList<DragUserAlbumInfo>();
                        for (int i = 0; i < mediaList.size(); i++) {
                            LocalMedia localMedia = mediaList.get(i);
                            String name = MediaManager.getFileName(localMedia.getPath());
                            String savePath = StorageUtils2.recordDir + "/" + name;
                            boolean b = AppPrefs.fileExists(savePath);
                            if (!b) {
                                b = MediaManager.saveScaledBitmap(localMedia.getPath(), savePath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
                            }
                            if (!b || StringUtils.isNullString(savePath)) {
                                continue;
                            }
                            DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                            userAlbumInfo.m_saveName = savePath;
                            userAlbumInfoList.add(userAlbumInfo);
                        }
                        userPhotos.setAlbumInfos(userAlbumInfoList);
                        Intent mIntent = new Intent(this, Dynamic_PublicActivity.class);
                        mIntent.putExtra("userPhotos", userPhotos);
                        startActivity(mIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reacts only to the leftButton id; any other view passed in is ignored.
     */
    public void onClick(View view){
        if(view.getId() == com.ms.rensavio.R.id.leftButton){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // initActivity runs before setContentView, and every findViewById below depends on the
        // layout set here.
        initActivity(savedInstanceState,false);
        setContentView(com.ms.rensavio.R.layout.activity_myblog_layout);
        // A new list screen finishes the one held in the static field, so only the newest keeps
        // that reference.
        if (instance != null) {
            instance.finish();
            instance = null;
        }
        instance = this;
        // The Weibo handler is registered here so that sendWeiboMessage can share later; that
        // method returns early while the handler is null.
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        Intent intent = getIntent();
        fromActivity = intent.getStringExtra("fromActivity");
        userId = intent.getStringExtra("userid");
        userName = intent.getStringExtra("userName");
        blogId = intent.getStringExtra("blogid");
        AppLogs.log(5, "Milo", "dynamicID：" + blogId);
        fromIndex = intent.getIntExtra("m_index", 0);
        titleView = findViewById(com.ms.rensavio.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.ms.rensavio.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new FinishClickListener(this));
        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(com.ms.rensavio.R.drawable.ms_top_release_selector);
        titleView.getIv_right().setOnClickListener(new MyBlogImagePickClick(this));
        noBlogView = findViewById(com.ms.rensavio.R.id.noblog_view);
        // myUserId is the logged-in account read from preferences. Both DAOs are opened for that
        // account, not for the viewed userId.
        myUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        localBlogDao = BlogTaskDao.getInstance(myUserId);
        localTaskDao = TaskUploadDao.getInstance(myUserId);
        findViewById(com.ms.rensavio.R.id.rl_leftButton).setOnClickListener(clickListener);
        blogListView = findViewById(com.ms.rensavio.R.id.plv_blog_list);
        refreshLayout = findViewById(com.ms.rensavio.R.id.smartRefreshLayout);
        headerView = View.inflate(this, com.ms.rensavio.R.layout.blog_layout_top, null);
        // The adapter gets mode 1 and the publish icon for the current user, and mode 2 with the
        // icon hidden for others. The header is made visible here but is attached to the list only
        // further down.
        if (CommonUtils.isCurrentUserK(userId)) {
            titleView.getIv_right().setVisibility(View.VISIBLE);
            titleView.getIv_right().setImageResource(com.ms.rensavio.R.drawable.ms_top_release_selector);
            titleView.getTv_title().setText("我的动态");
            blogAdapter = new BlogMyListAdapter(this, blogList, blogItemListener, 1);
            headerView.setVisibility(View.VISIBLE);
        } else {
            TextView tv_title = titleView.getTv_title();
            tv_title.setText(userName + "的动态");
            titleView.getIv_right().setVisibility(View.GONE);
            blogAdapter = new BlogMyListAdapter(this, blogList, blogItemListener, 2);
        }
        blogListView.setAdapter(blogAdapter);
        blogListView.setOnItemClickListener(new MyBlogItemClickListener(this));
        // This activity is its own preload listener. scrollListener is kept in a field so that
        // setRefreshing and onResult can switch its loading flag.
        refreshListener = this;
        scrollListener = new PreloadingListScrollListener(refreshListener, pageLimit);
        blogListView.setOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshLoadMoreListener(new MyBlogRefreshListener(this));
        blogListView.setCacheColorHint(0);
        blogListView.setDivider(null);
        commentTotalLayout = findViewById(com.ms.rensavio.R.id.layout_comment_total);
        dynamicEditLayout = findViewById(com.ms.rensavio.R.id.layout_dynamic_edit);
        dynamicEdit = findViewById(com.ms.rensavio.R.id.edit_dynamic);
        sendButton = findViewById(com.ms.rensavio.R.id.tv_dynamic);
        commentHelper = new CommentInputController(this, dynamicEditLayout, dynamicEdit, sendButton);
        commentHelper.setListView(blogListView);
        blogListView.getViewTreeObserver().addOnGlobalLayoutListener(new MyBlogLayoutListener(this));
        // Order matters: unsent posts go in first so they sit on top, the cached list is appended,
        // and refreshBlogView runs at the end of loadLocalBlogs.
        loadUnsentBlogs();
        loadLocalBlogs();
        // The loading view appears only when neither the local database nor the cache produced
        // anything. onResult hides it when a list reply arrives.
        if (blogList == null || blogList.size() <= 0) {
            showLoading(0);//显示加载框
        }
        if (audioPlayer == null) {
            audioPlayer = new SoundManager();
        }
        // The same recordListener is attached again in startRecording before each playback.
        audioPlayer.listener = recordListener;
        eventReceiver = new EventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.dynamicDetailsAction);
        intentFilter.addAction(IntentActions.sendBlogGiftAction);
        intentFilter.addAction(IntentActions.updateBlogInfoAction);
        intentFilter.addAction(IntentActions.dynamicShareShowAction);
        intentFilter.addAction(IntentActions.sendBlogAction);
        intentFilter.addAction(IntentActions.sendBlogSuccessAction);
        intentFilter.addAction(IntentActions.sendBlogFailAction);
        intentFilter.addAction(IntentActions.dynamicNewOperateAction);
        intentFilter.addAction(IntentActions.regetBlogBroadcastAction);
        intentFilter.addAction(IntentActions.sendVideoBlogSuccessAction);
        intentFilter.addAction(IntentActions.userInfoDetailBlogListRefreshAction);
        intentFilter.addAction(IntentActions.dynamicRefresh);
        intentFilter.addAction(IntentActions.dynamicNotifyDataSetChanged);
        // The receiver must be registered before the first request so that broadcasts during
        // loading are seen. onDestroy unregisters it.
        registerReceiver(eventReceiver, intentFilter);
        // The first request goes out with pageOffset 0, so its reply replaces the cached entries.
        requestBlogList();
        praiseLayout=headerView.findViewById(com.ms.rensavio.R.id.more_praise);
        praiseRedText=headerView.findViewById(com.ms.rensavio.R.id.tv_praise_red);
        praiseCountText=headerView.findViewById(com.ms.rensavio.R.id.tv_praise_count);
        commentLayout=headerView.findViewById(com.ms.rensavio.R.id.rl_more_comment);
        commentRedText=headerView.findViewById(com.ms.rensavio.R.id.tv_comment_red);
        commentCountText=headerView.findViewById(com.ms.rensavio.R.id.tv_comment_count);
        atMeLayout=headerView.findViewById(com.ms.rensavio.R.id.rl_more_at_me);
        atMeRedText=headerView.findViewById(com.ms.rensavio.R.id.tv_at_me_red);
        atMeCountText=headerView.findViewById(com.ms.rensavio.R.id.tv_at_me_count);
        praiseLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        atMeLayout.setOnClickListener(clickListener);
        // Saved counters are read per viewed user; each lookup falls back to the field's current
        // value, which starts as "0".
        atMeNew= AppPrefs.getString("myuserinfo_atmenew"+userId,atMeNew);
        atMeCount= AppPrefs.getString( "myuserinfo_atmecount"+userId,atMeCount);
        commentNew= AppPrefs.getString( "myuserinfo_commentnew"+userId,commentNew);
        commentCount= AppPrefs.getString("myuserinfo_commentcount"+userId,commentCount);
        praiseNew=AppPrefs.getString("myuserinfo_priasesnew"+userId,praiseNew);
        praiseCount=AppPrefs.getString("myuserinfo_priasescount"+userId,praiseCount);
        // Message 1 makes refreshCounters redraw all three counter groups. The header views it
        // touches were looked up just above.
        uiHandler.sendEmptyMessage(1);
        uiHandler.sendEmptyMessage(1);
        // The header is attached only for the current user. It is first detached from any old
        // parent, because a view can belong to only one parent.
        if(userId!=null&&userId!=""&&CommonUtils.isCurrentUser(userId)){
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            blogListView.addHeaderView(headerView);
        }
    }

    /**
     * 当界面退出时，要释放一些资源
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (blogAdapter != null) {
            blogAdapter.release();
        }
        if (eventReceiver != null) {
            unregisterReceiver(eventReceiver);
        }
        eventReceiver = null;
        // Pending comment and detail requests are cancelled and the references dropped.
        if (commentCall != null) {
            commentCall.cancel();
            commentCall = null;
        }
        if (detailCall != null) {
            detailCall.cancel();
            detailCall = null;
        }
        // Clearing share_blogid here matches what shareToPlatform does once no share digits are
        // left.
        AppPrefs.putString("share_blogid", "");
        // stopRecording runs before audioPlayer is nulled, because it does nothing once the player
        // is null.
        stopRecording();
        if (audioPlayer != null) {
            audioPlayer = null;
        }
        // The proximity lock, its listener and the headset receiver are released even when nothing
        // was playing.
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setListener(null);
        unregisterHeadsetReceiver();
        // Both static references are cleared so nothing outside keeps this screen or its adapter.
        BlogMyListAdapter.instance = null;
        instance = null;
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0010"));
    }

    @Override
    public void onPause(){
        super.onPause();
        if (blogAdapter != null) {
            // Adapter video stops whenever the screen leaves the foreground.
            blogAdapter.stopVideo();
        }
    }

    @Override
    protected void onResume(){
        // A counter request starts only when none is pending. onResult type 1001 clears the
        // flag again.
        if (!userInfoLoaded) {
            VisitorNumTask visitorNumTask = new VisitorNumTask(this, 1001);
            visitorNumTask.startTask(new String[]{""});
            userInfoLoaded = true;
        }
        super.onResume();
    }

    @Override
    public void onWbShareSuccess() {
        // A successful Weibo share is reported and closes this screen. Failure and cancel do
        // nothing.
        ShareUtils.reportShare("sina_weibo", "");
        finish();
    }

    @Override
    public void onWbShareFail() {
    }

    @Override
    public void onWbShareCancel() {
    }

    public void sendWeiboMessage() {
        // Returns without sharing when no share content has been stored or the handler was not
        // created.
        if (shareEntity == null || weiboShareHandler == null) {
            return;
        }
        try {
            // A separate thread is used because buildShareImage may download the image through
            // URL.openStream, and Android forbids network access on the main thread.
            new Thread() {
                @Override
                public void run() {
                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                    // An empty body uses the fixed promotional text with no link. Otherwise the
                    // text is body + url + "&type=sina_weibo".
                    weiboMessage.textObject = BlogShareView.createTextObject(StringUtils.isNullString(shareEntity.getBody()) ? "[花心][花心]快快快~从未见过的即时语音社交APP-星语，点击传送门，感受不一样的超快感[阴险]>>" : shareEntity.getBody() + shareEntity.getUrl() + "&type=sina_weibo");
                    shareEntity.getImgurl();
                    ImageObject imageObject = buildShareImage();
                    weiboMessage.imageObject = imageObject;

                    weiboShareHandler.shareMessage(weiboMessage, false);
                }
            }.start();
        } catch (Exception e) {
        }
    }

    /**
     * 从本地缓存加载动态列表
     */
    private void loadLocalBlogs() {
        // The cache is read from the bean store named "userid" under the viewed user's id and
        // parsed in the same way as a server reply.
        if (!TextUtils.isEmpty(userId)) {
            String data = CommonUtils.loadOtherBean(ApplicationBase.instance, "userid").getString(userId);
            if (!TextUtils.isEmpty(data)) {
                List<BlogEntity> blogEntityList = blogParser.parseBlogList(data);
                if (blogEntityList != null && blogEntityList.size() > 0) {
                    blogList.addAll(blogEntityList);
                }
            }
        }
        // Runs even when nothing was loaded, so the empty-list view is updated either way.
        refreshBlogView();
    }

    private void refreshBlogView(){
        // The empty-list view is shown only to the owner whose list is empty; another user's empty
        // list shows just the blank list.
        if ((blogList == null || blogList.size() <= 0) && !TextUtils.isEmpty(userId) && CommonUtils.isCurrentUser(userId)) {
            noBlogView.setVisibility(View.VISIBLE);
        } else {
            noBlogView.setVisibility(View.GONE);
        }
        if (blogAdapter != null) {
            blogAdapter.notifyDataSetChanged();
        }
    }

    private void saveNewCounts() {
        // Keys must match those read in onCreate and in onResult's type 1001 branch exactly,
        // including the "priases" spelling.
        AppPrefs.putString("myuserinfo_atmenew"+userId,atMeNew);
        AppPrefs.putString("myuserinfo_atmecount"+userId,atMeCount);
        AppPrefs.putString("myuserinfo_commentnew"+userId,commentNew);
        AppPrefs.putString("myuserinfo_commentcount"+userId,commentCount);
        AppPrefs.putString("myuserinfo_priasesnew"+userId,praiseNew);
        AppPrefs.putString("myuserinfo_priasescount"+userId,praiseCount);
    }

    private void uploadBlogAt(int index) {
        AppLogs.log(5, "Milo", "upload" + "==" + index);
        Logger.debugBusinessReport("MyBlogActivity","动态发布","upload" + index, false);
        // When opened from the publish screen nothing is uploaded. The dynamicRefresh broadcast
        // sets fromActivity to that value, which stops uploads from then on.
        if (Dynamic_PublicActivity.class.getName().equals(fromActivity)) {
            return;
        }
        // An index past the end ends the pass, so an empty unsentBlogList does nothing.
        if (unsentBlogList.size() <= index) {
            return;
        }
        BlogEntity blogEntity = unsentBlogList.get(index);
        // A post without a video URL is marked 1 in the database and announced with event_tag 9
        // and its local id, and the pass stops here without moving on.
        if (TextUtils.isEmpty(blogEntity.getVideo_url())) {
            blogEntity.setIsUploadSuccess(1);
            localBlogDao.updateTaskState(blogEntity.getLocalid(), blogEntity.getIsUploadSuccess());
            Intent intent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
            intent.putExtra("event_tag", 9);
            intent.putExtra("blogTaskId", blogEntity.getLocalid() + "");
            ApplicationBase.instance.sendBroadcast(intent);
        } else {
            //判断是否有视频文件正在上传
            if (VideoDynamicUploadTask.runningUploadCount > 0) {
                return;
            }
            // Otherwise a video post is marked 2 and the pass moves to the next one. For [video V,
            // text T] with no running uploads: V becomes 2, T becomes 1 and is broadcast, then it
            // stops.
            blogEntity.setIsUploadSuccess(2);
            localBlogDao.updateTaskState(blogEntity.getLocalid(), blogEntity.getIsUploadSuccess());
            //上传下一个
            uploadBlogAt(index + 1);
        }
    }

    private void shareToPlatform(){
        AppLogs.log("====m_share_type====" + shareType);
        // With no digits left or no share content, execution drops to the last line and
        // share_blogid is cleared. Otherwise one platform is handled and the method returns.
        if (StringUtils.isNotNullString(shareType) && shareEntity != null) {
            if (shareEntity != null) {
                // Digits are tested in the order 1, 2, 3, and every occurrence of the matched
                // digit is removed. "13" is handled as 1 and becomes "3"; the next
                // dynamicShareShowAction handles 3 and leaves "".
                if (shareType.indexOf("1") > -1) {//微信朋友圈
                    shareType = shareType.replace("1", "");
                    // Empty body, title and app id fall back to an empty string, a fixed title and
                    // DisplayOptions.userKey respectively.
                    ShareUtils.shareWebpageToWeixinByApi(this,shareEntity.getImgurl(),shareEntity.getUrl() + "&type=wx_pyq",
                            StringUtils.isNullString(shareEntity.getBody()) ? "" : shareEntity.getBody(),!StringUtils.isNullString(shareEntity.getBody()) ? shareEntity.getBody() : "",
                            StringUtils.isNullString(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),StringUtils.isNullString(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                            StringUtils.isNullString(shareEntity.getAppid())?DisplayOptions.userKey :shareEntity.getAppid());
                } else if (shareType.indexOf("2") > -1) {//qzone
                    shareType = shareType.replace("2", "");
                    // The QZone share is skipped when the entity has no URL, but its digit has
                    // already been removed.
                    if (!StringUtils.isNullString(shareEntity.getUrl())) {
                        ShareUtils.shareToQzone2(this, shareEntity.getUrl() + "&type=qzone", shareEntity.getImgurl(), shareEntity.getBody(), shareEntity.getTitle());
                    }
                } else if (shareType.indexOf("3") > -1) {//新浪微博
                    shareType = shareType.replace("3", "");
                    shareToWeibo();
                }
            }
            return;
        }
        AppPrefs.putString("share_blogid", "");
    }

    /**
     * 动态列表数据请求
     */
    final void requestBlogList(){
        // A new timestamp is taken only for the first page, so later pages stay tied to the same
        // snapshot time.
        if (pageOffset == 0) {
            requestTime = String.valueOf(System.currentTimeMillis() / 1000);
        }
        // The thread-pool executor lets this request run alongside other AsyncTasks instead of
        // waiting in the default serial queue. Argument order: userId, cursor, lastId, offset,
        // limit, requestTime.
        new RequestTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{userId, cursor, lastId, String.valueOf(pageOffset), String.valueOf(pageLimit), requestTime});
    }

    public int getPageSize(){
        return pageSize;
    }

    public ImageObject buildShareImage(){
        ImageObject imageObject = new ImageObject();
        try {
            Bitmap bitmap = null;
            // Loads the image over the network on the calling thread, so this must run off the
            // main thread. sendWeiboMessage calls it from its own thread.
            if (StringUtils.isNotNullString(shareEntity.getImgurl())) {
                try {
                    bitmap = BitmapFactory.decodeStream(new URL(shareEntity.getImgurl()).openStream());
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), com.ms.rensavio.R.drawable.obdario_icon);
                }
                if (bitmap != null) {
                    imageObject.setImageObject(bitmap);
                }
            } else {
                // With no image URL, or when the download throws, the bundled app icon is used
                // instead.
                bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), com.ms.rensavio.R.drawable.obdario_icon);
                if (bitmap != null) {
                    imageObject.setImageObject(bitmap);
                }
            }
        } catch (Exception e) {
        }
        // Returned even if every decode failed; in that case it carries no bitmap.
        return imageObject;
    }

    public int getBlogCount(){
        return blogCount;
    }

    public int getStatusBarHeight(){
        int statusBarHeight = 0;
        // Looks up the framework's status_bar_height dimension by name and returns 0 if it is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public void shareToWeibo(){
        sendWeiboMessage();
    }

    public void stopRecording(){
        // Does nothing before the player exists. Otherwise playback stops, the speaker is switched
        // back on, and the proximity lock and headset receiver are released.
        if (audioPlayer != null) {
            audioPlayer.stopPlaying();
            audioPlayer.setSpeakerOn(true);
            ProximityWakeLockManager.getInstance().release();
            unregisterHeadsetReceiver();
        }
    }

    private void deleteBlog(String blogID){
        AppLogs.log("===deleteBlog====blogID=====" + blogID);
        // The argument is a local id from confirmDeleteBlog; an empty id deletes nothing and
        // leaves the list unchanged.
        if (!StringUtils.isEmpty(blogID)) {
            if (localBlogDao != null) {
                AppLogs.log("===deleteBlog====del1=====" + localBlogDao.deleteTask(blogID));
            }
            if (localTaskDao != null) {
                AppLogs.log("===deleteBlog====del2=====" + localTaskDao.deleteTask(blogID));
            }
            if (blogList != null) {
                // The database rows are removed by id, but the lists drop the first element equal
                // to selectedBlog, so selectedBlog must be the entity whose id was passed.
                boolean del3 = blogList.remove(selectedBlog);
                AppLogs.log("===deleteBlog====del3=====" + del3);
            }
            if (unsentBlogList != null) {
                boolean del3 = unsentBlogList.remove(selectedBlog);
                AppLogs.log("===deleteBlog====del3=====" + del3);
            }
            refreshBlogView();
        }
    }

    /**
     * 显示或隐藏加载框
     *
     * @param which 0:显示 其他:隐藏
     */
    private void showLoading(int which){
        // The views are looked up on first use, and the animation is reloaded on each show. Hiding
        // before the first show does nothing because loadingLayout is still null.
        if (which == 0) {
            if (loadingLayout == null) {
                loadingLayout = findViewById(com.ms.rensavio.R.id.layout_loading);
            }
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingIcon == null) {
                loadingIcon = findViewById(com.ms.rensavio.R.id.control_progress_dialog_icon);
            }
            Animation animation = AnimationUtils.loadAnimation(this, com.ms.rensavio.R.anim.wait_animation);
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

    /**
     * 标记本地最新一条动态为已上传
     */
    private void markLatestBlogUploaded() {
        // Marks only the first list entry whose local id matches the database's latest post: state
        // 1 is saved, event_tag 9 is broadcast, and the search stops.
        if (localBlogDao != null) {
            BlogEntity latest = localBlogDao.getLatestBlog();
            if (latest != null && !TextUtils.isEmpty(latest.getLocalid())) {
                for (int i = 0; i < blogList.size(); i++) {
                    BlogEntity item = blogList.get(i);
                    if (latest.getLocalid().equals(item.getLocalid())) {
                        item.setIsUploadSuccess(1);
                        localBlogDao.updateTaskState(item.getLocalid(), item.getIsUploadSuccess());
                        Intent intent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                        intent.putExtra("event_tag", 9);
                        intent.putExtra("blogTaskId", "" + item.getLocalid());
                        ApplicationBase.instance.sendBroadcast(intent);
                        return;
                    }
                }
            }
        }
    }

    public void startRecording(String dataPath){
        if (audioPlayer != null) {
            // recordListener is attached again before each file, so stop and start states always
            // reach uiHandler.
            audioPlayer.setSpeakerOn(true);
            audioPlayer.listener = recordListener;
            audioPlayer.playFile(dataPath);
            // Proximity near routes sound through setSpeakerMode(false). Far switches back to true
            // unless a headset is connected.
            ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.SensorListener() {
                @Override
                public void onNear() {
                    setSpeakerMode(false);
                }

                @Override
                public void onFar() {
                    if (!AudioDeviceHelper.getInstance().isHeadsetConnected()) {
                        setSpeakerMode(true);
                    } else {
                        setSpeakerMode(false);
                    }
                }
            });
            // Playback starts with setSpeakerMode(false). The lock is acquired only after its
            // listener is set, so the first sensor change is handled.
            setSpeakerMode(false);
            ProximityWakeLockManager.getInstance().acquire();
            registerHeadsetReceiver();
            showFirstPlayTip();
        }
    }

    @Override
    public void onPreload() {
        Logger.debugWithTag("MyBlogActivity", "预加载开始");
        // Marks loading so the preloading listener does not fire again until onResult clears
        // it.
        setRefreshing(true);
        requestBlogList();
    }

    public void setRefreshing(boolean refreshing){
        // The flag is copied into scrollListener so preloading pauses while a page is loading and
        // resumes once onResult clears it.
        this.refreshing = refreshing;
        if (scrollListener != null) {
            scrollListener.setLoadingData(this.refreshing);
        }
    }

    /*
     * 弹出对话框, 确定是否删除动态
     */
    private void confirmDeleteBlog(final BlogEntity blog){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setContent("确定删除吗？");
        dialog.setCancelable(true);
        dialog.setButtonText("确定", "取消", null);
        // Only the OK pick acts; cancel or dismiss leave the post alone.
        dialog.setPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onDialogPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object first, Object second) {
                if (CustomzieHelp.DialogPick.ok.equals(pick)) {
                    // A post with upload state 0 is deleted on the server by its server id. Any
                    // other state is deleted locally by its local id.
                    if (blog != null && blog.getIsUploadSuccess() == 0) {
                        deleteBlogRemote(blog.getId());//删除服务器的动态
                    } else {
                        deleteBlog(blog.getLocalid());//删除本地的动态
                    }
                }
            }
        });
        dialog.show();
    }

    private void sendIndexBroadcast(int type) {
        // This screen's receiver also gets this action. It has no event_tag, so it falls to the
        // "index" branch, where 22, 23 and 24 match none of 2, 3 or 4 and no counter changes here.
        Intent intent = new Intent(IntentActions.dynamicNewOperateAction);
        intent.putExtra("index", type);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState){
        // The adapter is told every scroll state. Visible videos start only once scrolling settles
        // to idle.
        blogAdapter.setVideoMode(scrollState);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                VideoPlayHelper.playVisibleVideos(blogListView, blogAdapter, blogList);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                AppLogs.log(5, "MyBlogActivity", "SCROLL_STATE_TOUCH_SCROLL........");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                AppLogs.log(5, "MyBlogActivity", "SCROLL_STATE_FLING........");
                break;
        }
    }

    private String incrementCount(String strCount) {
        // Null or empty input gives "0", not "1". A numeric string goes up by one, so "4" becomes
        // "5".
        String count = "0";
        if (!StringUtils.isNullString(strCount)) {
            count = String.valueOf(StringUtils.parseIntOrZero(strCount) + 1);
        }
        return count;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount){
        // The adapter's video range starts at one less than the first visible list position.
        VideoPlayHelper.setAdapterRange(blogAdapter, first - 1, visibleCount);
    }

    private void loadBlogDetail(String result,int position) {
        // The whole response text is parsed as one BlogEntity. position must still be a valid
        // index in blogList, because set throws if the list has shrunk since the praise was
        // tapped.
        if (result != null) {
            BlogEntity blogEntity = ImageLoaderHelper.gson.fromJson(result, new TypeToken<BlogEntity>() {
            }.getType());
            if (blogEntity != null) {
                blogList.set(position, blogEntity);
                refreshBlogView();
            }
        }
    }



    /**
     * 播放音频或视频
     *
     * @param blog            selected blog entity
     * @param handler
     * @param selectedIndex
     */
    public void playBlogMedia(final BlogEntity blog,Handler handler,final int selectedIndex){
        boolean isVideo = false;
        // A post counts as video only when it has a video URL. A null blog is taken as audio.
        if (blog != null && StringUtils.isNotNullString(blog.getVideo_url())) {
            isVideo = true;
        }
        // A video blog plays from the path returned by AppPrefs.getBlogVideoPath when that is not empty, otherwise
        // from its remote URL. Its first picture's large image is read, so a video blog needs at
        // least one picture.
        if (isVideo) {
            String playPath = AppPrefs.getBlogVideoPath(blog.getId());
            if (StringUtils.isNotNullString(playPath)) {
                AppPrefs.playVideo(this, playPath, blog.getId(), 1,blog.getPictures().get(0).getLarge());
            } else {
                AppPrefs.playVideo(this, blog.getVideo_url(), blog.getId(), 1,blog.getPictures().get(0).getLarge());
            }

        } else {
            // For audio, a locally saved file is played through uiHandler message 2023 with arg1 0
            // and arg2 2, and the toggle logic there decides whether to start or stop.
            String playPath = AppPrefs.getBlogAudioPath(blog.getId());
            AppLogs.log("===playPath===" + playPath);
            if (!StringUtils.isNullString(playPath)) {
                Message message = Message.obtain();
                message.what = 2023;
                message.obj = playPath;
                message.arg1 = isVideo ? 1 : 0;
                message.arg2 = 2;
                handler.sendMessage(message);
            } else {
                if(isVideo){
                    if (!StringUtils.isNullString(blog.getVideo_url())) {
                        if (selectedIndex != blogAdapter.selectedIndex) {
                            blogAdapter.selectedIndex = selectedIndex;
                        }
                        String filename = MediaManager.getFileName(blog.getVideo_url());
                        String videoPlayPath = StorageUtils2.videoDir + "/" + filename;
                        blog.getId();
                        DownloadTask down = new DownloadTask(blog.getVideo_url(), uiHandler);
                        down.setUrl(blog.getVideo_url());
                        down.setSavePath(videoPlayPath);
                        down.setType(isVideo ? 1 : 0);
                        down.start();
                    }
                }else{
                    // Without a local copy, the sound URL is downloaded into audioDir under its
                    // own file name. BlogImageDownloadCallback receives type 0 and the blog.
                    if (!StringUtils.isNullString(blog.getSound())) {
                        //从网络下载到本地播放
                        String filename = MediaManager.getFileName(blog.getSound());
                        String savePath = StorageUtils2.audioDir + "/" + filename;
                        RequestParams params = new RequestParams(blog.getSound());
                        HttpNet.applyRequestHeaders(params);
                        params.setSaveFilePath(savePath);
                        x.http().get(params, new BlogImageDownloadCallback(this, isVideo ? 1 : 0, blog));
                    }
                }
            }
        }

    }

    /**
     * 删除动态列表中某一项数据
     *
     * @param blogid
     */
    private void deleteBlogRemote(String blogid) {
        // Only the server request is started here. Removal from blogList is done in onResult's
        // type 1 branch, which drops selectedBlog.
        DynamicListTask task = new DynamicListTask(this);
        task.startTask(new String[]{blogid});
    }

    private void refreshCounters(int index) {
        // Index 1 redraws all three groups; 2 redraws only praise, 3 only comment, and 4 only
        // at-me.
        if (index == 1 || index == 2) {
            if (!StringUtils.isNullString(praiseNew) && !"0".equals(praiseNew)) {
                // The badge shows only for a non-empty value other than "0". Integer.parseInt
                // throws on non-numeric text, and values above 99 show as "99+".
                setBadge(praiseRedText, true, Integer.parseInt(praiseNew));
            } else {
                praiseRedText.setVisibility(View.GONE);
            }
            // Totals that are empty or "0" are shown as "0".
            if (!StringUtils.isNullString(praiseCount) && !"0".equals(praiseCount)) {
                praiseCountText.setText(praiseCount);
            } else {
                praiseCountText.setText("0");
            }

        }
        if (index == 1 || index == 3) {
            if (!StringUtils.isNullString(commentNew) && !"0".equals(commentNew)) {
                setBadge(commentRedText, true, Integer.parseInt(commentNew));
            } else {
                commentRedText.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullString(commentCount) && !"0".equals(commentCount)) {
                commentCountText.setText(commentCount);
            } else {
                commentCountText.setText("0");
            }

        }
        if (index == 1 || index == 4) {
            if (!StringUtils.isNullString(atMeNew) && !"0".equals(atMeNew)) {
                setBadge(atMeRedText, true, Integer.parseInt(atMeNew));
            } else {
                atMeRedText.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullString(atMeCount) && !"0".equals(atMeCount)) {
                atMeCountText.setText(atMeCount);
            } else {
                atMeCountText.setText("0");
            }
        }
    }

    /**
     * 赞
     */
    private void requestPraise(final BlogEntity blog, final int position, final ImageView view) {
        // A post without a server id cannot be praised, so nothing is sent.
        if (null == blog||TextUtils.isEmpty(blog.getId())) {
            return;
        }

        // The praise is a POST carrying only blog_id, with the headers HttpNet applies to every
        // request.
        RequestParams params = new RequestParams(CommonUtils.appendDomain(new StringBuilder("https://blognew."), "/blog_praises.php"));
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", blog.getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jsonObject = AppPrefs.parseJsonObject(result, false);
                    if (jsonObject != null) {
                        int errNo = jsonObject.optInt("errno");
                        // The icon animation plays whenever the reply parses, whatever errno says.
                        if(view!=null) {
                            view.clearAnimation();
                            playAnimation(view);
                        }
                        // On errno 0 the header praise total and the post's own praise count both
                        // go up by one.
                        if (errNo == 0) {
                            praiseCount = incrementCount(praiseCount);
                            praiseCountText.setText(praiseCount);
                            praiseBlog(blog,position);
                        } else {
                            // Server errors are shown through uiHandler message 2 with the
                            // "content" text as a toast.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = jsonObject.optString("content");
                            uiHandler.sendMessage(msg);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    private void praiseBlog(BlogEntity blog,int position) {
        if (blog != null) {
            // Praises go through parseIntOrZero before adding one, so "7" becomes "8". The post is
            // also marked praised with is_praise "1".
            int prases = StringUtils.parseIntOrZero(blog.getPraises());
            prases = prases + 1;
            blog.setIs_praise("1");
            blog.setPraises(String.valueOf(prases));
            if (blogList != null) {
                blogList.set(position, blog);
            }
            refreshBlogView();
        }
    }

    private void playAnimation(ImageView iv) {
        if (iv != null) {
            // Animation failures are logged and swallowed, so a praise reply never fails because
            // of them.
            try {
                Animation myAnim = AppUtils.startViewAnimation(this, iv, com.ms.rensavio.R.anim.gift_dialog_show);
                if (myAnim != null) {
                    myAnim.start();
                }
            } catch (Exception e) {
                AppLogs.log(e);
            }
        }
    }

    /**
     * Created during activity construction, so this Handler is bound to the main thread's looper
     * and every case runs on the UI thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                // With text attached, message 2 shows a toast; without it, it redraws the praise
                // counters like index 2.
                case 2:
                    if (msg.obj != null) {
                        ToastUtil.show((String) msg.obj);
                    } else {
                        refreshCounters(msg.what);
                    }
                    break;
                case 1:
                case 3:
                case 4:
                    refreshCounters(msg.what);
                    break;
                // Message 25 means playback ended: the adapter's sound flag is cleared, the list
                // redrawn, and the player and lock released.
                case 25:
                    blogAdapter.isSoundPlaying = false;
                    refreshBlogView();
                    stopRecording();
                    break;
                // Message 26 means playback started, so the adapter's sound flag is set and the
                // list redrawn.
                case 26:
                    blogAdapter.isSoundPlaying = true;
                    refreshBlogView();
                    break;
                // Message 2023 carries a local audio path. An empty path is ignored.
                case 2023:
                    String playPath = (String) msg.obj;
                    if (StringUtils.isNullString(playPath)) {
                        return;
                    }
                    if (blogAdapter != null) {
                        // Tapping the post that is already playing stops it. For example, when
                        // item 3 is playing and item 3 is tapped, lastIndex equals
                        // playingSoundIndex and the sound stops.
                        if (blogAdapter.isSoundPlaying) {
                            if (blogAdapter.lastIndex == blogAdapter.playingSoundIndex) {
                                if (blogAdapter.lastIndex == blogAdapter.playingSoundIndex) {
                                    blogAdapter.isSoundPlaying = false;
                                    stopRecording();
                                }
                                refreshBlogView();
                                return;
                            }
                        }

                        // Any other post stops the current sound and starts the new one, then
                        // records its index as lastIndex. For example, with 3 playing, tapping 5
                        // leaves lastIndex 5.
                        stopRecording();
                        startRecording(playPath);
                        blogAdapter.isSoundPlaying = true;
                        blogAdapter.lastIndex = blogAdapter.playingSoundIndex;
                        refreshBlogView();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns player state callbacks into uiHandler messages, because the handler does the UI work
     * on the main thread.
     */
    private SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {
        @Override
        public void TrackEventActivated(SoundManager.PlayerThread track, int state) {
            // States -1 and 2 end playback and post 25, state 1 posts 26, and all other states are
            // ignored.
            if (state != -1 && state != 2) {
                if (state == 1) {
                    Message message = new Message();
                    message.what = 26;
                    uiHandler.sendMessage(message);
                }
            } else {
                // The lock and headset receiver are released here, on the callback's thread,
                // before the stop message is handled.
                ProximityWakeLockManager.getInstance().release();
                unregisterHeadsetReceiver();
                Message message = new Message();
                message.what = 25;
                message.arg1 = state;
                if (uiHandler != null) {
                    uiHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread recorder, boolean started) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread recorder, long time, float volume) {
        }

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread track, long time, float progress) {
        }
    };

    /**
     * Serves the header's praise, at-me and comment tiles. rl_leftButton is also routed here but
     * matches no case.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Each tile opens Dynamic_CommentsList with its own type (praise 1, at-me 2,
                // comment 0), zeroes that tile's new count, saves the counters, redraws that group
                // and broadcasts its index.
                case com.ms.rensavio.R.id.more_praise:
                    EventTracker.track(40);
                    openActivity(new Intent(MyBlogActivity.this, Dynamic_CommentsList.class).putExtra("type", 1));
                    // That tile's new count is subtracted from newCountInfo's total. For example,
                    // 5 with praiseNew "3" gives 2.
                    newCountInfo.setNewCount(newCountInfo.getNewCount() - StringUtils.parseIntOrZero(praiseNew));
                    CommonUtils.postEvent(1, null, EventDispatcher.getInstance(), DiscoverFragment.class.getName());
                    praiseNew = "0";
                    saveNewCounts();
                    // Message 2 carries no text here, so it redraws the praise counters instead of
                    // showing a toast.
                    uiHandler.sendEmptyMessage(2);
                    // The indexes 22, 23 and 24 come back to this screen's receiver but match none
                    // of its counter cases.
                    sendIndexBroadcast(22);
                    break;
                case com.ms.rensavio.R.id.rl_more_at_me:
                    openActivity(new Intent(MyBlogActivity.this, Dynamic_CommentsList.class).putExtra("type", 2));
                    newCountInfo.setNewCount(newCountInfo.getNewCount() - StringUtils.parseIntOrZero(atMeNew));
                    CommonUtils.postEvent(1, null, EventDispatcher.getInstance(), DiscoverFragment.class.getName());
                    atMeNew = "0";
                    saveNewCounts();
                    uiHandler.sendEmptyMessage(4);
                    sendIndexBroadcast(24);
                    break;
                case com.ms.rensavio.R.id.rl_more_comment:
                    openActivity(new Intent(MyBlogActivity.this, Dynamic_CommentsList.class).putExtra("type", 0));
                    newCountInfo.setNewCount(newCountInfo.getNewCount() - StringUtils.parseIntOrZero(commentNew));
                    CommonUtils.postEvent(1, null, EventDispatcher.getInstance(), DiscoverFragment.class.getName());
                    commentNew = "0";
                    saveNewCounts();
                    uiHandler.sendEmptyMessage(3);
                    sendIndexBroadcast(23);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResult(int type, Map<String, Object> map) {
        // Only replies whose type equals requestType are treated as list pages.
        if (type == requestType) {
            String result = (String) map.get("resultStr");
            // The loading view is hidden for any list reply, including an empty one.
            showLoading(1);
            if (!StringUtils.isNullString(result)) {
                List<BlogEntity> items = blogParser.parseBlogList(result);
                // A first-page reply rebuilds the list as unsent posts plus server items, dropping
                // cached entries. For example, 2 unsent and 8 items give 10 entries with offset 8.
                if (pageOffset == 0) {
                    blogList.clear();
                    blogList.addAll(unsentBlogList);
                    if (items != null && items.size() > 0) {
                        blogList.addAll(items);
                        pageOffset += pageLimit;
                    }
                } else if (items != null && items.size() > 0) {
                    // Later non-empty pages are appended and move the offset on. An empty page
                    // leaves the offset unchanged, so the same offset is asked for again next
                    // time.
                    blogList.addAll(items);
                    pageOffset += pageLimit;
                }
                // Auto load-more stays on only while pages bring items. An empty page turns it off
                // but leaves manual load-more enabled.
                if (CollectionUtils.isNotEmpty(items)) {
                    refreshLayout.setEnableAutoLoadMore(true);
                } else {
                    refreshLayout.setEnableAutoLoadMore(false);
                    refreshLayout.setEnableLoadMore(true);
                }
                refreshBlogView();
                PullToRefreshListView.loadState = 2;
            } else {
                PullToRefreshListView.loadState = 1;
            }
            // Both refresh and load-more indicators stop, and the loading flag clears even for
            // empty replies, so preloading can fire again.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (scrollListener != null) {
                scrollListener.setLoadingData(false);
            }
        } else if (type == 1) {
            // The delete reply removes selectedBlog and notifies listeners. If selectedBlog is
            // null, getId throws after the list refresh and the catch absorbs it.
            try {
                blogList.remove(selectedBlog);
                refreshBlogView();
                DataChangeNotifier.notifyChange(3, 2, selectedBlog.getId());
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0010"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1001) {
            // The visitor reply is JSON whose "data" holds "priases", "comment" and "my" objects,
            // each with "count" and "new".
            String result = (String) map.get("visitorNum");
            if (!StringUtils.isNullString(result)) {
                JSONObject jsonObject = AppPrefs.parseJsonObject(result, false);
                int errno = AppPrefs.optInt(jsonObject, "errno", -1);
                String data = AppPrefs.optString(jsonObject, "data");
                if (errno == 0) {
                    JSONObject dataJson = AppPrefs.parseJsonObject(data, false);
                    JSONObject praisesJson = AppPrefs.parseJsonObject(AppPrefs.optString(dataJson, "priases"), false);
                    String newAtMe = null;
                    String newPraise;
                    if (praisesJson != null) {
                        // Totals are replaced by the server's values; the new counts are handled
                        // separately below.
                        praiseCount = praisesJson.optString("count");
                        newPraise = praisesJson.optString("new");
                    } else {
                        newPraise = null;
                    }
                    JSONObject commentJson = AppPrefs.parseJsonObject(AppPrefs.optString(dataJson, "comment"), false);
                    String newComment;
                    if (commentJson != null) {
                        commentCount = commentJson.optString("count");
                        newComment = commentJson.optString("new");
                    } else {
                        newComment = null;
                    }
                    JSONObject atMeJson = AppPrefs.parseJsonObject(AppPrefs.optString(dataJson, "my"), false);
                    if (atMeJson != null) {
                        atMeCount = atMeJson.optString("count");
                        newAtMe = atMeJson.optString("new");
                    }
                    // Server new counts are added to the saved values rather than replacing them.
                    // Saved praiseNew "2" plus server "3" gives "5".
                    if (StringUtils.isNotNullString(newPraise)) {
                        int saved = StringUtils.parseIntOrZero(AppPrefs.getString("myuserinfo_priasesnew" + userId, praiseNew));
                        praiseNew = String.valueOf(StringUtils.parseIntOrZero(newPraise) + saved);
                    }
                    if (StringUtils.isNotNullString(newComment)) {
                        int saved = StringUtils.parseIntOrZero(AppPrefs.getString("myuserinfo_commentnew" + userId, commentNew));
                        commentNew = String.valueOf(StringUtils.parseIntOrZero(newComment) + saved);
                    }
                    if (StringUtils.isNotNullString(newAtMe)) {
                        int saved = StringUtils.parseIntOrZero(AppPrefs.getString("myuserinfo_atmenew" + userId, atMeNew));
                        atMeNew = String.valueOf(StringUtils.parseIntOrZero(newAtMe) + saved);
                    }
                    // After errno 0 the header is redrawn, dynamicDetailsAction is broadcast
                    // without an event_tag, and the counters are saved.
                    uiHandler.sendEmptyMessage(1);
                    sendBroadcast(new Intent(IntentActions.dynamicDetailsAction));
                    saveNewCounts();
                }
            }
            // The flag is cleared even when the reply is empty or failed, so the next onResume
            // asks again.
            userInfoLoaded = false;
        }
    }

    /**
     * 设置提示标记
     */
    @TargetApi(16)
    public void setBadge(TextView v, boolean isAnim, int newsSize){
        // isAnim true shows the badge with its number, capped so that 150 reads "99+" and 99 reads
        // "99"; false hides it.
        if (isAnim) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
                v.setText(newsSize > 99 ? "99+" : (newsSize + ""));
            }
        } else if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 更新评论数字
     *
     * @param isIncreased
     */
    public void changeCommentCount(BlogEntity blog, boolean isIncreased) {
        if (null != blog) {
            // The count has no lower bound, so decreasing "0" gives "-1". Increasing "5" gives
            // "6".
            int count = StringUtils.parseIntegerOrMinusOne(blog.getComments());
            count = isIncreased ? count + 1 : count - 1;
            blog.setComments(String.valueOf(count));
        }
    }

    public void addComment(int position, int type, UserInfo reply_user, UserInfo to_user, String commentId, String dateline) {
        // The text is read from the input before clearInput empties it at the end.
        String content = "";
        if (commentHelper != null) {
            content = commentHelper.getInputText();
        }
        CommentsInfo commentsInfo = null;
        // Type 0 is a plain comment. Type 1 is a reply and needs a non-null to_user. Only these
        // two types build an entry.
        if (0 == type) {
            commentsInfo = new CommentsInfo();
            commentsInfo.setContent(content);
            commentsInfo.setUserid(reply_user.getUserid());
            commentsInfo.setNickname(reply_user.getNickname());
            commentsInfo.setDateline(dateline);
            commentsInfo.setId(commentId);
        } else if (1 == type) {
            commentsInfo = new CommentsInfo();
            commentsInfo.setContent(content);
            commentsInfo.setUserid(reply_user.getUserid());
            commentsInfo.setReplyto_userid(to_user.getUserid());
            commentsInfo.setNickname(reply_user.getNickname());
            commentsInfo.setReplyto_nickname(to_user.getNickname());
            commentsInfo.setDateline(dateline);
            commentsInfo.setId(commentId);
        }
        // The comment goes to the head of that post's list when one exists. The post's comment
        // count is not changed here, unlike insertComment.
        if (blogList.get(position) != null && blogList.get(position).getComment_list() != null) {
            blogList.get(position).getComment_list().add(0, commentsInfo);
        }
        refreshBlogView();
        if (commentHelper != null) {
            commentHelper.clearInput();
        }
    }

    public void removeComment(String blog_id, String comment_id) {
        // Only the first post with a matching id is updated, and entries without an id are
        // skipped.
        for (int i = 0; i < blogList.size(); i++) {
            BlogEntity blogEntity = blogList.get(i);
            if (blogEntity == null || blogEntity.getId() == null) {
                continue;
            }
            if (blogEntity.getId().equals(blog_id)) {
                List<CommentsInfo> commentList = blogEntity.getComment_list();
                if (commentList != null && commentList.size() > 0) {
                    for (int j = 0; j < commentList.size(); j++) {
                        // Only the first comment with a matching id is removed.
                        if(comment_id.equals(commentList.get(j).id)){
                            blogList.get(i).getComment_list().remove(j);
                            break;
                        }
                    }
                }
                // The count is decreased once the post is found, even if no comment matched.
                changeCommentCount(blogEntity, false);
                refreshBlogView();
                break;
            }

        }
    }

    public void insertComment(CommentsInfo commentsInfo) {
        // Only the first post whose id matches the comment's blog_id gets it.
        for (int i = 0; i < blogList.size(); i++) {
            BlogEntity blogEntity = blogList.get(i);
            if (blogEntity == null || blogEntity.getId() == null) {
                continue;
            }
            if (blogEntity.getId().equals(commentsInfo.getBlog_id())) {
                // The comment goes at the head and the count goes up. That post's comment list
                // must be non-null here.
                blogList.get(i).getComment_list().add(0, commentsInfo);
                changeCommentCount(blogEntity, true);
                refreshBlogView();
                break;
            }

        }
    }

    /**
     * Adapter events arrive in onEventDetail keyed by type. obj is usually the post, obj2 a
     * position or index (an int[] for comments), and obj3 a view or a UserInfo[].
     */
    EventCallback blogItemListener = new EventCallback(){
        @Override
        public void onEvent(int type,Object obj){

        }

        @Override
        public void onEventDetail(int type,Object obj,Object obj2,Object obj3){
            // Type 100: tapping the author either opens their profile as a new task or, under the
            // fromIndex rule, closes this screen.
            if(type==100){//点击用户
                BlogEntity blog = (BlogEntity) obj;
                if (blog != null && StringUtils.isNotNullString(blog.getUserid())) {
                    if (fromIndex == 1 && userId != null && !userId.equals(myUserId)) {
                        finish();
                    } else {
                        Intent intent = new Intent(MyBlogActivity.this, UserInfoDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userId", blog.getUserid());
                        MyBlogActivity.this.startActivity(intent);
                    }
                }
            } else if (type == 101) {//点击赞
                // The position and post are kept so the gift broadcast can later refetch this
                // post.
                playingPosition = (int) obj2;
                currentBlog = (BlogEntity) obj;
                if (currentBlog != null) {
                    ImageView likeicon=(ImageView)obj3;
                    requestPraise(currentBlog, playingPosition,likeicon);
                }
            } else if (type == 102) {//点击分享
                BlogEntity blog = (BlogEntity) obj;
                // Sharing needs the post's share entity, which is tagged with the post id before
                // BlogShareView opens.
                if (blog != null && blog.getShare() != null) {
                    ShareEntity share = blog.getShare();
                    if (share != null) {
                        share.setBlog_id(blog.getId());
                    }
                    // The static helper on BlogShareView is configured before that screen starts:
                    // video posts pass the video URL, all others pass their pictures.
                    BlogShareView.shareHandler2 = new ShareHelper();
                    BlogShareView.shareHandler2.setShareUrl(blog.getUserid());
                    BlogShareView.shareHandler2.setShareType(MyBlogActivity.class.getName());
                    if (!TextUtils.isEmpty(blog.getVideo_url())) {
                        BlogShareView.shareHandler2.setVideoUrl(blog.getVideo_url());
                    } else {
                        BlogShareView.shareHandler2.setImageEntities(blog.getPictures());
                    }
                    Intent detailIntent = new Intent(MyBlogActivity.this, BlogShareView.class);
                    detailIntent.putExtra("fromView", "blog");
                    detailIntent.putExtra("blogEntity", share);
                    MyBlogActivity.this.startActivity(detailIntent);
                }
            } else if (type == 99 || type == 103) {//点击了整个动态
                BlogEntity blogEntity = (BlogEntity) obj;
                // Details open only for posts with upload state 0; taps on other posts do nothing.
                if (blogEntity != null && blogEntity.getIsUploadSuccess() == 0) {
                    int position = (int) obj2;
                    Intent intent = new Intent(MyBlogActivity.this, Dynamic_Details_Activity.class);
                    intent.putExtra("entity", blogEntity);
                    intent.putExtra("position", position);
                    intent.putExtra("indexOfShow", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("entity", blogEntity);
                    MyBlogActivity.this.startActivity(intent);
                }
            } else if (type == 104) {//删除动态
                // The post is kept in selectedBlog because both delete paths remove that object
                // later.
                selectedBlog = (BlogEntity) obj;
                if (selectedBlog != null) {
                    confirmDeleteBlog(selectedBlog);
                } else {
                    ToastUtil.show("删除失败");
                }
            } else if (type == 105) {//重新发送
                BlogEntity blogEntity = (BlogEntity) obj;
                AppLogs.log(5, "Milo", "blogEntity::" + blogEntity.toString());
                int position = (int) obj2;
                // Resend broadcasts event_tag 10 with the local id, then marks the entry at obj2's
                // position as state 1 and redraws it.
                Intent intent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                intent.putExtra("event_tag", 10);
                intent.putExtra("blogTaskId", blogEntity.getLocalid());
                ApplicationBase.instance.sendBroadcast(intent);
                blogList.get(position).setIsUploadSuccess(1);
                refreshBlogView();
            } else if (type == 106) {//点击语音音频
                BlogEntity blogEntity = (BlogEntity) obj;
                if (blogEntity != null) {
                    int selectedIndex = (int) obj2;
                    // playingSoundIndex is set before playBlogMedia, so message 2023 can compare
                    // it with lastIndex.
                    if (selectedIndex != blogAdapter.playingSoundIndex) {
                        blogAdapter.playingSoundIndex = selectedIndex;
                    }
                    playBlogMedia(blogEntity, uiHandler,selectedIndex);
                }
            } else if (type == 107) {//发送评论
                if(blogAdapter!=null) {
                    BlogEntity blog = (BlogEntity) obj;
                    // obj2 holds {firstVisiblePosition, offset} and obj3 holds {commenting user,
                    // reply target}.
                    int gd[] = (int[]) obj2;
                    int firstVisiblePosition = gd[0];
                    int offset = gd[1];
                    UserInfo[] info = (UserInfo[]) obj3;
                    UserInfo userInfo = info[0];
                    UserInfo replayToUser = info[1];
                    String inputText = null;
                    if (commentHelper != null) {
                        inputText = commentHelper.getInputText();
                    }
                    // Nothing is sent when the input is empty.
                    if (StringUtils.isNotNullString(inputText)) {
                        RequestParams params = new RequestParams(CommonUtils.appendDomain(new StringBuilder("https://blognew."), "/comment_publish.php"));
                        HttpNet.applyRequestHeaders(params);
                        params.addBodyParameter("blog_id", blog.getId());//动态ID
                        params.addBodyParameter("content", inputText);//评论的内容
                        // replyto_userid is sent only when offset is 1 and a reply target exists;
                        // otherwise it is empty.
                        params.addBodyParameter("replyto_userid", offset == 1 && null != replayToUser ? replayToUser.getUserid() : "");//被评论人用户ID
                        // The call is kept for cancellation in onDestroy, and BlogCommentCallback
                        // receives the reply along with the positions and users.
                        commentCall = x.http().post(params, new BlogCommentCallback(MyBlogActivity.this, blog, firstVisiblePosition, offset, userInfo, replayToUser));
                    }
                }
            } else if (type == 108) {//点击图片
                BlogEntity blog = (BlogEntity) obj;
                if (null != blog) {
                    int picPosition = (int) obj2;
                    List<BlogImageEntity> pictures = blog.getPictures();
                    if (null != pictures) {
                        // Pictures without a large URL are left out of the viewer list. Each entry
                        // carries the post's praise count and id.
                        int picCount = pictures.size();
                        if (picCount > 0) {
                            //将图片转为大图
                            UserPhotos photos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> albumInfoArrayList = new ArrayList<>();
                            for (int i = 0; i < picCount; i++) {
                                String largePath = pictures.get(i).getLarge();
                                String thumbPath = pictures.get(i).getThumb();
                                if (StringUtils.isNotNullString(largePath)) {
                                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                                    albumInfo.m_imageNetWorkUrl = largePath;
                                    albumInfo.m_icoNetWorkUrl = thumbPath;
                                    albumInfo.m_praiseCount = StringUtils.parseLongOrDefault(blog.getPraises());
                                    albumInfo.blog_id = blog.getId();
                                    albumInfoArrayList.add(albumInfo);
                                }

                            }
                            photos.setAlbumInfos(albumInfoArrayList);
                            // picPosition is passed through unchanged with the collected album
                            // list.
                            AppPrefs.openBigImages(photos, picPosition, 1, 0, blog);
                        }
                    }
                }
            } else if (type == 109) {//播放视频
                BlogEntity blogEntity = (BlogEntity) obj;
                if (blogEntity != null) {
                    // When the adapter's inline video is playing, its position is carried over so
                    // the full player can continue from there.
                    if (blogAdapter != null && blogAdapter.videoView != null && blogAdapter.videoView.isPlaying()) {
                        blogEntity.setCur_playing_time(blogAdapter.videoView.getCurrentPosition());
                    }
                    ArrayList<BlogEntity> list = new ArrayList<>();
                    list.add(blogEntity);
                    // The full player receives a single-item list starting at index 0.
                    AppPrefs.openVideoList(MyBlogActivity.this, list, 0);
                }
            }
        }
    };

    /**
     * 广播接收
     */
    private class EventReceiver extends BroadcastReceiver{
        /**
         * All registered actions arrive here on the main thread. event_tag defaults to -1 when
         * absent.
         */
        @Override
        public void onReceive(Context context, Intent intent){
            int event_tag = intent.getIntExtra("event_tag", -1);
            // For detail changes, tag 2 inserts a comment and tag 3 removes one.
            if (IntentActions.dynamicDetailsAction.equals(intent.getAction())) {//动态详情发生改变
                if (event_tag == 1) {
                    StringUtils.isNotNullString(intent.getStringExtra("dynamic_nums"));
                } else if (event_tag == 2) {//插入评论
                    CommentsInfo commentsInfo = (CommentsInfo) intent.getSerializableExtra("blog_info");
                    if (commentsInfo != null) {
                        insertComment(commentsInfo);
                    }
                } else if (event_tag == 3) {//删除评论
                    CommentsInfo commentsInfo = (CommentsInfo) intent.getSerializableExtra("blog_info");
                    if (commentsInfo != null) {
                        removeComment(commentsInfo.getBlog_id(), commentsInfo.getId());
                    }
                }

            } else if (intent.getAction().equals(IntentActions.sendBlogGiftAction)) {//发送礼物
                // After a gift, the last praised post is refetched by its server id into its
                // stored position.
                if (playingPosition != -1 && currentBlog != null) {
                    fetchBlogDetail(currentBlog.getId(), playingPosition);
                }
            } else if (intent.getAction().equals(IntentActions.sendBlogAction)) {//新发布的动态
                // A newly published post is shown at once as a placeholder built from its upload
                // tasks.
                String localId = intent.getStringExtra("blogid");
                AppLogs.log("=====新发布taskId=====" + localId);
                if (StringUtils.isNotNullString(localId)) {
                    List<TaskEntity> taskList = localTaskDao.getTaskList(localId);
                    if (taskList != null && taskList.size() > 0) {
                        BlogEntity blogEntity = new BlogEntity();
                        // Unlike loadUnsentBlogs, every task becomes a picture here, whatever its
                        // file type, with the isFirstBlog task placed first.
                        for (int i = 0; i < taskList.size(); i++) {
                            TaskEntity taskEntity = taskList.get(i);
                            if (taskEntity.getIsFirstBlog() == 1) {
                                BlogImageEntity imageEntity = new BlogImageEntity("", taskEntity.getLocalPath(), taskEntity.getLocalPath());
                                blogEntity.getPictures().add(0, imageEntity);
                            } else {
                                BlogImageEntity imageEntity = new BlogImageEntity("", taskEntity.getLocalPath(), taskEntity.getLocalPath());
                                blogEntity.getPictures().add(imageEntity);
                            }
                        }
                        // The placeholder takes the local id as its id, state 1, the logged-in
                        // user's profile fields, and "0" for gifts, comments and hot.
                        blogEntity.setId(localId);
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
                            blogList.add(0, blogEntity);
                        }
                    }
                    // The list is redrawn even when no tasks were found.
                    refreshBlogView();
                }
            } else if (intent.getAction().equals(IntentActions.sendBlogFailAction)) {
                // On failure, the first entry whose local id matches is set to state 2 in memory
                // and in the database.
                String localId = intent.getStringExtra("blogid");

                AppLogs.log("===我动态列表==失败taskId=====" + localId);
                if (StringUtils.isNotNullString(localId)) {
                    if (blogList != null) {
                        for (int i = 0; i < blogList.size(); i++) {
                            BlogEntity item = blogList.get(i);
                            AppLogs.log("===我动态列表==失败" + " " + "entity.getLocalid()=====" + item.getLocalid());
                            if (StringUtils.isNotNullString(item.getLocalid()) && item.getLocalid().equals(localId)) {
                                AppLogs.log(5, "Milo", "我动态列表==失败");
                                item.setIsUploadSuccess(2);
                                if (localBlogDao != null) {
                                    localBlogDao.updateTaskState(item.getLocalid(), item.getIsUploadSuccess());

                                }
                                blogList.set(i, item);
                                refreshBlogView();
                                break;
                            }
                        }
                    }

                }
            } else if (intent.getAction().equals(IntentActions.sendVideoBlogSuccessAction)) {
                // The "dynamicType" extra carries the local id. The post leaves the adapter and
                // unsentBlogList, then the list reloads from page 0.
                blogAdapter.removeBlogByLocalId(intent.getStringExtra("dynamicType"));
                int j = -1;
                for (int i = 0; i < unsentBlogList.size(); i++) {
                    BlogEntity item = unsentBlogList.get(i);
                    if (item.getLocalid().equals(intent.getStringExtra("dynamicType"))) {
                        j = i;
                        break;
                    }
                }
                if (j >= 0) {
                    unsentBlogList.remove(j);
                }
                refreshBlogView();
                pageOffset = 0;
                requestBlogList();
            } else if (intent.getAction().equals(IntentActions.sendBlogSuccessAction)) {
                // On success, the first entry with the "taskId" local id is replaced by the
                // server's entity and dropped from unsentBlogList.
                String localId = intent.getStringExtra("taskId");
                AppLogs.log("====成功动态本地id====" + localId);
                if (StringUtils.isNotNullString(localId)) {
                    BlogEntity b = (BlogEntity) intent.getSerializableExtra("blogEntity");
                    AppLogs.log(5, "Milo", "onReceive-blogEntity:" + b.toString());
                    for (int i = 0; i < blogList.size(); i++) {
                        if (blogList.get(i).getLocalid().equals(localId)) {
                            blogList.set(i, b);
                            break;
                        }
                    }
                    for (int i = 0; i < unsentBlogList.size(); i++) {
                        BlogEntity item = unsentBlogList.get(i);
                        if (item.getLocalid().equals(localId)) {
                            unsentBlogList.remove(unsentBlogList.get(i));
                            break;
                        }
                    }
                    // The database's latest post is then marked uploaded and announced.
                    markLatestBlogUploaded();
                    refreshBlogView();
                    // The share digits and content are stored for later dynamicShareShowAction
                    // broadcasts, and share_blogid is set to the new id or "".
                    shareType = b.getSharetotal();
                    shareEntity = b.getShare();
                    AppPrefs.putString("share_blogid", StringUtils.isNullString(b.getId()) ? "" : b.getId());
                }
            } else if (intent.getAction().equals(IntentActions.dynamicShareShowAction)) {//点击分享
                // Each share broadcast handles one platform digit from shareType.
                shareToPlatform();
            } else if (intent.getAction().equals(IntentActions.updateBlogInfoAction)) {//更新动态内容
                refreshBlogView();
            } else if (intent.getAction().equals(IntentActions.regetBlogBroadcastAction)) {//刷新动态列表
                // Reloads from the top: pageOffset 0 makes the reply rebuild the list.
                pageOffset = 0;
                requestBlogList();
            } else if (IntentActions.dynamicNewOperateAction.equals(intent.getAction())) {//动态消息
                // Tag 103 raises the share count of the first post whose id matches. An empty list
                // ends onReceive early.
                if (event_tag == 103) {//更新分享数量
                    String blogid = intent.getStringExtra("share_blog_id");
                    AppLogs.log("==blogid===" + blogid);
                    if (StringUtils.isNotNullString(blogid)) {
                        if (blogList == null) {
                            return;
                        }
                        int size = blogList.size();
                        if (size <= 0) {
                            return;
                        }
                        for (int i = 0; i < size; i++) {
                            BlogEntity entity = blogList.get(i);
                            if (entity != null && entity.getId() != null) {
                                if (entity.getId().equals(blogid)) {
                                    AppLogs.log("==getShares===" + entity.getShares());
                                    entity.setShares(StringUtils.incrementNumberString(entity.getShares()));
                                    refreshBlogView();
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    int index = intent.getIntExtra("index", 0);
                    // Indexes 2, 3 and 4 raise both the new count and the total of praise, comment
                    // or at-me respectively and redraw that group; other indexes change no
                    // counter.
                    if (index == 2) {
                        praiseNew=StringUtils.incrementNumberString(praiseNew);
                        praiseCount=StringUtils.incrementNumberString(praiseCount);
                        uiHandler.sendEmptyMessage(2);
                    }else if(index==3){
                        commentNew=StringUtils.incrementNumberString(commentNew);
                        commentCount=StringUtils.incrementNumberString(commentCount);
                        uiHandler.sendEmptyMessage(3);
                    }else if(index==4){
                        atMeNew= StringUtils.incrementNumberString(atMeNew);
                        atMeCount=StringUtils.incrementNumberString(atMeCount);
                        uiHandler.sendEmptyMessage(4);
                    }
                    // The "more" new flag is cleared for every non-103 dynamic message.
                    NewFlagPrefs moreSetMess = new NewFlagPrefs();
                    moreSetMess.setMoreSetMess(false);
                }
            } else if (IntentActions.userInfoDetailBlogListRefreshAction.equals(intent.getAction())) {
                pageOffset = 0;
                requestBlogList();
            } else if (IntentActions.dynamicRefresh.equals(intent.getAction())) {
                // Setting fromActivity stops later uploads. The list is then rebuilt from unsent
                // posts and the cache without a network request.
                fromActivity = Dynamic_PublicActivity.class.getName();
                blogList.clear();
                loadUnsentBlogs();
                loadLocalBlogs();
            } else if (IntentActions.dynamicNotifyDataSetChanged.equals(intent.getAction())) {
                // The adapter refresh is delayed by 1000 ms on a Handler created here on the main
                // thread.
                new Handler().postDelayed(new Runnable() {//延迟刷新列表
                    @Override
                    public void run() {
                        if (blogAdapter != null) {
                            blogAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
            }

        }
    }

    private void fetchBlogDetail(String blog_id, final int position) {
        // The detail request is a GET carrying blog_id, with a cache max age of 0.
        RequestParams params = new RequestParams(CommonUtils.appendDomain(new StringBuilder("https://blognew."), "/blog_detail.php"));
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", blog_id);//动态ID
        params.setCacheMaxAge(0);
        // Kept so onDestroy can cancel it. A newer call replaces the reference without cancelling
        // the old one.
        detailCall = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpNet.getHttpErrorCode(ex);
            }

            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jsonObject = AppPrefs.parseJsonObject(result, false);
                    // Only errno 0 is applied. The full response text then goes to loadBlogDetail,
                    // which parses it as one BlogEntity.
                    if (jsonObject != null && jsonObject.optInt("errno") == 0) {
                        loadBlogDetail(result, position);
                    }
                }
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
