package com.obdario.live.streaming.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.circle.CircleBitmapDisplayer;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveShareFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.task2.PairRequestTask;
import com.obdario.task2.RecommendTask;
import com.obdario.nearby.asynctask.FollowStateAsyncTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.dorrerel.tools.SharePreferenceHelp;
import app.text.CommonUtils;

/**
 * Overlay of a live room, shared by the viewer activity and both streaming activities; one click
 * dispatcher serves every control, and the fragment also receives task, timer and countdown
 * callbacks.
 */
public class ContentFragment extends BaseContentFragment
        implements View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener {

    public static boolean isFullScreen = false;
    public RecordView recordView;
    protected String fromUserId = "";
    String anchorId2 = "";
    public String anchorUserId;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private DisplayImageOptions adImageOptions = null;
    CheckBox agreeCheckBox;
    /**
     * 当前金币数
     */
    private int goldBalance = 0;

    private String anchorNickname = "";
    String currentLevel = "0";

    LinearLayout bottomLayout;
    Micinguser micingUser;
    EditText messageInput;
    String roomId;
    MaskImageView maskImageView;
    MessageTextWatcher textWatcher = new MessageTextWatcher();

    private int clickCount = 0;
    private int roomType;
    private FragmentManager fragmentManager;
    private RxPermissions rxPermissions;
    public LiveRoomInfo liveRoomInfo;
    private TickCountDownTimer countDownTimer;
    private LiveMenuFragment liveMenuFragment;
    private boolean isBlocked = false;
    private String liveUserId;

    private FrameLayout giftHostLayer;
    private FrameLayout lightLayer;
    private FrameLayout bottomLayer;
    private FrameLayout screenShowLayout;
    GiftFrameLayout giftFrameLayout;
    private FrameLayout redPacketRecordLayout;

    private RelativeLayout topLayout;
    private ImageView avatarImage3;
    private ImageView avatarView;
    private ImageView closeImage;
    private TextView shareTipText;
    private CircleTextProgressbar progressBar;
    private TextView shareTipText2;
    private ImageView moreImage;
    private RelativeLayout followLayout;
    private LinearLayout bottomControlsLayout;
    private ImageView seatIcon;
    private ImageView cameraIcon;
    RelativeLayout bottomLayout6;
    private FrameLayout giftContainer;
    private ImageView adLeftImage;
    RelativeLayout bottomLayout5;
    private FrameLayout giftContainerLayout;
    private GradientRelativelayout gradientLayout;
    private PkView pkView;
    private GiftLongPressView giftLongPressView;
    private FrameLayout frameX;
    private FrameLayout adFrameLayout;
    public boolean isAnchorMode;
    private ImageView giftTipsImg;
    private LiveUserAdapter giftAdapter;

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
                com.google.android.gms.common.internal.c_2.d("popedLiveShareTip", true);
                shareTipText2.setVisibility(View.GONE);
                seatIcon.setVisibility(View.GONE);
                com.google.android.gms.common.internal.c_2.d("clickedShare" + ApplicationBase.getUserInfo().getUserid(), true);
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
                if (textWatcher.getByteLength(messageInput.getText().toString()) > textWatcher.maxLength) {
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
                                com.google.android.gms.common.internal.c_2.b("goldcoin", "" + goldBalance);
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
                    handleAdClick(adTag);
                }
                break;
            case R.id.fl_live_screen_show:
                // While screen sharing, taps here do nothing; otherwise the show closes only if
                // its fragment is present and visible.
                if (!LiveScreenShareFragment.isScreenSharing) {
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
                com.google.android.gms.common.internal.c_2.d("clickedFl_live_more", true);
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
}
