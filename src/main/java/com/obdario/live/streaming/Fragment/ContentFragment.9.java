package com.obdario.live.streaming.Fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import base.app.common.permission.PermissionChecker;
import base.bridge.app.helper.AppHelper;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.UserApplymicFragment;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MedalLiveLightedDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.task2.GetRedPacketTask;
import com.obdario.task2.PairRequestTask;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.more.asynctask.JsonDataTask;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener {

    /**
     * Static, so the count is shared across every instance of this fragment.
     */
    public static int openPanelCount;
    private FrameLayout giftContainer;
    LinearLayout bottomLayout;
    private TextView countText;
    private LiveAsViewContainer adLeftContainer2;
    MaskImageView avatarImage;
    private LiveAsViewContainer adLeftContainer3;
    MaskImageView anchorMask;
    private EnterFrameLayout enterFrame;
    private LiveAsViewContainer adLeftContainer23;
    private ImageView avatarView;
    private EnterFrameLayout3 enterEffectView3;
    private LiveAsViewContainer adRightContainer4;
    private LiveAsViewContainer adRightContainer5;
    private long lastClickTime;
    Micinguser micingUser;
    private PKDataEntity pkData;
    private PkView pkView;
    String roomId;
    private GradientRelativelayout gradientLayout;
    private ListView messageList;
    private RelativeLayout topLayout;
    private ImageView closeImage;
    private LiveMessageAdapter messageAdapter;
    private RelativeLayout bottomLayout3;
    BaseGiftFramelayout giftFrame;
    public LiveRoomInfo liveRoomInfo;
    private FrameLayout bottomFrame;
    private ImageView cameraIcon;
    GiftFrameLayout giftFrameLayout;
    private ImageView connectImage;
    GiftFrameLayout giftFrame2;
    private RxPermissions rxPermissions;
    GiftFrameLayout giftFrame3;
    GiftFrameLayout giftFrame4;
    private LinearLayout bottomControlsLayout;
    RelativeLayout bottomLayout5;
    private TextView bigFontText;
    private boolean isEndLiveDialogShown;
    RelativeLayout bottomLayout6;
    private FrameLayout lightLayer;
    private String chatKey;
    private TickCountDownTimer countdownTimer;
    private FrameLayout bottomLayer;
    private FragmentManager fragmentManager;
    private FrameLayout bubbleIcon;
    private LiveUsersEntity liveUsersEntity;
    private FrameLayout backLayer;
    private FrameLayout orderListContainer;
    private int badgeCount;
    CustomRelativeLayout customLayout;
    private FrameLayout adFrameLayout;
    private FrameLayout managerChooseContainer;
    private TextView coinText;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions adImageOptions = null;
    /**
     * Gift messages for this room are queued here by handleGiftMessage.
     */
    private List<ChatMessage> pendingMessages = new ArrayList<>();
    protected String fromUserId = "";
    String anchorId = ""; // 当前主播ID
    private String defaultNickname = "";
    private String anchorNickname = "";
    private String anchorAvatarUrl = "";
    private String pendingRoomId = null;
    private boolean concernShown = false;
    boolean isLiving = false;
    private int clickCount = 0;
    private String anchorRole = "";
    private String draftText = "";
    private int goldBalance = 0;
    private int layoutMode = 0;
    private int left23Visibility = View.GONE;
    private int guardVisibility = View.GONE;
    private int fireVisibility = View.GONE;
    private int chatVisibility = View.GONE;
    private int rankVisibility = View.GONE;
    private Gson gsonInst = new Gson();
    List<ChatRoomMember> enterMembers = new ArrayList<>(); // 待展示进场效果的成员
    boolean isGiftFrameShowing = false;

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
        com.google.android.gms.common.internal.c_2.d("useBigFontInLive" + fromUserId, false);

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
        if (CommonUtils.isFirstCharge()) {
            CommonUtils.showChargePopup(getActivity(), "");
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
            CommonUtils.showChargePopup(getActivity(), "");
        }
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
        openPanelCount = 0; // 重置面板统计
        concernShown = false; // 新房间重置未关注状态
        // Baseline for the 40 s follow prompt in updateConcernPrompt.
        lastClickTime = System.currentTimeMillis();

        // An empty id is not stored, so the previously stored value stays.
        if (StringUtils.isNotNullString(anchorId)) {
            com.google.android.gms.common.internal.c_2.b("currentLiveUserid", anchorId);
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
                    ((CapStreamingPKActivity) fragment.getActivity()).isLiveEnded = true;
                }
                Intent intent = new Intent(fragment.getActivity(), LiveEndingActivity.class);
                intent.putExtra("live_type", isPrivateLive() ? "private" : "");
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
        fragment.isGiftFrameShowing = false;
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
                        .subscribe(new RecordAudioPermissionObserver(fragment));
            }
        }
    }

    static void postDelayedTask(ContentFragment fragment) {
        // Runs on the main handler after 700 ms.
        fragment.mainHandler.postDelayed(new PostDelayedRunnable(fragment), 700L);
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
                Gift giftImage = com.google.android.gms.common.internal.c_2.p(jsonObject.getJSONObject("gift").toString());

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

                startHeartbeatTimer();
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
                        fragment.showEnterEffect(fragment.enterEffectView3, member);
                    } else {
                        fragment.enterFrame.setVisibility(View.VISIBLE);
                        fragment.enterEffectView3.setVisibility(View.GONE);
                        fragment.showEnterEffect(fragment.enterFrame, member);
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
}
