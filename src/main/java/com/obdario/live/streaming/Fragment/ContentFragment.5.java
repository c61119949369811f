package com.obdario.live.streaming.Fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.c_2;
import com.luck.picture.lib.permissions.RxPermissions;
import com.ms.rensavio.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.PackageUtils;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.image.config.ImageOptionsConfig;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.keyboard.SoftKeyboardObserver;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Overlay fragment of a live room. It holds the chat list, gift and entry animation layers, the
 * gift long-press repeat sender, the side panels and the periodic user-list refresh, and it
 * receives the callbacks listed in its implements clause.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback,
        TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.RedShowCountDownListener {
    /**
     * Set to the newest instance in onCreateView. The delayed scroll below only runs while this is
     * non-null.
     */
    public static ContentFragment contentInstance;
    /**
     * Static, so every instance shares it. The horizontal audience strip adapter is built directly
     * on this list.
     */
    public static LinkedList<LiveUsersEntity> liveUsers = new LinkedList<>();
    private FrameLayout flowerLayer;
    RelativeLayout bottomPanel;
    private RelativeLayout liveAdLayout;
    private FrameLayout bottomFrame;
    private TextView messageHeaderText;
    LinearLayout bottomLayout;
    private RelativeLayout followLayout;
    private FrameLayout redShowCountDownLeft;
    private FrameLayout giftHostLayer;
    private TextView msgCountText;
    private FrameLayout redShowCountDownRight;
    private TextView countText;
    private ImageView shareIcon;
    private TextView followButtonText;
    FrameLayout danmakuLayout1;
    private RedShowCountDownView redShowCountDownView;
    MaskImageView avatarImage;
    FrameLayout danmakuLayout2;
    MaskImageView anchorMask;
    private EnterFrameLayout enterFrame;
    private ImageView avatarView;
    private Timer heartbeatTimer;
    private EnterFrameLayout3 enterFrame3;
    private FrameLayout bottomFrame2;
    private ShipGiftFrameLayout mShipGiftLayout;
    private FrameLayout carLayer;
    private TimerTask mHeartbeatTask;
    private BikeGiftFrameLayout bikeGiftLayout;
    private FrameLayout redPacketRecordLayout;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private Button sendButton;
    private CastleGiftFrameLayout castleGiftLayout;
    private GiftLongPressView giftLongPressView;
    private CarGiftFrameLayout carGiftLayout;
    private ImageView giftImage;
    private TextView liveUsersCountText;
    private RocketGiftFrameLayout mRocketGiftLayout;
    private TextView giftCountText;
    private ImageView anchorAvatarImage;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private ImageView recommendToHotImage;
    private CircleTextProgressbar giftProgress;
    private ImageView xingguangImage;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private PkView pkView;
    private LinearLayout xingguangLayout;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    EditText messageInput;
    String roomId;
    private CommonGiftFrameLayout commonGiftLayout;
    private View contentRootView;
    private LinearLayout bottomLayout2;
    private TextView shareTipText;
    private GuardGiftFrameLayout guardGiftLayout;
    private Button sendButton2;
    private GradientRelativelayout gradientLayout;
    private TextView xingguangValueText;
    private ListView listView;
    private LinearLayout msIdLayout;
    private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
    private ImageView shareTipIcon;
    private TextView liveUsernameText;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private String cachedText;
    private ImageView waterMarkCloseImage;
    private RelativeLayout sendGiftTipLayout;
    private RelativeLayout contentRootLayout;
    CheckBox agreeCheckBox;
    private ImageView giftButton;
    private LiveMessageAdapter adapter;
    private Runnable giftSendRunnable;
    private FrameLayout shareBox;
    private RelativeLayout bottomLayout4;
    private TextView liveTimeText;
    private ImageView moreImage;
    public LiveRoomInfo liveRoomInfo;
    private FrameLayout giftContainer;
    private RelativeLayout giftFrameContainer;
    private ImageView connectImage;
    GiftFrameLayout mGiftFrame1;
    private ImageView cameraIcon;
    GiftFrameLayout mGiftFrame2;
    private RelativeLayout liveRedInfoLayout;
    private boolean isChatReady;
    private ImageView shareButtonIcon;
    private RxPermissions rxPermissions;
    GiftFrameLayout mGiftFrame3;
    private TextView fansText;
    private HashMap<Integer, Bitmap> bitmapCache;
    private ImageView adBottomImage;
    private TextView cmdTextView;
    GiftFrameLayout mGiftFrame4;
    private ImageView liveRedInfoAvatar;
    private LinearLayout applyMicAudienceLayout;
    private ImageView giveImage;
    private LinearLayout hotListLayout;
    private LinearLayout applyMicCountDownLayout;
    private TextView applyMicUsersText;
    RelativeLayout bottomLayout5;
    private TextView hotListText;
    private TickCountDownTimer countDownTimer;
    private TextView applyMicCountText;
    private TextView anchorNameText;
    private ImageView avatarImage3;
    private int liveType;
    RelativeLayout bottomLayout6;
    private FrameLayout screenShowLayout_base;
    View keyboardHeightView;
    private FrameLayout bottomLayer;
    public RecordView recordView;
    private FrameLayout adFrameLayout;
    private FragmentManager fragmentManager;
    private FrameLayout screenShowLayout;
    private FrameLayout backLayer;
    private HorizontalListView horizontalList;
    private FrameLayout marqueeLayout;
    private FrameLayout noticeRewardingLayout;
    private FrameLayout orderListContainer;
    private ImageView screenLogoImage;
    private TextView shareTipText2;
    private FrameLayout userInfoContainer;
    private LiveUserAdapter liveAdapter;
    private FrameLayout userManagerContainer;
    CustomRelativeLayout customLayout;
    private FrameLayout managerListContainer;
    public TextView mAnchorNicknameTv;
    ZanView zanView;
    private RelativeLayout messageTipLayout;
    private FrameLayout noticeRewardContainer;
    private TextView messageTipText;
    private DisplayImageOptions options = null;
    private DisplayImageOptions adOptions = null;
    private List<ChatMessage> chatMessages2 = new ArrayList<>();
    private List<ChatMessage> pendingMessages = new ArrayList<>();
    private LinearLayout cardLayout = null;
    String anchorId2 = "";
    private String anchorNickname = "";
    private String anchorUsername = "";
    private String anchorAvatarUrl = "";
    /**
     * Gift count sent per tap. A long press swaps it for the configured repeat count and restores
     * it when the press ends.
     */
    public String giftMultiple = "1";
    /**
     * Saves the per-tap count while a long press temporarily replaces giftMultiple.
     */
    public String lastSendGiftCount = "1";
    private String anchorRole = "";
    private int unreadMsgCount = 0;
    private boolean isFollowed = false;
    private boolean isAtBottom = false;
    private LinkedList<LiveRedPacket> liveRedPacketList = new LinkedList<>();
    private View rootView = null;
    private boolean isBlocked = false;
    private Handler uiHandler = new Handler();
    /**
     * Gifts sent per long-press repeat, taken from the send_gift_conf live config. While it stays
     * 0, long-press repeating is disabled.
     */
    private int retryCount = 0;
    /**
     * Delay in milliseconds between long-press repeats, also taken from config. A value of 0 also
     * disables repeating.
     */
    private int maxCount = 1000;
    /**
     * Read by the repeat runnable on every run. Clearing it stops the next re-post even if a run
     * is already queued.
     */
    private boolean isGiftLongPressing = false;
    private boolean isHide = false;
    InputLengthWatcher textWatcher = new InputLengthWatcher();

    /**
     * Inflates and wires the whole overlay. The order matters: the adapters and layout params have
     * to exist before the height sums near the end, and the room requests and heartbeat only start
     * once every view is bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content, container, false);
        // Published before any listener is attached, so callbacks that fire during setup can
        // already reach this instance.
        contentInstance = this;
        pkView = (PkView) rootView.findViewById(R.id.pkView);
        hotListLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotlist);
        hotListLayout.setOnClickListener(this);
        hotListText = (TextView) rootView.findViewById(R.id.tv_hotlist);

        redShowCountDownLeft = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_left);
        redShowCountDownRight = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_right);

        sendGiftTipLayout = (RelativeLayout) rootView.findViewById(R.id.layoutSendGiftTip);

        // Built in code rather than found in the layout. It is only attached later to one of the
        // left or right count-down holders.
        redShowCountDownView = new RedShowCountDownView(getActivity());
        redShowCountDownView.setRedShowCountDownListener(this);

        initPKView(rootView);

        // Must come after initPKView so the callback lands on the view that method has just set
        // up.
        pkView.setmCallBack(messageListener);

        liveAdLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_ad_new);
        keyboardHeightView = rootView.findViewById(R.id.view_keyboard_height);
        messageTipLayout = (RelativeLayout) rootView.findViewById(R.id.rel_msg);
        messageTipText = (TextView) rootView.findViewById(R.id.tv_message);
        messageTipText.setOnClickListener(this);
        contentRootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_content_root);
        contentRootLayout.setOnClickListener(this);
        applyMicAudienceLayout = (LinearLayout) rootView.findViewById(R.id.ll_applimic_audience);
        applyMicAudienceLayout.setOnClickListener(this);
        applyMicUsersText = (TextView) rootView.findViewById(R.id.tv_applimic_users);

        cardLayout = (LinearLayout) rootView.findViewById(R.id.ll_nickname_star);
        cardLayout.setOnClickListener(this);

        giftButton = (ImageView) rootView.findViewById(R.id.iv_gift);
        giftButton.setOnClickListener(this);

        shareTipIcon = (ImageView) rootView.findViewById(R.id.iv_share_ico);
        recommendToHotImage = (ImageView) rootView.findViewById(R.id.iv_recommnt_live_to_hot);
        // The share hint dot is tracked per user id. Once that user's clicked flag is stored, the
        // dot stays hidden.
        if (c_2.c("clickedShare" + ApplicationBase.getUserInfo().getUserid(), false)) {
            shareTipIcon.setVisibility(View.GONE);
        } else {
            shareTipIcon.setVisibility(View.VISIBLE);
        }
        recommendToHotImage.setOnClickListener(this);
        UserInfo userInfo = ApplicationBase.userInfo;
        // Nobility levels that are missing or not numeric parse to 0, so the recommend-to-hot
        // button appears only at level 6 or higher, and never in private playback.
        if (userInfo != null
                && userInfo.getNobility_info() != null
                && StringUtils.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 6) {
            if (!isPlaybackPrivate()) {
                recommendToHotImage.setVisibility(View.VISIBLE);
            }
        }

        ImageView shareImage = (ImageView) rootView.findViewById(R.id.iv_share);

        shareBox = (FrameLayout) rootView.findViewById(R.id.iv_share_box);

        anchorNameText = (TextView) rootView.findViewById(R.id.closeBigTextButton);
        anchorNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyNormalLayout();
            }
        });

        ImageView liveMoreImage = (ImageView) rootView.findViewById(R.id.iv_live_more);

        giftContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_more);
        moreImage = (ImageView) rootView.findViewById(R.id.iv_new_icon);
        giftContainer.setVisibility(View.VISIBLE);
        giftContainer.setOnClickListener(this);

        connectImage = (ImageView) rootView.findViewById(R.id.iv_connect);
        connectImage.setOnClickListener(this);

        cameraIcon = (ImageView) rootView.findViewById(R.id.iv_redpacket);
        cameraIcon.setOnClickListener(this);

        // The share box shows only when the running package name matches this one exact value and
        // the room is neither private capture nor private playback.
        if ("com.ms.rensavio".equals(PackageUtils.getPackageName()) &&
                !isCapPrivate() && !isPlaybackPrivate()) {
            shareBox.setVisibility(View.VISIBLE);
        } else {
            shareBox.setVisibility(View.GONE);
        }

        shareBox.setOnClickListener(this);

        giveImage = (ImageView) rootView.findViewById(R.id.iv_live_close);
        giveImage.setOnClickListener(this);

        bottomLayout5 = (RelativeLayout) rootView.findViewById(R.id.rel_gift_share_close);

        recordView = (RecordView) rootView.findViewById(R.id.recordView);
        recordView.setonRecordViewListener(recordListener);
        avatarImage3 = (ImageView) rootView.findViewById(R.id.tv_input_message);
        avatarImage3.setOnClickListener(this);
        bottomLayout6 = (RelativeLayout) rootView.findViewById(R.id.rel_input);

        messageInput = (EditText) rootView.findViewById(R.id.et_input);

        contentRootView = rootView.findViewById(R.id.view_vice_anchor);
        contentRootView.setOnClickListener(this);
        bottomLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_vice_xingguang);

        shareTipText = (TextView) rootView.findViewById(R.id.tv_xingguang_vice);

        adBottomImage = (ImageView) rootView.findViewById(R.id.iv_flexible_img);
        adBottomImage.setOnClickListener(this);
        int sdkInt = Build.VERSION.SDK_INT;
        if (!isPlaybackPrivate()) {
            shareButtonIcon = (ImageView) rootView.findViewById(R.id.iv_small_video_button);
            shareButtonIcon.setOnClickListener(this);
            shareButtonIcon.setVisibility(View.VISIBLE);
        }

        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.cb_danmaku);

        // When show_switch is "1", the check-change listener is detached and a click listener
        // takes over, so the stored danmaku choice and the length limit are not applied on this
        // path.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
            agreeCheckBox.setOnCheckedChangeListener(null);
            agreeCheckBox.setOnClickListener(new MaintenanceClickListener(this));
        } else {
            // The danmaku choice is stored per user and per room, so each room remembers its own
            // setting.
            boolean bData = c_2.c(ApplicationBase.getUserLoginInfo().getUserid()
                    + "_" + roomId + "_danmaku_check", false);
            agreeCheckBox.setChecked(bData);
            // Danmaku messages are limited to 40 characters, normal chat to 200
            if (agreeCheckBox.isChecked()) {
                textWatcher.maxLength = 40;
            } else {
                textWatcher.maxLength = 200;
            }
            agreeCheckBox.setOnCheckedChangeListener(new DanmakuCheckListener(this));
        }

        messageInput.setOnKeyListener(new BackspaceMentionKeyListener(this));

        sendButton2 = (Button) rootView.findViewById(R.id.btn_send);
        sendButton2.setOnClickListener(this);

        gradientLayout = (GradientRelativelayout) rootView.findViewById(R.id.fl_area_message);
        gradientLayout.setVisibility(View.INVISIBLE);
        bottomLayout4 = (RelativeLayout) rootView.findViewById(R.id.fl_input_gift_share);

        customLayout = (CustomRelativeLayout) rootView.findViewById(R.id.rel_live_base_info);
        // Top padding equal to the status bar height keeps the anchor info row below the system
        // bar.
        customLayout.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);

        // The message area takes three quarters of the screen width and is 140dp tall. On a 1080
        // px wide screen that is 810 px.
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        frameParams.width = ApplicationBase.screenWidth * 3 / 4;
        frameParams.height = AppUtils.dpToPx(getActivity(), 140.0F);
        gradientLayout.setLayoutParams(frameParams);

        // The vice-anchor tap area fills the remaining quarter beside the messages: 270 px on a
        // 1080 px screen, with the same 140dp height.
        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) contentRootView.getLayoutParams();
        viewParams.width = ApplicationBase.screenWidth * 1 / 4;
        viewParams.height = AppUtils.dpToPx(getActivity(), 140.0F);
        contentRootView.setLayoutParams(viewParams);

        msgCountText = (TextView) rootView.findViewById(R.id.tv_msg_count);
        msgCountText.setVisibility(View.GONE);
        msgCountText.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.lv_message);
        // Returns false, so the ListView still scrolls normally and this listener only records
        // state.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set on every touch, including touches that do not move.
                isAtBottom = true;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While dragging, isFollowed becomes true if the last message is out of view,
                    // meaning the user has scrolled up. It becomes false again once the end is
                    // visible.
                    if (chatMessages2 != null && listView.getLastVisiblePosition() < chatMessages2.size() - 1) {
                        isFollowed = true;
                    } else {
                        isFollowed = false;
                    }
                }
                return false;
            }
        });

        // Anchors the message list to the bottom of its parent, so new messages grow upward from
        // the input bar.
        RelativeLayout.LayoutParams layp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        layp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        listView.setLayoutParams(layp);

        View convertView = View.inflate(getActivity(), R.layout.item_live_message_header, null);
        messageHeaderText = (TextView) convertView.findViewById(R.id.tv_message);
        messageHeaderText.setTextColor(getResources().getColor(R.color.tips_blue));
        // The notice is exactly 36 characters long, so the bold span from 0 to 36 covers all of
        // it. If the text gets shorter, the end index must shrink too, or setSpan throws.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("爱聊：请勿发布低俗涉黄言论，封面和直播内容含低俗、暴露等都将被封停账号！");
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageHeaderText.setText(spannableStringBuilder);
        // The header is added before setAdapter. On older Android versions, adding a header after
        // the adapter is set throws.
        listView.addHeaderView(convertView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hide the unread counter once the list is scrolled to the last item
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && ContentFragment.this.msgCountText.getVisibility() == View.VISIBLE) {
                    ContentFragment.this.unreadMsgCount = 0;
                    ContentFragment.this.msgCountText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
        });
        adapter = new LiveMessageAdapter(getActivity(), chatMessages2, messageListener);
        listView.setAdapter(adapter);

        screenShowLayout_base = (FrameLayout) rootView.findViewById(R.id.fl_live_gift_container);

        bottomLayer = (FrameLayout) rootView.findViewById(R.id.fl_live_pk_create);

        adFrameLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_applymic_container);

        FrameLayout pk_ad_layout = (FrameLayout) rootView.findViewById(R.id.fl_conference);

        backLayer = (FrameLayout) rootView.findViewById(R.id.fl_live_user_container);
        userInfoContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_userinfo_container);
        userInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(0, true);
            }
        });

        userManagerContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_usermanager_container);
        userManagerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(0, true);
            }
        });

        managerListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_managerlist_container);
        managerListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(0, true);
            }
        });

        flowerLayer = (FrameLayout) rootView.findViewById(R.id.fl_live_vistant);
        flowerLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(0, true);
            }
        });

        liveRedInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_red_info);
        fansText = (TextView) rootView.findViewById(R.id.tv_live_red_info_nickname);
        liveRedInfoAvatar = (ImageView) rootView.findViewById(R.id.iv_live_red_info_avatar);

        bottomFrame = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_send);
        bottomFrame2 = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_show);
        carLayer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_detail);
        redPacketRecordLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_record);
        noticeRewardContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_reward);

        screenShowLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_screen_show);
        screenShowLayout.setOnClickListener(this);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
        bottomLayout.setOnClickListener(this);

        giftHostLayer = (FrameLayout) rootView.findViewById(R.id.layout_header_show_img);
        giftHostLayer.setOnClickListener(this);
        countText = (TextView) rootView.findViewById(R.id.tv_follow_name);
        followButtonText = (TextView) rootView.findViewById(R.id.tv_follow_button);
        avatarView = (ImageView) rootView.findViewById(R.id.img_header_show_img);
        avatarImage = (MaskImageView) rootView.findViewById(R.id.mask_white);
        anchorMask = (MaskImageView) rootView.findViewById(R.id.mask_white2);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
        followLayout = (RelativeLayout) rootView.findViewById(R.id.layout_follow);
        followLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        followButtonText.setOnClickListener(this);

        noticeRewardingLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_rewarding);

        giftLongPressView = (GiftLongPressView) rootView.findViewById(R.id.fl_live_gift_right_down);
        sendButton = (Button) rootView.findViewById(R.id.btn_gift_right_down);
        giftImage = (ImageView) rootView.findViewById(R.id.img_gift);
        giftCountText = (TextView) rootView.findViewById(R.id.tv_x);
        giftProgress = (CircleTextProgressbar) rootView.findViewById(R.id.layout_gift_intouch);
        giftProgress.setVisiableType(1);
        giftProgress.setCallBack(messageListener);
        giftProgress.setTimeMillis(20000L);
        giftProgress.setProgressLineWidth(8);
        giftProgress.setOutLineWidth(8);
        giftProgress.setOutLineColor(ResourceUtils.getAppColor(R.color.translucent_white_40));
        giftProgress.setProgressColor(ResourceUtils.getAppColor(R.color.live_right_gift_process));
        // Both the config object and its live part can be absent. In that case the defaults of 0
        // gifts and 1000 ms stay, and long-press repeating is off.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null
                && ApplicationBase.getAfterBean().getSend_gift_conf().live != null) {
            this.retryCount = ApplicationBase.getAfterBean().getSend_gift_conf().live.getNum();
            this.maxCount = ApplicationBase.getAfterBean().getSend_gift_conf().live.getTime();
            CommonUtils.logAppendInt(CommonUtils.newBuilderOne("sendGiftNumber:").append(this.retryCount)
                    .append(",sendGiftDelay:"), this.maxCount, "ContentFragment");
        }
        // While the gift button is held, sends a gift every maxCount milliseconds
        this.giftSendRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.debugBusinessReport("ContentFragment", "直播送礼物", CommonUtils.appendIntStr(CommonUtils.newBuilderOne("run 长按触发")
                        .append(ContentFragment.this.maxCount).append("毫秒之后发送礼物一次，一次发礼物"),
                        ContentFragment.this.retryCount, "个"), false);
                // The runnable re-posts itself while the press lasts. With 10 gifts and 500 ms
                // configured, a request goes out every 500 ms, each sending 10 gifts.
                if (ContentFragment.this.isGiftLongPressing) {
                    ContentFragment.this.requestGiveGift2();
                    // The delay is read again on each run, so a config change during a press takes
                    // effect from the next repeat.
                    ContentFragment.this.uiHandler.postDelayed(ContentFragment.this.giftSendRunnable, ContentFragment.this.maxCount);
                }
            }
        };
        giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
            @Override
            public void onPressCancel() {
                // End of a long press. The flag is cleared before the pending run is removed, so a
                // run that is already executing does not queue another one.
                Logger.debugBusinessReport("ContentFragment", "直播送礼物", "长按结束", false);
                ContentFragment.this.isGiftLongPressing = false;
                ContentFragment.this.uiHandler.removeCallbacks(ContentFragment.this.giftSendRunnable);
                // Restores the per-tap count saved when the press began and shows it again as "x"
                // plus the count.
                ContentFragment.this.giftMultiple = ContentFragment.this.lastSendGiftCount;
                CommonUtils.logTagged(CommonUtils.newBuilderOne("单击送的礼物个数:"),
                        ContentFragment.this.giftMultiple, "ContentFragment");
                if (ContentFragment.this.giftCountText != null) {
                    ContentFragment.this.giftCountText.setText(CommonUtils.newBuilderOne("x")
                            .append(ContentFragment.this.giftMultiple).toString());
                }
            }

            @Override
            public void onPressRelease() {
                // Start of a long press. The per-tap count is saved first so that onPressCancel
                // can restore it even on the early return below.
                Logger.debugBusinessReport("ContentFragment", "直播送礼物", "长按开始", false);
                ContentFragment.this.isGiftLongPressing = true;
                ContentFragment.this.lastSendGiftCount = ContentFragment.this.giftMultiple;
                // A count of 0 would send nothing, and a delay of 0 would repost immediately, so
                // either value cancels the press before anything is scheduled.
                if (ContentFragment.this.retryCount == 0 || ContentFragment.this.maxCount == 0) {
                    ContentFragment.this.isGiftLongPressing = false;
                    return;
                }
                // The first repeat is delayed by maxCount and is not sent at once. The press
                // itself therefore sends nothing until that delay has passed.
                ContentFragment.this.giftMultiple = String.valueOf(ContentFragment.this.retryCount);
                ContentFragment.this.uiHandler.postDelayed(ContentFragment.this.giftSendRunnable, ContentFragment.this.maxCount);
            }

            @Override
            public void onClick() {
                Logger.debugBusinessReport("ContentFragment", "直播送礼物", "点击", false);
                ContentFragment.this.requestGiveGift2();
            }
        });
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                        return false;
                }
            }
        });

        orderListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_orderlist_container);
        xingguangLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_xingguang);
        xingguangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The points panel opens only in non-private rooms, and the input panel is hidden
                // first so the two do not overlap.
                if (!isPlaybackPrivate() && !isCapPrivate()) {
                    hideInputPanel();
                    showPanel(2, true);
                }
            }
        });
        shareIcon = (ImageView) rootView.findViewById(R.id.iv_live_switch_camera);
        shareIcon.setOnClickListener(this);
        horizontalList = (HorizontalListView) rootView.findViewById(R.id.hlv_live);
        screenLogoImage = (ImageView) rootView.findViewById(R.id.img_srceen_logo);
        // The adapter wraps the static liveUsers list, so updates to that list from any instance
        // show up here after a notify.
        liveAdapter = new LiveUserAdapter(getContext(), liveUsers, messageListener);
        horizontalList.setAdapter(liveAdapter);
        mAnchorNicknameTv = (TextView) rootView.findViewById(R.id.tv_live_nickname);
        mAnchorNicknameTv.setText(StringUtils.isNullString(anchorNickname) ? "" : anchorNickname);
        anchorAvatarImage = (ImageView) rootView.findViewById(R.id.iv_live_avatar);
        anchorAvatarImage.setOnClickListener(this);
        if (!StringUtils.isNullString(anchorAvatarUrl)) {
            ImageLoader.getInstance().displayImage(anchorAvatarUrl, anchorAvatarImage, ImageOptionsConfig.avatarOptions);
        }
        xingguangImage = (ImageView) rootView.findViewById(R.id.iv_lvie_xingguang);
        xingguangValueText = (TextView) rootView.findViewById(R.id.tv_live_xingguang_value);
        liveUsersCountText = (TextView) rootView.findViewById(R.id.tv_live_users);
        liveUsernameText = (TextView) rootView.findViewById(R.id.tv_live_username);
        liveUsernameText.setText(!StringUtils.isNullString(anchorUsername) ? anchorUsername : "");
        msIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_ms_id);
        msIdLayout.setVisibility(View.GONE);
        TextView msIdText = (TextView) rootView.findViewById(R.id.tv_ms_id);
        liveTimeText = (TextView) rootView.findViewById(R.id.tv_live_time);
        this.giftFrameContainer = (RelativeLayout) rootView.findViewById(R.id.rel_giftframelayout);
        this.mGiftFrame1 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout1);
        this.mGiftFrame1.setCallback(messageListener);
        // All four gift combo rows are drawn with software layers.
        this.mGiftFrame1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mGiftFrame2 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout2);
        mGiftFrame2.setCallback(messageListener);
        mGiftFrame2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.mGiftFrame3 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout3);
        this.mGiftFrame3.setCallback(messageListener);
        this.mGiftFrame3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mGiftFrame4 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout4);
        mGiftFrame4.setCallback(messageListener);
        mGiftFrame4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        enterFrame = (EnterFrameLayout) rootView.findViewById(R.id.live_enter_layout);
        enterFrame.setCallBack(messageListener);
        enterFrame3 = (EnterFrameLayout3) rootView.findViewById(R.id.live_enter_layout2);
        danmakuLayout1 = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout1);
        danmakuLayout2 = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout2);
        mShipGiftLayout = (ShipGiftFrameLayout) rootView.findViewById(R.id.live_ship_gift);
        mShipGiftLayout.setCallback(messageListener);
        bikeGiftLayout = (BikeGiftFrameLayout) rootView.findViewById(R.id.live_bike_gift);
        bikeGiftLayout.setCallback(messageListener);
        castleGiftLayout = (CastleGiftFrameLayout) rootView.findViewById(R.id.live_castle_gift);
        castleGiftLayout.setCallback(messageListener);
        carGiftLayout = (CarGiftFrameLayout) rootView.findViewById(R.id.live_car_gift);
        carGiftLayout.setCallback(messageListener);
        mRocketGiftLayout = (RocketGiftFrameLayout) rootView.findViewById(R.id.live_rocket_gift);
        mRocketGiftLayout.setCallback(messageListener);
        commonGiftLayout = (CommonGiftFrameLayout) rootView.findViewById(R.id.live_common_gift);
        commonGiftLayout.setCallback(messageListener);
        fireworksGiftLayout = (Fireworks2017GiftFrameLayout) rootView.findViewById(R.id.live_fireworks_2017_gift);
        fireworksGiftLayout.setCallback(messageListener);
        fenghuangGiftLayout = (FenghuangGiftFrameLayout) rootView.findViewById(R.id.live_fenghuang_gift);
        fenghuangGiftLayout.setCallback(messageListener);
        airplaneGiftLayout = (AirplaneGiftFrameLayout) rootView.findViewById(R.id.live_airplane_gift);
        airplaneGiftLayout.setCallback(messageListener);
        fireCrackerGiftLayout = (FireCrackerGiftFrameLayout) rootView.findViewById(R.id.live_fireCracker_gift);
        fireCrackerGiftLayout.setCallback(messageListener);
        guardGiftLayout = (GuardGiftFrameLayout) rootView.findViewById(R.id.live_guard_gift);
        guardGiftLayout.setCallback(messageListener);
        fireBalloonGiftLayout = (FireBalloonGiftFrameLayout) rootView.findViewById(R.id.fire_balloon_gift);
        fireBalloonGiftLayout.setCallback(messageListener);
        meteorGiftLayout = (MeteorGiftFrameLayout) rootView.findViewById(R.id.live_meteor_gift);
        meteorGiftLayout.setCallback(messageListener);
        libgdxGiftFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.live_libgdx_gift);
        libgdxGiftFragment.setGiftCallback(messageListener);
        libgdxGiftFragment.setHostFragmentManager(fragmentManager);
        // Count-down of 3 seconds with a 1-second tick, so the listener gets about three ticks and
        // then a finish.
        this.countDownTimer = new TickCountDownTimer(3000L, 1000L);
        this.countDownTimer.setTickListener(this);
        shareTipText2 = (TextView) rootView.findViewById(R.id.tv_live_focus);
        waterMarkCloseImage = (ImageView) rootView.findViewById(R.id.iv_water_mark_close);
        waterMarkCloseImage.setVisibility(View.GONE);
        shareTipText2.setVisibility(View.GONE);
        shareTipText2.setOnClickListener(this);

        marqueeLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_marquee);
        zanView = (ZanView) rootView.findViewById(R.id.divergeView);
        bottomPanel = (RelativeLayout) rootView.findViewById(R.id.rel_live_xingguang);
        applyMicCountDownLayout = (LinearLayout) rootView.findViewById(R.id.ll_applymic_count_down);
        TextView applyMicCountDownTextView = (TextView) rootView.findViewById(R.id.tv_applymic_count_down);

        applyMicCountText = (TextView) rootView.findViewById(R.id.tv_apply_mic_count);

        if (getActivity() != null) {
            SoftKeyboardObserver.setKeyboardListener(getActivity(), new PlaybackHeightCallback(this));
        }

        bitmapCache = new HashMap<>();

        // Cache keys are zero-based: key 0 holds icon_floats_1, up to key 9 for icon_floats_10.
        CommonUtils.cacheBitmap(this, R.drawable.icon_floats_1, bitmapCache, Integer.valueOf(0));
        CommonUtils.cacheBitmap(this, R.drawable.icon_floats_2, bitmapCache, Integer.valueOf(1));
        CommonUtils.cacheBitmap(this, R.drawable.icon_floats_3, bitmapCache, Integer.valueOf(2));
        CommonUtils.cacheBitmap(this, R.drawable.icon_floats_4, bitmapCache, Integer.valueOf(3));
        CommonUtils.cacheBitmap(this, R.drawable.icon_floats_5, bitmapCache, Integer.valueOf(4));
        CommonUtils.cacheBitmap(this, R.drawable.icon_floats_6, bitmapCache, Integer.valueOf(5));
        CommonUtils.cacheBitmap(this, R.drawable.icon_floats_7, bitmapCache, Integer.valueOf(6));
        CommonUtils.cacheBitmap(this, R.drawable.icon_floats_8, bitmapCache, Integer.valueOf(7));
        CommonUtils.cacheBitmap(this, R.drawable.icon_floats_9, bitmapCache, Integer.valueOf(8));
        CommonUtils.cacheBitmap(this, R.drawable.icon_floats_10, bitmapCache, Integer.valueOf(9));

        // Combined height of the input/gift/share bar and the 140dp message area. The entry
        // effects and danmaku are stacked above this height.
        int desiredHeight = AppUtils.measureViewHeight(bottomLayout4) + frameParams.height;

        enterFrame.setMarginBottom(desiredHeight);

        // The second entry layer sits 20dp above that stack, twice the 10dp padding it gets on top
        // and bottom.
        enterFrame3.setMarginBottom(AppUtils.dpToPx(getActivity(), 10.0F) * 2 + desiredHeight);
        enterFrame3.setPadding(0, AppUtils.dpToPx(getActivity(), 10.0F), 0, AppUtils.dpToPx(getActivity(), 10.0F));

        RelativeLayout.LayoutParams mBarrageFrameParams = (RelativeLayout.LayoutParams) danmakuLayout1.getLayoutParams();
        // Danmaku row 1 floats 60dp above the same stack, which keeps it clear of both entry
        // layers.
        mBarrageFrameParams.bottomMargin = AppUtils.dpToPx(getActivity(), 60.0F) + desiredHeight;
        danmakuLayout1.setLayoutParams(mBarrageFrameParams);

        // Without room info yet, the role is taken from the host activity type. Both streaming
        // activities mark the user as role "10", which the button setup below treats as the anchor
        // side.
        if (liveRoomInfo != null) {
            bindRoomInfo();
        } else {
            if (getActivity() instanceof CapStreamingActivity || getActivity() instanceof CapStreamingPKActivity) {
                anchorRole = "10";
            }

            // A blocked user gets no audience request here and, further down, none of the room
            // traffic.
            if (!isBlocked) {
                requestOnlineUsers();
            }
        }

        // Audience side, meaning not role "10" and not the anchor id. With liveType 1 the
        // camera-switch button shows. Otherwise the connect button shows and the camera and more
        // buttons are squeezed to 1 px with no margin, so they take up no room in the row.
        if (!"10".equals(anchorRole) && (StringUtils.isNullString(anchorId2) || !CommonUtils.isCurrentUserK(anchorId2))) {
            if (liveType == 1) {
                shareIcon.setVisibility(View.VISIBLE);
                connectImage.setVisibility(View.GONE);
            } else {
                applyMicCountDownLayout.setOnClickListener(null);
                connectImage.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.INVISIBLE);
                giftContainer.setVisibility(View.INVISIBLE);
                ((RelativeLayout.LayoutParams) giftContainer.getLayoutParams()).width = 1;
                // The share box also loses its right margin so it sits flush against the collapsed
                // button.
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) shareIcon.getLayoutParams();
                layoutParams2.width = 1;
                layoutParams2.rightMargin = 0;
                ((RelativeLayout.LayoutParams) shareBox.getLayoutParams()).rightMargin = 0;
            }
        } else {
            shareIcon.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareIcon.getLayoutParams();
            layoutParams.width = 1;
            layoutParams.rightMargin = 0;
            giftContainer.setVisibility(View.VISIBLE);
            connectImage.setVisibility(View.GONE);
            // Anchor side: only here can the apply-mic count-down be tapped. On the audience side
            // its listener is cleared.
            applyMicCountDownLayout.setOnClickListener(this);
            if (getActivity() instanceof CapStreamingPKActivity) {
                ((CapStreamingPKActivity) getActivity()).onContentViewCreated();
            }
        }

        loadGoldBalance();

        // The empty type-13 comment is sent for public rooms. Private rooms also send it unless
        // they were reached through PK, either from the PK activity or via the fromPK extra; those
        // start pinging instead.
        if (!isBlocked) {
            if (!isCapPrivate() && !isPlaybackPrivate()) {
                sendComment("", 13, "", 0L);
            } else if (!(getActivity() instanceof CapStreamingPKActivity)
                    && !getActivity().getIntent().getBooleanExtra("fromPK", false)) {
                sendComment("", 13, "", 0L);
            } else if (getActivity() instanceof CapStreamingPKActivity
                    || getActivity().getIntent().getBooleanExtra("fromPK", false)) {
                startPing();
            }

            // Requested only when not blocked, after the join path above.
            requestLiveRoom();

            heartbeatTimer = new Timer();
            mHeartbeatTask = new HeartbeatTask(this);
            // The first refresh runs immediately, then repeats at the configured number of
            // seconds, 6 by default. For example, 6 gives 6000 ms. The int product means very
            // large values would overflow.
            heartbeatTimer.schedule(mHeartbeatTask, 0L, c_2.a("getliveusers_refresh", 6) * 1000);
        } else {
            // When blocked, the info row and bottom panel stay in layout but are invisible, and no
            // timer or room request is started.
            customLayout.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.INVISIBLE);
        }

        if (c_2.c("clickedFl_live_more", false)) {
            moreImage.setVisibility(View.GONE);
        }

        cmdTextView = (TextView) rootView.findViewById(R.id.share_tip);
        // The tip's click forwarding is attached only until the tip has been shown once.
        if (!c_2.c("popedLiveShareTip", false)) {
            cmdTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentFragment.this.onClick(v);
                }
            });
        }

        // After 2 seconds, chat is marked ready and the list jumps to its last item, but only if
        // messages have arrived by then and an instance is still registered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ContentFragment.this.isChatReady = true;
                if (ContentFragment.this.listView != null && ContentFragment.this.adapter != null
                        && ContentFragment.this.adapter.getCount() > 0 && ContentFragment.contentInstance != null) {
                    ContentFragment.this.listView.smoothScrollToPosition(ContentFragment.this.adapter.getCount());
                }
            }
        }, 2000L);

        return rootView;
    }
}
