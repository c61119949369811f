package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import app.android.common.util.AndroidUtils;
import app.base.helper.util.CommonHelper;
import app.audio.SoundManager;
import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.call.timer.TimeFormatter;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.GifPanelController;
import com.obdario.chat.utils.RetractManager;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.ToastCompat;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.live.entity.LiveGift;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.ChatView;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.parseJson.OperateJson;
import com.dorrerel.tools.Base64;
import com.dorrerel.tools.SharePreferenceHelp;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Chat screen with one user. It handles text, voice and video messages, incoming and outgoing
 * calls, gifts and burn-after-reading messages. Most of its behaviour runs through the handlers,
 * receivers and listeners built in the constructor.
 */
@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback,
        AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressItemClickListener, BigExpressPopup.ExpressionPickListener,
        SmallVideoRecorderFragment.OnVideoRecordedListener, AndroidFragmentApplication.Callbacks,
        VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.ExpressionListener,
        EmojiFragment.TabChangeListener, KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {
    /**
     * This is static, so every instance shares it and the last value written wins. It filters
     * incoming broadcasts and addresses typing and recording state.
     */
    public static String targetUserId = "";
    /**
     * Despite its name, it is passed as a message id to chatDao lookups and updateState and to
     * chatAdapter.findMessage.
     */
    public static String currentCallUserId = "";
    public ChatMessageDao chatDao;
    private TextView inputEditText;
    private ToggleButton chatModeToggle;
    private ToggleButton muteToggle;
    XListView messageList;
    public NewChatListAdapter chatAdapter;
    private TextView hintText;
    private TextView statusText;
    private CircleGiftMultiView circleGiftView;
    private int fromSource;
    private RelativeLayout friendlyLayout;
    TextView voiceTipText;
    private TextView voiceTipLabel;
    private ImageView headerImage;
    ImageButton avatarButton;
    Button callButton;
    private ImageButton functionButton;
    private String giftName;
    RelativeLayout avatarLayout;
    RelativeLayout answerBox;
    private String giftUrl;
    RelativeLayout incomeCallingBox;
    private RelativeLayout callEndButton;
    private RelativeLayout answerCallLayout;
    ImageView callBackground;
    private LinearLayout bottomBox;
    private ImageView avatarView2;
    ImageView closeImage;
    GifPanelController audioHelper;
    private long lastActionTime;
    private View editTextPanel;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    EditText inputEditText2;
    private ChatPresenter presenter;
    private TimeFormatter callTimer;
    private TextView hintText2;
    private TextView addFriendHintText;
    private WaveViewSquare2 waveView;
    BigExpressPopup bottomPanelView;
    public VideoTalkView videoTalkView;
    private RelativeLayout recordLayout;
    private TextView callTipView;
    LinearLayout bottomLayout2;
    private VideoChatGiftAnimView giftAnimView2;
    private List<QinmiduViewConfig> qinmiduConfigs;
    private TextView timerText;
    private Button actionButton;
    private ChatMessage pendingMessage;
    public boolean isTracking = false;
    private SoundManager soundManager = new SoundManager();
    private boolean isResumed = false;
    private String pendingUserId = "";
    UserInfo currentUser = null;
    boolean isPanelShowing = false;
    private Timer countdownTimer = null;
    private TimerTask countdownTask = null;
    private boolean initialized = false;
    private Animation slideInAnimation = null;
    private int chatMode2 = 0;
    private long lastRecordTime = 0L;
    private boolean isRecordPressed = false;
    private boolean isSendEnabled = true;
    private boolean isRecording = false;
    private Vibrator vibrator = null;
    public boolean audioChatStarted = false;
    private String photoPath = null;
    private DisplayImageOptions imageOptions;
    private int unreadCount;
    private Bitmap avatarBitmap;
    boolean isSecretChat;
    private TextView pointTextView;
    boolean fromMatch;
    private boolean isShowingHint;
    private boolean isFirstLoad;
    private Callback.Cancelable inviteRequest;
    private boolean isAudioPlaying;
    private float lastFriendlyValue;
    private float friendlyBackup;
    UserConstants userConstants;
    private String giftId;
    private String messageId;
    private List<RedPacket> redPacketList;
    private String fragmentTag2;
    private int chatMode;
    private EnteringHelper enteringHelper;
    private RetractManager chatInputHelper;
    String chatType;
    String chatSource;
    private String chatsource;
    private String currentSearchKey;
    private double friendlyScore;
    private double lastLongitude;
    int maxCallHeight;
    int minCallHeight;
    private int dragThreshold;
    private int defaultOffset;
    private List selectedItems;
    private boolean fromNotification;
    boolean isSending;
    AppUtil textWatcher;
    private int maxInputBytes;
    InputFilter byteLengthFilter;
    String goldCoinCount;
    private int selectedPosition;
    private View.OnTouchListener recordTouchListener;
    long createTime;
    long searchLongId;
    int timeoutSeconds;
    boolean isBlocked;
    @SuppressLint("HandlerLeak")
    Handler messageHandler;
    private BroadcastReceiver actionReceiver;
    View.OnTouchListener callTouchListener;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    boolean isFirstRecord;
    private long lastDuration;
    private NewChatListAdapter.OnItemActionListener itemActionListener;
    private SoundManager.SoundListener audioListener;
    private EventCallback giftListener;
    private Runnable hintRunnable;
    private Gson gson;
    private int pendingPosition;
    @SuppressLint("HandlerLeak")
    private Handler animHandler;
    public RecevierMessageInterface messageReceiver;
    int lastFirstVisibleItem;
    long lastClickTime;
    boolean isLoadingHistory;
    private final AbstractUploadServiceReceiver uploadReceiver;
    private boolean isShowingWindow;
    boolean isCallConnected;
    boolean hasPendingCall;

    // Counts down once per second, then marks the message as burned and notifies the chat screen.
    public class CountdownThread extends Thread {
        private String msgId = "";
        /**
         * remainingSeconds is public and read as the loop runs, so a lower value shortens the
         * countdown. Each second emits one tick broadcast.
         */
        public int remainingSeconds = 10;

        public CountdownThread(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {
            // An interrupt ends the wait early, but the message is still marked burned and the end
            // broadcast still goes out.
            try {
                while (remainingSeconds > 0) {
                    Thread.sleep(1000L);
                    remainingSeconds--;
                    ApplicationBase.appContext.sendBroadcast(new Intent(IntentActions.BURN_COUNTDOWN_TICK));
                }
            } catch (InterruptedException e) {}
            // State 6 is the burned state that BURN_COUNTDOWN_END mirrors in the list.
            CommonHelper.getChatDao(ApplicationBase.appContext, "userid").updateState(msgId, 6);
            Intent intent = new Intent(IntentActions.BURN_COUNTDOWN_END);
            intent.putExtra("msgId", msgId);
            ApplicationBase.appContext.sendBroadcast(intent);
            // The thread removes its own threadPool entry, keyed by msgId, once it finishes.
            NewChatActivity.threadPool.remove(msgId);
        }
    }

    public NewChatActivity() {
        CommonHelper.imageOptionsBuilder(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(ApplicationBase.appContext, 6.0F)))
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // The default header image is shown while loading and on failure, and loaded avatars are
        // cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        unreadCount = 0;
        avatarBitmap = null;
        isSecretChat = false;
        pointTextView = null;
        fromMatch = false;
        isShowingHint = true;
        isFirstLoad = true;
        inviteRequest = null;
        isAudioPlaying = false;
        lastFriendlyValue = 0.0F;
        friendlyBackup = 0.0F;
        userConstants = new UserConstants();
        giftId = "";
        messageId = "";
        redPacketList = new ArrayList<>();
        fragmentTag2 = "GiftNewChatFragment_TAG";
        chatMode = 0;
        enteringHelper = new EnteringHelper();
        // chatInputHelper and enteringHelper are created once per instance. The typing callbacks
        // below rely on enteringHelper being non-null.
        chatInputHelper = new RetractManager();
        chatType = "1";
        chatSource = "";
        chatsource = "";
        currentSearchKey = "";
        new ArrayList<>();
        new ArrayList<>();
        friendlyScore = 0.0;
        lastLongitude = 0.0;
        maxCallHeight = 226;
        minCallHeight = 203;
        dragThreshold = 100;
        defaultOffset = 0;
        selectedItems = new ArrayList<>();
        fromNotification = false;
        isSending = false;
        textWatcher = new AppUtil() {
            @Override
            public void afterTextChanged(Editable editable) {
                AndroidUtils.adjustTextSize(inputEditText2, 0.0F);
                // Whitespace-only input counts as empty for hintText2's visibility.
                boolean isEmptyInput = editable.length() == 0;
                if (AndroidUtils.isBlank(editable.toString().trim())) {
                    isEmptyInput = true;
                }
                hintText2.setVisibility(isEmptyInput ? View.GONE : View.VISIBLE);
                AppLogs.log(5, "textlog", "afterTextChanged==" + editable.toString());
                AppLogs.log(5, "textlog", "afterTextChangedlength==" + editable.length());
                // Non-empty text sends the typing state. Cleared text sends one throttled update
                // while the helper is disabled, and otherwise disables it.
                if (!TextUtils.isEmpty(editable.toString())) {
                    enteringHelper.sendEnteringOnInput(targetUserId, loginTempId);
                } else if (!enteringHelper.isEnabled()) {
                    enteringHelper.setLastTime(System.currentTimeMillis());
                    enteringHelper.sendEnteringThrottled(targetUserId, loginTempId);
                } else {
                    enteringHelper.setEnabled(false);
                }
                // The keyword helper receives the raw text, whitespace included.
                audioHelper.onKeywordChanged(editable.toString());
            }
        };
        // maxInputBytes is the byte budget for the filter below, not a character count.
        maxInputBytes = 200;
        // Limits the input by its GB18030 byte length.
        byteLengthFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int textLength;
                int maxLength;
                try {
                    // The byte count is the whole current text plus the incoming text. Going over
                    // the limit rejects the insertion outright instead of truncating it. For
                    // example, 195 bytes already entered plus a 4-byte character gives 199 and is
                    // accepted, while a further 2-byte character would give 201 and is rejected.
                    textLength = dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length;
                    maxLength = maxInputBytes;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
                if (textLength > maxLength) {
                    return "";
                }
                return source;
            }
        };
        goldCoinCount = "";
        selectedPosition = -1;
        recordTouchListener = new View.OnTouchListener() {
            private long pressTime = 0L;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                AppLogs.log(5, "recordButton", "event.getAction==" + event.getAction());
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        // MOVE on the record views is not consumed. On any other view it is
                        // swallowed.
                        if (action == MotionEvent.ACTION_MOVE) {
                            if (view.getId() != R.id.btn_record && view.getId() != R.id.tv_speak) {
                                return true;
                            }
                            AppLogs.log(5, "recordButton", "MotionEvent.ACTION_MOVE");
                            return false;
                        }
                        if (action != MotionEvent.ACTION_CANCEL) {
                            return true;
                        }
                    }
                    if (view.getId() == R.id.btn_record || view.getId() == R.id.tv_speak) {
                        // A press released within 700 ms shows the hold-to-record toast and resets
                        // the recording. The stop steps below still run. pressTime is 0 when no
                        // DOWN was seen, so a stray UP never shows the toast.
                        if (System.currentTimeMillis() - pressTime < 700L) {
                            Toast.makeText(NewChatActivity.this, "\u957f\u6309\u5f55\u5236\u8bed\u97f3", Toast.LENGTH_SHORT).show();
                            resetRecordState();
                        }
                        AppLogs.log(5, "recordButton", "MotionEvent.ACTION_UP");
                        lastRecordTime = 0L;
                        isRecordPressed = false;
                        soundManager.stopRecord();
                        actionButton.setVisibility(View.GONE);
                        recordLayout.clearAnimation();
                        recordLayout.setVisibility(View.GONE);
                        editTextPanel.setVisibility(View.VISIBLE);
                        pressTime = 0L;
                        enteringHelper.sendRecordingState(0, 2, targetUserId, loginTempId);
                        hideRecordPanel();
                        // A send held back while recording resumes only after the recording UI is
                        // torn down.
                        if (isSending) {
                            resumePendingSend();
                        }
                    }
                } else {
                    if (CommonUtils.isFastClick()) {
                        return true;
                    }
                    // Runtime permissions start at API 23. Without RECORD_AUDIO the press opens
                    // the permission screen and is consumed without recording.
                    if (Build.VERSION.SDK_INT > 22
                            && !AndroidUtils.hasPermission(NewChatActivity.this, "android.permission.RECORD_AUDIO")) {
                        CommonHelper.navigate("/app/PermissionsActivity", "KEY_PERMISSION", "android.permission.RECORD_AUDIO");
                        return true;
                    }
                    prepareRecord();
                    voiceTipLabel.clearAnimation();
                    voiceTipLabel.setVisibility(View.GONE);
                    voiceTipText.clearAnimation();
                    voiceTipText.setVisibility(View.GONE);
                    // The first DOWN stamps lastRecordTime. A later DOWN within 100 ms of that
                    // stamp is not consumed. The stamp is cleared on UP or CANCEL.
                    if (lastRecordTime == 0L) {
                        lastRecordTime = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - lastRecordTime < 100L) {
                        return false;
                    }
                    if (view.getId() == R.id.btn_record || view.getId() == R.id.tv_speak) {
                        AppLogs.log(5, "recordButton", "MotionEvent.ACTION_DOWN");
                        int[] location = new int[2];
                        avatarButton.getLocationInWindow(location);
                        // actionButton is placed up and left of avatarButton; -2 is WRAP_CONTENT.
                        // For example, a 100x100 button at window position (300, 800) puts it at
                        // (240, 710).
                        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2,
                                location[0] - avatarButton.getWidth() / 2 - 10,
                                location[1] - avatarButton.getHeight() / 2 - 40);
                        actionButton.setLayoutParams(params);
                        editTextPanel.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        pressTime = System.currentTimeMillis();
                        startRecord();
                        isRecordPressed = true;
                    }
                    // The recording state is sent on every DOWN that gets this far, even from
                    // views other than the record buttons.
                    enteringHelper.sendRecordingState(1, 2, targetUserId, loginTempId);
                    hideInputPanel();
                    hideExpressPanel();
                    hideFunctionPanel();
                }
                return true;
            }
        };
        createTime = System.currentTimeMillis();
        searchLongId = -1L;
        timeoutSeconds = 15;
        isBlocked = false;
        // what 1 is the per-second call tick and carries the formatted time in obj. what 14
        // carries delivery reports from messageReceiver.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        String time = (String) msg.obj;
                        inputEditText.setText(time);
                        int cost = 0;
                        // The unlock fires only on the tick where elapsedSeconds equals the unlock
                        // time exactly. A skipped tick means it does not fire for that call.
                        if (!isBlocked && fromMatch && UserConstants.getchatMode()
                                && UserConstants.getUnlockTime().doubleValue() != 0.0
                                && TimeFormatter.elapsedSeconds == UserConstants.getUnlockTime().doubleValue()) {
                            hasPendingCall = true;
                            if (avatarBitmap != null) {
                                avatarButton.setImageBitmap(ImageUtils.createCircleFramedBitmap(false, avatarBitmap,
                                        Math.min(avatarView2.getWidth(), avatarView2.getHeight()),
                                        getResources().getDimensionPixelSize(R.dimen.head_image_pop_round_stroke_width), -1));
                            } else if (currentUser != null) {
                                ImageLoader.getInstance().loadImage(currentUser.getAvatar(), imageOptions, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        if (loadedImage != null) {
                                            avatarButton.setImageBitmap(ImageUtils.createCircleFramedBitmap(false, loadedImage,
                                                    Math.min(avatarView2.getWidth(), avatarView2.getHeight()),
                                                    getResources().getDimensionPixelSize(R.dimen.head_image_pop_round_stroke_width), -1));
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {}

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {}
                                });
                            }
                            startMatchChat(pendingUserId);
                        }
                        // An empty goldCoinCount turns the balance check off. A non-numeric
                        // goldCoinCount or currentCallId throws NumberFormatException on this
                        // handler's thread.
                        if (!StringUtils.isNullString(goldCoinCount)) {
                            if (isCallConnected && !audioChatStarted) {
                                if (!TextUtils.isEmpty(AudioChatService.currentCallId)
                                        && Integer.parseInt(AudioChatService.currentCallId) > 0) {
                                    cost = Integer.parseInt(AudioChatService.currentCallId);
                                }
                                if (cost > 0) {
                                    long seconds = TimeFormatter.elapsedSeconds;
                                    if (seconds % 60L == 0L) {
                                        // Per-minute billing check. cost is the per-minute price
                                        // parsed from AudioChatService.currentCallId, and the
                                        // check runs only on whole-minute ticks, including second
                                        // 0. The call is hung up when the balance is zero or the
                                        // minutes started so far cost at least the balance. For
                                        // example, with cost 10 and balance 50, second 240 needs
                                        // 40 and the call continues, while second 300 needs 50 and
                                        // the call ends.
                                        Double needCost = Math.ceil(seconds / 60.0) * cost;
                                        if (Double.parseDouble(goldCoinCount) == 0.0
                                                || needCost >= Double.parseDouble(goldCoinCount)) {
                                            hangUpCall();
                                        }
                                    }
                                }
                            }
                        }
                        if (initialized) {
                            // The fixed id makes every tick replace the same notification. It is
                            // cancelled while initialized is false.
                            NotifyUtil.showChatNotification(123456789, time, avatarBitmap, targetUserId);
                            break;
                        }
                        NotifyUtil.cancelNotification(123456789);
                        break;
                    }
                    case 4:
                        AppLogs.print("\u8d85\u65f6\u5173\u95ed\u754c\u9762");
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                        break;
                    case 12:
                        AppLogs.print("\u88ab\u53eb\u4e3b\u52a8\u68c0\u6d4b\u5bfc\u81f4\u8d85\u65f6");
                        respondCall(486);
                        finishCall();
                        if (fromMatch) {
                            AppHelper.notifyCallEnd("\u547c\u53eb\u5df2\u8d85\u65f6");
                            onCallEnded();
                            finish();
                        }
                        break;
                    case 13:
                        setListData2(chatAdapter);
                        break;
                    case 14: {
                        String msgID = msg.getData().getString("msgID");
                        int status = msg.getData().getInt("status");
                        int msgState = msg.getData().getInt("msgState");
                        String resBody = msg.getData().getString("resBody");
                        ChatMessage cm = chatDao.getMessageByMsgId(msgID);
                        if (cm != null) {
                            updateMessageState(cm.getFromUserid(), cm.getToUserid(), msgID, status, msgState, resBody);
                        }
                        break;
                    }
                    case 15:
                        setListData2(chatAdapter);
                        break;
                    default:
                        break;
                }
            }
        };
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLogs.print("action = " + intent.getAction());
                if (intent.getAction().equals(IntentActions.CALL_STATE)) {
                    // Call-state broadcasts are ignored while the screen is not resumed.
                    if (!isResumed) {
                        return;
                    }
                    int callingState = intent.getIntExtra("calling_state", 0);
                    AppLogs.print("\u6536\u5230\u901a\u8bdd\u72b6\u6001\uff1a" + callingState);
                    switch (callingState) {
                        case 51:
                            sendHandlerMessage(8, "\u5bf9\u65b9\u6b63\u5fd9\uff0c\u901a\u8bdd\u6682\u505c\u4e2d...");
                            break;
                        case 52:
                            sendHandlerMessage(8, "");
                            break;
                        case 607:
                        case 622:
                            updateCallState(18);
                            if (fromMatch) {
                                AppHelper.notifyCallEnd("\u5bf9\u65b9\u6b63\u5fd9");
                                onCallEnded();
                            }
                            break;
                        case 619: {
                            updateCallState(18);
                            // Removes the newest message from both the database and the list. An
                            // empty list throws IndexOutOfBoundsException.
                            ChatMessage message = (ChatMessage) chatAdapter.getMessages()
                                    .get(chatAdapter.getMessages().size() - 1);
                            chatDao.deleteByMsgId(message.getMsgID());
                            chatAdapter.getMessages().remove(chatAdapter.getMessages().size() - 1);
                            setListData2(chatAdapter);
                            CommonUtils.showToast(NewChatActivity.this, "");
                            break;
                        }
                        case 0:
                            ToastCompat.show(NewChatActivity.this,
                                    "\u547c\u53eb\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", 0);
                            break;
                        case 3:
                            updateCallState(19);
                            if (fromMatch) {
                                AppHelper.notifyCallEnd("\u5bf9\u65b9\u4e0d\u5728\u7ebf");
                                onCallEnded();
                                finish();
                            }
                            break;
                        case 4:
                            updateCallState(17);
                            if (fromMatch) {
                                AppHelper.notifyCallEnd("\u5bf9\u65b9\u6682\u65f6\u65e0\u6cd5\u63a5\u901a");
                                onCallEnded();
                            }
                            break;
                        case 5:
                            updateCallState(18);
                            if (fromMatch) {
                                AppHelper.notifyCallEnd("\u5bf9\u65b9\u6b63\u5fd9");
                                onCallEnded();
                                finish();
                            }
                            break;
                        case 6:
                            updateCallState(18);
                            if (fromMatch) {
                                AppHelper.notifyCallEnd("\u5bf9\u65b9\u62d2\u7edd\u63a5\u542c");
                                onCallEnded();
                                finish();
                            }
                            break;
                        case 7: {
                            DorrerelInterface.playVoice(R.raw.ringback);
                            ChatMessage message = chatAdapter.findMessage(currentCallUserId);
                            if (message != null) {
                                message.setState(20);
                                setListData2(chatAdapter);
                            }
                            break;
                        }
                        case 8:
                            if (!StringUtils.isNullString(currentCallUserId)) {
                                updateCallState(17);
                                if (fromMatch) {
                                    AppHelper.notifyCallEnd("\u5bf9\u65b9\u672a\u63a5");
                                    onCallEnded();
                                }
                            }
                            break;
                        case 9: {
                            cancelTimers();
                            SoundPlayer.stopAudio();
                            // Resets the last-refused-call time, which is stored under the current
                            // user id followed by "lastRefuseCallTime".
                            SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                                    .setLongValue(SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                                    .getStringValue("userid") + "lastRefuseCallTime", 0L);
                            isRecording = true;
                            AppLogs.log(5, "chatlog", "\u5f00\u59cb\u52a8\u753b==");
                            if (isSecretChat) {
                                hideSecretMask();
                                stopIncomingAnimation();
                                isSecretChat = false;
                            }
                            if (fromMatch && UserConstants.getchatMode()) {
                                chatModeToggle.setChecked(true);
                                switchChatMode(true);
                            } else {
                                switchChatMode(false);
                            }
                            inputEditText.setVisibility(View.VISIBLE);
                            chatModeToggle.setVisibility(View.VISIBLE);
                            muteToggle.setVisibility(View.VISIBLE);
                            startCallTiming();
                            showCallView();
                            pendingMessage = chatAdapter.findMessage(currentCallUserId);
                            // The call message was sent by this user. The connected call gets a
                            // 250 ms vibration, and callButton is rebound to end the call.
                            if (pendingMessage != null && StringUtils.isNotNullString(pendingMessage.getFromUserid())
                                    && pendingMessage.getFromUserid().equals(userId)) {
                                ((Vibrator) getApplication().getSystemService("vibrator")).vibrate(250L);
                                callButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (CommonUtils.isFastClick()) {
                                            return;
                                        }
                                        if (view.getId() == R.id.btn_call) {
                                            // The button stays disabled for one second so a double
                                            // tap cannot end the call twice.
                                            callButton.setEnabled(false);
                                            callButton.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callButton.setEnabled(true);
                                                }
                                            }, 1000L);
                                            DorrerelInterface.endCall();
                                            updateCallState(16);
                                            if (fromMatch) {
                                                AppHelper.notifyCallEnd("");
                                                onCallEnded();
                                                finish();
                                            }
                                        }
                                    }
                                });
                                chatAdapter.getMessages().remove(pendingMessage);
                                setListData2(chatAdapter);
                                scrollToBottom();
                            } else {
                                avatarLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToBottom();
                                    }
                                }, 300L);
                                if (!StringUtils.isNullString(currentCallUserId)) {
                                    chatDao.updateState(currentCallUserId, 14);
                                }
                                if (chatAdapter.getMessages() == null || pendingMessage == null) {
                                    return;
                                }
                                chatAdapter.removeMessage(pendingMessage.getMsgID());
                                chatAdapter.removeMessage(pendingMessage.getMsgID());
                            }
                            // 14 marks a call that was not picked up
                            pendingMessage.setState(14);
                            setListData2(chatAdapter);
                            if (chatDao.getMessageByMsgId(currentCallUserId) != null) {
                                chatDao.updateState(currentCallUserId, 14);
                            }
                            break;
                        }
                        case 10:
                            // Resetting elapsedSeconds makes the next call's billing and unlock
                            // checks start from zero.
                            TimeFormatter.elapsedSeconds = 0L;
                            setCallActive(false);
                            if (!StringUtils.isNullString(currentCallUserId)) {
                                DorrerelInterface.stopVoice();
                                if (chatDao.getMessageByMsgId(currentCallUserId) != null
                                        && chatDao.getMessageByMsgId(currentCallUserId).getFromUserid().equals(userId)) {
                                    // For a call this user started, a stored state of 14 ends as
                                    // 16 and any other state ends as 17.
                                    if (chatDao.getMessageByMsgId(currentCallUserId).getState() == 14) {
                                        updateCallState(16);
                                    } else {
                                        updateCallState(17);
                                    }
                                } else if (isPanelShowing) {
                                    messageList.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finishCall();
                                        }
                                    }, 600L);
                                } else {
                                    finishCall();
                                }
                                if (fromMatch) {
                                    AppHelper.notifyCallEnd("\u901a\u8bdd\u7ed3\u675f");
                                    onCallEnded();
                                    finish();
                                }
                                // initialized is cleared only when a call ends here or in case 11,
                                // which stops the background call notification.
                                initialized = false;
                            }
                            break;
                        case 11:
                            initialized = false;
                            TimeFormatter.elapsedSeconds = 0L;
                            if (chatDao.getMessageByMsgId(currentCallUserId) != null
                                    && chatDao.getMessageByMsgId(currentCallUserId).getFromUserid().equals(userId)) {
                                updateCallState(18);
                            } else {
                                finishCall();
                                if (fromMatch) {
                                    AppHelper.notifyCallEnd("\u901a\u8bdd\u5f02\u5e38\u7ed3\u675f");
                                    onCallEnded();
                                }
                            }
                            DorrerelInterface.stopVoice();
                            break;
                        default:
                            break;
                    }
                } else if (intent.getAction().equals(IntentActions.CALL_NET_STATE)) {
                    // A missing calling_net_state extra is reported as 5.
                    sendHandlerMessage(2, Integer.valueOf(intent.getIntExtra("calling_net_state", 5)));
                } else if (intent.getAction().equals(IntentActions.CALL_TIMEOUT)) {
                    stopCalling();
                    updateCallState(17);
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    if (fromMatch) {
                        AppHelper.notifyCallEnd("\u547c\u53eb\u5df2\u8d85\u65f6");
                        onCallEnded();
                        finish();
                    }
                } else if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                    String reason = intent.getStringExtra("reason");
                    // Pressing the home key sets initialized, which makes each timer tick post the
                    // call notification.
                    if (reason != null && reason.equals("homekey")) {
                        initialized = true;
                    }
                } else if ("private_live_send_message".equals(intent.getAction())) {
                    String content = intent.getStringExtra("private_live_msg");
                    sendChatMessage(content, 7, "", 0L, null, null);
                } else if ("notify_msg_state_change".equals(intent.getAction())) {
                    int status = intent.getIntExtra("status", 0);
                    String msgID = intent.getStringExtra("msgID");
                    int msgState = intent.getIntExtra("msgState", 0);
                    String resBody = intent.getStringExtra("resbody");
                    ChatMessage cm = chatAdapter.findMessage(msgID);
                    // Only messages still in state 0 or 1 take a state change from this broadcast.
                    if (cm != null && (cm.getState() == 0 || cm.getState() == 1)) {
                        updateMessageState(cm.getFromUserid(), cm.getToUserid(), msgID, status, msgState, resBody);
                    }
                } else if (IntentActions.CLOSE_CHAT.equals(intent.getAction())) {
                    finish();
                } else if (IntentActions.CHAT_MESSAGE_INSERT.equals(intent.getAction())) {
                    ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                    // A message is dropped when it is null, or when a target is set and the
                    // message's toUserid is different. With no target set, every message is
                    // inserted.
                    if (chatMessage == null || !StringUtils.isNullString(targetUserId)
                            && !targetUserId.equals(chatMessage.getToUserid())) {
                        return;
                    }
                    insertMessage(chatMessage);
                } else if ("enter_private_live_alert_502".equals(intent.getAction())) {
                    Intent mIntent = new Intent(NewChatActivity.this, AlertDialogActivity.class);
                    mIntent.putExtra("from", "newChat_enter_private_live_alert_502");
                    mIntent.putExtra("title", "\u6e29\u99a8\u63d0\u793a");
                    mIntent.putExtra("content", intent.getStringExtra("content"));
                    // A missing button_ok or button_cancel extra throws NullPointerException here.
                    mIntent.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                    mIntent.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                    mIntent.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                    startActivity(mIntent);
                } else if ("private_live_needcoin_alert_502".equals(intent.getAction())) {
                    Intent mIntent = new Intent(NewChatActivity.this, AlertDialogActivity.class);
                    mIntent.putExtra("from", "newChat_private_live_needcoin_alert_502");
                    mIntent.putExtra("title", "\u6e29\u99a8\u63d0\u793a");
                    mIntent.putExtra("content", intent.getStringExtra("content"));
                    mIntent.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                    mIntent.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                    mIntent.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                    startActivity(mIntent);
                } else if (IntentActions.REFRESH_EXPRESS.equals(intent.getAction())) {
                    refreshExpressPanel(2);
                } else if (IntentActions.REFRESH_FUNCTION.equals(intent.getAction())) {
                    refreshFunctionPanel(1);
                } else if (IntentActions.REFRESH_USER_STATE.equals(intent.getAction())) {
                    refreshUserState();
                } else if (IntentActions.FRIENDLY_CHANGED.equals(intent.getAction())) {
                    float friendly = intent.getFloatExtra("friendly", 0.0F);
                    // Only positive values animate or update the meter. lastFriendlyValue is
                    // zeroed whether or not the screen is resumed.
                    if (friendly > 0.0F) {
                        if (isResumed) {
                            if (friendlyLayout != null && friendlyLayout.getVisibility() == View.VISIBLE) {
                                animateFriendly(friendly);
                            } else {
                                updateFriendly(friendly);
                            }
                            lastFriendlyValue = 0.0F;
                        } else {
                            lastFriendlyValue = 0.0F;
                        }
                    }
                    // isAudioPlaying is set for every friendly broadcast, including zero or
                    // negative values.
                    isAudioPlaying = true;
                } else if (IntentActions.BURN_COUNTDOWN_END.equals(intent.getAction())) {
                    // CountdownThread has already stored state 6. This mirrors it in the list and
                    // sends the read receipt to the peer.
                    String burnedMsgId = intent.getStringExtra("msgId");
                    ChatMessage cm = chatAdapter.findMessage(burnedMsgId);
                    if (cm != null) {
                        AppLogs.log(5, "chatlog", "error 4");
                        cm.setState(6);
                        setListData2(chatAdapter);
                        ChatMessageJson.sendMessage("ReadMsg", ChatMessageJson.buildReadMessage(cm, userId),
                                targetUserId);
                        if (closeImage.getVisibility() == View.VISIBLE) {
                            closeBurnImage();
                        }
                    }
                } else if (IntentActions.BURN_COUNTDOWN_TICK.equals(intent.getAction())) {
                    setListData2(chatAdapter);
                } else if (IntentActions.FRIENDLY_UPDATED.equals(intent.getAction())) {
                    String friendly = intent.getStringExtra("friendly");
                    String userid = intent.getStringExtra("userid");
                    if (targetUserId.equals(userid)) {
                        if (friendlyLayout.getVisibility() == View.VISIBLE) {
                            // A non-numeric friendly value is treated as 0.
                            animateFriendly(StringUtils.parseFloatOrZero(friendly));
                        } else {
                            updateFriendly(StringUtils.parseFloatOrZero(friendly));
                        }
                    }
                } else if (intent.getAction().equals(IntentActions.CAMERA_PHOTO_PATH)) {
                    String path = intent.getStringExtra("path");
                    if (StringUtils.isNotNullString(path)) {
                        photoPath = path;
                        // fromSource 2 crops with request 3 and 5 crops with request 6. Any other
                        // source only stores the path.
                        if (fromSource == 2) {
                            cropPhoto(Uri.parse("file://" + path), 3);
                        } else if (fromSource == 5) {
                            cropPhoto(Uri.parse("file://" + path), 6);
                        }
                    } else {
                        ToastHelper.getInstance().show(NewChatActivity.this,
                                "\u62cd\u7167\u56fe\u7247\u8def\u5f84\u8fd4\u56de\u4e3a\u7a7a", 1);
                    }
                } else if (intent.getAction().equals(IntentActions.OPEN_CAMERA)) {
                    launchActivity(new Intent(NewChatActivity.this, MyCameraQiniuActivity.class));
                } else if (IntentActions.LIVE_GIFT_ANIMATION.equals(intent.getAction())) {
                    LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                    if (liveGift != null) {
                        // currentUser must be set before a live gift arrives. Its avatar and
                        // nickname fall back to empty strings.
                        liveGift.setGiftReceiverAvatar(StringUtils.isNullString(currentUser.getAvatar())
                                ? "" : currentUser.getAvatar());
                        liveGift.setGiftReceiver(!StringUtils.isNullString(currentUser.getNickname())
                                ? currentUser.getNickname() : "");
                        // Only gifts with a non-empty anim_type other than "0" join the animation
                        // queue.
                        if (!StringUtils.isNullString(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                            giftAnimView2.animGiftQueue.add(liveGift);
                            giftAnimView2.playNextGift();
                        }
                    }
                } else if (IntentActions.GIFT_MULTI_CLICK.equals(intent.getAction())) {
                    // Gift broadcasts are ignored while an RTCStreamingActivity instance exists.
                    if (RTCStreamingActivity.instance != null) {
                        return;
                    }
                    circleGiftView.loadGoldRemains();
                    circleGiftView.gift = (Gift) intent.getSerializableExtra("gift");
                    circleGiftView.multiClickNum = intent.getStringExtra("multiClickNum");
                    circleGiftView.chatType = intent.getIntExtra("indexFrom", 0);
                } else if (IntentActions.GIFT_LINK_PROGRESS.equals(intent.getAction())) {
                    if (RTCStreamingActivity.instance != null) {
                        return;
                    }
                    int process = intent.getIntExtra("process", 100);
                    circleGiftView.showLinkGift(process);
                    // Receiving link progress records that the long-press tip has been seen.
                    PrefsHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
                }
            }
        };
        // Drag the caller's head up to reject or down to answer an incoming call.
        callTouchListener = new View.OnTouchListener() {
            private RelativeLayout.LayoutParams endLayoutParams;
            private RelativeLayout.LayoutParams answerLayoutParams;
            int lastY = 0;
            int step = 1;
            int minWidth = AppUtils.dpToPx(ApplicationBase.appContext, 15.0F);

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            if (view.getId() == R.id.callUserHead) {
                                int rawY = (int) event.getRawY();
                                if (rawY >= lastY) {
                                    // Moving down shifts the head by the finger's vertical delta
                                    // since the previous event. Which button reacts depends on
                                    // whether the head's centre is below the middle of
                                    // incomingCallingBox.
                                    avatarLayout.layout(avatarLayout.getLeft(), rawY - lastY + avatarLayout.getTop(),
                                            avatarLayout.getRight(), rawY - lastY + avatarLayout.getBottom());
                                    if (avatarLayout.getBottom() - avatarLayout.getHeight() / 2
                                            > incomeCallingBox.getHeight() / 2) {
                                        AppLogs.log(5, "chatlog", "answerCall.getWidth():" + answerCallLayout.getWidth());
                                        // With step 1, each move event widens the button by 2 px
                                        // until it reaches 50 dp. After that only the highlighted
                                        // background is shown.
                                        if (answerCallLayout.getWidth() <= AppUtils.dpToPx(NewChatActivity.this, 50.0F)) {
                                            answerCallLayout.layout(answerCallLayout.getLeft() - step,
                                                    answerCallLayout.getTop() - step,
                                                    answerCallLayout.getRight() + step,
                                                    answerCallLayout.getBottom() + step);
                                        } else {
                                            answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer_zi);
                                        }
                                    } else {
                                        if (callEndButton.getWidth() <= AppUtils.dpToPx(NewChatActivity.this, 50.0F)) {
                                            callEndButton.setBackgroundResource(R.drawable.ms_lt_call_end);
                                        }
                                        // The reject button shrinks by 2 px per event but never
                                        // below minWidth (15 dp).
                                        if (callEndButton.getWidth() > minWidth) {
                                            callEndButton.layout(callEndButton.getLeft() + step,
                                                    callEndButton.getTop() + step,
                                                    callEndButton.getRight() - step,
                                                    callEndButton.getBottom() - step);
                                        }
                                    }
                                } else {
                                    avatarLayout.layout(avatarLayout.getLeft(), avatarLayout.getTop() - (lastY - rawY),
                                            avatarLayout.getRight(), avatarLayout.getBottom() - (lastY - rawY));
                                    if (avatarLayout.getBottom() - avatarLayout.getHeight() / 2
                                            > incomeCallingBox.getHeight() / 2) {
                                        if (answerCallLayout.getWidth() <= AppUtils.dpToPx(NewChatActivity.this, 50.0F)) {
                                            answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);
                                        }
                                        if (answerCallLayout.getWidth() > minWidth) {
                                            answerCallLayout.layout(answerCallLayout.getLeft() + step,
                                                    answerCallLayout.getTop() + step,
                                                    answerCallLayout.getRight() - step,
                                                    answerCallLayout.getBottom() - step);
                                        }
                                    } else if (callEndButton.getWidth() <= AppUtils.dpToPx(NewChatActivity.this, 50.0F)) {
                                        callEndButton.layout(callEndButton.getLeft() - step,
                                                callEndButton.getTop() - step,
                                                callEndButton.getRight() + step,
                                                callEndButton.getBottom() + step);
                                    } else {
                                        callEndButton.setBackgroundResource(R.drawable.ms_lt_call_end_zi);
                                    }
                                }
                                lastY = (int) event.getRawY();
                            } else if (view.getId() == R.id.incomeCallingBoxShadow) {
                                // Touches on the shadow are consumed so they do not reach views
                                // underneath.
                                return true;
                            }
                        }
                    } else if (view.getId() == R.id.callUserHead) {
                        // Released between the two buttons: the head snaps back to vertical centre
                        // and the buttons get their original params and backgrounds back. For
                        // example, a 600 px box with a 120 px head gives top 240 and bottom 360.
                        if (avatarLayout.getTop() >= callEndButton.getBottom()
                                && avatarLayout.getBottom() <= answerCallLayout.getTop()) {
                            int top = incomeCallingBox.getHeight() / 2 - avatarLayout.getHeight() / 2;
                            int halfBoxHeight = incomeCallingBox.getHeight() / 2;
                            avatarLayout.layout(avatarLayout.getLeft(), top, avatarLayout.getRight(),
                                    avatarLayout.getHeight() / 2 + halfBoxHeight);
                            callEndButton.setLayoutParams(endLayoutParams);
                            answerCallLayout.setLayoutParams(answerLayoutParams);
                            callEndButton.setBackgroundResource(R.drawable.ms_lt_call_end);
                            answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);
                        } else if (avatarLayout.getTop() < callEndButton.getBottom()) {
                            respondCall(486);
                            rejectIncomingCall();
                            if (fromMatch) {
                                AppHelper.notifyCallEnd("\u5bf9\u65b9\u62d2\u63a5");
                                onCallEnded();
                                finish();
                            }
                        } else if (avatarLayout.getBottom() > answerCallLayout.getTop()) {
                            // Removing the listener stops further drags once the call is accepted.
                            avatarLayout.setOnTouchListener(null);
                            acceptCall();
                            if (isSecretChat) {
                                stopIncomingAnimation();
                                isSecretChat = false;
                            }
                            incomeCallingBox.setVisibility(View.GONE);
                            answerBox.setVisibility(View.GONE);
                            avatarLayout.setVisibility(View.GONE);
                            callEndButton.setVisibility(View.GONE);
                            answerCallLayout.setVisibility(View.GONE);
                            callBackground.setBackgroundDrawable(null);
                            callButton.setBackgroundResource(R.drawable.endcall_button_bg);
                            callButton.setText("\u7ed3\u675f");
                            callButton.setVisibility(View.VISIBLE);
                            avatarButton.setOnTouchListener(null);
                            // After answering, callButton becomes the hang-up button.
                            callButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (CommonUtils.isFastClick()) {
                                        return;
                                    }
                                    if (view.getId() == R.id.btn_call) {
                                        hangUpCall();
                                    }
                                }
                            });
                            onCallAnswered();
                        }
                    } else if (view.getId() == R.id.incomeCallingBoxShadow) {
                        // Consumed here for the same reason as on MOVE.
                        return true;
                    }
                } else {
                    avatarLayout.clearAnimation();
                    // The original button params are captured once, on the first DOWN, so every
                    // later release can restore them.
                    if (endLayoutParams == null || answerLayoutParams == null) {
                        endLayoutParams = (RelativeLayout.LayoutParams) callEndButton.getLayoutParams();
                        answerLayoutParams = (RelativeLayout.LayoutParams) answerCallLayout.getLayoutParams();
                    }
                    if (view.getId() == R.id.callUserHead) {
                        lastY = (int) event.getRawY();
                    }
                }
                return true;
            }
        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                // what 12 carries a finished recording to send. what 25 ends voice playback and
                // auto-plays the next unheard message.
                if (what != 12) {
                    if (what == 25) {
                        isTracking = false;
                        int size = chatAdapter.getMessages().size();
                        NewChatListAdapter adapter = chatAdapter;
                        // If playingPosition is past the end of the list, nothing is reset or
                        // auto-played.
                        if (size <= adapter.playingPosition) {
                            return;
                        }
                        ChatMessage targetMessage = (ChatMessage) adapter.getMessages().get(chatAdapter.playingPosition);
                        if (targetMessage != null) {
                            targetMessage.setPlayFlag(false);
                        }
                        NewChatListAdapter listAdapter = chatAdapter;
                        int lastPosition = listAdapter.playingPosition;
                        listAdapter.playingPosition = -1;
                        if (listAdapter != null) {
                            listAdapter.resetPlayback();
                            setListData2(chatAdapter);
                        }
                        // Plays the next unheard voice message of the same day.
                        for (int i = lastPosition + 1; i < chatAdapter.getMessages().size(); i++) {
                            ChatMessage nextMessage = (ChatMessage) chatAdapter.getMessages().get(i);
                            // Auto-play continues only to a later unlocked voice message (commType
                            // 2) in state 5, and only while an actionListener is set. The first
                            // match wins.
                            if (nextMessage != null && !chatAdapter.lockedMessageIds.contains(nextMessage.getMsgID())
                                    && nextMessage.getState() == 5 && nextMessage.getCommType() == 2
                                    && chatAdapter.actionListener != null
                                    && targetMessage.getCreateTime() / 86400000L == nextMessage.getCreateTime() / 86400000L) {
                                scrollToMessage(lastPosition, i - lastPosition);
                                int nextIndex = i;
                                // The 450 ms delay lets scrollToMessage settle before the row's
                                // progress bar and wave view are read from the message.
                                messageList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatAdapter.progressBar = nextMessage.getCurRoundProgressBar();
                                        chatAdapter.waveView = nextMessage.getDrawWaverView();
                                        itemActionListener.onVoicePlay(nextMessage, nextIndex, chatAdapter);
                                    }
                                }, 450L);
                                return;
                            }
                        }
                        return;
                    }
                    if (what == 26) {
                        NewChatListAdapter adapter = chatAdapter;
                    }
                } else {
                    Object obj = msg.obj;
                    if (obj != null) {
                        Object[] recordWorkload = (Object[]) obj;
                        // The recording workload is [output path, duration in ms]. It is dropped
                        // when isSendEnabled is false, but the record state is reset either way.
                        if (isSendEnabled) {
                            sendChatMessage("", 2, recordWorkload[0].toString(), ((Long) recordWorkload[1]).longValue(), null, null);
                        }
                        resetRecordState();
                    }
                }
            }
        };
        isFirstRecord = true;
        lastDuration = 0L;
        itemActionListener = new NewChatListAdapter.OnItemActionListener() {
            @Override
            public void onVoicePlay(ChatMessage message, int position, NewChatListAdapter listAdapter) {
                if (!isTracking) {
                    // While nothing is playing, a message in state 0 cannot be played. The
                    // ear-speaker hint toast shows once and then the preference is cleared.
                    if (message.getState() != 0) {
                        listAdapter.playingPosition = position;
                        playVoice(message);
                        if (SharePreferenceHelp.getInstance(NewChatActivity.this)
                                .getBooleanValue("firstPlaySoundMessage", true)) {
                            ToastHelper.getDefault().show(NewChatActivity.this,
                                    "\u624b\u673a\u8d34\u8fd1\u8033\u6735\uff0c\u58f0\u97f3\u4f1a\u81ea\u52a8\u5185\u653e");
                            SharePreferenceHelp.getInstance(NewChatActivity.this)
                                    .setBooleanValue("firstPlaySoundMessage", false);
                        }
                    }
                } else if (listAdapter.playingPosition != position) {
                    listAdapter.playingPosition = position;
                    playVoice(message);
                } else {
                    ((ChatMessage) listAdapter.getMessages().get(listAdapter.playingPosition)).setPlayFlag(false);
                    if (soundManager != null && isTracking) {
                        message.setPlayFlag(false);
                        stopVoicePlay();
                        listAdapter.playingPosition = -1;
                        listAdapter.resetPlayback();
                        setListData2(listAdapter);
                        isTracking = false;
                    }
                }
            }
        };
        audioListener = new SoundManager.SoundListener() {
            @Override
            public void RecordEventActivated(SoundManager.RecordThread recordThread, boolean started) {
                if (started) {
                    long duration = lastActionTime;
                    // lastActionTime holds the last elapsed time reported by RecordTimerChange. A
                    // recording is sent only if it ran past 1000 ms; for example, 1500 ms is sent
                    // and 900 ms is dropped.
                    if (duration > 1000L) {
                        Object[] recordWorkload = {recordThread.getOutputPath(), duration};
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(12, recordWorkload));
                            // lastActionTime is cleared after queuing the send, so a repeated
                            // callback cannot send the same recording twice.
                            lastActionTime = 0L;
                            handler.sendMessage(handler.obtainMessage(14, "LOADING"));
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 8;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    msg.obj = ResourceUtils.getAppString(R.string.chating_recording_text2);
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void RecordTimerChange(SoundManager.RecordThread recordThread, long time, float amplitude) {
                lastActionTime = time;
                // Seconds are truncated, so 2999 ms shows as 2.
                long seconds = lastActionTime / 1000L;
                // Timer callbacks hand UI updates to handler, which runs them on its thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The amplitude is scaled by 1.5 before it is drawn on waveView.
                        waveView.setAmplitude(amplitude * 1.5F);
                        callTipView.setText(formatDuration(seconds));
                    }
                });
            }

            @Override
            public void TrackEventActivated(SoundManager.PlayerThread playerThread, int state) {
                // States -1 and 2 end playback and go to what 25. State 1 marks playback as
                // running and posts what 26. Other states are ignored.
                if (state != -1 && state != 2) {
                    if (state == 1) {
                        isTracking = true;
                        if (handler != null) {
                            handler.sendEmptyMessage(26);
                        }
                    }
                } else if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 25;
                    msg.arg1 = state;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void TrackTimerChange(SoundManager.PlayerThread playerThread, long position, float volume) {
                AppLogs.log(5, "chatlog", "xls 1");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLogs.log(5, "chatlog", "xls 2");
                        chatAdapter.onVolumeChanged(position, volume);
                    }
                });
            }
        };
        giftListener = new EventCallback() {
            @Override
            public void onEvent(int code, Object obj) {
                // Code 1008 moves the gift animation queue to the next gift.
                if (code == 1008) {
                    giftAnimView2.playNextGift();
                } else if (code == 1012) {
                    LiveGift liveGift = (LiveGift) obj;
                } else if (code == 1013) {
                    ChatMessage chatMessage = (ChatMessage) obj;
                }
            }

            @Override
            public void onEventDetail(int code, Object obj, Object obj2, Object obj3) {
                // Code 20 stores the chosen gift's name and URL. Code 117 shows a recharge tip.
                // Code 119 opens the gift shop on tab 1 and closes the panel.
                if (code == 20) {
                    giftName = (String) obj;
                    giftUrl = (String) obj2;
                } else if (code == 117) {
                    showRechargeTip((String) obj);
                } else if (code == 118) {
                    ((Integer) obj).intValue();
                } else if (code == 119) {
                    Intent intent = new Intent(NewChatActivity.this, GiftShopActivity.class);
                    intent.putExtra("userId", targetUserId);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    closeGiftPanel();
                }
            }
        };
        hintRunnable = new Runnable() {
            @Override
            public void run() {
                // hintText keeps its resting text in its tag. The tag text is restored and the
                // typing flag cleared after the typing indicator times out.
                if (hintText.getTag() != null) {
                    hintText.setText(hintText.getTag().toString());
                }
                enteringHelper.setTyping(false);
            }
        };
        gson = new Gson();
        pendingPosition = -1;
        animHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // what 1 hides the call controls and what 2 shows them again, both only when the
                // "time" extra is 2. Showing also needs an active call id. what 3 hides the voice
                // tips.
                if (what != 1) {
                    if (what != 2) {
                        if (what == 3) {
                            voiceTipLabel.setVisibility(View.GONE);
                            voiceTipText.clearAnimation();
                            voiceTipText.setVisibility(View.GONE);
                        }
                    } else if (msg.getData().getInt("time") == 2 && !StringUtils.isNullString(currentCallUserId)) {
                        inputEditText.setVisibility(View.VISIBLE);
                        chatModeToggle.setVisibility(View.VISIBLE);
                        muteToggle.setVisibility(View.VISIBLE);
                    }
                } else if (msg.getData().getInt("time") == 2) {
                    inputEditText.setVisibility(View.GONE);
                    chatModeToggle.setVisibility(View.GONE);
                    muteToggle.setVisibility(View.GONE);
                }
            }
        };
        messageReceiver = new RecevierMessageInterface() {
            @Override
            public void getMessgeContact(String from, String to, String content, int status, int state, String resBody) {
                int msgState = 2;
                // The content arrives Base64-encoded. A body of "error" or an empty body is
                // ignored.
                String body = Base64.decodeStr(content, 2);
                CommonHelper.logConcat("body---", body, 5, "textlog");
                try {
                    if ("error".equals(body)) {
                        return;
                    }
                    if (!StringUtils.isNullString(body)) {
                        JSONObject object = new JSONObject(body);
                        if ("ClientMsg".equals(object.getString("cmd"))) {
                            String msgID = object.getString("MsgID");
                            // Statuses 100, 200 and 202 keep msgState at 2. Status 408 gives -1
                            // when the message is unknown or already in state 2 or 3, and 4
                            // otherwise. The condition below is true for every status except 607,
                            // so 500 gives 4 while 607 keeps 2.
                            if (status != 100 && status != 200 && status != 202) {
                                if (status == 408) {
                                    ChatMessage cm = chatDao.queryMessageByMsgId(msgID);
                                    if (cm == null || cm.getState() == 2 || cm.getState() == 3) {
                                        msgState = -1;
                                    } else {
                                        msgState = 4;
                                    }
                                } else if (status < 300 || status != 607) {
                                    msgState = 4;
                                }
                            } else {
                                AppLogs.log(5, "chatlog", "\u6d88\u606f\u5df2\u9001\u8fbe\uff1a");
                            }
                            Message msg = new Message();
                            msg.what = 14;
                            Bundle bundle = new Bundle();
                            bundle.putString("msgID", msgID);
                            bundle.putInt("status", status);
                            bundle.putInt("msgState", msgState);
                            bundle.putString("resBody", resBody);
                            msg.setData(bundle);
                            // The report is handed to messageHandler as what 14, so the DAO lookup
                            // and list update run on that handler's thread, not the caller's.
                            messageHandler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        lastFirstVisibleItem = -1;
        lastClickTime = 0L;
        isLoadingHistory = false;
        uploadReceiver = new AbstractUploadServiceReceiver() {
            @Override
            public void onProgress(String uploadId, int progress) {
                AppLogs.log(5, "AbstractUploadServiceReceiver",
                        "The progress of the upload with ID " + uploadId + " is: " + progress);
                // Only uploads whose id matches a message in the list update progress. Others are
                // ignored.
                if (!TextUtils.isEmpty(uploadId)) {
                    ChatMessage message = chatAdapter.findMessage(uploadId);
                    if (message != null && uploadId.equals(message.getMsgID())) {
                        message.setPace("" + progress);
                        setListData2(chatAdapter);
                    }
                }
            }

            @Override
            public void onError(String uploadId, Exception exception) {
                AppLogs.log(5, "AbstractUploadServiceReceiver",
                        "Error in upload with ID: " + uploadId + ". " + exception.getLocalizedMessage());
                // A failed upload resets progress to 0 and marks the message failed.
                if (!TextUtils.isEmpty(uploadId)) {
                    ChatMessage message = chatAdapter.findMessage(uploadId);
                    if (message != null && uploadId.equals(message.getMsgID())) {
                        message.setPace("0");
                        message.setState(4);
                        setListData2(chatAdapter);
                    }
                }
            }

            @Override
            public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                AppLogs.log(5, "AbstractUploadServiceReceiver", "Upload with ID " + uploadId
                        + " has been completed with HTTP " + serverResponseCode + ". Response from server: "
                        + serverResponseMessage);
                if (!TextUtils.isEmpty(uploadId)) {
                    ChatMessage message = chatAdapter.findMessage(uploadId);
                    if (message != null && uploadId.equals(message.getMsgID())) {
                        // Any non-200 response, an unparseable body or a non-zero errno marks the
                        // message failed (state 4) with progress 0.
                        if (serverResponseCode != 200) {
                            message.setPace("0");
                            message.setState(4);
                            setListData2(chatAdapter);
                        } else {
                            JSONObject object = OperateJson.ReadJsonString(serverResponseMessage, false);
                            if (object != null) {
                                if (Integer.parseInt(OperateJson.getString(object, "errno")) == 0) {
                                    AppLogs.log(5, "chatlog", "\u6d88\u606f\u5df2\u4e0a\u4f20\u6210\u529f");
                                    String mid = "";
                                    try {
                                        // A missing "mid" leaves the body empty while the message
                                        // is still marked sent (state 1).
                                        mid = object.getString("mid");
                                    } catch (JSONException e) {}
                                    message.setBody(mid);
                                    message.setPace("100");
                                    message.setState(1);
                                    setListData2(chatAdapter);
                                } else {
                                    message.setPace("0");
                                    message.setState(4);
                                    setListData2(chatAdapter);
                                }
                            } else {
                                message.setPace("0");
                                message.setState(4);
                                setListData2(chatAdapter);
                            }
                        }
                    }
                }
            }
        };
        isShowingWindow = false;
        isCallConnected = false;
        hasPendingCall = false;
    }
}
