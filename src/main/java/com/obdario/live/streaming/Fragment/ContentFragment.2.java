package com.obdario.live.streaming.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overlay of a live room. Nearly all state changes arrive as broadcasts through actionReceiver,
 * which dispatches on the action and an "index" extra.
 */
public class ContentFragment extends BaseContentFragment implements
        View.OnClickListener, DataCallback,
        TickCountDownTimer.TickListener, AsyncTaskCallback,
        RedShowCountDownView.CountDownListener {

    /**
     * This is static, so it is shared by every instance in the process. When it is above zero,
     * closeLiveNoticeAction closes a panel instead of leaving.
     */
    public static int openPanelCount;
    /**
     * This is static and shared. Update_Live_UserList hands this same list to the user adapter.
     */
    public static LinkedList<LiveUsersEntity> liveUsers = new LinkedList<>();
    /**
     * This is static. States 0 and 4 let a new red packet show at once, and any other positive
     * state queues it.
     */
    public static int redPacketState = 0;
    RelativeLayout headerLayout;
    private TextView anchorNameText;
    LinearLayout bottomLayout;
    private String pendingUserId;
    private TextView onlineCountText;
    FrameLayout danmakuLayout1;
    FrameLayout bigGiftLayer;
    MaskImageView anchorMask;
    private EnterFrameLayout enterFrame;
    private FrameLayout fullContainer;
    private Button sendButton;
    private GiftLongPressView giftLongPressView;
    private TextView giftCountText;
    private TextView shareTipText;
    private ImageView levelIcon;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private CircleTextProgressbar giftProgressbar;
    private ImageView starLightIcon;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private LinearLayout sendLayout;
    private boolean hasStarLightIcon;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    EditText messageInput;
    String roomId;
    private CommonGiftFrameLayout commonGiftLayout;
    private View includeFunction;
    private LinearLayout dynamicContainer;
    private TextView dynamicLableText;
    private String liveUserId;
    private Button updateButton;
    private String targetNickname;
    private GradientRelativelayout gradientLayout;
    private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
    private MeteorGiftFrameLayout meteorGiftLayout;
    public String anchorUserId;
    private RelativeLayout contentContainer;
    private String controlState;
    private ImageView coverImageView;
    private LiveMessageAdapter messageAdapter;
    private int anchorUserNum;
    private TextView noticeText;
    public LiveRoomInfo liveRoomInfo;
    private FrameLayout cropLayout;
    private ImageView borderImageView;
    GiftFrameLayout giftFrameLayout;
    private ImageView closeImage;
    GiftFrameLayout giftFrame2;
    private RelativeLayout liveRedInfoLayout;
    private RxPermissions rxPermissions;
    GiftFrameLayout giftFrame3;
    GiftFrameLayout giftFrame4;
    private LinearLayout bottomControlsLayout;
    private boolean isMuted;
    private TextView applyMicUsersText;
    private TextView tipsText;
    private ImageView anchorAvatarImage;
    private TickCountDownTimer countDownTimer;
    RelativeLayout bottomBar;
    private FrameLayout giftContainerLayout;
    private FrameLayout marqueeLayout;
    private FrameLayout adFrameLayout;
    private FragmentManager fragmentManager;
    private FrameLayout screenShowLayout;
    private LiveUsersEntity liveUsersEntity;
    private HorizontalListView horizontalList;
    private FrameLayout redPacketRecordLayout;
    private TextView followText;
    private FrameLayout vipEntranceLayout;
    private LiveUserAdapter giftAdapter;
    private int giftNum;
    ZanView zanView;
    private RelativeLayout bottomPanel;
    private TextView coinText;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions iconOptions = null;
    private DisplayImageOptions coverOptions = null;
    private List<ChatMessage> chatMessages2 = new ArrayList<>();
    protected String fromUserId = "";
    String anchorId2 = "";
    private String anchorId = "";
    private String anchorNickName = "";
    public String giftMultiple = "1";
    public int totalMultiGiftNum = 0;
    private Gift selectedGift = null;
    private String pendingRoomId = null;
    private int selectedIndex = 0;
    private String anchorRole = "";
    private String liveUserName = "";
    private int zanCount = 0;
    private int giftCount = 0;
    private boolean isFollowed = false;
    private boolean isAtBottom = false;
    private int goldBalance = 0;
    private LiveRedPacket currentRedPacket = null;
    /**
     * Holds red packets that arrive while another one is showing, in arrival order.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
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
                    exitPrivateShowContainer(true);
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
                        showRedPacketFragment();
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
                    closeRechargeConpon();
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
                            showRewardDialog(re, money);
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
                loadGoldBalance();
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

                        showAdLive(adLiveEntity, position);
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
                                                exitPrivateShowContainer(false);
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
}
