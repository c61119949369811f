package com.obdario.chatroom.activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.text.CommonUtils;
import app.audio.SoundManager;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.im.agora.ImManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.common.internal.c_2;
import com.google.gson.Gson;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.SettingsCache;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.asynctask.FamilyDispatchAsyncTask;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FamilyUpGradeFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.chatroom.gif.GifPanel;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room screen: message list, input bar, gift effects and room header.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, MapCallback, FunctionPanelFragment.OnFunctionItemClickListener,
        BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener,
        DataCallback, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.OnKeyboardChangeListener,
        AsyncTaskCallback, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener,
        GiftChatRoomFragment.ViewDestroyListener {
    private FrameLayout fragmentContainer;
    private int fragmentState = 0;

    public SendBean sendBean;

    private LinearLayout headerLayout;
    private AbsListView.LayoutParams listLayoutParams;
    XListView messageListView;

    private KeyboardChangeListener inputHandler;

    /**
     * session name
     */
    String chatChannel;

    private DisplayImageOptions headerOptions = null, avatarDisplayOptions = null, imageOptions;

    private TextView sendButton;
    public EditText inputEditText;
    CheckBox anonymousCheckBox;
    private ImageButton backButton2;
    private ImageButton functionButton;
    private Button recordMoveButton;
    private Animation animation = null;
    private RelativeLayout bottomContainer2;

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    AutoHeightLayout autoHeightLayout;
    private int pageIndex;
    private MedalAnimEntity medalAnim;
    List<String> atKeywords;
    List<String> atReplacements;

    private SoundManager audioPlayer = new SoundManager();
    TextView audioHintView;
    private WaveViewSquare2 waveView;
    private RelativeLayout bottomLayout2;
    private String cameraImagePath = null, outputFilePath = null;

    private TextView recordTimeText, recordHintText;

    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();

    private LinearLayout countdownLayout;
    private TextView countdownText;
    CircleTextProgressbar countdownProgressbar;

    private ShareEntity shareEntity;

    public String roomId = null;

    private boolean initialized = false;

    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private Gson gson = new Gson();
    private RoomCountdownTimer countDownTimer;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static ChatRoomChatActivity instance;
    private int giftCount;
    private Button actionButton;
    private ImageView levelIcon;
    private ImageView iconView;
    private VideoChatGiftAnimView giftAnimView;

    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    private FrameLayout bottomContainer;
    private FrameLayout toolPanel;
    private GiftFrameLayout giftFrame2, giftFrame3, firstGiftLayout, fourthGiftLayout;

    private EnterFrameLayout enterEffectLayout;
    private EnterFrameLayout3 enterEffectLayout3;

    private LinearLayout applyLayout;
    private TextView applyDescText, applyNumText;
    GifPanel presenter;

    /**
     * Defaults used when the server gift config is absent. onCreate replaces them with the room's
     * num and time values.
     */
    int giftSendNum = 11;
    int bottomLaneCount = 10;
    private GiftLongPressView giftLongPressView;
    TextView giftCountView;
    private ImageView coverIcon;
    Runnable pendingRunnable;
    private RelativeLayout longPressTipLayout;

    private boolean fullStatusBar = true;
    private TextView emptyTipView;
    private TextView titleText;
    private ImageView rightIcon;

    ChatBottomInputView bottomInputView;
    /**
     * Fallback heights. onCreate overwrites both with the resource dimension and 190 dp converted
     * to pixels.
     */
    int emojiPanelHeight = 226;
    int emojiPanelHeight2 = 190;

    private LinearLayout bottomLayout;
    View contentView;
    View emptyPanelView;
    ChatMessageDao chatDao;
    private HorizontalGlideView glideView;
    private FrameLayout atMeCountLayout;
    private TextView atMeCountText;
    private TextView atMeLabel;
    private TextView atMeTitle;
    private ImageView backButton;

    private TextView titleText2;

    private ShowIcon showIcon;
    private ChatRoomBannerView bannerView;

    private ImageView backIcon;
    private ImageView backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so the value is already in place when the base onCreate
        // runs.
        this.initFullStatusBar = fullStatusBar;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_chat_message_layout);
        // Resets the static gift page and position each time a room opens, so no selection carries
        // over from another screen.
        GiftFragment.normalGiftPage = 0;
        GiftFragment.normalGiftPosition = 1;
        GiftFragment.noblePage = 0;
        GiftFragment.noblePosition = 0;
        fragmentManager = getSupportFragmentManager();
        instance = this;
        presenter = new GifPanel(this);

        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.rootView);

        emptyPanelView = findViewById(R.id.view_mask);
        bannerView = (ChatRoomBannerView) findViewById(R.id.chatRoomBannerView);

        emptyPanelView.setOnClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.root_box);
        sendBean = new SendBean();

        sendBean.init.backgroud = getIntent().getStringExtra("pic_background");
        sendBean.init.name = getIntent().getStringExtra("chatroom_name");
        sendBean.init.tips.time = getIntent().getStringExtra("tips_time");
        sendBean.init.tips.title = getIntent().getStringExtra("tips_title");
        sendBean.init.tips.description = getIntent().getStringExtra("tips_description");
        sendBean.init.room_id = getIntent().getStringExtra("room_id");
        sendBean.init.familyid = getIntent().getStringExtra("familyid");
        sendBean.init.group_key = getIntent().getStringExtra("key");
        sendBean.init.role = getIntent().getStringExtra("role");
        sendBean.init.users.setCount(getIntent().getStringExtra("count"));
        sendBean.init.inputmode = getIntent().getStringExtra("inputmode");
        sendBean.init.male_min_honor = getIntent().getStringExtra("male_min_honor");
        sendBean.init.female_min_honor = getIntent().getStringExtra("female_min_honor");

        if (!StringUtils.isNullString(sendBean.init.users.getCount())) {
            // The count extra must be a decimal integer string, or Integer.valueOf throws. A null
            // or empty count leaves giftCount at 0.
            giftCount = Integer.valueOf(sendBean.init.users.getCount());
        }

        // Falls back to the user's own family id only when the intent supplied none.
        if (StringUtils.isEmpty(sendBean.init.familyid)
                && ApplicationBase.getUserInfo() != null
                && ApplicationBase.getUserInfo().getFamily() != null
                && StringUtils.isNotNullString(ApplicationBase.getUserInfo().getFamily().getId())) {
            sendBean.init.familyid = ApplicationBase.getUserInfo().getFamily().getId();
        }
        // Per-user channel for this room. Room "123" and user "456" give "roomchat_123_456".
        chatChannel = CommonUtils.newBuilderOne("roomchat_").append(sendBean.init.room_id).append("_").append(userId).toString();
        pageIndex = getIntent().getIntExtra("type", 0);
        // Static flag read below and elsewhere. The value 1 switches the header to the family
        // layout.
        ChatMessageJson.familyFlag = pageIndex;
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");

        String showIconString = SettingsCache.getInstance(ApplicationBase.getUserInfo().getUserid()).getRoomListParam();
        if (!StringUtils.isNullString(showIconString)) {
            // A JSONException, a nonzero or missing errno, or a missing "config" or "show_icon"
            // all leave showIcon null, and null is then passed to glideView.
            try {
                JSONObject configObj = c_2.b(showIconString, false);
                if (configObj != null && configObj.has("errno") && 0 == configObj.getInt("errno")) {
                    if (configObj.has("config")) {
                        JSONObject config = c_2.b(configObj, "config");
                        if (config.has("show_icon")) {
                            JSONObject show_icon = c_2.b(config, "show_icon");
                            Gson gson = new Gson();
                            showIcon = gson.fromJson(show_icon.toString(), ShowIcon.class);
                        }
                    }
                }
            } catch (JSONException e) {
                //ignore
            }
        }
        roomId = sendBean.init.room_id;
        headerOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        CommonUtils.withRoundedDisplay(new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565),
                new RoundedBitmapDisplayer(AppUtils.dpToPx(this, 3.0F)),
                R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(180))
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        avatarDisplayOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.waiting_bg, R.drawable.waiting_bg, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        imageOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.ARGB_8888, R.drawable.ms_call_bg, R.drawable.ms_call_bg, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        if (fullStatusBar) {
            inputHandler = new KeyboardChangeListener(this);
            inputHandler.setKeyboardChangeListener(this);

            StatusBarUtil.setStatusBarTranslucent(this);
            if (autoHeightLayout != null) {
                autoHeightLayout.setFitsSystemWindows(false);
            }
            View statusBar = findViewById(R.id.statusBarTintView);
            ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
            // The status bar is translucent, so the spacer grows by the status bar height. For
            // example, 0 plus a 72 px bar gives 72 px.
            lp.height = AppUtils.getStatusBarHeight() + lp.height;
            statusBar.setLayoutParams(lp);

        } else {
            disableTranslucentStatusBarEffects();

            // setStatusBarColor exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#000000"));
            }

        }
        // chatDao stays null when there is no userId.
        if (!StringUtils.isNullString(userId)) {
            chatDao = ChatMessageDao.getInstance(userId);
        }

        recordTimeText = (TextView) findViewById(R.id.tv_record_time);
        recordHintText = (TextView) findViewById(R.id.tv_record_hint);
        bottomLayout2 = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        waveView = (WaveViewSquare2) findViewById(R.id.waveViewSquare2);
        animation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);

        giftLongPressView = (GiftLongPressView) findViewById(R.id.fl_live_gift_right_down);
        Button btnLongGift = (Button) findViewById(R.id.btn_gift_right_down);
        // giftSendNum and bottomLaneCount keep their field defaults (11 and 10) when the config or
        // its live entry is null.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null
                && ApplicationBase.getAfterBean().getSend_gift_conf().live != null) {
            giftSendNum = ApplicationBase.getAfterBean().getSend_gift_conf().room.getNum();
            bottomLaneCount = ApplicationBase.getAfterBean().getSend_gift_conf().room.getTime();
            CommonUtils.appendAndLog(CommonUtils.newBuilderOne("sendGiftNumber:")
                    .append(giftSendNum)
                    .append(",sendGiftDelay:"), bottomLaneCount, "ChatRoomChatActivity");
        }
        giftLongPressView.setLongPressListener(new GiftLongPressListener(this));
        countdownProgressbar = (CircleTextProgressbar) findViewById(R.id.layout_gift_intouch);
        coverIcon = (ImageView) findViewById(R.id.img_gift);
        giftCountView = (TextView) findViewById(R.id.tv_x);

        countdownProgressbar.setVisiableType(1);
        countdownProgressbar.setCallBack(giftEventListener);
        // The gift countdown ring runs for 20000 ms, that is 20 seconds.
        countdownProgressbar.setTimeMillis(20000L);
        countdownProgressbar.setProgressLineWidth(8);
        countdownProgressbar.setOutLineWidth(8);
        countdownProgressbar.setOutLineColor(ResourceUtils.getAppColor(R.color.translucent_white_40));
        countdownProgressbar.setProgressColor(ResourceUtils.getAppColor(R.color.live_right_gift_process));

        pendingRunnable = new GiftSendRunnable(this);

        bottomInputView = (ChatBottomInputView) this.findViewById(R.id.chatBottomInputView);
        bottomInputView.setModel(1);
        backButton = (ImageView) bottomInputView.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        sendButton = (TextView) bottomInputView.findViewById(R.id.sendButton);
        inputEditText = (EditText) bottomInputView.findViewById(R.id.editText);
        anonymousCheckBox = bottomInputView.getCbTop();
        audioHintView = (TextView) bottomInputView.findViewById(R.id.tv_speak);
        audioHintView.setOnTouchListener(speakTouchListener);
        bottomInputView.getEditTextBox();

        emojiPanelHeight = (int) getResources().getDimension(R.dimen.common_emoji_pannel_height);
        // 190 dp in pixels. At density 3 this is 570 px.
        emojiPanelHeight2 = AppUtils.dpToPx(SdkConfig.appContext, 190.0F);
        bottomInputView.setOnClickFuctionListener(new BottomInputClickListener(this));

        levelIcon = (ImageView) findViewById(R.id.shadow);

        leftContainer = (FrameLayout) findViewById(R.id.live_danmaku_layout1);
        rightContainer = (FrameLayout) findViewById(R.id.live_danmaku_layout2);


        FrameLayout fl_live_redpacket_send = (FrameLayout) findViewById(R.id.fl_live_redpacket_send);
        FrameLayout fl_live_redpacket_show = (FrameLayout) findViewById(R.id.fl_live_redpacket_show);
        RelativeLayout rl_live_red_info = (RelativeLayout) findViewById(R.id.rl_live_red_info);
        TextView tv_live_red_info_nickname = (TextView) findViewById(R.id.tv_live_red_info_nickname);
        ImageView iv_live_red_info_avatar = (ImageView) findViewById(R.id.iv_live_red_info_avatar);

        LinearLayout ll_title_layout = (LinearLayout) findViewById(R.id.ll_title_layout);


        bottomContainer = (FrameLayout) findViewById(R.id.fl_live_orderlist_container);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        longPressTipLayout = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);

        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);

        glideView = (HorizontalGlideView) findViewById(R.id.hsv_top_msg);

        // The glide view shares the member store's map rather than receiving a snapshot of it.
        glideView.setmChatRoomMembersAddMap(memberGroups.membersByUserId);
        glideView.setShowIcon(showIcon);
        glideView.setVisibility(View.GONE);

        atMeCountLayout = (FrameLayout) findViewById(R.id.fl_at_me);

        bottomContainer2 = (RelativeLayout) findViewById(R.id.haoqibang_box);
        bottomContainer2.setOnClickListener(new RankRoomClickListener(this));

        atMeCountLayout.setOnClickListener(this);

        atMeCountText = (TextView) findViewById(R.id.tv_at_me_count);


        atMeLabel = (TextView) findViewById(R.id.tv_at_me);
        atMeLabel.setText("@我");

        // The anonymous box's initial state is copied into the static flag before any listener is
        // attached.
        ChatMessageJson.topEnabled = anonymousCheckBox.isChecked();
        firstGiftLayout = (GiftFrameLayout) findViewById(R.id.live_gift_layout1);
        iconView = (ImageView) findViewById(R.id.send_gift_btn);
        iconView.setOnClickListener(this);
        firstGiftLayout.setCallback(giftEventListener);
        firstGiftLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        giftFrame2 = (GiftFrameLayout) findViewById(R.id.live_gift_layout2);
        giftFrame2.setCallback(giftEventListener);
        giftFrame2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        giftFrame3 = (GiftFrameLayout) findViewById(R.id.live_gift_layout3);
        giftFrame3.setCallback(giftEventListener);
        giftFrame3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        fourthGiftLayout = (GiftFrameLayout) findViewById(R.id.live_gift_layout4);
        fourthGiftLayout.setCallback(giftEventListener);
        fourthGiftLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        enterEffectLayout = (EnterFrameLayout) findViewById(R.id.live_enter_layout);
        enterEffectLayout3 = (EnterFrameLayout3) findViewById(R.id.live_enter_layout2);
        enterEffectLayout.setEnterIndex(1);
        enterEffectLayout3.setmIndex(1);
        //设置模块离底部的高度
        enterEffectLayout.setMarginBottom(ApplicationBase.screenHeight - AppUtils.dpToPx(this, 70.0F) - AppUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this));
        enterEffectLayout3.setMarginBottom(ApplicationBase.screenHeight - AppUtils.dpToPx(this, 70.0F) - AppUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this));
        giftAnimView = (VideoChatGiftAnimView) findViewById(R.id.video_chat_gift_anim_view);
        giftAnimView.setmFragmentManager(getSupportFragmentManager());

        FamilyUpGradeFrameLayout familyUpFrameLayout = (FamilyUpGradeFrameLayout) findViewById(R.id.family_up_framelayout);

        applyLayout = (LinearLayout) findViewById(R.id.ll_apply);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);
        fragmentContainer.setOnClickListener(this);
        applyLayout.setVisibility(View.GONE);
        applyDescText = (TextView) findViewById(R.id.tv_apply_desc);
        applyNumText = (TextView) findViewById(R.id.tv_apply_num);
        countdownLayout = (LinearLayout) findViewById(R.id.ll_mask);
        FrameLayout fl_add = (FrameLayout) findViewById(R.id.fl_add);
        RelativeLayout rel_gift_add = (RelativeLayout) findViewById(R.id.rel_gift_add);
        countdownText = (TextView) findViewById(R.id.tv_time);
        emptyTipView = (TextView) findViewById(R.id.tv_time_tag);

        rightIcon = (ImageView) findViewById(R.id.iv_tag);
        rightIcon.setOnClickListener(this);

        actionButton = (Button) findViewById(R.id.button_right);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
        actionButton.setTextColor(getResources().getColor(R.color.white));

        // In family mode the count label is still formatted even though the button is hidden. A
        // count of 25 gives "(25)".
        if (ChatMessageJson.familyFlag == 1) {
            levelIcon.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            actionButton.setText(CommonUtils.newBuilderOne("(").append(giftCount).append(")").toString());
        } else {
            actionButton.setText("资料");
            levelIcon.setVisibility(View.VISIBLE);
        }

        messageListView = (XListView) findViewById(R.id.lv_chatroom_chat);
        // The list starts hidden and in the refreshing state. Pull-to-refresh itself is turned off
        // just below.
        messageListView.setVisibility(View.INVISIBLE);
        messageListView.setmPullRefreshing(true);

        messageListView.beginRefresh();

        messageListView.setOnScrollListener(scrollListener);
        messageListView.setPullRefreshEnable(false);

        // The header spacer is 168 dp tall, which is 504 px at density 3. Both null checks make it
        // get built only once per instance.
        if (null == listLayoutParams)
            listLayoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 168.0F));
        if (null == headerLayout) {
            headerLayout = new LinearLayout(this);
            headerLayout.setLayoutParams(listLayoutParams);
        }

        messageListView.addHeaderView(headerLayout, null, true);

        AppUtils.dpToPx(this, 15.0F);
        titleText = (TextView) findViewById(R.id.tv_description);


        startTipsCountdown();
        recordHintText = (TextView) findViewById(R.id.tv_record_hint);

        titleText2 = (TextView) findViewById(R.id.tv_title_center);
        titleText2.setTextColor(getResources().getColor(R.color.white));
        titleText2.setText(StringUtils.isNullString(sendBean.init.name) ? "" : sendBean.init.name);
        // Both paths end in a fixed "temp.jpg", so each new capture overwrites the previous file.
        cameraImagePath = CommonUtils.appendTwo(new StringBuilder(), StorageUtils2.imagesDir, "/temp.jpg");
        outputFilePath = CommonUtils.appendTwo(new StringBuilder(), StorageUtils2.tempDir, "/temp.jpg");

        toolPanel = (FrameLayout) findViewById(R.id.toolPanel);
        autoHeightLayout.setAutoHeightLayoutView(toolPanel);
        autoHeightLayout.setOnResizeListener2(new KeyboardStateListener(this));

        ImageView riv_header = (ImageView) findViewById(R.id.riv_header);

        if (null != ApplicationBase.getUserInfo() && !StringUtils.isNullString(ApplicationBase.getUserInfo().getAvatar()))
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), riv_header, headerOptions);

        loadBackgroundImage();
        bottomLayout = (LinearLayout) findViewById(R.id.bottomBox);

        inputEditText.addTextChangedListener(inputWatcher);
        inputEditText.setOnKeyListener(new MentionBackspaceKeyListener(this));
        anonymousCheckBox.setVisibility(View.VISIBLE);

        // Exactly one of the two listeners is active. The other is cleared first so a previous
        // assignment cannot also fire.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
            anonymousCheckBox.setOnCheckedChangeListener(null);
            anonymousCheckBox.setOnClickListener(new MaintenanceClickListener(this));
        } else {
            anonymousCheckBox.setOnClickListener(null);
            anonymousCheckBox.setOnCheckedChangeListener(new ChatInputHintListener(this));
        }
        contentView = (View) this.findViewById(R.id.editTextPanel);


        backButton2 = (ImageButton) findViewById(R.id.btn_record);
        backButton2.setOnClickListener(null);
        atMeTitle = (TextView) this.findViewById(R.id.waveCircleBall_tip);
        recordMoveButton = (Button) findViewById(R.id.btn_record_move);
        functionButton = (ImageButton) findViewById(R.id.btn_function);
        audioPlayer.listener = recordListener;
        registerActionReceiver();
        release();
        applyInputMode();

        if (null != shareEntity) {
            if (!StringUtils.isNullString(shareEntity.getBody())) {
                String text = shareEntity.getBody();
                atKeywords = new ArrayList<>();
                // Captures each visible label, the text between `">` and `</tag>`. For `hi <tag
                // url="u1">Ann</tag>` this yields atKeywords ["Ann"]. The match is non-greedy, so
                // several tags in one body are captured separately.
                Pattern pattern = Pattern.compile("\">(.*?)</tag>");
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    atKeywords.add(matcher.group(1));
                }

                atReplacements = new ArrayList<>();
                // Captures each whole tag so it can be swapped for its label. The same example
                // yields atReplacements [`<tag url="u1">Ann</tag>`], and the text becomes "hi
                // Ann".
                Pattern pattern2 = Pattern.compile("<tag url=\"(.*?)</tag>");
                Matcher matcher2 = pattern2.matcher(text);
                while (matcher2.find()) {
                    String atReplacement = CommonUtils.newBuilderOne("<tag url=\"").append(matcher2.group(1)).append("</tag>").toString();
                    atReplacements.add(atReplacement);
                }
                // Pairs the two lists by index: the i-th full tag is replaced by the i-th label.
                // Both patterns must therefore match the same tags in the same order, and
                // atKeywords must be at least as long as atReplacements.
                for (int i = 0; i < atReplacements.size(); ++i) {
                    text = text.replace(atReplacements.get(i), atKeywords.get(i));
                }

                SpannableStringBuilder spannableStr = new SpannableStringBuilder(text);

                for (int i = 0; i < atKeywords.size(); ++i) {
                    String atKeyword = atKeywords.get(i);
                    BlueClickableSpan blueSpan = new BlueClickableSpan();
                    // The span covers the first occurrence of the label in the plain text.
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the mention from
                    // turning blue.
                    spannableStr.setSpan(blueSpan, text.indexOf(atKeyword), text.indexOf(atKeyword) + atKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                inputEditText.setText(spannableStr);
                // Puts the cursor after the restored shared text.
                inputEditText.setSelection(inputEditText.getText().toString().length());
                AppLogs.log(5, "ChatRoomChatActivity", shareEntity.toString());
            }
        }


        initData();

        loadRoomInfo();

        fetchRoomInfo();

        // Ensures message history is requested only once per activity instance.
        if (!initialized) {
            initialized = true;
            loadMessageHistory();
        }
        if (isFamilyRoom()) {
            String familyMedalAnMsg = c_2.a("addfamilymedal_Anim", "");
            // The medal dialog opens only when the stored "addfamilymedal_Anim" value is
            // non-empty.
            if (StringUtils.isNotNullString(familyMedalAnMsg)) {
                medalAnim = (MedalAnimEntity) CommonUtils.gsonParse(familyMedalAnMsg, MedalAnimEntity.class);
                openMedalDialog(medalAnim);
                c_2.b("addfamilymedal_Anim", "");
            }

            new FamilyDispatchAsyncTask(this, 84).executeTask(new String[]{sendBean.init.familyid});

        } else if (ImManager.getInstance().checkYunxinEnabled()) {
            ImManager.getInstance().sendTextMessage(sendBean.init.room_id);
        }


    }

    /**
     * Drives the countdown label on the tips mask. onFinish hides the mask and stops the timer.
     */
    class RoomCountdownTimer extends CountDownTimer {

        public RoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            countdownLayout.setVisibility(View.GONE);
            cancelCountDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds. 4999 ms displays as "4".
            countdownText.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * A mention span that only recolors the text. A tap does nothing.
     */
    private class BlueClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call keeps ClickableSpan's default link drawing. Only the color is
            // replaced afterwards.
            super.updateDrawState(ds);
            ds.setColor(ChatRoomChatActivity.this.getResources().getColor(R.color.family_systmsg_blue));
        }
    }
}
