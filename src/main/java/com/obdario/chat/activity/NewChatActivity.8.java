package com.obdario.chat.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import base.android.app.debug.DebugLog;
import base.build.outline.helper.CommonUtils;
import app.audio.SoundManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.OnKeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.asynctask.HeadPicBlurTask;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.GifPanelController;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AnimationEndListener;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.RecentMessageUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ChatStateManager;
import com.obdario.control.util.ToastHelper;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.chat.presenter.ChatView;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.sip.SipManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天页面主Activity
 */
@Route(path = "/app/NewChatActivity")
@BindEventMsg
public class NewChatActivity extends NewChatBaseActivity implements
        ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener,
        View.OnClickListener, EmojiFragment.EmojiListener, OnKeyboardChangeListener,AbsListView.OnScrollListener,
        FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopup.ExpressionPickListener,AndroidFragmentApplication.Callbacks,AsyncTaskCallback,
        ExpressPanelFragment.OnExpressItemClickListener, SmallVideoRecorderFragment.OnVideoRecordedListener, MapCallback, DataCallback, VideoTalkView.OnVideoTalkClickListener {

	public static String              targetUserId     = "";
    private LoadingDialog loadingDialog4;
    public ChatMessageDao             chatDao;
    private RecentMessageDao recentMessageDao;
    private TextView                   inputEditText;
    RecyclerView                 quickAccostList;
    private ChatFaceRenderer faceManager;
    private ToggleButton                             muteToggle;
    XListView                        messageList;
    public NewChatListAdapter chatAdapter;
    private TextView hintText;
    private TextView timerText;
    private ImageView avatarImageView;
    private CircleGiftMultiView circleGiftView;
    private int                                        fromSource;
    private TextView friendlyText;
    TextView callStatusText;
    private ImageView flowerImage1;
    public ChatRoomBannerView bannerView;
    ImageButton avatarButton;
    Button callButton;
    RelativeLayout answerBox;
    private RelativeLayout                             callEndButton;
    private ImageView                                  avatarView2;
    GifPanelController audioHelper;
    AutoHeightLayout autoHeightLayout;
    private long                                       lastActionTime;
    private PowerManager powerManager;
    private PowerManager.WakeLock                                          wakeLock2;
    EditText inputEditText2;
    UserInfoTask nearbyTask;
    private TextView                                   inputHintText;
    public VideoTalkView videoTalkView;
    private List<QinmiduViewConfig> qinmiduConfigs;
    private ChatMessage                                pendingMessage;
    public static String               callId           = "";
    public boolean                     isTracking       = false;
    private SoundManager                               soundManager     = new SoundManager();
    private UserInfoFacade                             userInfoFacade   = new UserInfoFacade();
    private boolean                                    isResumed        = false;
    private String                                     distanceText     = "0km";
    private String                                     currentSearchKey = "";
    UserInfo currentUser        = null;
    private boolean                                    isInitialized    = false;
    boolean                                            isPanelShowing   = false;
    private Timer countdownTimer     = null;
    private TimerTask                                  countdownTask    = null;
    private Animation                                  slideInAnimation = null;
    private int                                        chatMode2        = 0;
    private long                                       lastMessageTime  = 0L;
    private boolean                                    isKeyboardShown  = false;
    private boolean                                    isSendEnabled    = true;
    private boolean                                    isRecording      = false;
    public boolean                                     audioChatStarted= false;
    private DisplayImageOptions imageOptions;
    boolean isSecretChat;
    boolean fromMatch;
    private boolean                                    isAudioPlaying;
    private EnteringHelper enteringHelper;
    private String                                     avatarUrl;
    private double                                     lastLongitude;
    boolean                                            isSending;
    boolean                                            isBlocked;
    private Runnable hintRunnable;
    boolean                   hasPendingCall;

    /**
     * 头像下移缩放动画，结束后把图片设置到头像按钮上并绑定点击事件。
     */
    private void animateAvatarOut() {
        AnimationSet out = new AnimationSet(false);
        // Example: a 1600 px layout at density 3 gives 800 - 141 = 659 px, and the translation
        // below adds 30 dp (90 px), so the avatar drops 749 px.
        int distance = (autoHeightLayout.getHeight() / 2 - AppUtils.dpToPx(this, 47f));
        TranslateAnimation outAnimation = new TranslateAnimation(0, 0, 0, distance + AppUtils.dpToPx(this, 30f));
        // Scales the avatar to 90% around its own centre while it moves down.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        out.addAnimation(outAnimation);
        out.addAnimation(scaleAnimation);
        out.setInterpolator(new AccelerateInterpolator(this, null));
        out.setDuration(600);
        avatarView2.setVisibility(View.VISIBLE);
        avatarView2.startAnimation(out);
        // The listener is attached after startAnimation in the same main-thread call. The
        // animation only advances on a later draw, so onAnimationEnd still reaches this listener.
        out.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                avatarView2.setVisibility(View.GONE);
                // The button gets the avatar and the menu only if recording is still on when the
                // animation ends. Otherwise the animated copy is just hidden.
                if(isRecording){
                    if (null != (BitmapDrawable) avatarView2.getDrawable()) {
                        avatarButton.setImageBitmap(((BitmapDrawable) avatarView2.getDrawable()).getBitmap());
                    }
                    avatarButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 非匹配通话模式，或已满足查看条件时，弹出功能选择
                            if ((!fromMatch || !UserConstants.getchatMode()) || (hasPendingCall || isBlocked)) {
                                // The item ids 1 to 3 must match the switch cases below.
                                final ArrayList<MenuItem> list = new ArrayList<>();
                                list.add(new MenuItem(1, "送礼物"));
                                list.add(new MenuItem(2, "本地图片"));
                                list.add(new MenuItem(3, "手机照片"));
                                ActionDialog dialog = new ActionDialog(NewChatActivity.this);
                                dialog.setTitle("请选择");
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setItems(list, false);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setOnItemClickListener((which, dialog1, o, v1) -> {
                                    switch (which) {
                                        case 1:
                                            openGiftShop();
                                            break;
                                        case 2:
                                            openPictureChooserIfNeeded();
                                            break;
                                        case 3:
                                            openPictureChooser();
                                            break;
                                        default:
                                            break;
                                    }
                                });
                                dialog.show();
                                // Once the menu opens, the call status hint is stopped and hidden.
                                callStatusText.clearAnimation();
                                callStatusText.setVisibility(View.GONE);
                            } else {// 提示通话若干分钟后才能查看对方头像
                                ToastHelper.getInstance().showToast(NewChatActivity.this, CommonUtils.appendAndBuild(CommonUtils.newBuilder("通话"), getUnlockMinutes(), "分钟后才能查看对方头像"), 1);
                            }
                        }
                    });
                    // The quick-send tip is updated only outside the match flow.
                    if(!fromMatch) {
                        updateQuickSendTip(1);
                    }
                }
            }
        });
    }

    /**
     * 在后台线程读取历史消息，回到主线程后追加到列表。
     */
    final void loadHistoryAsync() {
        // History is read on a background scheduler, and the adapter is changed only on the main
        // thread. The emitter sends a single list and never completes.
        Observable.create(new ObservableOnSubscribe<LinkedList<ChatMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<LinkedList<ChatMessage>> emitter) {
                emitter.onNext(loadHistoryMessages());
            }
        }).subscribeOn(Schedulers.b()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LinkedList<ChatMessage>>() {
            @Override
            public void accept(LinkedList<ChatMessage> list) throws Exception {
                // An empty result leaves the adapter and the list untouched.
                if (list.size() > 0) {
                    chatAdapter.getMessages().addAll(list);
                    refreshAdapter(chatAdapter);
                }
            }
        });
    }

    /**
     * Returns whatever the base class currently holds as the active chat activity.
     */
    public static NewChatActivity getInstance() {
        return NewChatBaseActivity.currentActivity;
    }

    private Fragment findVideoRecorder() {
        return fragmentManager.findFragmentByTag(SmallVideoRecorderFragment.class.getName());
    }

    /**
     * currentUser must be set, because its id, avatar, nickname and VoIP switch are copied into
     * the call-out request.
     */
    private void openAudioChat() {
        Intent videoIntent = new Intent(this, AudioChatActivity.class);
        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
        intentBean.setUserid(currentUser.getUserid());
        intentBean.setAvatar(currentUser.getAvatar());
        intentBean.setNickname(currentUser.getNickname());
        intentBean.setVoip_switch(currentUser.getVoip_switch());
        intentBean.setCallOut(true);
        videoIntent.putExtra("intentBean", intentBean);
        startActivity(videoIntent);
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * 处理外部传入的 Intent（来电、呼出、普通进入）
     */
    public void handleIncomingIntent() {
        com.google.android.gms.common.internal.c_2.b("CHANGE_VOICE_TYPE", "");
        SipManager.getInstance().getPjSipHelper().changeVoice(0);
        Intent intent = getIntent();
        String calleecallid = intent.getStringExtra("called_callid");
        String calleeUserId = intent.getStringExtra("called_userid");
        fromMatch = intent.getBooleanExtra("fromMatch", false);
        boolean videoMode = false;
        UserInfo targetUser = null;
        RecentMessage targetUserError = null;
        // Any recent-message record for the current target sets isBlocked. If the lookup throws,
        // isBlocked keeps its earlier value.
        try {
            if (StringUtils.isNotEmpty(targetUserId)) {
                targetUserError = getRecentMessageDao().findByUserId(targetUserId);
            }
            if (targetUserError != null) {
                isBlocked = true;
            }
        }catch (Exception e){
            // 查询失败时按没有会话记录处理
        }

        // The incoming-call branch needs both called_callid and called_userid to be non-empty.
        // Otherwise the intent is treated as a call-out or a plain entry.
        if (!StringUtils.isEmpty(calleecallid) && !StringUtils.isEmpty(calleeUserId)) {
            ChatStateManager.getInstance().stop();
            isPanelShowing = true;
            audioChatStarted = true;
            if (callStatusText != null) {
                callStatusText.clearAnimation();
                callStatusText.setVisibility(View.GONE);
            }
            // The wake lock is held for at most 5 seconds and is released by its timeout.
            wakeLock2.acquire(5000L);
            AppLogs.log(5, "chat_debug", "来电：");

            // The draft is saved before initChat, because initChat switches the conversation to
            // the caller.
            if (!calleeUserId.equals(targetUserId)) {
                saveInputDraft();
                // 如果现在的用户与外部传入的id不同，重新初始化聊天
                initChat(calleeUserId);
            }
            // Any pending message is dropped once a call arrives.
            pendingMessage = null;

            if (fromMatch && UserConstants.getchatMode()) {
                // 非静音模式震动
                if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute", false)) {
                    Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(250);
                    ChatStateManager.getInstance().stop();
                    ChatStateManager.getInstance().play(49, 1);
                }

                // callId is the own userId followed by the current time in milliseconds. For
                // example, "42" and 1234567 give "421234567".
                callId = CommonUtils.newBuilder("").append(userId).append(String.valueOf(System.currentTimeMillis())).toString();
                // Both branches build and save the same call record. Only the runnable posted
                // afterwards differs. The record is saved to the message table and the recent list
                // before the runnable runs 500 ms later.
                ChatMessage message = ChatMessageJson.createMessage(calleeUserId, userId, null != currentUser ? currentUser.getNickname() : "", callId, "", 3, "", 0L, 12, "receiver");
                chatDao.save(message);
                getRecentMessageDao().saveRecentMessage(RecentMessageUtils.fromChatMessage(message, false));
                messageList.postDelayed(new ChatCallEndRunnable(this, message), 500L);
            } else {
                callId = CommonUtils.newBuilder("").append(userId).append(String.valueOf(System.currentTimeMillis())).toString();
                ChatMessage message = ChatMessageJson.createMessage(calleeUserId, userId, null != currentUser ? currentUser.getNickname() : "", callId, "", 3, "", 0L, 12, "receiver");
                chatDao.save(message);
                getRecentMessageDao().saveRecentMessage(RecentMessageUtils.fromChatMessage(message, false));
                messageList.postDelayed(new AnswerCallRunnable(this, message), 500L);
            }
        } else {
            if (callStatusText != null) {
                callStatusText.clearAnimation();
                callStatusText.setVisibility(View.GONE);
            }
            if (intent.getBooleanExtra("callout", false)) {
                videoMode = intent.getBooleanExtra("video", false);
                if (videoMode) {
                    sendPrivateLiveInvite();
                } else {
                    wakeLock2.acquire(5000L);
                    AppLogs.log(5, "chat_debug", "fromMatch:" + fromMatch);
                    String userid = intent.getStringExtra("userid");
                    // targetUser is looked up only when a logged-in userid is stored. Otherwise it
                    // stays null.
                    if (CommonUtils.getValue(ApplicationBase.instance, "userid") != null) {
                        targetUser = CommonUtils.getUserInfo(ApplicationBase.instance, "userid", userid);
                    }
                    if (fromMatch) {
                        currentUser = targetUser;
                        circleGiftView.setmUserInfo(currentUser);
                        ImageLoader.getInstance().loadImage(currentUser.getAvatar_large(), imageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                // A cached blurred avatar is used first. A new blur task starts
                                // only if lastBlurKey differs from targetUserId + avatar (for
                                // example "42" + "a.jpg" gives "42a.jpg"), so the same blur is not
                                // repeated.
                                Bitmap blurBitmap = getCachedBlurAvatar(currentUser.getUserid(), currentUser.getAvatar());
                                if (blurBitmap != null) {
                                    AppLogs.log(5, "chat_debug", "已经使用缓存模糊头像");
                                    avatarImageView.setImageBitmap(blurBitmap);
                                } else if (StringUtils.isEmpty(HeadPicBlurTask.lastBlurKey)
                                        || !HeadPicBlurTask.lastBlurKey.equals(targetUserId + currentUser.getAvatar())) {
                                    new HeadPicBlurTask(NewChatActivity.this, targetUserId, currentUser.getAvatar())
                                            .executeTask(new Bitmap[]{bitmap});
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                                // If the large avatar fails to load, the default avatar is shown
                                // instead of a blur.
                                avatarImageView.setImageBitmap(ApplicationBase.instance.getDefaultAvatar());
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {}

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {}
                        });
                    }
                    // chatMode2 is set to 1 before the delayed voice call starts.
                    chatMode2 = 1;
                    // The voice call starts 500 ms later on the message list's handler, after the
                    // status hint is hidden.
                    messageList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callStatusText != null) {
                                callStatusText.clearAnimation();
                                callStatusText.setVisibility(View.GONE);
                            }
                            startVoiceCall();
                        }
                    }, 500L);
                }
            } else {
                // A plain entry clears the unread count and refreshes the badge. The chat is
                // re-initialised only if both ids are non-empty and differ, and no callId is
                // active.
                String userid = intent.getStringExtra("userid");
                getRecentMessageDao().setUnreadCount(userid, 0);
                refreshUnreadBadge();
                if (StringUtils.isNotEmpty(userid) && StringUtils.isNotEmpty(targetUserId)
                        && !userid.equals(targetUserId) && StringUtils.isEmpty(callId)) {
                    initChat(userid);
                }
            }
        }
    }

    public boolean isBlockedState() {
        return this.isBlocked;
    }

    public RecentMessageDao getRecentMessageDao() {
        // Created lazily with the userId of the first call, and kept after that.
        if (recentMessageDao == null) {
            recentMessageDao = RecentMessageDao.getInstance(userId);
        }
        return recentMessageDao;
    }

    public void loadNearbyUsers() {
        // Task parameters in order: target user id, location[0], location[1], each passed as a
        // string.
        Double[] location = ApplicationBase.getLocation();
        nearbyTask = new UserInfoTask(this, "chat");
        nearbyTask.executeTask(new String[]{targetUserId, String.valueOf(location[0]), String.valueOf(location[1])});
    }

    public EditText getInputEditText() {
        return inputEditText2;
    }

    /**
     * Until "showedsendpicdialog" is set, the explanation dialog opens with opentype "2". After
     * that the picture intent is sent directly.
     */
    public void openPictureChooser() {
        // 判断是否需要启动图片选择弹窗
        if (!SharePreferenceHelp.getInstance(this).getBooleanValue("showedsendpicdialog", false)) {
            Intent intent = new Intent(this, PictureDialogActivity.class);
            intent.putExtra("from", "NewChatActivity");
            intent.putExtra("opentype", "2");
            startActivity(intent);
        } else {
            sendPictureIntent(1);
        }
    }

    public void updateCallButtonVisibility() {
        try {
            // The video-talk view is shown only if every condition holds: lastLongitude is above
            // the value parsed from avatarUrl, that value is not -1, the gift progress is exactly
            // 0 or 100, and the quick-accost list is hidden. A parse or null failure is only
            // logged, and the visibility is left unchanged.
            if (lastLongitude > Double.parseDouble(avatarUrl) && Double.parseDouble(avatarUrl) != StringUtils.toDouble("-1") && circleGiftView != null &&
                    (circleGiftView.getProgress() == 0 || circleGiftView.getProgress() == 100) &&
                    quickAccostList.getVisibility() != View.VISIBLE) {
                updateVideoTalkVisibility(View.VISIBLE);
            } else {
                updateVideoTalkVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugLog.error("NewChatActivity 异常：" + e.getLocalizedMessage());
        }
    }

    public void hideBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once per setting of isSecretChat, because the flag is cleared afterwards.
     */
    public void resumeDeferredInit() {
        if (isSecretChat) {
            loadCallRight();
            startWaveAnimation();
            isSecretChat = false;
        }
    }

    /**
     * isSending records whether the view was visible just before it is hidden.
     */
    public void toggleVideoTalk() {
        if (videoTalkView != null) {
            if (videoTalkView.getVisibility() == View.VISIBLE) {
                isSending = true;
            } else {
                isSending = false;
            }
            videoTalkView.setVisibility(View.GONE);
        }
    }

    /**
     * The quick-accost list is hidden first, so the visibility check below sees it as not visible.
     */
    public void hideChatViews() {
        if (quickAccostList != null) {
            quickAccostList.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            refreshActivityBanner();
        }
        updateCallButtonVisibility();
    }

    /**
     * The field is cleared after dismissing, so repeated calls do nothing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog4 != null) {
            loadingDialog4.dismiss();
            loadingDialog4 = null;
        }
    }

    public boolean isFromMatch() {
        return fromMatch;
    }

    public boolean isPendingCall() {
        return hasPendingCall;
    }

    public boolean isRecordingNow() {
        return isRecording;
    }

    /**
     * Same gate as openPictureChooser, but with opentype "1", and it opens picker mode 2 directly.
     */
    public void openPictureChooserIfNeeded() {
        if (!SharePreferenceHelp.getInstance(this).getBooleanValue("showedsendpicdialog", false)) {
            Intent intent = new Intent(this, PictureDialogActivity.class);
            intent.putExtra("from", "NewChatActivity");
            intent.putExtra("opentype", "1");
            startActivity(intent);
        } else {
            openImagePicker(2);
        }
    }

    public void openPrivatePicker() {
        openImagePicker(5);
    }

    /**
     * Same gate, but the dialog gets the private source tag and no opentype.
     */
    public void openPrivatePickerIfNeeded() {
        if (!SharePreferenceHelp.getInstance(this).getBooleanValue("showedsendpicdialog", false)) {
            Intent intent = new Intent(this, PictureDialogActivity.class);
            intent.putExtra("from", "NewChatActivity_private");
            startActivity(intent);
        } else {
            openPrivatePicker();
        }
    }
}
