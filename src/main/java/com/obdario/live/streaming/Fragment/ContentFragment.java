package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.rensavio.android.data.prefs.PrefsHelper;
import app.text.CommonUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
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
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.service.util.TimeFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.DanmakuFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.globalscreenshot.FloatWindowsService;
import com.obdario.control.tools.EventTracker;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.recorder.AudioConfig;
import com.obdario.live.streaming.view.recorder.ScreenRecorder;
import com.obdario.live.streaming.view.recorder.VideoConfig;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.more.view.RechargeCoinsActivity;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import java.io.File;
import java.util.Map;
import org.json.JSONArray;
import androidx.annotation.Nullable;
import com.obdario.common.circle.CircleBitmapDisplayer;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.live.Fragment.LiveShareFragment;
import com.obdario.task2.PairRequestTask;
import com.obdario.task2.RecommendTask;
import com.obdario.nearby.asynctask.FollowStateAsyncTask;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.dorrerel.tools.SharePreferenceHelp;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ResourceUtils;


import com.obdario.keyboard.SoftKeyboardObserver;
import android.animation.AnimatorSet;
import android.os.CountDownTimer;
import com.obdario.common.util.StorageUtils2;
import com.obdario.live.Fragment.PKGiftListFragment;
import com.obdario.live.adapter.LiveAdapterConfig;
import com.obdario.live.view.LiveTipsFragmentDialog_ThreeButton;
import com.obdario.live.view.ZanBitmapDrawable;
import com.dorrerel.interfaces.DorrerelInterface;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.obdario.common.entity.PropertysBean;


import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.task2.GetFourParamTask;
import com.obdario.task2.GetRedPacketTask;
import com.obdario.task2.GetTwoParamStringTask;
import android.content.IntentFilter;
import base.app.net.config.HostConfig;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.live.Fragment.LiveManagerChooseFragment;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.live.view.dialog.LiveWarnDialog;
import com.obdario.task2.GetListTask;
import com.obdario.task2.JoinLiveRoomTask;
import com.obdario.task2.MedalListTask;
import com.obdario.task2.SubmitTask;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import base.app.common.permission.PermissionChecker;
import base.bridge.app.helper.AppHelper;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.live.Fragment.UserApplymicFragment;
import com.obdario.live.view.MedalLiveLightedDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.more.asynctask.JsonDataTask;
import com.obdario.nearby.entity.UserHonor;
import android.graphics.Color;
import android.view.Gravity;
import base.app.log.util.LogHelper;
import com.obdario.view.ScreenUtil;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketFragment;
import com.obdario.live.Fragment.LiveRedPacketRecord;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketTimerFragment;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MedalGiftFragmentDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.model.task.LiveDataTask;
import com.obdario.http.ApiClient;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.task2.FollowStatusTask;
import java.util.Date;
import com.obdario.live.Fragment.ApplymicUserFragment;
import com.obdario.live.Fragment.LiveUserFragment;
import com.obdario.live.Fragment.LiveUserManagerFragment;
import com.obdario.live.Fragment.LiveUserRewardFragment;
import com.obdario.live.Fragment.LiveVisitantFragment;
import com.obdario.live.Fragment.UserOrderFragmentNew;
import com.obdario.live.view.XgThUpdateFragmentDialog;
import com.obdario.task2.DeleteMessageTask;
import android.text.Html;
import com.google.gson.reflect.TypeToken;
import com.obdario.data.user.FriendDao;
import com.obdario.data.parser.JsonParser;
import java.text.SimpleDateFormat;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import com.obdario.live.streaming.entity.LiveMenu;

/**
 * Overlay of a live room. Nearly all state changes arrive as broadcasts through actionReceiver,
 * which dispatches on the action and an "index" extra.
 * Overlay of a live room, shared by the viewer activity and both streaming activities; one click
 * dispatcher serves every control, and the fragment also receives task, timer and countdown
 * callbacks.
 * Overlay fragment of a live room. It holds the chat list, gift and entry animation layers, the
 * gift long-press repeat sender, the side panels and the periodic user-list refresh, and it
 * receives the callbacks listed in its implements clause.
 * Fragment that drives the live-room overlay: chat and danmaku lanes, gift animations, likes, red
 * packets and timers. The one attached instance is published in the static contentInstance and
 * cleared in onDestroy, and the static fields here outlive any single instance, so onDestroy puts
 * them back to their defaults.
 * Overlay for the live room: anchor info, chat list, ad slots and the side panels opened over the
 * stream. Each panel that opens increments openPanelCount, and each close method decrements it
 * once.
 * 直播间内容Fragment
 * The live room's overlay layer: it opens and closes stacked panels, builds and sends room chat
 * messages, and shows the command bar.
 */
