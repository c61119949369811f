/*
 * Screen that shows one blog post: a list header with the author, text, pictures or video, voice
 * clip and counters, a list below it with comment, praise and guard tabs, and a comment input bar.
 * onCreate reads the intent, builds the header, shows cached comments, then requests the post
 * detail and the first comment page. Server replies are parsed into LinkedLists that are handed to
 * one shared CommentsAdapter, and the active tab is tracked in tabIndex. handler3 carries
 * sound-state, toast and list-refresh steps onto the UI thread, and a broadcast receiver keeps
 * counters in step with other screens. onDestroy unregisters the receiver and cancels pending
 * requests.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.http.NetworkUtil;
import com.obdario.blogposter.contract.BlogPresenter;
import com.obdario.blogposter.contract.BlogPresenterImpl;
import com.obdario.blogposter.contract.BlogView;
import com.obdario.async.DeleteBlogTask;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.GsonHelper;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.span.EmojiSpanHelper;
import com.obdario.common.view.AccostAnimView;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AudioModeHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.dynamic.adapter.CommentsAdapter;
import com.obdario.dynamic.adapter.PinnedHeaderListView;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.share2.ShareHelper;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.data.user.UserGuardDao;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.audio.SoundManager;
import lib.base.common.tools.CommonTools;
import lib.common.core.util.CommonHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态详情
 */
