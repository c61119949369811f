package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import base.android.lib.util.CheckUtils;
import app.audio.SoundManager;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.OnKeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.common.internal.c_2;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.presenter.ChatView;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ChatStateManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.service.timer.TimeFormatter;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/app/NewChatActivity")
@BindEventMsg
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback, AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressItemClickListener, BigExpressPopup.ExpressionPickListener, SmallVideoRecorderFragment.OnVideoRecordedListener, AndroidFragmentApplication.Callbacks, VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, OnKeyboardChangeListener, EmojiFragment.EmojiListener {

    private LinearLayout bottomBox;

    private View.OnTouchListener recordTouchListener;

    private BroadcastReceiver actionReceiver;

    private boolean isRecording = false;

    /*** 主要用来计算call ping 时间的 */
    private TimeFormatter audioPresenter;

    private Timer countdownTimer = null;
    private TimerTask countdownTask = null;

    private SoundManager soundManager = new SoundManager();

    ImageButton recordButton;
    private ImageButton functionButton;
    Button callButton;

    RelativeLayout incomeCallingBox;
    RelativeLayout avatarLayout;


    RelativeLayout answerBox;


    private RelativeLayout callEndButton;
    private RelativeLayout answerCallLayout;

    private String fragmentTag2;

    /***消息模块*/
    public NewChatListAdapter chatAdapter;

    public ChatMessageDao chatDao;

    private RecentMessageDao messageDao;

    private boolean initialized = false;

    private int chatMode2 = 0;

    RecyclerView quickAccostList;

    private ToggleButton muteToggle;
    private ToggleButton chatModeToggle;

    public ChatRoomBannerView bannerView;

    /*** 是否来自匹配 */
    boolean fromMatch;

    TextView callStatusText;
    private boolean isResumed = false;
    private FrameLayout expressionContainer;
    @SuppressLint("HandlerLeak")
    private Handler animHandler;

    UserInfo currentUser = null;
    /***当前user id*/
    public static String chatUserId = "";
    private String giftName;
    private String giftUrl;
    private EventCallback giftListener;


    private ImageView avatarImageView;
    private TextView inputEditText;

    ImageView privateImageProgress;

    boolean isPanelShowing = false;

    private VideoChatGiftAnimView giftAnimView2;
    private Bitmap avatarBitmap;

    private ImageView avatarView2;


    private DisplayImageOptions imageOptions;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock2;

    private GiftNewChatFragment giftFragment;
    private Vibrator vibrator = null;

    private TextView addFriendHintText;
    private boolean fromNotification;

    String chatSource;

    private CallRightDao callRightDao;

    private ChatMessage pendingMessage;

    private TextView pointTextView;
    /***当前这通电话的id*/
    public static String callId = "";
    private int unreadCount;

    UserConstants userConstants;

    private FrameLayout redPacketContainer;
    /***发红包最低金额*/
    private static String redPacketMinGold = "20聊豆起";

    String currentFragmentTag;
    private LoadingDialog loadingDialog4;


    private boolean isNeedFinish;

    public AccostInfo accostInfo;

    Timer hideTimer;
    TimerTask hideTask;

    /**
     * Any non-silent ringer mode vibrates. Vibrate mode reaches the vibrate block a second time,
     * and normal mode also plays the ring. Failures from the vibrator are swallowed so ringing can
     * still proceed.
     */
    public void vibrateByRingerMode() {
        int ringerMode = ChatStateManager.getInstance().getAudioManager().getRingerMode();
        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
            try {
                if (vibrator == null) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (vibrator != null) {
                    // 开启震动
                    long[] pattern = {700, 250, 700, 250}; // 停止 开启 停止 开启
                    // The pattern alternates off and on in ms, so one cycle is 700 + 250 + 700 +
                    // 250 = 1900 ms. Repeat index 0 loops from the start until the vibrator is
                    // cancelled.
                    vibrator.vibrate(pattern, 0);
                }
            } catch (Exception localException) {
            }
        }

        if (AudioManager.RINGER_MODE_VIBRATE == ringerMode) {
            try {
                if (vibrator == null) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (vibrator != null) {
                    // 开启震动
                    long[] pattern = {700, 250, 700, 250}; // 停止 开启 停止 开启
                    vibrator.vibrate(pattern, 0);
                }
            } catch (Exception localException) {
            }
        }

        if (AudioManager.RINGER_MODE_NORMAL == ringerMode) {
            // 开启播放铃声
            setSpeakerMode(true);
            SoundPlayer.playAudio(this, R.raw.ring, true);
        }
    }

    /**
     * When chatUserId is set, it is stored in giftName and fragmentTag in giftUrl, so a later call
     * with an empty chatUserId can still address the same receiver. The room id and anchor id are
     * both giftName.
     */
    public void getGiftFragment() {
        this.giftFragment = new GiftNewChatFragment();

        if (StringUtils.isNotNullString(chatUserId)) {
            this.giftFragment.setReceiver(chatUserId, this.currentUser != null ? this.currentUser.getNickname() : "");//(用户id,用户昵称)
            this.giftName = chatUserId;
            this.giftUrl = this.fragmentTag;
        } else if (StringUtils.isNotNullString(this.giftName)) {
            this.giftFragment.setReceiver(this.giftName, this.giftUrl);
        }

        this.giftFragment.setMemberCallback(this.giftListener);
        this.giftFragment.setRoomId(this.giftName);
        this.giftFragment.setAnchorId(this.giftName);

        this.giftFragment.setNoticeText("");

        this.giftFragment.setGiftListener(this.giftListener);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_container_halfgift, this.giftFragment, this.fragmentTag2).addToBackStack(this.fragmentTag2);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // currentFragmentTag records which panel is open so later handling can find it by tag.
        this.currentFragmentTag = this.fragmentTag2;
        expressionContainer.setVisibility(View.VISIBLE);
        layoutGiftPanel();
    }

    /**
     * 取消通用的timer
     */
    public void cancelTimers() {
        if (this.hideTask != null) {
            this.hideTask.cancel();
            this.hideTask = null;
        }
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
            this.hideTimer = null;
        }
    }

    /**
     * Every action here is delivered to actionReceiver, which must be assigned before this call.
     * As with any registered receiver, it has to be unregistered before the activity is destroyed,
     * or it leaks.
     */
    public void registerCallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.callingStateNetAction);
        intentFilter.addAction(IntentActions.callingStateAction);
        intentFilter.addAction("notify_msg_state_change");
        intentFilter.addAction("private_live_send_message");
        intentFilter.addAction(IntentActions.callingTimeOutStateAction);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(IntentActions.callingFinishViewAction);
        intentFilter.addAction(IntentActions.fireMessageAction);
        intentFilter.addAction(IntentActions.refreshNewChatListAction);
        // gift receiver
        intentFilter.addAction(IntentActions.liveGiftAnimation);
        intentFilter.addAction(IntentActions.giftLiveSendAction);
        intentFilter.addAction(IntentActions.liveGiftLinkAnimation);
        intentFilter.addAction(IntentActions.showFriendlyAnimationAddMessageAction);

        intentFilter.addAction(IntentActions.openAlbumOnNewChatAction);
        intentFilter.addAction(IntentActions.openPrivateImageOnNewChatAction);
        intentFilter.addAction(IntentActions.openCameraOnNewChatAction);
        intentFilter.addAction(IntentActions.sendBlogGiftAction);
        intentFilter.addAction(IntentActions.viewEndCallAddFriendlyAction);

        intentFilter.addAction(IntentActions.openCameraResult);
        intentFilter.addAction(IntentActions.openCameraOnBeauty);
        intentFilter.addAction("enter_private_live_alert_502");
        intentFilter.addAction("private_live_needcoin_alert_502");

        registerReceiver(this.actionReceiver, intentFilter);
    }

    public void sendPrivateLiveRequest() {
        sendSpecialMessage("我想看你私播，方便吗？", 7, "", 0L, null, null);
    }

    /**
     * 刷新未读数
     */
    public void refreshUnreadCount() {
        int count = messageDao.getUnreadCount(chatUserId);
        if (count > 99) {
            pointTextView.setText("");
        } else {
            pointTextView.setText("");
        }
        // The badge is shown only for a positive count, so a zero count hides it.
        if (count > 0) {
            pointTextView.setVisibility(View.VISIBLE);
        } else {
            pointTextView.setVisibility(View.GONE);
        }
    }

    public void showEmptyToast() {
        CommonUtils.showToast(this, "");
    }


    /**
     * 开始call ping计时
     */
    public void startCallPing() {
        this.audioPresenter = new TimeFormatter();
        this.countdownTimer = new Timer("call_ping");
        this.countdownTask = new TimerTask() {
            public void run() {
                try {
                    NewChatActivity.this.sendHandlerMessage(1, NewChatActivity.this.audioPresenter.formatTime(false));
                } catch (Exception localException) {
                    // If formatting or posting fails, the task stops its own timer so it does not
                    // keep failing every second.
                    try {
                        if (NewChatActivity.this.countdownTimer != null) {
                            NewChatActivity.this.countdownTimer.cancel();
                            NewChatActivity.this.countdownTask.cancel();
                            NewChatActivity.this.countdownTimer = null;
                        }
                    } catch (Exception localException2) {
                    }
                }
            }
        };
        this.countdownTimer.schedule(this.countdownTask, 0, 1000);
    }


    /**
     * 显示头像
     */
    public void loadAvatar() {
        if (this.currentUser != null && !StringUtils.isNullString(this.currentUser.getAvatar())) {
            Bitmap cachedBitmap = loadCachedHeadBitmap(this.currentUser.getUserid(), this.currentUser.getAvatar());
            boolean cachedFlag = false;
            if (cachedBitmap != null) {
                cachedFlag = true;
                AppLogs.a(5, "zhaopei", "已经使用缓存模糊头像");
                this.avatarImageView.setImageBitmap(cachedBitmap);
            }
            final boolean cachedF = cachedFlag;
            ImageLoader.getInstance().loadImage(this.currentUser.getAvatar(), this.imageOptions, new ImageLoadingListener() {
                public void onLoadingCancelled(String imageUri, View view) {
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ((RoundImageView) NewChatActivity.this.avatarLayout.getChildAt(0)).setImageBitmap(loadedImage);
                    NewChatActivity.this.avatarBitmap = loadedImage;
                    NewChatActivity.this.showAvatarBitmap(loadedImage, cachedF);
                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    NewChatActivity.this.avatarImageView.setImageBitmap(ApplicationBase.instance.getCallBgBitmap());
                }

                public void onLoadingStarted(String imageUri, View view) {
                }
            });
            return;
        }
        this.avatarImageView.setImageBitmap(ApplicationBase.instance.getCallBgBitmap());
    }

    /**
     * 主要用于开场白显示*/
    public void showAccostTips() {
        if (accostInfo != null) {
            String key = "popedAccostTips" + UserConfig.getInstance().getUserId();
            if (!c_2.c(key, false)) {
                final ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
                tipsDialog.setCancelableOutside(false);
                tipsDialog.setImageResource(R.drawable.video_prompt);
                tipsDialog.setContent(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                tipsDialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                    @Override
                    public void onConfirm(String s) {
                        tipsDialog.dismiss();
                        String key = "popedAccostTips" + UserConfig.getInstance().getUserId();
                        c_2.d(key, true);
                        sendAccostReply(accostInfo);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                tipsDialog.show(fragmentManager.beginTransaction(), "ChatTipsFragmentDialog");
            } else {
                sendAccostReply(accostInfo);
            }
        }
    }

    public void refreshBanner() {
        if (bannerView != null) {
            refreshActivityBanner();
        }
    }

    /**
     * 刷新banner
     */
    public void refreshActivityBanner() {
        if (bannerView != null) {
            // The banner and the quick accost list never show together, so quickAccostList's
            // visibility has to be settled before this runs. quickAccostList is read without a
            // null check, so it must be bound whenever bannerView is.
            if (currentUser != null && CheckUtils.isNotEmpty(currentUser.getActivity_list()) && quickAccostList.getVisibility() != View.VISIBLE) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setData(currentUser.getActivity_list());
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新快速开场白
     */
    public void refreshQuickAccost() {
        // The quick accost list shows only when the server flag is "1", the peer is known, the
        // chat was not opened from a notification, and the two genders differ. Its visibility is
        // set before the banner refresh below, which depends on it.
        if ("1".equals(ApplicationBase.getAfterBean().getPrivate_chat_quickaccost_show()) && currentUser != null) {
            if (chatAdapter != null && CheckUtils.hasElements(chatAdapter.getMessages()) && !fromNotification) {
                checkAccostMessages(chatAdapter.getMessages());
            }
            if (quickAccostList != null) {
                if (!fromNotification && !CheckUtils.nullToEmpty(ApplicationBase.getUserInfo().getGender()).equals(currentUser.getGender())) {
                    quickAccostList.setVisibility(View.VISIBLE);
                } else {
                    quickAccostList.setVisibility(View.GONE);
                }
            }
        } else {
            if (quickAccostList != null)
                quickAccostList.setVisibility(View.GONE);
        }

        if (bannerView != null) {
            refreshActivityBanner();
        }
        refreshAccostPanels();
    }

    public void showRecallProgress() {
        loadingDialog4 = new LoadingDialog(this);
        loadingDialog4.show();
        loadingDialog4.setMessage("消息撤回中...", true);
    }

    /**
     * A private chat has one recipient, so userNum is 1 and minnum is "1", and chatUserId takes
     * the place of the live room id.
     */
    public void showRedPacketSend() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketSendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", chatUserId);
        bundle.putBoolean("fromNewchat", true);
        LiveRoomInfo info = new LiveRoomInfo();
        info.setMingold(redPacketMinGold);
        info.setMinnum("1");
        bundle.putSerializable("liveRoomInfo", info);
        bundle.putInt("userNum", 1);
        bundle.putString("putpackets_comefrom", "chat");
        fragment.setArguments(bundle);
        currentFragmentTag = "ChatRedPacketSendFragment_TAG";
        transaction.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        transaction.commitAllowingStateLoss();
        redPacketContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Without a stored entity for the peer the right is -1, which keeps "no record" apart from any
     * stored value.
     */
    public void loadCallRight() {
        // 根据目标userid获取该用户的呼叫权限
        CallRightEntity entity = callRightDao.callRightEntityDao.findByUserId(chatUserId);
        unreadCount = entity != null ? entity.getRight() : -1;
        AppLogs.a(5, "zhaopei", "当前呼叫权限:" + this.unreadCount);
        StringUtils.isNullString(callId);
    }

    ImageView waveView;


    public void startRotateAnimation() {
        Animation connectingAni = AnimationUtils.loadAnimation(this, R.anim.rotate_anim2);
        functionButton.startAnimation(connectingAni);
        connectingAni.setFillAfter(true);
    }


    /**
     * 波浪动画
     */
    public void startWaveAnimation() {
        new Thread() {
            public void run() {
                for (int i = 0; i < 3; i++) {
                    final Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putInt("increase", AppUtils.dpToPx(NewChatActivity.this, 31f));
                    bundle.putInt("time", i);
                    message.setData(bundle);
                    animHandler.sendMessage(message);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException localInterruptedException) {
                    }
                }
            }
        }.start();
    }

    /**
     * 结束通话
     */
    public void endCall() {

        this.callStatusText.clearAnimation();
        this.callStatusText.setVisibility(View.GONE);

        cancelTimers();

        /*** 处理声音 */
        DorrerelInterface.stopVoice();
        SoundPlayer.stopAudio();

        this.setSpeakerMode(true);
        this.isRecording = false;

        Animation an = this.avatarView2.getAnimation();
        if (an != null) {
            AppLogs.a(5, "zhaopei", "an is null" + (an == null));
            an.setAnimationListener(null);
            an.cancel();
        }
        this.avatarView2.clearAnimation();
        this.avatarView2.setVisibility(View.GONE);
        this.callButton.setText("");
        this.callButton.setBackgroundResource(R.drawable.call_button_bg);
        this.recordButton.setImageResource(R.drawable.chat_record_bg);

        // The record button goes back to touch-to-record and its click handler is removed, so a
        // tap no longer acts as a call control.
        this.recordButton.setOnTouchListener(this.recordTouchListener);
        this.recordButton.setOnClickListener(null);

        this.callEndButton.setVisibility(View.VISIBLE);
        this.answerCallLayout.setVisibility(View.VISIBLE);
        this.callEndButton.setBackgroundResource(R.drawable.ms_lt_call_end);
        this.answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);

        avatarLayout.setVisibility(View.VISIBLE);
        // This centres the avatar vertically within answerBox's height. For example, answerBox 400
        // px and avatarLayout 120 px give top 140 and bottom 260. A direct layout() call only
        // holds until the next layout pass.
        this.avatarLayout.layout(this.avatarLayout.getLeft(), this.answerBox.getHeight() / 2 - this.avatarLayout.getHeight() / 2, this.avatarLayout.getRight(), this.answerBox.getHeight() / 2 + this.avatarLayout.getHeight() / 2);
        this.answerBox.setVisibility(View.GONE);
        this.incomeCallingBox.setVisibility(View.GONE);

        this.callButton.setOnClickListener(this);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        resetCallResources();

        // callId must still hold the ending call's id here: the state, the body and the in-memory
        // message are all keyed by it, and it is cleared to "" just below. findMessage(callId) is
        // dereferenced directly, so the adapter must already contain the message for this call.
        this.chatDao.updateState(callId, 15);
        this.chatDao.updateBody(callId, inputEditText.getText().toString());
        this.chatAdapter.findMessage(callId).setBody(this.inputEditText.getText().toString());
        // The body is saved from inputEditText before this runs, so clearing the field 500 ms
        // later cannot blank the stored body.
        inputEditText.postDelayed(new Runnable() {
            public void run() {
                NewChatActivity.this.inputEditText.setText("");
                NewChatActivity.this.chatModeToggle.setVisibility(View.GONE);
                NewChatActivity.this.muteToggle.setVisibility(View.GONE);
            }
        }, 500);
        this.chatAdapter.findMessage(callId).setState(15);
        callId = "";
        if (this.chatAdapter != null) {
            this.chatAdapter.notifyDataSetChanged();
        }
        if (chatMode2 == 1) {
            this.addFriendHintText.setVisibility(View.GONE);
            this.callStatusText.clearAnimation();
            this.callStatusText.setVisibility(View.GONE);
            this.callButton.setVisibility(View.VISIBLE);
        } else {
            loadCallRight();
        }
        this.pendingMessage = null;
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "popoutCallPreventTip",false)) {
            long l = SharePreferenceHelp.getInstance(ApplicationBase.instance).getLongValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "lastRefuseCallTime");
            // 600000 ms is 10 × 60 × 1000. If the last recorded time is under 10 minutes old, the
            // prompt is shown. Otherwise the current time is recorded, so the stamp only moves
            // forward when the window has passed.
            if (System.currentTimeMillis() - l < 600000) {//小于10分钟类，弹出询问框
                final ConfirmDialog confirmDialog = new ConfirmDialog(NewChatActivity.this);
                confirmDialog.setTitle("你被打扰了吗?");
                confirmDialog.setContent("如果觉得被打扰了,你可以点击下方的“设置免打扰”前往开启免打扰功能.");
                confirmDialog.setCancelable(true);
                confirmDialog.setButtons("取消","设置免打扰",null);
                confirmDialog.setup(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
                    @Override
                    public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog confirmDialog1, Object o, Object o2) {
                        // The ok pick only dismisses. The cancel pick opens SetNotDisturbActivity
                        // and leaves dismissal to the dialog's own handling.
                        if (dialogPick.equals(CustomzieHelp.DialogPick.ok)) {
                            confirmDialog.dismiss();
                        } else if (dialogPick.equals(CustomzieHelp.DialogPick.cancel)) {
                            Intent intent = new Intent(NewChatActivity.this, SetNotDisturbActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                confirmDialog.show();
                // The flag is written right after show(), whatever the user picks, so the prompt
                // appears at most once per stored userid.
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "popoutCallPreventTip",true);
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setLongValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "lastRefuseCallTime", System.currentTimeMillis());
            }

        }
        AppLogs.a(5, "zhaopei", "fromMatch:" + this.fromMatch);
        // The wake lock is released only while held, because releasing a reference-counted wake
        // lock that is not held throws.
        if (this.wakeLock2.isHeld()) {
            this.wakeLock2.release();
        }
        NotifyUtil.cancelNotification(123456789);
        // The toggles are unchecked and the mic unmuted so that the next call does not inherit
        // this call's mute or mode.
        chatModeToggle.setChecked(false);
        muteToggle.setChecked(false);
        DorrerelInterface.setMicMute(false);
    }

    /**
     * 停止播放语音
     */
    public void stopVoicePlayer() {
        this.soundManager.stopPlaying();
    }
}