public class ContentFragment
  extends BaseContentFragment
  implements View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener
{
  /**
   * These static fields are shared by every instance and outlive any single fragment.
   */
  public static ContentFragment instance;
  /**
   * This is static, so it is shared by every instance in the process. When it is above zero,
   * closeLiveNoticeAction closes a panel instead of leaving.
   * Static, so every instance shares one count. Keep every increment paired with exactly one
   * decrement, or the count drifts.
   * This counter is static and shared by every instance. showManagerDialog adds one, and
   * closeRedPacketSend and hideQuickPanel each take one away, so opens and closes must stay
   * paired.
   * Static, so the count is shared across every instance of this fragment.
   * Static count of red-packet panels added, shared across instances; only incremented here.
   * A static count of open overlay panels, shared by every instance. Each add or remove below
   * must change it by exactly one to keep it balanced.
   */
  public static int openPanelCount;
  public static LinkedList<LiveUsersEntity> onlineUsers = new LinkedList<>();
  /**
   * This is reset to 0 when the next red packet is requested.
   * This is static. States 0 and 4 let a new red packet show at once, and any other positive
   * state queues it.
   * Static, so the value is shared by every instance of this fragment and outlives each one.
   */
  public static int redPacketState = 0;
  public static boolean isLiveShowing = false;
  private FrameLayout giftLayer;
  RelativeLayout topLayout;
  private RelativeLayout pkLayout;
  private FrameLayout effectLayer;
  private TextView onlineCountText;
  private ImageView pkCloseImage;
  LinearLayout bottomBar;
  RelativeLayout headerLayout;
  private FrameLayout asViewFrame;
  private String cmdContent;
  private FrameLayout danmakuLayer;
  private TextView rankText;
  private FrameLayout asViewFrame2;
  private TextView anchorNameText;
  private ImageView rankIcon;
  private LiveAsViewContainer asViewContainer;
  private CmdBean cmdBean;
  private TextView anchorIdText;
  FrameLayout giftFrameTop;
  private RedShowCountDownView redCountDownView;
  MaskImageView anchorAvatar;
  FrameLayout giftFrameBottom;
  private LiveAsViewContainer asViewContainer2;
  private long lastClickTime;
  MaskImageView anchorAvatarMask;
  private EnterFrameLayout enterFrame;
  private LiveAsViewContainer asViewContainer3;
  int pageIndex;
  private ImageView levelIcon;
  private Timer liveTimer;
  private EnterFrameLayout3 enterEffectView3;
  private LiveAsViewContainer asViewContainer4;
  private LiveAsViewContainer asViewContainer5;
  private FrameLayout carLayer;
  private ShipGiftFrameLayout shipGiftLayout;
  private FrameLayout guardLayer;
  private TimerTask liveTimerTask;
  private BikeGiftFrameLayout bikeGiftLayout;
  private FrameLayout flowerLayer;
  private long liveStartTime;
  private Fireworks2017GiftFrameLayout fireworksGiftLayout;
  private Button sendButton;
  private CastleGiftFrameLayout castleGiftLayout;
  Micinguser micingUser;
  private GiftLongPressView giftLongPressView;
  private CarGiftFrameLayout carGiftLayout;
  private ImageView giftButtonIcon;
  private TextView followButtonText;
  private RocketGiftFrameLayout rocketGiftLayout;
  private TextView giftCountText;
  private ImageView shareIcon;
  private FenghuangGiftFrameLayout fenghuangGiftLayout;
  private ImageView pkResultImage;
  private PKDataEntity pkData;
  private CircleTextProgressbar comboProgressbar;
  private ImageView flowIcon;
  private AirplaneGiftFrameLayout airplaneGiftLayout;
  private PkView pkView;
  private LinearLayout comboLayout;
  private boolean isMuted;
  private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
  public TimeFormatter timeFormatter;
  EditText messageInput;
  String roomId;
  // 普通动画礼物布局
  private CommonGiftFrameLayout commonGiftLayout;
  private Timer pkTimer;
  private TickCountDownTimer countDownTimer;
  private View inputBarView;
  private String pendingRoomId2;
  private LinearLayout inputBar;
  private TextView coinText;
  private String liveUserId;
  private GuardGiftFrameLayout guardGiftLayout;
  private TimerTask pkTimerTask;
  private Button sendButton2;
  private String targetNickname;
  private GradientRelativelayout gradientLayout;
  // 主播公告
  private TextView messageHeaderText;
  private ListView messageList;
  private LinearLayout audienceBackground;
  private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
  private ImageView pkIcon;
  private TextView fansText;
  private MeteorGiftFrameLayout meteorGiftLayout;
  private List<LiveWarnEntity> warnList;
  public String anchorUserId;
  private LibgdxGiftFragment libgdxGiftFragment;
  private ArrayList<LiveProhibitEntity> prohibitList;
  private String roomTitle;
  private ImageView avatarView;
  private RelativeLayout longPressTipLayout;
  RelativeLayout rootLayout;
  private String controlState;
  CheckBox danmakuCheckBox;
  private ImageView closeImage;
  private LiveMessageAdapter messageAdapter;
  private int giftNumber;
  private Runnable runnable;
  private FrameLayout bottomFrame;
  private RelativeLayout messageLayout;
  private TextView countText;
  BaseGiftFramelayout currentGiftLayout;
  private ImageView moreImage;
  /**
	 * 直播间数据
	 */
  public LiveRoomInfo liveRoomInfo;
  private FrameLayout lightLayer;
  private FrameLayout redPacketRecordLayout;
  private ImageView cameraIcon;
  private Timer heartbeatTimer2;
  GiftFrameLayout giftFrame1;
  private ImageView shareButtonIcon;
  private TimerTask heartbeatTask2;
  GiftFrameLayout giftFrame2;
  private RelativeLayout applyMicLayout;
  private boolean isEndLiveDialogShown;
  private ImageView switchIcon;
  private RxPermissions rxPermissions;
  GiftFrameLayout giftFrame3;
  private TextView applyMicCountText;
  private HashMap<Integer, Bitmap> bitmapCache;
  private ImageView messageIcon;
  private TextView applyMicUsersText;
  GiftFrameLayout giftFrame4;
  private ImageView applyMicIcon;
  private LinearLayout medalLayout;
  private LiveMenuFragment liveMenuFragment;
  private ImageView menuIcon;
  private LinearLayout applyMicAudienceLayout;
  private boolean isChatReady;
  private LinearLayout applyMicCountDownLayout;
  private TextView medalNameText;
  RelativeLayout contentLayout;
  private TextView noticeText;
  private TickCountDownTimer redPacketTimer;
  private TextView applyMicTimeText;
  private TextView medalCountText;
  private ImageView followIcon;

  boolean isLiving = false;
  private TickCountDownTimer giftTimer;
  private int micRequestState;
  OneGiftLightMedalDialog lightMedalDialog;
  LinearLayout bottomLayout;
  private TickCountDownTimer comboTimer;
  private int micPosition;
  private FrameLayout orderListContainer;
  private TickCountDownTimer applyMicTimer;
  View dividerView;
  private FrameLayout bottomFrame2;
  private String lastMessage;
  private TickCountDownTimer pkCountDownTimer;
  public RecordView recordView;
  private int pkState;
  private FrameLayout giftContainer;
  private FragmentManager fragmentManager;
  private FrameLayout recordLayer;
  private LiveUsersEntity liveUsersEntity;
  private FrameLayout enterLayer;
  private HorizontalListView horizontalList;
  private FrameLayout redPacketLayer;
  private FrameLayout medalLayer;
  private PKGiftEntity pkGift;
  private FrameLayout danmakuContainer;
  private ImageView audienceMoreIcon;
  private TextView badgeText;
  private int badgeCount;
  private FrameLayout adLayer;
  private LiveUserAdapter userAdapter;
  private FrameLayout pkLayer;
  CustomRelativeLayout customLayout;
  public boolean isAnchorMode;
  private FrameLayout libgdxLayer;
  private int giftComboCount;
  LiveTipsFragmentDialog tipsDialog;
  private FrameLayout zanLayer;
  public TextView countTextView;
  ZanView zanView;
  private RelativeLayout pkInfoLayout;
  private FrameLayout starLayer;
  private TextView pkScoreText;
  // 图片显示配置
  DisplayImageOptions imageOptions = null;
  private DisplayImageOptions giftImageOptions = null;
  // 图片显示配置
  private DisplayImageOptions adImageOptions = null;
  // 聊天消息列表
  private List<ChatMessage> chatMessages2 = new ArrayList<>();
  /**
     * Gift messages for this room are queued here by handleGiftMessage (own) and onChatMessage (others').
     */
  private List<ChatMessage> pendingMessages = new ArrayList<>();
  // Moves one pending chat message into the visible list per tick; stops the timer once the queue is empty.
  private Handler messageHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      // Draining stops once the fragment is detached. With no activity, the queue is left as it is
      // and the timers below are cancelled, the same as when the queue is empty.
      if ((ContentFragment.this.getActivity() != null) && (ContentFragment.this.pendingMessages != null) && (ContentFragment.this.pendingMessages.size() > 0))
      {
        // The queue is handled first in, first out. Each call moves exactly one message, so
        // messages appear at the pace of the timer rather than all at once.
        ChatMessage chatMessage = (ChatMessage)ContentFragment.this.pendingMessages.get(0);
        ContentFragment.this.chatMessages2.add(chatMessage);
        ContentFragment.this.pendingMessages.remove(0);
        ContentFragment.this.messageAdapter.notifyDataSetChanged();
        ContentFragment.this.updateNewMessageTip();
        return;
      }
      // Both the timer and its task are cancelled and nulled. A cancelled java.util.Timer cannot
      // be scheduled again, so any later drain needs a fresh Timer.
      if (ContentFragment.this.heartbeatTimer2 != null)
      {
        ContentFragment.this.heartbeatTimer2.cancel();
        ContentFragment.this.heartbeatTimer2 = null;
      }
      if (ContentFragment.this.heartbeatTask2 != null)
      {
        ContentFragment.this.heartbeatTask2.cancel();
        ContentFragment.this.heartbeatTask2 = null;
      }
    }
  };
  protected String fromUserId = "";
  private LinearLayout cardLayout = null;
  // 接收直播间ID
  String anchorId2 = "";
  // 当前主播ID
  String anchorId = "";
  private String anchorAvatarUrl = "";
  private String roomTitleText = "";
  public String giftNum = "1";
  public String comboNum = "1";
  public int longPressGiftCount = 0;
  private Gift longPressGift = null;
  private String guardState = "0";
  String vipState = "0";
  private String shareContent = null;
  private boolean isFollowed = false;
  boolean isClosing = false;
  private int unreadCount = 0;
  private int giftQueueSize = 0;
  private String redPacketId = "";
  private String redPacketTitle = "";
  private int zanCount = 0;
  private int zanTotal = 0;
  private boolean isRedPacketShowing = false;
  private boolean isRedPacketOpened = false;
  private int redPacketCount = 0;
  private LiveRedPacket currentRedPacket = null;
  /**
   * Holds red packets that arrive while another one is showing, in arrival order.
   * Red packets waiting to be shown; the head is shown next.
   */
  private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
  private View guideView = null;
  private boolean isPkShowing = false;
  // 直播布局模式
  private int layoutMode = 0;
  /**
   * 8 is View.GONE, so these areas start hidden.
   */
  private int left23Visibility = 8;
  private int guardVisibility = 8;
  private int fireVisibility = 8;
  private int chatVisibility = 8;
  private int rankVisibility = 8;

  /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. what 1
     * sets the star light icon, 5 flips the audience text, and 6 sets the notice.
     */
  Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages that arrive after the fragment is detached are dropped.
            if (getActivity() == null) {
                return;
            }
            int what = message.what;
            if (what == 1) {
                // star light icon url
                String iconUrl = (String) message.obj;
                if (starLightIcon != null) {
                    // An empty URL only clears the flag, and the view keeps whatever it showed.
                    if (!StringUtils.isNullString(iconUrl)) {
                        hasStarLightIcon = true;
                        ImageLoader.getInstance().displayImage(iconUrl, starLightIcon, iconOptions);
                    } else {
                        hasStarLightIcon = false;
                    }
                }
            } else if (what == 5) {
                // Only on the anchor's own device does each message flip the text once. For
                // linkRequestNum 2 and the flag true, the request text shows and the flag turns
                // false. The next message shows the count and sets the flag back to true.
                if (StringUtils.isNotNullString(anchorId2) && CommonUtils.isSelfUser(anchorId2)) {
                    if (linkRequestNum <= 0) {
                        showAudienceCount();
                        return;
                    }
                    if (isInitialized) {
                        isInitialized = false;
                        applyMicUsersText.setText(linkRequestText);
                    } else {
                        isInitialized = true;
                        showAudienceCount();
                    }
                } else {
                    showAudienceCount();
                }
            } else if (what == 6) {
                String text = (String) message.obj;
                noticeText.setText(text);
            }
        }
    };
  /**
     * Gifts sent per long-press repeat, taken from the send_gift_conf live config. While it stays
     * 0, long-press repeating is disabled.
     */
  private int retryCount = 0;
  private int retryDelay = 1000;
  private boolean isPaused = false;
  private boolean isFinished = false;
  List<String> atUserList = new ArrayList<>();
  // Reacts to clicks and actions coming from the live room's views, keyed by event code.
  private EventCallback messageListener = new EventCallback()
  {
    @Override
    public void onEventDetail(int eventType, Object data1, Object data2, Object data3)
    {
      // Events that arrive after the fragment is detached are dropped, since every branch touches
      // views or starts activities.
      if (ContentFragment.this.getActivity() == null) {
        return;
      }
      if (eventType == 100)
      {
        ChatMessage chatMessage = (ChatMessage)data1;
        if (chatMessage != null)
        {
          String fromUserid = chatMessage.getFromUserid();
          // Only the text after the last underscore is kept. For example, "roomchat_88_345"
          // becomes "345", and an id with no underscore is kept whole. A null sender id would
          // throw here.
          ContentFragment.this.liveUserId = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
          ContentFragment.this.targetNickname = chatMessage.getShowName();
          ContentFragment.this.showPanel(3, true);
        }
      }
      else if (eventType == 101)
      {
        LiveUsersEntity user = (LiveUsersEntity)data1;
        if (user != null)
        {
          // A user entry with an empty id opens panel 7 instead of the user panel.
          if (StringUtils.isNullString(user.getUserid()))
          {
            ContentFragment.this.showPanel(7, false);
          }
          else
          {
            ContentFragment.this.liveUserId = user.getUserid();
            ContentFragment.this.targetNickname = user.getNickname();
            ContentFragment.this.showPanel(3, true);
            ContentFragment.this.showInputMethod();
          }
        }
      }
      else if (eventType == 110)
      {
        String userId = (String)data1;
        if (StringUtils.isNotNullString(userId))
        {
          ContentFragment.this.showPanel(0, true);
          ContentFragment.this.showPanel(0, true);
          ContentFragment.this.pendingRoomId2 = userId;
          ContentFragment fragment = ContentFragment.this;
          // The warn list and user panel appear only when both checks on pendingRoomId2 are false.
          // In every other case the event ends after closing panels.
          if (!ContentFragment.isAnchorSelf(fragment, fragment.pendingRoomId2))
          {
            ContentFragment fragment1 = ContentFragment.this;
            if (!fragment1.isCurrentUserRoom(fragment1.pendingRoomId2))
            {
              ContentFragment.this.showWarnListDialog();
              ContentFragment.this.showPanel(3, true);
              return;
            }
          }
          return;
        }
      }
      else if (eventType == 111)
      {
        String userId = (String)data1;
        if (StringUtils.isNotNullString(userId))
        {
          if (ContentFragment.this.isCurrentUserRoom(userId))
          {
            ContentFragment.this.showPanel(0, true);
            return;
          }
          ContentFragment.this.showPanel(0, true);
          // Ids that already start with "roomchat_" are sent unchanged. Any other id is combined
          // with the current room id and the user id, so the prefix is never doubled.
          String chatId = !userId.startsWith("roomchat_")
              ? CommonUtils.appendThreeB(CommonUtils.newBuilderOne("roomchat_"), ContentFragment.this.roomId, "_", userId) : userId;
          ContentFragment.this.sendComment(chatId, 15, "", 0L);
        }
      }
      else if (eventType == 112)
      {
        ContentFragment.showManagerDialog(ContentFragment.this);
      }
      else if (eventType == 113)
      {
        ContentFragment.this.showPanel(0, true);
        ContentFragment.this.showPanel(0, true);
        LiveUsersEntity user = (LiveUsersEntity)data1;
        if (user != null)
        {
          ContentFragment fragment = ContentFragment.this;
          // The same check used for event 110 closes the panels and stops here, before the input
          // bar is touched.
          if (ContentFragment.isAnchorSelf(fragment, fragment.liveUserId))
          {
            ContentFragment.this.showPanel(0, true);
            return;
          }
          // The mention is appended to whatever is already typed, followed by a space, and the
          // caret is moved to the end. Mentioning the same user twice adds a second, duplicate
          // entry to atUserList.
          ContentFragment.this.resetInputBar(100);
          String inputText = ContentFragment.this.messageInput.getText().toString();
          String atText = CommonUtils.newBuilderOne("@").append(user.getNickname()).toString();
          ContentFragment.this.atUserList.add(atText);
          String newText = inputText + atText + " ";
          ContentFragment.this.messageInput.setText(newText);
          ContentFragment.this.messageInput.setSelection(ContentFragment.this.messageInput.getText().toString().length());
        }
      }
      else if (eventType == 114)
      {
        ContentFragment.this.showPanel(0, true);
        ContentFragment.this.showPanel(6, false);
      }
      else if (eventType == 115)
      {
        ContentFragment.this.showPanel(0, true);
      }
      else if (eventType == 116)
      {
        ContentFragment fragment = ContentFragment.this;
        if (ContentFragment.isAnchorSelf(fragment, fragment.liveUserId))
        {
          ContentFragment.this.showPanel(0, true);
          return;
        }
        ContentFragment.this.controlState = (String)data2;
        ContentFragment.this.showPanel(5, false);
      }
      else if (eventType == 117)
      {
        ContentFragment.this.showLowBalanceDialog((String)data1);
      }
      else if (eventType == 118)
      {
        // Only the value 0 dismisses the long-press state. data1 must be a non-null Integer, or
        // the unboxing throws.
        if (((Integer)data1).intValue() == 0)
        {
          if (ContentFragment.this.giftLongPressView != null) {
            // 8 is View.GONE, and 0 elsewhere is View.VISIBLE.
            ContentFragment.this.giftLongPressView.setVisibility(8);
          }
          if (ContentFragment.this.comboProgressbar != null) {
            ContentFragment.this.comboProgressbar.stop();
          }
          // Clearing this flag, hiding the tip and dropping the held gift and its count all go
          // together, so the next long press starts from zero.
          PrefsHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
          ContentFragment.this.longPressTipLayout.setVisibility(8);
          ContentFragment.this.longPressGift = null;
          ContentFragment.this.longPressGiftCount = 0;
        }
      }
      else if (eventType == 119)
      {
        // A null user id becomes an empty string before it is put in the intent.
        String userId = data1 != null ? (String)data1 : "";
        Intent intent = new Intent(ContentFragment.this.getActivity(), GiftShopActivity.class);
        ContentFragment fragment = ContentFragment.this;
        // In anchor mode the shop always opens for anchorUserId, and the id passed in data1 is
        // ignored.
        intent.putExtra("userId", fragment.isAnchorMode ? fragment.anchorUserId : userId);
        intent.putExtra("index", 10);
        ContentFragment.this.startActivity(intent);
        ContentFragment.this.showPanel(0, true);
      }
      else if (eventType == 120)
      {
        ContentFragment.this.dismissRedPacketFragment();
        ContentFragment.this.showRedPacketPage(1);
      }
      else if (eventType == 121)
      {
        AppLogs.log("======\u7ea2\u5305\u70b9\u51fb=====121========");
        ContentFragment.closeRedPacketFragment(ContentFragment.this, false);
        ContentFragment.this.showRedPacketPage(2);
        ApplicationBase.appContext.sendBroadcast(new Intent(IntentActions.liveRedPacketEnd));
      }
      else if (eventType == 122)
      {
        // The shared red packet state is reset to 0 before the next queued packet is shown, so
        // that packet starts from a cleared state.
        ContentFragment.redPacketState = 0;
        ContentFragment.closeRedPacketFragment(ContentFragment.this, true);
        ContentFragment.this.showNextRedPacket(true);
      }
      else if (eventType == 123)
      {
        String text = (String)data1;
        ContentFragment.this.showAdDialog(text);
      }
      else if (eventType == 125)
      {
        ContentFragment fragment = ContentFragment.this;
        fragment.anchorUserId = (String)data1;
        fragment.showPanel(2, false);
      }
      else if ((eventType != 200) && (eventType != 201) && (eventType != 202))
      {
        if (eventType == 203)
        {
          ContentFragment.this.closeUserInfoFragment();
          Intent intent = new Intent(ContentFragment.this.getActivity(), NewChatActivity.class);
          intent.putExtra("userid", ContentFragment.this.getInputText());
          ContentFragment.this.getActivity().startActivity(intent);
        }
        else if (eventType == 204)
        {
          // The badge counter is set to 1 while the badge itself is hidden.
          ContentFragment.this.badgeCount = 1;
          if (ContentFragment.this.badgeText != null) {
            ContentFragment.this.badgeText.setVisibility(8);
          }
          ContentFragment.this.updateConcernPrompt(0);
        }
        else if (eventType == 205)
        {
          ContentFragment.this.updateConcernPrompt(-1);
          ContentFragment fragment = ContentFragment.this;
          LiveRoomInfo roomInfo = fragment.liveRoomInfo;
          // When room info has not loaded yet, anchorId2 and anchorId stand in for the user id and
          // nickname.
          fragment.liveUserId = roomInfo != null ? roomInfo.getUserid() : fragment.anchorId2;
          ContentFragment fragment1 = ContentFragment.this;
          LiveRoomInfo roomInfo1 = fragment1.liveRoomInfo;
          fragment1.targetNickname = roomInfo1 != null ? roomInfo1.getNickname() : fragment1.anchorId;
          ContentFragment.this.showPanel(3, false);
        }
        else if (eventType == 206)
        {
          ContentFragment.this.handleADLive382Click((AdLiveEntity)data1, 2);
        }
        else if (eventType == 207)
        {
          ContentFragment.this.handleADLive382Click((AdLiveEntity)data1, 3);
        }
        else if (eventType == 208)
        {
          ContentFragment.this.handleADLive382Click((AdLiveEntity)data1, 4);
        }
        else if (eventType == 209)
        {
          ContentFragment.this.handleADLive382Click((AdLiveEntity)data1, 5);
        }
        else if (eventType == 210)
        {
          ContentFragment.this.handleADLive382Click((AdLiveEntity)data1, 6);
        }
        else if ((eventType == 1008) && (data1 != null))
        {
          String url = (String)data1;
          ContentFragment.this.openUrl(url);
        }
      }
    }
    
    @Override
    public void onEvent(int eventType, Object data)
    {
      if (ContentFragment.this.getActivity() == null) {
        return;
      }
      // The PK fragment is looked up once per event. It is null whenever it has not been added,
      // and in that case the PK setters below are skipped.
      GiftPKFragment giftPKFragment = (GiftPKFragment)ContentFragment.this.fragmentManager.findFragmentByTag("GiftPKFragment");
      if (eventType == 1000)
      {
        // The mode is set before panel 8 opens so the panel can read it.
        ContentFragment.this.jsPkMode = 1;
        ContentFragment.this.showPanel(8, false);
      }
      else if (eventType == 1001)
      {
        ContentFragment.this.liveUsersEntity = (LiveUsersEntity)data;
        ContentFragment.this.showPanel(9, true);
        if (giftPKFragment != null) {
          giftPKFragment.setViceAnchor(ContentFragment.this.liveUsersEntity);
        }
      }
      else if (eventType == 1002)
      {
        // pkState is written before panel 10 opens: 0 here and 1 for event 1004.
        ContentFragment.this.pkState = 0;
        ContentFragment.this.showPanel(10, false);
      }
      else if (eventType == 1003)
      {
        ContentFragment.this.pkGift = (PKGiftEntity)data;
        ContentFragment.this.showPanel(9, true);
        if (giftPKFragment != null) {
          giftPKFragment.setPkGift(ContentFragment.this.pkGift);
        }
      }
      else if (eventType == 1004)
      {
        ContentFragment.this.pkState = 1;
        ContentFragment.this.showPanel(10, false);
      }
      else if (eventType == 1005)
      {
        // The new duration text replaces the default and is forwarded to the PK fragment when one
        // is present.
        ContentFragment.this.pkDuration = (String)data;
        ContentFragment.this.showPanel(9, true);
        if (giftPKFragment != null) {
          giftPKFragment.setPkTime(ContentFragment.this.pkDuration);
        }
      }
      else if (eventType == 1006)
      {
        ContentFragment.this.liveUserId = (String)data;
        ContentFragment.this.showPanel(3, false);
      }
      else if (eventType == 1007)
      {
        // The countdown row is made visible before the panel call.
        ContentFragment.this.applyMicCountDownLayout.setVisibility(0);
        ContentFragment.this.showPanel(-100, true);
      }
      else if (eventType == 1008)
      {
        ContentFragment.this.playGiftAnimation();
      }
      else if (eventType == 1009)
      {
        ContentFragment.this.liveUserId = (String)data;
        // A tap on the current user's own id opens no panel. ApplicationBase.userInfo must already
        // be set.
        if ((!StringUtils.isNullString(ContentFragment.this.liveUserId))
            && (!ContentFragment.this.liveUserId.equals(ApplicationBase.userInfo.getUserid()))) {
          ContentFragment.this.showPanel(3, false);
        }
      }
      else if (eventType == 1010)
      {
        ContentFragment.this.showPanel(9, true);
      }
      else if (eventType == 1011)
      {
        ContentFragment.this.checkEndLiveClick();
      }
      else if (eventType == 1012)
      {
        LiveGift gift = (LiveGift)data;
        ContentFragment.this.addGift(gift);
      }
      else if (eventType == 1013)
      {
        ChatMessage chatMessage = (ChatMessage)data;
        ContentFragment.this.handleGiftMessage(chatMessage);
      }
    }
  };
  /**
   * This is the default PK duration text until event 1005 supplies a new value.
   */
  private String pkDuration = "20分钟";
  private long pkEndTime = 0L;
  private int jsPkMode = 0;
  private Gson gson = new Gson();
  private boolean isFirstLoad = true;
    /**
     * This is static and shared. Update_Live_UserList hands this same list to the user adapter.
     * Static, so every instance shares it. The horizontal audience strip adapter is built directly
     * on this list.
     */
    public static LinkedList<LiveUsersEntity> liveUsers = new LinkedList<>();
    private String pendingUserId;
    FrameLayout danmakuLayout1;
    FrameLayout bigGiftLayer;
    MaskImageView anchorMask;
    private FrameLayout fullContainer;
    private TextView shareTipText;
    private CircleTextProgressbar giftProgressbar;
    private ImageView starLightIcon;
    private LinearLayout sendLayout;
    private boolean hasStarLightIcon;
    private View includeFunction;
    private LinearLayout dynamicContainer;
    private TextView dynamicLableText;
    private Button updateButton;
    private RelativeLayout contentContainer;
    private ImageView coverImageView;
    private int anchorUserNum;
    private FrameLayout cropLayout;
    private ImageView borderImageView;
    GiftFrameLayout giftFrameLayout;
    private RelativeLayout liveRedInfoLayout;
    private LinearLayout bottomControlsLayout;
    private TextView tipsText;
    private ImageView anchorAvatarImage;
    private FrameLayout giftContainerLayout;
    private FrameLayout marqueeLayout;
    private FrameLayout adFrameLayout;
    private FrameLayout screenShowLayout;
    private TextView followText;
    private FrameLayout vipEntranceLayout;
    private LiveUserAdapter giftAdapter;
    RelativeLayout bottomPanel;
    private DisplayImageOptions iconOptions = null;
    private DisplayImageOptions coverOptions = null;
    private String anchorNickName = "";
    /**
     * Gift count sent per tap. A long press swaps it for the configured repeat count and restores
     * it when the press ends.
     */
    // 礼物倍数
    public String giftMultiple = "1";
    public int totalMultiGiftNum = 0;
    // 选中的礼物对象
    private Gift selectedGift = null;
    private String pendingRoomId = null;
    private int selectedIndex = 0;
    private String anchorRole = "";
    private String liveUserName = "";
    private int giftCount = 0;
    private boolean isAtBottom = false;
    /**
     * 当前金币数
     */
    private int goldBalance = 0;
    private boolean isBlocked = false;
    // toggles between the audience count and the link request text
    private boolean isInitialized = true;
    private String anchorUserNumText = "";
    private String linkRequestText = "0人申请连麦";
    /**
     * At zero or below, the alternating text stops and the audience count shows.
     */
    private int linkRequestNum = 0;
    /**
     * Members waiting for their entrance animation, in join order.
     */
    List<ChatRoomMember> mMemberQueue = new ArrayList<>();

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Everything is ignored while isBlocked is set or once the fragment is detached.
            if (intent == null || getActivity() == null || isBlocked) {
                return;
            }
            // Back-style handling in priority order: an open panel is closed first, then the quick
            // panel, then the concern prompt. Only after that is the room left.
            if (IntentActions.closeLiveNoticeAction.equals(intent.getAction())) {
                intent.getIntExtra("index", 0);
                if (openPanelCount > 0) {
                    showPanel(0, true);
                } else if (bottomBar != null
                        && bottomBar.getVisibility() == View.VISIBLE) {
                    hideQuickPanel();
                } else if (bottomLayout != null
                        && bottomLayout.getVisibility() == View.VISIBLE) {
                    updateConcernPrompt(-1);
                } else {
                    // Role "10" gets the end-live dialog instead of leaving. anchorRole is set by
                    // liveJoinRoomControlSet.
                    if ("10".equals(anchorRole)) {
                        showEndLiveDialog();
                    } else if (showFollowTipsDialogIfNeeded()) {
                    } else {
                        getActivity().finish();
                    }
                }
            } else if (IntentActions.appExitAction.equals(intent.getAction())) {
                int nIndex = intent.getIntExtra("index", 0);
                // Only index 404 acts, and it leaves the private show container.
                if (nIndex == 404) {
                    finishLive(ContentFragment.this, true);
                }
            } else if (IntentActions.viewerClickDarkMedal.equals(intent.getAction())) {
                // When the current user is anchorUserId, the dark medal opens the user's own medal
                // instead of sending a gift.
                if (!StringUtils.isNullString(anchorUserId) && fromUserId.equals(anchorUserId)) {
                    showMyMedal();
                    return;
                }
                String giftId = intent.getStringExtra("id");
                if (!StringUtils.isNullString(giftId)) {
                    sendGift(giftId);
                }
            } else if (IntentActions.closeNoticeAction.equals(intent.getAction())) {
                int nIndex = intent.getIntExtra("index", 0);
                if (nIndex == 1) {
                    // Only multi-click gifts reopen the panel. The 2 s delay lets the closing
                    // panel finish before it is shown again with progress reset to 100.
                    if (selectedGift != null && StringUtils.isNotNullString(selectedGift.getMulti()) &&
                            "1".equals(selectedGift.getMulti())) {
                        giftContainerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPanel(0, true);
                                updateGiftLongPress(100);
                            }
                        }, 2000L);
                    }
                } else if (nIndex == 2) {
                    closeRedPacketSend();
                    hideQuickPanel();
                    String prompt = intent.getStringExtra("content");
                    if (StringUtils.isNotNullString(prompt) && getActivity() != null) {
                        CustomToast.showToast(getActivity(), prompt, 3);
                    }
                } else if (nIndex == 3) {
                    // 0: no red packet shown, 4: red packet being grabbed
                    if (redPacketState == 0 || redPacketState == 4) {
                        showPanel(0, true);
                    }
                } else if (nIndex == 4) {
                    // The page refreshes only while the red packet fragment is attached and
                    // visible.
                    if (fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
                        showRedPacketPage(4);
                    }
                } else if (nIndex == 5) {
                    closeRedPacketSend();
                    showRedPacketPage(5);
                } else if (nIndex == 6) {
                    // A missing extra keeps the previous currentRedPacket. Page 4 then shows that
                    // one.
                    LiveRedPacket liveRedPacket1 = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                    if (liveRedPacket1 != null) {
                        currentRedPacket = liveRedPacket1;
                    }
                    closeRedPacketRecord();
                    showRedPacketPage(4);
                } else if (nIndex == 7) {
                    closeRedPacketDetail();
                } else if (nIndex == 8) {
                    closeRedPacketRecord();
                } else if (nIndex == 9) {
                    int index = intent.getIntExtra("showindex", 0);
                    // Only showindex 1 shows the fragment. Any other value, including a missing
                    // one, dismisses it.
                    if (index == 1) {
                        showRedPacketPage(6);
                    } else {
                        dismissRedPacketFragment();
                    }
                } else if (nIndex == 10) {
                    closeGiftPanel();
                } else if (nIndex == 11) {
                    // While screen sharing is running, the screen-show fragment stays open.
                    if (!LiveScreenShareFragment.sharing) {
                        if (fragmentManager != null
                                && fragmentManager.findFragmentByTag("fl_live_screen_show") != null
                                && fragmentManager
                                .findFragmentByTag("fl_live_screen_show")
                                .isVisible()) {
                            closeScreenShow();
                            showPlaybackControls();
                        }
                    }
                } else if (nIndex == 12) {
                    closeUserInfoFragment();
                } else if (nIndex == 13) {
                    closeNoticeReward();
                } else if (nIndex == 14) {
                    closeManagerChooseFragment(ContentFragment.this);
                } else if (nIndex == 15) {
                    closeOrderListFragment();
                } else if (nIndex == 16) {
                    updateGiftList();
                } else if (nIndex == 17) {
                    updateConcernPrompt(-1);
                } else {
                    showPanel(0, true);
                }
            } else if (IntentActions.liveMishuMsgRewardShower.equals(intent.getAction())) {
                int nIndex = intent.getIntExtra("index", 0);
                // An empty reward ignores both index 1 and 2. Index 1 stores the reward as
                // pendingRoomId before the countdown starts.
                if (nIndex == 1 || nIndex == 2) {
                    String re = intent.getStringExtra("reward");
                    if (StringUtils.isNotNullString(re)) {
                        if (nIndex == 1) {
                            pendingRoomId = re;
                            onRedPacketState(1);
                            startRedPacketCountdown();
                        } else if (nIndex == 2) {
                            onRedPacketState(2);
                            String money = intent.getStringExtra("money");
                            showRewardNotice(ContentFragment.this, re, money);
                        }
                    }
                }
            } else if ("Show_live_userinfo".equals(intent.getAction())) {
                liveUserId = intent.getStringExtra("liveLookUserid");
                targetNickname = intent.getStringExtra("liveNickname");
                // Closing a visible user card first makes the next call open it fresh for the
                // newly chosen user. Both ids must be stored before showPanel(3) runs.
                if (LiveUserInfoFragment.isFragmentVisible) {
                    showPanel(0, true);
                }
                showPanel(3, false);
            } else if (IntentActions.liveShowUserInfoSmall.equals(intent.getAction())) {
                LiveRedRecord liveRedRecord = (LiveRedRecord) intent
                        .getSerializableExtra("RedRecord");
                if (liveRedRecord != null) {
                    liveUserId = liveRedRecord.getUserid();
                    // anchorUserId is replaced here, which also changes the self check in
                    // viewerClickDarkMedal.
                    anchorUserId = liveRedRecord.getPacketsname();
                    showPanel(3, false);
                }
            } else if ("Update_Live_UserList".equals(intent.getAction())) {
                if (giftAdapter != null) {
                    giftAdapter.setUsers(liveUsers);
                    giftAdapter.notifyDataSetChanged();
                } else {
                    IntentActions.liveStartAction.equals(intent.getAction());
                }
            } else if (IntentActions.liveMishuMsgShower.equals(intent.getAction())) {
                // A missing process extra counts as 100.
                int process = intent.getIntExtra("process", 100);
                updateGiftLongPress(process);
            } else if (IntentActions.liveSetControlStr.equals(intent
                    .getAction())) {

                String control = intent.getStringExtra("control");
                // An empty control value keeps the previous controlState.
                if (StringUtils.isNotNullString(control)) {
                    controlState = control;
                }
                int nIndex = intent.getIntExtra("index", 0);
                if (nIndex == 1) {
                    try {
                        String warnContent = intent.getStringExtra("content");
                        ChatMessage message = new ChatMessage();
                        message.setFromUserid(fromUserId);
                        // Every system line in the chat uses comm type 8, with a JSON body holding
                        // content and type.
                        message.setCommType(8);
                        JSONObject head = new JSONObject();
                        // With no target nickname, the warning text is shown without a prefix.
                        String warn_nickName = StringUtils.isNullString(targetNickname) ? "" : targetNickname;
                        head.put("content", warn_nickName + warnContent);
                        head.put("type", "control");
                        message.setBody(head.toString());
                        if (chatMessages2 != null) {
                            chatMessages2.add(message);
                        }
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                        }
                        updateNewMessageTip();
                    } catch (JSONException e) {
                    }
                }
            } else if (IntentActions.giftLiveSendAction.equals(intent.getAction())) {
                loadGoldCoin();
                int fromActivity = intent.getIntExtra("from", 0);
                // Gifts from source 10 only record the gift, multiplier and total. Nothing is sent
                // and no balance check runs on this path.
                if (fromActivity == 10) {
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    if (gift != null) {
                        selectedGift = (Gift) intent.getSerializableExtra("gift");
                        giftMultiple = intent.getStringExtra("multiClickNum");
                        totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                    }
                } else {
                    selectedGift = (Gift) intent.getSerializableExtra("gift");
                    if (selectedGift != null) {
                        giftMultiple = intent.getStringExtra("multiClickNum");
                        // A balance of zero or less always ends in the insufficient-balance toast.
                        if (goldBalance > 0) {
                            int remains = goldBalance;
                            int price = Integer.parseInt(selectedGift.getPrice());
                            // The price times the multiplier must fit in the balance. For price 10
                            // and multiClickNum "3", a balance of 30 sends the gift and 29 shows
                            // the toast. Both strings must be decimal integers, or
                            // Integer.parseInt throws. The product is an int, so a product past
                            // Integer.MAX_VALUE wraps around.
                            if (remains >= Integer.parseInt(giftMultiple) * price) {
                                totalMultiGiftNum = StringUtils.parseIntOrZero(giftMultiple);
                                AppLogs.debug("Dana", CommonUtils.newBuilderOne("multiClickNum--").append(giftMultiple).append("goldRemains--").append(goldBalance).toString());
                                deductGoldCoin();
                                isMuted = true;
                                sendGiftMessage(0, selectedGift);
                                // Returning here keeps the insufficient-balance toast from showing
                                // after a successful send.
                                return;
                            }
                        }
                        ToastUtil.showToast("余额不足");
                    } else {
                        ToastUtil.showToast("礼物赠送失败(10)");
                    }
                }
            } else if (IntentActions.liveJoinRoomControlSet.equals(intent.getAction())) {
                String userid = intent.getStringExtra("userid_role");
                String roleid = intent.getStringExtra("roleid");
                String content = intent.getStringExtra("content");
                // The role changes only when the message targets the current user. The chat line
                // below is added either way.
                if (StringUtils.isNotNullString(userid) && StringUtils.isNotNullString(fromUserId) && userid.equals(fromUserId)) {
                    if (StringUtils.isNotNullString(roleid)) {
                        anchorRole = roleid;
                    }
                }
                try {
                    ChatMessage message = new ChatMessage();
                    message.setFromUserid(fromUserId);
                    message.setCommType(8);
                    JSONObject head = new JSONObject();
                    // The line is prefixed with the current user's nickname, whoever the message
                    // targets.
                    head.put("content", ApplicationBase.getUserInfo().getNickname() + content);
                    head.put("type", "control");
                    message.setBody(head.toString());
                    if (chatMessages2 != null) {
                        chatMessages2.add(message);
                    }
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                    if (getActivity() != null) {
                        // anchorRole is updated above first, so a change to "10" already
                        // suppresses this toast.
                        if (!"10".equals(anchorRole)) {
                            ToastHelper.getInstance().show(getActivity(), content);
                        }
                    }
                    updateNewMessageTip();
                } catch (JSONException e) {
                }
            } else if (IntentActions.liveAdNotice.equals(intent.getAction())) {
                String fromXmppId = intent.getStringExtra("fromUserId");
                if (StringUtils.isNullString(fromXmppId)) {
                    return;
                }
                String[] refinedXmpps = null;
                try {
                    refinedXmpps = fromXmppId.split("_");
                } catch (Exception e) {
                }
                // the second part of the sender id is the room id
                if (refinedXmpps != null && refinedXmpps.length > 1
                        && roomId.equals(refinedXmpps[1])) {
                    AdLiveEntity adLiveEntity = (AdLiveEntity) intent.getSerializableExtra("adLiveEntity");
                    if (adLiveEntity != null && StringUtils.isNotNullString(adLiveEntity.position)) {
                        // Positions left_1, left_2, left_3, left_23, right_4 and right_5 map to 1,
                        // 2, 3, 23, 4 and 5. Any other value maps to -1.
                        int position = "left_1".equals(adLiveEntity.position) ? 1 :
                                "left_2".equals(adLiveEntity.position) ? 2 :
                                        "left_3".equals(adLiveEntity.position) ? 3 :
                                                "left_23".equals(adLiveEntity.position) ? 23 :
                                                        "right_4".equals(adLiveEntity.position) ? 4 :
                                                                "right_5".equals(adLiveEntity.position) ? 5 : -1;

                        showAdViews(ContentFragment.this, adLiveEntity, position);
                    }
                }
            } else if (IntentActions.liveLevelNotice.equals(intent.getAction())) {
                String fromXmppId = intent.getStringExtra("fromUserId");
                if (StringUtils.isNullString(fromXmppId)) {
                    return;
                }
                String[] refinedXmpps = fromXmppId.split("_");
                if (refinedXmpps.length > 1
                        && roomId.equals(refinedXmpps[1])) {
                    XingguanEntity xingguanEntity = (XingguanEntity) intent.getSerializableExtra("xingguang");
                    if (xingguanEntity != null) {
                        AppLogs.debug("Dana_", CommonUtils.newBuilderOne("xingguang_back_url==").append(xingguanEntity.toString()).toString());
                        try {
                            // The icon changes only when the sender's user part is the anchor. It
                            // is posted through uiHandler, which drops it once the fragment is
                            // detached.
                            if (StringUtils.isNotNullString(xingguanEntity.getIcon()) && refinedXmpps.length > 2 && refinedXmpps[2].equals(anchorId2)) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = xingguanEntity.getIcon();
                                uiHandler.sendMessage(message);
                            }
                            // The upgrade dialog shows only on the anchor's own device.
                            if (!StringUtils.isNullString(anchorId2) && anchorId2.equals(ApplicationBase.userInfo.getUserid())) {
                                final XGTHMLAnimEntity xgthmlAnimEntity = new XGTHMLAnimEntity();
                                xgthmlAnimEntity.setType(0);
                                xgthmlAnimEntity.setLevel(xingguanEntity.getLevel());
                                xgthmlAnimEntity.setDescription(xingguanEntity.getContent());
                                showXgthUpdateDialog(xgthmlAnimEntity);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (IntentActions.joinNoticeAction.equals(intent.getAction())) {
                String fromXmppId = intent.getStringExtra("fromUserId");
                if (StringUtils.isNullString(fromXmppId)) {
                    return;
                } else if (!fromXmppId.contains("roomchat")) {
                    return;
                }
                String[] refinedXmpps = fromXmppId.split("_");
                // The audience count changes for any roomchat sender whose third part is not the
                // anchor, before the room id is compared. For a sender "roomchat_123_456", part 1
                // is the room "123" and part 2 is the user "456".
                if (refinedXmpps.length > 2 && !refinedXmpps[2].equals(anchorId2)) {
                    anchorUserNum++;
                    anchorUserNumText = String.valueOf(anchorUserNum);
                }
                if (StringUtils.isNotNullString(roomId) && refinedXmpps.length > 1 && roomId.equals(refinedXmpps[1])) {
                    ChatRoomMember chatRoomMember = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if (chatRoomMember != null) {
                        try {
                            String userid = chatRoomMember.userid;
                            String liveInvisible = "0";
                            String nobleLevel = "0";
                            // userExt and its propertys must be non-null here, because the loop
                            // reads them before any null check. Entries look like "nobleLevel_4",
                            // and the prefix is stripped to leave "4". A value that never appears
                            // stays "0".
                            for (Object property : chatRoomMember.userExt.propertys) {
                                String string = (String) property;
                                if (string.contains("liveInvisible")) {
                                    liveInvisible = string.replace("liveInvisible_", "");
                                }
                                if (string.contains("nobleLevel")) {
                                    nobleLevel = string.replace("nobleLevel_", "");
                                }
                            }
                            // Members whose liveInvisible value is anything but "0" get no join
                            // line and no entrance animation.
                            if (liveInvisible.equals("0")) {
                                ChatMessage message = new ChatMessage();
                                message.setFromUserid(userid);
                                message.setCommType(8);
                                JSONObject head = new JSONObject();
                                head.put("nickname", chatRoomMember.nickname);
                                // The quit line in private rooms reuses this value, so it carries
                                // the nickname of the most recent joiner.
                                pendingUserId = chatRoomMember.nickname;
                                if (chatRoomMember.userExt != null && chatRoomMember.userExt.vehicle != null && !StringUtils.isNullString(chatRoomMember.userExt.vehicle.getCarname())) {
                                    if (!isPlaybackPrivate() && !isCapPrivate()) {
                                        head.put("content", "开着" + chatRoomMember.userExt.vehicle.getCarname() + "进入直播间");
                                    } else {
                                        head.put("content", "开着" + chatRoomMember.userExt.vehicle.getCarname() + "进入私播间");
                                    }
                                    head.put("gifttype", chatRoomMember.userExt.vehicle.getGifttype());
                                } else {
                                    if (!isPlaybackPrivate() && !isCapPrivate()) {
                                        head.put("content", "加入了直播");
                                    } else {
                                        head.put("content", "加入了私播");
                                    }
                                }
                                head.put("type", "join_live");
                                message.setBody(head.toString());
                                if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                                    message.setUserExt(chatRoomMember.userExt);
                                }
                                // Join lines are not added to chatMessages2. They are bound into
                                // the single coinText slot, so each join replaces the one shown
                                // before it.
                                coinText.setText("");
                                coinText.setTag(com.ms.rensavio.R.id.tv_message, message);
                                messageAdapter.bindMessage(coinText, bottomPanel, message);
                                messageAdapter.notifyDataSetChanged();

                                updateNewMessageTip();

                                int userlevel = StringUtils.parseIntOrZero(nobleLevel);
                                // Noble level 3 and above always queues an entrance animation.
                                // Below that, the member needs properties and an anim value other
                                // than "0". Queued members keep their join order.
                                if (userlevel < 3) {
                                    if (chatRoomMember.userExt != null) {
                                        if (chatRoomMember.userExt.propertys != null && chatRoomMember.userExt.propertys.size() > 0 && !StringUtils.isNullString(chatRoomMember.userExt.anim) && !"0".equals(chatRoomMember.userExt.anim)) {
                                            mMemberQueue.add(chatRoomMember);
                                            startCarAnim();
                                        }
                                    }
                                } else {
                                    mMemberQueue.add(chatRoomMember);
                                    startCarAnim();
                                }
                            }
                            if (isPlaybackPrivate() || isCapPrivate()) {

                                // In private rooms, a join from any id other than getInputText()
                                // starts the ping.
                                if (refinedXmpps.length > 2 && !refinedXmpps[2].equals(getInputText())) {
                                    startPing();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            } else if (IntentActions.liveGiftAnimation.equals(intent.getAction())) {
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                addGift(liveGift);
            } else if (IntentActions.liveScreenShot.equals(intent.getAction())) {
                if (!StringUtils.isNotNullString(intent.getStringExtra("sreenimage"))) {
                    ToastUtil.showToast("截屏失败(1)");
                }
            } else if (IntentActions.liveChatMessage.equals(intent.getAction())) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                handleGiftMessage(chatMessage);
            } else if (IntentActions.liveTipMessage.equals(intent.getAction())) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                if (chatMessage != null) {
                    // Tips without a target user are dropped. Only comm type 8 reaches the list,
                    // and "visitant" tips go to the top instead of the end.
                    if (StringUtils.isNullString(chatMessage.getToUserid())) {
                        return;
                    }
                    if (chatMessage.getCommType() == 8) {
                        try {
                            if (!StringUtils.isNullString(chatMessage.getTipContent())
                                    && "visitant".equals(chatMessage.getTipContent())) {
                                chatMessages2.add(0, chatMessage);
                            } else {
                                chatMessages2.add(chatMessage);
                            }
                            messageAdapter.notifyDataSetChanged();
                            updateNewMessageTip();
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (IntentActions.userStatusAction.equals(intent.getAction())) {
                String fromXmppId = intent.getStringExtra("fromUserId");
                if (StringUtils.isNullString(fromXmppId)) {
                    return;
                } else if (!fromXmppId.contains("roomchat")) {
                    return;
                }
                String[] refinedXmpps = null;
                try {
                    refinedXmpps = fromXmppId.split("_");
                } catch (Exception ex) {

                }
                // Unlike the ad and level notices, this path checks roomId for null before
                // comparing.
                if (roomId != null && refinedXmpps != null && refinedXmpps.length > 1
                        && roomId.equals(refinedXmpps[1])) {
                    ArrayList<MemberAction> memberActionList = (ArrayList<MemberAction>) intent
                            .getSerializableExtra("memberActionList");
                    if (memberActionList != null) {
                        for (int i = 0; i < memberActionList.size(); i++) {
                            MemberAction memberAction = memberActionList.get(i);
                            if (memberAction != null) {
                                // A rejected join of the current user (status "0") shows the
                                // server text and closes the room.
                                if ("join".equals(memberAction.action) && "0".equals(memberAction.Status) && ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                    ToastUtil.showToast(memberAction.content);
                                    getActivity().finish();
                                }
                                if ("quit".equals(memberAction.action) && "1".equals(memberAction.Status)) {
                                    // the anchor left the room
                                    if (StringUtils.isNotNullString(anchorId2) && anchorId2.equals(memberAction.UserID)) {
                                        Intent finishIntent = new Intent(getActivity(), LiveEndedActivity.class);
                                        finishIntent.putExtra("roomid", roomId);
                                        finishIntent.putExtra("userId", anchorId2);
                                        finishIntent.putExtra("live_type", isPlaybackPrivate() ? "private" : "");
                                        startActivity(finishIntent);
                                        getActivity().finish();
                                    } else {
                                        // The count has no lower bound, so a quit with no counted
                                        // join can take it below zero.
                                        anchorUserNum--;
                                        anchorUserNumText = String.valueOf(anchorUserNum);
                                        // Quit lines appear only in private rooms. In a
                                        // capture-private room, any viewer leaving also exits the
                                        // private container.
                                        if (isPlaybackPrivate() || isCapPrivate()) {
                                            ChatMessage message = new ChatMessage();
                                            message.setShowName(memberAction.nickname);
                                            message.setFromUserid(memberAction.UserID);
                                            message.setCommType(8);

                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("nickname", pendingUserId);
                                                if (!isPlaybackPrivate() && !isCapPrivate()) {
                                                    object.put("content", "退出了直播");
                                                } else {
                                                    object.put("content", "退出了私播");
                                                }
                                                object.put("type", "join_live");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            message.setBody(object.toString());
                                            coinText.setText("");
                                            coinText.setTag(com.ms.rensavio.R.id.tv_message, message);
                                            messageAdapter.bindMessage(coinText, bottomPanel, message);
                                            messageAdapter.notifyDataSetChanged();
                                            updateNewMessageTip();
                                            if (isCapPrivate()) {
                                                finishLive(ContentFragment.this, false);
                                            }
                                        }
                                    }
                                    // In private rooms the ping stops on every quit, whether or
                                    // not the anchor left.
                                    if (isPlaybackPrivate() || isCapPrivate()) {
                                        stopPing();
                                    }
                                }

                                // The kick result depends on who the current user is. If they
                                // match the "From" extra, they get a chat line on status "1" and a
                                // toast otherwise. If they are the kicked UserID, status "1"
                                // closes the room. Anyone else sees a kicked-out chat line.
                                if ("kick".equals(memberAction.action)) {
                                    String uid = intent.getStringExtra("From");
                                    if (ApplicationBase.getUserInfo().getUserid().equals(uid)) {
                                        if ("1".equals(memberAction.Status)) {
                                            try {
                                                ChatMessage message = new ChatMessage();
                                                message.setFromUserid(uid);
                                                message.setCommType(8);
                                                JSONObject head = new JSONObject();
                                                head.put("content", memberAction.nickname + "已被管理员踢出房间");
                                                head.put("type", "kick_out");
                                                message.setBody(head.toString());
                                                if (chatMessages2 != null) {
                                                    chatMessages2.add(message);
                                                }
                                                if (messageAdapter != null) {
                                                    messageAdapter.notifyDataSetChanged();
                                                }
                                                updateNewMessageTip();
                                            } catch (JSONException e) {

                                            }
                                            showPanel(0, true);
                                        } else {
                                            ToastUtil.showToast(memberAction.content);
                                        }
                                    } else if (ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                        if ("1".equals(memberAction.Status)) {
                                            ToastUtil.showToast(memberAction.content);
                                            getActivity().finish();
                                            // Returning here skips the rest of the action list,
                                            // since the activity is already finishing.
                                            return;
                                        }
                                    } else {
                                        try {
                                            ChatMessage message = new ChatMessage();
                                            message.setFromUserid(uid);
                                            message.setCommType(8);
                                            JSONObject head = new JSONObject();
                                            head.put("content", memberAction.nickname + "已被踢出直播间");
                                            head.put("type", "kick_out");
                                            message.setBody(head.toString());
                                            if (chatMessages2 != null) {
                                                chatMessages2.add(message);
                                            }
                                            if (messageAdapter != null) {
                                                messageAdapter.notifyDataSetChanged();
                                            }
                                            updateNewMessageTip();
                                        } catch (JSONException e) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Actions for another room are only logged.
                    String splitRoomId = refinedXmpps != null && refinedXmpps.length > 1 ? refinedXmpps[1] : "";
                    AppLogs.debug("Dana", CommonUtils.newBuilderOne("liveRoomId--").append(roomId).append("--split--").append(splitRoomId).toString());
                }
            } else if (IntentActions.liveWarning.equals(intent.getAction())) {
                String desc = intent.getStringExtra("desc");
                String warning_window = intent.getStringExtra("key_live_warning_window");
                showMarquee(desc);
                // The marquee always shows. The dialog shows only when the window flag is "1".
                if ("1".equals(warning_window)) {
                    showWarningDialog(desc);
                }
            } else if (IntentActions.liveAnchorStop.equals(intent.getAction())) {
                // Capture-private rooms go to LiveEndingActivity with live_type "private". All
                // others go to LiveEndedActivity.
                if (isCapPrivate()) {
                    Intent finishIntent = new Intent(getActivity(), LiveEndingActivity.class);
                    finishIntent.putExtra("roomid", roomId);
                    finishIntent.putExtra("userId", anchorId2);
                    finishIntent.putExtra("live_type", isCapPrivate() ? "private" : "");
                    startActivity(finishIntent);
                    getActivity().finish();
                } else {
                    Intent finishIntent = new Intent(getActivity(), LiveEndedActivity.class);
                    finishIntent.putExtra("roomid", roomId);
                    finishIntent.putExtra("userId", anchorId2);
                    finishIntent.putExtra("live_type", isPlaybackPrivate() ? "private" : "");
                    startActivity(finishIntent);
                    getActivity().finish();
                }
            } else if (IntentActions.liveDanmakuItemAdd.equals(intent.getAction())) {
                int nIndex = intent.getIntExtra("DANMAKU_TAG", 0);
                if (nIndex == 1) {
                    // On an empty layer, getChildAt(-1) returns null, so the first item always
                    // shows. After that, a new item shows only when the newest layer allows it.
                    // The flag is cleared first so that layer takes one item until it sets the
                    // flag again.
                    DanmakuFrameLayout danmakuLayout = (DanmakuFrameLayout) danmakuLayout1.getChildAt(danmakuLayout1.getChildCount() - 1);
                    if (danmakuLayout == null) {
                        showTopDanmaku();
                    } else if (danmakuLayout.getCanAddDanmakuItem()) {
                        danmakuLayout.setCanAddDanmakuItem(false);
                        showTopDanmaku();
                    }
                } else if (nIndex == 2) {
                    // Tag 2 feeds bigGiftLayer the same way that tag 1 feeds danmakuLayout1.
                    DanmakuFrameLayout danmakuLayout = (DanmakuFrameLayout) bigGiftLayer.getChildAt(bigGiftLayer.getChildCount() - 1);
                    if (danmakuLayout == null) {
                        showBottomDanmaku();
                    } else if (danmakuLayout.getCanAddDanmakuItem()) {
                        danmakuLayout.setCanAddDanmakuItem(false);
                        showBottomDanmaku();
                    }
                }
            } else if (IntentActions.liveRedPacketReceiver.equals(intent.getAction())) {
                LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String roomIdValue = intent.getStringExtra("roomid");
                // The packet must carry this room's id, and both ids must be non-empty. Otherwise
                // it is dropped.
                if (StringUtils.isNotNullString(roomIdValue) && StringUtils.isNotNullString(roomId) && roomIdValue.equals(roomId) && liveRedPacket != null) {
                    // A packet shows at once only when no packet is up (state 0 or below) or the
                    // current one is being grabbed (4).
                    if (redPacketState <= 0 || redPacketState == 4) {
                        currentRedPacket = liveRedPacket;
                        showRedPacketPage(2);
                    } else {
                        // queue it while another red packet is shown
                        if (redPacketQueue != null) {
                            redPacketQueue.add(liveRedPacket);
                        }
                    }
                }
            } else if (IntentActions.liveRedPacketUnpoint.equals(intent.getAction())) {
                showNextRedPacket(true);
            } else if (IntentActions.liveFocusCancelFocus.equals(intent.getAction())) {
                // A followed anchor hides the follow button, and an unfollowed one shows it.
                if (intent.getBooleanExtra("focus", false)) {
                    followText.setVisibility(View.GONE);
                } else {
                    followText.setVisibility(View.VISIBLE);
                }
            } else if (IntentActions.liveBecomeVipAction.equals(intent.getAction())) {
                intent.getStringExtra("userid");
                String warnContent = intent.getStringExtra("content");
                try {
                    ChatMessage message = new ChatMessage();
                    message.setFromUserid("");
                    message.setCommType(8);
                    JSONObject head = new JSONObject();
                    head.put("content", warnContent);
                    head.put("type", "becomevip");
                    message.setBody(head.toString());
                    if (chatMessages2 != null) {
                        chatMessages2.add(message);
                    }
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                    updateNewMessageTip();
                } catch (JSONException e) {
                }
            } else if (IntentActions.liveCarInfoUpdateGiftSelectedUpdate.equals(intent.getAction())) {
                Logger.debugBusiness("ContentFragment", "送礼物", "收到广播 ACTION_LIVE_GIFT_SELECTED_UPDATE ");
                Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // A negative price marks the red-packet entry in the gift list. Picking it closes
                // the gift panel and opens the red packet send page. The price must be numeric, or
                // Integer.parseInt throws.
                if (gift != null && !StringUtils.isNullString(gift.getPrice()) && Integer.parseInt(gift.getPrice()) < 0) {
                    closeGiftPanel();
                    showRedPacketPage(3);
                }
            } else if (IntentActions.showMedalAnimation.equals(intent.getAction())) {
                // The dialog waits 4 s before opening. The intent is read inside the runnable when
                // it runs.
                updateButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MedalAnimEntity medalAnimEntity = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                        showMedalDialog(medalAnimEntity);
                    }
                }, 4000L);
            } else if (IntentActions.showMedalAnimation2.equals(intent.getAction())) {
                MedalAnimEntity medalAnimEntity = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                showMedalDialog2(medalAnimEntity);
            } else if (IntentActions.chargeTips.equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if (!StringUtils.isNullString(content)) {
                    showRechargeDialog(content);
                }
            } else if (IntentActions.closeBeautyConfigFragment.equals(intent.getAction())) {
                closeBeautyConfig();
            } else if (IntentActions.showXgthmlAnimation.equals(intent.getAction())) {
                XGTHMLAnimEntity xgthmlAnimEntity = (XGTHMLAnimEntity) intent.getSerializableExtra("xgthmlAnim");
                showXgthUpdateDialog(xgthmlAnimEntity);
            } else if (intent.getAction().equals(IntentActions.packetsReward)) {
                LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                SystemRedPacketShowFragment systemRedPacketShowFragment = new SystemRedPacketShowFragment();
                systemRedPacketShowFragment.setContentFragment(ContentFragment.this);
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", liveRedPacket);
                systemRedPacketShowFragment.setArguments(bundle);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // This uses the same tag that index 4 of closeNoticeAction looks up, so that
                // handler also acts on this fragment.
                ft.add(com.ms.rensavio.R.id.fl_set_gift_container, systemRedPacketShowFragment, "LiveShowRedPacketFragment")
                        .addToBackStack("LiveShowRedPacketFragment");
                // commitAllowingStateLoss lets the transaction run after the state is saved
                // without an IllegalStateException. The added fragment is not restored if the
                // activity is recreated.
                ft.commitAllowingStateLoss();
            } else if (intent.getAction().equals(IntentActions.guardUp)) {
                // update the guard info of this room
                LiveRoomInfo.WatchAngel watchAngel = (LiveRoomInfo.WatchAngel) intent.getSerializableExtra("watchAngel");
                // Guard updates that arrive before liveRoomInfo is loaded are ignored.
                if (null != watchAngel && null != liveRoomInfo) {
                    liveRoomInfo.setWatch_angel(watchAngel);
                }
            } else if (intent.getAction().equals(IntentActions.hotList)) {
                CmdBean cmdBean = (CmdBean) intent.getSerializableExtra("hotlist");
                showCmdBar(cmdBean);
            }
        }
    };
    private FrameLayout bottomLayer;

    MaskImageView avatarImage;

    RelativeLayout bottomLayout6;

    private LinearLayout bottomLayout2;
    private DisplayImageOptions imageOptions2 = null;

    private int giftType;

    private TextView countText2;

    private TextView userNumText;

    private TimerTask timerTask;

    private CircleTextProgressbar countdownProgress;

    private int connectCount = 0;

    /**
     * Read by the repeat runnable on every run. Clearing it stops the next re-post even if a run
     * is already queued.
     */
    private boolean isGiftLongPressing = false;
    private boolean hasStartedSending = false;

    private int pkStatus = 0;

    private String audienceCount = "0";

    private Float scaleStart = 0f, scaleEnd = 0f;

    private int lastSeatIndex;

    private RedShowCountDownView redShowCountDownView;

    private ImageView avatarImage3;

    private List<String> blockedUserIds = new ArrayList<>();

    public static int queueSize = 0;

    private Map<String, List<LiveGift>> giftsByType = new HashMap<>();

    public void showGiftPanel() {

        AppPrefs.closeLiveMenu(fragmentManager, this);
        EventCallback eventCallback = null;
        // Each host activity supplies its own callback. Any other host passes null.
        if (getActivity() instanceof CapStreamingActivity) {
            eventCallback = ((CapStreamingActivity) getActivity()).cameraController;
        } else if (getActivity() instanceof CapStreamingPKActivity) {
            eventCallback = ((CapStreamingPKActivity) getActivity()).beautyHelper;
        }
        AppPrefs.showBeautyPanel(fragmentManager, this, com.ms.rensavio.R.id.fl_live_gift_container, eventCallback);
        giftContainerLayout.setVisibility(View.VISIBLE);

        // queueSize is static and shared by every instance. It goes up here and down in
        // closeGiftPanel, closeRedPacketRecord and closeScreenShow.
        queueSize++;
    }


    public void showEndPkDialog() {

        LiveTipsFragmentDialog textDialogFragment = new LiveTipsFragmentDialog();
        textDialogFragment.setTitle("温馨提示");
        textDialogFragment.setContent("亲，你确定要结束连麦？");
        textDialogFragment.setCancelText("取消");
        textDialogFragment.setConfirmText("确定");
        textDialogFragment.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String string) {
                if (getActivity() instanceof CapStreamingPKActivity) {
                    ((CapStreamingPKActivity) getActivity()).leaveLive();
                    ((CapStreamingPKActivity) getActivity()).setPkMicMode(false);
                    ((CapStreamingPKActivity) getActivity()).jumpToStreaming(false);
                    ((CapStreamingPKActivity) getActivity()).jumpToPlayback();

                }
                // Non-PK hosts finish straight away. The PK host first runs its four teardown
                // calls in this order.
                getActivity().finish();
            }

            @Override
            public void cancel() {


            }
        });
        textDialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    @Override
    public void doAfterAscTask(BaseBean obj) {

        if (obj instanceof GetRedPacketBean) {

            // Only a response with errno 0 changes the layout. Failures leave the current state as
            // it is.
            if (obj.getErrno() == 0) {
                GetRedPacketBean getRedPacketBean = (GetRedPacketBean) obj;
                // "left_3" shows the countdown in enterLayer and hides guardLayer, and "right_5"
                // does the opposite. Any other position clears both layers, which also drops the
                // countdown view.
                if ("left_3".equals(getRedPacketBean.getData().getPosition())) {


                    // A view can have only one parent, so it is detached before addView. Otherwise
                    // addView throws IllegalStateException when the packet moves between layers.
                    if (redShowCountDownView.getParent() != null) {
                        ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                    }
                    enterLayer.addView(redShowCountDownView);
                    enterLayer.setVisibility(View.VISIBLE);
                    guardLayer.setVisibility(View.GONE);
                    redShowCountDownView.setData(getRedPacketBean);


                } else if ("right_5".equals(getRedPacketBean.getData().getPosition())) {


                    if (redShowCountDownView.getParent() != null) {
                        ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                    }
                    guardLayer.addView(redShowCountDownView);
                    guardLayer.setVisibility(View.VISIBLE);
                    enterLayer.setVisibility(View.GONE);

                    redShowCountDownView.setData(getRedPacketBean);

                } else {

                    enterLayer.removeAllViews();
                    guardLayer.removeAllViews();

                }

            }

        }
    }

    private int countDownSeconds = 0;

    List<LiveGift> giftQueue = new ArrayList<>();
    List<ChatMessage> chatMessages = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();
    List<LiveGift> giftQueue2 = new ArrayList<>();

    boolean hasGiftLayout = false;

    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {

        @Override
        public void getMessgeContact(final String from, String to, String body, int code, int type, String extra) {
            String content = Base64.decodeStr(body, 2);
            // A decoded body of "error" is ignored without logging.
            if ("error".equals(content)) {
                return;
            }
            try {
                if (!StringUtils.isNullString(content)) {
                    AppLogs.log(5, "lihua", "发出消息的返回码:" + code);
                    AppLogs.log(5, "lihua", "发出消息的回调信息:" + content);
                    JSONObject jsonObject = new JSONObject(content);
                    String cmd = jsonObject.getString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        // The value is not used, but getString throws when MsgID is missing, so
                        // such messages end in the catch below.
                        jsonObject.getString("MsgID");

                        String msgType = jsonObject.getString("MsgType");
                        if ("gift".equals(msgType)) {
                            // 礼物数据接口
                            if (jsonObject.has("Message")) {
                                String giftJsonStr = jsonObject.getString("Message");

                                final JSONObject message = new JSONObject(giftJsonStr);

                                if (message.has("gift")) {
                                    final Gift gift = AppPrefs.parseGift(message.getJSONObject("gift").toString());
                                    if (!StringUtils.isNullString(gift.getPrice()) && getActivity() != null) {
                                        // The counter update and updateStarLight run on the UI
                                        // thread. Messages with an empty price, or arriving after
                                        // the fragment is detached, are dropped.
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                String forUserId = "";
                                                String giftNum = "1";

                                                try {
                                                    // Only the first id in the Forward array is treated
                                                    // as the recipient. An empty array leaves forUserId
                                                    // empty, so nothing is added.
                                                    if (message.has("Forward")) {
                                                        JSONArray jsonArray = message.getJSONArray("Forward");
                                                        String forwardJson = jsonArray.toString();
                                                        JSONArray jsonArray2 = new JSONArray(forwardJson);
                                                        if (jsonArray2.length() > 0) {
                                                            forUserId = jsonArray2.getString(0);
                                                        }
                                                    }

                                                    if (message.has("giftNum")) {
                                                        giftNum = message.getString("giftNum");
                                                    }


                                                } catch (JSONException e) {
                                                    // A JSON error keeps whatever forUserId was already
                                                    // read and falls back to a count of 1.
                                                    giftNum = "1";
                                                }

                                                if (!StringUtils.isNullString(forUserId)) {
                                                    if (forUserId.equals(anchorId2)) {// 礼物赠送给主播
                                                        int giftPrice = StringUtils.parseIntOrZero(gift.getPrice());
                                                        // An empty giftNum counts as 1. Any other value must
                                                        // be numeric, because Integer.parseInt sits outside
                                                        // the JSONException catch.
                                                        int sendGiftCount = StringUtils.isNullString(giftNum) ? 1 : Integer.parseInt(giftNum);

                                                        // Only gifts whose first Forward entry equals
                                                        // anchorId2 add to this sum, weighted by count:
                                                        // price 20 sent 3 times adds 60.
                                                        lastSeatIndex += (giftPrice * sendGiftCount);

                                                    }
                                                }
                                                // This runs for every priced gift message, not only
                                                // the ones that add to lastSeatIndex.
                                                updateStarLight();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else if ("kick_out".equals(cmd)) {

                    }
                }
            } catch (JSONException e) {
                AppLogs.log(5, "ContentFragment", "error " + e.getLocalizedMessage());
            }

        }
    };


    private boolean isPkMode = false;

    private boolean isDestroyed = false;

    int inputHeight = 0;

    InputLengthWatcher textWatcher = new InputLengthWatcher();
    private RecordView.RecordListener recordListener = new RecordView.RecordListener() {

        @Override
        public void onRecordStart() {
            ContentFragment.requestRecordAudioPermission(ContentFragment.this);
        }

        @Override
        public void onRecordStop() {
            AppLogs.log(5, "Mark", "recordCancel");
            // Stopping a recording restores the live layout and deletes the partial file.
            ContentFragment.resetRecordLayout(ContentFragment.this);
            deleteRecordFile();
            EventTracker.onEvent(90);
        }

        @Override
        public void onGiftVisibilityChanged(boolean isShow) {
            // 0 and 8 are the values of View.VISIBLE and View.GONE.
            if (isShow) {
                ContentFragment.setGiftFrameVisibility(ContentFragment.this, 0);
            } else {
                ContentFragment.setGiftFrameVisibility(ContentFragment.this, 8);
            }
        }
    };

    // 连送礼物：余额足够时再送一次，否则结束连送
    static void handleMultiGiftTick(ContentFragment fragment) {
        Gift gift = fragment.selectedGift;
        if (gift != null) {
            int goldBalance = fragment.goldBalance;
            if (goldBalance > 0) {
                int giftPrice = StringUtils.parseIntOrZero(gift.getPrice());
                // The balance must cover one full step, multiple times price: with giftMultiple
                // "10" and a price of 5, at least 50 coins are needed. A price that parses to 0
                // passes whenever the balance is above zero.
                if (goldBalance >= StringUtils.parseIntOrZero(fragment.giftMultiple) * giftPrice) {
                    int totalMultiGiftNum = fragment.totalMultiGiftNum;
                    // Each successful tick adds one multiple to the running total: three ticks at
                    // multiple 10 give 30.
                    fragment.totalMultiGiftNum = StringUtils.parseIntOrZero(fragment.giftMultiple) + totalMultiGiftNum;
                    Logger.debugBusinessReport("ContentFragment", "直播送礼物",
                            "totalMultiGiftNum:" + fragment.totalMultiGiftNum, false);
                    fragment.deductGoldCoin();
                    fragment.sendGiftMessage(1, fragment.selectedGift);
                    CircleTextProgressbar progressbar = fragment.countdownProgress;
                    if (progressbar != null) {
                        // The countdown restarts after each successful send.
                        progressbar.reset();
                    }
                    TextView view = fragment.giftCountText;
                    if (view != null) {
                        ImageAnimUtils.createScalePulse(view, 1.8F).start();
                    }
                    return;
                }
            }
            // When the balance runs short or reaches zero, long-press sending stops.
            // hasStartedSending lets the low-balance prompt show only once per run, even if more ticks
            // arrive.
            fragment.isGiftLongPressing = false;
            if (!fragment.hasStartedSending) {
                fragment.hasStartedSending = true;
                fragment.showLowBalanceDialog("");
            }
        }
    }

    static void startLinkMic(ContentFragment fragment) {
        fragment.showInputMethod();
        fragment.isAnchorMode = true;
        fragment.showPanel(4, true);
    }

    static void updateUserNumText(ContentFragment fragment) {
        LiveRoomInfo liveRoomInfo = fragment.liveRoomInfo;
        // Without room info the suffix falls back to "人".
        String countDesc = liveRoomInfo != null ? StringUtils.toSafeString(liveRoomInfo.getCount_desc()) : "人";
        TextView view = fragment.userNumText;
        view.setText(fragment.anchorUserNumText + countDesc);
    }

    static void resetRecordLayout(ContentFragment fragment) {
        fragment.resetLiveViews();
        fragment.setLiveLayoutMode(0);
        fragment.bottomLayout6.setVisibility(View.GONE);
    }

    private void closeRedPacketRecord() {
        // The state is cleared before showNextRedPacket, so the next packet starts from 0.
        redPacketState = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_redpacket_record");
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        redPacketRecordLayout.setVisibility(View.GONE);
        isLiving = false;

        sendScrollBroadcast(true);
        queueSize--;
        showNextRedPacket(true);
    }


    private void closeScreenShow() {
        // While a screen share is running nothing closes, and queueSize is not decremented.
        if (!LiveScreenShareFragment.sharing) {
            fragmentManager.popBackStack();
            Fragment fragment = fragmentManager.findFragmentByTag("fl_live_screen_show");
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            screenShowLayout.setVisibility(View.GONE);
            isLiving = false;
            sendScrollBroadcast(true);
            queueSize--;
        }

    }

    /**
     * This always returns false, whatever checkState finds.
     */
    static boolean runInputCheck(ContentFragment fragment) {
        fragment.checkState();
        return false;
    }

    /**
     * 处理ADLive382Click点击事件
     *
     * @param adLive382
     */
    private void handleADLive382Click(AdLiveEntity adLive382, int position) {
        if (adLive382 != null) {
            // Positions 1 to 7 all open the ad URL. Any other position does nothing.
            switch (position) {
                case 1:
                    openAdUrl(adLive382);
                    break;
                case 2:
                    openAdUrl(adLive382);
                    break;
                case 3:
                    openAdUrl(adLive382);

                    break;
                case 4:
                    openAdUrl(adLive382);
                    break;
                case 5:
                    openAdUrl(adLive382);

                    break;
                case 6:
                    openAdUrl(adLive382);
                    break;
                case 7:
                    openAdUrl(adLive382);

                    break;
                default:
                    break;
            }

        }
    }


    private void initPKView(View view) {
        pkView.initView();

    }

    private void deductGoldCoin() {
        // Both strings go through Integer.parseInt here, so price and multiple must be plain
        // integers. Balance 100, price 5, multiple 10 leaves 50. The new value is written to the
        // local field, the "goldcoin" entry and the user info, so all three stay equal.
        goldBalance = goldBalance - (Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftMultiple));
        AppPrefs.putString("goldcoin", goldBalance + "");
        ApplicationBase.getUserInfo().setGold(goldBalance + "");

    }

    private void showEndLiveDialog2() {
        LiveTipsFragmentDialog textDialogFragment = new LiveTipsFragmentDialog();
        textDialogFragment.setTitle("温馨提示");
        textDialogFragment.setContent("亲，你确定结束直播？");
        textDialogFragment.setCancelText("取消");
        textDialogFragment.setConfirmText("确定");
        textDialogFragment.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String string) {
                // Confirming opens the recharge screen and then finishes this activity.
                startActivity(new Intent(getActivity(), RechargeCoinsActivity.class));
                getActivity().finish();
            }

            @Override
            public void cancel() {
            }
        });
        textDialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    public void closeGiftPanel() {
        Logger.debugBusinessReport("ContentFragment", "送礼物", "关闭礼物发送层 closeGiftSendLayout :", false);
        Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
        // closeMultiSend is called while the GiftFragment is still attached, before the
        // removal below.
        if (fragment != null && fragment instanceof GiftFragment) {
            ((GiftFragment) fragment).closeMultiSend();
        }

        FragmentManager fragmentManager = this.fragmentManager;
        Fragment fragment2 = fragmentManager.findFragmentByTag("GiftFragment");

        if (fragment2 != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment2);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state. The removal may then be missing after a restore.
            transaction.commitAllowingStateLoss();

            toggleOverlayViews(View.VISIBLE);
            sendScrollBroadcast(true);
        }
        // The decrement happens whether or not a GiftFragment was found, so the count only matches
        // showGiftPanel when each close follows an open.
        queueSize--;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent returns before any branch, so the error toast below shows only when a
        // non-OK result still carries data.
        if (data == null || getActivity() == null) {
            return;
        }
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                ShareEntity shareEntity = LiveShareActivity.loadShareEntity(anchorId2);
                // The three placeholders in the share URL are replaced before the URL and the
                // projection intent go to FloatWindowsService.
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo().getUserid()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", getInputText()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", getRoomId()));
                FloatWindowsService.setShareUrl(shareEntity.getUrl());
                FloatWindowsService.setProjectionIntent(data);
                getActivity().startService(new Intent(ApplicationBase.instance, FloatWindowsService.class));
            } else {
                ToastUtil.showToast("截屏错误(-2)");
            }
        } else if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                // MediaProjection needs API level 21. On older devices a granted result does
                // nothing.
                if (Build.VERSION.SDK_INT >= 21) {

                    MediaProjection mediaProjection = recordView.projectionManager.getMediaProjection(resultCode, data);
                    if (mediaProjection == null) {
                        return;
                    }
                    VideoConfig videoConfig = recordView.createVideoConfig();
                    AudioConfig audioConfig = null;

                    // Audio is captured only when the host is PlaybackActivity. Other hosts record
                    // video with a null audio config.
                    if (getActivity() instanceof PlaybackActivity) {
                        audioConfig = recordView.createAudioConfig();
                    }

                    // Without a video config the projection is stopped here, so it is not left
                    // running.
                    if (videoConfig == null) {
                        mediaProjection.stop();
                        return;
                    }

                    File file = new File(StringUtils.isNullString(recordView.recordPath) ? "" : recordView.recordPath);
                    recordView.recorder = new ScreenRecorder(videoConfig, audioConfig, 1, mediaProjection, file.getAbsolutePath());
                    // The callback gets the same File the recorder writes to.
                    recordView.recorder.setCallback(new ScreenRecordCallback(this, file));
                    recordView.startRecording();


                    // The flag is set only after startRecording has been called.
                    if (getActivity() instanceof PlaybackActivity) {
                        ((PlaybackActivity) getActivity()).isRecording = true;
                    }
                }
            }
        }
    }

    public static boolean isFullScreen = false;
    CheckBox agreeCheckBox;

    private String anchorNickname = "";
    String currentLevel = "0";
    MaskImageView maskImageView;

    private int clickCount = 0;
    private int roomType;

    private FrameLayout giftHostLayer;
    private CircleTextProgressbar progressBar;
    private TextView shareTipText2;
    private RelativeLayout followLayout;
    private ImageView adLeftImage;
    RelativeLayout bottomLayout5;
    private FrameLayout frameX;
    private ImageView giftTipsImg;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_follow_button:
                FollowStateAsyncTask followStateAsyncTask = new FollowStateAsyncTask(ContentFragment.this, 111);
                followStateAsyncTask.executeTask(new String[]{anchorId2});
                break;
            case R.id.tv_live_focus:
                sendRequest("", anchorId2);
                break;
            case R.id.ll_applimic_audience:
                showInputMethod();
                showUserApplyMic(1);

                break;
            case R.id.ll_applymic_count_down:
                showUserApplyMic(1);

                break;
            case R.id.iv_connect:
                // 正在连麦中的是自己时不再发起请求
                if (micingUser != null && StringUtils.isNotNullString(micingUser.getUserid())
                        && CommonUtils.isCurrentUserK(micingUser.getUserid()) && micingUser.isConnecting()) {
                    return;
                }
                // Room type 1 is set before the request is sent.
                roomType = 1;
                PairRequestTask pairRequestTask = new PairRequestTask(this);
                pairRequestTask.executeTask(new String[]{roomId, ""});

                break;
            case R.id.share_tip:
            case R.id.iv_share_box:
                // These flags are stored before the activity check, so the tip and seat icon are
                // dismissed even when no share screen opens.
                com.google.android.gms.common.internal.AppPrefs.putBoolean("popedLiveShareTip", true);
                cmdTextView.setVisibility(View.GONE); // the share tip (share_tip) and the share dot
                shareTipIcon.setVisibility(View.GONE);
                com.google.android.gms.common.internal.AppPrefs.putBoolean("clickedShare" + ApplicationBase.getUserInfo().getUserid(), true);
                if (getActivity() == null) {
                    break;
                }
                UserInfo userInfo = new UserInfo();
                userInfo.setNickname(liveRoomInfo != null ? liveRoomInfo.getNickname() : "");
                userInfo.setAvatar(liveRoomInfo != null ? liveRoomInfo.getAvatar() : "");
                userInfo.setUserid(liveRoomInfo != null ? liveRoomInfo.getUserid() : "");
                userInfo.setRoomid(roomId);

                WbShareHandler shareHandler = null;
                // The viewer activity opens a separate share activity and returns; the streaming
                // activities reuse their own WbShareHandler in an in-place fragment. Any other
                // host leaves the handler null and nothing opens.
                if (getActivity() instanceof PlaybackActivity) {
                    ((PlaybackActivity) getActivity()).isReady = true;
                    Intent intent = new Intent(getActivity(), LiveShareActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    intent.putExtra("from", 1);
                    intent.putExtra("share_roomid", roomId);
                    startActivity(intent);
                    return;
                } else if (getActivity() instanceof CapStreamingActivity) {
                    shareHandler = ((CapStreamingActivity) getActivity()).shareHandler;
                } else if (getActivity() instanceof CapStreamingPKActivity) {
                    shareHandler = ((CapStreamingPKActivity) getActivity()).shareHandler;

                }
                if (shareHandler == null) {
                    return;
                }
                giftContainerLayout.setVisibility(View.VISIBLE);
                FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                LiveShareFragment liveShareFragment = new LiveShareFragment();
                liveShareFragment.setSceneType(1);
                liveShareFragment.setRoomId(roomId);
                liveShareFragment.setUserInfo(userInfo);
                liveShareFragment.setShareHandler(shareHandler);
                // Added to the back stack so Back closes it. commitAllowingStateLoss lets the
                // commit run after state is saved, at the cost of the transaction being absent
                // after a restore.
                mFragmentTransaction.replace(R.id.fl_live_gift_container, liveShareFragment, "LiveShareFragment")
                        .addToBackStack("LiveShareFragment").commitAllowingStateLoss();
                break;
            case R.id.ll_hotlist:
                // The tag must be a CmdBean, since the cast throws on any other type.
                if (bottomControlsLayout.getTag() != null) {
                    CmdBean cmdBean = (CmdBean) bottomControlsLayout.getTag();
                    if (cmdBean != null) {
                        openUrl(cmdBean.getHref());
                    }
                }
                break;
            case R.id.iv_live_switch_camera:
                sendRefreshBroadcast();
                break;
            case R.id.iv_live_avatar:
            case R.id.ll_nickname_star:
                liveUserId = anchorUserId;
                showInputMethod();
                showPanel(3, true);
                break;
            case R.id.btn_send:
                // The limit is counted in bytes, and the toast shows half of maxLength as
                // characters, so maxLength 100 reports a 50-character limit.
                if (textWatcher.getTextLength(messageInput.getText().toString()) > textWatcher.maxLength) {
                    ToastUtil.showToast("最多只能输入" + (textWatcher.maxLength / 2) + "个字");
                    break;
                }
                Object tag = messageInput.getTag();
                if (tag == null) {
                    break;
                }
                // Casting the tag to int fails on a non-Integer tag; only type 100 sends, and any
                // other value ends the tap silently.
                int type = (int) tag;
                if (type == 100) {
                    if (agreeCheckBox.isChecked()) {
                        if (StringUtils.isNullString(currentLevel) || "0".equals(currentLevel)) {
                            CommonUtils.logMessagePrice(new StringBuilder("-msgPrice-"), currentLevel, 5, "Dana");
                        } else {
                            // 发送付费消息时先扣除金币，余额不足且非贵族时提示充值
                            int tempGold = goldBalance - Integer.parseInt(currentLevel);
                            if (tempGold >= 0 || isNobleUser()) {
                                goldBalance = tempGold;

                                // The reduced balance is written into the shared user info before
                                // sending, so the deduction is visible to other screens even
                                // though the send itself is not awaited.
                                com.google.android.gms.common.internal.AppPrefs.putString("goldcoin", "" + goldBalance);
                                ApplicationBase.getUserInfo().setGold("" + goldBalance);
                                sendInputText();
                            } else {
                                showRechargeDialog("");
                            }
                        }
                    } else {
                        sendInputText();
                    }
                }
                break;
            case R.id.fl_ad:
                // The ad target comes from the view's tag; a null or empty tag ignores the tap.
                String adTag = (String) view.getTag();
                if (!StringUtils.isNullString(adTag)) {
                    openUrl(adTag);
                }
                break;
            case R.id.fl_live_screen_show:
                // While screen sharing, taps here do nothing; otherwise the show closes only if
                // its fragment is present and visible.
                if (!LiveScreenShareFragment.sharing) {
                    FragmentManager manager = fragmentManager;
                    if (manager != null && manager.findFragmentByTag("fl_live_screen_show") != null
                            && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                        closeScreenShow();
                    }
                }
                break;
            case R.id.iv_recommnt_live_to_hot:
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitle("温馨提示");
                dialog.setContent("确定将直播推荐到热门?");
                dialog.setCancelText("取消");
                dialog.setConfirmText("确定");
                dialog.setOnButtonClickListener(new LiveTipsFragmentDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm(String text) {
                        dialog.dismiss();
                        // Room, anchor and current user ids are read only when the user confirms.
                        new RecommendTask(ContentFragment.this)
                                .executeTask(new String[]{ContentFragment.this.getRoomId(), ContentFragment.this.getAnchorId(),
                                        ApplicationBase.getUserInfo().getUserid()});
                    }

                    @Override
                    public void cancel() {
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                break;
            case R.id.iv_gift:
                // In PK mode the gift tap goes to the host as event 1010 instead of opening gift
                // panel 4.
                if (pkView.getVisibility() == View.VISIBLE) {
                    messageListener.onEvent(1010, null);
                } else {
                    showInputMethod();
                    isAnchorMode = true;
                    showPanel(4, true);
                }

                break;
            case R.id.tv_input_message:
                bottomLayout5.setVisibility(View.GONE);
                AppLogs.log(5, "Dana", "tv_input_message==" + AutoHeightLayout.KeyboardHelper.getKeyboardHeight(getActivity()));
                // 100 is the same input type that the send handler requires before it sends.
                resetInputBar(100);
                hideNewMessageTip();
                break;
            case R.id.tv_msg_count:
                hideNewMessageTip();
                break;
            case R.id.img_header_show_img:
            case R.id.layout_header_show_img:
                if (messageListener != null) {
                    messageListener.onEventDetail(205, null, null, null);
                }
                break;
            case R.id.fl_live_more:
                FragmentManager fm = fragmentManager;
                LiveMenuFragment fragment = liveMenuFragment;

                // The overlays are toggled and the more icon hidden even when no menu fragment
                // exists and nothing opens.
                toggleOverlayViews(1);

                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                if (fragment != null) {
                    fragment.setContentFragment(this);
                    fragmentTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                    fragmentTransaction.replace(R.id.fl_live_gift_container, fragment, "LiveMenuFragment").addToBackStack("LiveMenuFragment");
                    fragmentTransaction.commitAllowingStateLoss();

                    sendScrollBroadcast(false);

                }
                moreImage.setVisibility(View.GONE);
                com.google.android.gms.common.internal.AppPrefs.putBoolean("clickedFl_live_more", true);
                break;
            case R.id.iv_live_close:
                // The close checks run in priority order and each one ends the tap: follow tips,
                // reward notice, anchor's own end-live flow, PK end confirmation; only a viewer
                // with none of these pending closes the activity.
                if (showFollowTipsDialogIfNeeded()) {
                    return;
                }
                if (isRewardNoticeShown()) {
                    closeNoticeReward();
                    return;
                }

                if (StringUtils.isNotNullString(anchorId2) && ApplicationBase.getAccountInfo() != null && CommonUtils.isCurrentUserK(anchorId2)) {
                    // 是主播自己
                    checkEndLiveClick();
                    return;
                }
                // A viewer in the PK activity with a conference connected must confirm ending the
                // PK instead of leaving directly.
                if (getActivity() instanceof CapStreamingPKActivity && ((CapStreamingPKActivity) getActivity()).isConferenceConnected()) {
                    showEndPkDialog();
                    return;
                }
                getActivity().finish();
                break;
            case R.id.view_vice_anchor:
                showViceAnchor();
                break;
            case R.id.rel_pk_top:
                // The tag holds the other PK anchor's id. The anchor, or a tap on this room's own
                // anchor, does nothing; otherwise this activity finishes and playback opens with
                // only liveAnchorId filled.
                if (!StringUtils.isNullString((String) view.getTag())) {
                    String userId = (String) view.getTag();
                    if (StringUtils.isNotNullString(anchorId2) && CommonUtils.isCurrentUserK(anchorId2) || StringUtils.isNotNullString(anchorId2) && anchorId2.equals(userId)) {
                        return;
                    }
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), PlaybackActivity.class);
                    intent.putExtra("videoPath", "");
                    intent.putExtra("roomName", "");
                    intent.putExtra("liveRoomId", "");
                    intent.putExtra("liveBgPic", "");
                    intent.putExtra("liveAnchorId", userId);
                    intent.putExtra("extCapture", false);
                    intent.putExtra("orientation", false);
                    startActivity(intent);
                }
                break;
            case R.id.rel_pk_bottom:
                if (!StringUtils.isNullString((String) view.getTag())) {
                    String userId = (String) view.getTag();
                    if (CommonUtils.isCurrentUserK(anchorId2) || anchorId2.equals(userId)) {
                        return;
                    }
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), PlaybackActivity.class);
                    intent.putExtra("videoPath", "");
                    intent.putExtra("roomName", "");
                    intent.putExtra("liveRoomId", "");
                    intent.putExtra("liveAnchorId", userId);
                    intent.putExtra("liveBgPic", "");
                    intent.putExtra("extCapture", false);
                    intent.putExtra("orientation", false);
                    startActivity(intent);
                }
                break;
            case R.id.iv_ad_live_left1:
                // Null is passed when the room has no activity list; 1 here and 7 for the bottom
                // ad tell the two slots apart.
                handleADLive382Click(liveRoomInfo != null && liveRoomInfo.getActivity_list() != null ? liveRoomInfo.getActivity_list().left_1 : null, 1);
                if (null != adLeftImage) {
                    adLeftImage.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rel_live_content_root:
                if (recordView.recorder != null) { // 处于录屏状态时，屏蔽其他点击事件
                    return;
                }
                showZanAnimation();
                resetLiveViews();
                AppLogs.log(5, "Dana", "rel_live_content_root");
                setLiveLayoutMode(0);
                deleteRecordFile();
                bottomLayout6.setVisibility(View.GONE);
                showInputMethod();
                showPanel(0, true);
                // The timer is started only when it is not running, so repeated taps do not
                // restart it.
                if (!countDownTimer.getRunning()) {
                    countDownTimer.setRunning(true);
                    countDownTimer.start();
                }
                // Taps raise clickCount up to 10; once it is already 10, each further tap calls
                // resetCountdown instead of counting.
                if (clickCount < 10) {
                    clickCount += 1;
                } else {
                    resetCountdown();
                }
                break;
            case R.id.tv_message:
                // The message is stored under the tv_message key, and only messages with a sender
                // id are forwarded as event 100.
                Object object = view.getTag(R.id.tv_message);
                if (object != null) {
                    ChatMessage chatMessage = (ChatMessage) object;
                    if (messageListener != null && !StringUtils.isNullString(chatMessage.getFromUserid())) {
                        messageListener.onEventDetail(100, chatMessage, 0, 0);
                    }
                }
                break;
            case R.id.iv_small_video_button:
                showPlaybackControls();
                break;
            case R.id.iv_flexible_img: // 点击底部广告
                handleADLive382Click(liveRoomInfo != null && liveRoomInfo.getActivity_list() != null ? liveRoomInfo.getActivity_list().bottom_6 : null, 7);
                break;
            case R.id.iv_redpacket:
                showRedPacketPage(3);
                break;
            case R.id.layout_down_follow_tips:
                updateConcernPrompt(-1);
                break;
        }
    }

    /**
     * Static gift-panel state is reset on each create so a new room's panel opens at normal page
     * 0, position 1, noble page 0, position 0, tab 0 rather than where the last room left it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogs.log(5, "ContentFragment", "onCreate");
        GiftFragment.normalGiftPage = 0;
        GiftFragment.normalGiftPosition = 1;
        GiftFragment.noblePage = 0;
        GiftFragment.noblePosition = 0;
        GiftFragment.giftTabType = 0;
        fromUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory;
        // avatars are drawn round and fall back to the default header.
        imageOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true)
                .cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
        giftImageOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header2, R.drawable.ms_common_def_header2, true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        adImageOptions = CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // The receiver is registered only when the room is not blocked.
        if (!isBlocked) {
            registerReceiver4();
        }
        // Overlays are placed through the activity's manager into the shared gift container, so
        // this must be set before any click opens a panel.
        fragmentManager = getActivity().getSupportFragmentManager();
        // This static flag is shared by every instance and is set true on each create.
        isFullScreen = true;
    }
    /**
     * Set to the newest instance in onCreateView. The delayed scroll below only runs while this is
     * non-null.
     */
    public static ContentFragment contentInstance;
    private RelativeLayout liveAdLayout;
    private FrameLayout redShowCountDownLeft;
    // 新消息通知
    private TextView msgCountText;
    private FrameLayout redShowCountDownRight;
    FrameLayout danmakuLayout2;
    private Timer heartbeatTimer;
    private EnterFrameLayout3 enterFrame3;
    private ShipGiftFrameLayout mShipGiftLayout;
    private TimerTask mHeartbeatTask;
    private ImageView giftImage;
    private TextView liveUsersCountText;
    private RocketGiftFrameLayout mRocketGiftLayout;
    private ImageView recommendToHotImage;
    private CircleTextProgressbar giftProgress;
    private ImageView xingguangImage;
    private LinearLayout xingguangLayout;
    private View contentRootView;
    private TextView xingguangValueText;
    private ListView listView;
    private LinearLayout msIdLayout;
    private ImageView shareTipIcon;
    private TextView liveUsernameText;
    private String cachedText;
    private ImageView waterMarkCloseImage;
    private RelativeLayout sendGiftTipLayout;
    private RelativeLayout contentRootLayout;
    private ImageView giftButton;
    private LiveMessageAdapter adapter;
    private Runnable giftSendRunnable;
    private FrameLayout shareBox;
    private RelativeLayout bottomLayout4;
    private TextView liveTimeText;
    private RelativeLayout giftFrameContainer;
    private ImageView connectImage;
    GiftFrameLayout mGiftFrame1;
    GiftFrameLayout mGiftFrame2;
    GiftFrameLayout mGiftFrame3;
    private ImageView adBottomImage;
    private TextView cmdTextView;
    GiftFrameLayout mGiftFrame4;
    private ImageView liveRedInfoAvatar;
    private ImageView giveImage;
    private LinearLayout hotListLayout;
    private TextView hotListText;
    private int liveType;
    private FrameLayout screenShowLayout_base;
    View keyboardHeightView;
    private FrameLayout backLayer;
    private FrameLayout noticeRewardingLayout;
    private ImageView screenLogoImage;
    private FrameLayout userInfoContainer;
    private LiveUserAdapter liveAdapter;
    private FrameLayout userManagerContainer;
    private FrameLayout managerListContainer;
    public TextView mAnchorNicknameTv;
    private RelativeLayout messageTipLayout;
    private FrameLayout noticeRewardContainer;
    private TextView messageTipText;
    private DisplayImageOptions options = null;
    private DisplayImageOptions adOptions = null;
    private String anchorUsername = "";
    /**
     * Saves the per-tap count while a long press temporarily replaces giftMultiple.
     */
    public String lastSendGiftCount = "1";
    private int unreadMsgCount = 0;
    private LinkedList<LiveRedPacket> liveRedPacketList = new LinkedList<>();
    private View rootView = null;
    /**
     * Delay in milliseconds between long-press repeats, also taken from config. A value of 0 also
     * disables repeating.
     */
    private int maxCount = 1000;
    private boolean isHide = false;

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

        enterLayer = redShowCountDownLeft = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_left);
        guardLayer = redShowCountDownRight = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_right);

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
        messageLayout = messageTipLayout;
        messageTipText = (TextView) rootView.findViewById(R.id.tv_message);
        messageTipText.setOnClickListener(this);
        contentRootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_content_root);
        contentRootLayout.setOnClickListener(this);
        applyMicAudienceLayout = (LinearLayout) rootView.findViewById(R.id.ll_applimic_audience);
        applyMicAudienceLayout.setOnClickListener(this);
        applyMicUsersText = (TextView) rootView.findViewById(R.id.tv_applimic_users);

        cardLayout = (LinearLayout) rootView.findViewById(R.id.ll_nickname_star);
        cardLayout.setOnClickListener(this);

        giftButtonIcon = giftButton = (ImageView) rootView.findViewById(R.id.iv_gift);
        giftButton.setOnClickListener(this);

        shareTipIcon = (ImageView) rootView.findViewById(R.id.iv_share_ico);
        recommendToHotImage = (ImageView) rootView.findViewById(R.id.iv_recommnt_live_to_hot);
        // The share hint dot is tracked per user id. Once that user's clicked flag is stored, the
        // dot stays hidden.
        if (AppPrefs.getBoolean("clickedShare" + ApplicationBase.getUserInfo().getUserid(), false)) {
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
        if ("com.ms.rensavio".equals(AppUtils.getPackageName()) &&
                !isCapPrivate() && !isPlaybackPrivate()) {
            shareBox.setVisibility(View.VISIBLE);
        } else {
            shareBox.setVisibility(View.GONE);
        }

        shareBox.setOnClickListener(this);

        giveImage = (ImageView) rootView.findViewById(R.id.iv_live_close);
        giveImage.setOnClickListener(this);

        bottomLayout5 = (RelativeLayout) rootView.findViewById(R.id.rel_gift_share_close);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_live_bottom_bar);

        recordView = (RecordView) rootView.findViewById(R.id.recordView);
        recordControlLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_record_control);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_live_record_close);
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
            boolean bData = AppPrefs.getBoolean(ApplicationBase.getUserLoginInfo().getUserid()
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
        listView = messageList = (ListView) rootView.findViewById(R.id.lv_message);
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
        adapter = messageAdapter = new LiveMessageAdapter(getActivity(), chatMessages2, messageListener);
        listView.setAdapter(adapter);

        giftContainerLayout = screenShowLayout_base = (FrameLayout) rootView.findViewById(R.id.fl_live_gift_container);

        bottomLayer = (FrameLayout) rootView.findViewById(R.id.fl_live_pk_create);

        adFrameLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_applymic_container);

        FrameLayout pk_ad_layout = (FrameLayout) rootView.findViewById(R.id.fl_conference);

        backLayer = (FrameLayout) rootView.findViewById(R.id.fl_live_user_container);
        userListContainer = backLayer;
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
        redPacketDetailContainer = carLayer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_detail);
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
                    ContentFragment.handleMultiGiftTick(ContentFragment.this);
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
                ContentFragment.handleMultiGiftTick(ContentFragment.this);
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
        starLightLayout = levelTipLayout = xingguangLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_xingguang);
        xingguangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The points panel opens only in non-private rooms, and the input panel is hidden
                // first so the two do not overlap.
                if (!isPlaybackPrivate() && !isCapPrivate()) {
                    hideInput();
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
        anchorNicknameText = mAnchorNicknameTv = (TextView) rootView.findViewById(R.id.tv_live_nickname);
        mAnchorNicknameTv.setText(StringUtils.isNullString(anchorNickname) ? "" : anchorNickname);
        anchorAvatarImage = (ImageView) rootView.findViewById(R.id.iv_live_avatar);
        anchorAvatarImage.setOnClickListener(this);
        if (!StringUtils.isNullString(anchorAvatarUrl)) {
            ImageLoader.getInstance().displayImage(anchorAvatarUrl, anchorAvatarImage, DisplayOptions.circleHeaderOptions);
        }
        levelIcon = xingguangImage = (ImageView) rootView.findViewById(R.id.iv_lvie_xingguang);
        starLightText = levelTipText = xingguangValueText = (TextView) rootView.findViewById(R.id.tv_live_xingguang_value);
        liveUsersCountText = (TextView) rootView.findViewById(R.id.tv_live_users);
        liveUsernameText = (TextView) rootView.findViewById(R.id.tv_live_username);
        liveUsernameText.setText(!StringUtils.isNullString(anchorUsername) ? anchorUsername : "");
        msIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_ms_id);
        msIdLayout.setVisibility(View.GONE);
        TextView msIdText = (TextView) rootView.findViewById(R.id.tv_ms_id);
        liveTimeText = (TextView) rootView.findViewById(R.id.tv_live_time);
        this.giftContainer2 = this.giftFrameContainer = (RelativeLayout) rootView.findViewById(R.id.rel_giftframelayout);
        this.giftFrameLayout = this.mGiftFrame1 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout1);
        this.mGiftFrame1.setCallback(messageListener);
        // All four gift combo rows are drawn with software layers.
        this.mGiftFrame1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftFrame2 = mGiftFrame2 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout2);
        mGiftFrame2.setCallback(messageListener);
        mGiftFrame2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.giftFrame3 = this.mGiftFrame3 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout3);
        this.mGiftFrame3.setCallback(messageListener);
        this.mGiftFrame3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftFrame4 = mGiftFrame4 = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout4);
        mGiftFrame4.setCallback(messageListener);
        mGiftFrame4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        enterFrame = (EnterFrameLayout) rootView.findViewById(R.id.live_enter_layout);
        enterFrame.setCallBack(messageListener);
        enterEffectView3 = enterFrame3 = (EnterFrameLayout3) rootView.findViewById(R.id.live_enter_layout2);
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
        this.countDownTimer.setListener(this);
        shareTipText2 = (TextView) rootView.findViewById(R.id.tv_live_focus);
        followText = badgeText = shareTipText2;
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
                ((CapStreamingPKActivity) getActivity()).setWaterMarkLayout();
            }
        }

        loadGoldCoin();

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
            heartbeatTimer.schedule(mHeartbeatTask, 0L, AppPrefs.getInt("getliveusers_refresh", 6) * 1000);
        } else {
            // When blocked, the info row and bottom panel stay in layout but are invisible, and no
            // timer or room request is started.
            customLayout.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.INVISIBLE);
        }

        if (AppPrefs.getBoolean("clickedFl_live_more", false)) {
            moreImage.setVisibility(View.GONE);
        }

        cmdTextView = (TextView) rootView.findViewById(R.id.share_tip);
        // The tip's click forwarding is attached only until the tip has been shown once.
        if (!AppPrefs.getBoolean("popedLiveShareTip", false)) {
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
    BaseGiftFramelayout giftFrame;
    private TickCountDownTimer countTimer;
    private TickCountDownTimer mTimer3;
    private TickCountDownTimer danmuTimer;
    private TickCountDownTimer countdownTimer;
    private String roomName = "";

    private FrameLayout rootFrame;
    private FrameLayout giftPanelFrame;
    private TextView countdownText;
    private CircleTextProgressbar circleProgressbar;
    private ImageView shareImage;
    private ImageView beautyImage;
    private ImageView switchCameraImage;
    private FrameLayout userInfoFrame;
    private FrameLayout giftListFrame;
    private FrameLayout shareFrame;
    private FrameLayout pkFrame;
    private FrameLayout rankFrame;
    private ImageView redPacketImage;
    private FrameLayout medalFrame;
    private int screenWidth;
    private DisplayImageOptions displayImageOptions = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        contentInstance = null;
        com.google.android.gms.common.internal.AppPrefs.putBoolean("useBigFontInLive" + this.fromUserId, false);
        MeteorGiftFrameLayout meteorGiftFrameLayout = this.meteorGiftLayout;
        if (meteorGiftFrameLayout != null) {
            meteorGiftFrameLayout.endMeteor();
        }
        BikeGiftFrameLayout bikeGiftFrameLayout = this.bikeGiftLayout;
        if (bikeGiftFrameLayout != null) {
            bikeGiftFrameLayout.stop();
        }
        PkView pkView = this.pkView;
        if (pkView != null) {
            pkView.release(true);
        }
        // isFullScreen is static and would otherwise carry over into the next room.
        isFullScreen = false;
        List<LiveGift> list = this.giftQueue;
        if (list != null) {
            list.clear();
        }
        List<ChatMessage> list2 = this.chatMessages;
        if (list2 != null) {
            list2.clear();
        }
        List<ChatMessage> list3 = this.bottomDanmakuQueue;
        if (list3 != null) {
            list3.clear();
        }
        List<ChatRoomMember> list4 = this.mMemberQueue;
        if (list4 != null) {
            list4.clear();
        }
        List<LiveGift> list5 = this.giftQueue2;
        if (list5 != null) {
            list5.clear();
        }
        // The receiver is unregistered at most once: it is nulled afterwards, because
        // unregistering an already removed receiver throws IllegalArgumentException. When
        // isBlocked is set, the receiver is left registered and no leave message is sent.
        if (!(this.isBlocked || this.actionReceiver == null)) {
            getActivity().unregisterReceiver(this.actionReceiver);
            this.actionReceiver = null;
        }
        // The leave message (type 14) is held back when the playback has ended or is switching
        // rooms, when the streaming activity is already exiting, or when a PK has ended, is
        // exiting or is a private playback. Any other host activity always sends it.
        if (!this.isBlocked) {
            if (getActivity() instanceof PlaybackActivity) {
                if (!((PlaybackActivity) getActivity()).isLiveEnded() && !((PlaybackActivity) getActivity()).isSwitchingRoom) {
                    sendComment("", 14, "", 0L);
                }
            } else if (getActivity() instanceof CapStreamingActivity) {
                if (!((CapStreamingActivity) getActivity()).isExitingLive()) {
                    sendComment("", 14, "", 0L);
                }
            } else if (getActivity() instanceof CapStreamingPKActivity) {
                if (!((CapStreamingPKActivity) getActivity()).liveEnded && !((CapStreamingPKActivity) getActivity()).jumpedToPlayback
                        && !isPlaybackPrivate()) {
                    sendComment("", 14, "", 0L);
                }
            } else {
                sendComment("", 14, "", 0L);
            }
        }
        // Cleared only after the leave message has been queued. onResume installs the callback
        // again for a new instance.
        DorrerelInterface.setMessageCallback(null);
        Timer timer = this.heartbeatTimer;
        if (timer != null) {
            timer.cancel();
            this.heartbeatTimer = null;
        }
        CountDownTimer countDownTimer2 = this.countTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
            this.countTimer = null;
        }
        CountDownTimer countDownTimer3 = this.giftTimer;
        if (countDownTimer3 != null) {
            countDownTimer3.cancel();
            this.giftTimer = null;
        }
        // liveUsers is static and its initializer runs only once per class load. After this line
        // it stays null until something assigns it again, so later readers must check for null.
        LinkedList<LiveUsersEntity> linkedList = liveUsers;
        if (linkedList != null) {
            linkedList.clear();
            liveUsers = null;
        }
        // openPanelCount is static and is zeroed here whatever panels were still counted as open.
        openPanelCount = 0;
        LiveUserInfoFragment.isFragmentVisible = false;
        com.google.android.gms.common.internal.AppPrefs.putStrings("share_roomid", "", "pkdtlid", "");
        LiveMessageAdapter liveMessageAdapter = this.messageAdapter;
        if (liveMessageAdapter != null) {
            liveMessageAdapter.clearImageCache();
        }
        this.zanView.stopThread();
        // redPacketState is static and is set back to 0 so the next room starts with no red packet
        // state.
        redPacketState = 0;
        stopPing();
        CountDownTimer countDownTimer4 = this.mTimer3;
        if (countDownTimer4 != null) {
            countDownTimer4.cancel();
            this.mTimer3 = null;
        }
        CountDownTimer countDownTimer5 = this.countDownTimer;
        if (countDownTimer5 != null) {
            countDownTimer5.cancel();
            this.countDownTimer = null;
        }
        CountDownTimer countDownTimer6 = this.danmuTimer;
        if (countDownTimer6 != null) {
            countDownTimer6.cancel();
            this.danmuTimer = null;
        }
        CountDownTimer countDownTimer7 = this.countdownTimer;
        if (countDownTimer7 != null) {
            countDownTimer7.cancel();
            this.countdownTimer = null;
        }
        // These statics outlive the fragment. They are reset here so the next room starts with
        // index "0" and a PK duration of "10分钟".
        LiveAdapterConfig.currentIndex = "0";
        PKGiftListFragment.selectedTime = "10分钟";
        com.google.android.gms.common.internal.AppPrefs.putString("currentLiveUserid", "");
        this.recordView.stopRecording();
        this.redShowCountDownView.destroy();

    }


    /**
     * Callback from this fragment's own TickListener registration. The red-packet countdown has
     * its own anonymous listener in startRedPacketCountdown.
     */
    @Override
    public void onFinish() {
        resetCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isMuted is true only between onResume and onPause.
        this.isMuted = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isMuted = true;
        // Paired with the null callback in onDestroy, so messages reach this fragment only while
        // an instance has been resumed.
        DorrerelInterface.setMessageCallback(this.messageReceiver);
        ZanView zanView2 = this.zanView;
        if (zanView2 != null) {
            zanView2.setDestroyed(false);
        }
    }

    /**
     * Only the two streaming activities react. In a PK with the mic on, the remote user is kicked,
     * the activity falls back to normal streaming with PK mic mode off, a service PK is reported,
     * and the activity finishes without showing panel 9.
     */
    public void exitRoom() {
        if (getActivity() instanceof CapStreamingPKActivity) {
            if (((CapStreamingPKActivity) getActivity()).isPkMicOn()) {
                ((CapStreamingPKActivity) getActivity()).kickRemoteUser();
                ((CapStreamingPKActivity) getActivity()).jumpToStreaming(true);
                ((CapStreamingPKActivity) getActivity()).setPkMicMode(false);
                if (((CapStreamingPKActivity) getActivity()).isServicePk()) {
                    reportLiveEvent(0);
                }
                getActivity().finish();
                return;
            }
            com.google.android.gms.common.internal.AppPrefs.closeLiveMenu(this.fragmentManager, this);
            showPanel(9, true);
        } else if (getActivity() instanceof CapStreamingActivity) {
            com.google.android.gms.common.internal.AppPrefs.closeLiveMenu(this.fragmentManager, this);
            showPanel(9, true);
        }
    }

    /**
     * Runs for 10000 ms in 1000 ms steps, so ten ticks, and then sets the red-packet state back to
     * 0. The ticks themselves do nothing.
     */
    private void startRedPacketCountdown() {
        this.countdownTimer = new TickCountDownTimer(10000L, 1000L);
        TickCountDownTimer tickCountDownTimer = this.countdownTimer;
        if (tickCountDownTimer != null) {
            tickCountDownTimer.setListener(new TickCountDownTimer.TickListener() {
                @Override
                public void onFinish() {
                    ContentFragment.this.onRedPacketState(0);
                }

                @Override
                public void onTick2(long j) {
                }
            });
            this.countdownTimer.start();
        }
    }

    /**
     * Returns true only when the follow prompt was actually shown, so the caller can leave exiting
     * to the dialog's buttons. A non-zero badgeCount, a null anchorRole or a role other than "0"
     * or "20" returns false at once.
     */
    private boolean showFollowTipsDialogIfNeeded() {
        if (this.badgeCount != 0) {
            return false;
        }
        String str = this.anchorRole;
        if (str == null) {
            return false;
        }
        // Only offered after watching for more than 30 seconds
        if ((!"0".equals(str) && !"20".equals(str)) || this.lastClickTime == 0 || System.currentTimeMillis() - this.lastClickTime <= 30000) {
            return false;
        }
        LiveTipsFragmentDialog_ThreeButton threeButton = new LiveTipsFragmentDialog_ThreeButton();
        threeButton.setMessage("喜欢主播不妨关注一下,下次观看直播不迷路！");
        threeButton.setFirstButtonText("关注并退出");
        threeButton.setSecondButtonText("直接退出");
        threeButton.setThirdButtonText("再看一会");
        threeButton.setOnButtonClickListener(new TipsDialogListener(this));
        threeButton.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog_ThreeButton");
        return true;
    }

    /**
     * Takes the oldest message from chatMessages for the top lane. The message is removed only
     * after its view has been added, so when no activity is attached it stays queued for a later
     * call.
     */
    private void showTopDanmaku() {
        if (this.chatMessages.size() > 0) {
            ChatMessage chatMessage = this.chatMessages.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(this.messageListener);
                // The top lane uses tag 1 and the bottom lane uses tag 2, so the two kinds of
                // danmaku views can be told apart.
                danmakuFrameLayout.setTag(1);
                this.danmakuLayout1.addView(danmakuFrameLayout);
                danmakuFrameLayout.setmRecordView(this.recordView);
                danmakuFrameLayout.setModel(chatMessage);
                danmakuFrameLayout.startAnimation().addListener(new HideFirstChildAnimListener(this));
                this.chatMessages.remove(0);
            }
        }
    }

    /**
     * Same as showTopDanmaku, but it reads bottomDanmakuQueue and adds the view to bigGiftLayer.
     */
    private void showBottomDanmaku() {
        if (this.bottomDanmakuQueue.size() > 0) {
            ChatMessage chatMessage = this.bottomDanmakuQueue.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(this.messageListener);
                danmakuFrameLayout.setTag(2);
                this.bigGiftLayer.addView(danmakuFrameLayout);
                danmakuFrameLayout.setmRecordView(this.recordView);
                danmakuFrameLayout.setModel(chatMessage);
                danmakuFrameLayout.startAnimation().addListener(new HideSecondChildAnimListener(this));
                this.bottomDanmakuQueue.remove(0);
            }
        }
    }

    /**
     * connectCount cycles through the keys 0 to 9 of bitmapCache. It is reset on reaching 10,
     * before the lookup, so the 11th like uses key 0 again. A key with no bitmap is skipped, but
     * the counter still advances.
     */
    private void showZanAnimation() {
        // Likes are drawn only when not blocked and while recordView is not VISIBLE (0).
        if (!this.isBlocked && this.recordView.getVisibility() != 0) {
            int i = this.connectCount;
            if (i == 10) {
                this.connectCount = 0;
            }
            Bitmap bitmap = this.bitmapCache.get(this.connectCount);
            if (bitmap != null) {
                ZanBitmapDrawable zanBitmapDrawable = new ZanBitmapDrawable(bitmap, this.zanView);
                this.zanView.addSprite(zanBitmapDrawable);
            }
            this.connectCount++;
        }
    }

    /**
     * Shows the gift at the head of giftQueue2. While no gift layout is claimed (hasGiftLayout
     * false), the head is dispatched by anim_type and then removed. While a layout is claimed, the
     * head is consumed only when it has the same id as the gift already playing. Otherwise it
     * stays queued until the frame frees up.
     */
    final void playGiftAnimation() {
        if (this.giftQueue2.size() > 0) {
            LiveGift liveGift = this.giftQueue2.get(0);
            if (liveGift != null && !StringUtils.isNullString(liveGift.getId())) {
                if (!this.hasGiftLayout) {
                    // Gifts without downloaded animation files fall back to the default animation
                    if (!liveGift.getId().equals("1294") && !liveGift.getId().equals("1295") && !liveGift.getId().equals("788") && !liveGift.getId().equals("312") && !liveGift.getId().equals("1291") && !liveGift.getId().equals("1446") && !liveGift.getId().equals("1762") && !liveGift.getId().equals("1840") && !liveGift.getId().equals("1865") && !"2452".equals(liveGift.getId()) && !"3818".equals(liveGift.getId()) && !"2455".equals(liveGift.getId()) && !"2456".equals(liveGift.getId())) {
                        // The directory checked is giftSrcGiftsDir + "anim_gift_" + id, so id
                        // "500" means ".../anim_gift_500". File.listFiles() returns null when the
                        // path is not a directory or cannot be read, so a missing folder and an
                        // empty folder are treated the same.
                        File file = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + liveGift.getId());
                        if (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0) {
                            // "-1000" matches none of the type branches below, so the gift falls
                            // through to showNextGift. The setter changes the queued LiveGift
                            // object itself, so the type stays changed for any later reader of
                            // that gift.
                            liveGift.setAnim_type("-1000");
                        }
                    }
                    String str2 = liveGift.getAnim_type();
                    // While recordView has a recorder, no type branch runs, but the head is still
                    // removed further down.
                    if (this.recordView.recorder == null) {
                        if ("1".equals(str2)) {
                            showNextGift();
                        } else if ("2".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift2 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift2);
                                if (!this.carGiftLayout.isShowing()) {
                                    CarGiftFrameLayout carGiftFrameLayout = this.carGiftLayout;
                                    carGiftFrameLayout.setModel(liveGift2);
                                    AnimatorSet createNumberAnimator = carGiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator != null) {
                                        setGiftLayout(carGiftFrameLayout);
                                        createNumberAnimator.addListener(new CarGiftAnimListener(this, carGiftFrameLayout));
                                    }
                                }
                            }
                        } else if ("3".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift3 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift3);
                                if (!this.mShipGiftLayout.isShowing()) {
                                    ShipGiftFrameLayout shipGiftFrameLayout = this.mShipGiftLayout;
                                    shipGiftFrameLayout.setModel(liveGift3);
                                    AnimatorSet createNumberAnimator2 = shipGiftFrameLayout.createNumberAnimator();
                                    setGiftLayout(shipGiftFrameLayout);
                                    createNumberAnimator2.addListener(new LiveGiftAnimEndListenerK(this));
                                }
                            }
                        } else if ("4".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift4 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift4);
                                if (!this.mRocketGiftLayout.isShowing()) {
                                    RocketGiftFrameLayout rocketGiftFrameLayout = this.mRocketGiftLayout;
                                    rocketGiftFrameLayout.setModel(liveGift4);
                                    AnimatorSet createNumberAnimator3 = rocketGiftFrameLayout.createNumberAnimator();
                                    setGiftLayout(rocketGiftFrameLayout);
                                    createNumberAnimator3.addListener(new LiveGiftAnimEndListenerL(this));
                                    rocketGiftFrameLayout.setVisibility(0);
                                }
                            }
                        } else if ("5".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift5 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift5);
                                if (!this.castleGiftLayout.isShowing()) {
                                    CastleGiftFrameLayout castleGiftFrameLayout = this.castleGiftLayout;
                                    castleGiftFrameLayout.setModel(liveGift5);
                                    AnimatorSet createNumberAnimator4 = castleGiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator4 != null) {
                                        setGiftLayout(castleGiftFrameLayout);
                                        createNumberAnimator4.addListener(new CastleGiftAnimListener(this, castleGiftFrameLayout));
                                    }
                                }
                            }
                        } else if ("6".equals(str2)) {
                            // Types 6, 7 and 8 also skip a gift whose layout has its cancelled
                            // flag set. The gift is still dequeued below.
                            if (!this.fireworksGiftLayout.cancelled && this.giftQueue2.size() > 0) {
                                LiveGift liveGift6 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift6);
                                if (!this.fireworksGiftLayout.isShowing()) {
                                    Fireworks2017GiftFrameLayout fireworks2017GiftFrameLayout = this.fireworksGiftLayout;
                                    fireworks2017GiftFrameLayout.setModel(liveGift6);
                                    AnimatorSet createNumberAnimator5 = fireworks2017GiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator5 != null) {
                                        setGiftLayout(fireworks2017GiftFrameLayout);
                                        createNumberAnimator5.addListener(new FireworksGiftAnimListener(this, fireworks2017GiftFrameLayout));
                                    }
                                }
                            }
                        } else if ("7".equals(str2)) {
                            if (!this.fireCrackerGiftLayout.cancelled && this.giftQueue2.size() > 0) {
                                LiveGift liveGift7 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift7);
                                if (!this.fireCrackerGiftLayout.isShowing()) {
                                    FireCrackerGiftFrameLayout fireCrackerGiftFrameLayout = this.fireCrackerGiftLayout;
                                    fireCrackerGiftFrameLayout.setModel(liveGift7);
                                    AnimatorSet createNumberAnimator6 = fireCrackerGiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator6 != null) {
                                        setGiftLayout(fireCrackerGiftFrameLayout);
                                        createNumberAnimator6.addListener(new LiveGiftAnimEndListenerM(this));
                                    }
                                }
                            }
                        } else if ("8".equals(str2)) {
                            if (!this.fenghuangGiftLayout.cancelled && this.giftQueue2.size() > 0) {
                                LiveGift liveGift8 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift8);
                                if (!this.fenghuangGiftLayout.isShowing()) {
                                    FenghuangGiftFrameLayout fenghuangGiftFrameLayout = this.fenghuangGiftLayout;
                                    fenghuangGiftFrameLayout.setModel(liveGift8);
                                    AnimatorSet createNumberAnimator7 = fenghuangGiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator7 != null) {
                                        setGiftLayout(fenghuangGiftFrameLayout);
                                        createNumberAnimator7.addListener(new LiveGiftAnimEndListenerN(this));
                                    }
                                }
                            }
                        } else if ("9".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift9 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift9);
                                if (!this.airplaneGiftLayout.isShowing()) {
                                    AirplaneGiftFrameLayout airplaneGiftFrameLayout = this.airplaneGiftLayout;
                                    airplaneGiftFrameLayout.setModel(liveGift9);
                                    AnimatorSet createNumberAnimator8 = airplaneGiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator8 != null) {
                                        setGiftLayout(airplaneGiftFrameLayout);
                                        createNumberAnimator8.addListener(new LiveGiftAnimEndListenerO(this));
                                    } else {
                                        hideGiftFrame();
                                        playGiftAnimation();
                                    }
                                }
                            }
                        } else if ("10".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift10 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift10);
                                if (!this.guardGiftLayout.isShowing()) {
                                    GuardGiftFrameLayout guardGiftFrameLayout = this.guardGiftLayout;
                                    guardGiftFrameLayout.setModel(liveGift10);
                                    AnimatorSet createNumberAnimator9 = guardGiftFrameLayout.createNumberAnimator();
                                    setGiftLayout(guardGiftFrameLayout);
                                    createNumberAnimator9.addListener(new LiveGiftAnimEndListenerQ(this));
                                }
                            }
                        } else if ("11".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift11 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift11);
                                if (!this.meteorGiftLayout.isShowing()) {
                                    MeteorGiftFrameLayout meteorGiftFrameLayout = this.meteorGiftLayout;
                                    meteorGiftFrameLayout.setModel(liveGift11);
                                    AnimatorSet createNumberAnimator10 = meteorGiftFrameLayout.createNumberAnimator();
                                    setGiftLayout(meteorGiftFrameLayout);
                                    createNumberAnimator10.addListener(new LiveGiftAnimEndListenerR(this));
                                }
                            }
                        } else if ("12".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift12 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift12);
                                if (!this.bikeGiftLayout.isShowing()) {
                                    BikeGiftFrameLayout bikeGiftFrameLayout = this.bikeGiftLayout;
                                    bikeGiftFrameLayout.setModel(liveGift12);
                                    AnimatorSet createNumberAnimator11 = bikeGiftFrameLayout.playBikeAnimation();
                                    setGiftLayout(bikeGiftFrameLayout);
                                    createNumberAnimator11.addListener(new LiveGiftAnimEndListenerU(this));
                                }
                            }
                        } else if ("13".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift13 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift13);
                                // This type has no AnimatorSet. The libgdx fragment reports
                                // completion through LibgdxGiftCallback, so the showing flag on
                                // its layout is set by hand after the start.
                                if (!this.libgdxGiftFragment.getGiftLayout().isShowing()) {
                                    LibgdxGiftFragment libgdxGiftFragment2 = this.libgdxGiftFragment;
                                    libgdxGiftFragment2.setModel(liveGift13);
                                    setGiftLayout(libgdxGiftFragment2.getGiftLayout());
                                    libgdxGiftFragment2.setCallback(new LibgdxGiftCallback(this));
                                    libgdxGiftFragment2.startAnimation();
                                    libgdxGiftFragment2.getGiftLayout().setShowing(true);
                                }
                            }
                        } else if ("14".equals(str2)) {
                            // This type changes the streaming activity's beauty filter instead of
                            // showing an overlay. It never calls fillGiftReceiver or
                            // setGiftLayout, and it does nothing in a PlaybackActivity.
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift14 = this.giftQueue2.get(0);
                                if (getActivity() != null) {
                                    if (getActivity() instanceof CapStreamingPKActivity) {
                                        ((CapStreamingPKActivity)
                                                getActivity()).setBeautyFilter(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + liveGift14.getId());
                                        startFollowCountdown();
                                    } else if (getActivity() instanceof CapStreamingActivity) {
                                        ((CapStreamingActivity)
                                                getActivity()).updateBeautyFilter(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + liveGift14.getId());
                                        startFollowCountdown();
                                    }
                                }
                            }
                        } else if ("15".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift15 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift15);
                                if (!this.fireBalloonGiftLayout.isShowing()) {
                                    FireBalloonGiftFrameLayout fireBalloonGiftFrameLayout = this.fireBalloonGiftLayout;
                                    fireBalloonGiftFrameLayout.setModel(liveGift15);
                                    AnimatorSet createNumberAnimator12 = fireBalloonGiftFrameLayout.createBalloonAnimator();
                                    setGiftLayout(fireBalloonGiftFrameLayout);
                                    createNumberAnimator12.addListener(new FireBalloonGiftAnimListener(this, fireBalloonGiftFrameLayout));
                                }
                            }
                        } else {
                            showNextGift();
                        }
                    }
                    // The head is removed once per call, whichever branch ran, including when its
                    // layout was already showing.
                    this.giftQueue2.remove(0);
                    // Only a type-14 gift in a PlaybackActivity claims no layout and starts no
                    // animation. No end callback will ever advance the queue for it, so the next
                    // gift is played right away.
                    if (!"14".equals(liveGift.getAnim_type()) || getActivity() == null || !(getActivity() instanceof PlaybackActivity)) {
                        return;
                    }
                    playGiftAnimation();
                    return;
                }
                BaseGiftFramelayout baseGiftFramelayout = this.giftFrame;
                // A gift with the same id as the one in giftFrame is merged into the running frame
                // through setModel and dequeued. A different id is left at the head.
                if (baseGiftFramelayout != null && baseGiftFramelayout.getmGift() != null && !StringUtils.isNullString(this.giftFrame.getmGift().getId()) && this.giftFrame.getmGift().getId().equals(liveGift.getId())) {
                    this.giftFrame.setModel(liveGift);
                    this.giftQueue2.remove(0);
                }
            }
        }
    }

    /**
     * Acts only when a fragment tagged "LiveShowRedPacketFragment" exists, so openPanelCount drops
     * once for each panel actually removed.
     */
    private void dismissRedPacketFragment() {
        redPacketState = 0;
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (findFragmentByTag != null) {
            CommonUtils.removeFragment(this.fragmentManager, findFragmentByTag);
            // 8 is View.GONE, so the panel's container takes no space once the packet is removed.
            this.bottomFrame2.setVisibility(8);
            this.isLiving = false;
            sendScrollBroadcast(true);
            // The counter is decremented before showNextRedPacket runs.
            openPanelCount--;
            showNextRedPacket(true);
        }
    }

    /**
     * Unlike dismissRedPacketFragment, every step runs even when no fragment carries the tag, so
     * openPanelCount drops on every call. Call it only while a red-packet panel is counted as
     * open.
     */
    private void removeRedPacketFragment() {
        redPacketState = 0;
        CommonUtils.removeFragment(this.fragmentManager, this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment"));
        this.bottomFrame2.setVisibility(8);
        this.isLiving = false;
        sendScrollBroadcast(true);
        openPanelCount--;
        showNextRedPacket(true);
    }
	private LiveAsViewContainer adLeftContainer2;
	private LiveAsViewContainer adLeftContainer3;
	private Long lastStarLight;
	private LiveAsViewContainer adLeftContainer23;
	private LiveAsViewContainer adRightContainer4;
	private LiveAsViewContainer adRightContainer5;
	private FrameLayout redPacketDetailContainer;
	private LinearLayout starLightLayout;
	private View maskView;
	private TextView starLightText;
	private LinearLayout recordControlLayout;
	private TextView userNameText;
	private TextView audienceCountText;
	private Timer refreshTimer;
	private TimerTask refreshTask;
	private FrameLayout bitrateListContainer;
	private FrameLayout prohibitListContainer;
	private FrameLayout userListContainer;
	private int followState;
	private FrameLayout giftAnimContainer;
	private int starLightValue;
	public TextView nicknameText;
	private DisplayImageOptions levelImageOptions = null;
	boolean isPanelShowing = false;
	private boolean rechargePending = false;
	private int nextLevelStarLight = 0;
	private String starLightMode = "0";

	/**
	 * 关闭排行榜
	 */
	private boolean closeOrderListFragment() {
		// Closes only when the fragment exists and is visible. It returns true only then, so
		// openPanelCount drops only for a panel that was really open.
		if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveOrderListFragment") != null
				&& fragmentManager.findFragmentByTag("LiveOrderListFragment").isVisible()) {
			Fragment orderListFragment = fragmentManager.findFragmentByTag("LiveOrderListFragment");
			com.app.common.util.CommonUtils.removeFragment(fragmentManager, orderListFragment);
			orderListContainer.setVisibility(View.GONE);
			sendScrollBroadcast(true);
			ContentFragment.openPanelCount--;
			return true;
		}
		return false;
	}

	/**
	 * 关闭红包详情界面
	 */
	private void closeRedPacketDetail() {
		// State is reset and the panel removed before showNextRedPacket(true) runs last, so the
		// next queued packet starts from a cleared state.
		redPacketState =0;
		Fragment redPacketDetail = fragmentManager.findFragmentByTag("fl_live_redpacket_detail");
		com.app.common.util.CommonUtils.removeFragment(fragmentManager, redPacketDetail);
		redPacketDetailContainer.setVisibility(View.GONE);
		isPanelShowing = false;
		sendScrollBroadcast(true);
		ContentFragment.openPanelCount--;
		showNextRedPacket(true);
	}

	/**
	 * 关闭通知界面
	 */
	private void closeNoticeReward() {
		// Unlike closeOrderListFragment and closeLiveUserFragment, this assumes fragmentManager is
		// already set and decrements openPanelCount unconditionally.
		fragmentManager.popBackStackImmediate(R.id.fl_live_notice_reward, 0);
		Fragment manager = fragmentManager.findFragmentByTag("fl_live_notice_reward");
		com.app.common.util.CommonUtils.removeFragment(fragmentManager, manager);
		noticeRewardContainer.setVisibility(View.GONE);
		isPanelShowing = false;
		sendScrollBroadcast(true);
		ContentFragment.openPanelCount--;
	}

	/**
	 * 关闭用户列表
	 */
	private boolean closeLiveUserFragment(){
		if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveUserFragment") != null
				&& fragmentManager.findFragmentByTag("LiveUserFragment").isVisible()) {

			Fragment userFragment = fragmentManager.findFragmentByTag("LiveUserFragment");
			com.app.common.util.CommonUtils.removeFragment(fragmentManager, userFragment);
			userListContainer.setVisibility(View.GONE);
			isPanelShowing = false;
			sendScrollBroadcast(true);
			ContentFragment.openPanelCount--;
			return true;
		}
		return false;
	}

	/**
	 * 关闭用户资料界面
	 */
	private void closeUserInfoFragment() {
		// Assumes fragmentManager is set and that the user info panel is open, because the count
		// is decremented without any check.
		Fragment manager = fragmentManager.findFragmentByTag("LiveUserInfoFragment");
		com.app.common.util.CommonUtils.removeFragment(fragmentManager, manager);
		userInfoContainer.setVisibility(View.GONE);
		LiveUserInfoFragment.isFragmentVisible = false;
		sendScrollBroadcast(true);
		ContentFragment.openPanelCount--;
	}

	/**
	 * Does nothing when the path is empty or the file is gone. The result of delete() is not
	 * checked.
	 */
	private void deleteRecordFile() {
		if (!StringUtils.isNullString(recordView.recordPath)) {
			File recordFile = new File(recordView.recordPath);
			if (recordFile.exists()) {
				recordFile.delete();
			}
		}
	}

	/**
	 * Requires giftFrame to be non-null. After this runs the reference is null, so a second call
	 * before it is reassigned would fail.
	 */
	private void hideGiftFrame() {
		hasGiftLayout = false;
		giftFrame.setVisibility(View.GONE);
		giftFrame = null;
	}

	/**
	 * Only containers that have been looked up are read. The others keep their last saved value,
	 * which starts as GONE.
	 */
	private void saveAdViewVisibilities() {
		if (adLeftContainer2 != null){
			guardVisibility = adLeftContainer2.getVisibility();
		}
		if (adLeftContainer3 != null){
			fireVisibility = adLeftContainer3.getVisibility();
		}
		if (adLeftContainer23 != null){
			left23Visibility = adLeftContainer23.getVisibility();
		}
		if (adRightContainer4 != null){
			chatVisibility = adRightContainer4.getVisibility();
		}
		if (adRightContainer5 != null){
			rankVisibility = adRightContainer5.getVisibility();
		}
	}

	/**
	 * 获取直播间信息
	 */
	final void requestRoomData() {
		// Request code 101 tells this response apart in the shared callback.
		new GetFourParamTask(ContentFragment.this, 101)
				.executeTask(new String[]{roomId, "0", "20", "0"});
	}

	@NonNull
	private PropertysBean buildPropertysBean() {

		PropertysBean propertysBean = new PropertysBean();
		if (liveRoomInfo!=null) {
			if (liveRoomInfo.getWatch_angel() != null && !TextUtils.isEmpty(liveRoomInfo.getWatch_angel().getLive_guard_level())) {
				propertysBean.setWatchAngel(liveRoomInfo.getWatch_angel().getLive_guard_level());
			}
		}
		return propertysBean;
	}

	private void requestLiveInfo() {
		new GetRedPacketTask(ContentFragment.this).executeTask(new String[]{roomId});
	}

	/**
	 * 绑定直播间信息
	 */
	private void bindRoomInfo() {
		if (!StringUtils.isNullString(liveRoomInfo.getUsernum())) {
			anchorUserNumText = liveRoomInfo.getUsernum();
			anchorUserNum = StringUtils.parseIntOrZero(liveRoomInfo.getUsernum());
		}

		mAnchorNicknameTv.setText(liveRoomInfo.getNickname());

		// Star light only moves upward. For example, a current value of 120 with an incoming 100
		// leaves both the display and the value unchanged.
		if (liveRoomInfo.getXingguang() != null && !StringUtils.isNullString(liveRoomInfo.getXingguang().getValue())){
			int value = StringUtils.parseIntOrZero(liveRoomInfo.getXingguang().getValue());
			if (value>starLightValue){
				this.starLightValue = value;
				updateStarLight();
			}
		}

		liveUsernameText.setText(liveRoomInfo.getUsername());
		anchorUserId = liveRoomInfo.getUserid();
		anchorId = liveRoomInfo.getUserid();
		messageAdapter.setTargetUserId(anchorUserId);
		messageAdapter.notifyDataSetChanged();

		String avatar = "";
		if (!StringUtils.isNullString(liveRoomInfo.getAvatar())) {
			avatar = liveRoomInfo.getAvatar();
		}
		ImageLoader.getInstance().displayImage(avatar, anchorAvatarImage,
				DisplayOptions.circleRoundedOptions);
		if (liveRoomInfo.getXingguang() != null && !StringUtils.isNullString(liveRoomInfo.getXingguang().getIcon())){
			hasStarLightIcon = true ;
			ImageLoader.getInstance().displayImage(liveRoomInfo.getXingguang().getIcon(), levelIcon,levelImageOptions);
		}else {
			hasStarLightIcon = false ;
		}
		//关注按钮是否显示
		if ((liveRoomInfo != null && "1".equals(liveRoomInfo.getIsfollow()))
				|| (StringUtils.isNotNullString(anchorId) && com.app.common.util.CommonUtils.isCurrentUserId(anchorId))) {
			followText.setVisibility(View.GONE);
			followState = 1;
		} else {
			followText.setVisibility(View.VISIBLE);
			followState = 0;
		}
		// The notice and the gradient and custom layouts are shown only when a role is present.
		if (!StringUtils.isNullString(liveRoomInfo.getRole())) {
			anchorRole = liveRoomInfo.getRole();
			if (!StringUtils.isNullString(liveRoomInfo.getNotice())) {
				String notice = liveRoomInfo.getNotice();
				SpannableStringBuilder builder = new SpannableStringBuilder(notice);
				StyleSpan span = new StyleSpan(Typeface.BOLD);
				// The span covers the whole notice, from 0 to its length, so all of it is bold.
				builder.setSpan(span, 0, notice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				messageHeaderText.setText(builder);
			}
			gradientLayout.setVisibility(View.VISIBLE);
			customLayout.setVisibility(View.VISIBLE);

		}
		AdLiveEntityList activityList = liveRoomInfo.getActivity_list();
		// The shared 50 dp size is used for slots 2, 3, 4 and 5. Slot 23 uses its own 77 x 84 dp
		// size.
		int pxTmp = AppUtils.dpToPxByDensityDpi(getActivity(), 50.0F);
		if (activityList != null){
			AdLiveEntity left1 = activityList.left_1;
			if (left1 != null && StringUtils.isNotNullString(left1.act_img)) {
				adLeftImage = (ImageView) rootView.findViewById(R.id.iv_ad_live_left1);
				// 未点击过时才显示
				if (adLeftImage != null && left1.act_img != null
						&& StringUtils.isNullString(com.google.android.gms.common.internal.AppPrefs.getString(ApplicationBase.getUserInfo().getUserid() + "_beauty_act_img",""))) {
					adLeftImage.setOnClickListener(this);
					adLeftImage.setVisibility(View.VISIBLE);
					String image = left1.act_img;
					ImageLoader.getInstance().displayImage(image, adLeftImage, adImageOptions);
					com.google.android.gms.common.internal.AppPrefs.putString(ApplicationBase.getUserInfo().getUserid() + "_beauty_act_img", image);
				}else {
					// INVISIBLE rather than GONE keeps the image's space in the layout.
					adLeftImage.setVisibility(View.INVISIBLE);
				}
			}
			AdLiveEntity left23 = activityList.left_23;
			// Slot 23 and slots 2/3 are exclusive. When slot 23 has an image, slots 2 and 3 are
			// not touched at all.
			if (left23 != null && StringUtils.isNotNullString(left23.act_img)) {
				left23.position = "23";

				if (adLeftContainer23 == null) {
					adLeftContainer23 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left23);
				}
				if (adLeftContainer23 != null) {
					adLeftContainer23.setViewSize(AppUtils.dpToPx(getActivity(),77.0F),AppUtils.dpToPx(getActivity(),84.0F));
					// Each slot passes its own code: 206 for left2, 207 for left3, 208 for left23,
					// 209 for right4 and 210 for right5.
					adLeftContainer23.setAdInfo(messageListener,208,left23);
					adLeftContainer23.showAd(left23);
				}

			} else {
				if (adLeftContainer2== null) {
					adLeftContainer2 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left2);
				}
				AdLiveEntity left2 = activityList.left_2;
				if (left2 != null && StringUtils.isNotNullString(left2.act_img)) {
					left2.position = "2";
					if (adLeftContainer2 != null) {
						adLeftContainer2.setViewSize(pxTmp, pxTmp);
						adLeftContainer2.setAdInfo(messageListener,206,left2);
						adLeftContainer2.showAd(left2);
					}
				} else {
					if (adLeftContainer2 != null) {
						adLeftContainer2.setVisibility(View.INVISIBLE);
					}
				}

				AdLiveEntity left3 = activityList.left_3;
				if (left3 != null && StringUtils.isNotNullString(left3.act_img)) {
					left3.position = "3";
					if (adLeftContainer3 == null) {
						adLeftContainer3 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left3);
					}
					if (adLeftContainer3!= null) {
						adLeftContainer3.setViewSize(pxTmp, pxTmp);
						adLeftContainer3.setAdInfo(messageListener,207,left3);
						adLeftContainer3.showAd(left3);
					}
				}
			}
			AdLiveEntity right4 = activityList.right_4;
			if (right4 != null && StringUtils.isNotNullString(right4.act_img)) {
				right4.position = "4";
				if (adRightContainer4 == null) {
					adRightContainer4 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_right4);
				}
				if (adRightContainer4 != null) {
					adRightContainer4.setViewSize(pxTmp, pxTmp);
					adRightContainer4.setAdInfo(messageListener,209,right4);
					adRightContainer4.showAd(right4);
				}
			}

			AdLiveEntity right5 = activityList.right_5;
			if (right5 != null && StringUtils.isNotNullString(right5.act_img)) {
				right5.position = "5";
				if (adRightContainer5 == null) {
					adRightContainer5 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_right5);
				}
				if (adRightContainer5 != null) {
					adRightContainer5.setViewSize(pxTmp, pxTmp);
					adRightContainer5.setAdInfo(messageListener,210,right5);
					adRightContainer5.showAd(right5);
				}

				if (!StringUtils.isNullString(right5.act_url)) {
					if (right5.act_url.contains("viewmedal") && !StringUtils.isNullString(anchorId) && anchorId.equals(ApplicationBase.userInfo.getUserid())) {
						com.google.android.gms.common.internal.AppPrefs.putBoolean(com.app.common.util.CommonUtils.newBuilder("hasSetMedalToLive").append(ApplicationBase.userInfo.getUserid()).toString(), true);
					}

				}
			}
			AdLiveEntity bottom6 = activityList.bottom_6;
			if (bottom6 != null && StringUtils.isNotNullString(bottom6.act_img)) {
				if (adBottomImage != null) {
					adBottomImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(bottom6.act_img, adBottomImage, adImageOptions);
				}
			}
		}
		// Runs after every ad slot is set up, so the saved values reflect this room's ads.
		saveAdViewVisibilities();

		AppLogs.log(5, "Casey", com.app.common.util.CommonUtils.newBuilder("getHotlist==").append(liveRoomInfo.getHotlist()).toString());
		if (liveRoomInfo.getHotlist() != null) {
			showCmdBar(liveRoomInfo.getHotlist());
		}
	}

	/**
	 * 打开录制视频的分享界面
	 */
	final void startScreenShareFragment() {
		// Nothing happens, including the status report, unless the recorded file exists.
		File recordFile = new File(recordView.recordPath);
		if (recordFile.exists()) {
			String videoPath = recordView.recordPath;
			screenShowLayout.setVisibility(View.VISIBLE);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			LiveScreenShareFragment fragment = new LiveScreenShareFragment();
			Bundle bundle = new Bundle();
			bundle.putString("mVideoPath", videoPath);
			// Milliseconds are truncated to whole seconds, so 15800 becomes 15.
			bundle.putInt("mRecordTime", (int) (recordView.recordedTime / 1000L));
			bundle.putString("share_roomid", roomId);
			bundle.putString("nickName",
					liveRoomInfo != null && StringUtils.isNotNullString(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "");
			bundle.putString("anchorId",
					liveRoomInfo != null && StringUtils.isNotNullString(liveRoomInfo.getUserid()) ? liveRoomInfo.getUserid() : "");
			fragment.setArguments(bundle);
			fragment.setRecordView(recordView);
			transaction.replace(R.id.fl_live_screen_show, fragment, "fl_live_screen_show")
					.addToBackStack("fl_live_screen_show");
			// Commits even after the activity has saved its state. The transaction can then be
			// lost if the state is restored.
			transaction.commitAllowingStateLoss();
			// Paired with the true broadcast and the decrement made when the panel closes.
			sendScrollBroadcast(false);
			ContentFragment.openPanelCount++;
			// 提交记录视频状态
			new GetTwoParamStringTask(ContentFragment.this, 112)
					.executeTask(new String[]{roomId, ApplicationBase.getUserLoginInfo() != null ? ApplicationBase.getUserLoginInfo().getUserid() : ""});
			resetLiveViews();

			setLiveLayoutMode(0);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	private void updateStarLight() {
		// Shows the amount left to the next level. For example, next 500 and current 320 gives
		// 180. In mode "0", the value must also exceed lastStarLight; otherwise the plain "星光值 N"
		// text is shown.
		int remaining = this.nextLevelStarLight - this.starLightValue;

		if ("0".equals(starLightMode)) {
			if (remaining > 0&& starLightValue>lastStarLight){
				updateLevelDisplay(remaining, 1);
			}else{
				if (levelIcon != null){
					if (hasStarLightIcon) {
						levelIcon.setVisibility(View.VISIBLE);
					} else {
						levelIcon.setVisibility(View.GONE);
					}
				}
				com.app.common.util.CommonUtils.setTextAppended(com.app.common.util.CommonUtils.newBuilder("星光值 "), starLightValue, starLightText);
				starLightLayout.setBackgroundResource(R.drawable.live_audience_bg_selector);
			}
		}else {
			if (remaining > 0) {
				updateLevelDisplay(remaining, 1);
			}
		}
	}

	private void showInputMethod() {
		com.google.android.gms.common.internal.AppPrefs.hideKeyboard(getActivity(), messageInput);
	}

	/**
	 * 重设按钮状态
	 */
	final void resetLiveViews() {
		// Tag 1 is set by showPlaybackControls when the counter was visible. It is restored once
		// here, and the tag is reset to 0.
		if (msgCountText.getTag()!=null&&msgCountText.getTag() instanceof Integer&&(int)msgCountText.getTag() ==  1)
		{
			msgCountText.setVisibility(View.VISIBLE);
			msgCountText.setTag(0);
		}
		recordControlLayout.setVisibility(View.GONE);
		showCmdBar(cmdBean);

		recordView.stopRecording();
		recordView.setVisibility(View.GONE);

		if (!com.google.android.gms.common.internal.AppPrefs.getBoolean("popedLiveShareTip", false)) {
			shareTipText.setVisibility(View.GONE);
		}
	}

	/**
	 * Both checks read static liveType fields. They are true if either streaming activity's type
	 * is "private".
	 */
	public static boolean isCapPrivate() {
		if (!StringUtils.isNullString(CapStreamingActivity.liveType) && CapStreamingActivity.liveType.equals("private")) {
			return true;
		} else if (!StringUtils.isNullString(CapStreamingPKActivity.liveType) && CapStreamingPKActivity.liveType.equals("private")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This also checks the PK streaming activity, not just PlaybackActivity.
	 */
	public static boolean isPlaybackPrivate() {
		if (!StringUtils.isNullString(PlaybackActivity.liveType) && PlaybackActivity.liveType.equals("private")) {
			return true;
		} else if (!StringUtils.isNullString(CapStreamingPKActivity.liveType) && CapStreamingPKActivity.liveType.equals("private")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates only one timer. After a 200 ms delay it fires every 200 ms on the Timer thread, so
	 * it posts message 0 to messageHandler instead of touching views from that thread.
	 */
	private void startRefreshTimer() {
		if (refreshTask == null) {
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					messageHandler.sendEmptyMessage(0);
				}
			};
			refreshTimer = new Timer();
			refreshTimer.schedule(refreshTask, 200L, 200L);
		}
	}

	private void checkEndLiveClick() {
		// Runs before the early returns, so the input method call happens even when no panel
		// opens.
		showInputMethod();
		if (getActivity() instanceof CapStreamingPKActivity) {
			if (((CapStreamingPKActivity) getActivity()).isShowEndicClick()) {
				return;
			}
		}

		// Panel 4 opens only when a mic user exists. In the PK activity, it also stays closed
		// while isShowEndicClick() is true.
		if (micingUser==null) {
			return;
		}
		isAnchorMode = false;
		showPanel(4, true);
	}

	private void showRechargeDialog(String content) {
		// Without a fragment manager, no dialog is shown on either path.
		if (fragmentManager == null) {
			return;
		}
		//是否判断首充
		if (com.obdario.common.util.CommonUtils.isFirstCharge()) {//首充
			com.obdario.common.util.CommonUtils.showChargeDialog(getActivity(), "", true, new com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog.DialogListener() {
				@Override
				public void onAction(int action) {
					rechargePending = false;
				}

				@Override
				public void onAction(int action, Object object) {

				}
			});
		} else {
			// A new tips dialog is created only when none is currently showing, so repeated calls
			// do not stack dialogs.
			if (tipsDialog == null || tipsDialog.getDialog() == null || !tipsDialog.getDialog().isShowing()) {
				tipsDialog = new LiveTipsFragmentDialog();
				tipsDialog.setTitle("温馨提示");
				tipsDialog.setContent(StringUtils.isNullString(content) ? "亲，你余额不足！" : content);
				tipsDialog.setCancelText("取消");
				tipsDialog.setConfirmText("去充值");
				tipsDialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
					@Override
					public void onConfirm(String txt) {
						// When the current user is the anchor, confirming opens the end-live
						// dialog instead of recharge.
						if (StringUtils.isNotNullString(anchorId) && com.app.common.util.CommonUtils.isCurrentUser(anchorId)) {
							showEndLiveDialog2();
						} else {
							startActivity(new Intent(getActivity(), RechargeCoinsActivity.class));
						}
					}

					@Override
					public void cancel() {

					}
				});
				tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
			}
		}

	}

	/**
	 * 显示录制控件
	 */
	private void showPlaybackControls() {
			if (msgCountText.getVisibility() == View.VISIBLE){
				msgCountText.setTag(1);
			}
			bottomControlsLayout.setVisibility(View.GONE);
			recordControlLayout.setVisibility(View.VISIBLE);
			msgCountText.setVisibility(View.GONE);
			recordView.setVisibility(View.VISIBLE);
			shareTipText.setVisibility(View.GONE);
			setLiveLayoutMode(1);
			if (getActivity() != null && getActivity() instanceof PlaybackActivity) {
				((PlaybackActivity) getActivity()).clearState();
			}
			setLiveLayoutMode(1);
	}

	private void sendInputText() {
		// Empty input is ignored. The field is cleared only after a send.
		if (!StringUtils.isNullString(messageInput.getText().toString())) {
			sendComment(messageInput.getText().toString(), 7, "", 0L);
			messageInput.getText().clear();
		}
	}
    public TextView               anchorNicknameText;
    public com.obdario.support.timer.TimeFormatter          chatPresenter;
    private FrameLayout           roleLayer;
    private FrameLayout           effectFrame;
    private FrameLayout           animFrame;
    private FrameLayout           bottomFrame2Card;
    private Timer pingTimer;
    private TimerTask pingTask;
    private int  lastProgress = 0;
    private TextView               liveTitleText;
    MaskImageView                  maskImage;
    private ImageView              iconImage;
    EditText                       inputEdit;
    private TickCountDownTimer     followCountDownTimer;
    private String                 targetUserId;
    private ImageView              backgroundImage;
    private ImageView              moreIcon;
    private LinearLayout           bottomToolLayout;
    private TextView               bigFontText;
    private ImageView              exitIcon;
    private TickCountDownTimer     giftCountDownTimer;
    private HorizontalListView     userListView;
    private ImageView              closeButton;
    boolean                        isFollowCounting           = false;

    /**
     * 从用户信息中读取金币数
     */
    private void updateGoldBalance() {
        if (ApplicationBase.getUserInfo() != null && !StringUtils.isNullString(ApplicationBase.getUserInfo().getGold())) {
            // When there is no user info or the gold string is empty, goldBalance keeps its
            // previous value.
            goldBalance = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        }
    }

    /**
     * 开始关注倒计时，未配置时长时默认10秒
     */
    private void startFollowCountdown() {
        // Cancel any running countdown first so that two timers never both reach onFinish and
        // clear the sticker twice.
        CountDownTimer timer = followCountDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        // The configured value is read only while countDownSeconds is not positive, so a value
        // read once is reused on later calls.
        if (countDownSeconds <= 0) {
            countDownSeconds = AppPrefs.getInt("sticker_follow_time", 0);
        }
        // Duration in milliseconds: a configured 15 seconds gives 15000 ms, and zero or a negative
        // value falls back to 10000 ms. The 5000 ms tick interval does not matter because onTick
        // does nothing; only onFinish acts.
        followCountDownTimer = new TickCountDownTimer(countDownSeconds <= 0 ? 10000L : countDownSeconds * 1000, 5000L);
        followCountDownTimer.setListener(new TickCountDownTimer.TickListener() {
            @Override
            public void onFinish() {
                // If the fragment is detached when the time runs out, nothing happens and
                // isFollowCounting stays true.
                if (getActivity() != null) {
                    if (getActivity() instanceof CapStreamingPKActivity) {
                        ((CapStreamingPKActivity) getActivity()).setBeautyFilter("");
                    } else if (getActivity() instanceof CapStreamingActivity) {
                        ((CapStreamingActivity) getActivity()).updateBeautyFilter("");
                    }
                    // The flag is cleared before playGiftAnimation runs, so the next gift
                    // already sees the countdown as over.
                    isFollowCounting = false;
                    playGiftAnimation();
                }
            }

            @Override
            public void onTick2(long millisUntilFinished) {
            }
        });
        followCountDownTimer.start();
        isFollowCounting = true;
    }

    /**
     * 结束直播确认窗
     */
    private void showEndLiveDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("温馨提示");
        dialog.setContent("亲，你确定要结束直播？");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setOnDialogListener(new LiveTipsFragmentDialog.OnDialogListener() {
            @Override
            public void onConfirm(String text) {
                ContentFragment.finishLive(ContentFragment.this, false);
            }

            @Override
            public void cancel() {
            }
        });
        // This needs an attached activity, because the dialog is shown through the activity's
        // fragment manager.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 输入警告内容的窗口
     */
    private void showWarnInputDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("警告");
        dialog.setMode("INPUT");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setOnDialogListener(new LiveTipsFragmentDialog.OnDialogListener() {
            @Override
            public void onConfirm(String text) {
                if (!StringUtils.isNullString(text)) {
                    sendChatMessage(text);
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 警告内容选择窗口，类型1时改为手动输入
     */
    private void showWarnListDialog() {
        LiveWarnDialog warnDialog = new LiveWarnDialog(getActivity(), warnList);
        warnDialog.setOnItemClickListener(new BaseDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                LiveWarnEntity entity = (LiveWarnEntity) item;
                // Type 1 opens free text input. Every other type sends its preset text right away.
                if (1 == entity.getType()) {
                    showWarnInputDialog();
                } else {
                    sendChatMessage(entity.getText());
                }
            }

            public void onItemSelected(int position) {
            }
        });
        warnDialog.show();
    }

    /**
     * 展示队列中的下一个礼物
     */
    private void showNextGift() {
        // The head of the queue is read but not removed here. handleGift runs for it even if no
        // animation starts.
        if (giftQueue2.size() > 0) {
            LiveGift gift = giftQueue2.get(0);
            fillGiftReceiver(gift);
            // A new show animation starts only when none is already playing.
            if (!commonGiftLayout.isShowing()) {
                CommonGiftFrameLayout layout = commonGiftLayout;
                layout.setModel(gift);
                AnimatorSet animatorSet = layout.getShowAnimator();
                setGiftLayout(layout);
                animatorSet.addListener(new LiveGiftAnimEndListenerV(this));
            }
        }
    }

    /**
     * 弹出直播帮助页
     */
    public void showLiveHelp() {
        // The help page address is built from the configured host over http.
        showAdDialog(CommonUtils.newBuilderOne("http://m.").append(HostConfig.getHost()).append("/live/ruhezhibo/index.html").toString());
    }

    /**
     * The receiver is registered on the host activity, so getActivity() must not be null when this
     * is called.
     */
    public void registerReceiver4() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.liveStartAction);
        intentFilter.addAction(IntentActions.liveSetControlStr);
        intentFilter.addAction(IntentActions.liveGiftLinkAnimation);
        intentFilter.addAction(IntentActions.joinNoticeAction);
        intentFilter.addAction(IntentActions.liveLevelNotice);
        intentFilter.addAction(IntentActions.closeNoticeAction);
        intentFilter.addAction(IntentActions.closeLiveNoticeAction);
        intentFilter.addAction(IntentActions.appExitAction);
        intentFilter.addAction(IntentActions.liveShowUserInfoSmall);
        intentFilter.addAction(IntentActions.liveMishuMsgRewardShower);
        intentFilter.addAction(IntentActions.screenShotForApi21);
        intentFilter.addAction("Show_live_userinfo");
        intentFilter.addAction(IntentActions.showFriendlyAnimationAddMessageAction);
        intentFilter.addAction(IntentActions.liveMishuMsgShower);
        intentFilter.addAction(IntentActions.liveGiftAnimation);
        intentFilter.addAction(IntentActions.userStatusAction);

        intentFilter.addAction(IntentActions.liveWarning);
        intentFilter.addAction(IntentActions.liveJoinRoomControlSet);
        intentFilter.addAction(IntentActions.giftLiveSendAction);
        intentFilter.addAction(IntentActions.liveAnchorStop);

        intentFilter.addAction(IntentActions.liveDanmakuItemAdd);
        intentFilter.addAction(IntentActions.liveAdNotice);

        intentFilter.addAction(IntentActions.liveRedPacketReceiver);
        intentFilter.addAction(IntentActions.liveRedPacketUnpoint);
        intentFilter.addAction(IntentActions.liveFocusCancelFocus);
        intentFilter.addAction(IntentActions.liveBecomeVipAction);
        intentFilter.addAction(IntentActions.liveCarInfoUpdateGiftSelectedUpdate);

        intentFilter.addAction(IntentActions.showMedalAnimation);
        intentFilter.addAction(IntentActions.showXgthmlAnimation);
        intentFilter.addAction(IntentActions.showMedalAnimation2);
        intentFilter.addAction(IntentActions.chargeTips);
        intentFilter.addAction(IntentActions.packetsReward);
        intentFilter.addAction(IntentActions.viewerClickDarkMedal);
        intentFilter.addAction(IntentActions.closeBeautyConfigFragment);
        intentFilter.addAction(IntentActions.guardUp);
        intentFilter.addAction(IntentActions.hotList);
        // 注册广播接收器
        getActivity().registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * 隐藏新消息通知
     */
    public void hideNewMessageTip() {
        // Selection waits 10 ms and is skipped for an empty adapter. isAtBottom is cleared after
        // the jump either way.
        lastProgress = 0;
        msgCountText.setVisibility(View.GONE);
        messageList.postDelayed(new Runnable() {
            public void run() {
                if (messageAdapter != null && messageAdapter.getCount() > 0) {
                    messageList.setSelection(messageAdapter.getCount() - 1);
                }
                isAtBottom = false;
            }
        }, 10);
    }

    /**
     * 重置点击倒计时
     */
    public void resetCountdown() {
        // Order matters here. sendComment and clearGiftHistory both report the current clickCount,
        // so it must be reset to 0 only after both calls.
        countDownTimer.setRunning(false);
        countDownTimer.cancel();
        sendComment(String.valueOf(clickCount), 0, "", 0);
        clearGiftHistory();
        clickCount = 0;

    }

    /**
     * 开始Ping
     *
     */
    public void startPing() {
        // Stop any previous timer first. A cancelled Timer cannot be scheduled again, so a new one
        // is created each time.
        stopPing();
        chatPresenter = new com.obdario.support.timer.TimeFormatter();
        // Only playback and PK screens resume from the "second" intent extra. Other screens start
        // from 0.
        if (getActivity() instanceof PlaybackActivity || getActivity() instanceof CapStreamingPKActivity) {
            chatPresenter.startSecond = getActivity().getIntent().getIntExtra("second", 0);
        }
        pingTimer = new Timer("call_ping");
        countText2.setVisibility(View.VISIBLE);
        chatPresenter.tick(false);

        pingTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, so the formatted value is handed to
                // uiHandler as message 6 instead of touching views directly.
                try {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = chatPresenter.tick(false);
                    uiHandler.sendMessage(msg);
                } catch (Exception e) {
                    try {
                        if (pingTimer != null) {
                            pingTimer.cancel();
                            pingTask.cancel();
                            pingTimer = null;
                        }
                    } catch (Exception e1) {

                    }
                }
            }
        };
        // The first run happens at once, then it repeats every 1000 ms.
        pingTimer.schedule(pingTask, 0, 1000);

    }

    /**
     * 停止ping
     *
     */
    public void stopPing() {
        // Cancelling an already cancelled Timer or TimerTask has no effect, so this is safe to
        // call repeatedly. The fields are not cleared here.
        if (pingTimer != null) {
            pingTimer.cancel();
        }
        if (pingTask != null) {
            pingTask.cancel();
        }
    }

    /**
     * 发送广播
     */
    public void sendRefreshBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.liveSwitchCamera));
    }

    /**
     * 提交点击次数
     */
    public void clearGiftHistory() {
        new SubmitTask().execute(new String[]{roomId, String.valueOf(clickCount)});
    }

    /**
     * 切换大字体布局
     *
     */
    public void applyBigFontLayout() {
        AppPrefs.closeLiveMenu(fragmentManager, this);
        // The key includes fromUserId, so the setting is kept separately for each user.
        AppPrefs.putBoolean("useBigFontInLive" + fromUserId, true);

        RelativeLayout.LayoutParams paramsGradientLayout = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        paramsGradientLayout.width = ApplicationBase.screenWidth;
        // The chat area spans the screen width, is 340 dp high, and has a 10 dp right margin.
        paramsGradientLayout.height = AppUtils.dpToPx(getActivity(), 340);
        paramsGradientLayout.rightMargin = AppUtils.dpToPx(ApplicationBase.instance, 10);
        gradientLayout.setLayoutParams(paramsGradientLayout);

        messageAdapter.notifyDataSetChanged();
        coinText.setTextSize(20);
        bigFontText.setVisibility(View.VISIBLE);
        bottomLayout5.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新房间内容
     */
    public void requestLiveRoom() {
        new GetListTask(this).execute(new String[]{roomId});
    }

    /**
     * 获取直播间房间Id
     * @return 房间Id
     */
    public String getRoomId() {
        return roomId;
    }

    public LinearLayout getBottomToolLayout() {
        return bottomToolLayout;
    }

    /**
     * 获取直播间房间标签
     * @return 房间标签
     */
    public String getLiveTag() {
        return anchorRole;
    }

    /**
     * 更新消息列表
     */
    public void updateNewMessageTip() {
        if (!isChatReady) {
            return;
        }


        // This runs only once. When more than 3 messages exist, the list is stretched to
        // MATCH_PARENT and isDestroyed is set so the resize is not repeated.
        if (!isDestroyed && chatMessages2 != null && chatMessages2.size() > 3) {
            if (null != getActivity()) {
                RelativeLayout.LayoutParams paramsMessageList = (RelativeLayout.LayoutParams) messageList.getLayoutParams();
                paramsMessageList.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                messageList.setLayoutParams(paramsMessageList);
            }
            isDestroyed = true;
        }
        // New messages are counted only while isAtBottom is true and the last visible row is above
        // the last message. For example, with 10 messages and row 7 visible, 7 < 9, so the counter
        // goes up. In every other case the tip is hidden and the counter is reset.
        if (isAtBottom && chatMessages2 != null && messageList.getLastVisiblePosition() < chatMessages2.size() - 1) {
            lastProgress++;
            CommonUtils.setTextWithSuffix(CommonUtils.newBuilderOne("有"), lastProgress, "条新消息", msgCountText);
            if (msgCountText.getVisibility() != View.VISIBLE) {
                // This also runs only once. The first time the tip is shown, bottom alignment is
                // removed from the list, and isPkMode keeps it from being removed again.
                if (!isPkMode) {
                    isPkMode = true;
                    RelativeLayout.LayoutParams paramsMessageList = (RelativeLayout.LayoutParams) messageList
                            .getLayoutParams();
                    int sdkVersion = Build.VERSION.SDK_INT;
                    paramsMessageList.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    messageList.setLayoutParams(paramsMessageList);
                }
                // While recordView is visible the counter keeps growing but the tip stays hidden.
                if (recordView.getVisibility() != View.VISIBLE){
                    msgCountText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            hideNewMessageTip();

        }
    }

    /**
     * 是否停止
     * @return 是否停止
     */
    public boolean isPaused() {
        // isPaused and setPaused share the isFollowed field.
        return isFollowed;
    }

    /**
     * 是否是贵族用户
     * @return 是否贵族
     */
    public boolean isNobleUser() {
        // Only nobility level 5 and above counts. For example, "4" gives false and "5" gives true.
        if (ApplicationBase.userInfo != null &&
                ApplicationBase.userInfo.getNobility_info() != null &&
                ApplicationBase.userInfo.getNobility_info().getNobility_level() != null &&
                StringUtils.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 5) {
            return true;
        }
        return false;
    }

    /**
     * 打赏通知是否显示
     * @return 是否显示
     */
    public boolean isRewardNoticeShown() {
        // A notice counts as shown only if a fragment with this tag exists and is currently
        // visible.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_notice_reward") != null &&
                fragmentManager.findFragmentByTag("fl_live_notice_reward").isVisible()) {
            return true;
        }
        return false;
    }

    public void requestOnlineUsers() {
        new JoinLiveRoomTask(ContentFragment.this).execute(new String[]{roomId, anchorUserId, ""});
    }

    /**
     * 弹出广告提醒窗口
     * @param adUrl 广告链接url
     */
    private void showAdDialog(String adUrl) {
        LiveAdFragmentDialog adFragmentDialog = new LiveAdFragmentDialog();
        adFragmentDialog.setUrl(adUrl);
        adFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
    }

    /**
     * 显示警告窗
     * @param message 要显示的信息
     */
    private void showWarningDialog(String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage(message);
        confirmDialog.setTitle("警告");
        confirmDialog.setButtonText("我知道了", "", "");
        confirmDialog.setDialogType(CustomzieHelp.DialogType.ok);
        confirmDialog.show();
    }

    /**
     * 设置是否是发红包
     * @param isSending 是否发红包
     */
    public void setRedPacketSending(boolean isSending) {
        isLiving = isSending;
    }

    public String getInputText() {
        return anchorId2;
    }

    /**
     * 关闭发红包
     */
    private void closeRedPacketSend() {
        // After the back stack pop, the send fragment is also looked up by its tag and removed.
        fragmentManager.popBackStackImmediate(R.id.fl_live_redpacket_send, 0);
        Fragment remPack = fragmentManager.findFragmentByTag("LiveSendRedPacketFragment");
        CommonUtils.removeFragment(fragmentManager, remPack);
        bottomFrame.setVisibility(View.GONE);
        // This clears the same flag that setRedPacketSending sets, and lets the page scroll again.
        isLiving = false;
        sendScrollBroadcast(true);
        openPanelCount--;
    }

    /**
     * 对头像的链接格式化
     * @param url 原url
     * @param msgTag 类型信息
     * @return 格式化后的url
     */
    private String formatImageUrl(String url, String msgTag) {
        // Medal image URLs, marked by "viewmedal" in msgTag, are kept as they are. Other URLs get
        // the small-image suffix, so "a/b" becomes "a/b.s.jpg". A null or empty URL is returned
        // unchanged.
        if (StringUtils.isNotNullString(msgTag) && msgTag.indexOf("viewmedal") > -1) {
            return url;
        }
        return StringUtils.isNotNullString(url) ? url.concat(".s.jpg") : url;
    }

    /**
     * 判断是否是当前用户
     * @param id 用户id
     * @return 是否是当前用户
     */
    private boolean isCurrentUserRoom(String id) {
        // This is false when there is no logged-in user info, no user id, or an empty id, before
        // any comparison is made.
        return ApplicationBase.getUserInfo() != null && StringUtils.isNotNullString(ApplicationBase.getUserInfo().getUserid()) && StringUtils.isNotNullString(id) && CommonUtils.isCurrentUser(id);
    }

    /**
     * 发送文字消息
     * @param msg 要发送的消息
     */
    private void sendChatMessage(String msg) {
        // Empty text is never sent. Messages go to targetUserId.
        if (!StringUtils.isNullString(msg)) {
            sendRequest2(targetUserId, msg);
        }
    }

    /**
     * 弹出直播间管理选择窗口
     */
    static void showManagerDialog(ContentFragment fragment) {

        // The manager container is looked up from rootView only on first use. Without it the
        // method returns before any transaction is made or the counter is changed.
        if (fragment.flowerLayer == null) {
            if ((fragment.rootView) != null) {
                fragment.flowerLayer = (FrameLayout) fragment.rootView.findViewById(R.id.fl_live_manager_choose);

            }
        }
        if (fragment.flowerLayer != null) {
            fragment.flowerLayer.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        FragmentTransaction ft = fragment.fragmentManager.beginTransaction();
        Fragment fragmentDialog = new LiveManagerChooseFragment();

        // 设置直播间Id
        Bundle bundle1 = new Bundle();
        // The room id and the prohibit list reach LiveManagerChooseFragment only through these
        // argument keys.
        bundle1.putString("liveRoomId", fragment.roomId);
        bundle1.putParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA", fragment.prohibitList);

        fragmentDialog.setArguments(bundle1);
        ft.add(R.id.fl_live_manager_choose, fragmentDialog, "fl_live_manager_choose").addToBackStack("fl_live_manager_choose");
        // commitAllowingStateLoss lets the panel be added even after the activity state has been
        // saved. In that case the transaction may not survive a restore.
        ft.commitAllowingStateLoss();
        fragment.sendScrollBroadcast(false);
        openPanelCount++;
    }

    /**
     * 设置暂停状态
     */
    public void setPaused(boolean paused) {
        isFollowed = paused;
    }

    public void sendGift(String type) {
        // The second parameter is the value returned by getInputText, which is anchorId2.
        new MedalListTask(getActivity(), this).execute(new String[]{type, getInputText(), roomId});
    }

    /**
     * 用户勋章弹窗
     */
    public void showMyMedalDialog() {
        AppPrefs.closeLiveMenu(fragmentManager, this);
        MyMedalDialog myMedalDialog = new MyMedalDialog();
        myMedalDialog.setLiveId(roomId);
        myMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalDialog");
    }

    /**
     * 隐藏面板
     */
    public void hideQuickPanel() {
        AppPrefs.removeBeautyPanel(fragmentManager, (Fragment) null);
        giftContainerLayout.setVisibility(View.GONE);
        openPanelCount--;
    }

    public FrameLayout getBottomFrame() {
        return bottomFrame2;
    }

    /**
     * 根据红包状态更新红包View
     * @param type 红包状态，0时显示红包发送者信息
     */
    private void updateRedPacketView(int type) {
        // Sender info is shown only for type 0 when a red packet is present. Any other case hides
        // the layout if it exists.
        if (type == 0 && currentRedPacket != null) {
            liveRedInfoLayout.setVisibility(View.VISIBLE);
            fansText.setText(currentRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(currentRedPacket.getAvatar(), liveRedInfoAvatar, imageOptions);
        } else if (liveRedInfoLayout != null) {
            liveRedInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置直播布局模式
     * @param type 1 时隐藏大部分布局
     */
    private void setLiveLayoutMode(int type) {
        layoutMode = type;
        // Only mode 1 is special: it hides most of the layout and disables scrolling. Any other
        // value shows the views again and enables scrolling.
        if (layoutMode == 1) {
            giftButtonIcon.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.INVISIBLE);
            enterFrame.setVisibility(View.GONE);
            enterEffectView3.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            liveAdLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.INVISIBLE);
            bottomLayout5.setVisibility(View.GONE);
            bottomLayout6.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);

            sendScrollBroadcast(false);
        } else {
            closeButton.setVisibility(View.GONE);
            giftButtonIcon.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.VISIBLE);
            liveAdLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            enterFrame.setVisibility(View.VISIBLE);
            enterEffectView3.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);

            bottomLayout5.setVisibility(View.VISIBLE);
            sendScrollBroadcast(true);
        }
    }

    private void updateGiftLongPress(int times) {
        // This preference is written on every call, even when the gift below is not a multi gift.
        PrefsHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
        // The long-press view is only updated for gifts whose multi value is "1".
        if (selectedGift != null && StringUtils.isNotNullString(selectedGift.getMulti()) && "1".equals(selectedGift.getMulti())) {
            if (giftProgressbar != null) {
                // Exactly 100 completes the bar instead of setting it to 50.
                if (times == 100) {
                    giftProgressbar.complete();
                } else {
                    // Integer division maps times 0..199 onto progress 0..99. For example, times
                    // 50 gives 25 and times 3 gives 1.
                    giftProgressbar.setProgress(100 * times / (200));
                    giftProgressbar.update();
                }
            }
            if (giftLongPressView != null) giftLongPressView.setVisibility(View.VISIBLE);
            if (giftImage != null) ImageLoader.getInstance().displayImage(selectedGift.getImage(), giftImage, adImageOptions);
            if (giftCountText != null) giftCountText.setText(CommonUtils.newBuilderOne("x").append(giftMultiple).toString());
        }
    }
    private RelativeLayout bottomLayout3;
    private String chatKey;
    private FrameLayout bubbleIcon;
    private FrameLayout managerChooseContainer;
    private String defaultNickname = "";
    private boolean concernShown = false;
    private String draftText = "";
    private Gson gsonInst = new Gson();
    List<ChatRoomMember> enterMembers = new ArrayList<>(); // 待展示进场效果的成员

    /**
     * 打开指定URL
     */
    public void openUrl(String url) {
        AppLogs.log(5, "Jonas", "url===" + url);
        if (StringUtils.isNotNullString(url)) {
            if (url.startsWith("obdario")) {
                SchemeRouter.handleUrl(url, getActivity());
            } else if (url.startsWith("webview://")) {
                showAdDialog(url.replace("webview://", ""));
            } else {
                showAdDialog(url);
            }
        }
    }

    @Override
    public void onCountDownComplete() {
        // When the red packet countdown ends, the packet is requested for the current roomId.
        new GetRedPacketTask(this).executeTask(new String[]{roomId});
    }

    /**
     * 恢复正常布局
     */
    public void applyNormalLayout() {
        com.google.android.gms.common.internal.AppPrefs.putBoolean("useBigFontInLive" + fromUserId, false);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        // Three quarters of the screen width; for example, a 1080 px screen gives 810 px.
        layoutParams.width = ApplicationBase.screenWidth * 3 / 4;
        // 140 dp tall with an 80 dp right margin, both converted to pixels.
        layoutParams.height = AppUtils.dpToPx(getActivity(), 140.0F);
        layoutParams.rightMargin = AppUtils.dpToPx(ApplicationBase.instance, 80.0F);
        gradientLayout.setLayoutParams(layoutParams);

        // Message rows are redrawn so they pick up the normal text size.
        messageAdapter.notifyDataSetChanged();
        coinText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        bigFontText.setVisibility(View.GONE);
        bottomLayout5.setVisibility(View.VISIBLE);
    }

    /**
     * 直播充值余额不足提示
     */
    public void showLowBalanceDialog(String guestid) {
        // First-charge users always get the charge popup and never reach the tips dialog.
        if (com.obdario.common.util.CommonUtils.isFirstCharge()) {
            com.obdario.common.util.CommonUtils.showChargePopup(getActivity(), "");
            return;
        }

        // The tips dialog appears only when guestid is the logged-in user; every other case falls
        // back to the charge popup.
        if (StringUtils.isNotNullString(guestid) && AppHelper.isCurrentUser(guestid)) {
            LiveTipsFragmentDialog fragmentDialog = new LiveTipsFragmentDialog();
            fragmentDialog.setTitle("温馨提示");
            fragmentDialog.setContent("亲，你余额不足！");
            fragmentDialog.setCancelText("取消");
            fragmentDialog.setConfirmText("去充值");

            fragmentDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
                @Override
                public void onConfirm(String content) {
                    if (StringUtils.isNotNullString(guestid) && AppHelper.isCurrentUser(guestid)) {
                        showEndLiveDialog2();
                    } else {
                        Fragment fragment = ContentFragment.this;
                        fragment.startActivity(new Intent(fragment.getActivity(), RechargeCoinsActivity.class));
                    }
                }

                @Override
                public void cancel() {
                }
            });

            fragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } else {
            com.obdario.common.util.CommonUtils.showChargePopup(getActivity(), "");
        }
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
        this.anchorId2 = anchorId;
        openPanelCount = 0; // 重置面板统计
        concernShown = false; // 新房间重置未关注状态
        // Baseline for the 40 s follow prompt in updateConcernPrompt.
        lastClickTime = System.currentTimeMillis();

        // An empty id is not stored, so the previously stored value stays.
        if (StringUtils.isNotNullString(anchorId)) {
            com.google.android.gms.common.internal.AppPrefs.putString("currentLiveUserid", anchorId);
        }
    }

    public int getGoldBalance() {
        return goldBalance;
    }

    /**
     * 关闭红包弹层，返回是否关闭了
     */
    static boolean closeRedPacketFragment(ContentFragment fragment, boolean refreshInput) {
        boolean closed;
        // fragmentManager must be non-null here, since this lookup has no null check. It returns
        // true only when the tagged fragment exists and is visible; a present but hidden fragment
        // is left in place.
        if (fragment.fragmentManager.findFragmentByTag("LiveRedPacketFragment") != null
                && fragment.fragmentManager.findFragmentByTag("LiveRedPacketFragment").isVisible()) {
            Fragment redPacketFragment = fragment.fragmentManager.findFragmentByTag("LiveRedPacketFragment");
            AppHelper.removeFragment(fragment.fragmentManager, redPacketFragment);
            closed = true;
            // Restores the no-panel state: panel state 1, isLiving false, and scrolling re-enabled
            // by the broadcast.
            fragment.updatePanelState(1);
            fragment.isLiving = false;
            fragment.sendScrollBroadcast(true);
            if (refreshInput) {
                // Refreshing the input is optional so callers can close the packet panel without
                // touching the input area.
                fragment.refreshInputPanel(true);
            }
        } else {
            closed = false;
        }
        return closed;
    }

    /**
     * 处理红包倒计时状态
     */
    private void onRedPacketState(int state) {
        // State 2 cancels the countdown and drops the reference, so a later state 2 does nothing.
        if (state == 2) {
            CountDownTimer timer = this.countdownTimer;
            if (timer != null) {
                timer.cancel();
                this.countdownTimer = null;
            }
        }

        // State 1 shows the marquee only when a pending room id is set.
        if (state == 1 && StringUtils.isNotNullString(pendingRoomId)) {
            showMarqueeMessage(pendingRoomId);
        }
    }

    static void resetGiftFrames(ContentFragment fragment) {
        fragment.resetGiftFrame(fragment.giftFrameLayout);
        fragment.resetGiftFrame(fragment.giftFrame2);
        fragment.resetGiftFrame(fragment.giftFrame3);
        fragment.resetGiftFrame(fragment.giftFrame4);
    }

    /**
     * 退出直播间；主播身份("10")且非强制退出时进入结束页
     */
    static void finishLive(ContentFragment fragment, boolean skipEnding) {
        // skipEnding only suppresses the ending screen. Streaming is still released and the
        // activity always finishes, so getActivity() must be non-null.
        if (!skipEnding) {
            String role = fragment.anchorRole;
            if (role != null && "10".equals(role)) {
                // The ended flag is set before the ending activity starts.
                if (fragment.getActivity() instanceof CapStreamingPKActivity) {
                    ((CapStreamingPKActivity) fragment.getActivity()).liveEnded = true;
                }
                Intent intent = new Intent(fragment.getActivity(), LiveEndingActivity.class);
                intent.putExtra("live_type", isCapPrivate() ? "private" : "");
                intent.putExtra("roomid", fragment.roomId);
                fragment.startActivity(intent);
            }
        }
        // Streaming is disabled before it is released.
        if (fragment.getActivity() instanceof CapStreamingActivity) {
            ((CapStreamingActivity) fragment.getActivity()).setStreamingEnabled(false);
            ((CapStreamingActivity) fragment.getActivity()).releaseStreaming();
        }
        fragment.getActivity().finish();
    }

    static void closeRedPacketTimerFragment(ContentFragment fragment) {
        FragmentManager manager = fragment.fragmentManager;
        if (manager != null && manager.findFragmentByTag("LiveRedPacketTimerFragment") != null
                && fragment.fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment").isVisible()) {
            Fragment timerFragment = fragment.fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment");
            AppHelper.removeFragment(fragment.fragmentManager, timerFragment);
            fragment.updatePanelState(1);
            fragment.isLiving = false;
            fragment.sendScrollBroadcast(true);
        }
    }

    static void hideGiftFrame(ContentFragment fragment) {
        fragment.hasGiftLayout = false;
        // giftFrame must be non-null, and it is null after this call until reassigned, so a second
        // call throws.
        fragment.giftFrame.setVisibility(View.GONE);
        fragment.giftFrame = null;
    }

    /**
     * 申请录音权限，未授予存储/录音权限时跳转权限页
     */
    static void requestRecordAudioPermission(ContentFragment fragment) {
        if (fragment.getActivity() != null) {
            // Created once per fragment and reused by later calls.
            if (fragment.rxPermissions == null) {
                fragment.rxPermissions = new RxPermissions(fragment.getActivity());
            }
            // The two permissions are checked as one "-" joined string. If either is missing, the
            // app navigates to the permission page instead of requesting.
            if (!PermissionChecker.hasPermissions(fragment.getActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO")) {
                AppHelper.navigate("/app/PermissionsActivity", "KEY_PERMISSION",
                        "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO");
            } else {
                // This runs only when both are held, so the observer receives the already granted
                // result.
                fragment.rxPermissions.request("android.permission.RECORD_AUDIO")
                        .subscribe(new RecordPermissionObserver(fragment));
            }
        }
    }

    static void postDelayedTask(ContentFragment fragment) {
        // Runs on the main handler after 700 ms.
        fragment.uiHandler.postDelayed(new StartScreenCaptureRunnable(fragment), 700L);
    }

    /**
     * 显示一键点亮勋章失败弹窗
     */
    public void showMedalErrorDialog(String title, String content) {
        OneKeyLightMedalErrorDialog dialog = new OneKeyLightMedalErrorDialog();
        dialog.setContent(content);
        dialog.setTitle(title);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalErrorDialog");
    }

    static int getInputLength(ContentFragment fragment, EditText text) {
        return fragment.getTextCount(text);
    }

    /**
     * 直播间信息加载
     */
    private void requestLiveData(String roomId, String anchorId) {
        new PairRequestTask(this).executeTask(new String[]{roomId, anchorId});
    }

    /**
     * 构建并附加用户等级等扩展信息到消息体
     */
    private void attachUserExt(ChatMessage msg) {
        try {
            // With no honor, the level argument is "".
            UserHonor tuhao = ApplicationBase.getUserInfo().getTuhao_honor();
            PropertysBean propsBean = buildPropertysBean();

            // The arguments are positional: the draft text goes first, the role second, and the
            // two fixed "0" values near the end.
            JSONObject extJson = ChatMessageJson.buildUserExt(
                    draftText, anchorRole, "", "", "", "",
                    tuhao != null ? tuhao.getLevel() : "",
                    "", "", "0", "0", propsBean
            );

            // A null result or a JSONException leaves the message without an extension.
            if (extJson != null) {
                msg.setUserExt(gsonInst.fromJson(extJson.toString(), UserExt.class));
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * 更新“关注”提醒UI的可见性
     * 规则：进入超过40秒未关注则提醒
     */
    private void updateConcernPrompt(int seconds) {
        // Badge 1 or seconds -1 hides the prompt and skips the timing check entirely.
        if (badgeCount == 1 || seconds == -1) {
            if (bottomLayout != null) bottomLayout.setVisibility(View.GONE);
            return;
        }

        // Shows at most once per anchor, because concernShown is cleared in setAnchorId. It never
        // shows for role "10" or once badgeCount is 1.
        if (badgeCount == 0 && !concernShown && !"10".equals(anchorRole)) {
            long timeDiff = System.currentTimeMillis() - lastClickTime;
            // Shows only after more than 40_000 ms (40 s) since lastClickTime, which setAnchorId
            // resets, and only while the prompt is still GONE.
            if (timeDiff > 40_000L && bottomLayout != null && bottomLayout.getVisibility() == View.GONE) {
                if (getActivity() != null) {
                    AnimatorSet set = new AnimatorSet();

                    // The panel slides from 179 dp down to 0 over 1 s.
                    ValueAnimator posAnim = ValueAnimator.ofFloat(
                            AppUtils.dpToPx(getActivity(), 179.0F),
                            0.0F
                    );
                    posAnim.setTarget(bottomLayout);
                    posAnim.setDuration(1000L);
                    posAnim.addUpdateListener(new CommentTranslationYAnimListener(this));

                    avatarImage.setImageResource(com.ms.rensavio.R.drawable.live_concern_button_animation);
                    anchorMask.setImageResource(com.ms.rensavio.R.drawable.live_concern_button_animation);

                    // Each button sweeps from -72 dp to +72 dp over 600 ms.
                    ValueAnimator leftTran = ValueAnimator.ofFloat(-AppUtils.dpToPx(getActivity(), 72.0F),
                            AppUtils.dpToPx(getActivity(), 72.0F));
                    leftTran.setTarget(avatarImage);
                    leftTran.setDuration(600L);
                    leftTran.addUpdateListener(new LeftPanelTransXAnimListener(this));

                    ValueAnimator rightTran = ValueAnimator.ofFloat(-AppUtils.dpToPx(getActivity(), 72.0F),
                            AppUtils.dpToPx(getActivity(), 72.0F));
                    rightTran.setTarget(anchorMask);
                    rightTran.setDuration(600L);
                    rightTran.addUpdateListener(new RightPanelTransXAnimListener(this));

                    // 动画顺序：先滑出面板 -> 第一个按钮动画 -> 第二个按钮动画
                    set.play(leftTran).after(posAnim);
                    // The steps chain in sequence, so the whole prompt takes 1000 + 600 + 600 =
                    // 2200 ms.
                    set.play(rightTran).after(leftTran);
                    set.start();
                }

                // Set even when getActivity() is null and the animation was skipped, so the prompt
                // is not retried for this anchor.
                concernShown = true;
                // Uses the room info nickname when it is loaded, and otherwise defaultNickname.
                countText.setText(liveRoomInfo != null ? liveRoomInfo.getNickname() : defaultNickname);

                // Falls back to the avatar set through setDefaultAvatar. An empty value skips
                // loading and keeps the current image.
                String avatar = liveRoomInfo != null ? liveRoomInfo.getAvatar() : anchorAvatarUrl;
                if (StringUtils.isNotNullString(avatar)) {
                    ImageLoader.getInstance().displayImage(avatar, avatarView, imageOptions);
                }
            }
        }
    }

    /**
     * 主播身份且目标用户为当前登录用户
     */
    static boolean isAnchorSelf(ContentFragment fragment, String userId) {
        // Every condition must hold. An empty userId, an empty current user id or a role other
        // than "10" gives false.
        return StringUtils.isNotNullString(fragment.anchorRole) && fragment.anchorRole.equals("10")
                && ApplicationBase.getUserInfo() != null
                && StringUtils.isNotNullString(ApplicationBase.getUserInfo().getUserid())
                && StringUtils.isNotNullString(userId) && AppHelper.isCurrentUser(userId);
    }

    /**
     * 显示勋章点亮提示弹窗
     * @param medal 勋章数据实体
     */
    private void showMedalDialog2(MedalAnimEntity medal) {
        MedalLiveLightedDialog dialog = new MedalLiveLightedDialog();
        dialog.setMedal(medal);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalLiveLightedDialog");
    }

    /**
     * 处理送给当前房间的礼物消息
     */
    private void handleGiftMessage(ChatMessage entity) {
        if (entity == null) return;
        String targetId = entity.getToUserid();

        // roomId must be set through setRoomId first, because the check below calls roomId.equals.
        if (StringUtils.isNullString(targetId)) return;

        // 判断是否是当前直播房间的礼物消息
        if (roomId.equals(targetId) && entity.getCommType() == 6) {
            try {
                // Any JSONException while parsing drops the whole message silently.
                JSONObject jsonObject = new JSONObject(entity.getBody());
                Gift giftImage = com.google.android.gms.common.internal.AppPrefs.parseGift(jsonObject.getJSONObject("gift").toString());

                if (giftImage == null) return;

                // A missing giftNum counts as 1, and so does an empty one below.
                String giftNum = "1";
                if (jsonObject.has("giftNum")) {
                    giftNum = jsonObject.getString("giftNum");
                }

                if (jsonObject.has("Forward")) {
                    String forward = jsonObject.getJSONArray("Forward").toString();
                    JSONArray arr = new JSONArray(forward);
                    // An empty Forward array passes "" as the sub id.
                    String subId = arr.length() > 0 ? arr.getString(0) : "";
                    // 驱动 PK 礼物动画
                    pkView.showGift(subId, StringUtils.isNullString(giftNum) ? 1 : Integer.parseInt(giftNum), giftImage);
                }

                // The extension is attached before queueing, so queued messages carry the sender
                // level.
                attachUserExt(entity);

                pendingMessages.add(entity);

                startRefreshTimer();
            } catch (JSONException ignored) {
            }
        }
    }

    static void closeManagerChooseFragment(ContentFragment fragment) {
        FragmentManager manager = fragment.fragmentManager;
        if (manager != null && manager.findFragmentByTag("fl_live_manager_choose") != null
                && fragment.fragmentManager.findFragmentByTag("fl_live_manager_choose").isVisible()) {
            Fragment chooseFragment = fragment.fragmentManager.findFragmentByTag("fl_live_manager_choose");
            AppHelper.removeFragment(fragment.fragmentManager, chooseFragment);
            fragment.updatePanelState(1);
            fragment.managerChooseContainer.setVisibility(View.GONE);
            fragment.isLiving = false;
            fragment.sendScrollBroadcast(true);
            // Counterpart of the increment in showUserApplyMic.
            openPanelCount--;
        }
    }

    /**
     * 展示队列中下一个成员的进场效果，贵族等级≥3使用另一种效果
     */
    static void showNextEnterEffect(ContentFragment fragment) {
        // Only the head of the queue is handled per call. While enterFrame is animating, the
        // member stays queued for the next call.
        if (fragment.enterMembers.size() > 0) {
            ChatRoomMember member = fragment.enterMembers.get(0);
            if (!fragment.enterFrame.isAnimating()) {
                if (fragment.layoutMode == 0) {
                    // Nobility level 3 or higher uses the second effect view, and the two views
                    // are toggled so only one is visible.
                    if (StringUtils.toInt(member.getNobility_level()) >= 3) {
                        fragment.enterFrame.setVisibility(View.GONE);
                        fragment.enterEffectView3.setVisibility(View.VISIBLE);
                        fragment.showEnterAnim(fragment.enterEffectView3, member);
                    } else {
                        fragment.enterFrame.setVisibility(View.VISIBLE);
                        fragment.enterEffectView3.setVisibility(View.GONE);
                        fragment.showEnterAnim(fragment.enterFrame, member);
                    }
                }
                // The member is removed even when layoutMode is not 0, so in other layouts queued
                // entries are dropped without being shown.
                fragment.enterMembers.remove(0);
            }
        }
    }

    public void setDefaultAvatar(String avatar) {
        this.anchorAvatarUrl = avatar;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }

    /**
     * 设置各容器的可见性：type 为 1 时隐藏，否则恢复保存的可见性
     */
    private void setOverlayVisibility(int type, boolean enabled) {
        // With type 1 and enabled false nothing changes. Guard, fire and chat become INVISIBLE and
        // keep their space, while the other two become GONE.
        if (type == 1) {
            if (adLeftContainer2 != null && enabled) adLeftContainer2.setVisibility(View.INVISIBLE);
            if (adLeftContainer3 != null && enabled) adLeftContainer3.setVisibility(View.INVISIBLE);
            if (adLeftContainer23 != null && enabled) adLeftContainer23.setVisibility(View.GONE);
            if (adRightContainer4 != null && enabled) adRightContainer4.setVisibility(View.INVISIBLE);
            if (adRightContainer5 != null && enabled) adRightContainer5.setVisibility(View.GONE);
        } else {
            // Any other type restores the saved visibilities, which start as GONE.
            if (adLeftContainer2 != null) adLeftContainer2.setVisibility(guardVisibility);
            if (adLeftContainer3 != null) adLeftContainer3.setVisibility(fireVisibility);
            if (adLeftContainer23 != null) adLeftContainer23.setVisibility(left23Visibility);
            if (adRightContainer4 != null) adRightContainer4.setVisibility(chatVisibility);
            if (adRightContainer5 != null) adRightContainer5.setVisibility(rankVisibility);
        }
    }

    /**
     * 显示用户申请上麦弹窗
     */
    private void showUserApplyMic(int position) {
        // If a user panel was already open, this call only closes it, so repeated calls toggle the
        // panel.
        if (closeLiveUserFragment()) return;

        FragmentTransaction ft = fragmentManager.beginTransaction();
        UserApplymicFragment fragment = new UserApplymicFragment();
        fragment.setCallback(messageListener);

        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId);
        bundle.putString("liveAnchorId", anchorId);
        bundle.putInt("index", position);
        fragment.setArguments(bundle);

        // The tag and the back-stack name match so the panel can be found again by
        // "LiveUserFragment".
        ft.add(com.ms.rensavio.R.id.fl_live_user_container, fragment, "LiveUserFragment")
                .addToBackStack("LiveUserFragment");
        // This commit does not throw after the state is saved, but the transaction can then be
        // lost.
        ft.commitAllowingStateLoss();

        backLayer.setVisibility(View.VISIBLE);
        isLiving = true;
        sendScrollBroadcast(false);
        // Balanced by the decrement in closeManagerChooseFragment. The counter is static and
        // shared by all instances.
        openPanelCount++;
    }

    /**
     * 辨别礼物的接收者，并填充接收者昵称
     */
    private void fillGiftReceiver(LiveGift gift) {
        if (gift == null) return;
        // The PK branch runs only when both pkData and liveRoomInfo are set. Here the mic user
        // gets flag "1" and the live user "0", which is the reverse of the normal branch below. A
        // receiver matching neither leaves the gift unchanged, and getGiftReceiverId() must be
        // non-null because equals is called on it.
        if (pkData != null && liveRoomInfo != null) {
            // PK 中
            if (pkData.getMicinguser() != null && !StringUtils.isNullString(pkData.getMicinguser().getUserid()) && gift.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())) {
                gift.setSendAnchorOrViceA("1");
                gift.setGiftReceiver(pkData.getMicinguser().getNickname());
            } else if (pkData.getLiveuser() != null && !StringUtils.isNullString(pkData.getLiveuser().getUserid()) && gift.getGiftReceiverId().equals(pkData.getLiveuser().getUserid())) {
                gift.setSendAnchorOrViceA("0");
                gift.setGiftReceiver(StringUtils.isNullString(liveRoomInfo.getNickname()) ? "" : liveRoomInfo.getNickname());
            }
        } else {
            // 普通直播间
            if (StringUtils.isNullString(gift.getGiftReceiverId())) return;
            if (liveRoomInfo == null) return;

            // In the normal room, any receiver other than the mic user is treated as the anchor
            // and gets flag "1".
            if (micingUser != null && gift.getGiftReceiverId().equals(micingUser.getUserid())) {
                gift.setSendAnchorOrViceA("0");
                gift.setGiftReceiver(StringUtils.isNullString(micingUser.getNickname()) ? "" : micingUser.getNickname());
            } else {
                gift.setSendAnchorOrViceA("1");
                gift.setGiftReceiver(StringUtils.isNullString(liveRoomInfo.getNickname()) ? "" : liveRoomInfo.getNickname());
            }
        }
    }

    public void loadGoldCoin() {
        new JsonDataTask(this, 8588).executeTask(new String[]{"goldcoin"});
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // Key per room and logged-in user; for example, room "123" and user "456" give
        // "roomchat_123_456". Login info must be available when this is called.
        this.chatKey = "roomchat_" + this.roomId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
    }

    public void setAnchorNickname(String nickName) {
        this.anchorNickname = nickName;
    }
    private RelativeLayout  giftContainer2;
    OneGiftLightMedalDialog giftMedalDialog;
    private String  currentRoomTab = "0";

    private FrameLayout marqueeContainer;
    private int currentPage = 0;


    /**
     * 隐藏礼物动画
     */
    public void stopGiftAnimations() {
        if (fenghuangGiftLayout != null ) {
            fenghuangGiftLayout.stopGiftAnimation();
        }
        if (fireCrackerGiftLayout != null ) {
            fireCrackerGiftLayout.cancelAnimation();
        }
        if (fireworksGiftLayout != null ) {
            fireworksGiftLayout.cancelAnimation();
        }
        if (meteorGiftLayout != null ) {
            meteorGiftLayout.endMeteor();
        }
        if (bikeGiftLayout != null ) {
            bikeGiftLayout.stop();
        }
    }

    /**
     * 一键点亮勋章
     */
    public void showOneKeyLightMedalDialog(String medalName, String iconUrl, String medalId, List<Gift> giftList, String price) {
        OneKeyLightMedalDialog oneKeyLightMedalDialog = new OneKeyLightMedalDialog();
        oneKeyLightMedalDialog.setBlogId(roomId);
        oneKeyLightMedalDialog.setIconUrl(iconUrl);
        oneKeyLightMedalDialog.setMedalId(medalId);
        oneKeyLightMedalDialog.setUserId(getInputText());
        oneKeyLightMedalDialog.setMedalName(medalName);
        oneKeyLightMedalDialog.setGifts(giftList);
        oneKeyLightMedalDialog.setContentFragment(this);
        oneKeyLightMedalDialog.setPrice(price);
        // Needs an attached activity; getActivity() is used without a null check.
        oneKeyLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalDialog");

    }

    /**
     * 单个礼物点亮勋章
     */
    public void showOneGiftLightMedalDialog(String medalName, String iconUrl, String medalId, String price, Gift giftList) {
        giftMedalDialog = new OneGiftLightMedalDialog();
        giftMedalDialog.setTitle(roomId);
        giftMedalDialog.setIconUrl(iconUrl);
        giftMedalDialog.setHint(medalId);
        giftMedalDialog.setMedalName(medalName);
        giftMedalDialog.setGift(giftList);
        giftMedalDialog.setContentFragment(this);
        giftMedalDialog.setPrice(price);
        // Shown under the same tag as the one-key dialog, so a lookup by that tag can return
        // either. This dialog is also kept in giftMedalDialog.
        giftMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalDialog");

    }

    /**
     * Shows the input bar; only when a keyboard height is known, the spacer view is set to that
     * height so the input bar sits above it. The type is stored as the input's tag.
     */
    private void resetInputBar(final int type) {
        bottomLayout6.setVisibility(View.VISIBLE);
        if (inputHeight > 0){
            int viewHeight = inputHeight;
            // 设置一个高度为viewHeight的占位控件
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
            relativeParams.height = viewHeight;
            dividerView.setLayoutParams(relativeParams);
        }
        com.google.android.gms.common.internal.AppPrefs.showKeyboard(getActivity(),messageInput);

        messageInput.setTag(type);
    }

    /***
     * 打开红包相关页面
     */
    private void showRedPacketPage(final int type) {
        // Opens a red-packet page by type. Every type sends a scroll broadcast with false, so the
        // room pager stops paging while the page is open. Types 2 to 6 add their fragment to the
        // back stack under its tag and raise openPanelCount by one each.
        FragmentTransaction mft = null;
        switch (type) {
            case 0://等待开始倒计时页面
                // Only place in this class that sets the shared state to 1.
                redPacketState = 1;
                updateRedPacketView(0);

                mft = fragmentManager.beginTransaction();
                LiveRedPacketTimerFragment liveRedPacketTimerFragment = new LiveRedPacketTimerFragment();
                liveRedPacketTimerFragment.setListener(messageListener);

                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", this.currentRedPacket);
                liveRedPacketTimerFragment.setArguments(bundle);

                sendScrollBroadcast(false);
                break;

            case 1://领取红包界面
                mft = fragmentManager.beginTransaction();
                updateRedPacketView(0);
                LiveRedPacketFragment liveRedPacketFragment = new LiveRedPacketFragment();

                Bundle bundle2 = new Bundle();
                bundle2.putString("liveRoomId", roomId);
                bundle2.putInt("from", 0);
                liveRedPacketFragment.setArguments(bundle2);
                liveRedPacketFragment.setCallback(messageListener);
                sendScrollBroadcast(false);
                break;
            case 2://领取完成结果页
                mft = fragmentManager.beginTransaction();
                updateRedPacketView(1);
                Fragment fragment2 = new LiveRedPacketShowFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("redPacket", currentRedPacket);
                bundle3.putSerializable("roomid", roomId);
                fragment2.setArguments(bundle3);
                mft.add(R.id.fl_live_redpacket_show, fragment2, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                // commitAllowingStateLoss lets this run after the activity saved its state without
                // throwing, at the cost of the commit being lost on restore.
                mft.commitAllowingStateLoss();
                bottomFrame2.setVisibility(View.VISIBLE);
                sendScrollBroadcast(false);
                openPanelCount++;
                break;
            case 3://发红包界面
                mft = fragmentManager.beginTransaction();
                Fragment fragment3 = new LiveRedPacketSendFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putString("liveRoomId", roomId);
                bundle4.putSerializable("liveRoomInfo", liveRoomInfo);
                bundle4.putInt("userNum", anchorUserNum);
                bundle4.putString("putpackets_comefrom", "live");
                fragment3.setArguments(bundle4);
                mft.add(R.id.fl_live_redpacket_send, fragment3, "LiveSendRedPacketFragment").addToBackStack("LiveSendRedPacketFragment");
                mft.commitAllowingStateLoss();
                bottomFrame.setVisibility(View.VISIBLE);
                sendScrollBroadcast(false);
                openPanelCount++;
                break;
            case 4://红包详情页
                mft = fragmentManager.beginTransaction();
                Fragment fragment4 = new LiveRedPacketDetail();
                Bundle bundle5 = new Bundle();
                bundle5.putSerializable("redPacket", currentRedPacket);
                fragment4.setArguments(bundle5);
                mft.add(R.id.fl_live_redpacket_detail, fragment4, "fl_live_redpacket_detail").addToBackStack("fl_live_redpacket_detail");
                mft.commitAllowingStateLoss();
                carLayer.setVisibility(View.VISIBLE);
                sendScrollBroadcast(false);
                openPanelCount++;
                break;

            case 5://红包记录界面
                mft = fragmentManager.beginTransaction();
                Fragment fragment5 = new LiveRedPacketRecord();
                Bundle bundle6 = new Bundle();
                bundle6.putSerializable("roomid", roomId);
                fragment5.setArguments(bundle6);
                mft.add(R.id.fl_live_redpacket_record, fragment5, "fl_live_redpacket_record").addToBackStack("fl_live_redpacket_record");
                mft.commitAllowingStateLoss();
                redPacketRecordLayout.setVisibility(View.VISIBLE);
                sendScrollBroadcast(false);
                openPanelCount++;
                break;
            case 6://领取完成结果页
                mft = fragmentManager.beginTransaction();
                updateRedPacketView(1);
                Fragment fragment6 = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                // Type 6 removes the existing result page before adding a new one, so only one
                // fragment holds the "LiveShowRedPacketFragment" tag. Type 2 adds without
                // removing.
                mft.remove(fragment6);
                Fragment fragment7 = new LiveRedPacketShowFragment();
                Bundle bundle7 = new Bundle();
                bundle7.putSerializable("redPacket", currentRedPacket);
                bundle7.putSerializable("roomid", roomId);
                bundle7.putInt("showindex", 1);
                // currentPage is passed under the key "shareReslut"; the receiving fragment reads
                // that exact spelling.
                bundle7.putInt("shareReslut", currentPage);
                fragment7.setArguments(bundle7);
                mft.add(R.id.fl_live_redpacket_show, fragment7, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                mft.commitAllowingStateLoss();
                bottomFrame2.setVisibility(View.VISIBLE);
                sendScrollBroadcast(false);
                openPanelCount++;
                break;

        }
    }

    public void setUserId(String userLevel) {
        this.currentLevel = userLevel;
    }

    /**
     * Shows the next queued red packet. With isRemove, the current packet is first dropped from
     * the queue. The head of the queue then becomes current and is removed once shown. An empty
     * queue falls through to updateRedPacketView(1).
     */
    private void showNextRedPacket(boolean isRemove) {
        if (isRemove) {
            if (currentRedPacket != null)
                if (redPacketQueue.contains(currentRedPacket)) {
                    try {
                        // LinkedList.remove(Object) drops only the first equal element; a
                        // duplicate entry stays queued.
                        redPacketQueue.remove(currentRedPacket);
                    } catch (Exception e) {
                        LogHelper.appendAndLog(e, LogHelper.newBuilder("=====showNetRedPacket==e=="));
                    }
                }
        }
        LiveRedPacket nextRedPacket = null;
        if (redPacketQueue != null && redPacketQueue.size() > 0) {
            nextRedPacket = redPacketQueue.get(0);
        }
        if (nextRedPacket != null) {
            // Must be set before showRedPacketPage(2), which puts currentRedPacket into the new
            // page's arguments.
            currentRedPacket = nextRedPacket;
            updateRedPacketView(0);
            showRedPacketPage(2);
            if (redPacketQueue.contains(nextRedPacket)) {
                try {
                    redPacketQueue.remove(nextRedPacket);
                } catch (Exception e) {
                    LogHelper.appendAndLog(e, LogHelper.newBuilder("=====showNetRedPacket==e=="));
                }
            }
        } else {
            updateRedPacketView(1);
        }
    }

    /**
     * A gift takes at most one of two paths, split by anim_type. Multi "1" with anim_type empty or
     * "0" is stamped and dispatched. Any other anim_type is queued for the animation player. Multi
     * other than "1" with anim_type empty or "0" only gets fillGiftReceiver2.
     */
    private void addGift(LiveGift liveGift) {
        if (liveGift != null) {
            fillGiftReceiver2(liveGift);
            if (!StringUtils.isNullString(liveGift.getMulti()) &&
                    (StringUtils.isNullString(liveGift.getAnim_type()) ||
                            "0".equals(liveGift.getAnim_type())) && "1".equals(liveGift.getMulti())) {
                liveGift.setVersion("3.7.2");
                dispatchGift(liveGift);
            }

            if (!StringUtils.isNullString(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                // Queued, not played at once; playGiftAnimation works from giftQueue2.
                giftQueue2.add(liveGift);
                playGiftAnimation();
            }
        }
    }

    public void setAnimating(boolean animating) {
        isBlocked = animating;
    }

    public void setAnchorId2(String anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * giftFrame may be null, but giftContainer2 must already be bound, since it is used without a
     * check.
     */
    static void setGiftFrameVisibility(ContentFragment fragment, int visibility) {
        FrameLayout frame = fragment.giftFrame;
        if (frame != null) {
            frame.setVisibility(visibility);
        }
        fragment.giftContainer2.setVisibility(visibility);
    }

    /**
     * 显示跑马灯讯息
     *
     * @param text 内容文字
     */
    public void showMarqueeMessage(final String text) {
        // Returns when detached; the view and its resources need the activity.
        if (getActivity() == null) {
            return;
        }

        final MarqueeTextView marqueeTextView = new MarqueeTextView(getActivity());
        marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeTextView.setSingleLine(true);
        marqueeTextView.setMarqueeRepeatLimit(3);
        marqueeTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
        marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        marqueeTextView.setBackgroundColor(Color.parseColor("#ff384c"));
        marqueeTextView.setText(text);
        marqueeTextView.setGravity(Gravity.CENTER);
        // Clears any earlier marquee, so only one shows at a time.
        marqueeContainer.removeAllViews();
        marqueeContainer.addView(marqueeTextView);

        // Hidden after 10000 ms (10 s) rather than removed; the next call clears it.
        marqueeTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                marqueeTextView.setVisibility(View.GONE);
            }
        }, 10000);
    }

    /**
     * The request runs on a new thread per event to keep network work off the main thread.
     */
    public void reportLiveEvent(final int eventId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.sendLiveEvent(roomId, ApplicationBase.getUserLoginInfo().getUserid(),eventId);
            }
        }).start();
    }

    public void sendRequest2(String curraentId, String url) {
        // Request code 105 identifies this task in the callback; the argument order is id, then
        // url.
        new LiveDataTask(this, 105).executeTask(new String[]{curraentId, url});
    }

    /**
     * Same precondition: dividerView's params must be RelativeLayout.LayoutParams.
     */
    static void setDividerHeight(ContentFragment fragment, int height) {
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) fragment.dividerView.getLayoutParams();
        relativeParams.height = height;
        fragment.dividerView.setLayoutParams(relativeParams);
    }

    private void showMedalDialog(MedalAnimEntity medalAnimEntity) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        MedalGiftFragmentDialog medalGiftFragmentDialog = new MedalGiftFragmentDialog();
        medalGiftFragmentDialog.setMedal(medalAnimEntity);
        medalGiftFragmentDialog.show(transaction, "MedalGiftFragmentDialog");
    }

    public void setPlayerState(int type) {
        this.liveType = type;
    }

    public void setCurrentUser(String currentRoomTab) {
        this.currentRoomTab = currentRoomTab;
    }

    /**
     * 按广告位置刷新直播间的广告位
     */
    static void showAdViews(ContentFragment fragment, AdLiveEntity entity, int position) {
        // Square size used by slots 2, 3, 4 and 5: 50dp converted to pixels for this screen.
        int adSize = ScreenUtil.dpToPx(50.0F);
        if (position == 0 && entity != null) {
            if (fragment.adLeftImage == null) {
                // Each slot view is looked up once and kept in its field; if the layout lacks the
                // id, the field stays null and that slot is skipped.
                fragment.adLeftImage = (ImageView) fragment.rootView.findViewById(R.id.iv_ad_live_left1);
            }
            if (fragment.adLeftImage != null) {
                if (StringUtils.isNotNullString(entity.act_img)) {
                    fragment.adLeftImage.setOnClickListener(fragment);
                    fragment.adLeftImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(entity.act_img, fragment.adLeftImage, fragment.adImageOptions);
                } else {
                    fragment.adLeftImage.setVisibility(View.GONE);
                }
            }
        }
        if (position == 0 || position == 23 || position == 2 || position == 3) {
            if (position != 0 && position != 23) {
                if (position == 0 || position == 2) {
                    if (fragment.adLeftContainer2 == null) {
                        fragment.adLeftContainer2 = (LiveAsViewContainer) fragment.rootView.findViewById(R.id.ll_live_ad_left2);
                    }
                    if (entity != null) {
                        entity.position = "2";
                        if (fragment.adLeftContainer2 != null) {
                            // formatImageUrl overwrites act_img on the shared entity. On a
                            // position-0 call, later slots and the bottom image receive the value
                            // already passed through earlier slots.
                            entity.act_img = fragment.formatImageUrl(entity.act_img, entity.act_url);
                            if (StringUtils.isNotNullString(entity.act_img)) {
                                fragment.adLeftContainer2.setViewSize(adSize, adSize);
                                fragment.adLeftContainer2.setVisibility(View.VISIBLE);
                                // Codes 206 to 210 tell messageListener which slot was tapped;
                                // keep them unique per slot.
                                fragment.adLeftContainer2.setAdCallback(fragment.messageListener, 206, entity);
                                fragment.adLeftContainer2.showAd(entity);
                            } else {
                                // Slot 2 is hidden with INVISIBLE, keeping its space, while the
                                // other slots use GONE.
                                fragment.adLeftContainer2.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                if ((position == 0 || position == 3) && entity != null) {
                    entity.position = "3";
                    if (fragment.adLeftContainer3 == null) {
                        fragment.adLeftContainer3 = (LiveAsViewContainer) fragment.rootView.findViewById(R.id.ll_live_ad_left3);
                    }
                    if (fragment.adLeftContainer3 != null) {
                        entity.act_img = fragment.formatImageUrl(entity.act_img, entity.act_url);
                        if (StringUtils.isNotNullString(entity.act_img)) {
                            fragment.adLeftContainer3.setViewSize(adSize, adSize);
                            fragment.adLeftContainer3.setVisibility(View.VISIBLE);
                            fragment.adLeftContainer3.setAdCallback(fragment.messageListener, 207, entity);
                            fragment.adLeftContainer3.showAd(entity);
                        } else {
                            fragment.adLeftContainer3.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (entity != null) {
                entity.position = "23";
                if (fragment.adLeftContainer23 == null) {
                    fragment.adLeftContainer23 = (LiveAsViewContainer) fragment.rootView.findViewById(R.id.ll_live_ad_left23);
                }
                if (fragment.adLeftContainer23 != null) {
                    entity.act_img = fragment.formatImageUrl(entity.act_img, entity.act_url);
                    if (StringUtils.isNotNullString(entity.act_img)) {
                        // Slot 23 is sized -2 by -2, the LayoutParams WRAP_CONTENT value, instead
                        // of the 50dp square.
                        fragment.adLeftContainer23.setViewSize(-2, -2);
                        fragment.adLeftContainer23.setVisibility(View.VISIBLE);
                        fragment.adLeftContainer23.setAdCallback(fragment.messageListener, 208, entity);
                        fragment.adLeftContainer23.showAd(entity);
                    } else {
                        fragment.adLeftContainer23.setVisibility(View.GONE);
                    }
                }
            }
        }
        if ((position == 0 || position == 4) && entity != null) {
            entity.position = "4";
            if (fragment.adRightContainer4 == null) {
                fragment.adRightContainer4 = (LiveAsViewContainer) fragment.rootView.findViewById(R.id.ll_live_ad_right4);
            }
            if (fragment.adRightContainer4 != null) {
                entity.act_img = fragment.formatImageUrl(entity.act_img, entity.act_url);
                if (StringUtils.isNotNullString(entity.act_img)) {
                    fragment.adRightContainer4.setViewSize(adSize, adSize);
                    fragment.adRightContainer4.setVisibility(View.VISIBLE);
                    fragment.adRightContainer4.setAdCallback(fragment.messageListener, 209, entity);
                    fragment.adRightContainer4.showAd(entity);
                } else {
                    fragment.adRightContainer4.setVisibility(View.GONE);
                }
            }
        }
        if ((position == 0 || position == 5) && entity != null) {
            entity.position = "5";
            if (fragment.adRightContainer5 == null) {
                fragment.adRightContainer5 = (LiveAsViewContainer) fragment.rootView.findViewById(R.id.ll_live_ad_right5);
            }
            if (fragment.adRightContainer5 != null) {
                entity.act_img = fragment.formatImageUrl(entity.act_img, entity.act_url);
                if (StringUtils.isNotNullString(entity.act_img)) {
                    fragment.adRightContainer5.setViewSize(adSize, adSize);
                    fragment.adRightContainer5.setVisibility(View.VISIBLE);
                    fragment.adRightContainer5.setAdCallback(fragment.messageListener, 210, entity);
                    fragment.adRightContainer5.showAd(entity);
                } else {
                    fragment.adRightContainer5.setVisibility(View.GONE);
                }
            }
        }
        if ((position == 0 || position == 6) && entity != null && fragment.adBottomImage != null) {
            if (StringUtils.isNotNullString(entity.act_img)) {
                fragment.adBottomImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.act_img, fragment.adBottomImage, fragment.adImageOptions);
            } else {
                fragment.adBottomImage.setVisibility(View.GONE);
            }
        }
        // Runs on every call, even when entity is null or no slot matched.
        fragment.saveAdViewVisibilities();
    }

    /**
     * Mode 1 shows the gift container and hides the other overlays with INVISIBLE, keeping their
     * layout space. Any other mode reverses this and removes the gift container with GONE.
     */
    public void toggleOverlayViews(int mode) {
        if (mode == 1) {
            if (giftContainerLayout != null) {
                giftContainerLayout.setVisibility(View.VISIBLE);
            }
            if (gradientLayout != null) {
                gradientLayout.setVisibility(View.INVISIBLE);
            }
            if (bottomLayout4 != null) {
                bottomLayout4.setVisibility(View.INVISIBLE);
            }
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.INVISIBLE);
            }
        } else {
            if (giftContainerLayout != null) {
                giftContainerLayout.setVisibility(View.GONE);
            }
            if (gradientLayout != null) {
                gradientLayout.setVisibility(View.VISIBLE);
            }
            if (bottomLayout4 != null) {
                bottomLayout4.setVisibility(View.VISIBLE);
            }
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 发布广播，设置直播间 ViewPager 是否可滑动
     */
    public void sendScrollBroadcast(boolean scroll) {
        // Sent through the application context, so it still goes out after this fragment detaches.
        // False locks pager swiping; true allows it.
        Intent intent = new Intent(IntentActions.liveViewPagerScroll);
        intent.putExtra("live_viewpager_scroll", scroll);
        ApplicationBase.appContext.sendBroadcast(intent);
    }


    /**
     * Replaces the warn list and does not merge. Each message becomes a type 0 entry, and a type 1
     * "其他" entry is always last. For example, ["a","b"] gives three entries, and an empty list
     * gives one. A null list throws.
     */
    public void setWarnMessages(List<String> warnMessages2) {
        List<LiveWarnEntity> warnList = new ArrayList<>();
        LiveWarnEntity liveWarnEntity = null;
        for (String warn : warnMessages2) {
            liveWarnEntity = new LiveWarnEntity();
            liveWarnEntity.setText(warn);
            liveWarnEntity.setType(0);
            warnList.add(liveWarnEntity);
        }
        liveWarnEntity = new LiveWarnEntity();
        warnList.add(liveWarnEntity);
        liveWarnEntity.setText("其他");
        liveWarnEntity.setType(1);
        this.warnList = warnList;
    }
    private FrameLayout overlayLayout;
    private Button actionButton;
    private ImageView headerImage;
    private RelativeLayout footerLayout;
    private FrameLayout effectLayout;
    private FrameLayout floatLayout;

    /**
     * Merges the gift into a frame already showing the same gift from the same sender,
     * otherwise queues it. From version 3.7.2 on, the gift count must match too.
     */
    private void dispatchGift(LiveGift liveGift) {
        dispatch:
        {
            // A missing version is treated as -1, so gifts without a version always take the older
            // branch below, which matches frames on gift id and sender only.
            if ((!StringUtils.isNullString(liveGift.getVersion())
                    ? AppUtils.compareVersion(liveGift.getVersion(), "3.7.2") : -1) >= 0) {
                // The key is the gift id followed directly by the sender id, e.g. id "12" and
                // sender "345" give "12345".
                String idKey = liveGift.getId() + liveGift.getGiftSenderId();
                if (giftFrameLayout.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrameLayout, giftKey);
                    // A non-numeric giftNum makes Integer.parseInt throw here, and nothing in this
                    // method catches it.
                    if (CommonUtils.equalsSender(giftFrameLayout, giftKey, idKey) && giftFrameLayout.currentGiftNum == Integer.parseInt(liveGift.getGiftNum())) {
                        // When tryQueueGift returns false, the search falls through to the next
                        // frame and finally to the queue. The older branch breaks out after the
                        // first matching frame whatever the call returns.
                        if (tryQueueGift(giftFrameLayout, liveGift)) break dispatch;
                    }
                }
                if (giftFrame2.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame2, giftKey);
                    if (CommonUtils.equalsSender(giftFrame2, giftKey, idKey) && giftFrame2.currentGiftNum == Integer.parseInt(liveGift.getGiftNum())) {
                        if (tryQueueGift(giftFrame2, liveGift)) break dispatch;
                    }
                }
                if (giftFrame3.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame3, giftKey);
                    if (CommonUtils.equalsSender(giftFrame3, giftKey, idKey) && giftFrame3.currentGiftNum == Integer.parseInt(liveGift.getGiftNum())) {
                        if (tryQueueGift(giftFrame3, liveGift)) break dispatch;
                    }
                }
                if (giftFrame4.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame4, giftKey);
                    if (CommonUtils.equalsSender(giftFrame4, giftKey, idKey) && giftFrame4.currentGiftNum == Integer.parseInt(liveGift.getGiftNum())) {
                        if (tryQueueGift(giftFrame4, liveGift)) break dispatch;
                    }
                }

                // If this key equals the key of the entry itemFromEnd returns for -1, the gift
                // goes into the giftsByType bucket for that key. Otherwise it is appended to
                // giftQueue, so a run of the same gift adds only one giftQueue entry.
                if (giftQueue.size() > 0) {
                    String lastGiftIdKey = ((LiveGift) CommonUtils.itemFromEnd(giftQueue, -1)).getId()
                            + ((LiveGift) CommonUtils.itemFromEnd(giftQueue, -1)).getGiftSenderId();
                    if (idKey.equals(lastGiftIdKey)) {
                        if (giftsByType.containsKey(idKey)) {
                            giftsByType.get(idKey).add(liveGift);
                        } else {
                            ArrayList<LiveGift> liveGifts = new ArrayList<>();
                            liveGifts.add(liveGift);
                            giftsByType.put(idKey, liveGifts);
                        }
                    } else {
                        giftQueue.add(liveGift);
                    }
                } else {
                    giftQueue.add(liveGift);
                }
            } else {
                String idKey = liveGift.getId() + liveGift.getGiftSenderId();
                if (giftFrameLayout.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrameLayout, giftKey);
                    if (CommonUtils.equalsSender(giftFrameLayout, giftKey, idKey)) {
                        tryQueueGift(giftFrameLayout, liveGift);
                        break dispatch;
                    }
                }
                if (giftFrame2.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame2, giftKey);
                    if (CommonUtils.equalsSender(giftFrame2, giftKey, idKey)) {
                        tryQueueGift(giftFrame2, liveGift);
                        break dispatch;
                    }
                }

                if (giftFrame3.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame3, giftKey);
                    if (CommonUtils.equalsSender(giftFrame3, giftKey, idKey)) {
                        tryQueueGift(giftFrame3, liveGift);
                        break dispatch;
                    }
                }

                if (giftFrame4.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame4, giftKey);
                    if (CommonUtils.equalsSender(giftFrame4, giftKey, idKey)) {
                        tryQueueGift(giftFrame4, liveGift);
                        break dispatch;
                    }
                }

                if (giftQueue.size() > 0) {
                    String lastGiftIdKey = ((LiveGift) CommonUtils.itemFromEnd(giftQueue, -1)).getId()
                            + ((LiveGift) CommonUtils.itemFromEnd(giftQueue, -1)).getGiftSenderId();
                    if (idKey.equals(lastGiftIdKey)) {
                        if (giftsByType.containsKey(idKey)) {
                            giftsByType.get(idKey).add(liveGift);
                        } else {
                            ArrayList<LiveGift> liveGifts = new ArrayList<>();
                            liveGifts.add(liveGift);
                            giftsByType.put(idKey, liveGifts);
                        }
                    } else {
                        giftQueue.add(liveGift);
                    }
                } else {
                    giftQueue.add(liveGift);
                }
            }
        }
        // Only when isMuted, each of the four frames is asked to play its next gift right after
        // dispatch.
        if (isMuted) {
            playNextGift(giftFrameLayout);
            playNextGift(giftFrame2);
            playNextGift(giftFrame3);
            playNextGift(giftFrame4);
        }
    }


    /**
     * Sends a quit_room message for the given live room.
     *
     * @param liveRoomId live room id
     */
    public void sendQuitRoom(String liveRoomId) {
        AppLogs.log(5, "Dev_", "liveRoomId==" + liveRoomId);
        // This local key shadows the field chatKey. Room "88" and user "1001" give
        // "roomchat_88_1001".
        String chatKey = "roomchat_" + liveRoomId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
        String fromUserName = (ApplicationBase.getUserInfo() != null) ? ApplicationBase.getUserInfo().getNickname() : "";
        // The id is fromUserId followed by the millisecond clock, so two calls in the same
        // millisecond produce the same id.
        String msgID = CommonUtils.newBuilderOne("").append(fromUserId).append(String.valueOf(System.currentTimeMillis())).toString();
        ChatMessage message = ChatMessageJson.createMessage(fromUserId, liveRoomId, fromUserName,
                msgID, "", 14, "", 0L, 0, "send");
        AppLogs.log(5, "Dev_", "sendAtherRoomQuitRoom_quit_room");
        DorrerelInterface.sendMessageByType("quit_room", ChatMessageJson.buildQuitRoom(message), chatKey);
    }

    /**
     * Only the first non-null source is consulted. If liveRoomInfo exists but its user id differs,
     * micingUser and pkData are not checked. When nothing matches, the receiver fields stay as
     * they were.
     */
    private void fillGiftReceiver2(LiveGift liveGift) {
        if (liveRoomInfo != null) {
            // getGiftReceiverId must be non-null, since equals is called on it.
            if (liveGift.getGiftReceiverId().equals(liveRoomInfo.getUserid())) {
                liveGift.setGiftReceiverAvatar(liveRoomInfo.getAvatar());
                liveGift.setGiftReceiver(liveRoomInfo.getNickname());
            }
        } else if (micingUser != null) {
            if (liveGift.getGiftReceiverId().equals(micingUser.getUserid())) {
                liveGift.setGiftReceiverAvatar(micingUser.getAvatar());
                liveGift.setGiftReceiver(micingUser.getNickname());
            }
        } else if (pkData != null && pkData.getMicinguser() != null) {
            if (liveGift.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())) {
                liveGift.setGiftReceiverAvatar(pkData.getMicinguser().getAvatar());
                liveGift.setGiftReceiver(pkData.getMicinguser().getNickname());
            }
        }
    }

    private void openAdUrl(AdLiveEntity adEntity) {
        // A null entity opens nothing.
        if(null != adEntity){
            openUrl(adEntity.act_url);
        }
    }

    int getCursorPosition(EditText inputMsgEt){
        int selectionStart = inputMsgEt.getSelectionStart();
        return selectionStart;
    }

    /**
     * 显示跑马灯
     * @param str
     */
    public void showMarquee(final String str){
        if(getActivity() != null){
            final MarqueeTextView tv = new MarqueeTextView(getActivity());
            // Padding is 10 dp left and right and 3 dp top and bottom.
            tv.setPadding(AppUtils.dpToPx(getActivity(), 10.0F), AppUtils.dpToPx(getActivity(), 3.0F), AppUtils.dpToPx(getActivity(), 10.0F), AppUtils.dpToPx(getActivity(), 3.0F));
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setSingleLine(true);
            tv.setMarqueeRepeatLimit(3);
            tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0F);
            tv.setBackgroundResource(R.drawable.marquee_bg);
            tv.setText(str);
            tv.setGravity(Gravity.CENTER);
            // Only one marquee is shown at a time, and a new one replaces the current view.
            marqueeLayout.removeAllViews();
            marqueeLayout.addView(tv);
            // The text is hidden 60000 ms (60 s) after it is shown, even if the three marquee
            // repeats have not finished. An older pending hide only affects its own, already
            // removed view.
            tv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv.setVisibility(View.GONE);
                }
            },60000L);
        }
    }

    private void showBarrage(final ChatMessage chatMessage) {
        // Barrages appear only for messages with a sender id and a userExt whose barrage equals
        // "1".
        if (!StringUtils.isNullString(chatMessage.getFromUserid()) && null != chatMessage.getUserExt()
                && !StringUtils.isNullString(chatMessage.getUserExt().barrage)
                && "1".equals(chatMessage.getUserExt().barrage)) {
            // From here on propertys is guaranteed to be non-null.
            if (chatMessage.getUserExt().propertys == null){
                chatMessage.getUserExt().propertys = new ArrayList<>();
            }
            // A message goes to the top lane while the top backlog is no longer than the bottom
            // backlog, and ties go to the top. With 3 waiting on top and 2 on the bottom, it goes
            // to the bottom.
            if (chatMessages.size() <= bottomDanmakuQueue.size()) {
                chatMessages.add(chatMessage);
                if (chatMessages.size() > 0) {
                    ChatMessage tmpMessage = chatMessages.get(0);
                    // An empty lane gets a new view tagged 1 (top; the bottom lane uses 2), and
                    // the head message is shown at once and removed from the backlog. Otherwise
                    // the last view's flag is cleared before showTopDanmaku runs, so a second
                    // message cannot trigger it again.
                    if (danmakuLayout1.getChildCount() <= 0 && getActivity() != null) {
                        DanmakuFrameLayout danmakuItemView = new DanmakuFrameLayout(getActivity());
                        danmakuItemView.setCallback(messageListener);
                        danmakuItemView.setTag(1);
                        danmakuLayout1.addView(danmakuItemView);
                        showDanmaku(danmakuItemView, tmpMessage);
                        chatMessages.remove(0);

                    } else {
                        if (danmakuLayout1.getChildCount() > 0) {
                            DanmakuFrameLayout view = (DanmakuFrameLayout) danmakuLayout1.getChildAt(danmakuLayout1.getChildCount() - 1);
                            if (view.getCanAddDanmakuItem()) {
                                view.setCanAddDanmakuItem(false);
                                showTopDanmaku();
                            }
                        }
                    }
                }
            } else {
                bottomDanmakuQueue.add(chatMessage);
                if (bottomDanmakuQueue.size() > 0) {
                    ChatMessage tmpMessage = bottomDanmakuQueue.get(0);
                    if (bigGiftLayer.getChildCount() <= 0) {
                        DanmakuFrameLayout danmakuItemView = new DanmakuFrameLayout(getActivity());
                        danmakuItemView.setCallback(messageListener);
                        danmakuItemView.setTag(2);
                        bigGiftLayer.addView(danmakuItemView);
                        bindDanmaku(danmakuItemView, tmpMessage);
                        bottomDanmakuQueue.remove(0);

                    } else {
                        if (bigGiftLayer.getChildCount() > 0) {
                            DanmakuFrameLayout view = (DanmakuFrameLayout) bigGiftLayer.getChildAt(bigGiftLayer.getChildCount() - 1);
                            if (view.getCanAddDanmakuItem()) {
                                view.setCanAddDanmakuItem(false);
                                showBottomDanmaku();
                            }
                        }
                    }
                }
            }
        }
    }

    private void sendGiftMessage(int i, Gift gift) {
        // Returns without sending when there is no gift or no anchorId2.
        if (null == gift || StringUtils.isNullString(anchorId2)) {
            return;
        }
        // Only the first send (i == 0) of a gift whose multi is "1" records it as selectedGift.
        // Long-press updating starts only while no gift panel is showing.
        if (i == 0 && StringUtils.isNotNullString(gift.getMulti()) && "1".equals(gift.getMulti())) {
            selectedGift = gift;
            if (!GiftFragment.liveGiftShowing) {
                updateGiftLongPress(100);
            }
        }
        Logger.debugBusinessReport("ContentFragment", "直播送礼物",
                CommonUtils
                        .newBuilderOne("totalMultiGiftNum:").append(totalMultiGiftNum)
                        .append(",multiClickNum:").append(giftMultiple)
                        .toString(), false);
        LiveGift liveGift = new LiveGift();
        liveGift.setId(gift.getId());
        liveGift.setImage(gift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount(totalMultiGiftNum + "");
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(gift.getName());
        liveGift.setMulti(gift.getMulti());
        liveGift.setAnim_type(gift.getAnim_type());
        liveGift.setGiftNum(giftMultiple);
        // Outside anchor mode micingUser must be non-null, because both the receiver id and the
        // nickname are read from it.
        liveGift.setGiftReceiverId(isAnchorMode ? anchorId2 : micingUser.getUserid());
        liveGift.setGiftReceiver(isAnchorMode ? (liveRoomInfo != null && !StringUtils.isNullString(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") : micingUser.getNickname());
        // The receiver nickname is stored in the gift's desc because sendGiftToServer copies
        // gift.getDesc() into the broadcast chat message as its receiver.
        gift.setDesc(isAnchorMode ? (liveRoomInfo != null && !StringUtils.isNullString(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") : micingUser.getNickname());
        // The server message is sent before the local animation broadcast. broadcastGift still
        // runs when sendGiftToServer returns early.
        sendGiftToServer(gift);
        broadcastGift(liveGift);
    }

    private void bindDanmaku(DanmakuFrameLayout danmakuView, ChatMessage message) {
        danmakuView.setmRecordView(recordView);
        danmakuView.setModel(message);
        danmakuView.startAnimation().addListener(new HideSecondChildAnimListener(this));
    }
    public void sendGiftToServer(Gift gift) {
        try {
            String userId = SharePreferenceHelp.getInstance(ApplicationBase.applicationContext).getStringValue("userid");
            // Nothing is sent when anchorId2 is empty or exactly "8000".
            if (StringUtils.isNotNullString(anchorId2) && !anchorId2.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();

                String giftStr = ImageLoaderHelper.gson.toJson(gift);
                JSONObject requestJson = new JSONObject();
                requestJson.put("gift", new JSONObject(giftStr));
                // The id is spliced into JSON text, so "1001" becomes [1001]. An id that is not a
                // valid JSON value makes JSONArray throw, the exception is swallowed below, and
                // nothing is sent.
                requestJson.put("Forward", new JSONArray("[" + (isAnchorMode ? anchorId2 : micingUser.getUserid()) + "]"));
                requestJson.put("giftNum", StringUtils.parseLongOrDefault(giftMultiple));
                requestJson.put("Type", "");

                chatMessage.setBody(requestJson.toString());
                chatMessage.setCreateTime(new Date().getTime());
                chatMessage.setMsgID(userId + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(userId);
                chatMessage.setToUserid(roomId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                chatMessage.setFileLength(totalMultiGiftNum);
                //发送礼物
                if (!StringUtils.isNullString(roomId)) {
                    PropertysBean propertysBean = buildPropertysBean();
                    DorrerelInterface.sendMessageByType("gift",
                            ChatMessageJson.buildGiftForward(chatMessage, anchorRole, propertysBean), "" + chatKey);
                    chatMessage.setGiftReceiver(gift.getDesc());
                    com.obdario.helper.AppHelper.sendChatMessageBroadcast(chatMessage);
                } else {
                    ToastHelper.getInstance().showToast(getActivity(), "送礼失败");
                }
            }
        } catch (NumberFormatException e) {
            // ignore
        } catch (JSONException e) {
            // ignore
        }
    }
    @Override
    public void onClick(String url) {
        // A null or empty url is ignored.
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }


    public void broadcastGift(LiveGift gift) {
        Intent intent = new Intent(IntentActions.liveGiftAnimation);
        intent.putExtra("live_gift_for_animation", gift);
        ApplicationBase.applicationContext.sendBroadcast(intent);
    }

    public void sendRequest(String isAnchor, String flag) {
        new FollowStatusTask(this, isAnchor).executeTask(flag, roomId);
    }

    private void showLiveTipsDialog(final int type, String title, String content,
                                    String cancel, String confirm) {
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitleText(title);
        liveTipsFragmentDialog.setContentText(content);
        liveTipsFragmentDialog.setConfirmText(confirm);
        liveTipsFragmentDialog.setCancelText(cancel);
        liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String str) {
                // Only dialog type 0 acts on confirm. It sets micRequestState to 2 before
                // requesting live data with "1". Cancel does nothing for any type.
                if (type == 0) {
                    micRequestState = 2;
                    requestLiveData(roomId, "1");
                }
            }

            @Override
            public void cancel() {
            }
        });

        // The fragment must be attached, since getActivity() is dereferenced directly.
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(),
                "LiveTipsFragmentDialog");
    }
    private TextView countDownText;
    private CircleTextProgressbar countDownProgress;
    private LinearLayout countDownLayout, shareTipLayout;
    private String introText;
    private int messageCount = 0;

    /**
     * Opens the panel for id 2 to 10. With needAnim set, the close chain runs first, and most
     * branches there return after closing one panel, so a single call either closes a panel or
     * opens one. Each open adds one to openPanelCount and each close takes one away.
     */
    public void showPanel(int id, boolean needAnim) {
        // With the flag set, the topmost visible panel is closed first
        if (needAnim) {
            if (this.fragmentManager != null && this.fragmentManager.findFragmentByTag("fl_live_screen_show") != null && this.fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                // While a screen share is running, the screen-show panel stays open. The call
                // still returns, so no other panel is closed and nothing is opened.
                if (!LiveScreenShareFragment.sharing) {
                    closeScreenShow();
                }

                return;
            }
        }
        if (needAnim && this.fragmentManager.findFragmentByTag("usermanager_container") != null && this.fragmentManager.findFragmentByTag("usermanager_container").isVisible()) {
            Fragment f = this.fragmentManager.findFragmentByTag("usermanager_container");
            CommonUtils.removeFragment(this.fragmentManager, f);
            this.userManagerContainer.setVisibility(View.GONE);
            setScrollEnabled(true);
            --openPanelCount;
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("LiveUserInfoFragment") != null && this.fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {
            closeUserInfoFragment();
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("fl_live_vistant") != null && this.fragmentManager.findFragmentByTag("fl_live_vistant").isVisible()) {
            Fragment f = this.fragmentManager.findFragmentByTag("fl_live_vistant");
            CommonUtils.removeFragment(this.fragmentManager, f);
            this.flowerLayer.setVisibility(View.GONE);
            this.isLiving = false;

            setScrollEnabled(true);
            --openPanelCount;
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("fl_live_redpacket_detail") != null && this.fragmentManager.findFragmentByTag("fl_live_redpacket_detail").isVisible()) {
            this.closeRedPacketDetail();
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("fl_live_redpacket_record") != null && this.fragmentManager.findFragmentByTag("fl_live_redpacket_record").isVisible()) {
            this.closeRedPacketRecord();
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
            this.dismissRedPacketFragment();
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("LiveSendRedPacketFragment") != null && this.fragmentManager.findFragmentByTag("LiveSendRedPacketFragment").isVisible()) {
            this.closeRedPacketSend();
            return;
        }

        // This branch has no return, so the checks below still run in the same call.
        if (needAnim && this.fragmentManager.findFragmentByTag("LiveMenuFragment") != null && this.fragmentManager.findFragmentByTag("LiveMenuFragment").isVisible()) {
            com.google.android.gms.common.internal.AppPrefs.closeLiveMenu(this.fragmentManager, this);
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("managerlist_container") != null && this.fragmentManager.findFragmentByTag("managerlist_container").isVisible()) {
            Fragment f = this.fragmentManager.findFragmentByTag("managerlist_container");
            CommonUtils.removeFragment(this.fragmentManager, f);
            this.managerListContainer.setVisibility(View.GONE);
            setScrollEnabled(true);
            --openPanelCount;
            return;
        }

        if (needAnim && this.closeOrderListFragment()) {
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("GiftFragment") != null && this.fragmentManager.findFragmentByTag("GiftFragment").isVisible()) {
            closeGiftPanel();
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("ApplymicUserFragment") != null && this.fragmentManager.findFragmentByTag("ApplymicUserFragment").isVisible()) {
            Fragment f = this.fragmentManager.findFragmentByTag("ApplymicUserFragment");
            CommonUtils.removeFragment(this.fragmentManager, f);
            this.adFrameLayout.setVisibility(View.GONE);
            setScrollEnabled(true);
            --openPanelCount;
            return;
        }


        if (needAnim && this.fragmentManager.findFragmentByTag("PKGiftListFragment") != null && this.fragmentManager.findFragmentByTag("PKGiftListFragment").isVisible()) {
            FragmentManager fm = this.fragmentManager;
            Fragment fragment = fm.findFragmentByTag("PKGiftListFragment");
            if (fragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
                setScrollEnabled(true);
            }
            this.bottomLayer.setVisibility(View.GONE);
            --openPanelCount;
            return;
        }


        // This branch has no return either. After removing the PK panel, the checks below still
        // run and the requested panel can still open.
        if (needAnim && this.fragmentManager.findFragmentByTag("GiftPKFragment") != null && this.fragmentManager.findFragmentByTag("GiftPKFragment").isVisible()) {
            FragmentManager fm = this.fragmentManager;
            Fragment fragment = fm.findFragmentByTag("GiftPKFragment");
            if (fragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
                setOverlayVisibility(0);
                setScrollEnabled(true);
            }
            --openPanelCount;
        }

        if (needAnim && this.closeLiveUserFragment()) {
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("UserApplymicFragment") != null && this.fragmentManager.findFragmentByTag("UserApplymicFragment").isVisible()) {
            Fragment f = this.fragmentManager.findFragmentByTag("UserApplymicFragment");
            CommonUtils.removeFragment(this.fragmentManager, f);
            this.backLayer.setVisibility(View.GONE);
            this.isLiving = false;
            setScrollEnabled(true);
            --openPanelCount;
            return;
        }

        switch (id) {
            case 2:
                this.orderListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction odrft = this.fragmentManager.beginTransaction();
                Fragment fragmentOrder = new UserOrderFragmentNew();
                Bundle ob = new Bundle();
                ob.putString("liveUserId", this.anchorUserId);
                fragmentOrder.setArguments(ob);
                odrft.add(R.id.fl_live_orderlist_container, fragmentOrder, "LiveOrderListFragment").addToBackStack("LiveOrderListFragment");
                odrft.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            case 3:
                // Without a user id there is nothing to show, so no panel opens and the count
                // stays unchanged.
                if (!StringUtils.isNotNullString(this.liveUserId)) {
                    break;
                }
                this.userInfoContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
                LiveUserInfoFragment userInfoFragment = new LiveUserInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Role", this.anchorRole);
                bundle.putString("liveUserId", this.liveUserId);
                bundle.putString("livePlayerid", this.anchorUserId);
                bundle.putString("liveRoomid", this.roomId);
                userInfoFragment.setArguments(bundle);
                userInfoFragment.setActionListener(this.messageListener);
                // The flag is set before the transaction is committed.
                LiveUserInfoFragment.isFragmentVisible = true;
                fragmentTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                fragmentTransaction.add(R.id.fl_live_userinfo_container, userInfoFragment, "LiveUserInfoFragment").addToBackStack("LiveUserInfoFragment");
                fragmentTransaction.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            case 4: {
                Micinguser mic = new Micinguser();
                // The anchor shown in the gift panel keeps anchorId2 as its id. Name and avatar
                // come from the room only when both are non-empty; otherwise the current user's
                // own profile is used.
                if (this.liveRoomInfo != null && !StringUtils.isNullString(this.liveRoomInfo.getNickname()) && !StringUtils.isNullString(this.liveRoomInfo.getAvatar())) {
                    mic.setUserid(this.anchorId2);
                    mic.setAvatar(this.liveRoomInfo.getAvatar());
                    mic.setNickname(this.liveRoomInfo.getNickname());
                } else {
                    mic.setUserid(this.anchorId2);
                    mic.setAvatar(ApplicationBase.userInfo.getAvatar());
                    mic.setNickname(ApplicationBase.userInfo.getNickname());
                }
                // When not in anchor mode, the gift goes to the user on the mic, so micingUser
                // must be set before id 4 is requested.
                String receiverId = isAnchorMode ? this.anchorId2 : this.micingUser.getUserid();
                Micinguser currentMicingUser = this.micingUser;
                setOverlayVisibility(1);
                giftContainerLayout.setVisibility(View.VISIBLE);
                FragmentTransaction giftTransaction = this.fragmentManager.beginTransaction();
                GiftFragment giftFragment = new GiftFragment();
                giftFragment.setRoomIdAndTopic(this.roomId);
                giftFragment.setDraftText(this.draftText);
                giftFragment.setTargetUserId(receiverId);
                giftFragment.setContentFragment(this);
                giftFragment.setAnchorUser(mic);
                giftFragment.setViceUser(currentMicingUser);
                giftFragment.setRole(this.anchorRole);
                giftFragment.setGiftListener(this.messageListener);
                giftTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                // Uses replace rather than add, so whatever sits in the shared gift container,
                // such as a PK panel from id 9, is taken out first.
                giftTransaction.replace(R.id.fl_live_gift_container, giftFragment, "GiftFragment").addToBackStack("GiftFragment");
                giftTransaction.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            }
            case 5:
                this.userManagerContainer.setVisibility(View.VISIBLE);
                FragmentTransaction ft = this.fragmentManager.beginTransaction();
                LiveUserManagerFragment fragmentUser = new LiveUserManagerFragment();
                Bundle ub = new Bundle();
                ub.putString("liveUserId", this.liveUserId);
                ub.putString("livePlayerid", this.anchorUserId);
                ub.putString("iscontrol", this.controlState);
                fragmentUser.setArguments(ub);
                fragmentUser.setCallback(this.messageListener);
                ft.add(R.id.fl_live_usermanager_container, fragmentUser, "usermanager_container").addToBackStack("usermanager_container");
                ft.commitAllowingStateLoss();
                setScrollEnabled(false);

                ++openPanelCount;
                break;
            case 6:
                this.managerListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction tf = this.fragmentManager.beginTransaction();
                Fragment fragmentList = new LiveUserFragment();
                Bundle lb = new Bundle();
                lb.putString("liveRoomId", this.roomId);
                lb.putString("livePlayerid", this.anchorUserId);
                lb.putInt("from", 2);
                fragmentList.setArguments(lb);
                tf.add(R.id.fl_live_managerlist_container, fragmentList, "managerlist_container").addToBackStack("managerlist_container");
                tf.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            case 7:
                this.flowerLayer.setVisibility(View.VISIBLE);
                FragmentTransaction ft2 = this.fragmentManager.beginTransaction();
                Fragment fragmentList2 = new LiveVisitantFragment();
                Bundle lb2 = new Bundle();
                lb2.putString("introText", this.introText);
                fragmentList2.setArguments(lb2);
                ft2.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                ft2.add(R.id.fl_live_vistant, fragmentList2, "fl_live_vistant").addToBackStack("fl_live_vistant");
                ft2.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            case 8:
                this.adFrameLayout.setVisibility(View.VISIBLE);
                FragmentTransaction aft = this.fragmentManager.beginTransaction();
                ApplymicUserFragment adFragmentList = new ApplymicUserFragment();
                adFragmentList.setRoomId(this.roomId);
                Bundle alb = new Bundle();
                alb.putString("liveRoomId", this.roomId);
                alb.putString("liveAnchorId", this.anchorId2);
                alb.putInt("from", 5);
                alb.putInt("jspk", this.jsPkMode);
                adFragmentList.setListener(this.messageListener);
                adFragmentList.setArguments(alb);
                aft.add(R.id.fl_live_applymic_container, adFragmentList, "ApplymicUserFragment").addToBackStack("ApplymicUserFragment");
                aft.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                // The PK flag is passed to the applicant list only once. It is cleared after the
                // open so the next open sends 0 unless it is set again.
                this.jsPkMode = 0;
                break;
            case 9: {
                setOverlayVisibility(1);
                giftContainerLayout.setVisibility(View.VISIBLE);
                FragmentTransaction pkTransaction = this.fragmentManager.beginTransaction();
                GiftPKFragment pkFragment = new GiftPKFragment();
                pkFragment.setAnchorRoomInfo(this.liveRoomInfo);
                pkFragment.setListener(this.messageListener);
                pkFragment.setRoomId(this.roomId);
                pkFragment.setViceAnchor(this.liveUsersEntity);
                pkFragment.setPkGift(this.pkGift);
                pkFragment.setPkTime(this.pkDuration);
                // This panel goes into the same container as GiftFragment, but is added rather
                // than replaced.
                pkTransaction.add(R.id.fl_live_gift_container, pkFragment, "GiftPKFragment").addToBackStack("GiftPKFragment");
                pkTransaction.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            }
            // Shows bottomLayer, then reenters with id -1. No case matches -1, so the inner call
            // only runs the close chain and opens nothing. The count is raised here, after that
            // inner call.
            case 10:
                this.bottomLayer.setVisibility(View.VISIBLE);
                showPanel(-1, true);
                ++openPanelCount;
                break;
            default:
                break;
        }
    }

    /**
     * A static helper that works on the given fragment's views and count. Its panel is added on
     * the back stack like the others and counted as open.
     */
    static void showRewardNotice(ContentFragment fragment, String reward, String money) {
        // Hides the soft input first so the reward panel is not covered by the keyboard.
        if (fragment.isInputShowing()) {
            fragment.hideInput();
        }
        FragmentTransaction transaction = fragment.fragmentManager.beginTransaction();
        Fragment rewardFragment = new LiveUserRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reward", reward);
        bundle.putString("money", money);
        rewardFragment.setArguments(bundle);
        transaction.add(R.id.fl_live_notice_reward, rewardFragment, "fl_live_notice_reward")
                .addToBackStack("fl_live_notice_reward");
        transaction.commitAllowingStateLoss();
        fragment.noticeRewardContainer.setVisibility(View.VISIBLE);
        fragment.setScrollEnabled(false);
        openPanelCount++;
    }

    /**
     * Builds an outgoing message and sends it. Nothing at all happens when fromUserId is empty.
     */
    public void sendComment(String Comment, int comType, String absoluteBeanString, long textImageVoiceTime) {
        AppLogs.log(5, "Ryan", "commType==" + comType);
        String channelName = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
        if (!StringUtils.isNullString(this.fromUserId)) {
            // The local id is the sender id followed by the current time in milliseconds, e.g.
            // "u1" and 123456 give "u1123456".
            String localMessageId = CommonUtils.newBuilderOne("").append(this.fromUserId).append(String.valueOf(System.currentTimeMillis())).toString();
            ChatMessage mse;

            // Types 0 and 7 are skipped when the text is empty. Types 13, 14, 15 and all others
            // are sent even with empty text.
            if (comType == 0) {
                if (!StringUtils.isNullString(Comment)) {
                    mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                            Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                    handleMessage2(mse, false);
                }
            } else if (comType == 7) {
                if (!StringUtils.isNullString(Comment)) {
                    mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                            Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                    handleMessage2(mse, false);
                }
            } else if (comType == 13) {//进入房间
                mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                        Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                handleMessage2(mse, false);
            } else if (comType == 14) {//退出房间
                mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                        Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                handleMessage2(mse, false);
            } else if (comType == 15) {
                mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                        Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                // Type 15 runs a delete task instead of handleMessage2. The second argument is the
                // text after the last "_", e.g. "room_42" gives "42". With no "_", lastIndexOf
                // returns -1 and the whole text is passed. Comment must not be null here.
                new DeleteMessageTask(this, mse).runTask(new String[]{roomId, Comment.substring(Comment.lastIndexOf("_") + 1), fromUserId});
            } else {
                mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                        Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                handleMessage2(mse, false);
            }
        }
    }

    /**
     * Adds outgoing text to the local list, then sends it by type. The send step runs whatever
     * isReceivedMsg is, and it dereferences message, so message must not be null.
     */
    public void handleMessage2(ChatMessage message, boolean isReceivedMsg) {
        // Only messages sent from this side are appended locally.
        if (!isReceivedMsg && message != null) {
            if (message.getCommType() == 7) {
                this.attachUserExt(message);
                this.chatMessages2.add(message);
                this.messageAdapter.notifyDataSetChanged();
                this.updateNewMessageTip();
            } else if (message.getCommType() == 0 && !StringUtils.isNullString(message.getFromUserid())) {
                // A type 0 message is shown only if its sender is not yet in blockedUserIds. The
                // sender is then added to it, so each sender id shows at most one type 0 message
                // here. Type 7 messages are always appended.
                if (!this.blockedUserIds.contains(message.getFromUserid())) {
                    this.blockedUserIds.add(message.getFromUserid());
                    this.attachUserExt(message);
                    this.chatMessages2.add(message);
                    this.messageAdapter.notifyDataSetChanged();
                    this.updateNewMessageTip();
                }
            }
        }

        // One properties bean is built per call and shared by whichever payload is sent below.
        PropertysBean prop = this.buildPropertysBean();
        String data;
        if (message.getCommType() == 0) {
            data = ChatMessageJson.buildHonorMessage(message, "Text", this.draftText, this.anchorRole, null, null, null, prop);
            DorrerelInterface.sendMessageByType("Text", data, this.chatKey);
        }

        if (message.getCommType() == 7) {
            // With the box checked, the long text goes out with the extra "1" flag and an avatar,
            // and it is also shown locally as a marquee. Unchecked, it is sent plain with no
            // marquee.
            if (this.agreeCheckBox.isChecked()) {
                String avatar = "";
                // The profile avatar is preferred, then the user info avatar. If both are empty,
                // an empty string is sent.
                if (!StringUtils.isNullString(ApplicationBase.getUserProfile().getAvatar())) {
                    avatar = ApplicationBase.getUserProfile().getAvatar();
                } else if (!StringUtils.isNullString(ApplicationBase.getUserInfo().getAvatar())) {
                    avatar = ApplicationBase.getUserInfo().getAvatar();
                }
                data = ChatMessageJson.buildHonorMessage(message, "LongText", this.draftText, this.anchorRole, null, "1", avatar, prop);
                DorrerelInterface.sendMessageByType("LongText", data, this.chatKey);
                String com = ChatMessageJson.parseMessage(data, message.getFromUserid()).getBody();
                // The marquee text is parsed back from the payload just built, so it matches what
                // was sent.
                this.showMarqueeMessage(com);
            } else {
                data = ChatMessageJson.buildHonorMessage(message, "LongText", this.draftText, this.anchorRole, null, null, null, prop);
                DorrerelInterface.sendMessageByType("LongText", data, this.chatKey);
            }
        } else if (message.getCommType() == 13) //进入房间
        {
            data = ChatMessageJson.buildJoinRoomWithData(message, "1", this.draftText, this.anchorRole, this.currentRoomTab, null, null, prop);
            DorrerelInterface.sendMessageByType("join_room", data, this.chatKey);
            CommonUtils.logReceiver(new StringBuilder().append("mReceiverId=="), chatKey, 5, "Ryan_");
        } else if (message.getCommType() == 14) //退出房间
        {
            AppLogs.log(5, "ContentFragment", "quit_room");
            data = ChatMessageJson.buildQuitRoom(message);
            DorrerelInterface.sendMessageByType("quit_room", data, this.chatKey);
        } else if (message.getCommType() == 15) // 踢人
        {
            data = ChatMessageJson.buildKickOut(message);
            DorrerelInterface.sendMessageByType("kick_out", data, this.chatKey);
        }
    }

    /**
     * A null bean is ignored, and the bar and the stored bean stay as they were.
     */
    private void showCmdBar(CmdBean cmdBean) {
        if (cmdBean == null) {
            return;
        }

        this.cmdBean = cmdBean;
        // Only display == 1 shows the bar. Any other value hides it but still keeps the bean in
        // the field.
        if (cmdBean.getDisplay() == 1) {
            this.bottomControlsLayout.setVisibility(View.VISIBLE);
            // Null or empty content shows as empty text, not "null".
            this.cmdTextView.setText(TextUtils.isEmpty(cmdBean.getContent()) ? "" : cmdBean.getContent());
            // The bean is kept as the view tag so the bar's click handling can read it back from
            // the view.
            bottomControlsLayout.setTag(cmdBean);
        } else {
            this.bottomControlsLayout.setVisibility(View.GONE);
        }
    }

    private void showXgthUpdateDialog(XGTHMLAnimEntity xgthMLAnimEntity) {
        XgThUpdateFragmentDialog dialog = new XgThUpdateFragmentDialog();
        dialog.setEntity(xgthMLAnimEntity);
        // Uses the activity's fragment manager, so the dialog sits above this fragment's panels
        // and needs an attached activity.
        dialog.show(this.getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
    }

    /**
     * The list must be a non-null ArrayList, or the cast or the add fails. The caller's list
     * itself gets a type 1 entry added at the end, so each call appends one more entry.
     */
    public void setProhibitList(List<LiveProhibitEntity> list) {
        this.prohibitList = (ArrayList<LiveProhibitEntity>) list;
        LiveProhibitEntity liveProhibitEntity = new LiveProhibitEntity();
        liveProhibitEntity.setRemark("其他");
        liveProhibitEntity.setType(1);
        prohibitList.add(liveProhibitEntity);
    }

    public void setRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.liveRoomInfo = liveRoomInfo;
    }
	int anchorLevel;
	private ImageView levelImage;
	private LinearLayout infoLayout;
	private TextView nameText;
	private FrameLayout contentFrame;
	private FrameLayout overlayFrame;
	private LiveUsersEntity selectedUser;
	private boolean redPacketShowing = false;
	private LinkedList<LiveRedPacket> redPackets = new LinkedList<LiveRedPacket>();
	private boolean tipShown = false;
	private boolean isReleased = false;

	/**
	 * 处理请求结果
	 * @param requestCode 请求标识
	 * @param map 结果中的数据
	 */
	@Override
	public void onResult(int requestCode, Map<String, Object> map) {
		// A detached fragment has no activity, so results arriving after detach are dropped before
		// any view is touched.
		if (getActivity() == null)
			return;
		// Only JSONException is caught here. A malformed body ends the branch without any message
		// to the user.
		try {
			if (101 == requestCode) {
				// 直播间用户列表
				if (!isEndLiveDialogShown) {
					requestLiveInfo();
					isEndLiveDialogShown = true;
				}
				String sResult = (String) map.get("resultStr");
				// This replaces the shared static list with a new instance. The parser may return
				// null, and the next step handles that.
				liveUsers = new JsonParser().parseLiveUsers(sResult);
				updateConcernPrompt(0);

				if (liveUsers == null) {
					liveUsers = new LinkedList<LiveUsersEntity>();
				}
				if (liveUsers != null) {
					int userCount = liveUsers.size();
					LiveUsersEntity liveUsersEntitytemp = new LiveUsersEntity();
					//如果一个人也没有，则补3个空占位
					if (userCount == 0) {
						// Each pass inserts at index 0, so three passes leave three placeholders
						// at the head. All of them are the same entity instance. Private playback
						// and private capture rooms get no padding.
						for (int i = 2; i >= 0; i--) {
							if (!isPlaybackPrivate() && !isCapPrivate())
								liveUsers.add(0, liveUsersEntitytemp);
						}
					} else {//统计前3位中的非隐身人和空位，按数量补空占位
						// x counts, among the first three slots, those that are empty or whose
						// isvisitant is not "1". A list shorter than three makes get(i) throw, and
						// that is caught and counted as empty. For example, two ordinary users
						// give x = 3, so three placeholders go in front.
						int x = 0;
						for (int i = 2; i >= 0; i--) {
							LiveUsersEntity user = null;
							try {
								user = liveUsers.get(i);
							} catch (Exception e) {
							}

							if (user != null) {
								if ("1".equals(user.getIsvisitant())) {
									if (isCurrentUserRoom(user.getUserid())) {
										// draftText becomes "1" when the current user is among the
										// top three as a visitant, and is cleared when they are
										// there as a non-visitant.
										draftText = "1";
									}
								} else {
									if (isCurrentUserRoom(user.getUserid())) {
										draftText = "";
									}
									x++;
								}
							} else {
								x++;
							}

						}
						// When x is 0, all three top slots are visitants and nothing is inserted.
						if (x == 3) {
							for (int in = 2; in >= 0; in--) {
								if (!isPlaybackPrivate() && !isCapPrivate())
									liveUsers.add(0, liveUsersEntitytemp);
							}
						} else if (x == 1) {
							if (!isPlaybackPrivate() && !isCapPrivate())
								liveUsers.add(2, liveUsersEntitytemp);
						} else if (x == 2) {
							if (!isPlaybackPrivate() && !isCapPrivate()) {
								// Inserting at 1 and then at 2 moves the user that was at index 1
								// to index 3. The user at index 0 stays first.
								liveUsers.add(1, liveUsersEntitytemp);
								liveUsers.add(2, liveUsersEntitytemp);
							}
						}
					}
				} else {
					return;
				}
				// The adapter must be given the new list, because liveUsers was reassigned above.
				if (giftAdapter != null) {
					giftAdapter.setUsers(liveUsers);
					giftAdapter.notifyDataSetChanged();
				}

				// sResult is parsed a second time here. A body that is not a JSON object ends
				// handling in the outer catch.
				JSONObject jsonObject = new JSONObject(sResult);

				try {
					// && binds tighter than ||, so this reads as (role "10" or the second anchor
					// id is the logged-in user) and "applimic" is present.
					if (("10".equals(anchorRole)
							|| !StringUtils.isEmpty(anchorId2)
							&& anchorId2.equals(ApplicationBase.getUserLoginInfo().getUserid()))
							&& jsonObject.has("applimic")) {
						String num = jsonObject.getString("applimic");
						// A non-numeric count throws NumberFormatException. Neither JSONException
						// catch handles it, so it leaves onResult.
						if (!StringUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
							applyMicCountDownLayout.setVisibility(View.VISIBLE);
							applyMicCountText.setVisibility(View.VISIBLE);
							// With num "3" the text reads "有 3 人" and "申请连线" on two lines, with
							// the 3 shown in colour.
							String linkRequestWithNum = "有 <font color=\"#fce473\">"
									+ num
									+ "</font> 人<br/>申请连线";
							applyMicCountText.setText(Html.fromHtml(linkRequestWithNum));
						} else {
							linkRequestNum = 0;
							linkRequestText = "0人申请连麦";
							applyMicCountDownLayout.setVisibility(View.GONE);
						}
					}
					if (jsonObject.has("count")) {
						String countStr = jsonObject.getString("count");
						if (!StringUtils.isEmpty(countStr)) {
							anchorUserNum = Integer.parseInt(countStr);
							anchorUserNumText = String.valueOf(anchorUserNum);
						}
					}
					if (jsonObject.has("liveuser_xingguang")) {
						JSONObject jsonObject2 = jsonObject.optJSONObject("liveuser_xingguang");
						if (jsonObject2 != null) {
							int value = jsonObject2.optInt("value");
							// lastSeatIndex only grows. A value of 50 followed by 30 keeps 50.
							if (value > lastSeatIndex) {
								lastSeatIndex = value;
							}
							anchorLevel = jsonObject2.optInt("level");
							if (jsonObject.has("nextxingguang")) {
								pkStatus = jsonObject.optInt("nextxingguang");
							}
							if (jsonObject.has("sillvalue")) {
								lastStarLight = jsonObject.optLong("sillvalue");
							}
							if (jsonObject.has("listdiffvalue")) {
								audienceCount = jsonObject.getString("listdiffvalue");
							}

							String iconPath = jsonObject2.optString("icon");
							if (StringUtils.isNotNullString(iconPath)) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = iconPath;
								uiHandler.sendMessage(msg);
							}
							updateStarLight();
						}
					}

					if (jsonObject.has("micinguser")) {
						JsonParser jp = new JsonParser();
						micingUser = jp.parseMicingUser(jsonObject.getString("micinguser"));
						if (micingUser != null) {
							micingUser.setConnecting(true);
							contentRootView.setVisibility(View.VISIBLE);
							bottomLayout2.setVisibility(View.VISIBLE);
							shareTipText.setText(micingUser.getXingguang_value());
						} else {
							contentRootView.setVisibility(View.GONE);
							bottomLayout2.setVisibility(View.GONE);
						}
					} else {
						// When micinguser is absent, the previous object is kept but marked as no
						// longer connecting.
						if (micingUser != null) {
							micingUser.setConnecting(false);
						}
						contentRootView.setVisibility(View.GONE);
						bottomLayout2.setVisibility(View.GONE);
					}

					//获取pk信息
					if (jsonObject.has("pkdata")) {
						JsonParser jp = new JsonParser();
						pkData = jp.parsePkData(jsonObject.getString("pkdata"));
						// A PK is shown only when both sides and a non-empty duration are present.
						// Otherwise the PK view is hidden.
						if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null
								&& !StringUtils.isEmpty(pkData.getPktimelong())) {
							if (("official").equals(pkData.getPktype())) {
								if (getActivity() instanceof CapStreamingPKActivity) {
									// The isServicePk check means the switch to service PK mode
									// happens once, not on every refresh.
									if (!((CapStreamingPKActivity) getActivity()).isServicePk()) {

										((CapStreamingPKActivity) getActivity()).setPkMicMode(true);

										((CapStreamingPKActivity) getActivity()).setServicePk(true);
									}
								}
							}
							pkView.setmPKDataEntity(pkData);
							pkView.setLiveRoomid(roomId);
							pkView.setVisibility(View.VISIBLE);
							//设置连麦view不显示
							contentRootView.setVisibility(View.GONE);
							bottomLayout2.setVisibility(View.GONE);
							// A non-numeric pktimelong throws NumberFormatException, which is not
							// caught here.
							pkEndTime = Long.parseLong(pkData.getPktimelong());
							pkView.setPkingTime(pkEndTime);
							pkView.startPkTimer();
							if (StringUtils.isNotNullString(pkData.getLiveuser().getPkvalue())) {
								// scaleStart and scaleEnd keep their previous values, starting at
								// 0, when a side's pkvalue is empty.
								scaleStart = Float.parseFloat(pkData.getLiveuser().getPkvalue());
								pkView.setAnchorPkvalue(scaleStart);
							}
							if (StringUtils.isNotNullString(pkData.getMicinguser().getPkvalue())) {
								scaleEnd = Float.parseFloat(pkData.getMicinguser().getPkvalue());
								pkView.setVicePkValue(scaleEnd);
							}
							pkView.updatePkProgress();
							if (getActivity() instanceof PlaybackActivity) {
								((PlaybackActivity) getActivity()).applyPkLayout();
								setOverlayVisibility(1, true);
							}

						} else {
							if (pkView != null)
								pkView.setVisibility(View.GONE);
							if (getActivity() instanceof PlaybackActivity) {
								setOverlayVisibility(0, true);
							}
						}
					} else {
						if (pkView != null)
							pkView.setVisibility(View.GONE);
						if (getActivity() instanceof PlaybackActivity) {
							((PlaybackActivity) getActivity()).hidePkLayout();
							setOverlayVisibility(0, true);
						}
					}
					if (jsonObject.has("visitant_remark")) {
						introText = jsonObject.optString("visitant_remark");
					}

					if (jsonObject.has("packetstime")) {
						jsonObject.optInt("packetstime");
					}
					if (jsonObject.has("listpackets")) {
						jsonObject.optString("listpackets");
					}

				} catch (JSONException e) {
				}
			} else if (102 == requestCode) {
				// 主播信息
				String sResult = (String) map.get("resultStr");
				AppLogs.debug("ContentFragment", "---------sResult:" + sResult);
				liveRoomInfo = new JsonParser().parseRoomInfo(sResult);
				if (liveRoomInfo != null) {
					bindRoomInfo();
				}
			} else if (103 == requestCode) {
				// 关注主播
				String sResult = (String) map.get("resultStr");
				JSONObject jsonObject = new JSONObject(sResult);
				// A response without errno counts as -1, a failure.
				if ((jsonObject.has("errno") ? jsonObject.getInt("errno") : -1) == 0) {
					// On a follow with "Object" set to "1", the activity finishes first. The toast
					// then shows content, or "关注成功" when content is empty.
					String isFollow = (String) map.get("Object");
					if (StringUtils.isNotNullString(isFollow) && "1".equals(isFollow)) {
						getActivity().finish();
						if (jsonObject.has("content")) {
							String content = jsonObject.optString("content");
							content = !StringUtils.isNotNullString(content) ? "关注成功" : content;
							ToastUtil.show(content);
						}
					} else {
						if (jsonObject.has("isfollowed")) {
							String isfollowed = jsonObject.getString("isfollowed");
							if (!StringUtils.isEmpty(isfollowed)) {
								// Viewing your own room counts as already followed. badgeCount 1
								// goes with the hidden badge.
								if (Integer.parseInt(isfollowed) > 0 || anchorId2.equals(ApplicationBase.getUserLoginInfo().getUserid())) {// 已关注
									badgeText.setVisibility(View.GONE);
									badgeCount = 1;
								} else {
									badgeText.setVisibility(View.VISIBLE);
									badgeCount = 0;
								}
								updateConcernPrompt(0);
							}
						}
					}
				}

			} else if (104 == requestCode) {
				String sResult = (String) map.get("resultStr");
				JSONObject jsonObject = new JSONObject(sResult);
				if ((jsonObject.has("errno") ? jsonObject.getInt("errno") : -1) == 0) {
					String content = jsonObject.optString("content");
					if (StringUtils.isNotNullString(content)) {
						if (getActivity() != null) {
							CustomToast.showToast(getActivity(), content, 3);
						}
					}
				}
			} else if (105 == requestCode) {
				String sResult = (String) map.get("resultStr");
				JSONObject jsonObject = new JSONObject(sResult);
				int errno = -1;
				if (jsonObject.has("errno")) {
					errno = jsonObject.getInt("errno");
					// The tag is set whenever errno is present, whatever its value.
					if (messageInput != null) {
						messageInput.setTag(100);
					}
				}
				if (errno == 0) {
					String content = jsonObject.optString("content");
					if (StringUtils.isNotNullString(content)) {
						if (getActivity() != null) {
							CustomToast.showToast(getActivity(), content, 3);
						}
					}
				}
			} else if (requestCode == 8588) {
				// This request delivers a parsed JSONObject under "result" rather than a string
				// under "resultStr".
				final JSONObject jsonObj = (JSONObject) map.get("result");
				if (jsonObj != null) {
					if (jsonObj.has("goldcoin")) {
						com.google.android.gms.common.internal.AppPrefs.putString("goldcoin", jsonObj.getString("goldcoin"));
					}
					if (jsonObj.has("jifen")) {
						String mGiftPoint = jsonObj.getString("jifen");
						// commit() writes synchronously before returning.
						ApplicationBase.defaultPrefs.edit().putString("jifen", mGiftPoint).commit();
					}
				}

			} else if (107 == requestCode) {
				String sResult = (String) map.get("resultStr");
				JSONObject jsonObject = new JSONObject(sResult);
				int errno = -1;
				String content = "";
				if (jsonObject.has("errno")) {
					errno = jsonObject.getInt("errno");
				}
				if (jsonObject.has("content")) {
					content = jsonObject.getString("content");
				}
				if (errno == 0) {
					// A success dialog is shown unless micRequestState is 2. A failure dialog has
					// an empty second button label.
					if (micRequestState != 2) {
						showLiveTipsDialog(errno, "温馨提示", content, "取消", "确定");
					}
				} else {
					showLiveTipsDialog(errno, "温馨提示", content, "确定", "");
				}
			} else if (110 == requestCode) {
				// 历史消息
				String sResult = (String) map.get("resultStr");
				// An empty body or a non-zero errno drops the history. A missing errno reads as 0
				// and counts as success.
				if (StringUtils.isEmpty(sResult)) {
					return;
				}
				JSONObject jsonObject = new JSONObject(sResult);
				if (jsonObject.optInt("errno") != 0) {
					return;
				}
				if (jsonObject.has("messages_gift")) {
					JSONArray item = jsonObject.getJSONArray("messages_gift");
					// Gift history is fed to onChatMessage before text history, each in array
					// order and marked as history. A missing msgcontent throws and stops the rest
					// of the history.
					for (int i = 0; i < item.length(); i++) {
						JSONObject itemObject = item.getJSONObject(i);
						JSONObject jsonObject3 = itemObject.getJSONObject("msgcontent");
						if ("ClientMsg".equals(jsonObject3.getString("cmd"))) {
							ChatMessage chatMessage = new ChatMessage();

							// With room "88" and fromid "123" the sender is "roomchat_88_123".
							chatMessage.setFromUserid("roomchat_" + roomId + "_" + itemObject.getString("fromid"));
							// 设置用户信息
							UserExt userExt = null;

							if (jsonObject3.has("userExt")) {
								try {
									// A userExt that does not parse is ignored, and the message is
									// kept without it.
									userExt = gson.fromJson(jsonObject3.optString("userExt"), UserExt.class);
								} catch (Exception e) {

								}
								if (userExt != null) {
									chatMessage.setUserExt(userExt);
								}
							}

							if ("gift".equals(jsonObject3.optString("MsgType"))) {
								chatMessage.setCommType(6);
							}

							chatMessage.setBody(jsonObject3.optString("Message"));
							chatMessage.setCreateTime(jsonObject3.optLong("createTime"));
							// An empty filelength becomes 0.
							chatMessage.setFileLength(StringUtils.isEmpty(jsonObject3.optString("filelength")) ? 0
									: Long.parseLong(jsonObject3.optString("filelength")));
							String shownName = jsonObject3.optString("nickname");
							if (StringUtils.isNotNullString(shownName)) {
								// Newlines are removed so the name stays on one line.
								chatMessage.setShowName(shownName.replace("\n", ""));
							}

							chatMessage.setMsgID(jsonObject3.optString("MsgID"));
							chatMessage.setIsHistoryMsg(1);

							onChatMessage(chatMessage);
						}
					}
				}
				if (jsonObject.has("messages_text")) {
					JSONArray item2 = jsonObject.getJSONArray("messages_text");
					for (int j = 0; j < item2.length(); j++) {
						JSONObject itemObject = item2.getJSONObject(j);
						JSONObject jsonObject3 = itemObject.getJSONObject("msgcontent");
						if ("ClientMsg".equals(jsonObject3.getString("cmd"))) {
							ChatMessage chatMessage = new ChatMessage();

							chatMessage.setFromUserid("roomchat_" + roomId + "_" + itemObject.getString("fromid"));
							// 设置用户信息
							UserExt userExt = null;

							if (jsonObject3.has("userExt")) {
								try {
									userExt = gson.fromJson(jsonObject3.optString("userExt"), UserExt.class);
								} catch (Exception e) {
								}
								if (userExt != null) {
									chatMessage.setUserExt(userExt);
								}
							}
							if ("LongText".equals(jsonObject3.optString("MsgType"))) {
								chatMessage.setCommType(7);
							}

							chatMessage.setBody(jsonObject3.optString("Message"));
							chatMessage.setCreateTime(jsonObject3.optLong("createTime"));
							chatMessage.setFileLength(StringUtils.isEmpty(jsonObject3.optString("filelength")) ? 0
									: Long.parseLong(jsonObject3.optString("filelength")));
							String shownName = jsonObject3.optString("nickname");
							if (StringUtils.isNotNullString(shownName)) {
								chatMessage.setShowName(shownName.replace("\n", ""));
							}

							chatMessage.setMsgID(jsonObject3.optString("MsgID"));
							chatMessage.setIsHistoryMsg(1);

							onChatMessage(chatMessage);
						}
					}
				}

			} else if (111 == requestCode) {
				String errno = (String) map.get("errno");
				if (StringUtils.isNotNullString(errno) && "0".equals(errno)) {
					String isfollowed = (String) map.get("isfollowed");
					String content = (String) map.get("content");
					if (StringUtils.isNotNullString(isfollowed)) {
						// The follow time is recorded in local time with this pattern.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						if (StringUtils.isNotNullString(anchorId2)) {
							String anchorId = anchorId2;
							String followTime = format.format(new Date());
							FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext)
									.getStringValue("userid"));
							// 已有记录则更新，否则新增
							if (friendDao.contains(anchorId)) {
								friendDao.updateFollow(anchorId, isfollowed, followTime);
							} else {
								friendDao.insertFollow(anchorId, isfollowed, followTime);
							}
						}
						badgeCount = 1;
						if (badgeText != null) {
							badgeText.setVisibility(View.GONE);
						}
						updateConcernPrompt(0);
					}
					if (StringUtils.isNotNullString(content)) {
						ToastHelper.getInstance().show(getActivity(), content);
					}
				}
			} else if (112 == requestCode) {

			} else if (requestCode == 130) {
				// errno must be present, because unboxing a null Integer throws
				// NullPointerException.
				int errno = (Integer) map.get("errno");
				String content = (String) map.get("content");
				if (errno == 0) {
				} else {
					ToastUtil.show(content);
				}
			} else if (requestCode == 113) {
				int errno = (Integer) map.get("errno");
				String content = (String) map.get("content");
				if (errno == 0) {
					ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
					handleMessage2(chatMessage, false);
				} else {
					ToastUtil.show(content);
				}
			} else if (requestCode == 880) {
				int errno = (Integer) map.get("errno");
				String name = (String) map.get("name");
				String image = (String) map.get("image");
				String gid = (String) map.get("id");
				if (errno == 0) {
					String result = (String) map.get("result");
					String sumgold = (String) map.get("sumgold");
					List<Gift> resultList = new Gson().fromJson(result,
							new TypeToken<ArrayList<Gift>>() {
							}.getType());
					// 判断弹框类型
					if (resultList.size() > 1) {
						showOneKeyLightMedalDialog(name, image, gid, resultList, sumgold);
					} else if (resultList.size() == 1) {
						Gift gift = resultList.get(0);
						showOneGiftLightMedalDialog(name, image, gid, sumgold, gift);
					}
				} else {
					// On failure only the medal name and image are used.
					showMedalErrorDialog(name, image);
				}
			}
		} catch (JSONException e) {
		}
	}
    private LinearLayout levelTipLayout;
    private static String lastRedPacketMsgId;
    private TextView levelTipText;
    private ImageView coverImage;
    private int onlineCount;
    private FrameLayout giftLayout;
    GiftFrameLayout mainGiftFrameLayout;
    private TimerTask recordTask;
    private boolean isRunning;
    private FrameLayout enterLayout;
    private FrameLayout danmakuLayout;
    private FrameLayout redPacketLayout;
    private int movementCount = 0;
    private boolean hasSend = false;
    private LinkedList<LiveRedPacket> liveRedPacketLinkedList = new LinkedList<>();
    private boolean isMemberVip = false;
    private List<String> joinedUserIds = new ArrayList<>();
    List<LiveGift> orderListGift2 = new ArrayList<>();
    private boolean isIntimate = false;
    InputLengthWatcher inputLengthWatcher = new InputLengthWatcher();

    public void updateMenu(ArrayList<LiveMenu> data) {
        if (this.liveMenuFragment == null) {
            this.liveMenuFragment = new LiveMenuFragment();
        }
        this.liveMenuFragment.setMenus(data);
    }

    // remainder 1 shows the distance to the next level, 0 shows the anchor level to reach
    private void updateLevelDisplay(int starlightValue, int remainder) {
        if (starlightValue < 10000) {
            if (remainder == 1) {
                this.levelTipText.setText("距离升级差" + starlightValue + "星光");
                this.levelTipLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (remainder == 0) {
                CommonUtils.setTextWithSuffix(CommonUtils.concat("还差", starlightValue, "星光值升至"), this.anchorLevel, "级主播", this.levelTipText);
            }
        } else if (starlightValue >= 10000 && starlightValue < 10000000) {
            float tmpstr1 = 0.0f;
            int i3 = starlightValue % 10000;
            int i4 = starlightValue / 1000;
            if (i3 >= 1000) {
                tmpstr1 = (float) ((i4 + 1) / 10.0d);
                if (remainder == 1) {
                    this.levelTipText.setText("距离升级差" + tmpstr1 + "万星光");
                    this.levelTipLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (remainder == 0) {
                    CommonUtils.setTextWithSuffix(new StringBuilder().append("还差").append(tmpstr1).append("万星光值升至"), this.anchorLevel, "级主播", this.levelTipText);
                }
            } else {
                tmpstr1 = (float) (i4 / 10.0d);
            }
            if (remainder == 1) {
                this.levelTipText.setText("距离升级差" + tmpstr1 + "万星光");
                this.levelTipLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (remainder == 0) {
                CommonUtils.setTextWithSuffix(new StringBuilder().append("还差").append(tmpstr1).append("万星光值升至"), this.anchorLevel, "级主播", this.levelTipText);
            }
        } else if (starlightValue > 10000000) {
            int i8 = starlightValue % 100000;
            int i9 = starlightValue / 100000;
            if (i8 >= 0) {
                i9++;
                if (remainder == 1) {
                    this.levelTipText.setText("距离升级差" + i9 + "万星光");
                    this.levelTipLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (remainder == 0) {
                    CommonUtils.setTextWithSuffix(CommonUtils.concat("还差", i9, "万星光值升至"), this.anchorLevel, "级主播", this.levelTipText);
                }
            }
            if (remainder == 1) {
                this.levelTipText.setText("距离升级差" + i9 + "万星光");
                this.levelTipLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (remainder == 0) {
                CommonUtils.setTextWithSuffix(CommonUtils.concat("还差", i9, "万星光值升至"), this.anchorLevel, "级主播", this.levelTipText);
            }
        }
        ImageView imageView = this.starLightIcon;
        if (imageView != null) {
            if (this.hasStarLightIcon) {
                imageView.setVisibility(0);
            } else {
                imageView.setVisibility(8);
            }
        }
    }

    @Override
    public void onChatMessage(final ChatMessage msg) {
        if (getActivity() == null) {
            return;
        }
        String replyid = msg.getFromUserid();
        if (StringUtils.isNullString(replyid) || !replyid.contains("roomchat")) {
            return;
        }
        String[] split = replyid.split("_");
        StringBuilder stringBuilderE = CommonUtils.startBuilder("liveRoomId==");
        stringBuilderE.append(this.roomId);
        stringBuilderE.append("==split[1]==");
        CommonUtils.appendAndLog(stringBuilderE, split[1], 5, "Dev_");
        if (!StringUtils.isNotNullString(this.roomId) || !this.roomId.equals(split[1])) {
            // message belongs to another room
            if (!this.isBlocked) {
                sendQuitRoom(split[1]);
                return;
            }
            return;
        }
        if (msg.getCommType() == 17) {
            // a red packet sent in this room: shown to everyone in it, told once to the room's pages
            if (msg.getMsgID() == null || msg.getMsgID().equals(lastRedPacketMsgId)) {
                return;
            }
            lastRedPacketMsgId = msg.getMsgID();
            Intent packet = new Intent(IntentActions.liveRedPacketReceiver);
            packet.putExtra("redPacket", ImageLoaderHelper.gson.fromJson(msg.getBody(), LiveRedPacket.class));
            packet.putExtra("roomid", split[1]);
            ApplicationBase.instance.sendBroadcast(packet);
            return;
        }
        if (msg.getCommType() == 8) {
            this.chatMessages2.add(msg);
            this.messageAdapter.notifyDataSetChanged();
            updateNewMessageTip();
            return;
        }
        if (msg.getCommType() == 7) {
            if (!"0".equals(StringUtils.emptyIfNull(msg.getUserExt() != null ? msg.getUserExt().getShow_text() : ""))) {
                this.chatMessages2.add(msg);
                this.messageAdapter.notifyDataSetChanged();
            }
            updateNewMessageTip();
            showBarrage(msg);
            return;
        }
        if (msg.getCommType() == 6) {
            try {
                JSONObject js = new JSONObject(msg.getBody());
                Gift gift = com.google.android.gms.common.internal.AppPrefs.parseGift(js.getJSONObject("gift").toString());
                String strForward = js.getJSONArray("Forward").toString();
                JSONArray jsonArray = new JSONArray(strForward);
                String str1 = jsonArray.length() > 0 ? jsonArray.getString(0) : "";
                String str2 = js.has("avatar") ? js.getString("avatar") : "";
                LiveGift model = new LiveGift();
                model.setId(gift.getId());
                model.setPrice(gift.getPrice());
                model.setGiftSenderAvatar(str2);
                model.setImage(gift.getImage());
                model.setGiftSender(!StringUtils.isNullString(msg.getShowName()) ? msg.getShowName() : "");
                model.setGiftCount(String.valueOf(msg.getFileLength()));
                if (split.length <= 2) {
                    return;
                }
                model.setGiftSenderId(split[2]);
                model.setName(gift.getName());
                model.setMulti(gift.getMulti());
                model.setAnim_type(gift.getAnim_type());
                model.setGiftReceiverId(str1);
                fillGiftReceiver2(model);
                String strF = js.has("giftNum") ? js.getString("giftNum") : "1";
                if (js.has("version")) {
                    model.setVersion(js.getString("version"));
                }
                if (!StringUtils.isNullString(gift.getPrice()) && !"0".equals(strF)) {
                    if (!StringUtils.isNullString(str1) && str1.equals(this.anchorId2) && msg.getIsHistoryMsg() != 1) {
                        this.lastSeatIndex += StringUtils.parseIntOrZero(gift.getPrice()) * StringUtils.parseIntOrZero(strF);
                    }
                    updateStarLight();
                    PkView pkView = this.pkView;
                    pkView.addGift(str1, !StringUtils.isNullString(strF) ? Integer.parseInt(strF) : 1, gift);
                }
                if (!js.has("giftNum")) {
                    dispatchGift(model);
                } else if (!StringUtils.isNullString(gift.getMulti())) {
                    if ((StringUtils.isNullString(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                        model.setGiftNum(strF);
                        dispatchGift(model);
                    }
                }
                if (!StringUtils.isNullString(model.getAnim_type()) && !"0".equals(model.getAnim_type())) {
                    model.setGiftNum(strF);
                    this.orderListGift2.add(model);
                    playGiftAnimation();
                }
                msg.setGiftReceiver(model.getGiftReceiver());
                this.pendingMessages.add(msg);
                startRefreshTimer();
                return;
            } catch (JSONException e2) {
                return;
            }
        }
        if (msg.getCommType() != 0) {
            return;
        }
        if (!StringUtils.isNullString(msg.getFromUserid()) && this.joinedUserIds != null && !this.joinedUserIds.contains(msg.getFromUserid())) {
            this.joinedUserIds.add(msg.getFromUserid());
            this.chatMessages2.add(msg);
            this.messageAdapter.notifyDataSetChanged();
            updateNewMessageTip();
        }
        String body = msg.getBody();
        if (StringUtils.isNullString(body)) {
            return;
        }
        try {
            final int nZanCount = StringUtils.parseIntOrZero(body);
            // plays one like animation every 100 ms
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < nZanCount; i++) {
                        try {
                            Thread.sleep(100L);
                            if (ContentFragment.this.getActivity() != null) {
                                ContentFragment.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ContentFragment.this.showZanAnimation();
                                    }
                                });
                            }
                        } catch (InterruptedException e3) {
                        }
                    }
                }
            }).start();
        } catch (Exception e3) {
        }
    }

    // appends the gift to the running combo of the layout if it continues it
    private boolean tryQueueGift(GiftFrameLayout giftFrameLayout, LiveGift liveGift) {
        LiveGift firstGift;
        if (giftFrameLayout.getGiftSendModelList().size() > 0) {
            firstGift = giftFrameLayout.getGiftSendModelList().get(giftFrameLayout.getGiftSendModelList().size() - 1);
        } else {
            firstGift = giftFrameLayout.getGift();
        }
        if (StringUtils.isNullString(firstGift.getGiftCount()) || StringUtils.isNullString(liveGift.getGiftCount()) || Integer.parseInt(firstGift.getGiftCount()) >= Integer.parseInt(liveGift.getGiftCount()) || StringUtils.isNullString(liveGift.getGiftNum()) || Integer.parseInt(liveGift.getGiftNum()) > 9) {
            return false;
        }
        giftFrameLayout.getGiftSendModelList().add(liveGift);
        return true;
    }

    private void playNextGift(GiftFrameLayout giftFrameLayout) {
        if (this.giftQueue.size() <= 0) {
            return;
        }
        LiveGift subsequentLiveGift = this.giftQueue.get(0);
        fillGiftReceiver(subsequentLiveGift);
        if (!giftFrameLayout.isPlaying()) {
            String key = subsequentLiveGift.getId() + subsequentLiveGift.getGiftSenderId();
            if (this.giftsByType.containsKey(key)) {
                ArrayList arrayList = (ArrayList) this.giftsByType.get(key);
                giftFrameLayout.getGiftSendModelList().addAll(arrayList);
            }
            giftFrameLayout.setModel(subsequentLiveGift);
            AnimatorSet animatorSet = giftFrameLayout.startAnimation(Integer.parseInt(subsequentLiveGift.getGiftCount()), Integer.parseInt(subsequentLiveGift.getGiftNum()));
            if (animatorSet != null) {
                animatorSet.addListener(new GiftFrameAnimListener(this, giftFrameLayout));
            }
            this.giftQueue.remove(0);
            this.giftsByType.remove(key);
        }
    }

    private void setGiftLayout(BaseGiftFramelayout baseGiftFramelayout) {
        this.hasGiftLayout = true;
        this.giftFrame = baseGiftFramelayout;
        if (this.recordView.giftVisible) {
            this.giftFrame.setVisibility(View.VISIBLE);
        } else {
            this.giftFrame.setVisibility(View.GONE);
        }
    }

    private void showEnterAnim(View enterAnimView, ChatRoomMember chatRoomMember) {
        if (StringUtils.parseIntOrZero(chatRoomMember.getNobility_level()) >= 3) {
            EnterFrameLayout3 enterAnim3 = (EnterFrameLayout3) enterAnimView;
            enterAnim3.setModel(chatRoomMember);
            enterAnim3.playCarAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ContentFragment.showNextEnterEffect(ContentFragment.this);
                }
            });
            return;
        }
        EnterFrameLayout enterAnim = (EnterFrameLayout) enterAnimView;
        enterAnim.setModel(chatRoomMember);
        enterAnim.startEnterAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ContentFragment.showNextEnterEffect(ContentFragment.this);
            }
        });
    }

    private void showDanmaku(DanmakuFrameLayout danmakuFrameLayout, ChatMessage chatMessage) {
        danmakuFrameLayout.setmRecordView(this.recordView);
        danmakuFrameLayout.setModel(chatMessage);
        danmakuFrameLayout.startAnimation().addListener(new HideFirstChildAnimListener(this));
    }

    class InputLengthWatcher implements TextWatcher {
        private int editStart;
        private int editEnd;
        public int maxLength = 200;

        InputLengthWatcher() {
        }

        // CJK and other non-ASCII characters count as two
        final int getTextLength(String str) {
            char[] chars = str.toCharArray();
            int i = 0;
            for (int i2 = 0; i2 < chars.length; i2++) {
                if ((chars[i2] < 11904 || chars[i2] > 65103) && ((chars[i2] < 41279 || chars[i2] > 43584) && chars[i2] < 128)) {
                    i++;
                } else {
                    i += 2;
                }
            }
            return i;
        }

        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable s) {
            this.editStart = ContentFragment.this.inputEdit.getSelectionStart();
            this.editEnd = ContentFragment.this.inputEdit.getSelectionEnd();
            ContentFragment.this.inputEdit.removeTextChangedListener(ContentFragment.this.inputLengthWatcher);
            if (!TextUtils.isEmpty(ContentFragment.this.inputEdit.getText())) {
                ContentFragment.this.inputEdit.getText().toString().trim();
                while (getTextLength(s.toString()) > this.maxLength) {
                    s.delete(this.editStart - 1, this.editEnd);
                    this.editStart--;
                    this.editEnd--;
                    ToastUtil.showToast(CommonUtils.startBuilder("最多只能输入").append(this.maxLength / 2).append("个字").toString());
                }
            }
            ContentFragment.this.inputEdit.setText(s);
            ContentFragment.this.inputEdit.setSelection(this.editStart);
            ContentFragment.this.inputEdit.addTextChangedListener(ContentFragment.this.inputLengthWatcher);
        }
    }

    @Override
    public void onTick2(long time) {
    }

    private boolean checkState() {
        return false;
    }

    /**
     * Frees the big-gift layer once an animation is over: the layer is hidden and let go, so
     * playGiftAnimation may start the next queued gift.
     */
    final void resetGiftLayout() {
        hasGiftLayout = false;
        if (giftFrame != null) {
            giftFrame.setVisibility(View.GONE);
            giftFrame = null;
        }
    }

    /**
     * A combo strip has finished: the next queued small gifts go to the strips that are free.
     */
    final void clearGiftAnimation() {
        playNextGift(giftFrameLayout);
        playNextGift(giftFrame2);
        playNextGift(giftFrame3);
        playNextGift(giftFrame4);
    }

    /**
     * Empties a combo strip: its gift and the gifts waiting to join its combo.
     */
    final void resetGiftFrame(GiftFrameLayout frame) {
        if (frame == null) {
            return;
        }
        frame.setmGift(null);
        frame.getGiftSendModelList().clear();
    }

    public String getAnchorId() {
        return anchorId;
    }

    /**
     * Length of the typed text, CJK characters counting two.
     */
    final int getTextCount(EditText text) {
        return inputLengthWatcher.getTextLength(text.getText().toString());
    }

    public void showMyMedal() {
        showMyMedalDialog();
    }

    /**
     * Hides (type 1) or restores (any other type) the ad slots over the room.
     */
    private void setOverlayVisibility(int type) {
        setOverlayVisibility(type, true);
    }

    /**
     * Lets the host's pager swipe (true) or locks it while a panel is open (false).
     */
    private void setScrollEnabled(boolean enabled) {
        sendScrollBroadcast(enabled);
    }

    /**
     * Menu "changelens": the streaming activity switches camera.
     */
    public void changeLens() {
        sendRefreshBroadcast();
    }

    /**
     * Menu "bigtext": the chat switches to the big-font layout.
     */
    public void showBigText() {
        applyBigFontLayout();
    }

    /**
     * Menu "liverule": the live help page.
     */
    public void showLiveRule() {
        showLiveHelp();
    }

    /**
     * Menu "setmedal": the anchor's medals, to pick the one shown in the room.
     */
    public void setMedal() {
        showMyMedalDialog();
    }

    /**
     * Menu "createpk" (shown as "终止PK" in the PK screen): exitRoom opens the PK panel while
     * streaming and ends the PK in the PK screen.
     */
    public void createPk() {
        exitRoom();
    }

    /**
     * The chat message area, which the streaming activity hides while a notice covers it.
     */
    public RelativeLayout getMessageLayout() {
        return messageLayout;
    }

    /**
     * Keeps the input bar above the soft keyboard: the spacer under it takes the keyboard's
     * height (1 px once the keyboard is hidden).
     */
    void applyKeyboardState(int height) {
        if (keyboardHeightView == null) {
            return;
        }
        ViewGroup.LayoutParams params = keyboardHeightView.getLayoutParams();
        params.height = height;
        keyboardHeightView.setLayoutParams(params);
    }

    /**
     * True while the soft keyboard holds the spacer under the input bar open (more than 1 px).
     */
    boolean isInputShowing() {
        return keyboardHeightView != null && keyboardHeightView.getLayoutParams() != null
                && keyboardHeightView.getLayoutParams().height > 1;
    }

    /**
     * Hides the soft keyboard of the message input and drops the spacer back to 1 px.
     */
    void hideInput() {
        com.google.android.gms.common.internal.AppPrefs.hideKeyboard(getActivity(), messageInput);
        applyKeyboardState(1);
    }

    /**
     * State 1: a panel was closed, so no panel shows and the open count drops by one. Any other
     * state: a panel opened.
     */
    void updatePanelState(int state) {
        if (state == 1) {
            isPanelShowing = false;
            ContentFragment.openPanelCount--;
        } else {
            isPanelShowing = true;
            ContentFragment.openPanelCount++;
        }
    }

    /**
     * After a panel closed, puts the bottom buttons back (true) as resetLiveViews does.
     */
    void refreshInputPanel(boolean reset) {
        if (reset) {
            resetLiveViews();
        }
    }

    /**
     * Takes the beauty panel away when it reports it closed.
     */
    void closeBeautyConfig() {
        AppPrefs.removeBeautyPanel(fragmentManager, (Fragment) null);
    }

    /**
     * Shows the audience count (count plus the room's count description) in the link-request
     * text; without room info the suffix is "人".
     */
    private void showAudienceCount() {
        String countDesc = liveRoomInfo != null ? StringUtils.toSafeString(liveRoomInfo.getCount_desc()) : "人";
        applyMicUsersText.setText(anchorUserNumText + countDesc);
    }

    /**
     * The gift list changed: an open gift panel is closed and opened again so it shows the new
     * list.
     */
    private void updateGiftList() {
        Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
        if (fragment != null && fragment.isVisible()) {
            closeGiftPanel();
            showPanel(4, true);
        }
    }

    /**
     * Members queued for an entrance (car) effect are handed to the effect queue in join order,
     * and the next effect is played if none is running.
     */
    private void startCarAnim() {
        while (mMemberQueue.size() > 0) {
            enterMembers.add(mMemberQueue.remove(0));
        }
        ContentFragment.showNextEnterEffect(this);
    }

    /**
     * A tap on the vice anchor's area opens the info panel of the user on the mic.
     */
    private void showViceAnchor() {
        if (micingUser != null && StringUtils.isNotNullString(micingUser.getUserid())) {
            liveUserId = micingUser.getUserid();
            showPanel(3, false);
        }
    }

    /**
     * Menu "beauty": the beauty settings panel of the streaming activity.
     */
    public void showBeauty() {
        showGiftPanel();
    }
}