@Route(path = "/app/Dynamic_Details_Activity")
@BindEventMsg
public class Dynamic_Details_Activity extends BaseActivity implements
        View.OnClickListener, AsyncTaskCallback, DataCallback, KeyboardChangeListener.OnKeyboardChangeListener,
        ExpressPanelFragment.OnExpressSelectedListener, BlogView, EmojiFragment.EmojiListener {

    /**
     * Assigned only in setPresenter; several methods cast it to BlogPresenterImpl to reach
     * getAccost, loadAccostInfo, loadShareUrl and sendAccostGift, so any other implementation
     * would fail at those casts.
     */
    private BlogPresenter presenter;
    private ImageView verifyIcon, realNameIcon, nobleIcon, vipIcon;
    /**
     * refreshBlogView clears and hides these three together with vipIcon on every bind, so they
     * only show if something sets them after that.
     */
    public ImageView goldIcon, purpleIcon, redIcon;
    private ImageView avatarImage;
    private TextView nameText, ageText;
    TextView deleteText;
    private RelativeLayout genderLayout;
    private MultiImageView multiImageView;
    TextView descriptionText;
    private TextView tab1Text, tab2Text, publicTimeText, soundTimeText;
    private RelativeLayout soundLayout;
    private ImageView soundIcon, soundAnimIcon;
    private ImageView videoIcon;
    private RelativeLayout sendGiftLayout = null;
    private ImageView loveIcon = null;
    private RelativeLayout shareLayout = null;
    private RelativeLayout commentLayout = null;
    private TextView commentCountText = null;
    private TextView giftCountText = null;
    private TextView shareCountText = null;
    int tabIndex = 0;//当前tab 0：评论 1：点赞 2：守护

    /**
     * commentList backs tab 0, praiseList tab 1 and guardList tab 2. The adapter is built on
     * commentsBuffer and then pointed at whichever list the active tab needs through setComments.
     * commentsBuffer is also cleared when the first praise page arrives.
     */
    private LinkedList<CommentsInfo> commentList;
    private LinkedList<CommentsInfo> praiseList;
    private LinkedList<CommentsInfo> commentsBuffer;
    private LinkedList<CommentsInfo> guardList;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy; onDestroy checks it for
     * null first.
     */
    private DetailsReceiver receiver;

    /**
     * Set from the "type" extra only when the intent carries an entity; parseBlogDetail compares
     * it with "hot" to pick which shared list to look at.
     */
    private String listType = "";
    /**
     * From the "list_playing" extra; in onCreate it only switches the sound icon to its playing
     * animation, provided the post has a sound URL.
     */
    private boolean playOnOpen = false;
    /**
     * Stays -1 when the post arrives by id, which makes broadcastCounts send nothing; with an
     * entity in the intent it takes the "position" extra (default 0).
     */
    private int position = -1;

    PullToRefreshListView commentListView;
    private TextView commentEmptyText;
    PullToRefreshListView praiseListView;
    private TextView praiseEmptyText;

    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;

    /**
     * soundUrl is the remote clip; localSoundPath comes from AppPrefs.getBlogAudioPath(blogId),
     * and an empty value makes playback download the clip first instead of playing it.
     */
    private String soundUrl;//声音地址
    String localSoundPath;
    /**
     * Clip length in seconds, parsed from the entity's soundtime string; refreshBlogView turns it
     * into the minute/second label.
     */
    private long soundDuration;

    /**
     * commentCancelable holds the latest comment or praise page request. followCall is overwritten
     * by loadWatchList, followUser and loadBlogDetail, so it holds whichever of these started
     * last, and only that one is cancelled in onDestroy.
     */
    private Cancelable commentCancelable = null;
    private Cancelable followCall = null;
    private CommonTitleView titleView;
    /**
     * Created in onCreate and styled only when the post belongs to someone else; its visibility
     * follows followed in bindBlogData, followUser and onMessageEvent.
     */
    private TextView followButton;
    PinnedHeaderListView listView = null;
    private CommentsAdapter adapter = null;
    /**
     * The blog item layout used as the first list header. setHeaderLoading removes and re-adds it
     * so the loading header can sit above it.
     */
    private View headerView = null;  // listView 的headerView
    private LinearLayout footerLayout;
    private LinearLayout headerLayout;
    private TextView refreshText;

    private ImageView refreshIcon = null;
    /**
     * footerLoading and headerLoading record whether the loading footer or header is currently
     * attached to listView, so each is added or removed at most once per cycle.
     */
    private boolean footerLoading = false;// 底部提示加载中
    private boolean headerLoading = false; // 刷新
    /**
     * true when isfollowed is "1" or "2", false when it is "0" or "3"; any other value keeps the
     * previous state. Drives the follow/unfollow menu label and the followButton visibility.
     */
    private Boolean followed = false;  //关注
    /**
     * Flipped by toggleSoundPlay and set back to false by the player callback, message 3 without a
     * local file, and the ACTION_SOUND_PLAY broadcast with event_tag 2.
     */
    private boolean soundPlaying = false;

    /**
     * Created in readIntentExtras with recordListener attached; releaseSoundPlayer stops it and
     * turns the speaker off.
     */
    private SoundManager soundPlayer = null;

    /**
     * loadFinished, guardEmpty and praiseEmpty are set when a network page for comments, guards or
     * praises comes back with no rows. praiseEmpty also stops the praise tab from refetching when
     * it is selected again.
     */
    boolean loadFinished;
    boolean guardEmpty;
    boolean allLoaded;
    boolean praiseEmpty;
    private DisplayImageOptions roundImageOptions = null;// 头像的ImageLoader

    /**
     * Shown while there is no blogEntity yet and again with an error text when the detail or guard
     * request fails, through showLoadState.
     */
    private RefreshLoadProcessBar loadProcessBar;  // 加载提示进度条
    /**
     * Container for the fragment chosen in showToolFragment; currentFragment is the one attached
     * there, detached before the next one is shown.
     */
    FrameLayout toolPanel;  //表情面板容器

    Fragment currentFragment;
    private KeyboardChangeListener keyboardListener;

    //bottom bar
    CheckBox expressCheckBox;
    /**
     * textSend is the send button under the input; inputLayout is the whole input bar, hidden when
     * a load fails and shown again once loading succeeds or a reply starts.
     */
    TextView textSend;
    private LinearLayout inputLayout = null;

    /**
     * ownerUserId is the post author from bindBlogData and is passed to the adapter and to
     * followUser. userId starts from the entity or the "userid" extra and is reset to the author
     * in bindBlogData.
     */
    String ownerUserId;
    private String userId;
    /**
     * Counts are kept as the server's strings; parse methods compare them as strings to decide
     * whether to broadcast a change.
     */
    private String commentCount;
    private String shareCount;
    private String praiseCount;

    BlogEntity blogEntity;

    String blogId; //动态ID
    /**
     * Zero-based page counters for each tab. Requests send offset = page * 20 with limit 20, so
     * page 2 asks for rows 40 to 59. A page is advanced only after a network page with rows was
     * parsed.
     */
    private int commentPage;
    private int guardPage;
    private int praisePage;
    /**
     * From the "boolean" extra, default true; when false onCreate skips the blog detail request
     * and relies on the entity passed in.
     */
    private boolean autoLoad = true;

    /**
     * Snapshot of the signed-in user taken in readIntentExtras; addLocalComment uses it to draw
     * the user's own new comment without reloading.
     */
    private String currentAvatar;
    private String currentNickname;
    private String currentUserId;
    private String currentAvatarVerify;

    private ImageView visitorImage;

    private LoadingDialog loadingDialog;

    /**
     * Read in onCreate; its register_day and blog_list values decide whether the new-member badge
     * shows in the header.
     */
    private NewPeopleConfBean newPeopleConf;

    /**
     * 是否正在加载
     */
    boolean refreshing = false;
    boolean needRefresh;
    /**
     * Month-day hour:minute pattern used for the pull-to-refresh "last updated" label in
     * onLoadFinished.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Reply target set from a comment event or the comment menu; sendComment strips "@" +
     * replyNickname from the text and sends replyUserId, and addLocalComment clears both
     * afterwards.
     */
    String replyUserId;
    String replyNickname;

    /**
     * Empty photo holder created in readIntentExtras and handed to the big-image viewer when a
     * comment row reports image event type 3.
     */
    private UserPhotos userPhotos = null;

    EditText inputEditText = null;
    private ImageView accostIcon;
    private AccostAnimView accostAnimView;
    private AccostAnimView accostAnimView2;
    /**
     * From AppPrefs key "accost_show_type", default "1". "1" uses accostAnimView and "2" uses
     * accostAnimView2; any other value leaves both views as inflated and attaches no click
     * listener.
     */
    private String accostShowType;

    /**
     * List positions restored after a page reload when isScroll is non-zero; parse methods select
     * position + 1, one row past the stored value.
     */
    int praiseSelectPos;
    int commentSelectPos;
    int guardSelectPos;
    int replyPosition = 0;
    /**
     * commentInput holds the text actually sent, with the reply prefix removed; addLocalComment
     * reads it and then clears it. sendingComment blocks a second send while one is in progress.
     */
    String commentInput = "";
    private String commentInputDraft = "";
    boolean keyboardWasShown;
    boolean sendingComment = false;
    int scrollState;
    boolean userScrolled;

    /**
     * Local store used in doAfterAscTask to save the UserInfo returned by the async task.
     */
    private UserInfoFacade userInfoFacade = new UserInfoFacade();

    /**
     * Click handling for both accost views; with no author id nothing happens.
     */
    AccostAnimView.OnAccostClickListener accostListener = new AccostAnimView.OnAccostClickListener() {
        @Override
        public void onAccostClick(AccostAnimView v, AccostInfo accostInfo) {
            EventTracker.onEvent("DTXQ_ds");
            if (!TextUtils.isEmpty(userId)) {
                // An already accosted view in show type "1" opens a chat with the author instead
                // of sending again.
                if (v.isAccosted() && "1".equals(v.getAccost_show_type())) {
                    Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", userId);
                    v.getContext().startActivity(intent);
                } else {
                    // Marks the view in use as accosted before the request, so the UI changes even
                    // while the tips dialog is still open.
                    if ("1".equals(accostShowType)) {
                        accostAnimView.setAccosted(true);
                    } else if ("2".equals(accostShowType)) {
                        accostAnimView2.setAccosted(true);
                    }

                    // The author's gender string picks the tips dialog background in
                    // showAccostTips ("1" gives one image, anything else the other).
                    String type = blogEntity.getGender();
                    showAccostTips(accostInfo, userId, blogId, type);
                }
            }
        }
    };
    /**
     * Of the four callbacks only TrackEventActivated acts; recording and timer events are ignored
     * on this screen.
     */
    SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {

        @Override
        public void RecordTimerChange(SoundManager.RecordThread thread, long timerMili, float leftTime) {

        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread thread, boolean startWithFreeSpace) {

        }

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread thread, long timerMili,
                float finishLevel) {

        }

        @Override
        public void TrackEventActivated(SoundManager.PlayerThread thread, int state) {
            // States -1 and 2 are treated as playback ended: the icon goes back to static and
            // soundPlaying is cleared. State 1 starts the animation. The update goes through
            // handler3 because the callback can come from the player's thread.
            if (state == -1 || state == 2) {
                Message message = new Message();
                message.what = 2;
                message.obj = false;
                handler3.sendMessage(message);
                soundPlaying = false;
            } else if (state == 1) {
                Message message = new Message();
                message.what = 2;
                message.obj = true;
                handler3.sendMessage(message);
            }
        }
    };

    /**
     * 声音播放、列表刷新及提示
     */
    Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 downloads the clip, 1 refreshes the visible list after a page of
            // rows, 2 swaps the sound icon between static and animated, 3 starts or stops
            // playback, 4 shows a toast.
            switch (msg.what) {
                case 1:
                    // Only a positive row count triggers the refresh; tab 1 re-shows the praise
                    // area, while tabs 0 and 2 re-show the comment area.
                    if (msg.obj != null && msg.obj instanceof Integer) {
                        int nums = (Integer) msg.obj;
                        if (nums > 0) {
                            if (tabIndex == 1) {
                                showPraiseList(0);
                            } else {
                                showCommentList(0);
                            }
                        }
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        if (soundIcon != null) {
                            // true starts a looping frame animation on soundAnimIcon and hides the
                            // static icon; false clears the animation and swaps back.
                            if ((Boolean) msg.obj) {

                                Resources resources = ApplicationBase.appContext.getResources();
                                AnimationDrawable animationDrawable = (AnimationDrawable) resources.getDrawable(R.drawable.list_dynamic_sound_play2);
                                animationDrawable.setOneShot(false);
                                soundAnimIcon.setBackgroundDrawable(animationDrawable);
                                animationDrawable.start();
                                soundAnimIcon.setVisibility(View.VISIBLE);
                                soundIcon.setVisibility(View.GONE);
                            } else {
                                soundAnimIcon.setBackgroundDrawable(null);
                                soundAnimIcon.setVisibility(View.GONE);
                                soundIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        // true plays the downloaded file if there is one, otherwise resets
                        // soundPlaying and starts a download into the family audio folder named
                        // after the URL's file name.
                        if ((Boolean) msg.obj) {
                            if (!StringUtils.isNullString(localSoundPath)) {
                                soundPlaying = true;
                                playSound(localSoundPath);
                            } else {
                                soundPlaying = false;
                                if (StringUtils.isNullString(localSoundPath) && !StringUtils.isNullString(soundUrl)) {
                                    RequestParams params = new RequestParams(soundUrl);
                                    HttpNet.applyRequestHeaders(params);
                                    String soundName = MediaManager.getFileName(soundUrl);
                                    params.setSaveFilePath(StorageUtils2.familyAudioDir + "/" + soundName);
                                    x.http().get(params, new DetailsImageCallback(Dynamic_Details_Activity.this));
                                }
                            }
                        } else {
                            // Stopping also broadcasts ACTION_SOUND_PLAY with event_tag 1 so other
                            // screens learn playback on this screen ended, then stops the local
                            // player.
                            Intent intent = new Intent(IntentActions.ACTION_SOUND_PLAY);
                            intent.putExtra("event_tag", 1);
                            ApplicationBase.appContext.sendBroadcast(intent);
                            releaseSoundPlayer();
                        }
                    }
                    break;
                case 4:
                    // An empty server message falls back to the generic network-response string.
                    String msgContent = (String) msg.obj;
                    if (StringUtils.isEmpty(msgContent)) {
                        ToastUtil.showToast(ResourceUtils.getResString(R.string.http_network_response));
                    } else {
                        ToastUtil.showToast(msgContent);
                    }
                    break;
                case 0:
                    // Starts a download only when there is no local file and a remote URL exists;
                    // with both missing nothing happens.
                    if (StringUtils.isNullString(localSoundPath) && !StringUtils.isNullString(soundUrl)) {

                        RequestParams params = new RequestParams(soundUrl);
                        HttpNet.applyRequestHeaders(params);
                        String soundName = MediaManager.getFileName(soundUrl);
                        params.setSaveFilePath(StorageUtils2.familyAudioDir + "/" + soundName);
                        x.http().get(params, new DetailsImageCallback(Dynamic_Details_Activity.this));
                    }
                    break;
            }
        }
    };

    @Override
    public void doAfterAscTask(BaseBean result) {
        // A DeleteBlogBean with errno 0 means the post was removed: the deletion is broadcast so
        // lists can drop it and the screen closes. A non-zero errno leaves the screen open with no
        // message.
        if (result instanceof DeleteBlogBean){
            if (result.getErrno() == 0){
                //删除成功后发送广播
                ApplicationBase.appContext.sendBroadcast(new Intent(IntentActions.ACTION_BLOG_DELETED));
                finish();
            }
            return;
        }

        if (result instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) result;
            // The returned user is stored before the null check on the next line, so
            // insertUserInfo receives it as returned.
            userInfoFacade.insertUserInfo(userInfo);

            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {

                if (accostIcon != null) {
                    // Plays the accosted frame animation and, when it ends, fixes the icon on its
                    // final accosted frame.
                    ImageAnimUtils.loadFrames(R.drawable.list_accosted, accostIcon, null, new Runnable() {
                        @Override
                        public void run() {
                            if (accostIcon != null) {
                                accostIcon.clearAnimation();
                                accostIcon.setImageResource(R.drawable.accosted_icon_00086);
                            }
                        }
                    });
                }
                // Asks for accost info for this user with source "blog"; the two middle arguments
                // are passed empty.
                new AccostInfoTask(this, userInfo).executeTask(new String[]{userInfo.getUserid(), "", "", "blog"});
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is assigned only in setPresenter, so presenter.start() on the next line
        // depends on the BlogPresenterImpl constructor having passed itself back through that
        // callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail_lp);
        newPeopleConf = CommonUtils.getNewPeopleConf();

        EventTracker.onEvent("dongtaixiangqing");

        new BlogPresenterImpl(this);
        presenter.start();

        // Must run before the header is built: it fills userId, blogId, blogEntity and
        // soundPlayer, which the following setup reads.
        readIntentExtras();

        keyboardListener = new KeyboardChangeListener(this);
        keyboardListener.setKeyboardChangeListener(this);

        titleView = (CommonTitleView) findViewById(R.id.title_layout);
        toolPanel = (FrameLayout) findViewById(R.id.toolPanel);
        titleView.getTv_title().setText(R.string.dynampic_detail_title);
        titleView.getTv_title().setVisibility(View.VISIBLE);

        titleView.getIv_left().setOnClickListener(new DetailsCloseClickListener(this));
        titleView.getIv_left().setVisibility(View.VISIBLE);

        titleView.getIv_right().setImageResource(R.drawable.ms_selector_dynamic_more_detail);

        titleView.getIv_right().setOnClickListener(new DetailsEditClickListener(this));

        followButton = new TextView(this);

        // The more-menu button is hidden on the signed-in user's own post, checked first by the
        // entity's author and then by the "userid" extra.
        if (blogEntity != null && CommonTools.isNotEmpty(blogEntity.getUserid()) && blogEntity.getUserid().equals(UserConfig.getInstance().getUserId())) {
            titleView.getIv_right().setVisibility(View.GONE);
        } else if (CommonTools.isNotEmpty(userId) && userId.equals(UserConfig.getInstance().getUserId())) {
            titleView.getIv_right().setVisibility(View.GONE);
        } else {
            titleView.getIv_right().setVisibility(View.VISIBLE);
            followButton.setText("关注");
            followButton.setTextSize(12.0f);
            followButton.setGravity(Gravity.CENTER);
            followButton.setTextColor(Color.parseColor("#ba89ff"));
            followButton.setBackgroundResource(R.drawable.ms_shape_dynamic_follow);
            // Fixed 40 by 20 dp button placed to the left of the more-menu button.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonTools.dp2px(this, 40), CommonTools.dp2px(this, 20));
            params.addRule(RelativeLayout.LEFT_OF, titleView.getIv_right().getId());
            followButton.setLayoutParams(params);
            followButton.setOnClickListener(new DetailsReplyClickListener(this));
        }


        loadProcessBar = (RefreshLoadProcessBar) findViewById(R.id.layout_progress_bar);

        LayoutInflater inflater = LayoutInflater.from(this);
        View footView = inflater.inflate(
                R.layout.layout_listview_footview_text_com, null);
        View praiseFootView = inflater.inflate(
                R.layout.layout_listview_footview_text_praise, null);
        // The blog item layout becomes the list header; its own divider lines are hidden and a tap
        // on it goes to DetailsCheckClickListener.
        headerView = inflater.inflate(R.layout.layout_dynamic_myblog_item, null);
        FrameLayout rf_new_people = (RoundAngleFrameLayout) headerView.findViewById(R.id.rf_new_people);
        headerView.setOnClickListener(new DetailsCheckClickListener(this));
        View view = headerView.findViewById(R.id.bottom_line);
        view.setVisibility(View.GONE);
        view = headerView.findViewById(R.id.iv_bottom_line);
        view.setVisibility(View.GONE);
        accostIcon = (ImageView) headerView.findViewById(R.id.iv_message);
        accostAnimView = (AccostAnimView) headerView.findViewById(R.id.accostAnimView);
        accostAnimView.setAccost_type("blog");
        accostAnimView.setUserId(userId);
        accostAnimView.setAccosted(false);

        accostAnimView2 = (AccostAnimView) headerView.findViewById(R.id.accostAnimView_type2);
        accostAnimView2.setAccost_type("blog");
        accostAnimView2.setUserId(userId);
        accostAnimView2.setAccosted(false);

        // The show type is read once here, so a changed preference takes effect the next time the
        // screen opens.
        accostShowType = AppPrefs.getString("accost_show_type", "1");

        if ("1".equals(accostShowType)) {
            accostAnimView.setVisibility(View.VISIBLE);
            accostAnimView2.setVisibility(View.GONE);
        } else if ("2".equals(accostShowType)) {
            accostAnimView.setVisibility(View.GONE);
            accostAnimView2.setVisibility(View.VISIBLE);
        }

        // Starts from the not-accosted frame; the entity checks further down may switch it to the
        // accosted frame.
        accostIcon.setImageResource(R.drawable.accosted_icon_00039);
        accostIcon.setOnClickListener(this);
        if ("1".equals(accostShowType)) {
            accostAnimView.setOnAccostClickListener(accostListener);
        } else if ("2".equals(accostShowType)) {
            accostAnimView2.setOnAccostClickListener(accostListener);
        }

        multiImageView = (MultiImageView) headerView.findViewById(R.id.dynamic_multiImagView);
        descriptionText = (TextView) headerView.findViewById(R.id.tv_dynamic_des);
        visitorImage = (ImageView) headerView.findViewById(R.id.iv_visitor);
        descriptionText.setOnLongClickListener(new DetailsLongClickListener(this));
        videoIcon = (ImageView) headerView.findViewById(R.id.iv_dynamic_vidoe);
        soundLayout = (RelativeLayout) headerView.findViewById(R.id.rl_user_signsound);
        soundLayout.setOnClickListener(clickListener);
        soundIcon = (ImageView) headerView.findViewById(R.id.iv_user_signsound);
        soundAnimIcon = (ImageView) headerView.findViewById(R.id.iv_user_signsound_anim);
        soundTimeText = (TextView) headerView.findViewById(R.id.tv_soundTime);
        publicTimeText = (TextView) headerView.findViewById(R.id.tv_publictime);
        ageText = (TextView) headerView.findViewById(R.id.tv_user_age);
        genderLayout = (RelativeLayout) headerView.findViewById(R.id.ll_user_sex);
        nameText = (TextView) headerView.findViewById(R.id.user_name);
        nameText.setOnClickListener(clickListener);
        View img_blog_try = headerView.findViewById(R.id.img_blog_try);
        img_blog_try.setVisibility(View.GONE);

        deleteText = (TextView) headerView.findViewById(R.id.tv_delete);
        // On the signed-in user's own post the delete action shows and every accost control is
        // hidden. INVISIBLE keeps the accost view's space in the layout.
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
                && ApplicationBase.getUserInfo().getUserid().equals(userId)) {
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setOnClickListener(this);
            accostIcon.setVisibility(View.GONE);
            if ("1".equals(accostShowType)) {
                accostAnimView.setVisibility(View.INVISIBLE);
            } else if ("2".equals(accostShowType)) {
                accostAnimView2.setVisibility(View.INVISIBLE);
            }
        } else {
            deleteText.setVisibility(View.GONE);
        }

        sendGiftLayout = (RelativeLayout) headerView.findViewById(R.id.layout_blog_send_gift);
        loveIcon = (ImageView) headerView.findViewById(R.id.tv_blog_love);
        shareLayout = (RelativeLayout) headerView.findViewById(R.id.layout_blog_share);
        commentLayout = (RelativeLayout) headerView.findViewById(R.id.layout_blog_comment);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_comments);
        shareCountText = (TextView) headerView.findViewById(R.id.tv_shares);
        giftCountText = (TextView) headerView.findViewById(R.id.tv_blog_gift);
        sendGiftLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);

        avatarImage = (ImageView) headerView.findViewById(R.id.iv_icon_image);
        avatarImage.setOnClickListener(clickListener);
        verifyIcon = (ImageView) headerView.findViewById(R.id.yourself_photo_point);
        realNameIcon = (ImageView) headerView.findViewById(R.id.yourself_photo_point_sp);
        vipIcon = (ImageView) headerView.findViewById(R.id.user_vip);
        goldIcon = (ImageView) headerView.findViewById(R.id.user_privilege_gold);
        purpleIcon = (ImageView) headerView.findViewById(R.id.user_privilege_purple);
        redIcon = (ImageView) headerView.findViewById(R.id.user_privilege_red);
        nobleIcon = (ImageView) headerView.findViewById(R.id.user_noble);

        SeekBar mediaSeekBar = (SeekBar) findViewById(R.id.play_voice_recorder_pbar);

        // Keeps the list's playing state: if the list was playing this post's sound, the icon
        // starts animated.
        if (playOnOpen) {
            if (blogEntity != null && StringUtils.isNotNullString(blogEntity.getSound())) {
                soundPlaying = true;
                Message message = new Message();
                message.what = 2;
                message.obj = true;
                handler3.sendMessage(message);
            }
        }

        if (blogEntity != null) {
            if (newPeopleConf != null) {
                // registertime is in seconds and register_day in days. With register_day "7", an
                // author who registered 3 days ago has an age of about 3 × 86,400,000 ms, which is
                // below 7 × 86,400,000, so the badge shows when blog_list is "1".
                long registerTime = StringUtils.parseLongOrDefault(blogEntity.getRegistertime());
                boolean isNewPeople = System.currentTimeMillis() - registerTime * 1000L < StringUtils.parseIntOrZero(newPeopleConf.getRegister_day()) * 86400000L;
                if ("1".equals(newPeopleConf.getBlog_list()) && isNewPeople) {
                    rf_new_people.setVisibility(View.VISIBLE);
                }
            }

            // A non-zero call time on the entity within the accost window marks the post as
            // accosted; otherwise the locally stored accost record for this post id is checked,
            // and its call time is copied onto the entity when it qualifies.
            if (blogEntity.getCallTimes() != 0 && isAccostExpired(blogEntity.getCallTimes())) {
                accostIcon.setImageResource(R.drawable.accosted_icon_00086);
                if ("1".equals(accostShowType)) {
                    accostAnimView.setAccosted(true);
                } else if ("2".equals(accostShowType)) {
                    accostAnimView2.setAccosted(true);
                }
            } else {
                AccostEntity accostEntity = ((BlogPresenterImpl) presenter).getAccost(blogEntity.getId());
                if (accostEntity != null && isAccostExpired(accostEntity.getCall_time())) {
                    blogEntity.setCallTimes(accostEntity.getCall_time());
                    accostIcon.setImageResource(R.drawable.accosted_icon_00086);
                    if ("1".equals(accostShowType)) {
                        accostAnimView.setAccosted(true);
                    } else if ("2".equals(accostShowType)) {
                        accostAnimView2.setAccosted(true);
                    }
                } else {
                    accostIcon.setImageResource(R.drawable.accosted_icon_00039);
                    if ("1".equals(accostShowType)) {
                        accostAnimView.setAccosted(false);
                    } else if ("2".equals(accostShowType)) {
                        accostAnimView2.setAccosted(false);
                    }
                }
            }
        }

        // Tab header layout; its two tab clicks only log, while real tab switching arrives through
        // commentActionListener events 201 to 203.
        LinearLayout headLayout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_dynamic_control_tab, null);
        tab1Text = (TextView) headLayout.findViewById(R.id.dynamic_detail_tab1);
        tab2Text = (TextView) headLayout.findViewById(R.id.dynamic_detail_tab2);
        tab1Text.setOnClickListener(clickListener);
        tab2Text.setOnClickListener(clickListener);


        inputLayout = (LinearLayout) findViewById(R.id.layout_input);
        expressCheckBox = (CheckBox) findViewById(R.id.expressCheckBox);
        textSend = (TextView) findViewById(R.id.textSend);
        expressCheckBox.setChecked(false);
        // The emoji checkbox, text watcher and send button each get helper listeners that hold
        // this activity.
        expressCheckBox.setOnCheckedChangeListener(new DetailsEmojiCheckListener(this));
        inputEditText = (EditText) findViewById(R.id.et_input_text);
        inputEditText.setHintTextColor(ResourceUtils.getResColor(R.color.edit_hite_text_color));
        inputEditText.addTextChangedListener(new DetailsCommentWatcher(this));
        textSend.setOnClickListener(new DetailsRetryClickListener(this));

        // prepare() and init() are called on a throwaway parser here.
        JsonParser parser = new JsonParser();
        parser.prepare();
        parser.init();

        // 圆角头像加载设置
        roundImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageForEmptyUri(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(
                        ApplicationBase.appContext, 7.0f))).build();

        DisplayImageOptions normalImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        DisplayImageOptions local_default = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.color.fulltransparent)
                .showImageOnFail(R.drawable.ms_vehicle_icon).build();

        // Fills the header from the intent's entity before the list exists, so content shows
        // without waiting for the network.
        refreshBlogView();

        listView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        // The header is added before setAdapter, which older ListView versions require.
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.addHeaderView(headerView);

        commentList = new LinkedList<CommentsInfo>();
        praiseList = new LinkedList<CommentsInfo>();
        commentsBuffer = new LinkedList<CommentsInfo>();
        guardList = new LinkedList<CommentsInfo>();
        // The adapter starts on commentsBuffer with the author ids and commentActionListener for
        // row events.
        adapter = new CommentsAdapter(this, 0, userId, ownerUserId, commentsBuffer, commentActionListener);
        listView.setAdapter(adapter);
        adapter.setTitles(commentCount, praiseCount, tabIndex);
        listView.setOnScrollListener(new DetailsScrollListener(this));
        // Without an entity from the intent the progress bar replaces the list until the detail
        // request finishes.
        if (blogEntity == null) {
            showLoadState(0);
        }
        // Runs before any request, so an entity from the intent shows pictures, counters and
        // follow state at once.
        bindBlogData();

        // The detail request replaces blogEntity with the server copy and binds it again when it
        // succeeds.
        if (autoLoad) {
            loadBlogDetail(blogId, 1);
        }

        // 先显示本地缓存的评论
        parseCommentList(null, null, 0, 0);

        // loadType 0 resets the page of the current tab to 0 before the request.
        if (NetworkUtil.isNetworkAvailable()) {
            refreshing = true;
            loadComments(0);
        }
        // Listens for comment counts, detail load and refresh requests, contribution updates, list
        // updates and sound play events sent by other parts of the app.
        receiver = new DetailsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.ACTION_DYNAMIC_COMMENT_NUMS);
        filter.addAction(IntentActions.ACTION_LOAD_BLOG_DETAIL); //加载动态详情
        filter.addAction(IntentActions.ACTION_REFRESH_BLOG_DETAIL); //刷新动态详情
        filter.addAction(IntentActions.ACTION_BLOG_CONTRIBUTION); //动态贡献榜刷新广播

        filter.addAction(IntentActions.ACTION_BLOG_LIST_UPDATE);

        filter.addAction(IntentActions.ACTION_SOUND_PLAY);
        registerReceiver(receiver, filter);
    }

    private class DetailsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // event_tag is -1 when the extra is missing, which matches none of the checked tags.
            int eventTag = intent.getIntExtra("event_tag", -1);
            if (IntentActions.ACTION_DYNAMIC_COMMENT_NUMS.equals(intent.getAction())) {
                if (eventTag == 1) {
                    // Only event_tag 1 carries a new comment count; an empty value leaves the
                    // counter unchanged.
                    String dynamicNums = intent.getStringExtra("dynamic_nums");

                    if (StringUtils.isNotNullString(dynamicNums)) {
                        if (commentCountText != null) {
                            commentCount = dynamicNums;

                            commentCountText.setText(commentCount);
                        }
                    }
                }
            } else if (intent.getAction().equals(IntentActions.ACTION_LOAD_BLOG_DETAIL)) {
                // ACTION_LOAD_BLOG_DETAIL and ACTION_REFRESH_BLOG_DETAIL both reload the detail;
                // the second argument differs (1 or 2).
                loadBlogDetail(blogId, 1);
            } else if (IntentActions.ACTION_SOUND_PLAY.equals(intent.getAction())) {
                // event_tag 2 reports that playback finished elsewhere, so the icon and flag are
                // reset.
                if (eventTag == 2) { //播放完成
                    soundPlaying = false;
                    Message message = new Message();
                    message.what = 2;
                    message.obj = false;
                    handler3.sendMessage(message);
                }
            } else if (IntentActions.ACTION_REFRESH_BLOG_DETAIL.equals(intent.getAction())) {
                loadBlogDetail(blogId, 2);
            } else if (IntentActions.ACTION_BLOG_CONTRIBUTION.equals(intent.getAction())) {
                AppLogs.log("====详情页面==更新贡献榜======");
            } else if (IntentActions.ACTION_BLOG_LIST_UPDATE.equals(intent.getAction())) {
                // event_tag 103 reports a share of some post; only a share of this post bumps the
                // share counter, for example "4" becomes "5", and redraws the header.
                if (eventTag == 103) {
                    String shareBlogId = intent.getStringExtra("share_blog_id");
                    if (StringUtils.isNotNullString(shareBlogId)) {
                        if (blogEntity != null) {
                            if (blogEntity.getId() != null && blogEntity.getId().equals(shareBlogId)) {
                                blogEntity.setShares(StringUtils.incrementNumberString(blogEntity.getShares()));
                                shareCount = blogEntity.getShares();
                                refreshBlogView();
                                if (adapter != null){
                                    adapter.notifyDataSetChanged();
                                }

                            }

                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first so no broadcast reaches the activity while its lists
        // are being cleared.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;

        // Both pending requests are cancelled so their callbacks stop touching views after
        // destroy.
        if (commentCancelable != null && !commentCancelable.isCancelled()) {
            commentCancelable.cancel();
        }
        if (followCall != null && !followCall.isCancelled()) {
            followCall.cancel();
        }
        commentCancelable = null;
        // The lists are cleared and nulled; parse callbacks check them for null before adding
        // rows.
        if (commentList != null) {
            commentList.clear();
            commentList = null;
        }
        commentListView = null;

        if (praiseList != null) {
            praiseList.clear();
            praiseList = null;
        }
        praiseListView = null;

        // Several flags are reset to their starting values, with refreshing set to true.
        tabIndex = 0;
        refreshing = true;
        praiseEmpty = false;
        loadFinished = false;
        System.gc();
        AppLogs.log("===动态详情onDestroy=====");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // The player is stopped after super.finish(), so playback ends whenever the screen is
        // closed through finish.
        releaseSoundPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event closes the screen; auto-repeated events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Plays the accosted animation at once, then asks the presenter for accost info; its
            // reply lands in onAccostInfo or setNetCallback.
            case R.id.iv_message:
                EventTracker.onEvent("DTXQ_ds");
                if (!TextUtils.isEmpty(userId)) {
                    // 点击时立即播放动画
                    ImageAnimUtils.loadFrames(R.drawable.list_accosted, (ImageView) v, null, new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) v).setImageResource(R.drawable.accosted_icon_00086);
                            ((ImageView) v).clearAnimation();
                        }
                    });
                    ((BlogPresenterImpl) presenter).loadAccostInfo(userId, blogId);
                }
                break;
            case R.id.leftButton:
                finish();
                break;
            case R.id.rightButton:
                showMoreMenu();
                break;
            // The delete confirmation opens only when the post has an id;
            // DetailsDeleteDialogListener handles the choice.
            case R.id.tv_delete://删除动态
                if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getId())) {
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("确定删除吗？");
                    dialog.setCancelable(true);
                    dialog.setButtonText("确定", "取消", null);
                    dialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new DetailsDeleteDialogListener(this));
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftButton:
                    finish();
                    break;
                case R.id.rl_user_signsound:
                    // Stores the state the tap moves to, so "dy_play_control" is true when this
                    // tap starts playback.
                    AppPrefs.putBoolean("dy_play_control", !soundPlaying);
                    toggleSoundPlay(0);
                    break;
                case R.id.dynamic_detail_tab1:
                    AppLogs.log("===点击事件===TAB1===");
                    break;
                case R.id.dynamic_detail_tab2:
                    AppLogs.log("===点击事件===TAB2===");
                    break;
                case R.id.layout_blog_comment://动态评论
                    // The 100 ms delay gives the tap time to finish before the keyboard is
                    // requested for the input.
                    inputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.showKeyboard(Dynamic_Details_Activity.this, inputEditText);
                        }
                    }, 100);
                    break;
                case R.id.layout_blog_send_gift: //点赞

                    // A post already marked is_praise "1" only plays the animation and shows the
                    // already-praised toast; otherwise the praise request is sent.
                    if (blogEntity == null || loveIcon == null) {
                        ToastUtil.showToast("点赞失败");
                        return;
                    }
                    if (!"1".equals(blogEntity.getIs_praise())) {
                        praiseBlog(blogEntity, loveIcon);
                    } else {
                        runPraiseAnimation(loveIcon);
                        ToastUtil.showToast("你已经赞过了");
                    }
                    break;
                case R.id.layout_blog_share:

                    if (blogEntity == null) {
                        return;
                    }

                    ((BlogPresenterImpl) presenter).loadShareUrl(blogEntity, 0);
                    BlogShareView.shareHandler2 = new ShareHelper();
                    BlogShareView.shareHandler2.setShareUrl(blogEntity.getUserid());
                    BlogShareView.shareHandler2.handleBlogEntity(blogEntity);
                    BlogShareView.shareHandler2.setShareType(Dynamic_Details_Activity.class.getName());

                    if (!TextUtils.isEmpty(blogEntity.getVideo_url())) {
                        BlogShareView.shareHandler2.setVideoUrl(blogEntity.getVideo_url());
                    } else {
                        BlogShareView.shareHandler2.setImageEntities(blogEntity.getPictures());
                    }

                    Intent shareIntent = new Intent(Dynamic_Details_Activity.this, BlogShareView.class);
                    shareIntent.putExtra("fromView", "blog");
                    ShareEntity shareEntity = blogEntity.getShare();
                    // The share entity gets this post's id; a null share entity is still passed as
                    // the "blogEntity" extra.
                    if (shareEntity != null) {
                        shareEntity.setBlog_id(blogEntity.getId());
                    }
                    shareIntent.putExtra("blogEntity", shareEntity);
                    startActivity(shareIntent);
                    break;

                case R.id.iv_icon_image:
                case R.id.user_name: {
                    Intent intent = new Intent(Dynamic_Details_Activity.this,
                            UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "blog");
                    intent.putExtra("userid", userId);
                    openActivity(intent);
                    break;
                }
                case R.id.sendbutton:
                    sendComment();
                    break;
                default:
                    break;
            }
        }

    };

    private EventCallback commentActionListener = new EventCallback() {
        @Override
        public void onEvent(int type, Object data) {
            // Row events from the adapter: 0 reply, 1 open the commenter's profile, 2 open the
            // replied-to user's profile, 3 open the big-image viewer, 4 comment menu, 201 to 203
            // switch tabs.
            if (type == 0) {
                CommentsInfo info = (CommentsInfo) data;
                if (info != null) {
                    // Reply setup copies the row's blog_id into blogId, so the reply is posted to
                    // the blog the row belongs to.
                    blogId = info.blog_id;
                    replyUserId = info.userid;
                    replyNickname = info.nickname;
                    commentInputDraft = "回复@" + replyNickname + ":";
                    inputEditText.setHint(commentInputDraft);
                    if (inputLayout != null) {
                        inputLayout.setVisibility(View.VISIBLE);
                    }
                    if (inputEditText != null) {
                        AppPrefs.showKeyboard(Dynamic_Details_Activity.this, inputEditText);
                    }
                }
            } else if (type == 1) {
                CommentsInfo info = (CommentsInfo) data;
                if (info != null && StringUtils.isNotNullString(info.userid)) {
                    // Either result of checkUserId opens the commenter's profile with the same
                    // extras.
                    if (CommonHelper.checkUserId(info.userid)) {
                        Intent intent = new Intent(Dynamic_Details_Activity.this, UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "blog");
                        intent.putExtra("userid", info.userid);
                        openActivity(intent);
                    } else {
                        Intent intent = new Intent(Dynamic_Details_Activity.this, UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "blog");
                        intent.putExtra("userid", info.userid);
                        openActivity(intent);
                    }
                }
            } else if (type == 2) {
                CommentsInfo info = (CommentsInfo) data;
                if (info != null && StringUtils.isNotNullString(info.replyto_userid)) {
                    Intent intent = new Intent(Dynamic_Details_Activity.this, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "blog");
                    intent.putExtra("userid", info.replyto_userid);
                    openActivity(intent);
                }
            } else if (type == 3) {
                if (data != null && data instanceof Integer) {
                    int index = (Integer) data;
                    AppPrefs.openBigImages(userPhotos, index, 1, 0, blogEntity);
                }
            } else if (type == 4) {
                CommentsInfo info = (CommentsInfo) data;
                if (info != null && StringUtils.isNotNullString(info.userid)) {
                    showCommentMenu(info);
                }
            } else if (type == 200) {
                AppLogs.log("===200=======200=======200==");
            } else if (type == 201) {
                // Switching to comments reuses commentList as loaded, with no new request.
                if (tabIndex != 0) {
                    tabIndex = 0;
                    showCommentList(0);
                    adapter.setTitles(commentCount, praiseCount, tabIndex);
                    adapter.setComments(commentList);
                    listView.setAdapter(adapter);
                    if (commentList != null) {
                        refreshEmptyState();
                    }
                }
            } else if (type == 202) {
                if (tabIndex != 1) {
                    // tabIndex is set before loadComments(0), because loadComments picks the
                    // praise endpoint from tabIndex. The praise list is fetched only while no
                    // praise page was loaded and the last fetch was not empty.
                    tabIndex = 1;
                    showPraiseList(0);
                    adapter.setTitles(commentCount, praiseCount, tabIndex);
                    if (praisePage == 0 && !praiseEmpty) {
                        loadComments(0);
                    } else {
                        adapter.setComments(praiseList);
                        listView.setAdapter(adapter);
                        if (praiseList != null) {
                            refreshEmptyState();
                        }
                    }
                }
            } else if (type == 203 && tabIndex != 2) {
                // Guards use the praise area and are fetched with loadWatchList the first time;
                // later switches reuse guardList.
                tabIndex = 2;
                showPraiseList(0);
                adapter.setTitles(commentCount, praiseCount, tabIndex);
                if (guardPage == 0) {
                    loadWatchList(1);
                } else {
                    adapter.setComments(guardList);
                }
            }
        }

        @Override
        public void onEventDetail(int type, Object data, Object extra1, Object extra2) {
        }
    };

    @Override
    public void onKeyboardChanged(boolean isVisible, int keyboardHeight) {
        // When the keyboard opens while the emoji panel checkbox is checked, the box is unchecked
        // and keyboardWasShown records it.
        if (isVisible) {
            if (expressCheckBox != null) {
                if (expressCheckBox.isChecked()) {
                    keyboardWasShown = true;
                    expressCheckBox.setChecked(false);
                }
            }
            Logger.debugWithTag(TAG, "onKeyboardChange==" + keyboardWasShown);
        } else {
            // On close, a blank input is cleared and its hint reset, which also drops a leftover
            // "reply @name" hint.
            if (inputEditText != null) {
                AppPrefs.hideKeyboard(this, inputEditText);
                String result = inputEditText.getText().toString().trim();
                if (CommonTools.isEmpty(result)) {

                    inputEditText.setHint("请输入评论");
                    inputEditText.setText("");
                }
            }
        }
    }

    /**
     * type 1 shows the empty-comments text; any other value shows the list. The comment area is
     * shown and the empty area hidden.
     */
    private void showCommentList(int type) {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }

        if (type == 1) {
            if (commentListView != null) {
                commentListView.setVisibility(View.GONE);
            }
            if (commentEmptyText != null) {
                commentEmptyText.setVisibility(View.VISIBLE);
            }
        } else {
            if (commentListView != null) {
                commentListView.setVisibility(View.VISIBLE);
            }
            if (commentEmptyText != null) {
                commentEmptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as showCommentList for the praise views, except the comment content area is hidden and
     * the empty area shown.
     */
    private void showPraiseList(int type) {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        if (type == 1) {
            if (praiseListView != null) {
                praiseListView.setVisibility(View.GONE);
            }
            if (praiseEmptyText != null) {
                praiseEmptyText.setVisibility(View.VISIBLE);
            }
        } else {
            if (praiseListView != null) {
                praiseListView.setVisibility(View.VISIBLE);
            }
            if (praiseEmptyText != null) {
                praiseEmptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Without a local file any call starts the download. With a file only i == 0 toggles: message
     * 2 updates the icon and message 3 starts or stops playback with the same flag. bindBlogData
     * calls it with 1, so it only downloads.
     */
    private void toggleSoundPlay(int i) {
        if (StringUtils.isNullString(localSoundPath)) {
            handler3.sendEmptyMessage(0);
        } else {
            if (i == 0) {
                soundPlaying = !soundPlaying;
                Message message = handler3.obtainMessage(2, soundPlaying);
                handler3.sendMessage(message);
                handler3.sendMessage(handler3.obtainMessage(3, soundPlaying));
            }
        }
    }

    private void bindBlogData() {
        if (blogEntity != null) {
            List<BlogImageEntity> blogImageEntityList = blogEntity.getPictures();
            for (BlogImageEntity imageEntity : blogImageEntityList) {
                if (imageEntity.getThumb().contains("&")) {
                    ImageLoaderManager.getInstance().displayImage((Context) Dynamic_Details_Activity.this, (Object) imageEntity.getThumb(), visitorImage, ImageLoaderManager.DEFAULT_OPTION);
                    String[] original = imageEntity.getThumb().split("&");
                    String newThumb = original[1].substring(original[1].indexOf("=") + 1);
                    CommonHelper.logPair("newThumb:", newThumb, TAG);
                    Logger.debugWithTag(TAG, "newThumb:" + URLDecoder.decode(newThumb));
                    imageEntity.setThumb(URLDecoder.decode(newThumb));
                }
            }

            ownerUserId = blogEntity.getUserid();

            String soundTimeStr = blogEntity.getSoundtime();
            if (StringUtils.isNotNullString(soundTimeStr)) {
                // A non-numeric soundtime throws here, since Long.parseLong is used directly.
                soundDuration = Long.parseLong(soundTimeStr);
            }
            soundUrl = blogEntity.getSound();
            commentCount = blogEntity.getComments();
            shareCount = blogEntity.getShares();
            // userId is replaced by the author's id from the entity, overriding the "userid"
            // intent extra.
            userId = blogEntity.getUserid();
            String gifts = blogEntity.getGifts();

            if (blogEntity.getIsfollowed().equals("1") || blogEntity.getIsfollowed().equals("2")) {
                followed = true;
            } else if (blogEntity.getIsfollowed().equals("3") || blogEntity.getIsfollowed().equals("0")) {
                followed = false;
            }
            if (followed) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }

            List<BlogImageEntity> pictures = blogEntity.getPictures();
            if (pictures != null && pictures.size() > 0) {
                multiImageView.setType(0);
                multiImageView.setPublicTime(blogEntity.getPublictime());
                // Only a single picture passes its stored size to the image view; several pictures
                // are laid out with no size.
                if (pictures.size() == 1) {
                    multiImageView.setPicSize(blogEntity.getPicture_size());
                } else {
                    multiImageView.setPicSize(null);
                }
                multiImageView.setList(pictures);
                if (pictures.size() == 1) {
                    int width = 0;
                    int videoDuration = 0;
                    // A zero width or height is replaced by a square of screen width minus 300;
                    // with a 1080 px screen both become "780".
                    if ("0".equals(blogEntity.getPicture_size().getHeight()) || "0".equals(blogEntity.getPicture_size().getWidth())) {
                        width = ApplicationBase.screenWidth - 300;
                        blogEntity.getPicture_size().setWidth(width + "");
                        blogEntity.getPicture_size().setHeight(width + "");
                    }
                    if (StringUtils.isNotNullString(blogEntity.getVideo_url())) {

                        // The play icon shows only when a video URL exists and the picture width
                        // parses to a positive number.
                        videoDuration = StringUtils.parseIntOrZero(blogEntity.getPicture_size().getWidth());
                        if (videoDuration > 0) {
                            videoIcon.setVisibility(View.VISIBLE);
                        } else {
                            videoIcon.setVisibility(View.GONE);
                        }
                    } else {
                        videoIcon.setVisibility(View.GONE);
                    }
                }

                multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) { // 图片列表监听
                        if (blogEntity == null) {
                            return;
                        }

                        // A video post opens the video list with just this post; otherwise the
                        // viewer gets every picture that has a large URL, starting at the tapped
                        // index.
                        if (StringUtils.isNotNullString(blogEntity.getVideo_url())) {
                            ArrayList<BlogEntity> blogList = new ArrayList<BlogEntity>();
                            blogList.add(blogEntity);
                            AppPrefs.openVideoList(Dynamic_Details_Activity.this, blogList, 0);

                        } else {
                            int index = Integer.valueOf(position);
                            List<BlogImageEntity> blogImageEntityList = blogEntity.getPictures();
                            if (blogImageEntityList == null) {
                                return;
                            }
                            int imageSize = blogImageEntityList.size();
                            if (imageSize > 0) {
                                UserPhotos userPhotos = new UserPhotos();
                                ArrayList<DragUserAlbumInfo> albumList = new ArrayList<DragUserAlbumInfo>();
                                for (int i = 0; i < imageSize; i++) {
                                    String bigImageUrl = blogImageEntityList.get(i).getLarge();
                                    String thumImageUrl = blogImageEntityList.get(i).getThumb();
                                    if (StringUtils.isNotNullString(bigImageUrl)) {
                                        DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                                        userAlbumInfo.m_imageNetWorkUrl = bigImageUrl;
                                        userAlbumInfo.m_icoNetWorkUrl = thumImageUrl;
                                        userAlbumInfo.m_praiseCount = StringUtils.parseLongOrDefault(blogEntity.getPraises());
                                        userAlbumInfo.blog_id = blogEntity.getId();
                                        albumList.add(userAlbumInfo);
                                    }
                                }
                                userPhotos.setAlbumInfos(albumList);
                                AppPrefs.openBigImages(userPhotos, index, 1, 0, blogEntity);
                            }
                        }

                    }
                });
                multiImageView.setVisibility(View.VISIBLE);
            } else {
                multiImageView.setVisibility(View.GONE);
            }

            // Passing 1 only triggers a download when the clip is not stored locally; it never
            // starts playback.
            toggleSoundPlay(1);
            refreshBlogView();
        }
    }

    /**
     * Fills the header from blogEntity; without an entity nothing changes. Counters equal to "0"
     * or empty keep whatever text the views already show.
     */
    private void refreshBlogView() {

        if (blogEntity == null) {
            return;
        }

        if (!StringUtils.isNullString(blogEntity.getAvatar())) {
            ImageLoader.getInstance().displayImage(blogEntity.getAvatar(), avatarImage, roundImageOptions);
        } else {
            avatarImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
        }

        nameText.setText(blogEntity.getNickname());
        if (!StringUtils.isNullString(blogEntity.getGender())) {
            // Gender "1" and "2" pick the male and female badge, "3" and empty clear it; other
            // values keep the previous background.
            if (blogEntity.getGender().equals("3")) {
                genderLayout.setBackgroundDrawable(null);
            } else if (blogEntity.getGender().equals("1")) {
                genderLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if (blogEntity.getGender().equals("2")) {
                genderLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
        } else {
            genderLayout.setBackgroundDrawable(null);
        }

        if (!StringUtils.isNullString(blogEntity.getAge())) {
            ageText.setText(blogEntity.getAge());
        } else {
            // An empty age also hides the whole gender badge.
            ageText.setText("");
            genderLayout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotNullString(blogEntity.getDescription())) {
            descriptionText.setText(blogEntity.getDescription());
            descriptionText.setVisibility(View.VISIBLE);
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        String soundTimeStr = blogEntity.getSoundtime();
        if (StringUtils.isNotNullString(soundTimeStr)) {
            soundDuration = Long.parseLong(soundTimeStr);
        }

        if (StringUtils.isNotNullString(blogEntity.getSound())) {
            soundLayout.setVisibility(View.VISIBLE);
        } else {
            soundLayout.setVisibility(View.GONE);
        }

        if (blogEntity.getAvatar_verify().equals("1")) {
            verifyIcon.setVisibility(View.VISIBLE);
            verifyIcon.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
        } else {
            verifyIcon.setVisibility(View.GONE);
        }

        if ("1".equals(blogEntity.getTruenameverify())) {
            realNameIcon.setVisibility(View.VISIBLE);
            realNameIcon.setBackgroundResource(R.drawable.ms_yourself_realname_sp_ok);
        } else {
            realNameIcon.setVisibility(View.GONE);
        }

        vipIcon.setImageBitmap(null);
        vipIcon.setVisibility(View.GONE);
        goldIcon.setImageBitmap(null);
        goldIcon.setVisibility(View.GONE);
        purpleIcon.setImageBitmap(null);
        purpleIcon.setVisibility(View.GONE);
        redIcon.setImageBitmap(null);
        redIcon.setVisibility(View.GONE);

        if (StringUtils.isNullString(blogEntity.getNobility_level()) || blogEntity.getNobility_level().equals("0")) {
            nobleIcon.setVisibility(View.GONE);
        } else {
            nobleIcon.setVisibility(View.GONE);
        }

        if (!StringUtils.isNullString(blogEntity.getDateline())) {
            AppLogs.log(5, "alex", "m_entity.getDateline():" + blogEntity
                    .getDateline());
            // Only a dateline that is not made of digits alone is shown; a digits-only value
            // leaves the previous text in place.
            String pettern = "[0-9]*";
            String input = blogEntity.getDateline();
            boolean isNum = Pattern.compile(pettern).matcher(input).matches();
            if (!isNum) {
                publicTimeText.setText(blogEntity.getDateline());
            }

        } else {
            publicTimeText.setText("");
        }

        if (soundDuration > 0) {
            String soundTime = String.valueOf(soundDuration);
            if (soundDuration > 0) {
                StringBuffer buffer = new StringBuffer();
                // Seconds are shown as minutes and seconds: 45 gives 45", 60 gives 1', and 125
                // gives 2'5".
                if (soundDuration == 60) {
                    buffer.append("1'");
                } else if (soundDuration > 60) {
                    buffer.append(soundDuration / 60);
                    buffer.append("'");
                    buffer.append(soundDuration % 60);
                    buffer.append("\"");
                } else {
                    buffer.append(soundDuration);
                    buffer.append("\"");
                }
                soundTime = buffer.toString();
            }
            soundTimeText.setText(soundTime);
        } else {
            soundTimeText.setVisibility(View.GONE);
        }
        // A praise count of "0" leaves the counter text as it was; is_praise "1" tints it and
        // shows the filled icon.
        if (StringUtils.isNotNullString(blogEntity.getPraises()) && !blogEntity.getPraises().equals("0")) {
            giftCountText.setText(blogEntity.getPraises());
        }

        if ("1".equals(blogEntity.getIs_praise())) {
            loveIcon.setImageResource(R.drawable.ms_dynamic_zan_icon_h);
            giftCountText.setTextColor(Color.parseColor("#bb8aff"));
        } else {
            loveIcon.setImageResource(R.drawable.ms_dynamic_zan_icon_n);
        }

        if (StringUtils.isNotNullString(commentCount) && !commentCount.equals("0")) {
            commentCountText.setText(commentCount);
        }
        if (StringUtils.isNotNullString(shareCount) && !shareCount.equals("0")) {
            shareCountText.setText(shareCount);
        }
    }

    /**
     * Each call builds a new dialog and overwrites the field; followUser dismisses the one stored
     * there.
     */
    final void showProgressDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.init();
        loadingDialog.showLoading();
    }

    /** Posts the typed comment (or reply) to the blog; the send button calls this. */
    final void sendComment() {
        // replyPosition starts at 0 and is not changed in this class; a negative value shows the
        // too-long dialog and sends nothing.
        if (replyPosition < 0) {
            showTextTooLongDialog();
            return;
        }

        String reusltInput = inputEditText.getText().toString();
        String draft = null;
        String draftWithoutColon = null;

        if (!StringUtils.isNotNullString(reusltInput)) {
            return;
        }

        // Blocks double taps; every early return below resets the flag, and the request callback
        // receives this activity.
        if (sendingComment) {
            return;
        }

        sendingComment = true;

        if (StringUtils.isNotNullString(replyNickname)) {
            draft = "@" + replyNickname + ":";
            draftWithoutColon = "@" + replyNickname;
        }

        // Text that is only the reply prefix is rejected: with replyNickname "Ann", "@Ann:" and
        // "@Ann" both show the empty-content toast.
        if ((!StringUtils.isNullString(draft) && draft.equals(reusltInput)) || (!StringUtils.isNullString(draftWithoutColon) && draftWithoutColon.equals(reusltInput))) {
            ToastUtil.showToast("请填写评论内容");
            sendingComment = false;
            return;
        }

        // Removes the prefix with its colon if present, otherwise without it: "@Ann:hello" is sent
        // as "hello".
        if (StringUtils.isNotNullString(replyNickname) && reusltInput.indexOf("@" + replyNickname + ":") > -1) {
            commentInput = reusltInput.replace("@" + replyNickname + ":", "");
        } else if (StringUtils.isNotNullString(replyNickname) && reusltInput.indexOf("@" + replyNickname) > -1) {
            commentInput = reusltInput.replace("@" + replyNickname, "");
        } else {
            commentInput = reusltInput;
        }

        if (StringUtils.isNullString(commentInput)) {
            ToastUtil.showToast("请填写评论内容");
            sendingComment = false;
            return;
        }

        // Posts blog_id, the stripped content and replyto_userid; replyto_userid is null when
        // there is no reply target yet.
        RequestParams params = new RequestParams(CommonHelper.buildUrl(CommonHelper.newBuilder("https://blognew."), "/comment_publish.php"));

        HttpNet.applyRequestHeaders(params);

        params.addBodyParameter("blog_id", blogId);
        params.addBodyParameter("content", commentInput);
        params.addBodyParameter("replyto_userid", replyUserId);

        x.http().post(params, new DetailsSendCommentCallback(Dynamic_Details_Activity.this));
    }

    /**
     * Follow/unfollow is offered only when the post is not the signed-in user's; report is always
     * offered.
     */
    final void showMoreMenu() { // 更多菜单
        if (blogEntity == null) {
            return;
        }

        ActionDialog actionDialog = new ActionDialog(this);
        List<MenuItem> dataList = new ArrayList<MenuItem>();
        MenuItem followItem = null;
        if (followed) {
            followItem = new MenuItem(1, "取消关注");
        } else {
            followItem = new MenuItem(1, "关注");
        }
        if (!ApplicationBase.getUserInfo().getUserid().equals(blogEntity.getUserid())){
            dataList.add(followItem);
        }

        MenuItem reportItem = new MenuItem(2, "举报");
        dataList.add(reportItem);
        actionDialog.setMenuItems(dataList, false);
        actionDialog.setTitle("更多操作");
        actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int position, ActionDialog m_dialog, Object m_item, Object callbackdata) {
                // Item 1 shows the loading dialog and sends unfollow (2) if followed, otherwise
                // follow (1). Item 2 opens the report flow.
                switch (position) {
                    case 1:
                        showProgressDialog();
                        if (followed) {
                            followUser(ownerUserId, 2);
                        } else {
                            followUser(ownerUserId, 1);
                        }
                        break;

                    case 2:
                        reportBlog();
                        break;
                    default:
                }
            }
        });
        actionDialog.show();

    }

    public void readIntentExtras() {
        Intent intent = getIntent();

        // Intent contract: "indexOfTab" picks the starting tab, "entity" carries a full post, and
        // without one "blogid" and "userid" identify the post to fetch.
        tabIndex = intent.getIntExtra("indexOfTab", 0);

        int indexOfShow = intent.getIntExtra("indexOfShow", 0);

        blogEntity = (BlogEntity) intent.getSerializableExtra("entity");
        autoLoad = intent.getBooleanExtra("boolean", true);

        if (blogEntity != null) {
            userId = blogEntity.getUserid();

            position = intent.getIntExtra("position", 0);

            listType = intent.getStringExtra("type");

            playOnOpen = intent.getBooleanExtra("list_playing", false);
            blogId = blogEntity.getId();
        } else {
            blogId = intent.getStringExtra("blogid");
            userId = intent.getStringExtra("userid");
        }

        if (ApplicationBase.getUserInfo() != null) {
            currentUserId = ApplicationBase.getUserInfo().getUserid();
            currentNickname = ApplicationBase.getUserInfo().getNickname();
            currentAvatar = ApplicationBase.getUserInfo().getAvatar();
            currentAvatarVerify = ApplicationBase.getUserInfo().getAvatar_verify();
        }

        userPhotos = new UserPhotos();
        // The cached audio path is looked up by blog id; an empty result makes playback download
        // first.
        localSoundPath = AppPrefs.getBlogAudioPath(blogId);
        soundPlayer = new SoundManager();
        soundPlayer.listener = recordListener;

    }

    /**
     * Plain OK dialog; its pick listener takes no further action.
     */
    protected void showTextTooLongDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("你输入的文字超过了规定的字数,请重新编辑");
        dialog.setCancelable(true);
        String ok = getString(R.string.dialog_ok);
        dialog.setButtonText(ok, null, null);

        // 对话框选定监听器
        ConfirmDialog.DialogPickListener pickListener = new ConfirmDialog.DialogPickListener() {
            @Override
            public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog dialog, Object o,
                    Object callbackdata) {
                CustomzieHelp.DialogPick.ok.equals(dialogPick);
            }
        };
        dialog.setDialogListener(CustomzieHelp.DialogType.ok, pickListener);
        dialog.show();
    }


    /**
     * Turns the speaker off after stopping so a later play starts from a known route.
     */
    public void releaseSoundPlayer() {
        if (soundPlayer != null) {
            soundPlayer.stopPlaying();
            soundPlayer.setSpeakerOn(false);
        }
    }

    final void loadWatchList(final int loadType) {
        RequestParams params = new RequestParams(CommonHelper.buildUrl(CommonHelper.newBuilder("https://friend."), "/watchlist"));
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("userid", userId);
        // Guard list pages hold 20 rows at offset guardPage * 20, and the cache age is 0 so each
        // call goes to the network.
        params.addBodyParameter("offset", String.valueOf(guardPage * 20));
        params.addBodyParameter("limit", "20");
        params.setCacheMaxAge(0);
        followCall = x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // onLoadFinished(true) runs before parsing, so the list appears even when errno is
                // non-zero; rows are parsed only for errno 0.
                onLoadFinished(true);
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jsonData = AppPrefs.parseJsonObject(result, false);
                    if (jsonData != null && jsonData.optInt("errno") == 0) {
                        parseGuardList(result, jsonData, 1);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onLoadFinished(false);
                HttpNet.getHttpErrorCode(ex);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                onLoadFinished(false);
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 0 shows the progress bar instead of the list, 1 shows the list and input bar, 2 shows the
     * progress bar with the network error text. Other values change nothing.
     */
    private void showLoadState(int state) {
        if (state == 0) {
            if (loadProcessBar != null) {
                loadProcessBar.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
        } else if (state == 1) {
            if (loadProcessBar != null) {
                loadProcessBar.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            if (inputLayout != null) {
                inputLayout.setVisibility(View.VISIBLE);
            }

        } else if (state == 2) {
            if (loadProcessBar != null) {
                loadProcessBar.setVisibility(View.VISIBLE);
                loadProcessBar.setShowText(ResourceUtils.getResString(R.string.http_network_error2));
            }
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 动态详情或守护列表请求结束
     */
    private void onLoadFinished(boolean success) {
        // Success stamps the pull-to-refresh label with the current time and shows the list;
        // failure hides the input bar and shows the error state. Both schedule the refresh-done
        // step.
        refreshing = false;
        if (commentListView != null && success) {
            long currentTimeMillis = System.currentTimeMillis();
            String label = 0L == currentTimeMillis ? "" : CommonHelper.formatTime(currentTimeMillis, dateFormat);
            commentListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
        delayRefreshDone(2);
        if (success) {
            showLoadState(1);
        } else {
            if (inputLayout != null) {
                inputLayout.setVisibility(View.GONE);
            }
            showLoadState(2);
        }
    }

    /**
     * 延迟刷新完毕
     */
    private void delayRefreshDone(int refreshType) {
        // Stores the result kind in the static PullToRefreshListView.refreshState and runs
        // DetailsRefreshTask 1.2 s later, so the refresh indicator can settle first.
        refreshing = false;
        PullToRefreshListView.refreshState = refreshType;
        handler3.postDelayed(new DetailsRefreshTask(this), 1200);
    }

    /**
     * 0 builds the loading footer once and attaches it; 1 removes it. The flag keeps a second add
     * or remove from touching the list.
     */
    void setFooterLoading(int type) {
        if (type == 0) {
            if (footerLayout == null) {
                footerLayout = new LinearLayout(Dynamic_Details_Activity.this);
                RelativeLayout loadLayout = (RelativeLayout) View.inflate(
                        Dynamic_Details_Activity.this,
                        R.layout.control_loading_processbar, null);
                footerLayout.addView(loadLayout, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                footerLayout.setGravity(Gravity.CENTER);
            }

            try {
                if (!footerLoading) {
                    if (listView != null && footerLayout != null) {
                        listView.addFooterView(footerLayout, null, false);
                    }
                    footerLoading = true;
                }
            } catch (Exception e) {
                footerLoading = false;
                e.printStackTrace();
            }
        } else if (type == 1) {
            if (listView != null && footerLayout != null) {
                try {
                    if (footerLoading) {
                        listView.removeFooterView(footerLayout);
                        footerLoading = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If removal threw but one footer is still attached, the flag stays true so a
                    // later call can try again.
                    if (listView.getFooterViewsCount() == 1) {
                        footerLoading = true;
                    }
                }
            }
        }
    }


    /**
     * 0 adds an animated "refreshing" header above the blog header; 1 shows the success text and
     * removes it 1.5 s later.
     */
    void setHeaderLoading(int type) {
        if (type == 0) {

            if (headerLayout == null) {
                headerLayout = new LinearLayout(Dynamic_Details_Activity.this);
                RelativeLayout loadLayout = (RelativeLayout) View.inflate(Dynamic_Details_Activity.this, R.layout.control_loading_annimate, null);
                refreshIcon = (ImageView) loadLayout.findViewById(R.id.control_loading_animate);
                refreshIcon.setImageMatrix(null);
                refreshIcon.clearAnimation();
                refreshIcon.setImageResource(0);
                Resources resources = ApplicationBase.appContext.getResources();
                AnimationDrawable animationDrawable = (AnimationDrawable) resources.getDrawable(R.drawable.refresh_animation2);
                animationDrawable.setOneShot(false);
                refreshIcon.setBackgroundDrawable(animationDrawable);
                animationDrawable.start();
                refreshText = (TextView) loadLayout.findViewById(R.id.control_refreshloadprocess_bar_text);
                headerLayout.addView(loadLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                headerLayout.setGravity(Gravity.CENTER);
            }

            try {
                if (!headerLoading) {
                    if (refreshText != null) {
                        refreshText.setText(ResourceUtils.getResString(R.string.refreshloadrefresh_head_refresh));
                    }
                    if (refreshIcon != null) {
                        refreshIcon.setVisibility(View.VISIBLE);
                    }
                    if (listView != null) {
                        //先移除，再插入
                        listView.removeHeaderView(headerView);
                        if (headerLayout != null) {
                            listView.addHeaderView(headerLayout, null, false);
                        }
                        listView.addHeaderView(headerView);
                    }
                    headerLoading = true;
                }
            } catch (Exception e) {
                headerLoading = false;
                e.printStackTrace();
            }
        } else if (type == 1 && listView != null && headerLayout != null) {
            if (refreshText != null) {
                refreshText.setText("刷新成功");
            }
            handler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (headerLoading) {
                            listView.removeHeaderView(headerLayout);
                            headerLoading = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If removal failed and a header is still attached, the flag stays set so
                        // the next call retries.
                        if (listView.getHeaderViewsCount() >= 1) {
                            headerLoading = true;
                        }
                    }
                }
            }, 1500);
        }
    }


    /**
     * Fetches one page for the current tab: tab 0 uses the comment list endpoint, tabs 1 and 2 the
     * praise list endpoint. loadType 0 restarts at page 0.
     */
    final void loadComments(final int loadType) {
        String url;
        if (tabIndex == 0) {
            url = new StringBuilder("https://blognew.")
                    .append(ApiClient.getDomain()).append("/comment_list.php").toString();
        } else {
            url = new StringBuilder("https://blognew.")
                    .append(ApiClient.getDomain()).append("/praises_list.php").toString();
        }
        RequestParams params = new RequestParams(url);
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", blogId);
        // The offset uses the praise page counter on tab 1 and the comment page counter on any
        // other tab.
        if (tabIndex == 1) {
            if (loadType == 0) {
                praisePage = 0;
            }
            params.addBodyParameter("offset",
                    String.valueOf(praisePage * 20));
        } else {
            if (loadType == 0) {
                commentPage = 0;
            }
            params.addBodyParameter("offset",
                    String.valueOf(commentPage * 20));
        }
        params.addBodyParameter("limit", "20");

        commentCancelable = x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jsonData = AppPrefs.parseJsonObject(result, false);

                    if (jsonData != null) {
                        int errno = jsonData.optInt("errno");
                        if (errno == 0) {
                            // The reply is cached under blogId + tabIndex when the comment page is
                            // 0, or else when the praise page is 0; parseCommentList reads that
                            // key back when opened offline.
                            if (commentPage == 0) {
                                // 保存最新评论列表1页
                                AppPrefs.putCachedContent(blogId + String.valueOf(tabIndex), result);
                            } else if (praisePage == 0) {
                                // 保存最新点赞记录
                                AppPrefs.putCachedContent(blogId + String.valueOf(tabIndex), result);
                            }
                            if (tabIndex == 1) {
                                parsePraiseList(result, jsonData, 1, loadType);
                            } else {
                                parseCommentList(result, jsonData, 1, loadType);
                            }

                            // A parsed success reports refresh state 2; any failure, empty body or
                            // non-zero errno reports 1.
                            delayRefreshDone(2);
                        } else {
                            delayRefreshDone(1);
                        }
                    } else {
                        delayRefreshDone(1);
                    }
                } else {
                    delayRefreshDone(1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                delayRefreshDone(1);
                HttpNet.getHttpErrorCode(ex);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                delayRefreshDone(1);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The speaker is chosen by earphone mode before the file starts, then set to on again after
     * playFile returns.
     */
    public void playSound(String filePath) {
        if (!AudioModeHelper.getInstance().isEarphoneMode()) {
            soundPlayer.setSpeakerOn(true);
        } else {
            soundPlayer.setSpeakerOn(false);
        }
        soundPlayer.playFile(filePath);
        soundPlayer.setSpeakerOn(true);
        soundPlayer.setPlayer(true);
    }

    /**
     * saveLocal 1 marks a network reply: it updates the praise count, broadcasts changes and
     * advances the page. saveLocal 0 is a cache read that only fills rows. A non-numeric "count"
     * throws and the outer catch ends parsing.
     */
    private void parsePraiseList(String result, JSONObject resultJson, int saveLocal, int isScroll) {
        try {
            String tempContent = result;
            // With no reply text on the first page, the cached praise page is used instead.
            if (StringUtils.isNullString(tempContent) && praisePage == 0) {
                tempContent = AppPrefs.getCachedContent(blogId + String.valueOf(praisePage));
            }

            if (StringUtils.isNullString(tempContent)) {
                return;
            }

            if (resultJson == null) {
                resultJson = AppPrefs.parseJsonObject(tempContent, false);
            }

            if (saveLocal == 1) {
                String countStr = resultJson.optString("count");
                if (!TextUtils.isEmpty(countStr) && adapter != null) {
                    adapter.setPraiseCount(Integer.parseInt(countStr));
                }

                // The count is broadcast and copied to the entity only when it differs from the
                // last known string, so an unchanged "12" sends nothing.
                if (StringUtils.isNotNullString(countStr) && (praiseCount == null || !praiseCount.equals(countStr))) {
                    praiseCount = countStr;

                    broadcastCounts("", praiseCount, false);

                    if (blogEntity != null) {
                        blogEntity.setPraises(praiseCount);
                    }
                }

            }

            JSONArray dataArray = resultJson.optJSONArray("data");
            if (dataArray == null) {
                return;
            }
            int count = dataArray.length();
            AppLogs.log("===parseParseList==nums =" + count);
            if (count > 0) {

                // The first page replaces earlier rows; later pages are appended.
                if (praisePage == 0) {
                    try {
                        praiseList.clear();
                        commentsBuffer.clear();
                    } catch (Exception e) {

                    }
                }

                if (saveLocal == 1) {
                    praisePage++;
                }
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObj = dataArray.optJSONObject(i);
                    if (jsonObj != null) {
                        CommentsInfo mInfo = new CommentsInfo();
                        mInfo.id = jsonObj.optString("id");
                        // Rows without an id are skipped; each kept row is tagged type 1 so the
                        // adapter draws it as a praise.
                        if (StringUtils.isNotNullString(mInfo.id)) {

                            mInfo.content = jsonObj.optString("content");
                            mInfo.userid = jsonObj.optString("userid");
                            mInfo.avatar = jsonObj.optString("avatar");
                            mInfo.nickname = jsonObj.optString("nickname");
                            mInfo.avatar_verify = jsonObj.optString("avatar_verify");

                            mInfo.vip_level = jsonObj.optString("vip_level");

                            mInfo.replyto_userid = jsonObj.optString("replyto_userid");
                            mInfo.replyto_nickname = jsonObj.optString("replyto_nickname");
                            mInfo.dateline = jsonObj.optString("dateline");
                            mInfo.blog_id = jsonObj.optString("blog_id");
                            mInfo.setType(1);
                            if (praiseList != null) {
                                praiseList.add(mInfo);
                            }
                        }
                    }
                }

                adapter.setComments(praiseList);
                listView.setAdapter(adapter);
                // The previous scroll position is restored only for scroll-triggered loads.
                if (praiseSelectPos > 0 && isScroll != 0) {
                    listView.setSelection(praiseSelectPos + 1);
                }
                handler3.sendMessage(handler3.obtainMessage(1, count));
            } else {
                // An empty network page marks praises as empty, and on the first page clears the
                // list and shows the empty text.
                if (saveLocal == 1) {
                    praiseEmpty = true;
                    if (praisePage == 0) {
                        if (praiseList != null) {
                            try {
                                praiseList.clear();
                            } catch (Exception e) {

                            }
                        }

                        handler3.sendMessage(handler3.obtainMessage(1, count));
                        adapter.setComments(praiseList);
                        showPraiseList(1);
                    }
                }
            }

            // Titles are finally rebuilt from the entity's counts, which overrides the counts set
            // earlier in this method.
            if (blogEntity != null) {
                praiseCount = blogEntity.getPraises();
                commentCount = blogEntity.getComments();
            }

            if (adapter != null) {
                adapter.setTitles(commentCount, praiseCount, tabIndex);
            }
        } catch (Exception e) {
            CommonHelper.logError(e, CommonHelper.newBuilder("==22222=====e=="));
        }
    }


    /**
     * On errno 0 the first row with the given id is removed, the count is lowered by one, and the
     * change is published with EVENT_CODE_0020 so other screens update.
     */
    private void deleteComment(final String commentId) {
        if (StringUtils.isNotNullString(commentId)) {

            RequestParams params = new RequestParams(CommonHelper.buildUrl(CommonHelper.newBuilder("https://blognew."), "/comment_delete.php"));
            HttpNet.applyRequestHeaders(params);
            params.addBodyParameter("comment_id", commentId);
            x.http().get(params, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (StringUtils.isNotNullString(result)) {
                        JSONObject jsonData = AppPrefs.parseJsonObject(result, false);

                        int errno = AppPrefs.optInt(jsonData, "errno", -1);
                        if (errno == 0) {
                            if (commentList != null && commentList.size() > 0) {
                                int size = commentList.size();
                                for (int i = 0; i < size; i++) {
                                    CommentsInfo info = commentList.get(i);
                                    if (info != null) {
                                        // Matching stops at the first hit, so duplicate ids would
                                        // leave the later rows in place.
                                        if (info.getId().equals(commentId)) {
                                            try {
                                                commentList.remove(i);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                    }
                                }

                                // "5" becomes "4"; reaching "0" shows the word label instead of a
                                // number.
                                commentCount = String.valueOf(StringUtils.parseIntOrZero(commentCount) - 1);
                                if (blogEntity != null) {
                                    blogEntity.setComments(commentCount);
                                }

                                if (StringUtils.isNotNullString(commentCount) && !commentCount.equals("0")) {
                                    commentCountText.setText(commentCount);
                                } else {
                                    commentCountText.setText("评论");
                                }
                                if (blogEntity != null) {
                                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
                                }

                                if (adapter != null){
                                    adapter.setCommentCount(adapter.getCommentCount() - 1);
                                    adapter.setTitles(commentCount, praiseCount, tabIndex);
                                    adapter.setComments(commentList);
                                }

                                int count = commentList.size();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HttpNet.getHttpErrorCode(ex);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * True while less time than the "blog_accost_expired" setting has passed since callTime; the
     * default is 43,200,000 ms (12 hours). onCreate treats a true result as already accosted.
     */
    private boolean isAccostExpired(long callTime) {
        return System.currentTimeMillis() - callTime < AppPrefs.getLong("blog_accost_expired", 43200000L);
    }

    /**
     * Fragments are cached by class name as their tag: the current one is detached and the
     * requested one is added on first use, otherwise attached again.
     */
    void showToolFragment(Class<?> fragmentClass) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentFragment != null) {
            ft.detach(currentFragment);
        }
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, fragmentClass.getName());
            ft.add(R.id.toolPanel, fragment, fragmentClass.getName());
        } else {
            ft.attach(fragment);
        }
        // EmojiFragment gets KEY_OPEN_EXPRESS false on every show.
        if (EmojiFragment.class == fragmentClass) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            fragment.setArguments(bundle);
        }
        // State loss is allowed so the swap works after onSaveInstanceState;
        // executePendingTransactions applies it at once, before currentFragment is set.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        currentFragment = fragment;
    }

    void deleteBlog(String blog_id) {
        // Passes this activity as the callback; doAfterAscTask receives the DeleteBlogBean result.
        DeleteBlogTask deleteBlogTask = new DeleteBlogTask(this);
        deleteBlogTask.executeTask(new String[]{blog_id});
    }


    /**
     * Needs both ids; blogId is turned into a number with parseLongOrDefault before the report
     * dialog opens.
     */
    public void reportBlog() { // 举报会员功能
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(blogId)) {
            ReportParamsBean reportParamsBean = new ReportParamsBean(this);
            reportParamsBean.setUserid(userId);
            reportParamsBean.setReportScene("blog");
            reportParamsBean.setBlogId(StringUtils.parseLongOrDefault(blogId));

            CommonUtils.showReportDialog(reportParamsBean);
        }
    }

    /**
     * Same flow as parsePraiseList for comments: a cache read on the first page when result is
     * null, count and page updates only when saveLocal is 1, and the first page replaces the list.
     */
    private void parseCommentList(String result, JSONObject resultJson, int saveLocal, int isScroll) {
        try {
            String tempContent = result;
            // The cache key uses the current tabIndex, matching how loadComments stores it.
            if (StringUtils.isNullString(tempContent) && commentPage == 0) {
                tempContent = AppPrefs.getCachedContent(blogId + String.valueOf(tabIndex));
            }

            if (StringUtils.isNullString(tempContent)) {
                return;
            }


            if (resultJson == null) {
                resultJson = AppPrefs.parseJsonObject(tempContent, false);
            }

            if (saveLocal == 1) {
                String countStr = resultJson.optString("count");
                if (!TextUtils.isEmpty(countStr) && adapter != null) {
                    adapter.setCommentCount(Integer.parseInt(countStr));
                }

                // A changed count is broadcast with an empty praise value so list screens update
                // only comments.
                if (StringUtils.isNotNullString(countStr) && (commentCount == null || !commentCount.equals(countStr))) {
                    commentCount = countStr;

                    broadcastCounts(commentCount, "", false);

                    if (blogEntity != null) {
                        blogEntity.setComments(commentCount);
                    }
                }

            }

            JSONArray dataArray = resultJson.optJSONArray("data");
            if (dataArray == null) {
                return;
            }
            int count = dataArray.length();

            if (count > 0) {

                if (commentPage == 0) {
                    if (commentList != null) {
                        try {
                            commentList.clear();
                        } catch (Exception e) {

                        }
                    }
                }


                if (saveLocal == 1) {
                    commentPage++;
                }
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObj = dataArray.optJSONObject(i);
                    if (jsonObj != null) {
                        CommentsInfo mInfo = new CommentsInfo();
                        mInfo.id = jsonObj.optString("id");
                        if (StringUtils.isNotNullString(mInfo.id)) {

                            mInfo.content = jsonObj.optString("content");
                            mInfo.userid = jsonObj.optString("userid");
                            mInfo.avatar = jsonObj.optString("avatar");
                            mInfo.nickname = jsonObj.optString("nickname");
                            mInfo.avatar_verify = jsonObj.optString("avatar_verify");

                            mInfo.vip_level = jsonObj.optString("vip_level");

                            mInfo.replyto_userid = jsonObj.optString("replyto_userid");
                            mInfo.replyto_nickname = jsonObj.optString("replyto_nickname");
                            mInfo.dateline = jsonObj.optString("dateline");
                            mInfo.blog_id = jsonObj.optString("blog_id");
                            // Rows are tagged type 0 so the adapter draws them as comments.
                            mInfo.setType(0);
                            if (commentList != null) {
                                commentList.add(mInfo);
                            }
                        }
                    }
                }
                adapter.setComments(commentList);
                listView.setAdapter(adapter);

                if (commentSelectPos > 0 && isScroll != 0) {
                    listView.setSelection(commentSelectPos + 1);
                }
                showCommentList(0);
                handler3.sendMessage(handler3.obtainMessage(1, count));
            } else {

                // An empty network page marks loading as finished; on the first page it clears old
                // rows and shows the empty-comments text.
                if (saveLocal == 1) {
                    loadFinished = true;
                    if (commentPage == 0) {
                        if (commentList != null) {
                            try {
                                commentList.clear();
                            } catch (Exception e) {

                            }
                        }

                        handler3.sendMessage(handler3.obtainMessage(1, count));
                        String allCommentCount = resultJson.optString("content");
                        showCommentList(1);
                    }

                    if (adapter != null) {
                        adapter.setComments(commentList);
                    }
                }
            }

            // Titles are finally rebuilt from the entity's counts, replacing the values set above.
            if (blogEntity != null) {
                praiseCount = blogEntity.getPraises();
                commentCount = blogEntity.getComments();
            }
            if (adapter != null) {
                adapter.setTitles(commentCount, praiseCount, tabIndex);
            }
        } catch (Exception e) {
            CommonHelper.logError(e, CommonHelper.newBuilder("===111111====e=="));
        }
    }

    /**
     * One-item menu whose callback data carries the id, which is copied to the clipboard with a
     * toast.
     */
    private void showCopyDialog(String id) {
        if (StringUtils.isNullString(id)) {
            return;
        }
        ArrayList<MenuItem> dataList = new ArrayList<MenuItem>(4);
        dataList.add(new MenuItem(1, "复制"));

        ActionDialog actionDialog = new ActionDialog(this);
        actionDialog.setShowTitle(false);
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.setMenuItems(dataList, false);
        actionDialog.setCallbackData(id);
        actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int position, ActionDialog m_dialog, Object m_item, Object callbackdata) {
                switch (position) {
                    case 1:
                        String copyId = (String) m_dialog.getCallbackData();
                        AppUtils.copyToClipboardWithToast(Dynamic_Details_Activity.this, copyId);
                        break;
                    default:
                }
            }
        });
        actionDialog.show();
    }

    /**
     * param 2 calls the unfollow endpoint and any other value the follow endpoint; cache age 0
     * forces a network call.
     */
    void followUser(String userId, final int param) {
        RequestParams params;
        if (param == 2) {
            params = new RequestParams(CommonHelper.buildUrl(CommonHelper.newBuilder("https://friend."), "/delfollow.php"));
        } else {
            params = new RequestParams(CommonHelper.buildUrl(CommonHelper.newBuilder("https://friend."), "/addfollow.php"));
        }
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("userid", userId);
        params.setCacheMaxAge(0);
        followCall = x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jsonData = AppPrefs.parseJsonObject(result, false);
                    if (jsonData != null) {
                        // Any "content" in the reply is shown as a toast, with a default text when
                        // it is empty.
                        if (jsonData.has("content")) {
                            String content = jsonData.optString("content");
                            ToastUtil.showToast((StringUtils.isNotNullString(content)) ? content : "操作成功");
                        }

                        int errno = jsonData.optInt("errno");

                        // Only errno 0 flips followed, so a failed request keeps the old state.
                        if (errno == 0) {
                            followed = !followed;
                        }

                        if (followed) {
                            followButton.setVisibility(View.GONE);
                        }

                        // The new state is published on the event bus even when errno is non-zero;
                        // onMessageEvent applies it to followButton.
                        EventMessage message = new EventMessage<>("EVENT_CODE_0016", followed);
                        EventBusHelper.getInstance().sendEvent(message);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpNet.getHttpErrorCode(ex);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onAccostInfo(AccostInfo info, String userID, String from) {
        // A call time of 0 on the entity shows not accosted; any other value shows accosted.
        if (blogEntity.getCallTimes() == 0) {
            accostIcon.setImageResource(R.drawable.accosted_icon_00039);
            if ("1".equals(accostShowType)) {
                accostAnimView.setAccosted(false);
            } else if ("2".equals(accostShowType)) {
                accostAnimView2.setAccosted(false);
            }
        } else {
            accostIcon.setImageResource(R.drawable.accosted_icon_00086);
            if ("1".equals(accostShowType)) {
                accostAnimView.setAccosted(true);
            } else if ("2".equals(accostShowType)) {
                accostAnimView2.setAccosted(true);
            }
        }
    }

    @Override
    public void setNetCallback(NetResult result) {
        // Code 9000 resets the accost icon to not accosted; any other code goes to the base
        // class's handleErrorAction.
        if (9000 == result.getCode()) {
            accostIcon.setImageResource(R.drawable.accosted_icon_00039);
            if ("1".equals(accostShowType)) {
                accostAnimView.setAccosted(false);
            } else if ("2".equals(accostShowType)) {
                accostAnimView2.setAccosted(false);
            }
        } else {
            handleErrorAction(result);
        }
    }

    /**
     * Posts the praise; errno 0 updates the screen through applyPraise and sends the guide
     * message, while any other errno sends the server's "msg" to handler3 as a toast.
     */
    private void praiseBlog(BlogEntity blogEntity ,final ImageView praiseImageView) {
        RequestParams params = new RequestParams(CommonHelper.buildUrl(CommonHelper.newBuilder("https://blognew."), "/blog_praises.php"));
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", blogEntity.getId());
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpNet.getHttpErrorCode(ex);
            }

            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotNullString(result)){
                    JSONObject jsonObject = AppPrefs.parseJsonObject(result, false);
                    if (jsonObject != null ){
                        if (jsonObject.optInt("errno") == 0){
                            applyPraise(blogEntity,praiseImageView);
                            CommonUtils.sendBlogGuideMessage(Dynamic_Details_Activity.this,jsonObject,blogEntity,"1");
                        }else {
                            Message message = new Message();
                            message.what = 4;
                            message.obj  = jsonObject.optString("msg");
                            handler3.sendMessage(message);
                        }

                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void runPraiseAnimation(ImageView iconView) {
        if (iconView != null) {
            // The animation runs on the UI thread through GiftAnimationTask.
            runOnUiThread(new GiftAnimationTask(this, iconView));
        }
    }

    @Override
    public void onShareUrl(String blogId, BlogEntity blogEntity, int position) {
        if (this.blogEntity == null) {
            return;
        }
        // The value arriving in the blogId parameter is stored as the share count and on the
        // entity; a count of "0" or empty is not shown and no event is sent.
        shareCount = blogId;
        this.blogEntity.setShares(blogId);
        if (StringUtils.isNotNullString(shareCount) && !shareCount.equals("0")) {
            shareCountText.setText(shareCount);

            EventMessage msg = new EventMessage<>("EVENT_CODE_0020", this.blogEntity);
            EventBusHelper.getInstance().sendEvent(msg);
        }
    }

    private void applyPraise(BlogEntity blogEntity ,ImageView praiseImageView) {
        // The count is the passed entity's praises plus one: "9" becomes "10", and an empty value
        // becomes "1".
        praiseCount = String.valueOf(StringUtils.parseIntOrZero(blogEntity.getPraises()) + 1);
        if (this.blogEntity != null) {
            this.blogEntity.setIs_praise("1");
            loveIcon.setImageResource(R.drawable.ms_dynamic_zan_icon_h);

        }

        if (giftCountText != null) {
            giftCountText.setText(praiseCount);
            if ("1".equals(this.blogEntity.getIs_praise())) {
                giftCountText.setTextColor(Color.parseColor("#bb8aff"));
            }
        }

        if (adapter != null) {
            adapter.setTitles(commentCount, praiseCount, tabIndex);
            adapter.notifyDataSetChanged();
        }
        if (praiseImageView != null) {
            runOnUiThread(new GiftAnimationTask(this, praiseImageView));
        }
        if (this.blogEntity != null) {
            this.blogEntity.setPraises(praiseCount);
            this.blogEntity.setIs_praise("1");
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", this.blogEntity));
        }

        // On the praise tab the first page is reloaded so the new praise appears in the list.
        if (tabIndex == 1) {
            loadComments(0);
        }
        if (accostAnimView2 != null) {
            accostAnimView2.startAnim();
        }
    }


    /**
     * Parses a guard page: rows are written to the signed-in user's guard store under the author's
     * id and mapped into guardList as type 2 rows, with the friendly value as content.
     */
    private void parseGuardList(String result, JSONObject resultJson, int saveLocal) {
        try {
            if (StringUtils.isNullString(result)) {
                return;
            }
            if (resultJson == null) {
                resultJson = AppPrefs.parseJsonObject(result, false);
            }

            int resGuard=0;
            try {
                resGuard = resultJson.optInt("count");
            } catch (Exception e) {

            }

            JSONArray dataArray = resultJson.optJSONArray("data");
            if (dataArray == null) {
                return;
            }
            int count = dataArray.length();
            if (count > 0) {
                UserGuardDao mUserGuardDao = UserGuardDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                // 解析，存库
                JsonParser jsonParser = new JsonParser();
                ArrayList<UserGuardInfo> userGuardInfos = jsonParser.parseUserGuards(userId, result);
                // Stored guards for this author are deleted before the page's guards are saved, so
                // the store keeps only the latest page.
                mUserGuardDao.deleteGuard(userId);
                if (userGuardInfos != null && userGuardInfos.size() > 0) {
                    if (guardPage == 0) {
                        guardList.clear();
                    }
                    for (int i = 0; i < userGuardInfos.size(); i++) {
                        UserGuardInfo userGuardInfo = userGuardInfos.get(i);
                        if (userGuardInfo != null) {
                            CommentsInfo mInfo = new CommentsInfo();

                            mInfo.setAvatar(userGuardInfo.getAvatar());
                            mInfo.setNickname(userGuardInfo.getNickname());
                            mInfo.setUserid(userGuardInfo.getUserid());
                            mInfo.setContent(userGuardInfo.getFriendly());

                            mInfo.setType(2);
                            guardList.add(mInfo);
                            mUserGuardDao.saveGuard(userId,userGuardInfo);
                        }
                    }
                }

                // The guard page advances only for network replies.
                if (saveLocal == 1) {
                    guardPage++;
                }

                adapter.setComments(guardList);

                // The guard total appears in the tab titles only when "count" is positive.
                if (adapter != null && resGuard > 0) {
                    adapter.setTitles(commentCount, praiseCount, String.valueOf(resGuard), tabIndex);
                }

                return;
            } else {
                // An empty network page marks guards as empty and, on the first page, clears the
                // list.
                if (saveLocal == 1) {
                    guardEmpty = true;
                    if (guardPage == 0) {
                        if (guardList != null) {
                            try {
                                guardList.clear();
                            } catch (Exception e) {

                            }
                        }

                        adapter.setComments(guardList);
                    }
                }
            }

        } catch (Exception e) {
            CommonHelper.logError(e, CommonHelper.newBuilder("==33333=====e=="));
        }
    }


    /**
     * Tells the list screen the new counts for the row at position, with event_tag 102; an empty
     * string means that count did not change.
     */
    private void broadcastCounts(String commentsNums, String praisesNums, boolean isPraised) {
        if (position > -1) {
            Intent intent = new Intent(IntentActions.ACTION_BLOG_LIST_UPDATE);
            intent.putExtra("event_tag", 102);
            intent.putExtra("position", position);
            intent.putExtra("coms", commentsNums);
            intent.putExtra("praises", praisesNums);
            intent.putExtra("is_praised", isPraised);
            ApplicationBase.appContext.sendBroadcast(intent);
        }
    }

    /**
     * Fetches the post with cache age 0; the tag argument is not sent in the request.
     */
    private void loadBlogDetail(String bogID,final int tag) {
        RequestParams params = new RequestParams(CommonHelper.buildUrl(CommonHelper.newBuilder("https://blognew."), "/blog_detail.php"));
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", bogID);
        params.setCacheMaxAge(0);
        followCall = x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The success path reports finished before checking errno, so the list shows even
                // when the server reports an error.
                onLoadFinished(true);
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jsonData = AppPrefs.parseJsonObject(result, false);
                    if (jsonData != null) {
                        int errno = jsonData.optInt("errno");

                        if (errno == 0) {
                            parseBlogDetail(result, jsonData);
                        }
                    }
                    EventTracker.trackEvent(74);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onLoadFinished(false);
                HttpNet.getHttpErrorCode(ex);
                EventTracker.trackEvent(75);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                onLoadFinished(false);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void parseBlogDetail(String result, JSONObject jsonData) {
        if (jsonData == null || result == null) {
            return;
        }
        // The whole reply is parsed into a BlogEntity through Gson with the type token; a null
        // result leaves the current entity.
        BlogEntity entity = (BlogEntity) GsonHelper.getGson().fromJson(result,
                new DetailsBlogEntityToken(Dynamic_Details_Activity.this).getType());
        if (entity == null) {
            return;
        }
        blogEntity = entity;

        List<BlogEntity> hotBlogs;
        if ("hot".equals(listType) && (hotBlogs = DynamicListActivityNew.hotBlogs) != null) {
            try {
                hotBlogs.get(position);
            } catch (Exception e) {

            }
        } else {
            List<BlogEntity> newBlogs = DynamicListActivityNew.newBlogs;
            if (newBlogs != null) {
                try {
                    newBlogs.get(position);
                } catch (Exception e) {

                }
            }
        }

        // The new entity is bound, then counts are taken first from the reply's "comments" field
        // and then from the entity.
        sendBroadcast(new Intent(IntentActions.ACTION_BLOG_DETAIL_LOADED));
        bindBlogData();
        commentCount = jsonData.optString("comments");
        String giftNums = jsonData.optString("gifts");
        refreshBlogView();

        if (blogEntity != null) {
            commentCount = blogEntity.getComments();
            praiseCount = blogEntity.getPraises();
        }

        if (adapter != null) {
            // This call includes the entity's watchmans as the guard count.
            adapter.setTitles(commentCount, praiseCount, blogEntity.getWatchmans(), tabIndex);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Draws the user's own new comment at the top of the list without reloading; timeTag becomes
     * its dateline.
     */
    void addLocalComment(String commentId, String timeTag) {
        CommentsInfo info = new CommentsInfo();
        info.id = commentId;
        info.content = commentInput;
        info.userid = currentUserId;
        info.nickname = currentNickname;
        info.avatar = currentAvatar;
        info.avatar_verify = currentAvatarVerify;
        info.replyto_userid = replyUserId;
        info.replyto_nickname = replyNickname;
        info.dateline = timeTag;
        info.blog_id = blogId;
        info.setType(0);

        if (commentList != null) {
            // When the list was empty the list area is shown first so the new row is visible.
            if (commentList.size() == 0) {
                if (tabIndex == 1) {
                    showPraiseList(0);

                } else {
                    showCommentList(0);
                }
            }
            commentList.add(0, info);
        }
        if (inputEditText != null) {
            inputEditText.setHint("写评论");
            inputEditText.setText("");
        }
        // An empty count becomes "1"; otherwise "3" becomes "4".
        if (StringUtils.isNotNullString(commentCount)) {
            commentCount = String.valueOf(StringUtils.parseIntOrZero(commentCount) + 1);
            commentCountText.setText(commentCount);
        } else {
            commentCount = "1";
            commentCountText.setText(commentCount);
        }
        if (blogEntity != null) {

            blogEntity.setComments(commentCount);
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
        }

        if (adapter != null) {
            adapter.setCommentCount(adapter.getCommentCount() + 1);
            // 只在评论tab刷新列表
            if (tabIndex == 0) {
                adapter.setComments(commentList);
            }
            adapter.setTitles( commentCount,praiseCount, tabIndex);
        }

        if (tabIndex == 0) {
            if (commentList != null) {
                int count = commentList.size();
            }
        }

        // Reply state is cleared so the next comment is a plain comment, and the keyboard is
        // hidden 100 ms later.
        replyNickname = "";
        replyUserId = "";
        commentInput = "";

        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppPrefs.hideKeyboard(Dynamic_Details_Activity.this, inputEditText);
            }
        }, 100);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String eventTag = event.getTag();
        switch (eventTag) {
            case "EVENT_CODE_0016":
                // EVENT_CODE_0016 carries the new follow state as a Boolean; it updates followed
                // and the follow button.
                followed = (Boolean) event.getValue();
                if (followed) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onResult(int requestCode, Map<String, Object> params) {
        // Request code 15 carries the accost info and target user; without accost info nothing is
        // sent.
        if (requestCode == 15) {
            AccostInfo accostInfo = (AccostInfo) params.get("accostInfo");
            UserInfo userInfo = (UserInfo) params.get("userInfo");
            if (accostInfo != null) {
                sendAccostGiftToUser(accostInfo, userInfo);
            }
        }
    }

    public void sendAccostGiftToUser(AccostInfo info, UserInfo user) {
        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            return;
        }

        String gift_id = null;
        String gift_content_id = null;
        gift_id = info.getGift_info().getId();
        gift_content_id = info.getMsg_info().getId();

        // The stored coin balance is compared with the gift price; with a balance of 5 and a price
        // of 10 the bind-mobile popup opens and nothing is sent.
        long userCoin = StringUtils.parseIntOrZero(AppPrefs.getString("goldcoin", "0"));
        long accostCoin = StringUtils.parseIntOrZero(info.getGift_info().getPrice()) * 1;
        if (userCoin < accostCoin) {
            CommonUtils.showBindMobilePopup(this, "");
            return;
        }


        sendGiftMessage(info.getMsg_info().getContent(), info.getGift_info(), user);

        // The gift message is sent through the service first; the background task runs only when
        // the target is not the signed-in user.
        if (!ApplicationBase.getUserInfo().getUserid().equals(user.getUserid())) {
            Thread thread = new Thread(new DetailsShareRunnable(this, user, gift_id, gift_content_id));
            thread.start();
        }
    }

    /**
     * Starts SendGiftIntentService with the gift, the target id, blog id 0, the accost text and a
     * count of "1".
     */
    public void sendGiftMessage(String content, Gift gift, UserInfo user) {
        if (user != null) {
            startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift)
                    .putExtra("userId", user.getUserid())
                    .putExtra("mBlog_id", 0).putExtra("accostText", content)
                    .putExtra("gift_number", "1"));
        }
    }

    @Override
    public void onAccostNotEnough(AccostInfo info, String targetUserId, String targetBlogId) {
        ((BlogPresenterImpl) presenter).sendAccostGift(this, info, userId, targetBlogId);
    }

    @Override
    public void setPresenter(BlogPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A true flag deletes a character through CommonTools.deleteInputChar; otherwise the emoji
     * text is inserted at the cursor, with null inserted as empty.
     */
    @Override
    public void onEmojiSelected(boolean isInternalEmoji, String emojiString) {
        if (isInternalEmoji) {
            CommonTools.deleteInputChar(inputEditText);
        } else {
            Editable edit = inputEditText.getText();
            edit.insert(inputEditText.getSelectionStart(), StringUtils.emptyIfNull(emojiString));
        }
    }

    /**
     * Reply and copy are always listed; delete is added when the comment is the user's own or the
     * user owns the post.
     */
    private void showCommentMenu(CommentsInfo info) {
        if (info == null) {
            return;
        }

        ArrayList<MenuItem> dataList = new ArrayList<MenuItem>(4);
        dataList.add(new MenuItem(0, "回复"));
        dataList.add(new MenuItem(1, "复制"));

        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        if (StringUtils.isNotNullString(currentUserId) && StringUtils.isNotNullString(info.userid)) {

            if (info.userid.equals(currentUserId)) {
                CommonHelper.addMenuItem(2, "删除", dataList);
            } else if (blogEntity != null && blogEntity.getUserid().equals(currentUserId)) { //博主
                CommonHelper.addMenuItem(2, "删除", dataList);
            }
        }

        ActionDialog actionDialog = new ActionDialog(this);
        actionDialog.setShowTitle(false);
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.setMenuItems(dataList, false);
        actionDialog.setCallbackData(info);

        actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int position, ActionDialog m_dialog, Object m_item, Object callbackdata) {
                // The comment comes back from the dialog's callback data, not from the outer
                // parameter.
                CommentsInfo info = (CommentsInfo) m_dialog.getCallbackData();
                switch (position) {
                    case 0:
                        blogId = info.blog_id;
                        replyUserId = info.userid;
                        replyNickname = info.nickname;
                        commentInputDraft = "回复@" + replyNickname + ":";
                        inputEditText.setHint(commentInputDraft);
                        if (inputLayout != null) {
                            inputLayout.setVisibility(View.VISIBLE);
                        }
                        if (inputEditText != null) {
                            AppPrefs.showKeyboard(Dynamic_Details_Activity.this, inputEditText);
                        }
                        break;
                    case 1:
                        if (info != null && !TextUtils.isEmpty(info.getComments())) {
                            AppUtils.copyToClipboardWithToast(Dynamic_Details_Activity.this, info.getComments());
                        }
                        break;
                    case 2:
                        deleteComment(info.getId());
                        break;

                    default:
                }
            }
        });
        actionDialog.show();
    }

    @Override
    public void onExpressSelected(int type, ExpressionImageInfo expressionInfo) {
        if (expressionInfo == null) {
            return;
        }

        // Face ids starting with "DE" delete the face before the cursor instead of inserting.
        if (expressionInfo.faceId.startsWith("DE")) {//删除表情
            FaceUtil.deleteFaceBeforeCursor(inputEditText, true, null);
            return;
        }

        String showString = FaceUtil.wrapFaceName(expressionInfo.faceId);
        // Type 1 faces found in the internal emoji list are inserted as image spans; everything
        // else is inserted as the wrapped face name.
        if (type == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(expressionInfo.faceId)) {
            SpannableString spannableString = EmojiSpanHelper.getEmojiSpan(Dynamic_Details_Activity.this, FaceUtil.getResId(expressionInfo.faceId, FaceUtil.FaceType.WXFace), showString);
            inputEditText.getText().insert(inputEditText.getSelectionStart(), spannableString);
        } else {
            inputEditText.getText().insert(inputEditText.getSelectionStart(), showString);
        }
    }

    /**
     * Shows the tips dialog once per signed-in user; confirming stores the flag and sends the
     * gift, and later taps send at once. A null accostInfo does nothing.
     */
    private void showAccostTips(final AccostInfo accostInfo, final String id, final String blogId, final String type) {
        if (accostInfo != null) {
            boolean hasPoped = AppPrefs.getBoolean("popedAccostTips" + UserConfig.getInstance().getUserId(), false);

            if (!hasPoped) {
                final ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
                // Gender "1" selects the man background and anything else the woman background.
                int bgId = "1".equals(type) ? R.drawable.video_prompt_man : R.drawable.video_prompt_woman;

                tipsDialog.setBackground(bgId);
                tipsDialog.setContent(accostInfo.getDialog().getContent());
                tipsDialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void onConfirm(String tips) {
                        tipsDialog.dismiss();

                        AppPrefs.putBoolean("popedAccostTips" + UserConfig.getInstance().getUserId(), true);

                        ((BlogPresenterImpl) presenter).sendAccostGift(Dynamic_Details_Activity.this, accostInfo, id, blogId);
                    }

                });
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                String tag = "ChatTipsFragmentDialog";

                tipsDialog.show(ft, tag);
            } else {
                ((BlogPresenterImpl) presenter).sendAccostGift(Dynamic_Details_Activity.this, accostInfo, id, blogId);
            }
        }
    }

    private void refreshEmptyState() {
    }

}
