package com.obdario.chat.activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.asynctask.ChatBlogMessageTask;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.chat.utils.GifPanelController;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.ExpressionPicker;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.ChatPresenterImpl;
import com.obdario.chat.presenter.ChatView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.InputTextWatcher;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ChatStateManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.ms.rensavio.R;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.service.engine.ServiceEngine;
import com.obdario.storage.dao.ChatDataDao;
import com.obdario.data.user.KeyValueDao;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import app.audio.SoundManager;

/**
 * @描述:新版聊天界面
 */
@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback,
        AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressItemClickListener, ExpressionPicker.ExpressionPickListener, SmallVideoRecorderFragment.OnVideoRecordedListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.ExpressionListener,
        EmojiFragment.TabChangeListener, KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener  {

    /**
     * This is static, so it holds the peer of the most recently initialised chat across all
     * instances, and starts as an empty string.
     */
    public static String			chatUserId				= "";
    public static int				screenWidth;
    public static int				dateItemHeight;
    public static int				bottomOffset;
    private RxPermissions           mRxPermissions;
    QuickMsgGuideView           quickMsgGuide;
    private View                quickMsgMaskView;
    private TextView            inputEditText;
    RecyclerView                quickAccostList;
    private ToggleButton        chatModeToggle;
    private MultiTypeAdapter    quickAccostAdapter;
    private ChatFaceRenderer    faceManager;
    /**
     * 静音按钮
     */
    private ToggleButton        muteToggle;
    ImageView                   expandIcon;
    XListView                   messageList;
    public NewChatListAdapter   chatAdapter;
    private FrameLayout         redPacketContainer;
    private TextView            hintText;
    private CallRightDao        callRightDao;
    private ImageView           avatarImageView;
    private CircleGiftMultiView circleGiftView;
    public ImageView            sendGiftButton;
    private SVGAImageView       giftAnimView;
    private RelativeLayout      friendlyLayout;
    private TextView            friendlyText;
    TextView                    callStatusText;
    private ImageView           leftUserImage;
    private TextView            addFriendHintText;
    private ImageView           enteringImage;
    private ImageView           centerOrbitView;
    FrameLayout                 enteringFrameLayout;
    private io.reactivex.f<EventMsg> eventSubscription;
    private ImageView           flowerImage1;
    private ImageView           rightUserImage;
    private ImageView           avatarView;
    public ChatRoomBannerView   bannerView;
    ImageButton                 recordButton;
    private ImageView                  cameraIcon;
    private TextView            friendValueView;
    Button                      callButton;
    private ImageView           emojiIcon;
    private ImageButton         functionButton;
    private ImageView           flowerImage5;
    ImageView                   privateImageProgress;
    RelativeLayout              avatarLayout;
    private TextView            recordingTextView;
    RelativeLayout              incomeCallingBox;
    private ImageView           backImage;
    RelativeLayout              answerBox;
    private RelativeLayout      callEndButton;
    LinearLayout                headerView;
    private RelativeLayout      answerCallLayout;
    LinearLayout                bottomPlaceholder;
    AbsListView.LayoutParams    headerLayoutParams;
    private FrameLayout         expressionContainer;
    AbsListView.LayoutParams    bottomLayoutParams;
    public RelativeLayout       followTipLayout;
    ImageView                   callBackground;
    String                      createTime;
    private LinearLayout        bottomBox;
    private ImageView           avatarView2;
    ImageView                   closeImage;
    GifPanelController          audioHelper;
    AutoHeightLayout            autoHeightLayout;
    private View                editTextPanel;
    private PowerManager        powerManager;
    ChatBottomInputView         bottomInputView;
    private PowerManager.WakeLock wakeLock2;
    EditText                    inputEditText2;
    private ChatPresenter       presenter;
    private ServiceEngine       serviceEngine;
    private TextView            clearInputButton;
    private RelativeLayout      titleBarLayout;
    private WaveViewSquare2     waveView;
    public VideoTalkView        videoTalkView;
    private RelativeLayout      bottomLayout;
    private ChatTitleBarAnimation titleBarAnimation;
    private TextView            callTipView;
    LinearLayout                bottomLayout2;
    private TextView            hintTextView;
    // 礼物动画
    private VideoChatGiftAnimView giftAnimView2;
    private List<QinmiduViewConfig> qinmiduConfigs;
    private TextView            addFriendlyView;
    public RelativeLayout       connerButtonBox;
    private KeyboardChangeListener shareHelper;
    private Button              recordMoveButton;
    RelativeLayout              giftTipLayout;
    private ChatMessage         chatMessage;
    private View                callTimeLayout;
    private SoundManager gsonParser         = new SoundManager();
    UserInfo                    currentUser             = null;
    private Animation           slideInAnimation        = null;
    /**
     * Only the value 1 is tested against, when deciding whether to hide the call hints.
     */
    private int                 chatMode2               = 0;
    private long                lastTime                = 0L;
    private String              photoPath               = null;
    private String              cropOutputPath          = null;
    private DisplayImageOptions imageOptions;
    private int                 lastPosition;
    private TextView            pointTextView;
    boolean                     fromMatch;
    String                      chatSource;
    private String              pendingUserId;
    private String              avatarUrl;
    private List                selectedItems;
    InputTextWatcher            textWatcher;
    InputFilter                 byteLengthFilter;
    private View.OnTouchListener recordTouchListener;
    long                        searchLongId;
    View.OnTouchListener        dragTouchListener;
    private NewChatListAdapter.ActionListener messageBinderListener;
    private SoundManager.Listener audioListener;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // the presenter attaches itself to this view in its constructor
        new ChatPresenterImpl( this);
        // The presenter field is never assigned in this method; it is non-null here only because
        // the ChatPresenterImpl constructor above stores itself back into this view. Keep that
        // construction before start().
        presenter.start();
        mRxPermissions = new RxPermissions( this );
        // This gives the window a pixel format with an alpha channel.
        getWindow().setFormat( PixelFormat.TRANSLUCENT);
        faceManager=new ChatFaceRenderer( this);
        // "power" is the value of Context.POWER_SERVICE.
        powerManager = (PowerManager) getApplicationContext().getSystemService("power");
        // Creating the lock does not acquire it. SCREEN_BRIGHT with ACQUIRE_CAUSES_WAKEUP turns
        // the screen on when acquired, and ON_AFTER_RELEASE keeps it lit briefly after release.
        wakeLock2=powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
        getIntent().getIntExtra("KEY_USERINFO_BASE",0);
        this.createTime = getIntent().getStringExtra("createTime");
        // -1 means the intent carried no KEY_ID. That value alone decides the delayed scroll to
        // the list tail at the end of onCreate.
        searchLongId = getIntent().getLongExtra("KEY_ID", -1L);
            Logger.debugBusinessReport("NewChatActivity", "消息排序", "取值searchLongId:" + searchLongId, false);
        registerCallReceiver();
        ChatStateManager.getInstance().reset();
        isActive=false;
        setContentView(R.layout.activity_newchat_new);
        shareHelper = new KeyboardChangeListener(this);
        shareHelper.setKeyboardChangeListener(this);

        StatusBarUtil.setTranslucent(this);
        View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
        // This adds the status bar height to the height declared in the layout. For example, a
        // declared 10px plus a 72px bar gives 82px, so the tint view covers the bar and its own
        // strip. It needs setContentView to have run first.
        layoutParams.height = AppUtils.getBarHeight()+layoutParams.height;
        statusBarTintView.setLayoutParams(layoutParams);
        // These casts require the presenter to be a ChatPresenterImpl; any other ChatView
        // presenter fails here with ClassCastException. The same applies to the quick-message
        // check further down.
        qinmiduConfigs = ((ChatPresenterImpl) presenter).loadViewConfigs();
        quickMsgMaskView = findViewById(R.id.view_quick_msg_mask);
        quickMsgGuide = (QuickMsgGuideView) findViewById(R.id.quickMsgGuideView);
        quickMsgGuide.setView_quick_msg_mask(quickMsgMaskView);
        quickAccostList = (RecyclerView) findViewById(R.id.recyclerView_quick_msg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        quickAccostList.setLayoutManager(linearLayoutManager);
        // This adds a 4dp gap between horizontal quick-message items.
        quickAccostList.addItemDecoration(CommItemDecoration.horizontal(ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 4.0F)));
        quickAccostAdapter = new MultiTypeAdapter(selectedItems);

        ItemClickBinder quickMsgBinder = new QuickMsgBinder();
        quickMsgBinder.setOnItemClickListener(new QuickMsgItemClickListener(this));
        quickAccostAdapter.register(MatchQuickMessageBean.class, quickMsgBinder);
        quickAccostList.setAdapter(quickAccostAdapter);
        ApplicationBase mApplication = ApplicationBase.instance;
        // This is a one-time pass. Every visible recent conversation gets "true" stored under its
        // user id. The flag key is not scoped by user id, so the pass runs once per preferences
        // store, not once per account.
        if (!SharePreferenceHelp.getInstance(mApplication).getBooleanValue("doOldDataUnLock",false)) {
            List<RecentMessage> messages =RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(mApplication).getStringValue("userid")).getVisibleRecentMessages();
            for (int i = 0; i < messages.size(); i++) {
                RecentMessage recentMessage = messages.get(i);
                KeyValueDao.getInstance(SharePreferenceHelp.getInstance(mApplication).getStringValue("userid")).saveValue(recentMessage.getUserid(),"true","0");
            }
            // The flag is set only after the loop completes, so if the loop throws, the pass runs
            // again on the next launch. An empty message list skips the loop and still sets the
            // flag.
            SharePreferenceHelp.getInstance(mApplication).setBooleanValue("doOldDataUnLock",true);
        }
        ActivityManager2.getInstance().clearAll();

        audioHelper = new GifPanelController(this);
        bannerView = (ChatRoomBannerView) findViewById(R.id.chatRoomBannerView);
        videoTalkView = (VideoTalkView) findViewById(R.id.videoTalkView);

        titleBarAnimation = (ChatTitleBarAnimation) findViewById(R.id.titleBarAnimation);
        titleBarLayout = (RelativeLayout) findViewById(R.id.layoutTopAnimation);
        friendlyText = titleBarAnimation.getTv_title_friendly();
        pointTextView = titleBarAnimation.getTextViewPoint();
        friendlyLayout = titleBarAnimation.getLayoutCenter();
        leftUserImage = titleBarAnimation.getImageLeftUser();
        rightUserImage = titleBarAnimation.getImageRightUser();
        enteringImage = titleBarAnimation.getIvEntering();
        enteringFrameLayout = titleBarAnimation.getFlEntering();
        friendValueView = titleBarAnimation.getTextFriendValue();

        titleBarAnimation.getImageLeftReturn().setOnClickListener(new NewChatBackClickListener(this));
        titleBarAnimation.getImageRightMore().setOnClickListener(new NewChatOpenSettingsClickListener(this));
        this.videoTalkView.setOnVideoTalkClickListener(this);
        FrameLayout frameLayout =  (FrameLayout)findViewById(R.id.frameLayout);
        bottomInputView = (ChatBottomInputView) findViewById(R.id.chatBottomInputView);
        bottomInputView.show();
        bottomInputView.setModel(0);
        backImage = (ImageView) bottomInputView.findViewById(R.id.backButton);
        backImage.setOnClickListener(this);
        clearInputButton = (TextView) bottomInputView.findViewById(R.id.sendButton);
        inputEditText2 = (EditText) bottomInputView.findViewById(R.id.editText);
        expandIcon = (ImageView) bottomInputView.findViewById(R.id.quick_message_btn);
        expandIcon.setOnClickListener( this );
        recordingTextView = (TextView) bottomInputView.findViewById(R.id.tv_speak);
        recordingTextView.setOnTouchListener( recordTouchListener );
        giftAnimView = (SVGAImageView) bottomInputView.findViewById(R.id.svga);
        // This is deferred to the view's queue, so it runs after onCreate returns and the view is
        // attached, when its size is known.
        bottomInputView.post(new NewChatLayoutInitRunnable(this));
        bottomInputView.setOnClickFuctionListener(new NewChatBottomInputListener(this));
        sendGiftButton = (ImageView) findViewById(R.id.send_gift_btn);
        sendGiftButton.setOnClickListener(this);
        giftTipLayout = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);
        circleGiftView = (CircleGiftMultiView) findViewById(R.id.circleGiftMultiView);
        circleGiftView.setmFragmentManager(getSupportFragmentManager());
        circleGiftView.setOnSendGiftPressListener(new GiftLongPressTipListener(this));

        connerButtonBox = (RelativeLayout) findViewById(R.id.connerButtonBox);

        giftAnimView2 = (VideoChatGiftAnimView) findViewById(R.id.video_chat_gift_anim_view);
        giftAnimView2.setmFragmentManager(getSupportFragmentManager());
        giftAnimView2.init();

        callTimeLayout = findViewById(R.id.callTimeLayout);

        followTipLayout = (RelativeLayout) findViewById(R.id.top_message_box);
        avatarView2 = (ImageView) findViewById(R.id.fall_head);
        ImageView headerImage = (ImageView) findViewById(R.id.riv_header);
        avatarImageView =(ImageView)findViewById( R.id.root_box );
        recordMoveButton = (Button) findViewById(R.id.btn_record_move);
        recordButton = (ImageButton) findViewById(R.id.btn_record);
        addFriendHintText = (TextView)findViewById(R.id.waveCircleBall_tip);
        callStatusText = (TextView) findViewById(R.id.waveCircleBall_tip0);
        callButton = (Button) findViewById(R.id.btn_call);
        bottomBox = (LinearLayout) findViewById(R.id.bottomBox);
        inputEditText = (TextView)findViewById(R.id.timeShower);
        chatModeToggle = (ToggleButton) findViewById(R.id.btn_speakon);
        bottomLayout2 = (LinearLayout) findViewById(R.id.private_image_black_bg);
        closeImage = (ImageView) findViewById(R.id.private_image);
        privateImageProgress = (ImageView)findViewById(R.id.private_image_progress);

        chatModeToggle.setOnClickListener(this);
        muteToggle = (ToggleButton) findViewById(R.id.btn_mute);
        muteToggle.setOnClickListener(this);
        avatarLayout = (RelativeLayout) findViewById( R.id.callUserHead );

        functionButton = (ImageButton) findViewById(R.id.btn_function);
        centerOrbitView = (ImageView) findViewById(R.id.flower0);
        flowerImage1 = (ImageView) findViewById(R.id.flower1);
        avatarView = (ImageView) findViewById(R.id.flower2);
        cameraIcon = (ImageView) findViewById(R.id.flower3);
        emojiIcon = (ImageView) findViewById(R.id.flower4);
        flowerImage5 = (ImageView) findViewById(R.id.flower5);
        addFriendlyView = (TextView) findViewById(R.id.tv_add_friendly);
        callBackground = (ImageView) findViewById(R.id.callUserHeadBelowAnimation);
        callEndButton = (RelativeLayout) findViewById(R.id.refuseCall);
        answerCallLayout = (RelativeLayout) findViewById(R.id.answerCall);
        answerBox = (RelativeLayout) findViewById(R.id.incomeCallingBox);
        incomeCallingBox = (RelativeLayout) findViewById(R.id.incomeCallingBoxShadow);

        // Publishing this instance statically lets other code reach the open chat screen. It is
        // set before the adapter and list are wired.
        NewChatBaseActivity.currentChatActivity=this;
        callRightDao=new CallRightDao(UserDatabaseManager.getInstance().getDatabase(SharePreferenceHelp.getInstance(mApplication).getStringValue("userid")),mApplication);
        messageList = (XListView) findViewById(R.id.list);
        messageList.setOnTouchListener(new ChatInputTouchListener(this));
        messageList.initView();
        messageList.setXListViewListener(new NewChatListListener(this));
        messageList.setPullRefreshEnable(true);
        messageList.setPullLoadEnable(true);


        // The null checks keep existing objects if they were already set. -1 is MATCH_PARENT, so
        // each spacer row is full width and 145dp tall.
        if(headerLayoutParams==null)
        {
            headerLayoutParams = new AbsListView.LayoutParams(-1, AppUtils.dpToPx(this, 145.0F)); //初始化一个AbsListView.LayoutParams
        }
        if (bottomLayoutParams==null)
        {
            bottomLayoutParams=new AbsListView.LayoutParams(-1, AppUtils.dpToPx(this, 145.0F));
        }


        if (headerView==null) {
            headerView = new LinearLayout(this);
            headerView.setLayoutParams(headerLayoutParams);
        }

        if (bottomPlaceholder == null) {
            bottomPlaceholder = new LinearLayout(this);
            bottomPlaceholder.setLayoutParams(bottomLayoutParams);
        }

        // Header and footer must be added before setAdapter below, because ListView before API 19
        // throws if addHeaderView or addFooterView runs after an adapter is set. With a header
        // present, item positions passed to click listeners count the header as position 0.
        messageList.addHeaderView(headerView, null, true);
        messageList.addFooterView(bottomPlaceholder, null, true);


        messageList.setOnItemClickListener(new NewChatPopupDismissListener(this));

        chatAdapter = new NewChatListAdapter(this, this, messageList);
        messageList.setAdapter(chatAdapter);
        chatAdapter.setActionListener(messageBinderListener);


        String userIdExtra = getIntent().getStringExtra("userid");
        if (ApplicationBase.userInfo != null) {
            ImageLoader.getInstance().displayImage(ApplicationBase.userInfo.getAvatar(), headerImage, imageOptions);
        }

        callTipView = (TextView) findViewById(R.id.tv_record_time);
        hintTextView = (TextView) findViewById(R.id.tv_record_hint);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        waveView = (WaveViewSquare2) findViewById(R.id.waveViewSquare2);
        this.slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);
        // Both statics are in pixels and are shared by every instance. At density 3.0, 145dp
        // becomes 435px.
        dateItemHeight = AppUtils.dpToPx(this, 145.0F);
        bottomOffset = AppUtils.dpToPx(this, 145.0F);
        initChat(userIdExtra);
        refreshUnreadBadge();
        // The listener is attached after initChat has run.
        gsonParser.listener = audioListener;

        // The two temp files share a name but sit in different directories, so the capture output
        // and the crop output do not overwrite each other.
        photoPath = StorageUtils2.imagesDir + "/temp.jpg";
        cropOutputPath = StorageUtils2.tempDir + "/temp.jpg";

        incomeCallingBox.setOnTouchListener(dragTouchListener);
        recordButton.setOnTouchListener(recordTouchListener);
        // Passing null still leaves the view clickable, because View.setOnClickListener marks it
        // clickable. The button keeps receiving the touch sequence for the record listener but has
        // no click action.
        recordButton.setOnClickListener(null);

        initInputState();
        // This is a static width in pixels, overwritten by whichever chat screen was created last.
        NewChatActivity.screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        // 8 is View.GONE. The hint text is set even though both hint views are hidden, so a later
        // visibility change shows the correct text.
        if (chatMode2 != 1 && currentUser != null && !fromMatch) {
            addFriendHintText.setText("互相关注后才能呼叫对方");
            addFriendHintText.setVisibility(8);
            callStatusText.clearAnimation();
            callStatusText.setVisibility(8);
        }

        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.rootView);
        editTextPanel = findViewById(R.id.editTextPanel);
        autoHeightLayout.setAutoHeightLayoutView(this.findViewById(R.id.toolPanel));

        autoHeightLayout.setOnResizeListener2(new NewChatKeyboardListener(this));

        inputEditText2.addTextChangedListener(textWatcher);
        // setFilters replaces every existing filter, including any maxLength declared in the
        // layout, so the byte-length filter is the only limit on this field.
        inputEditText2.setFilters(new InputFilter[] { byteLengthFilter });
        // Saved input state is restored only when the chat was opened from a match and chat mode
        // is on. Every other entry starts from the default layout.
        if(fromMatch&& UserConstants.getchatMode()){
            restoreInputState();
        }else{
            setChatLayoutState(true,false);
        }
        ChatDataDao.refresh(targetUserId);
        redPacketContainer=(FrameLayout) findViewById(R.id.fl_container);
        redPacketContainer.setVisibility(View.GONE);

        this.expressionContainer = (FrameLayout)this.findViewById(R.id.fl_container_halfgift);
        expressionContainer.setVisibility(View.GONE);

        // "-1" is the default when the key was never stored.
        pendingUserId = PrefsHelper.getInstance().getString2("key_intimacy_voice", "-1");
        avatarUrl = PrefsHelper.getInstance().getString2("key_intimacy_video", "-1");
        initTitleLayout(false);

        UserInfo info = ApplicationBase.getUserInfo();
        // The blog task runs only for a logged-in user and only when the module reports that the
        // interval for this chat user has passed.
        if(info!=null&& ChatModuleManager.getInstance().isIntervalPassed(chatUserId)){
            ChatBlogMessageTask localChatGetBlogMessageTask =new ChatBlogMessageTask(this);
            String[] arrayOfString = new String[2];
            arrayOfString[0] = chatUserId;
            // The last blog id is stored per pair of own id and peer id, for example
            // "lastblogid_100_200", with an empty default when nothing is stored.
            arrayOfString[1] = com.google.android.gms.common.internal.c_2.a("lastblogid_" + ApplicationBase.getUserInfo().getUserid() + "_" + chatUserId, "");
            localChatGetBlogMessageTask.execute(arrayOfString);
        }
        refreshTopMessage();

        // The subscription is keyed by this class name and kept in a field so it can be disposed
        // when the screen goes away.
        eventSubscription = RxEventBus.getInstance().subscribe(NewChatActivity.class.getName());
        eventSubscription.a(new ChatEventConsumer(this));
        // The default is true, so this branch runs only when the caller explicitly passes
        // screenOn=false. Window flags are added first, and the call is launched 600 ms later with
        // the user id and KEY_CALL_ID read here.
        if (!getIntent().getBooleanExtra("screenOn", true)) {
            AppUtils.addWindowFlags(this);
            final String callId = getIntent().getStringExtra("KEY_CALL_ID");
            this.hintText.postDelayed(new CallLaunchTask(this, userIdExtra, callId), 600L);
        }
        ((ChatPresenterImpl) presenter).checkQuickMessageEnabled();

        // When a specific message id was passed, the forced scroll to the newest message is
        // skipped. Otherwise the scroll is delayed 400 ms, after the posted layout work.
        if (searchLongId==-1L) {
            Logger.debugWithTag("NewChatActivity", "scollListToTail_scrollToBottom__smoothScrollBy");
            messageList.postDelayed(new NewChatScrollToBottomRunnable(this), 400L);
        }
        chatSource  = getIntent().getStringExtra("shareBody");
        // isEmpty covers both a missing extra (null) and an empty string.
        if (!TextUtils.isEmpty(chatSource)) {
            // Created on the main thread, this Handler posts to the main looper.
            new Handler().postDelayed(new NewChatFamilyInitRunnable(this), 600L);
        }
        showSvgaGift();
    }
}
