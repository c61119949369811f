package com.obdario.live.streaming.Fragment;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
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
import base.app.net.config.HostConfig;
import app.text.CommonUtils;
import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.google.android.gms.common.internal.c_2;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.live.Fragment.LiveManagerChooseFragment;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.live.view.dialog.LiveWarnDialog;
import com.obdario.task2.GetListTask;
import com.obdario.task2.JoinLiveRoomTask;
import com.obdario.task2.MedalListTask;
import com.obdario.task2.SubmitTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.support.timer.TimeFormatter;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播间内容Fragment
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener {

    /**
     * This counter is static and shared by every instance. showManagerDialog adds one, and
     * closeRedPacketSend and hideQuickPanel each take one away, so opens and closes must stay
     * paired.
     */
    public static int             openPanelCount             = 0;
    public String                 anchorUserId;
    public TextView               anchorNicknameText;
    public TimeFormatter          chatPresenter;
    public RecordView             recordView;
    protected String              fromUserId                 = "";
    private   DisplayImageOptions imageOptions               = null;                     // 图片显示配置
    private   DisplayImageOptions adImageOptions             = null;                     // 图片显示配置
    private FrameLayout           bottomFrame;
    private FrameLayout           bottomFrame2;
    private List<ChatMessage>     chatMessages2              = new ArrayList<>();        // 聊天消息列表
    private EnterFrameLayout      enterFrame;
    private EnterFrameLayout3     enterEffectView3;
    private FrameLayout           giftFrame;
    private CommonGiftFrameLayout commonGiftLayout;                                       // 普通动画礼物布局
    private FrameLayout           carLayer;
    private FrameLayout           flowerLayer;
    private FrameLayout           roleLayer;
    private FrameLayout           lightLayer;
    private FrameLayout           backLayer;
    private FrameLayout           giftHostLayer;
    private FrameLayout           effectFrame;
    private FrameLayout           animFrame;
    private FrameLayout           bottomFrame2Card;
    private LinearLayout          cardLayout                 = null;
    String                        anchorId2                  = "";
    public String                 giftMultiple               = "1";                      // 礼物倍数
    private Gift                  selectedGift               = null;                     // 选中的礼物对象
    private TextView              msgCountText;                                          // 新消息通知

    LinearLayout           bottomLayout;
    boolean                isLiving                   = false;
    String                 roomId;
    private int   clickCount       = 0;
    private int   countDownSeconds = 0;
    private Timer pingTimer;
    private TimerTask pingTask;
    private String anchorRoleText = "";
    private int  lastProgress = 0;
    private boolean isAtBottom           = false;
    private boolean isFollowed             = false;
    private int     goldBalance            = 0;
    private LiveRedPacket currentRedPacket  = null;
    private View                rootView                   = null;
    private int                 layoutMode                 = 0;                    // 直播布局模式

    private RelativeLayout         liveAdLayout;
    private RelativeLayout         headerLayout;
    private TextView               liveTitleText;
    MaskImageView                  maskImage;
    private ImageView              iconImage;
    private GiftLongPressView      giftLongPressView;
    private ImageView              giftImage;
    private TextView               giftCountText;
    private CircleTextProgressbar  giftProgressbar;
    private LinearLayout           bottomBar;
    EditText                       inputEdit;
    private TickCountDownTimer     followCountDownTimer;
    private String                 targetUserId;
    private GradientRelativelayout gradientLayout;
    private ListView               messageList;
    private List<LiveWarnEntity>   warnList;
    private ArrayList<LiveProhibitEntity> prohibitList;
    private RelativeLayout         rootLayout;
    private ImageView              backgroundImage;
    private LiveMessageAdapter     messageAdapter;
    private TextView               countText2;
    private ImageView              moreIcon;
    private ImageView              shareIcon;
    private RelativeLayout         liveRedInfoLayout;
    private boolean                isChatReady;
    private TextView               fansText;
    private ImageView              liveRedInfoAvatar;
    private ImageView              giftButtonIcon;
    private LinearLayout           bottomToolLayout;
    RelativeLayout                 bottomLayout5;
    private TickCountDownTimer     countDownTimer;
    private TextView               bigFontText;
    private ImageView              exitIcon;
    private TickCountDownTimer     giftCountDownTimer;
    RelativeLayout                 bottomLayout6;
    private FrameLayout            giftContainerLayout;
    private FragmentManager        fragmentManager;
    private HorizontalListView     userListView;
    private ImageView              closeButton;
    private LiveUserAdapter        userAdapter;
    CustomRelativeLayout           customLayout;
    private RelativeLayout         bottomPanel;
    private TextView               coinText;
    List<LiveGift>                 giftQueue2                 = new ArrayList<>();
    boolean                        isFollowCounting           = false;
    private boolean                isPkMode                   = false;
    private boolean                isDestroyed                = false;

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
            countDownSeconds = c_2.a("sticker_follow_time", 0);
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
                        ((CapStreamingPKActivity) getActivity()).updateFollowSticker("");
                    } else if (getActivity() instanceof CapStreamingActivity) {
                        ((CapStreamingActivity) getActivity()).updateFollowSticker("");
                    }
                    // The flag is cleared before onFollowCountdownFinish runs, so that callback
                    // already sees the countdown as over.
                    isFollowCounting = false;
                    onFollowCountdownFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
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

            @Override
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
            handleGift(gift);
            // A new show animation starts only when none is already playing.
            if (!commonGiftLayout.isShowing()) {
                CommonGiftFrameLayout layout = commonGiftLayout;
                layout.setModel(gift);
                AnimatorSet animatorSet = layout.getShowAnimator();
                startGiftAnim(layout);
                animatorSet.addListener(new GiftAnimListener(this));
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
        chatPresenter = new TimeFormatter();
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
        c_2.b(fragmentManager, this);
        // The key includes fromUserId, so the setting is kept separately for each user.
        c_2.d("useBigFontInLive" + fromUserId, true);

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
        return anchorRoleText;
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
        c_2.b(fragmentManager, this);
        MyMedalDialog myMedalDialog = new MyMedalDialog();
        myMedalDialog.setRoomId(roomId);
        myMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalDialog");
    }

    /**
     * 隐藏面板
     */
    public void hideQuickPanel() {
        c_2.a(fragmentManager, this);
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
}
