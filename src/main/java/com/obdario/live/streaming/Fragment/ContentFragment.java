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

public class ContentFragment
  extends BaseContentFragment
  implements View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener
{
  /**
   * These static fields are shared by every instance and outlive any single fragment.
   */
  public static ContentFragment instance;
  public static int openPanelCount;
  public static LinkedList<LiveUsersEntity> onlineUsers = new LinkedList<>();
  /**
   * This is reset to 0 when the next red packet is requested.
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
  private RelativeLayout headerLayout;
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
  private Long lastClickTime;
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
  private RelativeLayout rootLayout;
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
  public LiveRoomInfo liveRoomInfo;
  private FrameLayout lightLayer;
  private RelativeLayout redPacketRecordLayout;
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
  private boolean isLiving;
  private TickCountDownTimer giftTimer;
  private int micRequestState;
  OneGiftLightMedalDialog lightMedalDialog;
  RelativeLayout bottomLayout;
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
  private DisplayImageOptions imageOptions = null;
  private DisplayImageOptions giftImageOptions = null;
  private DisplayImageOptions adImageOptions = null;
  private List<ChatMessage> chatMessages2 = new ArrayList<>();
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
  String anchorId2 = "";
  private String anchorId = "";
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
  private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
  private View guideView = null;
  private boolean isPkShowing = false;
  private int layoutMode = 0;
  /**
   * 8 is View.GONE, so these areas start hidden.
   */
  private int left23Visibility = 8;
  private int guardVisibility = 8;
  private int fireVisibility = 8;
  private int chatVisibility = 8;
  private int rankVisibility = 8;
  private Handler uiHandler = new Handler();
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
          if (!ContentFragment.access$22300(fragment, fragment.pendingRoomId2))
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
        ContentFragment.access$20300(ContentFragment.this);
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
          if (ContentFragment.access$22300(fragment, fragment.liveUserId))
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
        if (ContentFragment.access$22300(fragment, fragment.liveUserId))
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
        ContentFragment.access$21500(ContentFragment.this);
        ContentFragment.this.showRedPacketPage(1);
      }
      else if (eventType == 121)
      {
        AppLogs.log("======\u7ea2\u5305\u70b9\u51fb=====121========");
        ContentFragment.access$21000(ContentFragment.this, false);
        ContentFragment.this.showRedPacketPage(2);
        ApplicationBase.appContext.sendBroadcast(new Intent(IntentActions.liveRedPacketEnd));
      }
      else if (eventType == 122)
      {
        // The shared red packet state is reset to 0 before the next queued packet is shown, so
        // that packet starts from a cleared state.
        ContentFragment.redPacketState = 0;
        ContentFragment.access$21000(ContentFragment.this, true);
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
        ContentFragment.access$8200(ContentFragment.this);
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
}
