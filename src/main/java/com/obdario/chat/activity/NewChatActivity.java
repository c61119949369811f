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
import com.obdario.chat.utils.TimeFormatter;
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
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.BaseAdapter;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.common.entity.AfterBean;
import com.obdario.dynamic.view.MyBlogActivity;
import app.base.util.tools.GeneralUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.LinkedList;
import android.graphics.BitmapFactory;
import com.google.android.gms.common.internal.AppPrefs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.StorageUtils2;
import com.obdario.control.tools.EventTracker;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import android.graphics.PixelFormat;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.chat.presenter.ChatPresenterImpl;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.util.ChatStateManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.data.user.KeyValueDao;
import com.opensource.svgaplayer.SVGAImageView;
import me.drakeet.multitype.MultiTypeAdapter;
import android.view.KeyEvent;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import app.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.chat.asynctask.BlogMessageTask;
import com.obdario.chat.dao.NewchatTopMessageDao;
import com.obdario.chat.data.bean.SystemAddFriendlyResult;
import com.obdario.chat.entity.NewchatTopMessage;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.match.asynctask.SearchingResultTask;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.view.model.bean.StringPair;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.Manifest;
import base.util.text.concat.StringBuilderHelper;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.AccostInfoTask;
import org.jetbrains.annotations.NotNull;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.util.OnKeyboardChangeListener;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.entity.NewchatTopMessageButton;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.common.asynctask.RequestResultTask;
import com.obdario.common.util.MessageUtils;
import com.obdario.data.user.UserBehaviorDao;
import com.obdario.data.user.UserDao;
import com.obdario.user.model.UserBehavior;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import base.android.app.debug.DebugLog;
import com.obdario.chat.asynctask.HeadPicBlurTask;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.util.RecentMessageUtils;
import com.calmevik.sip.SipManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import android.content.IntentFilter;
import android.media.AudioManager;
import base.android.lib.util.CheckUtils;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.view.RoundImageView;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.control.toast.CustomToast;
import com.obdario.live.entity.UserExt;
import com.obdario.http.HttpNet;
import com.dorrerel.http.MyCrpty;
import org.xutils.http.RequestParams;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.tencent.bugly.crashreport.BuglyLog;
import android.view.ViewTreeObserver;
import com.rensavio.android.data.callback.Callback2;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.luck.picture.lib.config.PictureMimeType;
import com.obdario.chat.asynctask.NewChatTask;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chat.view.SimplePopup;
import com.obdario.chat.scroll.ScaleTransform;
import java.util.Map;
import android.content.res.Resources;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.obdario.chat.asynctask.AudioChatSettingsTask;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.common.util.DialogUtils;
import com.obdario.common.util.span.EmojiSpanHelper;
import com.obdario.live.utils.ImageAnimUtils;
import support.text.outline.helper.StringHelper;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;
import com.obdario.chat.asynctask.TextTask;
import com.obdario.chat.entity.MessageExt;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.http.ApiClient;
import com.obdario.http.NetworkUtil;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;
import com.obdario.data.parser.JsonParser;
import com.obdario.user.model.UserPhotos;
import android.os.AsyncTask;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.common.util.convert.TextConverter;
import com.obdario.http.HttpNet.HttpResult;
import android.app.ActivityManager;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.callback.ResultCallback;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.dorrerel.contants.Constants;
import shared.outline.code.util.OutlineUtils;
import android.widget.AdapterView;
import base.common.text.util.TextJoiner;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.model.net.parser.ParserBase;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.text.SpannableString;
import com.rensavio.android.sdk.network.NetworkUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonConverter;
import com.rensavio.obdario.commonlibrary.util.BarUtils;
import com.obdario.chat.asynctask.ChatInfoTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.asynctask.TextResultTask;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Chat screen with one user. It handles text, voice and video messages, incoming and outgoing
 * calls, gifts and burn-after-reading messages. Most of its behaviour runs through the handlers,
 * receivers and listeners built in the constructor.
 * Chat screen with one user: text, photos, gifts and an in-chat voice call. The route path is how
 * other modules open it, so renaming it breaks their navigation.
 * Chat screen for one conversation. The many listener interfaces funnel async results into
 * onResult, keyed by a numeric code. targetUserId is static, so it is shared by every instance in
 * the process and the last writer wins.
 * @描述:新版聊天界面
 * 类描述：私聊页面
 * 聊天页面主Activity
 * 聊天页面Activity对象
 * 聊天 activity
 */
@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback,
        AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressSelectedListener, BigExpressPopup.ExpressionPickListener,
        SmallVideoRecorderFragment.OnVideoRecordedListener, AndroidFragmentApplication.Callbacks,
        VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.ExpressionListener,
        EmojiFragment.TabChangeListener, KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {
    /**
     * This is static, so every instance shares it and the last value written wins. It filters
     * incoming broadcasts and addresses typing and recording state.
     */
    /**
     * This is static, so the static helpers and every instance share one partner id. It is the key
     * for all message and cache queries here.
     * This is static, so it holds the peer of the most recently initialised chat across all
     * instances, and starts as an empty string.
     * Static, so every instance of this screen shares the current peer id. An empty value skips
     * the per-peer cleanup and friendliness replay in onResume.
     * 聊天对象ID
     * Static, so the partner id is shared by every instance and read by the static helpers here.
     * This is static and shared across instances. onChatMessage uses it to decide which incoming
     * messages belong to this screen.
     */
    /***当前user id*/
    public static String targetUserId = "";
    /**
     * Despite its name, it is passed as a message id to chatDao lookups and updateState and to
     * chatAdapter.findMessage.
     */
    /**
     * Static, so every instance shares it. An empty string means no call is in progress: finish()
     * tests it with "".equals and the call button with isNullString.
     */
    public static String currentCallUserId = "";
    public ChatMessageDao chatDao;
    private TextView inputEditText;
    private ToggleButton chatModeToggle;
    /**
     * 静音按钮
     */
    // 静音
    private ToggleButton muteToggle;
    XListView messageList;
    /**
     * 聊天消息列表Adapter对象
     */
    /***消息模块*/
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
    // 拨打
    Button callButton;
    private ImageButton functionButton;
    private String giftName;
    // 头像
    RelativeLayout avatarLayout;
    RelativeLayout answerBox;
    private String giftUrl;
    RelativeLayout incomeCallingBox;
    // 挂断
    private RelativeLayout callEndButton;
    // 接听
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
    // 视频
    public VideoTalkView videoTalkView;
    private RelativeLayout recordLayout;
    private TextView callTipView;
    LinearLayout bottomLayout2;
    // 礼物动画
    private VideoChatGiftAnimView giftAnimView2;
    private List<QinmiduViewConfig> qinmiduConfigs;
    private TextView timerText;
    private Button actionButton;
    private ChatMessage pendingMessage;
    public boolean isTracking = false;
    private SoundManager soundManager = new SoundManager();
    private boolean isResumed = false;
    private String pendingUserId = "";
    /**
     * 聊天界面用户信息对象
     */
    // 当前用户的聊天对象
    UserInfo currentUser = null;
    boolean isPanelShowing = false;
    private Timer countdownTimer = null;
    private TimerTask countdownTask = null;
    private boolean initialized = false;
    /**
     * 动画效果
     */
    private Animation slideInAnimation = null;
    /**
     * Only the value 1 is tested against, when deciding whether to hide the call hints.
     */
    private int chatMode2 = 0;
    private long lastRecordTime = 0L;
    private boolean isRecordPressed = false;
    private boolean isSendEnabled = true;
    private boolean isRecording = false;
    private Vibrator vibrator = null;
    public boolean audioChatStarted = false;
    /**
     * 照片保存的路径
     */
    private String photoPath = null;
    private DisplayImageOptions imageOptions;
    private int unreadCount;
    private Bitmap avatarBitmap;
    boolean isSecretChat;
    private TextView pointTextView;
    /*** 是否来自匹配 */
    boolean fromMatch;
    private boolean isShowingHint;
    private boolean isFirstLoad;
	private org.xutils.common.Callback.Cancelable inviteRequest;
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

    private String currentSearchKey = "";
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
    String                      createTime;
    long createdAt;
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
    long lastDuration;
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

    // Counts down once per second, then updates the message state and notifies the chat list
    public class CountdownThread extends Thread {

        /**
         * This is public and defaults to 10 seconds. Set it before start() to change the length.
         */
        public int remainingSeconds = 10;
        private String msgId = "";

        public CountdownThread(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {

            try {
                while (remainingSeconds > 0) {
                    // The list is refreshed once per remaining second. With the default of 10 that
                    // is ten broadcasts before the final state change.
                    Thread.sleep(1000L);
                    remainingSeconds--;
                    ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.refreshNewChatListAction));
                }
            } catch (InterruptedException e) {
            }

            // This runs even when the thread is interrupted. Interrupting the countdown makes the
            // state change to 6 and the fire broadcast happen at once, not cancel them.
            base.common.text.util.CommonUtils.loadChatBean(ApplicationBase.instance, "userid").updateState(msgId, 6);

            Intent intent = new Intent(IntentActions.fireMessageAction);
            intent.putExtra("msgId", msgId);
            ApplicationBase.instance.sendBroadcast(intent);
            // The thread removes its own entry from the shared static map once it is done, keyed
            // by message id.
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
        pageSize = 20; // messages per page of history (a limit of 0 read none)
        dragThreshold = 100;
        defaultOffset = 0;
        selectedItems = new ArrayList<>();
        fromNotification = false;
        isSending = false;
        textWatcher = new AppUtil() {
            @Override
            public void afterTextChanged(Editable editable) {
                AndroidUtils.adjustTextSize(inputEditText2, 0.0F);
                // Whitespace-only input counts as empty for the send button's visibility.
                boolean isEmptyInput = editable.length() == 0;
                if (AndroidUtils.isBlank(editable.toString().trim())) {
                    isEmptyInput = true;
                }
                clearInputButton.setVisibility(isEmptyInput ? View.GONE : View.VISIBLE);
                AppLogs.log(5, "textlog", "afterTextChanged==" + editable.toString());
                AppLogs.log(5, "textlog", "afterTextChangedlength==" + editable.length());
                // Non-empty text sends the typing state. Cleared text sends one throttled update
                // while the helper is disabled, and otherwise disables it.
                if (!TextUtils.isEmpty(editable.toString())) {
                    enteringHelper.sendEnteringOnInput(targetUserId, getRetract(NewChatActivity.this));
                } else if (!enteringHelper.isEnabled()) {
                    enteringHelper.setLastTime(System.currentTimeMillis());
                    enteringHelper.sendEnteringThrottled(targetUserId, getRetract(NewChatActivity.this));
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
                        soundManager.stopRecording();
                        actionButton.setVisibility(View.GONE);
                        recordLayout.clearAnimation();
                        recordLayout.setVisibility(View.GONE);
                        editTextPanel.setVisibility(View.VISIBLE);
                        pressTime = 0L;
                        enteringHelper.sendEnteringMessage(0, 2, targetUserId, getRetract(NewChatActivity.this));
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
                    enteringHelper.sendEnteringMessage(1, 2, targetUserId, getRetract(NewChatActivity.this));
                    hideInputPanel();
                    hideExpressPanel();
                    hideFunctionPanel();
                }
                return true;
            }
        };
        createdAt = System.currentTimeMillis();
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
                            // Unlocked: the title shows the peer's real name instead of the placeholder.
                            refreshDisplayName();
                            setTitleNickname(currentSearchKey);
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
                                            hangUp(NewChatActivity.this);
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
                    case 0: // the bottom bar's call and picture icons (NewChatBottomInputListener)
                        onFunctionItemClick(0, (FunctionEntity) msg.obj);
                        break;
                    case 4:
                        AppLogs.print("\u8d85\u65f6\u5173\u95ed\u754c\u9762");
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                        break;
                    case 12:
                        AppLogs.print("\u88ab\u53eb\u4e3b\u52a8\u68c0\u6d4b\u5bfc\u81f4\u8d85\u65f6");
                        startCallRequest(486);
                        finishCall();
                        if (fromMatch) {
                            AppHelper.notifyCallEnd("\u547c\u53eb\u5df2\u8d85\u65f6");
                            onCallEnded();
                            finish();
                        }
                        break;
                    case 13:
                        notifyAdapter(chatAdapter);
                        break;
                    case 14: {
                        String msgID = msg.getData().getString("msgID");
                        int status = msg.getData().getInt("status");
                        int msgState = msg.getData().getInt("msgState");
                        String resBody = msg.getData().getString("resBody");
                        ChatMessage cm = chatDao.getMessageByMsgId(msgID);
                        if (cm != null) {
                            onRetractResult(cm.getFromUserid(), cm.getToUserid(), msgID, status, msgState, resBody);
                        }
                        break;
                    }
                    case 15:
                        notifyAdapter(chatAdapter);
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
                            notifyAdapter(chatAdapter);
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
                                notifyAdapter(chatAdapter);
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
                                setSpeakerMode(true);
                            } else {
                                setSpeakerMode(false);
                            }
                            inputEditText.setVisibility(View.VISIBLE);
                            chatModeToggle.setVisibility(View.VISIBLE);
                            muteToggle.setVisibility(View.VISIBLE);
                            startCallPing();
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
                                notifyAdapter(chatAdapter);
                                scrollToBottom(NewChatActivity.this);
                            } else {
                                avatarLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToBottom(NewChatActivity.this);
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
                            notifyAdapter(chatAdapter);
                            if (chatDao.getMessageByMsgId(currentCallUserId) != null) {
                                chatDao.updateState(currentCallUserId, 14);
                            }
                            break;
                        }
                        case 10:
                            // Resetting elapsedSeconds makes the next call's billing and unlock
                            // checks start from zero.
                            TimeFormatter.elapsedSeconds = 0L;
                            setCallConnected(false);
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
                        onRetractResult(cm.getFromUserid(), cm.getToUserid(), msgID, status, msgState, resBody);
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
                    addMessage(chatMessage);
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
                                showFriendlyDelta(friendly);
                            } else {
                                showFriendlyChange(friendly);
                            }
                            lastFriendlyValue = 0.0F;
                        } else {
                            lastFriendlyValue = 0.0F;
                        }
                    }
                    // isAudioPlaying is set for every friendly broadcast, including zero or
                    // negative values.
                    isAudioPlaying = true;
                } else if (IntentActions.fireMessageAction.equals(intent.getAction())) {
                    // CountdownThread has already stored state 6. This mirrors it in the list and
                    // sends the read receipt to the peer.
                    String burnedMsgId = intent.getStringExtra("msgId");
                    ChatMessage cm = chatAdapter.findMessage(burnedMsgId);
                    if (cm != null) {
                        AppLogs.log(5, "chatlog", "error 4");
                        cm.setState(6);
                        notifyAdapter(chatAdapter);
                        ChatMessageJson.sendMessage("ReadMsg", ChatMessageJson.buildReadMessage(cm, userId),
                                targetUserId);
                        if (closeImage.getVisibility() == View.VISIBLE) {
                            hideRecordPanel();
                        }
                    }
                } else if (IntentActions.refreshNewChatListAction.equals(intent.getAction())) {
                    notifyAdapter(chatAdapter);
                } else if (IntentActions.FRIENDLY_UPDATED.equals(intent.getAction())) {
                    String friendly = intent.getStringExtra("friendly");
                    String userid = intent.getStringExtra("userid");
                    if (targetUserId.equals(userid)) {
                        if (friendlyLayout.getVisibility() == View.VISIBLE) {
                            // A non-numeric friendly value is treated as 0.
                            showFriendlyDelta(StringUtils.parseFloatOrZero(friendly));
                        } else {
                            showFriendlyChange(StringUtils.parseFloatOrZero(friendly));
                        }
                    }
                } else if (IntentActions.openAlbumOnNewChatAction.equals(intent.getAction())) {
                    openImagePicker(2);
                } else if (IntentActions.openCameraOnNewChatAction.equals(intent.getAction())) {
                    openImagePicker(1);
                } else if (IntentActions.openPrivateImageOnNewChatAction.equals(intent.getAction())) {
                    openPrivatePicker();
                } else if (intent.getAction().equals(IntentActions.CAMERA_PHOTO_PATH)) {
                    String path = intent.getStringExtra("path");
                    if (StringUtils.isNotNullString(path)) {
                        photoPath = path;
                        // fromSource 2 crops with request 3 and 5 crops with request 6. Any other
                        // source only stores the path.
                        if (fromSource == 2) {
                            startCropPhoto(Uri.parse("file://" + path), 3);
                        } else if (fromSource == 5) {
                            startCropPhoto(Uri.parse("file://" + path), 6);
                        }
                    } else {
                        ToastHelper.getInstance().show(NewChatActivity.this,
                                "\u62cd\u7167\u56fe\u7247\u8def\u5f84\u8fd4\u56de\u4e3a\u7a7a", 1);
                    }
                } else if (intent.getAction().equals(IntentActions.OPEN_CAMERA)) {
                    startActivity(new Intent(NewChatActivity.this, MyCameraQiniuActivity.class));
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
                            giftAnimView2.mAnimGiftList.add(liveGift);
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
                            startCallRequest(486);
                            rejectIncomingCall();
                            if (fromMatch) {
                                AppHelper.notifyCallEnd("\u5bf9\u65b9\u62d2\u63a5");
                                onCallEnded();
                                finish();
                            }
                        } else if (avatarLayout.getBottom() > answerCallLayout.getTop()) {
                            // Removing the listener stops further drags once the call is accepted.
                            avatarLayout.setOnTouchListener(null);
                            handleAnswerOrHangUp();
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
                                        hangUp(NewChatActivity.this);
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
                            notifyAdapter(chatAdapter);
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
                                smoothScrollOverRange(lastPosition, i - lastPosition);
                                int nextIndex = i;
                                // The 450 ms delay lets scrollToMessage settle before the row's
                                // progress bar and wave view are read from the message.
                                messageList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatAdapter.progressBar = nextMessage.getCurRoundProgressBar();
                                        chatAdapter.waveView = nextMessage.getDrawWaverView();
                                        itemActionListener.onPlayVoice(nextMessage, nextIndex, chatAdapter);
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
            public void onPlayVoice(ChatMessage message, int position, NewChatListAdapter listAdapter) {
                if (!isTracking) {
                    // While nothing is playing, a message in state 0 cannot be played. The
                    // ear-speaker hint toast shows once and then the preference is cleared.
                    if (message.getState() != 0) {
                        listAdapter.playingPosition = position;
                        playVoiceMessage(message);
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
                    playVoiceMessage(message);
                } else {
                    ((ChatMessage) listAdapter.getMessages().get(listAdapter.playingPosition)).setPlayFlag(false);
                    if (soundManager != null && isTracking) {
                        message.setPlayFlag(false);
                        stopVoicePlayer();
                        listAdapter.playingPosition = -1;
                        listAdapter.resetPlayback();
                        notifyAdapter(listAdapter);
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
                                    ChatMessage cm = chatDao.getMessageByMsgId(msgID);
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
                        notifyAdapter(chatAdapter);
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
                        notifyAdapter(chatAdapter);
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
                            notifyAdapter(chatAdapter);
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
                                    notifyAdapter(chatAdapter);
                                } else {
                                    message.setPace("0");
                                    message.setState(4);
                                    notifyAdapter(chatAdapter);
                                }
                            } else {
                                message.setPace("0");
                                message.setState(4);
                                notifyAdapter(chatAdapter);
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

    /**
     * Message id looked up by startMessageTimeoutTimer. Empty means no timeout is scheduled.
     */
    /**
     * Static call marker. Empty means no call is in progress, which lets gifts play. Otherwise
     * onResume reapplies the audio mode.
     * An empty callId is read as no call in progress.
     */
    /***当前这通电话的id*/
    /**最新一条语音cell的id*/
    public static String callId = "";

    public static boolean isPreviewShowing = false;

    /***发红包最低金额*/
    private static String redPacketMinGold = "20聊豆起";

    private RxPermissions rxPermissions;

    private RecentMessageDao recentMessageDao;

    ImageView expandIcon;

    private TextView friendlyText;
    // 对话文字提示
    TextView callStatusText;

    private ImageView avatarView;

    private ImageView centerOrbitView;

    ImageButton voiceButton;

    private ImageView emojiIcon;

    private ImageView backImage;

    private ImageView flowerImage;

    public RelativeLayout titleLayout;

    private ImageView heartImage;

    Timer hideTimer;

    TimerTask hideTask;

    ChatBottomInputView bottomInputView;

    EditText messageEditText;

    private TextView hintTextView;

    private SVGAImageView giftAnimView;

    private List<QinmiduViewConfig> qinmiduViewConfigs;

    private View callTimeLayout;

    private String distanceText = "0km";

    private boolean isKeyboardShown = false;

    private int userInfoLoadState = 0;

    private boolean isInCall = false;

    int pageSize;

    long lastRefreshTime;

    final void handleAnswerOrHangUp() {
        AppLogs.log(5, "Alden_", "handleAnswerOrHandUp");
        // Runtime permissions start at API 23, hence > 22. Without RECORD_AUDIO this only requests
        // it with request code 4 and returns, so startCallRequest runs only once the permission is
        // held.
        if (Build.VERSION.SDK_INT > 22
                && ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 4);
            return;
        }
        startCallRequest(200);
    }

    // Sizes the record panel and wave view to the message list, places the floating record button over the voice button and shows the panel.
    static void showRecordPanel(NewChatActivity activity) {
        float panelHeight = activity.messageList.getHeight() / 2.0F + com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 108.0F);
        int waveHeight = (int) panelHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.recordLayout.getLayoutParams();
        // The panel is taller than the wave view by the 48 term. The wave view gets the truncated
        // int of panelHeight.
        layoutParams.height = com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 48.0F) + waveHeight;
        activity.recordLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) activity.waveView.getLayoutParams();
        waveParams.height = waveHeight;
        activity.waveView.setLayoutParams(waveParams);
        // This is the share of panelHeight left after subtracting the 30 term, as 0 to 100. With
        // panelHeight 800 and a term of 90, it is 710 * 100 / 800 = 88.75.
        float percent = (panelHeight - com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 30.0F)) * 100.0F / panelHeight;
        activity.waveView.updateWave(panelHeight, percent);
        int[] location = new int[2];
        activity.voiceButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The floating button is placed 10 px left of and 40 px above the voice button's screen
        // position.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, x - 10, y - 40);
        activity.actionButton.setLayoutParams(params);
        // slideInAnimation starts as null, so it must be assigned before this runs.
        activity.slideInAnimation.setDuration(300L);
        activity.recordLayout.setVisibility(View.VISIBLE);
        activity.recordLayout.startAnimation(activity.slideInAnimation);
        activity.soundManager.startRecording();
    }

    private void handleCallOut() {
        AppLogs.log(5, "Alden_", "handleCallOut");
        if (Build.VERSION.SDK_INT > 22 && !GeneralUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            app.text.CommonUtils.navigate("/app/PermissionsActivity", "KEY_PERMISSION", "android.permission.RECORD_AUDIO");
            return;
        }
        checkCallState();
    }

    private void showExpressMaxDialog() {
        ControlCustomizeDialog dialog = new ControlCustomizeDialog(this, null);
        dialog.setTitle("温馨提醒");
        dialog.setMsg(ResourceUtils.getAppString(R.string.express_max_number_tips));
        dialog.setCancelable(true);
        dialog.setButtonText("整理表情", "取消", null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new ControlCustomizeDialog.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, ControlCustomizeDialog customizeDialog,
                    Object arg1, Object arg2) {
                if (DialogEnum.DialogPick.ok == pick) {
                    ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
                }
            }
        });
        dialog.show();
    }

    private boolean requestRecordPermission() {
        boolean[] result = {false};
        // The grant arrives asynchronously through onNext, so recording starts from there. Below
        // API 23 it starts at once.
        if (Build.VERSION.SDK_INT > 22) {
            // RxPermissions is created on first use and reused after that.
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(this);
            }
            rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
                @Override
                public void onNext(Boolean granted) {
                    AppLogs.log(5, "Alden", "aBoolean==" + granted);
                    if (granted) {
                        showRecordPanel(NewChatActivity.this);
                    } else {
                        ImageUtils.showPermissionDialog(NewChatActivity.this, 1,
                                "蓝鲸需要获取麦克风权限，才能录音。\n\n请在设置-应用-蓝鲸-权限中开启相关权限",
                                new String[]{"android.permission.RECORD_AUDIO"});
                    }
                }

                @Override
                public void onComplete() {}

                @Override
                public void onError(Throwable e) {}

                @Override
                public void onSubscribe(Disposable disposable) {}
            });
        } else {
            showRecordPanel(NewChatActivity.this);
        }
        return result[0];
    }

    // Waits longer when the message is addressed to the current chat partner.
    static void startMessageTimeoutTimer(NewChatActivity activity) {
        ChatMessage message = activity.chatAdapter.findMessage(callId);
        activity.hideTimer = new Timer();
        activity.hideTask = new ChatTimeoutTask(activity, message);
        // Nothing is scheduled unless callId is non-empty, the message is found in the adapter and
        // it has a recipient. A message to the current partner waits 67 s, any other waits 60 s.
        if (!StringUtils.isNullString(callId) && message != null && message.getToUserid() != null) {
            if (message.getToUserid() != null && message.getToUserid().equals(targetUserId)) {
                activity.hideTimer.schedule(activity.hideTask, 67000L);
            } else {
                activity.hideTimer.schedule(activity.hideTask, 60000L);
            }
        }
    }

    static void hangUp(NewChatActivity activity) {
        // Disabling the button stops a second tap from reaching endCall. EnableHangUpRunnable is
        // posted to run one second later.
        activity.callButton.setEnabled(false);
        activity.callButton.postDelayed(new NewChatEnableSendRunnable(activity), 1000L);
        DorrerelInterface.endCall();
        activity.finishCall();
        // Only a chat opened from a match clears the call user id and closes the screen.
        if (activity.fromMatch) {
            currentCallUserId = "";
            activity.onCallEnded();
            activity.finish();
        }
    }

    static String getRetract(NewChatActivity activity) {
        UserInfo info = activity.currentUser;
        // Returns "0" while user info has not been loaded.
        return info != null ? info.getRetract() : "0";
    }

    private void hideInputMethod(View view) {
        com.google.android.gms.common.internal.AppPrefs.hideKeyboard(this, inputEditText);
    }

    // Takes the last message of comm type 20 out of the page; when only type 8 messages follow it, it is shown on its own.
    static LinkedList loadPreviousMessages(NewChatActivity activity) {
        // isLoadingHistory is set here but not cleared in this method.
        activity.isLoadingHistory = true;
        String logText = app.text.CommonUtils.newBuilderOne("前一页数据 handleMessageListBefore searchLongId:")
                .append(activity.searchLongId).toString();
        int onlyTrailingType8 = 0;
        Logger.debugWithCategory("NewChatActivity", "数据库", logText, false);
        LinkedList<ChatMessage> list = activity.chatDao.getChatMessagesBefore(targetUserId, activity.searchLongId, activity.pageSize);
        // A null or empty page is returned as is, without calling showHistoryMessages.
        if (GeneralUtils.isNotEmpty(list) && list.size() > 0) {
            int index = list.size() - 1;
            ChatMessage message;
            // The scan runs from the newest message backwards and stops at the first message of
            // comm type 20. That message is always removed from the page. For types [5, 20, 8, 8]
            // it is removed, leaving [5, 8, 8], and because only type 8 follows it, it is also
            // handed to ShowTopMessageRunnable. For [20, 5, 8] it is removed but not shown.
            // Earlier type 20 messages stay in the list.
            while (true) {
                // If no type 20 message exists, message ends as null and the flag stays 0, so
                // nothing is posted.
                if (index < 0) {
                    message = null;
                    break;
                }
                message = list.get(index);
                if (message.getCommType() == 20) {
                    int next = index + 1;
                    while (true) {
                        if (next >= list.size()) {
                            onlyTrailingType8 = 1;
                            break;
                        }
                        if (list.get(next).getCommType() != 8) {
                            break;
                        }
                        next++;
                    }
                    list.remove(message);
                    break;
                }
                index--;
            }
            if (onlyTrailingType8 != 0) {
                activity.runOnUiThread(new ChatMessageRunnable(activity, message));
            }
            activity.showHistoryMessages(list);
            return list;
        }
        return list;
    }

    static void showTextInput(NewChatActivity activity) {
        // The call time row is shown only during a call.
        if (activity.isInCall) {
            activity.callTimeLayout.setVisibility(View.VISIBLE);
        }
        activity.updateQuickSendTip(1);
        com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.messageEditText);
        activity.showTextMode();
        activity.expandIcon.setVisibility(View.GONE);
        activity.setInputVisible(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLogs.log(5, "Quill", "根容器按下：");
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // While isPreviewShowing is set, lifting a finger anywhere on screen hides the record
            // panel.
            if (isPreviewShowing) {
                hideRecordPanel();
            }
            AppLogs.log(5, "Alden", "dispatchTouchEvent=========up====");
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isRecording) {
            int[] location = new int[2];
            hintTextView.getLocationInWindow(location);
            int hintTop = location[1];
            // Moves use the same -10 and -40 offsets as showRecordPanel, and also centre the
            // button on the finger. Keep both places in step or the button jumps on the first
            // move.
            int x = (int) event.getX() - actionButton.getWidth() / 2 - 10;
            int y = (int) event.getY() - actionButton.getHeight() / 2 - 40;
            // Sliding the finger above the hint cancels sending the recording
            if (hintTop > y + 5) {
                hintTextView.setTextColor(Color.RED);
                hintTextView.setText("松开手指，取消发送");
                actionButton.setText("松手\n取消");
                isSendEnabled = false;
            } else {
                hintTextView.setTextColor(Color.WHITE);
                hintTextView.setText("手指上滑，取消发送");
                actionButton.setText("松手\n发送");
                isSendEnabled = true;
            }
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y);
            actionButton.setLayoutParams(params);
        }
        // The event is always passed on, so child views still get every touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void doAfterAscTask(BaseBean q) {

        // Only UserInfo and ChatGifBean results are handled. Any other BaseBean is ignored.
        if(q instanceof UserInfo){
        UserInfo t = (UserInfo) q;
        // Every UI update below needs errno 0. Other results leave the screen unchanged.
        if (t != null && t.getErrno() == 0) {
            currentUser = t;
            // redPacketMinGold is static, so the value carries over to later instances of this
            // screen.
            redPacketMinGold = currentUser.getMingold();
            circleGiftView.setmUserInfo(currentUser);
            distanceText = t.getDistance();
            // A missing distance becomes "0.0", replacing the field's "0km" default.
            if (distanceText == null) {
                distanceText = "0.0";
            }
            AppLogs.log(5, "NewChatActivity", app.text.CommonUtils.newBuilderOne("distance:").append(distanceText).toString());
            Logger.debugWithTag("NewChatActivity", "查询接口返回的亲密度:" + currentUser.getFriendly());

            // The distance is stripped of "<", ">" and "km" before use as the room argument.
            // "<1.5km" becomes "1.5".
            getRecentMessageDao().deleteByUserIdAndRoom(targetUserId, distanceText.replace(">", "").replace("<", "").replaceAll("km", ""));
            //更新私聊头部亲密度数据UI
            if (StringUtils.isNotNullString(currentUser.getFriendly())) {
                String friendlyText2 = "";
                if (!StringUtils.isNullString(currentUser.getFriendly_ext())) {
                    friendlyText2 = currentUser.getFriendly_ext();
                }
                friendlyText.setVisibility(View.VISIBLE);
                if (StringUtils.isNullString(friendlyText2)) {
                    friendlyText.setText(ResourceUtils.formatAppString(R.string.chating_friendly_text2, currentUser.getFriendly()));
                } else {
                    friendlyText.setText(app.text.CommonUtils.newBuilderOne(friendlyText2).append(ResourceUtils.formatAppString(R.string.chating_friendly_text, currentUser.getFriendly())).toString());
                }

                // Friendly must parse as a number or parseDouble throws. Colours are
                // friendly_color_100 for values between 100 and 1000, and redTxt above 1000.
                // Exactly 100 or 1000, or less, leaves the text white.
                if (Double.parseDouble(currentUser.getFriendly()) > 100 && Double.parseDouble(currentUser.getFriendly()) < 1000) {
                    SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                    // The span starts at index 4, so the first four characters keep their colour.
                    // The text must be at least 4 characters or setSpan throws.
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.friendly_color_100)), 4, friendlyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    friendlyText.setText(style);
                } else if (Double.parseDouble(currentUser.getFriendly()) > 1000) {
                    SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redTxt)), 4, friendlyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    friendlyText.setText(style);
                } else {
                    friendlyText.setTextColor(getResources().getColor(R.color.white));
                }
            }
            // With no friendly_ext, top_desc replaces the friendly text set above and drops the
            // right margin. With neither value the view is hidden.
            if (StringUtils.isNullString(currentUser.getFriendly_ext())) {
                if (!StringUtils.isNullString(currentUser.getTop_desc())) {
                    friendlyText.setVisibility(View.VISIBLE);
                    friendlyText.setText(currentUser.getTop_desc());
                    if (friendlyText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) friendlyText.getLayoutParams();
                        lp.rightMargin = 0;
                        friendlyText.setLayoutParams(lp);
                    }
                    friendlyText.getLayoutParams();
                } else {
                    friendlyText.setVisibility(View.GONE);
                }
            } else {
                friendlyText.setVisibility(View.VISIBLE);

                // Both fields take the friendly value. lastLongitude is the one compared against
                // the threshold below.
                friendlyScore = Double.parseDouble(currentUser.getFriendly());
                lastLongitude = Double.parseDouble(currentUser.getFriendly());
            }
            refreshDisplayName();

            if (fromMatch) {
                if (UserConstants.getchatMode() && !hasPendingCall && !isBlocked) {
                    setTitleNickname("有缘人");
                } else {
                    setTitleNickname(currentSearchKey);
                }
            } else {
                setTitleNickname(currentSearchKey);
            }
            timerText.setText(distanceText);
            // Marks user info as loaded.
            userInfoLoadState = 1;
            if (userInfoLoadState == 1 || fromMatch) {
                addFriendHintText.setVisibility(View.GONE);
                callStatusText.clearAnimation();
                callStatusText.setVisibility(View.GONE);
                callButton.setVisibility(View.VISIBLE);
            } else {
                loadCallRight();
            }

            loadAvatar();

            chatAdapter.setPeerUserInfo(currentUser);
            BaseAdapter adapter = chatAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(targetUserId);

            // A positive add-friendly value in the cached entry plays the heart animation.
            // Otherwise the title layout is initialised.
            if (entity != null && entity.getAddFriendlyValue() > 0) {
                playHeartAnimation();
            } else {
                initTitleLayout(true);
            }

            // pendingUserId must parse as a number. A value of -1 means unset and falls back to
            // the "key_intimacy_voice" pref, also defaulting to "-1". checkFollowTip runs only
            // when the threshold is set and friendly exceeds it, e.g. threshold 50 with friendly
            // 80.
            double min = Double.parseDouble(pendingUserId);
            if (min == StringUtils.parseDoubleOrZero("-1")) {
                GeneralUtils.printLog("min:" + min);
                pendingUserId = PrefsHelper.getInstance().getString("key_intimacy_voice", "-1");
                min = Double.parseDouble(pendingUserId);
                GeneralUtils.printLog("min第二次查询:" + min);
            }

            if (lastLongitude > min) {
                if (min != StringUtils.parseDoubleOrZero("-1")) {
                    checkFollowTip();
                }
            }


            refreshPeerViews();


            // MyBlogActivity.instance is refreshed only while it is set.
            if (MyBlogActivity.instance != null) {
                MyBlogActivity.instance.blogAdapter.notifyDataSetChanged();
            }

            refreshQuickAccost();

            AfterBean afterBean = ApplicationBase.getAfterBean();
            AfterBean.PrivateChatIconStatusList privateChatIconStatusList = afterBean.getPrivate_chat_icon_status_list();
            if (privateChatIconStatusList != null) {
                // Posted so the icon update runs on the view's queue after the current work.
                bottomInputView.post(new PrivateChatIconStatusRunnable(this, privateChatIconStatusList));
            }

        }}
        else if (q instanceof ChatGifBean) {
            ChatGifBean chatGifBean = (ChatGifBean) q;
            // Only non-empty gif data replaces the panel's data.
            if(chatGifBean.getData()!=null && chatGifBean.getData().size()>0){
                audioHelper.setGifData(chatGifBean);
            }
        }
    }
    QuickMsgGuideView quickMsgGuide;
    private ImageView flowerImage1;
    private ImageView cameraIcon;
    private PowerManager.WakeLock wakeLock2;
    /*** 主要用来计算call ping 时间的 */
    private TimeFormatter audioPresenter;
    private TextView recordingTextView;
    private CallRightDao callRightDao;
    private String cropOutputPath = null;

    @Override
    public void finish() {
        // A visible quick message guide takes the back press for itself. The guide is hidden and
        // the activity stays open.
        if (quickMsgGuide != null && quickMsgGuide.getVisibility() == View.VISIBLE) {
            quickMsgGuide.setVisibility(View.GONE);
            return;
        }
        if (!"".equals(currentCallUserId)) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("通话正在进行");
            confirmDialog.setMessage("退出将会导致当前通话结束,确定要退出吗?");
            confirmDialog.setCancelable(true);
            confirmDialog.setButtons("再聊聊", "结束并返回", null);
            confirmDialog.setPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
                @Override
                public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog confirmDialog1, Object o, Object o1) {
                    // "ok" is the keep-chatting button, so it only closes the dialog and the call
                    // goes on.
                    if (dialogPick.equals(CustomzieHelp.DialogPick.ok)) {
                        confirmDialog.dismiss();
                    } else if (dialogPick.equals(CustomzieHelp.DialogPick.cancel)) {
                        // A message for the current call in state 12 ends through endCall(). Any
                        // other state, or no message at all, ends through DorrerelInterface and
                        // endRecording(16).
                        if (chatAdapter.findMessage(NewChatActivity.currentCallUserId) != null && chatAdapter.findMessage(NewChatActivity.currentCallUserId).getState() == 12) {
                            AppLogs.log(5, "Alden", "===waitToFinish()===");
                            endCall();
                            if (fromMatch) {
                                AppHelper.sendContactBroadcast("");
                                onCallEnded();
                            }
                        } else {
                            DorrerelInterface.endCall();
                            AppLogs.log(5, "Alden", "===waitToFinish3===");
                            endRecording(16);
                            if (fromMatch)
                                AppHelper.sendContactBroadcast("");
                        }
                        stopVoicePlayer();
                        isTracking = false;
                        DorrerelInterface.setMicMute(false);
                        releaseWakeLock();
                        // Calls the base finish directly. Calling this.finish() here would hit the
                        // call check again and reopen the dialog.
                        NewChatActivity.super.finish();
                    }
                }
            });
            confirmDialog.show();
        } else {
            stopVoicePlayer();
            isTracking = false;
            releaseWakeLock();
            super.finish();
        }
        // This runs whether or not the activity finished above. While the call dialog is still
        // open, the draft is saved and the hint and helper tasks are cancelled even though the
        // screen stays.
        saveInputDraft();
        enteringHelper.getHandler().removeCallbacks(hintRunnable);
        chatInputHelper.cancelAllTasks();
        // The map is keyed by targetUserId, with null treated as "". The saved mask list is
        // rewritten only when an entry was actually removed.
        if (ActivityManager2.getInstance().activityMap.get(StringUtils.emptyIfNull(targetUserId)) != null) {
            ActivityManager2.getInstance().activityMap.remove(StringUtils.emptyIfNull(targetUserId));
            CommonUtils.saveMaskUserIds(ActivityManager2.getInstance().activityMap);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result (0) does nothing. Below, the outer catch swallows every exception, so
        // a failure in any branch ends silently.
        if (resultCode == 0) return;
        // Requests 1, 2, 4 and 5 hand the picture on to cropping; 3 and 6 bring back the cropped image
        try {
            if (requestCode == 1) {
                // photoPath must already be set by whoever launched request 1 or 4. A null path
                // throws and is swallowed by the outer catch.
                File file = new File(photoPath);
                final Uri imageUri = Uri.fromFile(file);
                startCropPhoto(imageUri, 3);

            } else if (requestCode == 4) {
                File file = new File(photoPath);
                final Uri imageUri = Uri.fromFile(file);
                startCropPhoto(imageUri, 6);

            } else if (requestCode == 3 || requestCode == 6) {
                if (data != null) {
                    String path = cropOutputPath;
                    final Uri imageUri = Uri.fromFile(new File(path));
                    if (imageUri == null) return;

                    Bitmap imgBitmap = BitmapFactory.decodeFile(path);
                    // 使用时间戳定义名称
                    String imgPath = StorageUtils2.imagesDir + "/" + System.currentTimeMillis() + ".jpg";

                    // 判断系统的头像图片文件夹是否存在，如果不存在则全部新建
                    File tempDir = new File(StorageUtils2.systemHeadPicDir);
                    // Creates the head-picture directory, while the JPEG itself is written under
                    // imagesDir.
                    if (!tempDir.exists()) tempDir.mkdirs();

                    // 保存图片
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(imgPath);
                        imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {
                    } finally {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        imgBitmap.recycle();
                        imgBitmap = null;
                    }

                    if (imgPath != null) {
                        startRotateAnimation();
                        startWaveAnimation();
                        final String savedPath = imgPath;
                        // Cleared before every send from this flow, so cropped photos never go out
                        // as secret messages.
                        isSecretChat = false;
                        // The send runs 250 ms after the animations start.
                        messageList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The request code decides the message type. The 3 chain sends an
                                // image; the 6 chain (private picker) sends it as a private image.
                                if (requestCode == 3)
                                    sendImageMessage(savedPath, savedPath.length());
                                if (requestCode == 6)
                                    sendPrivateImageMessage(savedPath, savedPath.length());
                            }
                        }, 250);
                    }
                }

            } else if (requestCode == 2) {
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each selected item starts its own crop. Picking several images opens several
                    // crop screens, one after another.
                    for (LocalMedia media : selectList) {
                        // Gallery paths are bare file paths, so the scheme is added to make a file
                        // Uri.
                        Uri imageUri = Uri.parse("file://" + media.getPath());
                        startCropPhoto(imageUri, 3);
                    }
                }
            } else if (requestCode == 5) {
                if (data != null) {
                    try {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia media : selectList) {
                            Uri imageUri = Uri.parse("file://" + media.getPath());
                            startCropPhoto(imageUri, 6);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backButton:
                // A visible recording label means the user is in text mode, so the button switches
                // to voice mode and shows the expand icon. Otherwise it switches back to text and
                // closes the panels.
                if ((recordingTextView.getVisibility() == View.VISIBLE)) {
                    showVoiceMode();
                    expandIcon.setVisibility(View.VISIBLE);
                    AppPrefs.showKeyboard(this, inputEditText2);
                } else {
                    showTextMode();
                    expandIcon.setVisibility(View.GONE);
                    hideInputPanels();
                }

                break;
            case R.id.btn_call:
                // A busy audio chat elsewhere, or a call already running in this chat, blocks a
                // new call.
                if (CommonUtils.checkAudioChatBusy())
                    return;
                if (!StringUtils.isNullString(currentCallUserId)) {
                    ToastHelper.getInstance().show(this, "正在通话中");
                    return;
                }

                addFriendHintText.clearAnimation();
                addFriendHintText.setVisibility(View.GONE);
                callStatusText.clearAnimation();
                callStatusText.setVisibility(View.GONE);
                // Disabled for 1000 ms so repeated taps within a second start only one call.
                callButton.setEnabled(false);
                callButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callButton.setEnabled(true);
                    }
                }, 1000);
                startCall();
                // The flicked flag is reset only for chats that are neither chatMode2 1 nor from a
                // match.
                if (chatMode2 != 1 && !fromMatch) {
                    callRightDao.updateFlicked(targetUserId, 0);
                }
                break;


            case R.id.btn_function:
                // In match chats with chat mode on, the keyboard opens only when a call is pending
                // or the user is blocked. Otherwise a toast tells how many minutes remain.
                if (fromMatch && UserConstants.getchatMode()) {
                    if (hasPendingCall || isBlocked) {
                        addFriendHintText.clearAnimation();
                        addFriendHintText.setVisibility(View.GONE);
                        callStatusText.clearAnimation();
                        callStatusText.setVisibility(View.GONE);
                        showKeyboard(true);
                    } else
                        ToastHelper.getInstance().show(this, "通话" + getUnlockMinutes() + "分钟后再试", 1);
                } else {
                    addFriendHintText.clearAnimation();
                    addFriendHintText.setVisibility(View.GONE);
                    callStatusText.clearAnimation();
                    callStatusText.setVisibility(View.GONE);
                    showKeyboard(true);
                }

                break;

            case R.id.btn_speakon:
                // Speaker output follows the checked state of chatModeToggle.
                if (chatModeToggle.isChecked()) {
                    setSpeakerMode(true);
                } else {
                    setSpeakerMode(false);
                }
                break;
            case R.id.btn_mute:
                if (muteToggle.isChecked()) {
                    DorrerelInterface.setMicMute(true);
                } else {
                    DorrerelInterface.setMicMute(false);
                }
                break;
            case R.id.send_gift_btn:
                // Posted so it runs after this click has been handled, before the gift shop takes
                // focus.
                inputEditText2.post(new Runnable() {
                    @Override
                    public void run() {
                        AppPrefs.hideKeyboard(NewChatActivity.this, inputEditText2);
                    }
                });
                openGiftShop();
                break;
            case R.id.quick_message_btn:
                Intent intent0 = new Intent(this, QuickMessageListActivity.class);
                intent0.putExtra("KEY_CHAT_USER_ID", targetUserId);
                startActivity(intent0);
                break;

            case R.id.sendButton:
                EventTracker.onEvent("Messages_sx");
                // The text is trimmed before it is handed on, so a message of only spaces arrives
                // as an empty string.
                sendMessage(inputEditText2.getText().toString().trim());
                break;

            default:
                break;
        }
    }
    public static int				screenWidth;
    public static int				dateItemHeight;
    public static int				bottomOffset;
    private RxPermissions           mRxPermissions;
    private View                quickMsgMaskView;
    RecyclerView                quickAccostList;
    private MultiTypeAdapter    quickAccostAdapter;
    private ChatFaceRenderer    faceManager;
    private FrameLayout         redPacketContainer;
    private ImageView           avatarImageView;
    public ImageView            sendGiftButton;
    private ImageView           leftUserImage;
    private ImageView           enteringImage;
    FrameLayout                 enteringFrameLayout;
    private io.reactivex.Observable<EventMsg> eventSubscription;
    private ImageView           rightUserImage;
    public ChatRoomBannerView   bannerView;
    // 语音
    ImageButton                 recordButton;
    private TextView            friendValueView;
    private ImageView           flowerImage5;
    ImageView                   privateImageProgress;
    LinearLayout                headerView;
    LinearLayout                bottomPlaceholder;
    AbsListView.LayoutParams    headerLayoutParams;
    // 表情
    private FrameLayout         expressionContainer;
    AbsListView.LayoutParams    bottomLayoutParams;
    public RelativeLayout       followTipLayout;
    AutoHeightLayout            autoHeightLayout;
    private TextView            clearInputButton;
    private RelativeLayout      titleBarLayout;
    private RelativeLayout      bottomLayout;
    private ChatTitleBarAnimation titleBarAnimation;
    private TextView addFriendlyView;
    public RelativeLayout       connerButtonBox;
    private KeyboardChangeListener shareHelper;
    private Button              recordMoveButton;
    RelativeLayout              giftTipLayout;
    private ChatMessage         chatMessage;
    private SoundManager gsonParser         = new SoundManager();
    private long                lastTime                = 0L;
    private int                 lastPosition;
    private String              avatarUrl;
    View.OnTouchListener        dragTouchListener;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // the presenter attaches itself to this view in its constructor
        new ChatPresenterImpl( this);
        // The presenter field is never assigned in this method; it is non-null here only because
        // the ChatPresenterImpl constructor above stores itself back into this view. Keep that
        // construction before start().
        presenter.start();
        mRxPermissions = new RxPermissions( this );
        // This gives the window a pixel format with an alpha channel.
        getWindow().setFormat( PixelFormat.TRANSLUCENT);
        faceManager=new ChatFaceRenderer( this);
        // "power" is the value of Context.POWER_SERVICE.
        powerManager = (PowerManager) getApplicationContext().getSystemService("power");
        // Creating the lock does not acquire it. SCREEN_BRIGHT with ACQUIRE_CAUSES_WAKEUP turns
        // the screen on when acquired, and ON_AFTER_RELEASE keeps it lit briefly after release.
        wakeLock2=powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
        getIntent().getIntExtra("KEY_USERINFO_BASE",0);
        this.createTime = getIntent().getStringExtra("createTime");
        // -1 means the intent carried no KEY_ID. That value alone decides the delayed scroll to
        // the list tail at the end of onCreate.
        searchLongId = getIntent().getLongExtra("KEY_ID", -1L);
            Logger.debugBusinessReport("NewChatActivity", "消息排序", "取值searchLongId:" + searchLongId, false);
        registerCallReceiver();
        ChatStateManager.getInstance().reset();
        isActive=false;
        setContentView(R.layout.activity_newchat_new);
        shareHelper = new KeyboardChangeListener(this);
        shareHelper.setKeyboardChangeListener(this);

        StatusBarUtil.setTranslucent(this);
        View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
        // This adds the status bar height to the height declared in the layout. For example, a
        // declared 10px plus a 72px bar gives 82px, so the tint view covers the bar and its own
        // strip. It needs setContentView to have run first.
        layoutParams.height = AppUtils.getBarHeight()+layoutParams.height;
        statusBarTintView.setLayoutParams(layoutParams);
        // These casts require the presenter to be a ChatPresenterImpl; any other ChatView
        // presenter fails here with ClassCastException. The same applies to the quick-message
        // check further down.
        qinmiduConfigs = ((ChatPresenterImpl) presenter).loadViewConfigs();
        quickMsgMaskView = findViewById(R.id.view_quick_msg_mask);
        quickMsgGuide = (QuickMsgGuideView) findViewById(R.id.quickMsgGuideView);
        quickMsgGuide.setView_quick_msg_mask(quickMsgMaskView);
        quickAccostList = (RecyclerView) findViewById(R.id.recyclerView_quick_msg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        quickAccostList.setLayoutManager(linearLayoutManager);
        // This adds a 4dp gap between horizontal quick-message items.
        quickAccostList.addItemDecoration(CommItemDecoration.horizontal(ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 4.0F)));
        quickAccostAdapter = new MultiTypeAdapter(selectedItems);

        ItemClickBinder quickMsgBinder = new QuickMsgBinder();
        quickMsgBinder.setOnItemClickListener(new MatchQuickMessageClickListener(this));
        quickAccostAdapter.register(MatchQuickMessageBean.class, quickMsgBinder);
        quickAccostList.setAdapter(quickAccostAdapter);
        ApplicationBase mApplication = ApplicationBase.instance;
        // This is a one-time pass. Every visible recent conversation gets "true" stored under its
        // user id. The flag key is not scoped by user id, so the pass runs once per preferences
        // store, not once per account.
        if (!SharePreferenceHelp.getInstance(mApplication).getBooleanValue("doOldDataUnLock",false)) {
            List<RecentMessage> messages =RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(mApplication).getStringValue("userid")).getVisibleRecentMessages();
            for (int i = 0; i < messages.size(); i++) {
                RecentMessage recentMessage = messages.get(i);
                KeyValueDao.getInstance(SharePreferenceHelp.getInstance(mApplication).getStringValue("userid")).saveValue(recentMessage.getUserid(),"true","0");
            }
            // The flag is set only after the loop completes, so if the loop throws, the pass runs
            // again on the next launch. An empty message list skips the loop and still sets the
            // flag.
            SharePreferenceHelp.getInstance(mApplication).setBooleanValue("doOldDataUnLock",true);
        }
        ActivityManager2.getInstance().clearAll();

        audioHelper = new GifPanelController(this);
        bannerView = (ChatRoomBannerView) findViewById(R.id.chatRoomBannerView);
        videoTalkView = (VideoTalkView) findViewById(R.id.videoTalkView);

        titleBarAnimation = (ChatTitleBarAnimation) findViewById(R.id.titleBarAnimation);
        titleBarLayout = (RelativeLayout) findViewById(R.id.layoutTopAnimation);
        friendlyText = titleBarAnimation.getTv_title_friendly();
        pointTextView = titleBarAnimation.getTextViewPoint();
        friendlyLayout = titleBarAnimation.getLayoutCenter();
        leftUserImage = titleBarAnimation.getImageLeftUser();
        rightUserImage = titleBarAnimation.getImageRightUser();
        enteringImage = titleBarAnimation.getIvEntering();
        enteringFrameLayout = titleBarAnimation.getFlEntering();
        friendValueView = titleBarAnimation.getTextFriendValue();

        titleBarAnimation.getImageLeftReturn().setOnClickListener(new NewChatBackClickListener(this));
        titleBarAnimation.getImageRightMore().setOnClickListener(new NewChatOpenSettingsClickListener(this));
        this.videoTalkView.setOnVideoTalkClickListener(this);
        FrameLayout frameLayout =  (FrameLayout)findViewById(R.id.frameLayout);
        bottomInputView = (ChatBottomInputView) findViewById(R.id.chatBottomInputView);
        bottomInputView.show();
        bottomInputView.setModel(0);
        backImage = (ImageView) bottomInputView.findViewById(R.id.backButton);
        backImage.setOnClickListener(this);
        clearInputButton = (TextView) bottomInputView.findViewById(R.id.sendButton);
        inputEditText2 = (EditText) bottomInputView.findViewById(R.id.editText);
        expandIcon = (ImageView) bottomInputView.findViewById(R.id.quick_message_btn);
        expandIcon.setOnClickListener( this );
        recordingTextView = (TextView) bottomInputView.findViewById(R.id.tv_speak);
        recordingTextView.setOnTouchListener( recordTouchListener );
        giftAnimView = (SVGAImageView) bottomInputView.findViewById(R.id.svga);
        // This is deferred to the view's queue, so it runs after onCreate returns and the view is
        // attached, when its size is known.
        bottomInputView.post(new NewChatLayoutInitRunnable(this));
        bottomInputView.setOnClickFuctionListener(new NewChatBottomInputListener(this));
        sendGiftButton = (ImageView) findViewById(R.id.send_gift_btn);
        sendGiftButton.setOnClickListener(this);
        giftTipLayout = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);
        circleGiftView = (CircleGiftMultiView) findViewById(R.id.circleGiftMultiView);
        circleGiftView.setmFragmentManager(getSupportFragmentManager());
        circleGiftView.setOnSendGiftPressListener(new GiftLongPressTipListener(this));

        connerButtonBox = (RelativeLayout) findViewById(R.id.connerButtonBox);

        giftAnimView2 = (VideoChatGiftAnimView) findViewById(R.id.video_chat_gift_anim_view);
        giftAnimView2.setmFragmentManager(getSupportFragmentManager());
        giftAnimView2.init();

        callTimeLayout = findViewById(R.id.callTimeLayout);

        followTipLayout = (RelativeLayout) findViewById(R.id.top_message_box);
        avatarView2 = (ImageView) findViewById(R.id.fall_head);
        ImageView headerImage = (ImageView) findViewById(R.id.riv_header);
        avatarImageView =(ImageView)findViewById( R.id.root_box );
        recordMoveButton = (Button) findViewById(R.id.btn_record_move);
        recordButton = (ImageButton) findViewById(R.id.btn_record);
        // the record button, and the floating button that follows the finger while recording, by the
        // names the record, call and avatar handlers use
        avatarButton = recordButton;
        voiceButton = recordButton;
        actionButton = recordMoveButton;
        addFriendHintText = (TextView)findViewById(R.id.waveCircleBall_tip);
        callStatusText = (TextView) findViewById(R.id.waveCircleBall_tip0);
        voiceTipLabel = addFriendHintText; // the record button and animHandler (what 3) hide these two tips by these names
        voiceTipText = callStatusText;
        callButton = (Button) findViewById(R.id.btn_call);
        bottomBox = (LinearLayout) findViewById(R.id.bottomBox);
        inputEditText = (TextView)findViewById(R.id.timeShower);
        chatModeToggle = (ToggleButton) findViewById(R.id.btn_speakon);
        bottomLayout2 = (LinearLayout) findViewById(R.id.private_image_black_bg);
        closeImage = (ImageView) findViewById(R.id.private_image);
        privateImageProgress = (ImageView)findViewById(R.id.private_image_progress);

        chatModeToggle.setOnClickListener(this);
        muteToggle = (ToggleButton) findViewById(R.id.btn_mute);
        muteToggle.setOnClickListener(this);
        avatarLayout = (RelativeLayout) findViewById( R.id.callUserHead );

        functionButton = (ImageButton) findViewById(R.id.btn_function);
        centerOrbitView = (ImageView) findViewById(R.id.flower0);
        flowerImage1 = (ImageView) findViewById(R.id.flower1);
        avatarView = (ImageView) findViewById(R.id.flower2);
        cameraIcon = (ImageView) findViewById(R.id.flower3);
        emojiIcon = (ImageView) findViewById(R.id.flower4);
        flowerImage5 = (ImageView) findViewById(R.id.flower5);
        addFriendlyView = (TextView) findViewById(R.id.tv_add_friendly);
        callBackground = (ImageView) findViewById(R.id.callUserHeadBelowAnimation);
        callEndButton = (RelativeLayout) findViewById(R.id.refuseCall);
        answerCallLayout = (RelativeLayout) findViewById(R.id.answerCall);
        answerBox = (RelativeLayout) findViewById(R.id.incomeCallingBox);
        incomeCallingBox = (RelativeLayout) findViewById(R.id.incomeCallingBoxShadow);

        // Publishing this instance statically lets other code reach the open chat screen. It is
        // set before the adapter and list are wired.
        NewChatBaseActivity.currentChatActivity=this;
        callRightDao=new CallRightDao(UserDatabaseManager.getInstance().getDatabase(SharePreferenceHelp.getInstance(mApplication).getStringValue("userid")),mApplication);
        messageList = (XListView) findViewById(R.id.list);
        unreadTipView = (TextView) findViewById(R.id.tv_unread_tip);
        messageList.setOnTouchListener(new ChatInputTouchListener(this));
        messageList.initView();
        messageList.setXListViewListener(new NewChatListListener(this));
        messageList.setPullRefreshEnable(true);
        messageList.setPullLoadEnable(true);


        // The null checks keep existing objects if they were already set. -1 is MATCH_PARENT, so
        // each spacer row is full width and 145dp tall.
        if(headerLayoutParams==null)
        {
            headerLayoutParams = new AbsListView.LayoutParams(-1, AppUtils.dpToPx(this, 145.0F)); //初始化一个AbsListView.LayoutParams
        }
        if (bottomLayoutParams==null)
        {
            bottomLayoutParams=new AbsListView.LayoutParams(-1, AppUtils.dpToPx(this, 145.0F));
        }


        if (headerView==null) {
            headerView = new LinearLayout(this);
            headerView.setLayoutParams(headerLayoutParams);
        }

        if (bottomPlaceholder == null) {
            bottomPlaceholder = new LinearLayout(this);
            bottomPlaceholder.setLayoutParams(bottomLayoutParams);
        }

        // Header and footer must be added before setAdapter below, because ListView before API 19
        // throws if addHeaderView or addFooterView runs after an adapter is set. With a header
        // present, item positions passed to click listeners count the header as position 0.
        messageList.addHeaderView(headerView, null, true);
        messageList.addFooterView(bottomPlaceholder, null, true);


        messageList.setOnItemClickListener(new NewChatPopupDismissListener(this));

        chatAdapter = new NewChatListAdapter(this, this, messageList);
        messageList.setAdapter(chatAdapter);
        chatAdapter.setActionListener(itemActionListener);


        String userIdExtra = getIntent().getStringExtra("userid");
        if (ApplicationBase.userInfo != null) {
            ImageLoader.getInstance().displayImage(ApplicationBase.userInfo.getAvatar(), headerImage, imageOptions);
        }

        callTipView = (TextView) findViewById(R.id.tv_record_time);
        hintTextView = (TextView) findViewById(R.id.tv_record_hint);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        recordLayout = bottomLayout; // the record panel (time, hint, wave) showRecordPanel opens
        waveView = (WaveViewSquare2) findViewById(R.id.waveViewSquare2);
        this.slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);
        // Both statics are in pixels and are shared by every instance. At density 3.0, 145dp
        // becomes 435px.
        dateItemHeight = AppUtils.dpToPx(this, 145.0F);
        bottomOffset = AppUtils.dpToPx(this, 145.0F);
        // The same row heights under the names the fold effect (ScaleTransform) and the scrolling read.
        maxRetryCount = dateItemHeight;
        maxMessageCount = bottomOffset;
        initChat(userIdExtra);
        refreshUnreadCount();
        // The listener is attached after initChat has run.
        soundManager.listener = audioListener; // the recorder (startRecording) reports to its manager's listener

        // The two temp files share a name but sit in different directories, so the capture output
        // and the crop output do not overwrite each other.
        photoPath = StorageUtils2.imagesDir + "/temp.jpg";
        cropOutputPath = StorageUtils2.tempDir + "/temp.jpg";

        incomeCallingBox.setOnTouchListener(dragTouchListener);
        recordButton.setOnTouchListener(recordTouchListener);
        // Passing null still leaves the view clickable, because View.setOnClickListener marks it
        // clickable. The button keeps receiving the touch sequence for the record listener but has
        // no click action.
        recordButton.setOnClickListener(null);

        initInputState();
        // This is a static width in pixels, overwritten by whichever chat screen was created last.
        NewChatActivity.screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        // 8 is View.GONE. The hint text is set even though both hint views are hidden, so a later
        // visibility change shows the correct text.
        if (chatMode2 != 1 && currentUser != null && !fromMatch) {
            addFriendHintText.setText("互相关注后才能呼叫对方");
            addFriendHintText.setVisibility(8);
            callStatusText.clearAnimation();
            callStatusText.setVisibility(8);
        }

        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.rootView);
        editTextPanel = findViewById(R.id.editTextPanel);
        autoHeightLayout.setAutoHeightLayoutView(this.findViewById(R.id.toolPanel));

        autoHeightLayout.setOnResizeListener2(new NewChatKeyboardListener(this));

        inputEditText2.addTextChangedListener(textWatcher);
        // setFilters replaces every existing filter, including any maxLength declared in the
        // layout, so the byte-length filter is the only limit on this field.
        inputEditText2.setFilters(new InputFilter[] { byteLengthFilter });
        // Saved input state is restored only when the chat was opened from a match and chat mode
        // is on. Every other entry starts from the default layout.
        if(fromMatch&& UserConstants.getchatMode()){
            restoreInputState();
        }else{
            setChatLayoutState(true,false);
        }
        getRecentMessageDao().updateNewNum(targetUserId, 0);
        redPacketContainer=(FrameLayout) findViewById(R.id.fl_container);
        redPacketContainer.setVisibility(View.GONE);

        this.expressionContainer = (FrameLayout)this.findViewById(R.id.fl_container_halfgift);
        expressionContainer.setVisibility(View.GONE);

        // "-1" is the default when the key was never stored.
        pendingUserId = PrefsHelper.getInstance().getString2("key_intimacy_voice", "-1");
        avatarUrl = PrefsHelper.getInstance().getString2("key_intimacy_video", "-1");
        initTitleLayout(false);

        UserInfo info = ApplicationBase.getUserInfo();
        // The blog task runs only for a logged-in user and only when the module reports that the
        // interval for this chat user has passed.
        if(info!=null&& ChatModuleManager.getInstance().isIntervalPassed(targetUserId)){
            BlogMessageTask localChatGetBlogMessageTask =new BlogMessageTask(this);
            String[] arrayOfString = new String[2];
            arrayOfString[0] = targetUserId;
            // The last blog id is stored per pair of own id and peer id, for example
            // "lastblogid_100_200", with an empty default when nothing is stored.
            arrayOfString[1] = com.google.android.gms.common.internal.AppPrefs.getString("lastblogid_" + ApplicationBase.getUserInfo().getUserid() + "_" + targetUserId, "");
            localChatGetBlogMessageTask.execute(arrayOfString);
        }
        refreshTopMessage();

        // The subscription is keyed by this class name and kept in a field so it can be disposed
        // when the screen goes away.
        eventSubscription = RxEventBus.getInstance().subscribe(NewChatActivity.class.getName());
        eventSubscription.subscribe(new ChatEventConsumer(this));
        // The default is true, so this branch runs only when the caller explicitly passes
        // screenOn=false. Window flags are added first, and the call is launched 600 ms later with
        // the user id and KEY_CALL_ID read here.
        if (!getIntent().getBooleanExtra("screenOn", true)) {
            AppUtils.addWindowFlags(this);
            final String callId = getIntent().getStringExtra("KEY_CALL_ID");
            this.hintText.postDelayed(new CallLaunchTask(this, userIdExtra, callId), 600L);
        }
        ((ChatPresenterImpl) presenter).checkQuickMessageEnabled();

        // When a specific message id was passed, the forced scroll to the newest message is
        // skipped. Otherwise the scroll is delayed 400 ms, after the posted layout work.
        if (searchLongId==-1L) {
            Logger.debugWithTag("NewChatActivity", "scollListToTail_scrollToBottom__smoothScrollBy");
            messageList.postDelayed(new NewChatScrollToBottomRunnable(this), 400L);
        }
        chatSource  = getIntent().getStringExtra("shareBody");
        // isEmpty covers both a missing extra (null) and an empty string.
        if (!TextUtils.isEmpty(chatSource)) {
            // Created on the main thread, this Handler posts to the main looper.
            new Handler().postDelayed(new NewChatFamilyInitRunnable(this), 600L);
        }
        showSvgaGift();
    }
	public static boolean skipIntentHandling;

	@Override protected void onDestroy()
	{
		super.onDestroy();
		AppLogs.log(5, "Orin_", "newChatActivity_onDestroy");
		// Clears the message callback so later messages are not delivered to this destroyed
		// activity.
		DorrerelInterface.setMessageCallback(null);
		releaseResources(true);
		if (this.countdownTimer != null)
			this.countdownTimer.cancel();
		if (this.countdownTask != null)
			this.countdownTask.cancel();
		if (inviteRequest != null) {
			inviteRequest.cancel();
			inviteRequest = null;
		}
		unregisterReceiver(actionReceiver);
		// Static flags outlive this instance and are reset here so a stale value does not affect
		// the next chat screen; targetUserId is not reset.
		NewChatActivity.skipIntentHandling = false;
		NewChatActivity.callId = "";
		NotifyUtil.cancelNotification(261);
		isAudioPlaying = false;
		// For a matched chat the current call id drops to "0", and the searching-result task runs
		// only if audio chat had actually started.
		if (fromMatch) {
			AudioChatService.currentCallId = "0";
			if (audioChatStarted)
				new SearchingResultTask(this).execute("1", "1");
		}
		giftAnimView2.release();
		if (eventSubscription != null) {
			RxEventBus.getInstance().unregister(NewChatActivity.class.getName(), eventSubscription);
		}
		audioHelper.release();
		faceManager.release();
		faceManager.clear();
		if (chatAdapter != null)
		{
			chatAdapter.releaseFaces();
		}

		if (currentFragment != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (currentFragment != null) {
				ft.detach(currentFragment);
			}
			// Allowing state loss avoids the exception that commit() throws once instance state
			// has been saved, which can already be the case during destroy.
			ft.commitAllowingStateLoss();
		}
		// The bitmap is recycled only once; a null or already recycled bitmap is just logged.
		if (!(blurredAvatarBitmap == null || blurredAvatarBitmap.isRecycled())) {
			blurredAvatarBitmap.recycle();
			Logger.debugWithTag(NewChatActivity.class.getSimpleName(), "recycleFastBluredAvatar 释放");
		}else {
			Logger.debugWithTag(NewChatActivity.class.getSimpleName(), "recycleFastBluredAvatar 不需要释放");
		}
		blurredAvatarBitmap = null;
		if (avatarImageView != null) {
			// Both image setters are cleared so the view no longer references the recycled bitmap.
			avatarImageView.setImageDrawable(null);
			avatarImageView.setImageBitmap(null);
		}
		if (nearbyTask != null)
			nearbyTask.clearListener();
		if (bannerView != null) {
			bannerView.stopAutoPlay();
		}
		ExpressModuleManager.getInstance().clearExpressions();
		quickMsgGuide.cancelAnimation();
	}

	@Override public boolean onKeyDown(int i, KeyEvent keyEvent)
	{
		switch (i)
		{
			// Each branch closes at most one layer and returns, so repeated back presses peel off
			// the red packet fragment, popup, guide layer, panel fragment and input panels in that
			// order before the screen can finish.
			case KeyEvent.KEYCODE_BACK:
				// Close open panels and overlays one at a time before leaving the screen
				Fragment currentFragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
				if (currentFragment != null && currentFragment.isAdded()) {
					app.text.CommonUtils.removeFragment(fragmentManager, currentFragment);
					return false;
				}
				if (dismissPopupWindow()) {
					return false;
				}
				if (dismissGuideLayer()) {
					return false;
				}
				currentFragment = findPanelFragment();
				if (currentFragment != null && currentFragment.isAdded()) {
					Fragment panelFragment = findPanelFragment();
					if (panelFragment != null) {
						app.text.CommonUtils.removeFragment(fragmentManager, panelFragment);
					}
					refreshQuickAccost();
					return false;
				}
				if (autoHeightLayout.isAutoViewVisible()) {
					hideInputPanels();
					return false;
				}
				// A true result keeps the activity open and reports the key as consumed.
				if (showQuickMessageGuide()) {
					return true;
				}
				finish();
				return true;
			// Volume up returns without calling super, while volume down falls through to
			// super.onKeyDown after handleVolumeKey.
			case KeyEvent.KEYCODE_VOLUME_UP:
				handleVolumeKey();
				return false;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				handleVolumeKey();
		}
		return super.onKeyDown(i, keyEvent);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> event) {
		switch (event.getTag()) {
			case "chat_EVENT_CODE_001":
				// A message without a database id yet is looked up by msgID; if the DAO has no
				// row, the search load is skipped.
				ChatMessage chatMessage = chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1);
				if (chatMessage.getDbLongId() <= 0) {
					ChatMessage chatMessage2 = chatDao.findMessage(chatMessage.getMsgID());
					if (chatMessage2 == null) {
						return;
					}
					searchLongId = chatMessage2.getDbLongId();
				} else {
					searchLongId = chatMessage.getDbLongId();
				}
				loadSearchMessages();
				break;
			case "EVENT_CODE_0028":
				if (event.getValue() instanceof StringPair) {
					StringPair mStringPair = (StringPair) event.getValue();
					if (currentUser != null) {
						// The remark applies only when the pair's first value matches the open
						// chat's user id; the search key is re-highlighted because the displayed
						// name changed.
						if (StringUtils.emptyIfNull(currentUser.getUserid()).equals(mStringPair.getFirst())) {
							currentUser.setRemark(StringUtils.emptyIfNull(mStringPair.getSecond()));
							refreshDisplayName();
							highlightSearchKey(StringUtils.emptyIfNull(currentSearchKey));
						}
					}
				}
				break;
			case "chat_EVENT_CODE_005":
				showMessageMenu((ChatMessage) event.getValue());
				break;
			case "chat_EVENT_CODE_006":
				ChatMessage chatMessage3 = (ChatMessage) event.getValue();
				chatAdapter.getMessages().add(chatMessage3);
				chatAdapter.notifyDataSetChanged();
				break;
			case "chat_EVENT_CODE_007":
				SystemAddFriendlyResult mResult = (SystemAddFriendlyResult) event.getValue();
				if (mResult == null) {
					return;
				}
				if (CollectionUtils.isEmpty(mResult.userid)) {
					return;
				}
				// Events for any user other than the current targetUserId are ignored.
				if (!mResult.userid.equals(targetUserId)) {
					return;
				}
				if (currentUser == null) {
					return;
				}
				// The score accumulates as a double, so 10.0 plus 2 is stored as the string
				// "12.0".
				friendlyScore = friendlyScore + mResult.friendly;
				currentUser.setFriendly(String.valueOf(friendlyScore));
				currentUser.setFriendly_icon_show("1");
				// Posted to the input field's queue so it runs on a later main-thread pass, not
				// inside this event callback.
				inputEditText2.post(new Runnable() {
					@Override
					public void run() {
						NewChatActivity activity = NewChatActivity.this;
						com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.inputEditText2);
					}
				});
				refreshFriendlyView();
				break;
			case "EVENT_CODE_0016":
				if (event.getValue() instanceof Boolean) {
					if (currentUser == null) {
						return;
					}
					if ((boolean) event.getValue()) {
						// Following maps "0" to "2" and "3" to "1"; unfollowing maps "2" to "0"
						// and "1" to "3". Any other value is left unchanged.
						if ("0".equals(currentUser.getIsfollowed())) {
							currentUser.setIsfollowed("2");
						} else if ("3".equals(currentUser.getIsfollowed())) {
							currentUser.setIsfollowed("1");
						}
						if (followTipLayout != null) {
							followTipLayout.setVisibility(View.GONE);
							// The stored top message for this chat is deleted only when the follow
							// tip layout exists.
							NewchatTopMessage newchatTopMessage = NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getTopMessage(targetUserId);
							if (newchatTopMessage != null) {
								NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(newchatTopMessage);
							}
						}
					} else {
						if ("2".equals(currentUser.getIsfollowed())) {
							currentUser.setIsfollowed("0");
						} else if ("1".equals(currentUser.getIsfollowed())) {
							currentUser.setIsfollowed("3");
						}
					}
					checkFollowTip();
				}
				break;
			case "chat_EVENT_CODE_003":
				if (event.getValue() instanceof LiveRedPacket) {
					LiveRedPacket liveRedPacket = (LiveRedPacket) event.getValue();
					if (!CollectionUtils.isNotEmpty(chatAdapter.getMessages())) {
						return;
					}
					GsonParser gson = new GsonParser();
					int i = chatAdapter.getMessages().size() - 1;
					// Only the newest message with the packet's id is updated
					while (i >= 0) {
						ChatMessage msg = chatAdapter.getMessages().get(i);
						// Messages with a different id or an empty body are skipped; the first
						// match stops the loop even if its body fails to parse.
						if (!StringUtils.emptyIfNull(msg.getMsgID()).equals(liveRedPacket.getMsgId()) || StringUtils.isNullString(msg.getBody())) {
							i--;
						} else {
							RedPacket redPacket = gson.parseObject(msg.getBody(), RedPacket.class);
							if (redPacket != null) {
								redPacket.setStatus(liveRedPacket.getStatus());
								redPacket.setStatusDesc(liveRedPacket.getStatusDesc());
								redPacket.setGoldnum(liveRedPacket.getGoldnum());
								String redPacketJson = gson.toJson(redPacket);
								msg.setBody(redPacketJson);
								// The body is rewritten both in memory and in the DAO, so the list
								// and the database hold the same status.
								chatDao.updateBody(msg.getMsgID(), redPacketJson);
								chatAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
				break;
			case "chat_EVENT_CODE_008":
				showSvgaGift();
				break;
		}

	}

	@Override public void onReadMessage(String msgID) {
		List<ChatMessage> messages = this.chatAdapter.getMessages();
		if (messages != null) {
			for (ChatMessage message : messages) {
				// Only the first message with this id is updated.
				if (!StringUtils.isNullString(message.getMsgID()) && message.getMsgID().equals(msgID))
				{
					// Only comm type 10 also gets state 6, and that state is written to the DAO;
					// ack and ack time change in memory only.
					if (message.getCommType() == 10) {
						message.setState(6);
						this.chatDao.updateState(message.getMsgID(), 6);
					}
					message.setAck(1);
					message.setAckTime(System.currentTimeMillis());
					break;
				}

			}
			// The adapter is refreshed even when no message matched.
			if (this.chatAdapter != null) {
				this.chatAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override protected void onNewIntent(Intent intent)
	{
		Logger.debugWithTag(NewChatActivity.class.getSimpleName(),"onNewIntent");
		fromNotification = false;
		ChatStateManager.getInstance().reset();
		// skipIntentHandling is a one-shot flag: it suppresses re-initialisation for one new
		// intent and is then cleared.
		if (!NewChatActivity.skipIntentHandling) {
			AppLogs.log(5, "tangwei", "onNewIntent()");
			this.initialized = false;
			// setIntent must run before initIntentData so the data is read from the new intent
			// rather than the one that first started the activity.
			setIntent(intent);
			handleIncomingIntent();
		} else {
			NewChatActivity.skipIntentHandling = false;
		}
		initTitleLayout(false);
		super.onNewIntent(intent);
		// The blog task runs only after the per-user interval has passed, which keeps repeated new
		// intents from re-fetching every time.
		if (ChatModuleManager.getInstance().isIntervalPassed(targetUserId)) {
			new BlogMessageTask(NewChatActivity.this).execute(NewChatActivity.targetUserId, com.google.android.gms.common.internal.AppPrefs.getString("lastblogid_" + ApplicationBase.getUserInfo().getUserid() + "_" + NewChatActivity.targetUserId, ""));
		}
		refreshChatStatus();
	}

	@Override protected void onPause()
	{
		super.onPause();
		uploadReceiver.unregister(this);
		isResumed = false;
		EnteringHelper helper = this.enteringHelper;
		String userId = targetUserId;
		UserInfo info = currentUser;
		// When the user is not loaded yet, "0" is passed as the retract value.
		helper.sendEnteringThrottled(userId, info != null ? info.getRetract() : "0");
	}

	@Override public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {
		super.onRequestPermissionsResult(i, strings, ints);
		if (i == 10) {
			// A result of 0 is PackageManager.PERMISSION_GRANTED.
			if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0) {
				onRecordPermissionGranted();
			} else {
				Intent intent = new Intent(this, AlertDialogActivity.class);
				intent.putExtra("from", "MainTabActivity");
				intent.putExtra("title", "权限申请");
				intent.putExtra("content", "星语需要获取麦克风权限，才能直播。\n\n请在设置-应用-星语-权限中开启相关权限");
				intent.putExtra("ok_text", "去设置");
				startActivity(intent);
			}
		}
		// The code is recorded for every request, not only request code 10.
		lastPermissionRequestCode = i;
	}
	public Bitmap blurredAvatarBitmap;
	UserInfoTask nearbyTask;
    /**
     * Set before leaving for a permission prompt, read once in onResume, then reset to -1 so the
     * check never repeats.
     */
	private int lastPermissionRequestCode;
	private ImageView moreImageView;
	Fragment currentFragment;
	private ChatMessage selectedMessage;
	private boolean loadFinished = false;
    boolean panelShown = false;
	String draftText;
    // 最近会话dao
    private RecentMessageDao messageDao;
    private ToggleButton voiceToggle;
    private RelativeLayout voiceLayout;
    private int uploadIndex;
    /**
     * Static cache shared across instances. showQuickAccost fetches from the presenter only while
     * it is empty.
     */
    /**
     * This is static, so it outlives a single chat screen. It is set only by showQuickMessages.
     */
    private static List<MatchQuickMessageBean> quickMessageList;
    int maxDuration;
    private int currentIndex;
    public RecevierMessageInterface messageCallback;
    private UserInfoFacade mediaHelper = new UserInfoFacade();

    @Override
    protected void onResume() {
        super.onResume();
        // Per-peer cleanup runs on every resume, but only when a peer id is set.
        EventTracker.onEvent("siliao");
        AbstractUploadServiceReceiver uploadReceiver = this.uploadReceiver;
        if (uploadReceiver != null) {
            uploadReceiver.register(this);
        }
        isResumed = true;
        RecevierMessageInterface messageCallback = this.messageReceiver;
        if (messageCallback != null) {
            DorrerelInterface.setMessageCallback(messageCallback);
        }

        if (StringUtils.isNotNullString(targetUserId)) {
            if (chatDao != null) {
                chatDao.markAsExpired(targetUserId);
            }
            if (messageDao != null) {
                messageDao.deleteByUserIdAndType(targetUserId, 0);
            }
        }
        // Gifts play only while no call is active. During a call the audio mode is restored from
        // the toggle instead.
        if (StringUtils.isNullString(callId)) {
            playUnplayedGifts();
        }

        ActivityManager2.getInstance().refresh();
        if (!StringUtils.isNullString(callId)) {
            if (chatModeToggle != null && chatModeToggle.isChecked()) {
                switchAudioMode(true);
            } else {
                switchAudioMode(false);
            }
        }

        // Each pending friendliness change is shown once, then zeroed. It animates in place if the
        // layout is visible, otherwise it is shown as a change.
        if (StringUtils.isNotNullString(targetUserId)) {
            if (lastFriendlyValue > 0) {
                if (friendlyLayout.getVisibility() == View.VISIBLE) {
                    showFriendlyDelta(lastFriendlyValue);
                } else {
                    showFriendlyChange(lastFriendlyValue);
                }
                lastFriendlyValue = 0;
            }
            if (friendlyBackup > 0) {
                if (friendlyLayout.getVisibility() == View.VISIBLE) {
                    showFriendlyDelta(friendlyBackup);
                } else {
                    showFriendlyChange(friendlyBackup);
                }
                friendlyBackup = 0;
            }
        }
        goldCoinCount = com.google.android.gms.common.internal.AppPrefs.getString("goldcoin", "0");
        // The flag is cleared before handlePendingAudio runs, so the pending audio is handled only
        // once per resume.
        if (isAudioPlaying) {
            isAudioPlaying = false;
            handlePendingAudio();
        }
        // Recheck the permission asked for before leaving. Code 1 opens the camera, 2 needs the
        // microphone then the camera for the video recorder, 3 needs the microphone before the
        // call check, and 4 needs it before recording. Code 5 only shows the dialog when the
        // microphone is still denied.
        if (lastPermissionRequestCode == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ImageUtils.showPermissionDialog(this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            } else {
                AppUtils.openCamera(this, photoPath, uploadIndex);
            }
        } else if (lastPermissionRequestCode == 2) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ImageUtils.showPermissionDialog(this, 1, "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ImageUtils.showPermissionDialog(this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            } else {
                replaceVideoRecorder();
            }
        } else if (lastPermissionRequestCode == 3) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ImageUtils.showPermissionDialog(this, 1, "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
            } else {
                checkCallState();
            }
        } else if (lastPermissionRequestCode == 4) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ImageUtils.showPermissionDialog(this, 1, "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
            } else {
                startCallRequest(200);
            }
        } else if (lastPermissionRequestCode == 5) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ImageUtils.showPermissionDialog(this, 1, "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
            }
        }
        // Reset so returning to this screen later does not replay the same request.
        lastPermissionRequestCode = -1;
        redPacketList = chatDao.getUnplayedRedPackets(targetUserId);
        // Only the first unplayed red packet is shown on resume.
        if (redPacketList != null && redPacketList.size() > 0) {
            showRedPacket(redPacketList.get(0));
        }
        chatInputHelper.setCurrentChat("", "");
        refreshQuickAccost();
        refreshBottomRedPoints();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when the list first reaches the top, not while it stays there. Within 1000 ms
        // or during a load the request is logged and dropped. For example, reaching the top at t=0
        // loads, and reaching it again at t=800 ms is skipped.
        if (firstVisibleItem == 0 && lastFirstVisibleItem != firstVisibleItem) {
            // 加载更多功能的代码
            if ((System.currentTimeMillis() - lastDuration) > 1000 && !isLoadingHistory) {
                loadPreviousMessages();
                lastDuration = System.currentTimeMillis();
            } else {// 1秒内，多次请求
                Logger.debugWithTag("NewChatActivity", "1秒内多次请求");
            }
        }
        lastFirstVisibleItem = firstVisibleItem;
        // The unread tip goes away once the newest message is in sight.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            setUnreadTipVisible(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isFirstLoad is true only while the list is idle.
        if (scrollState == SCROLL_STATE_IDLE) {
            isFirstLoad = true;
        } else {
            isFirstLoad = false;
        }

        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            com.google.android.gms.common.internal.AppPrefs.hideKeyboard(NewChatActivity.this, inputEditText2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.android.gms.common.internal.AppPrefs.hideKeyboard(NewChatActivity.this, inputEditText2);
    }

    @Override
    public void onVideoTalkClick(View view) {
        switch (view.getId()) {
            case R.id.rel_video_talk_root://开启视频消息
                // When the soft input area has height, the permission request waits 100 ms after
                // the preceding call. Otherwise it runs at once.
                if (autoHeightLayout.getmSoftHeight() > 0) {
                    com.google.android.gms.common.internal.AppPrefs.hideKeyboard(NewChatActivity.this, inputEditText2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestRecordPermissions();
                        }
                    }, 100);
                } else {
                    requestRecordPermissions();
                }
                break;
            case R.id.iv_close:
                updateVideoTalkVisibility(View.GONE);
                // The key is per peer, for example "showvideotalk_123" for targetUserId "123".
                com.google.android.gms.common.internal.AppPrefs.putBoolean(StringBuilderHelper.newBuilder("showvideotalk_").append(targetUserId).toString(), true);
                break;
            default:
                break;
        }
    }

    public void loadPeerInfo() {
        new AccostInfoTask(NewChatActivity.this).execute(new String[]{targetUserId, giftId, messageId, "message"});
    }

    private void startCallOut() {
        // Returns early while the streaming screen is running or still has an instance, so a
        // second call screen is never opened.
        if (RTCStreamingActivity.isRunning || RTCStreamingActivity.instance != null) {
            return;
        }
        String filePath = com.google.android.gms.common.internal.AppPrefs.getString("c360_facepp_filepath_20180109", "");
        // With beauty mode on and the stored file path empty or missing, the call goes through
        // UpLoadingActivity with index 2 rather than straight to the call screen.
        if (UpLoadingActivity.isBeautyModeEnabled() &&
                (!StringUtils.isNotNullString(filePath) || !StorageUtils2.isExistingFile(filePath))) {
            Intent intent = new Intent(NewChatActivity.this, UpLoadingActivity.class);
            intent.putExtra("userinfo", currentUser);
            intent.putExtra("call_out", true);
            intent.putExtra("index", 2);
            startActivity(intent);
        } else {
            Intent intent1 = new Intent(NewChatActivity.this,
                    RTCStreamingActivity.class);
            intent1.putExtra("role", 2);
            intent1.putExtra("userinfo", currentUser);
            intent1.putExtra("call_out", true);
            startActivity(intent1);
        }
    }

    /**
     * Same gift rule as onResume: gifts play only when callId is empty.
     */
    final void resetCallState() {
        if (StringUtils.isNullString(callId)) {
            playUnplayedGifts();
        }
    }

    /**
     * Reads the page after searchLongId, limited by maxDuration. Only a non-empty result is
     * sorted, and the result is returned as is, so callers must handle an empty page.
     */
    final LinkedList<ChatMessage> loadMessagesAfter() {
        Logger.debugBusinessReport("NewChatActivity", "数据库", StringBuilderHelper.newBuilder("后一页数据 handleMessageListAfter searchLongId:").append(searchLongId).toString(), false);
        LinkedList<ChatMessage> temp = chatDao.getChatMessagesBeforeTime(targetUserId, searchLongId, maxDuration);
        if (app.base.util.collection.CollectionUtils.isNotEmpty(temp)) {
            sortMessages(temp);
            Logger.debugWithTag("NewChatActivity", StringBuilderHelper.newBuilder("有效数据查询：").append(temp.size()).toString());
        } else {
            Logger.debugWithTag("NewChatActivity", "有效数据查询为空");
        }
        return temp;
    }

    /**
     * 隐藏录制面板
     */
    private void hideRecordPanel() {
        privateImageProgress.setVisibility(View.GONE);
        privateImageProgress.clearAnimation();
        closeImage.setVisibility(View.GONE);
        bottomLayout2.setVisibility(View.GONE);
        // Static flag, so clearing it here affects every instance.
        isPreviewShowing = false;
        chatInputHelper.setCurrentChat("", "");
    }

    /**
     * 显示快捷搭讪
     */
    public final void showQuickAccost() {
        // Only when the server config is "1" and the screen was not opened from a notification.
        if ("1".equals(ApplicationBase.getAppConfig().getPrivate_chat_quickaccost_show()) && !fromNotification) {
            if (app.base.util.collection.CollectionUtils.isEmpty(quickMessageList)) {
                ((ChatPresenterImpl) presenter).loadQuickMessages(targetUserId, "high_quality");
            } else {
                showQuickMessages(quickMessageList);
            }
        }
    }

    private void hideGiftAnim() {
        giftAnimView.setVisibility(View.GONE);
    }

    /**
     * 加载更多
     */
    final void loadPreviousMessages() {
        // The first message in the adapter anchors the history query. An empty list just ends the
        // pull-to-refresh.
        if (app.base.util.collection.CollectionUtils.isNotEmpty(chatAdapter.getMessages())) {
            ChatMessage chatMessage = (ChatMessage) chatAdapter.getMessages().get(0);
            // A message without a database id (<= 0) is looked up by message id. If it is not
            // stored, refresh stops and no load starts, so isLoadingHistory stays unchanged.
            if (chatMessage.getDbLongId() <= 0) {
                Logger.debugBusinessReport("NewChatActivity", "消息排序", "数据库ID 没有", false);
                chatMessage = getChatMessageDao().findMessage(chatMessage.getMsgID());
                if (chatMessage == null) {
                    messageList.stopRefresh();
                    return;
                } else {
                    searchLongId = chatMessage.getDbLongId();
                }
            } else {
                searchLongId = chatMessage.getDbLongId();
            }
            Logger.debugBusinessReport("NewChatActivity", "消息排序", StringBuilderHelper.newBuilder("searchLongId：").append(searchLongId).toString(), false);
            // Set before the background load starts, so onScroll will not start a second one.
            isLoadingHistory = true;
            io.reactivex.Observable
                    .create(new NewChatMessageSource(this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new NewChatHistoryLoadedConsumer(this));
        } else {
            messageList.stopRefresh();
        }
    }

    /**
     * 打开礼物商店
     */
    final void openGiftShop() {
        int showType = StringUtils.parseIntOrZero(com.google.android.gms.common.internal.AppPrefs.getString("gift_list_show_type", "0"));
        // 0 opens the gift shop screen and 1 shows the gift fragment. Any other value does
        // nothing.
        if (showType == 0) {
            Intent intent = new Intent(NewChatActivity.this, GiftShopActivity.class);
            intent.putExtra("userId", targetUserId);
            intent.putExtra("index", 1);
            startActivity(intent);
        } else if (showType == 1) {
            getGiftFragment();
        }
    }

    private void showSvgaGift() {
        // The animation stays hidden when the chat kit is invalid or while the recording text is
        // visible.
        if (!isChatKitValid()) {
            giftAnimView.setVisibility(View.GONE);
        } else if (recordingTextView.getVisibility() == View.VISIBLE) {
            giftAnimView.setVisibility(View.GONE);
        } else {
            giftAnimView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            giftAnimView.setVisibility(View.VISIBLE);
            giftAnimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChatPresenterImpl) presenter).loadChatKit(targetUserId);
                }
            });
            new com.opensource.svgaplayer.SVGAParser(this).decodeFromAssets("ball.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                    Logger.debugWithTag("NewChatActivity", "onComplete");
                    giftAnimView.setVideoItem(videoItem);
                    giftAnimView.stepToFrame(0, true);
                }

                @Override
                public void onError() {
                    Logger.debugWithTag("NewChatActivity", "onError");
                }
            });
        }
    }

    /**
     * 启动语音通话
     */
    private void startVoiceCall() {
        // Call state is cleared before the attempt, so a failed start leaves no stale pending
        // message.
        audioChatStarted = false;
        pendingMessage = null;

        boolean callOutSuccess = false;
        if (fromMatch) {
            callOutSuccess = DorrerelInterface.startMatch(currentUser.getUserid(), "");
        } else {
            callOutSuccess = startCall();
        }
        // The UI changes only after the call starts. On failure the screen is left as it was.
        if (callOutSuccess) {
            callButton.clearAnimation();
            callButton.setVisibility(View.VISIBLE);
            // callId joins the user id and the current milliseconds, for example "1001" and 1234
            // give "10011234".
            callId = userId + String.valueOf(System.currentTimeMillis());
            ChatMessage pendingChatMessage = ChatMessageJson.createMessage(userId, targetUserId, ApplicationBase.userInfo.getNickname(), callId, "一对一语音", 3, "", 0, 13, "receiver");
            voiceButton.setImageResource(R.drawable.ms_lt_voice_no);

            voiceButton.setOnTouchListener(null);
            callButton.setText("结束");
            callButton.setBackgroundResource(R.drawable.endcall_button_bg);
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while audio chat is busy. After a valid tap the button is
                    // disabled for 1000 ms so a double tap cannot end the call twice.
                    if (CommonUtils.checkAudioChatBusy()) {
                        return;
                    }
                    if (v.getId() == R.id.btn_call) {
                        callButton.setEnabled(false);
                        callButton.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                callButton.setEnabled(true);
                            }
                        }, 1000);
                        DorrerelInterface.endCall();
                        endRecording(13);
                        if (fromMatch) {
                            AppHelper.sendContactBroadcast("");
                            NewChatActivity.this.onCallEnded();
                        }
                    }
                }
            });

            // The call right stored for this peer is reset to 0, except in chat mode 1 and for
            // match calls.
            if (chatMode2 != 1 && !fromMatch) {
                CallRightEntity entity = callRightDao.callRightEntityDao.findByUserid(targetUserId);
                if (entity != null) {
                    entity.setRight(0);
                    callRightDao.callRightEntityDao.updateEntity(entity);
                }
            }
            // The call message is saved, added to the recent list, then appended to the adapter
            // before scrolling to the bottom.
            chatDao.save(pendingChatMessage);
            getRecentMessageDao().saveRecentMessage(CommonUtils.toRecentMessage(pendingChatMessage, false));
            chatAdapter.getMessages().add(pendingChatMessage);

            BaseAdapter adapter = chatAdapter;
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            scrollListToTail(true);
        }
    }

    public final void hideInputPanels() {
        // The input state is restored only when a recording is active.
        if (isRecording) {
            restoreInputState();
        }
        autoHeightLayout.hideAutoView();
        bottomInputView.setItemCheckedSilently(false, 4, true);
        bottomInputView.setItemCheckedSilently(false, 3, true);
        com.google.android.gms.common.internal.AppPrefs.hideKeyboard(NewChatActivity.this, inputEditText2);
    }

    /**
     * 挂断通话后的处理
     */
    final void onCallEnded() {
        // Only match calls need this handling. fromMatch is cleared when chat mode is off.
        if (fromMatch) {
            if (!UserConstants.getchatMode()) {
                fromMatch = false;
            }
            if (UserConstants.getchatMode()) {
                // The message list is cleared only when no call is pending and the peer is not
                // blocked.
                if (!hasPendingCall && !isBlocked) {
                    chatAdapter.getMessages().clear();
                    BaseAdapter adapter = chatAdapter;
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // The superclass finish is called directly, and the draft is saved after it. The
                // code below still runs.
                super.finish();
                saveInputDraft();
            }
            if (chatMode2 != 1) {
                loadCallRight();
            } else {
                addFriendHintText.setVisibility(View.GONE);
                callStatusText.clearAnimation();
                callStatusText.setVisibility(View.GONE);
                callButton.setVisibility(View.VISIBLE);
            }
        }
    }
    RecentMessage recentMessage;
    private boolean isRecordingActive = false;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private ImageView headerIconView;
    private ImageView statusIconView;
    private ImageView badgeIconView;
    private ImageView levelIconView;
    private ImageView tagIconView;
    LinearLayout topBarLayout;
    LinearLayout tipBarLayout;
    ImageView privateImageView;
    private RelativeLayout headerLayout;
    private TextView tipTextView;
    LinearLayout privateImageLayout;
    private TextView statusTextView;
    private VideoChatGiftAnimView videoChatGiftAnimView;
    private TextView countTextView;

    /**
     * Saves the unsent text and the input mode for this chat, then rebuilds or clears the
     * recent-message entry. A non-blank draft becomes the recent entry; a blank one falls back to
     * the newest usable chat message.
     */
    private void saveInputDraft() {
        UserBehaviorDao userBehaviorDao = new UserBehaviorDao(UserDatabaseManager.getInstance().getDatabase(userId), this);
        UserBehavior userBehavior = new UserBehavior();
        userBehavior.setToUserId(targetUserId);
        // 1 when the text panel was visible on leaving, 0 otherwise.
        userBehavior.setInputWay(editTextPanel.getVisibility() == View.VISIBLE ? 1 : 0);
        userBehavior.setDraft(inputEditText2.getText().toString());
        userBehaviorDao.saveBehavior(userBehavior);

        RecentMessage m = null;
        if (!StringUtils.isNullString(inputEditText2.getText().toString())) {
            m = buildRecentMessage(inputEditText2.getText().toString());
        } else {
            boolean isRecentCreated = false;
            if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserid()) && !TextUtils.isEmpty(currentUser.getFriendly())) {
                UserDao userDao=UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                userDao.updateUserField(targetUserId, currentUser.getFriendly());
            }
            if (chatAdapter != null && chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
                // Walk from the newest message backwards so the latest qualifying one becomes the
                // recent entry; the loop stops after the first one it saves.
                for (int i = chatAdapter.getMessages().size() - 1; i >= 0; i--) {
                    ChatMessage chatMessage = (ChatMessage) chatAdapter.getMessages().get(i);
                    // Messages of commType 8 and 19 are skipped entirely and never become the
                    // recent entry.
                    if (chatMessage != null && chatMessage.getCommType() != 8&&chatMessage.getCommType() != 19) {
                        // commType 3 and 16 keep their stored state; every other type may have its
                        // state changed here before conversion.
                        if (chatMessage.getCommType() != 3&&chatMessage.getCommType() != 16) {
                            // This changes the state on the adapter's own message object, not on a
                            // copy, so the open list sees the same change.
                            if (chatMessage.getMsgSendType() != null && !chatMessage.getMsgSendType().equals("send") && chatMessage.getCommType() != 2) {
                                chatMessage.setState(-1);
                            }

                            if (chatMessage.getAck() == 1 && chatMessage.getMsgSendType() != null && chatMessage.getMsgSendType().equals("send")) {
                                chatMessage.setState(3);
                            }

                        }

                        m = MessageUtils.toRecentMessage(chatMessage, false);
                        // Copies the accost tags from the existing recent entry so rebuilding it
                        // from a chat message does not drop them.
                        if (recentMessage != null) {
                            m.setSystem_accost_tag(recentMessage.getSystem_accost_tag());
                            m.setSaccost_girl_replay(recentMessage.getSaccost_girl_replay());
                            m.setSaccost_boy_replay(recentMessage.getSaccost_boy_replay());
                        }
                        isRecentCreated = getRecentMessageDao().saveRecentMessage(m);
                        break;
                    }
                }
            }
            // With no saved entry (empty list, every message skipped, or the save returned false),
            // the recent entry for this user is removed, except when opened from match, where the
            // old entry is kept.
            if (!isRecentCreated && !fromMatch) {
                getRecentMessageDao().deleteByUserId(targetUserId);
            }
        }
        // A built entry is passed to AppPrefs.notifyRecentMessageChanged; otherwise RecentMsgFragment gets event 1001 with type
        // 5 for targetUserId, but only when a target id is known.
        if (m != null) {
            AppPrefs.notifyRecentMessageChanged(m);
        } else {
            if (!TextUtils.isEmpty(targetUserId)) {
                RxEventBus.getInstance().post(RecentMsgFragment.class.getName(), new EventMsg(1001, new RecentmessageUpdate(targetUserId, 5, "")));
            }
        }
    }

    /**
     * Picks the display key in the order remark, nickname, username; if all are empty, the
     * previous value stays.
     */
    private void refreshDisplayName() {
        if (currentUser == null) {
            return;
        }
        if (!TextUtils.isEmpty(currentUser.getRemark())) {
            currentSearchKey = currentUser.getRemark();
        } else if (!TextUtils.isEmpty(currentUser.getNickname())) {
            currentSearchKey = currentUser.getNickname();
        } else if (!TextUtils.isEmpty(currentUser.getUsername())) {
            currentSearchKey = currentUser.getUsername();
        }
    }

    final void showVoiceMode() {
        recordingTextView.setVisibility(View.GONE);
        if (backImage != null) {
            backImage.setImageResource(R.drawable.selector_voice_open);
        }
        // The gift animation shows only while the chat kit is still within its timeout.
        if (isChatKitValid()) {
            giftAnimView.setVisibility(View.VISIBLE);
        } else {
            hideGiftAnim();
        }
    }

    private void showTextMode() {
        // Switching to text mode also clears any typed text.
        recordingTextView.setVisibility(View.VISIBLE);
        if (inputEditText2 != null) {
            inputEditText2.setText("");
        }
        if (backImage != null) {
            backImage.setImageResource(R.drawable.selector_keyboard_open);
        }
        hideGiftAnim();
    }

    private void checkFollowTip() {
        // Stops when there is no target, or when AppPrefs.getBoolean returns true for this target's key
        // "showfoucsbutton_<id>".
        if (TextUtils.isEmpty(targetUserId) || AppPrefs.getBoolean(app.text.common.util.CommonUtils.newBuilder("showfoucsbutton_").append(targetUserId).toString(), false)) {
            return;
        }
        // The follow prompt is built only when isfollowed is non-empty and is neither "1" nor "2";
        // every other case goes to the removal branch.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getIsfollowed()) &&
                (!"1".equals(currentUser.getIsfollowed()) && !"2".equals(currentUser.getIsfollowed()))
                && app.text.common.util.CommonUtils.isMale("1")) {
            NewchatTopMessage newchatTopMessage = new NewchatTopMessage();
            newchatTopMessage.setBody("互相关注即可成为好友");
            newchatTopMessage.setTitle("是否关注对方？");
            ArrayList<NewchatTopMessageButton> newchatTopMessageButtons = new ArrayList<>();
            NewchatTopMessageButton newchatTopMessageButton = new NewchatTopMessageButton();
            newchatTopMessageButton.setTag(app.text.common.util.CommonUtils.newBuilder("obdario://addfollow?userid=").append(targetUserId).toString());
            newchatTopMessageButton.setText("关注");
            newchatTopMessageButtons.add(newchatTopMessageButton);
            newchatTopMessage.setButton(newchatTopMessageButtons);
            newchatTopMessage.setFromUserid(targetUserId);
            NewchatTopMessage oldMsg = NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getTopMessage(targetUserId);
            // Writes only when nothing is stored yet or the body or title differ, so an identical
            // prompt is not saved again.
            if (oldMsg == null
                    || !newchatTopMessage.getBody().equals(oldMsg.getBody())
                    || !newchatTopMessage.getTitle().equals(oldMsg.getTitle())) {
                NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(newchatTopMessage);
            }
            // A tip bar that is already visible is left alone.
            if (followTipLayout.getVisibility() == View.GONE) {
                refreshTopMessage();
            }
        } else {
            NewchatTopMessage oldMsg = NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getTopMessage(targetUserId);
            if (oldMsg != null) {
                // Deletes only the prompt written above, matched by its exact title and body;
                // other top messages for this user stay.
                if ("互相关注即可成为好友".equals(oldMsg.getBody())
                        && "是否关注对方？".equals(oldMsg.getTitle())
                ) {
                    NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(oldMsg);
                    refreshTopMessage();
                }
            }
        }
    }

    private void replaceVideoRecorder() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = findVideoRecorder();
        // Reuses an existing recorder fragment found by its class-name tag rather than adding a
        // second one. commitAllowingStateLoss lets this run after the state is saved, but the
        // change can be lost on restore.
        transaction.replace(R.id.videoRecorderContainer, fragment != null ? fragment : new SmallVideoRecorderFragment(), SmallVideoRecorderFragment.class.getName());
        transaction.commitAllowingStateLoss();
        refreshPanelState();
        hideInputPanels();
    }

    final void restoreInputState() {
        // The call-time bar is shown again only while recording was active.
        if (isRecordingActive) {
            callTimeLayout.setVisibility(View.VISIBLE);
        }
        AppPrefs.hideKeyboard(NewChatActivity.this, inputEditText2);
        // Match chats show the bottom box and hide the text panel; other chats switch to text mode
        // and hide the expand icon.
        if (fromMatch) {
            bottomBox.setVisibility(View.VISIBLE);
            editTextPanel.setVisibility(View.GONE);
        } else {
            showTextMode();
            expandIcon.setVisibility(View.GONE);
        }
        updateInputState(true);
    }

    final void refreshBottomRedPoints() {
        final AfterBean.PrivateChatIconStatusList statusList = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (statusList == null) {
            return;
        }
        // Posted so the red points update on the UI thread after the input view's queued work;
        // statusList is captured as read now.
        bottomInputView.post(new Runnable() {
            @Override
            public void run() {
                if (statusList.getVideo() != null && "1".equals(statusList.getVideo().getIs_redpoint()) && (currentUser != null && "1".equals(currentUser.getVideo_redpoint()))) {
                    // The call red point is keyed per user and per target, while emoji and gallery
                    // are keyed per user only. A stored "1" means seen; a missing key reads as
                    // "0", so the dot shows.
                    String isRead = PreferenceHelper.getInstance().getStringWithDefault(app.text.common.util.CommonUtils.newBuilder("chat_KEY_CHAT_BOTTOM_POINT_CALL_")
                            .append(UserConfig.getInstance().getUserId()).append("_").append(targetUserId).toString(), "0");
                    bottomInputView.updateRedPoint(1, !"1".equals(isRead));
                }
                if (statusList.getExpression() != null && "1".equals(statusList.getExpression().getIs_redpoint())) {
                    String isRead = PreferenceHelper.getInstance().getStringWithDefault(app.text.common.util.CommonUtils.newBuilder("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_")
                            .append(UserConfig.getInstance().getUserId()).toString(), "0");
                    bottomInputView.updateRedPoint(3, !"1".equals(isRead));
                }
                if (statusList.getPic() != null && "1".equals(statusList.getPic().getIs_redpoint())) {
                    String isRead = PreferenceHelper.getInstance().getStringWithDefault(app.text.common.util.CommonUtils.newBuilder("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_")
                            .append(UserConfig.getInstance().getUserId()).toString(), "0");
                    bottomInputView.updateRedPoint(2, !"1".equals(isRead));
                }
                // With no gift subicon the gift red point is cleared rather than left as it was.
                if (statusList.getGift() != null && base.android.app.util.CollectionUtils.isNotEmpty(statusList.getGift().getSubicon())) {
                    bottomInputView.updateGiftRedPoint(statusList.getGift().getSubicon(), 0, true);
                } else {
                    bottomInputView.updateGiftRedPoint("", 0, false);
                }
                // The love-tree dot shows until the flag is stored as false.
                boolean isLoveTreeFuncNew = PreferenceHelper.getInstance().getBoolean3("chat_KEY_LOVE_TREE_FUNC_NEW", true);
                bottomInputView.updateRedPoint(4, isLoveTreeFuncNew);
            }
        });
    }

    final void showRetractDialog(String text) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("撤回提示");
        confirmDialog.setMessageText(text);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(true);
        confirmDialog.setButtonText("确定", null, null);
        confirmDialog.setDialogPickListener(CustomzieHelp.DialogType.ok, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog dialog, Object o, Object o1) {
                if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
                    // OK hides the record panel only while the static recording flag is set.
                    if (isRecording) {
                        hideRecordPanel();
                    }
                }
            }
        });
        confirmDialog.show();
        AppPrefs.putBoolean("retract_first", false);
    }

    private void checkCallState() {
        // unreadCount 0 means it has not been loaded yet. A missing cached right becomes -1 and is
        // replaced by the count of messages the target sent. The count is stored only when above
        // 0, so a zero count is worked out again on the next call.
        if (unreadCount == 0) {
            CallRightEntity callRightEntity = callRightDao.callRightEntityDao.findByUserid(targetUserId);
            unreadCount = callRightEntity != null ? callRightEntity.getRight() : -1;
            if (unreadCount == -1) {
                int count = chatDao.getMessagesSentBy(targetUserId).size();
                if (count > 0) {
                    callRightDao.saveRight(targetUserId, count);
                }
                unreadCount = count;
            }
        }

        // Only one branch runs, in this order: match opens a voice call, the "fromOut" extra
        // requests an invite, and otherwise task 16 runs with both user ids, and only when
        // currentUser is known.
        if (fromMatch) {
            startVoiceCall();
        } else if (this.getIntent().getBooleanExtra("fromOut", false)) {
            startAudioChatTask(0, "call");

        } else if (currentUser != null) {
            RequestResultTask task = new RequestResultTask(this, 16);
            task.startTask(new String[]{ApplicationBase.getUserInfo().getUserid(), currentUser.getUserid()});
        }
    }

    final int getUnlockMinutes() {
        if (UserConstants.getUnlockTime() != 0.0) {
            // Rounds seconds up to whole minutes: 90 gives 2, 60 gives 1; a time of 0 returns 0.
            return (int) (Math.ceil(UserConstants.getUnlockTime() / 60.0));
        }
        return 0;
    }

    private void requestRecordPermissions() {
        // When the joined "CAMERA-RECORD_AUDIO" check fails, the flow goes to PermissionsActivity
        // and returns without asking through rxPermissions.
        if (!base.android.app.util.CollectionUtils.checkPermissions(this, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
            app.text.common.util.CommonUtils.navigateTo("/app/PermissionsActivity", "KEY_PERMISSION",
                    Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO);
            return;
        }
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // True only when both permissions are granted; otherwise the dialog text
                        // depends on whether the camera is the one missing.
                        if (aBoolean) {
                            startCallOut();
                        } else {
                            if (ContextCompat.checkSelfPermission(NewChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ImageUtils.showPermissionDialog(NewChatActivity.this, 1, "爱聊需要获取照相机权限。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});

                            } else {
                                ImageUtils.showPermissionDialog(NewChatActivity.this, 1, "爱聊需要获取麦克风权限，才能录音。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Hides the private image layout and plays the private image animation
    static void startPrivateImageAnimation(NewChatActivity activity) {
        activity.privateImageLayout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alpha_scale_rotate_privateimage);
        animation.setAnimationListener(new NewChatAnimationEndListener(activity));
        activity.privateImageView.setAnimation(animation);
    }

    private void hideSearchResult() {
        // Acts only while the typing indicator is on. The hint text is restored from its tag only
        // when a tag was set.
        if (enteringHelper.isTyping()) {
            enteringImage.setTag(-1);
            enteringFrameLayout.setVisibility(View.GONE);
            if (hintText.getTag() != null) {
                hintText.setText(hintText.getTag().toString());
            }
            enteringHelper.setTyping(false);
        }
    }

    /**
     * Valid only when the cache row exists, its ctime is positive, and the elapsed whole seconds
     * do not exceed kits_timeout_del_time. Example: ctime 30 s ago with a limit of "60" gives 30
     * <= 60, so it is valid. An empty setting counts as "0", so only the first 999 ms pass.
     */
    private boolean isChatKitValid() {
        UserCacheExtEntity userCacheExt = AppCacheDao.getInstance().getUserCacheExt(targetUserId);
        if (userCacheExt == null) {
            return false;
        }
        if (userCacheExt.getChatKitCtime() <= 0) {
            return false;
        }
        long diff = System.currentTimeMillis() - userCacheExt.getChatKitCtime();
        String kitsTimeoutDelTime = ApplicationBase.getAfterBean().getKits_timeout_del_time();
        if (base.android.app.util.CollectionUtils.isEmpty(kitsTimeoutDelTime)) {
            kitsTimeoutDelTime = "0";
        }
        return diff / 1000 <= Long.parseLong(kitsTimeoutDelTime);
    }

    /**
     * Marks received messages as read and resets the states of pending messages.
     */
    private synchronized void markMessagesRead() {
        AppLogs.log(5, "NewChatActivity", "getData====" + chatAdapter.getMessages().size());
        if (chatAdapter.getMessages().size() > 0) {
            boolean mUpdateFlag = false;
            for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
                ChatMessage msg = (ChatMessage) chatAdapter.getMessages().get(i);
                // Received messages already at state 6, or of commType 2, 3, 9, 10 or 16, get no
                // read receipt here.
                if (msg.getCommType() != 2 && msg.getCommType() != 10 && msg.getState() != 6 && msg.getCommType() != 3 && msg.getCommType() != 16 && msg.getCommType() != 9) {
                    if (msg.getMsgSendType() != null && msg.getMsgSendType().equals("receiver")) {
                        //标记已读
                        String data = ChatMessageJson.buildReadReceipt(msg, userId);
                        // commType 8 and 19 are marked read locally without sending a ReadMsg.
                        if (msg.getCommType() != 8 && msg.getCommType() != 19) {
                            ChatMessageJson.sendMessage("ReadMsg", data, targetUserId);
                        }
                        msg.setState(6);
                        getChatMessageDao().updateState(msg.getMsgID(), 6);
                        mUpdateFlag = true;
                    }
                }


                // Received commType 2 or 10 messages at state 11 are reset to 0.
                if (msg.getCommType() == 2 || msg.getCommType() == 10) {
                    if (msg.getState() == 11 && msg.getMsgSendType() != null && msg.getMsgSendType().equals("receiver")) {
                        getChatMessageDao().updateState(msg.getMsgID(), 0);
                        msg.setState(0);
                        mUpdateFlag = true;
                    }
                }
                // Sent messages still at state 0 move to 4, except commType 3.
                if (msg.getCommType() != 3) {
                    if (msg.getState() == 0 && msg.getMsgSendType() != null && msg.getMsgSendType().equals("send")) {
                        getChatMessageDao().updateState(msg.getMsgID(), 4);
                        msg.setState(4);
                        mUpdateFlag = true;
                    }
                }

                // commType 3 or 16 at state 5 move to 12.
                if ((msg.getCommType() == 3 || msg.getCommType() == 16) && msg.getState() == 5) {
                    getChatMessageDao().updateState(msg.getMsgID(), 12);
                    msg.setState(12);
                    mUpdateFlag = true;
                }
            }
            // A single refresh after the loop, and only when at least one state changed.
            if (mUpdateFlag) {
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    private LoadingDialog loadingDialog4;
    private TextView                                   inputHintText;
    private UserInfoFacade                             userInfoFacade   = new UserInfoFacade();
    private boolean                                    isInitialized    = false;
    private long                                       lastMessageTime  = 0L;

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
        out.setAnimationListener(new com.obdario.common.util.SimpleAnimationListener() {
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
                                dialog.setOnMenuItemClickListener((which, dialog1, o, v1) -> {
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
                                ToastHelper.getInstance().showToast(NewChatActivity.this, base.build.outline.helper.CommonUtils.appendAndBuild(base.build.outline.helper.CommonUtils.newBuilder("通话"), getUnlockMinutes(), "分钟后才能查看对方头像"), 1);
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
                emitter.onNext(loadPreviousMessages(NewChatActivity.this));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LinkedList<ChatMessage>>() {
            @Override
            public void accept(LinkedList<ChatMessage> list) throws Exception {
                // An empty result leaves the adapter and the list untouched.
                if (list.size() > 0) {
                    chatAdapter.getMessages().addAll(list);
                    notifyAdapter(chatAdapter);
                }
            }
        });
    }

    /**
     * Returns whatever the base class currently holds as the active chat activity.
     */
    public static NewChatActivity getInstance() {
        return NewChatBaseActivity.currentChatActivity;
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
        com.google.android.gms.common.internal.AppPrefs.putString("CHANGE_VOICE_TYPE", "");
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
                callId = base.build.outline.helper.CommonUtils.newBuilder("").append(userId).append(String.valueOf(System.currentTimeMillis())).toString();
                // Both branches build and save the same call record. Only the runnable posted
                // afterwards differs. The record is saved to the message table and the recent list
                // before the runnable runs 500 ms later.
                ChatMessage message = ChatMessageJson.createMessage(calleeUserId, userId, null != currentUser ? currentUser.getNickname() : "", callId, "", 3, "", 0L, 12, "receiver");
                chatDao.save(message);
                getRecentMessageDao().saveRecentMessage(RecentMessageUtils.fromChatMessage(message, false));
                messageList.postDelayed(new ChatCallEndRunnable(this, message), 500L);
            } else {
                callId = base.build.outline.helper.CommonUtils.newBuilder("").append(userId).append(String.valueOf(System.currentTimeMillis())).toString();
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
                    sendPrivateLiveRequest();
                } else {
                    wakeLock2.acquire(5000L);
                    AppLogs.log(5, "chat_debug", "fromMatch:" + fromMatch);
                    String userid = intent.getStringExtra("userid");
                    // targetUser is looked up only when a logged-in userid is stored. Otherwise it
                    // stays null.
                    if (base.build.outline.helper.CommonUtils.getValue(ApplicationBase.instance, "userid") != null) {
                        targetUser = base.build.outline.helper.CommonUtils.getUserInfo(ApplicationBase.instance, "userid", userid);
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
                                Bitmap blurBitmap = loadCachedHeadBitmap(currentUser.getUserid(), currentUser.getAvatar());
                                if (blurBitmap != null) {
                                    AppLogs.log(5, "chat_debug", "已经使用缓存模糊头像");
                                    avatarImageView.setImageBitmap(blurBitmap);
                                } else if (StringUtils.isEmpty(HeadPicBlurTask.currentHeadKey)
                                        || !HeadPicBlurTask.currentHeadKey.equals(targetUserId + currentUser.getAvatar())) {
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
                refreshUnreadCount();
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
            openImagePicker(1);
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

    private GiftNewChatFragment giftFragment;

    String currentFragmentTag;


    private boolean isNeedFinish;

    public AccostInfo accostInfo;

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
     * When targetUserId is set, it is stored in giftName and fragmentTag in giftUrl, so a later call
     * with an empty targetUserId can still address the same receiver. The room id and anchor id are
     * both giftName.
     */
    public void getGiftFragment() {
        this.giftFragment = new GiftNewChatFragment();

        if (StringUtils.isNotNullString(targetUserId)) {
            this.giftFragment.setReceiver(targetUserId, this.currentUser != null ? this.currentUser.getNickname() : "");//(用户id,用户昵称)
            this.giftName = targetUserId;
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
        sendChatMessage("我想看你私播，方便吗？", 7, "", 0L, null, null);
    }

    /**
     * 刷新未读数
     */
    public void refreshUnreadCount() {
        int count = messageDao.getUnreadCount(targetUserId);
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
                AppLogs.log(5, "zhaopei", "已经使用缓存模糊头像");
                this.avatarImageView.setImageBitmap(cachedBitmap);
            }
            final boolean cachedF = cachedFlag;
            ImageLoader.getInstance().loadImage(this.currentUser.getAvatar(), this.imageOptions, new ImageLoadingListener() {
                public void onLoadingCancelled(String imageUri, View view) {
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ((RoundImageView) NewChatActivity.this.avatarLayout.getChildAt(0)).setImageBitmap(loadedImage);
                    NewChatActivity.this.avatarBitmap = loadedImage;
                    showAvatarBitmap(NewChatActivity.this, loadedImage, cachedF);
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
            if (!AppPrefs.getBoolean(key, false)) {
                final ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
                tipsDialog.setCancelableOutside(false);
                tipsDialog.setImageResource(R.drawable.video_prompt);
                tipsDialog.setContent(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                tipsDialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                    @Override
                    public void onConfirm(String s) {
                        tipsDialog.dismiss();
                        String key = "popedAccostTips" + UserConfig.getInstance().getUserId();
                        AppPrefs.putBoolean(key, true);
                        sendAccostGift(accostInfo);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                tipsDialog.show(fragmentManager.beginTransaction(), "ChatTipsFragmentDialog");
            } else {
                sendAccostGift(accostInfo);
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
     * A private chat has one recipient, so userNum is 1 and minnum is "1", and targetUserId takes
     * the place of the live room id.
     */
    public void showRedPacketSend() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketSendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", targetUserId);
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
        CallRightEntity entity = callRightDao.callRightEntityDao.findByUserid(targetUserId);
        unreadCount = entity != null ? entity.getRight() : -1;
        AppLogs.log(5, "zhaopei", "当前呼叫权限:" + this.unreadCount);
        StringUtils.isNullString(callId);
    }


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
            AppLogs.log(5, "zhaopei", "an is null" + (an == null));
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
        resetCallUi();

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
        AppLogs.log(5, "zhaopei", "fromMatch:" + this.fromMatch);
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

    public void finishCall(){
		callStatusText.clearAnimation();
		callStatusText.setVisibility(View.GONE);

		cancelTimers();
		DorrerelInterface.stopVoice();// 挂断时停止发送音频
		SoundPlayer.stopAudio();
		setSpeakerMode(true);
		isRecording = false;

		AppLogs.log(5, "ChatDebug", "waitToFinish2()");
		Animation an = avatarView2.getAnimation();

		if(an != null) {
			AppLogs.log(5, "ChatDebug", "an is null" + (an == null));
			an.setAnimationListener(null);
			an.cancel();
		}
		avatarView2.clearAnimation();
		avatarView2.setVisibility(View.GONE);
		callButton.setBackgroundResource(R.drawable.call_button_bg);
		callButton.setText("");
		recordButton.setImageResource(R.drawable.chat_record_bg);
		recordButton.setOnTouchListener(recordTouchListener);
		recordButton.setOnClickListener(null);
		callEndButton.setVisibility(View.VISIBLE);
		answerCallLayout.setVisibility(View.VISIBLE);
		callEndButton.setBackgroundResource(R.drawable.ms_lt_call_end);
		answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);
		avatarLayout.setVisibility(View.VISIBLE);
		avatarLayout.layout(avatarLayout.getLeft(), answerBox.getHeight() / 2 - avatarLayout.getHeight() / 2, avatarLayout.getRight(), answerBox.getHeight() / 2 + avatarLayout.getHeight() / 2);
		answerBox.setVisibility(View.GONE);
		incomeCallingBox.setVisibility(View.GONE);
		callButton.setOnClickListener(this);
		chatDao.updateBody(callId, inputEditText.getText().toString());
		if (pendingMessage != null) {
			pendingMessage.setBody(inputEditText.getText().toString());
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		resetCallUi();
		inputEditText.postDelayed(new Runnable() {

			@Override
			public void run() {
				inputEditText.setText("");
				chatModeToggle.setVisibility(View.GONE);
				muteToggle.setVisibility(View.GONE);
			}
		}, 500);

		if (fromMatch && UserConstants.getchatMode()) {
			if (hasPendingCall || isBlocked) {
				if (pendingMessage != null ) {
					if (chatDao.getMessageByMsgId(callId) != null && chatDao.getMessageByMsgId(callId).getState() == 14) {
						chatDao.updateStateAndFileLength(callId, 16, (System.currentTimeMillis() - pendingMessage.getCreateTime()) / 1000);
						pendingMessage.setState(16);
					}
					pendingMessage.setFileLength((System.currentTimeMillis() - pendingMessage.getCreateTime()) / 1000);
					pendingMessage.setCreateTime(System.currentTimeMillis());

					chatAdapter.getMessages().add(pendingMessage);
					if (chatAdapter != null) {
						chatAdapter.notifyDataSetChanged();
					}

					chatDao.resend(callId);
				}
			}
		} else {
			if (pendingMessage != null) {
				if (chatDao.getMessageByMsgId(callId) != null && chatDao.getMessageByMsgId(callId).getState() == 14) {
					chatDao.updateStateAndFileLength(callId, 16, (System.currentTimeMillis() - pendingMessage.getCreateTime()) / 1000);
					pendingMessage.setState(16);
				}
				pendingMessage.setFileLength((System.currentTimeMillis() - pendingMessage.getCreateTime()) / 1000);
				pendingMessage.setCreateTime(System.currentTimeMillis());

				chatAdapter.getMessages().add(pendingMessage);
				if (chatAdapter != null) {
					chatAdapter.notifyDataSetChanged();
				}

				chatDao.resend(callId);
			}
		}
		callId = "";
		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
		}

		setInputEnabled(false);

		startTimer(30);

		if(chatMode2 == 1){
			addFriendHintText.setVisibility(View.GONE);
			callStatusText.clearAnimation();

			callStatusText.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
		}else {
			loadCallRight();
		}

		NotifyUtil.cancelNotification(123456789);
		if(fromMatch && UserConstants.getchatMode() && pendingMessage != null){
			if(( hasPendingCall  || isBlocked)  && pendingMessage.getFileLength() >= 60){
				ChatMessage tmpMsg = new ChatMessage();
				tmpMsg.setMsgID( app.text.CommonUtils.newBuilderOne("")
						.append(SharePreferenceHelp.getInstance(ApplicationBase.instance)
								.getStringValue("userid"))
						.append(String.valueOf(System.currentTimeMillis())).toString());
				tmpMsg.setCommType(8);

				AppLogs.log(5, "ChatDebug", "error 2");
				tmpMsg.setState(6);

				tmpMsg.setFromUserid(targetUserId);
				tmpMsg.setToUserid(userId);

				tmpMsg.setMsgSendType("receiver");
				tmpMsg.setAck(0);
				tmpMsg.setBody("觉得对方不错，送个礼物增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + targetUserId + "\">送礼物</tag>");
				chatDao.save(tmpMsg);

				chatAdapter.getMessages().add(tmpMsg);
				if (chatAdapter != null) {
					chatAdapter.notifyDataSetChanged();
				}
			}
		}else{
			if(pendingMessage != null && pendingMessage.getFileLength() >= 60){
				ChatMessage tmpMsg = new ChatMessage();
				tmpMsg.setMsgID( app.text.CommonUtils.newBuilderOne("")
						.append(SharePreferenceHelp.getInstance(ApplicationBase.instance)
								.getStringValue("userid"))
						.append(String.valueOf(System.currentTimeMillis())).toString());
				tmpMsg.setCommType(8);

				AppLogs.log(5, "ChatDebug", "error 2");
				tmpMsg.setState(6);

				tmpMsg.setFromUserid(targetUserId);
				tmpMsg.setToUserid(userId);

				tmpMsg.setMsgSendType("receiver");
				tmpMsg.setAck(0);
				tmpMsg.setBody("觉得对方不错，送个礼物增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + targetUserId + "\">送礼物</tag>");
				chatDao.save(tmpMsg);

				chatAdapter.getMessages().add(tmpMsg);
				if (chatAdapter != null) {
					chatAdapter.notifyDataSetChanged();
				}
			}
		}

		pendingMessage = null;

		AppLogs.log(5, "ChatDebug", app.text.CommonUtils.newBuilderOne("fromMatch:").append(fromMatch).toString());

		if (wakeLock2.isHeld())
			wakeLock2.release();

		NotifyUtil.cancelNotification(123456789);

		chatModeToggle.setChecked(false);
		muteToggle.setChecked(false);
		DorrerelInterface.setMicMute(false);
	}

	/**
	 * 结束整个微化语音通话
	 */
	public void endCall2() {
		DorrerelInterface.endCall();
	}

	/**
	 * 刷新顶部消息
	 */
	public void refreshTopMessage() {
		final NewchatTopMessage topMessage = NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getTopMessage(targetUserId);
		if (topMessage != null) {
			followTipLayout.setVisibility(View.VISIBLE);
			((TextView) followTipLayout.findViewById(R.id.top_message_title)).setText(topMessage.getTitle());
			((TextView) followTipLayout.findViewById(R.id.top_message_body)).setText(topMessage.getBody());

			if (topMessage.getButton() == null || StringUtils.isNullString(((NewchatTopMessageButton) topMessage.getButton().get(0)).getTag())) {
				((Button) followTipLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.GONE);
			} else {
				((Button) followTipLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.VISIBLE);
				((Button) followTipLayout.findViewById(R.id.top_message_function_btn)).setText(((NewchatTopMessageButton) topMessage.getButton().get(0)).getText());
				((Button) followTipLayout.findViewById(R.id.top_message_function_btn)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						SchemeRouter.handleUrl(((NewchatTopMessageButton) topMessage.getButton().get(0)).getTag(), NewChatActivity.this);
						NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(topMessage);
						refreshTopMessage();
					}
				});

				((ImageView) followTipLayout.findViewById(R.id.top_message_close)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						AppPrefs.putBoolean(app.text.CommonUtils.newBuilderOne("showfoucsbutton_").append(targetUserId).toString(), true);
						NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(topMessage);
						refreshTopMessage();
					}
				});
			}
		} else {
			followTipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 清空聊天列表
	 */
	public void clearMessages() {
        if (callId.equals("")) {
            if (chatDao != null) {
                chatDao.deleteByUser(targetUserId);
            }
            // 同步删除
            this.getRecentMessageDao().deleteByUserId(targetUserId);

            chatAdapter.getMessages().clear();

            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
        } else {
            if (pendingMessage != null) {
                chatAdapter.getMessages().clear();
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            } else {
                // 只保留最后一条消息
                ChatMessage firstMessage = (ChatMessage) chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1);
                chatAdapter.getMessages().clear();
                chatAdapter.getMessages().add(firstMessage);
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
            chatDao.deleteExcept(callId);
        }

	}

	/**
	 * 关闭红包fragment
	 */
	public boolean closeRedPacketFragment() {
		Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
		if (fragment != null && fragment.isAdded()) {
			app.text.CommonUtils.removeFragment(fragmentManager, fragment);
			redPacketContainer.setVisibility(View.GONE);
			if (redPacketList.size() > 0) {
				redPacketList.remove(0);
			}
			if (redPacketList != null && redPacketList.size() > 0) {
				showRedPacket(redPacketList.get(0));
			}
			return true;
		}
		return false;

	}

	/**
	 * 关闭表情、功能选项中的fragment
	 */
	public boolean closeFragmentByTag() {
		Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag2);
		if (fragment != null && fragment.isAdded()) {
			app.text.CommonUtils.removeFragment(fragmentManager, fragment);
			expressionContainer.setVisibility(View.GONE);
			refreshQuickAccost();
			return true;
		}
		return false;
	}

	/**
	 * 关闭发红包/转账窗口
	 */
	public void closeRedPacketSendFragment() {
		Fragment fragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
		if (fragment != null && fragment.isAdded()) {
			app.text.CommonUtils.removeFragment(fragmentManager, fragment);
			redPacketContainer.setVisibility(View.GONE);
		}
		currentFragmentTag = "";
	}

	/**
	 * 播放未播放的礼物动画
	 */
	public synchronized void playUnplayedGifts() {
		if(chatAdapter.getMessages().size() > 0){
			int msgSize = chatAdapter.getMessages().size();
			for(int i = msgSize - 1 ; i >= 0 ; i --){
				ChatMessage msg = (ChatMessage) chatAdapter.getMessages().get(i);
				AppLogs.log(5,"ChatDebug","是否播放:"+ msg.getLocalFileName());
				if(msg.getCommType() == 6 && msg.getLocalFileName().equals("unplay")){
					msg.setLocalFileName("played");
					chatDao.updateLocalFile(msg.getMsgID(), "played");
					Gift gift = AppPrefs.parseGift(msg.getBody());
					AppLogs.log(5,"ChatDebug","礼物1:"+gift.getName());
					if(!StringUtils.isNullString(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())){// 有动画
						showLiveGiftAnim(msg,gift);
					} else {// 无动画
						AppHelper.sendGiftBroadcast(gift.getImage(), "" + msg.getFileLength(), 2);
					}
				}
				if(msgSize - i >= 20){//最多处理最后20条
					return ;
				}
			}
			return;
		}
	}

	/**
	 * 邀请对方进行头像认证
	 */
	private void requestInvite(String friendId) {
		String postUrl = app.text.CommonUtils.appendString(app.text.CommonUtils.newBuilderOne("https://user."), "/invite_avatar_verify.php");
		RequestParams params = new RequestParams(postUrl);
		HttpNet.applyRequestHeaders(params);
		params.addBodyParameter("userid", friendId);
		params.addBodyParameter("pwd", MyCrpty.MD5(MyCrpty.MD5(friendId) + "SIGN_SALT_PLACEHOLDER"));
		inviteRequest = org.xutils.x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				HttpNet.getHttpErrorCode(throwable);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				if (StringUtils.isNotNullString(result)) {
					JSONObject jsonObject = OperateJson.ReadJsonString(result, false);
					if (jsonObject != null && jsonObject.optInt("errno") == 0) {
						CustomToast.showToast(NewChatActivity.this, "邀请成功", Toast.LENGTH_SHORT);
					}
				}
			}
		});
	}

	private void updateQuickSendTip(int commType) {
		if (commType == 1) {
			if (callStatusText != null && SharePreferenceHelp.getInstance(this).getBooleanValue("firstCreateCallSuc", true)) {
				SharePreferenceHelp.getInstance(this).setBooleanValue("firstCreateCallSuc", false);
				callStatusText.clearAnimation();
				callStatusText.setText("快速发图");
				callStatusText.setVisibility(View.VISIBLE);
				Animation an = AnimationUtils.loadAnimation(this, R.anim.wavetip_int_no_tdismiss);
				an.setFillAfter(true);
				callStatusText.startAnimation(an);
			}
		} else {
			if (callStatusText != null) {
				callStatusText.setVisibility(View.GONE);
			}
		}
	}

	private void setGifFlag(ChatMessage chatMessage) {
		UserExt userExt = chatMessage.getUserExt();
		if (userExt == null) {
			chatMessage.setUserExt(new UserExt());
		}
		chatMessage.getUserExt().setIs_gif("1");
	}

	/**
	 * 设置视频聊天是否显示
	 */
	private void updateVideoTalkVisibility(int preState) {
		int state = preState;
		if (app.text.CommonUtils.matchesGender("2") || AppPrefs.getBoolean(app.text.CommonUtils.newBuilderOne("showvideotalk_").append(targetUserId).toString(), false)) {
			state = View.GONE;
		}

		videoTalkView.setVisibility(state);

		if (state == View.VISIBLE) {
			connerButtonBox.setVisibility(View.GONE);
		} else {
			connerButtonBox.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Ends a call or recording and puts the record and call controls back. timeSecond is written
     * as the message state, not used as a duration. Values 17, 18, 13 and 20 also call
     * updateRecordState(32).
     */
    public void endRecording(int timeSecond) {
        callStatusText.clearAnimation();
        callStatusText.setVisibility(View.GONE);
        cancelTimers();
        DorrerelInterface.stopVoice();
        SoundPlayer.stopAudio();
        setSpeakerMode(true);

        this.isRecording = false;
        AppLogs.log(5, "chatdebug", "waitToFinish3()");
        AppLogs.log(5, "chatdebug", "state:" + timeSecond);
        // The listener is removed before cancel(). Cancelling a running animation fires its end
        // callback, and that callback must not run again here.
        final Animation an = avatarView2.getAnimation();
        if (an != null) {
            AppLogs.log(5, "chatdebug", "an is null" + (an == null));
            an.setAnimationListener(null);
            an.cancel();
        }
        avatarView2.clearAnimation();
        avatarView2.setVisibility(View.GONE);


        callButton.setOnClickListener(this);
        // The body must be read here. The text field is cleared 500 ms later by the delayed
        // runnable below.
        if (this.pendingMessage != null) {
            chatDao.updateBody(callId, inputEditText.getText().toString());
            this.pendingMessage.setBody(inputEditText.getText().toString());
        }

        callButton.setText("");
        callButton.setBackgroundResource(R.drawable.call_button_bg);
        recordButton.setImageResource(R.drawable.chat_record_bg);
        recordButton.setOnTouchListener(recordTouchListener);
        recordButton.setOnClickListener(null);

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEditText.setText("");
                chatModeToggle.setVisibility(View.GONE);
                muteToggle.setVisibility(View.GONE);
            }
        }, 500);
        // In match chat mode, messages are updated only when hasPendingCall or isBlocked is set.
        // Otherwise both branches do the same work.
        if (fromMatch && UserConstants.getchatMode()) {
            if (hasPendingCall || isBlocked ) {
                if (this.pendingMessage != null) {
                    ChatMessage olderMessage = chatDao.getMessageByMsgId(callId);
                    // Only a stored row in state 14 gets its length rewritten. The length is whole
                    // seconds since creation: a message created 75,500 ms ago gets 75.
                    if (olderMessage != null && olderMessage.getState() == 14) {
                        chatDao.updateStateAndFileLength(callId, timeSecond, (System.currentTimeMillis() - this.pendingMessage.getCreateTime())/1000L);
                    }
                    this.pendingMessage.setFileLength((System.currentTimeMillis() - this.pendingMessage.getCreateTime())/1000L);
                    this.pendingMessage.setState(timeSecond);
                    // Must come after setFileLength. Resetting createTime first would make the
                    // computed length zero.
                    this.pendingMessage.setCreateTime(System.currentTimeMillis());
                    this.chatAdapter.getMessages().add(this.pendingMessage);
                    if (this.chatAdapter != null) {
                        this.chatAdapter.notifyDataSetChanged();
                    }
                    chatDao.resend(callId);
                } else {
                    ChatMessage tempMsg = this.chatAdapter.findMessage(callId);
                    tempMsg.setState(timeSecond);
                    chatDao.updateState(callId, timeSecond);
                }
            }
        } else {
            if (this.pendingMessage != null) {
                if (chatDao.getMessageByMsgId(callId) != null && chatDao.getMessageByMsgId(callId).getState() == 14) {
                    chatDao.updateStateAndFileLength(callId, timeSecond, (System.currentTimeMillis() - this.pendingMessage.getCreateTime())/1000L);
                }
                this.pendingMessage.setFileLength((System.currentTimeMillis() - this.pendingMessage.getCreateTime())/1000L);
                this.pendingMessage.setState(timeSecond);
                this.pendingMessage.setCreateTime(System.currentTimeMillis());
                this.chatAdapter.getMessages().add(this.pendingMessage);
                if (this.chatAdapter != null) {
                    this.chatAdapter.notifyDataSetChanged();
                }
                chatDao.resend(callId);
            } else {
                ChatMessage tempMsg = this.chatAdapter.findMessage(callId);
                tempMsg.setState(timeSecond);
                chatDao.updateState(callId, timeSecond);
            }
        }
        callId = "";
        if (this.chatAdapter != null) {
            this.chatAdapter.notifyDataSetChanged();
        }
        hideInputPanels();
        if (chatMode2 == 1) {
            addFriendHintText.setVisibility(View.GONE);
            callStatusText.clearAnimation();
            callStatusText.setVisibility(View.GONE);
            callButton.setVisibility(View.VISIBLE);
        } else {
            loadCallRight();
        }

            // Runs in both chatMode2 cases, after the panel reset.
            if (timeSecond == 17 || timeSecond == 18 || timeSecond == 13 || timeSecond == 20) {
                playControlEffect(32);
            }

        // Adds a local gift prompt once the call has lasted at least 60 seconds. In match chat
        // mode, hasPendingCall is also required. The id is the own user id followed by current
        // millis. The prompt is stored as received from targetUserId, with commType 8 and state 6.
        if (fromMatch && UserConstants.getchatMode() && pendingMessage != null) {
            if (hasPendingCall && pendingMessage.getFileLength() >= 60) {
                //起messageID自定义
                ChatMessage message = new ChatMessage();
                StringBuilder builder = new StringBuilder();
                builder.append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                builder.append(String.valueOf(System.currentTimeMillis()));
                message.setMsgID(builder.toString());
                message.setCommType(8);
                AppLogs.log(5, "chatdebug", "error 3");
                message.setState(6);
                message.setFromUserid(targetUserId);
                message.setToUserid(userId);
                message.setMsgSendType("receiver");
                message.setAck(0);
                message.setBody("觉得对方不错，送个礼物则增加下亲密度吧~ <tag url=\"obdario://giftshop?userid="+ targetUserId +"\">送礼物</tag>");
                chatDao.save(message);
                this.chatAdapter.getMessages().add(message);
                if (this.chatAdapter != null) {
                    this.chatAdapter.notifyDataSetChanged();
                }
            }
        } else if (pendingMessage != null && pendingMessage.getFileLength() >= 60) {
            //起messageID自定义
            ChatMessage message = new ChatMessage();
            StringBuilder builder = new StringBuilder();
            builder.append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            builder.append(String.valueOf(System.currentTimeMillis()));
            message.setMsgID(builder.toString());
            message.setCommType(8);
            AppLogs.log(5, "chatdebug", "error 3");
            message.setState(6);
            message.setFromUserid(targetUserId);
            message.setToUserid(userId);
            message.setMsgSendType("receiver");
            message.setAck(0);
            message.setBody("觉得对方不错，送个礼物则增加下亲密度吧~ <tag url=\"obdario://giftshop?userid="+ targetUserId +"\">送礼物</tag>");
            chatDao.save(message);
            this.chatAdapter.getMessages().add(message);
            if (this.chatAdapter != null) {
                this.chatAdapter.notifyDataSetChanged();
            }
        }
        // Cleared only after the gift check, because that check reads its fileLength.
        this.pendingMessage = null;

        AppLogs.log(5, "chatdebug", "fromMatch:" + fromMatch);
        // PowerManager.WakeLock.release() throws if the lock is not held.
        if (wakeLock2.isHeld()) {
            wakeLock2.release();
        }
        // The id has to match the one the notification was posted with.
        NotifyUtil.cancelNotification(123456789);

        //重置开关切换背景的逻辑
        chatModeToggle.setChecked(false);
        muteToggle.setChecked(false);
        DorrerelInterface.setMicMute(false);

        if (!TextUtils.isEmpty(callId)) {
            ChatMessage message = this.chatAdapter.findMessage(callId);
            if (message != null) {
                message.setState(timeSecond);
            }
        }
    }

    /**
     * Does nothing without currentUser. When friendly_icon_show is "1", the title bar grows to 64
     * dp and shows the heart and both avatars in place of the nickname. Otherwise it is 50 dp with
     * the nickname.
     */
    private void initTitleLayout(boolean update) {
        Logger.debugWithTag("NewChatActivity", "initTitleLayout");
        if (currentUser == null)
            return;
        boolean hasQinmiduAuth = currentUser != null && "1".equals(currentUser.getFriendly_icon_show());
        if (hasQinmiduAuth) {
            if (!base.app.common.util.CollectionUtils.isEmpty(currentUser.getFriendly())) {
                // Double.parseDouble throws NumberFormatException on non-numeric text. When the
                // value is empty, friendlyScore keeps its previous value.
                friendlyScore = Double.parseDouble(currentUser.getFriendly());
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBarLayout.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(this, 64.0F);
            ((ChatPresenterImpl) presenter).updateAnimation(update, currentUser.getFriendly(), targetUserId, currentUser.getFriendly_url(), qinmiduConfigs);
            Logger.debugWithTag("NewChatActivity", "因为需要显示心图，所以要隐藏标题昵称");
            hintText.setVisibility(View.GONE);

            friendlyText.setVisibility(View.GONE);
            friendlyLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isNullString(currentUser.getFriendly_url())) {
                friendlyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ApplicationBase.instance, QinmiduPopDetailActivity.class);
                        // Needed because the activity is started from the application context, not
                        // from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", currentUser.getFriendly_url());
                        ApplicationBase.instance.startActivity(intent);
                    }
                });
            }

            leftUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "message");
                    intent.putExtra("userid", targetUserId);
                    startActivity(intent);
                }
            });

            rightUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "message");
                    // The right image is the signed-in user, so it opens their own profile.
                    intent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                    startActivity(intent);
                }
            });
            ImageLoader.getInstance().displayImage(currentUser.getAvatar(), leftUserImage, DisplayOptions.squareHeaderOptions);
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), rightUserImage, DisplayOptions.squareHeaderOptions);
            if (!StringUtils.isNullString(currentUser.getFriendly())) {
                friendValueView.setText(ResourceUtils.formatAppString(R.string.chating_friendly_text2, currentUser.getFriendly()));
                // Bounds are strict: a value above 100 and below 1000 gets friendly_color_100, and
                // a value above 1000 gets red. Exactly 100 or exactly 1000 falls through to white.
                if (Double.parseDouble(currentUser.getFriendly())>100 && Double.parseDouble(currentUser.getFriendly())<1000) {
                    friendValueView.setTextColor(getResources().getColor(R.color.friendly_color_100));
                    friendValueView.setText(friendValueView.getText().toString());
                }else if (Double.parseDouble(currentUser.getFriendly())>1000){
                    friendValueView.setTextColor(getResources().getColor(R.color.redTxt));
                    friendValueView.setText(friendValueView.getText().toString());
                }else{
                    friendValueView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else {
            hintText.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBarLayout.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(this, 50.0F);
            friendlyLayout.setVisibility(View.GONE);
            titleBarAnimation.getLayoutHeart().setVisibility(View.GONE);
        }
    }


    /**
     * Switches the bottom area from the call controls to the text panel. The delayed call on
     * inputEditText2 runs only when showKeyboard is true and the field already has text.
     */
    private void showKeyboard(boolean showKeyboard) {
        callTimeLayout.setVisibility(View.GONE);
        editTextPanel.setVisibility(View.VISIBLE);
        if (currentFragment != null && currentFragment instanceof FunctionPanelFragment) {
            ((FunctionPanelFragment)currentFragment).refreshAdapter();
        }
        bottomBox.setVisibility(View.GONE);
        if (callStatusText != null) {
            callStatusText.setVisibility(View.GONE);
        }
        if (showKeyboard) {
            if (inputEditText2.getText().length() > 0) {
                inputEditText2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.google.android.gms.common.internal.AppPrefs.showKeyboard(NewChatActivity.this, inputEditText2);
                    }
                }, 200);
            }
        }
        setInputPanelVisible(true);
    }

    /**
     * Loads the cached blurred avatar whose path is stored under "bluedUserHead_<id>_<size>", for
     * example bluedUserHead_42_s. Returns null when no path is stored or decoding fails. The
     * result also replaces blurredAvatarBitmap.
     */
    public Bitmap loadCachedHeadBitmap(String targetUserId, String size) {
        String key = "bluedUserHead_" + targetUserId + "_" + size;
        String pathName = com.google.android.gms.common.internal.AppPrefs.getString(key, "");
        AppLogs.log(5, "chatdebug", "取出缓存模糊头像 key:bluedUserHead_" + targetUserId + "_" + size + " value:" + pathName);

        if (StringUtils.isNullString(pathName)) return null;
        Bitmap bitmap = null;
        BuglyLog.e("ImageUtils", "怀疑这里存在OOM ImageUtils createBitmap() pathName:" + pathName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, so inSampleSize can be chosen before pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // The larger side decides the factor. A side of 4800 or more gives 8, 2400 or more gives
        // 4, and 1200 or more gives 2. For example, 3000x2000 decodes at 4 to 750x500.
        if (options.outWidth >= 4800 || options.outHeight >= 4800) {
            options.inSampleSize = 8;
        } else if (options.outWidth >= 3600 || options.outHeight >= 3600) {
            options.inSampleSize = 4;
        } else if (options.outWidth >= 2400 || options.outHeight >= 2400) {
            options.inSampleSize = 4;
        } else if (options.outWidth >= 1200 || options.outHeight >= 1200) {
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        // An OutOfMemoryError is reported and yields null. Other exceptions also leave null.
        try {
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
            base.app.common.util.CollectionUtils.reportError(new OutOfMemoryError("内存溢出，ImageUtils createBitmap() :" + pathName));
            bitmap = null;
            e.printStackTrace();
        } catch (Exception e) {

        }
        // Stores the new bitmap even when it is null.
        if (blurredAvatarBitmap == null) {
            blurredAvatarBitmap = bitmap;
        }else{
            // 释放上一张缓存的头像图，避免内存占用
            if (!blurredAvatarBitmap.isRecycled()) {
                Logger.debugWithTag("NewChatActivity", "last.isRecycled()" + blurredAvatarBitmap.isRecycled());
                // The image view is cleared right after recycling, because drawing a recycled
                // Bitmap throws.
                blurredAvatarBitmap.recycle();
                blurredAvatarBitmap = null;
                if (avatarImageView != null) {
                    avatarImageView.setImageDrawable(null);
                    avatarImageView.setImageBitmap(null);
                }
            } else {
                Logger.debugWithTag("NewChatActivity", "不需要释放");
            }
            blurredAvatarBitmap = bitmap;
        }
        return bitmap;
    }

    /**
     * Appends to the adapter's list, refreshes the list and hides the input panel.
     */
    public void addMessage(ChatMessage message) {
        chatAdapter.getMessages().add(message);
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        hideInputPanels();
    }

    private AnimationFrameLayout animationLayout;
    LoadingDialog loadingDialog2;
    private UserInfoFacade userFacade = new UserInfoFacade();

    private FrameLayout svgaContainer;
    ImageView imageView;
    SimplePopup giftAnimationView;
    public static int chatMessageCount;
    public static int listOffsetY;
    public static int giftViewHeight, maxRetryCount, maxMessageCount;
    ImageButton switchButton;

    public void showMessageMenu(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        final ArrayList<MenuItem> menuItemList = new ArrayList<>(5);
        // "Add expression" is offered only for commType 1 with image_type 1 or 2, and only when a
        // logged-in user id exists.
        if (msg.getCommType() == 1 && msg.getUserExt() != null && (msg.getUserExt().getImage_type() == 2 || msg.getUserExt().getImage_type() == 1) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
            app.text.CommonUtils.addMessage(3, "添加表情", menuItemList);
        }
        if (msg.getCommType() == 7 || msg.getCommType() == 17 || isCopyable(msg)) {
            // Copy is added only for commType 7 with no game and a userExt type other than "2" or
            // "3".
            if (msg.getCommType() == 7 && msg.getUserExt() != null && msg.getUserExt().getGame() == null) {
                if (!"3".equals(msg.getUserExt().getType()) && !"2".equals(msg.getUserExt().getType())) {
                    app.text.CommonUtils.addMessage(2, "复制", menuItemList);
                }
            }
        }
        // Delete is always offered.
        menuItemList.add(new MenuItem(0, "删除本条消息"));

        // 增加消息撤回按钮
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
                && ApplicationBase.getUserInfo().getUserid().equals(msg.getFromUserid())
                && !isExpired(msg)
                && (msg.getCommType() == 0
                || msg.getCommType() == 1
                || msg.getCommType() == 2
                || msg.getCommType() == 7
                || msg.getCommType() == 9
                || msg.getCommType() == 10)
                && TextUtils.isEmpty(msg.getAccostText()) && msg.getState() != 4) {
            // A null userExt still allows retract. Types "2" and "3" never do.
            if (msg.getUserExt() == null || (!"3".equals(msg.getUserExt().getType()) && !"2".equals(msg.getUserExt().getType()))) {
                app.text.CommonUtils.addMessage(1, "撤回", menuItemList);
            }
        }

        final ActionDialog defaultStyleDialog = new ActionDialog(this);
        defaultStyleDialog.setTitle("请选择");
        defaultStyleDialog.setCanceledOnTouchOutside(true);
        defaultStyleDialog.setItems(menuItemList, false);
        defaultStyleDialog.setCanceledOnTouchOutside(true);
        defaultStyleDialog.setCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int menuId, ActionDialog dialog, Object obj1, Object obj) {

                // Menu ids map as follows: 0 deletes, 1 retracts, 2 copies, 3 adds an expression.
                switch (menuId) {
                    case 0:

                        // The row is removed from the DB first, then from the in-memory list, and
                        // then the list is redrawn.
                        chatDao.deleteByMsgId(msg.getMsgID());
                        chatAdapter.getMessages().remove(msg);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        if ("0".equals(currentUser.getRetract())) {
                            showRetractDialog("对方版本过低，暂不支持消息撤回");
                            break;
                        }
                        // The checks are repeated at click time because the dialog can stay open
                        // past the retract window. A peer whose retract is "0" cannot accept a
                        // retract.
                        if (isExpired(msg)) {
                            showRetractDialog("发送时间超过2分钟的消息，不能被撤回");
                            break;
                        }
                        showRecallProgress();
                        chatInputHelper.sendMessageWithRetract(msg, targetUserId, chatType);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        AppUtils.copyToClipboardWithToast(NewChatActivity.this, msg.getBody());
                        break;
                    case 3:
                        if (msg.getUserExt() == null) {
                            ToastUtils.showBottom("添加失败");
                            break;
                        }
                        // Type 2 is added from the file with its id and md5. Type 1 needs a
                        // non-empty body. Any other case ends without a call or a toast.
                        if (msg.getUserExt().getImage_type() == 2) {
                            String img_id = msg.getUserExt().getImage_id();
                            String image_md5 = msg.getUserExt().getImage_md5();
                            ExpressModuleManager.getInstance().addExpressionFromFile(msg.getBody(), img_id, image_md5, new Callback2() {
                                @Override
                                public void onSuccess(Object obj) {
                                    ExpressionImageInfo imagesInfo = (ExpressionImageInfo) obj;
                                    ToastUtils.showCustom(SdkConfig.appContext, SdkConfig.appContext.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                }

                                @Override
                                public void onError(NetResult netR) {
                                    // Code 104 (expression limit) opens the limit dialog. Every other error
                                    // shows the server message.
                                    if (netR.getCode() == 104) {
                                        showExpressMaxDialog();
                                    } else {
                                        ToastUtils.showBottom(netR.getMessage());
                                    }

                                }

                            });
                        } else if (msg.getUserExt().getImage_type() == 1 && !TextUtils.isEmpty(msg.getBody())) {
                            ExpressModuleManager.getInstance().addExpression(msg.getBody(), new Callback2() {
                                @Override
                                public void onSuccess(Object obj) {
                                    ExpressionImageInfo imagesInfo = (ExpressionImageInfo) obj;
                                    ToastUtils.showCustom(SdkConfig.appContext, SdkConfig.appContext.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                }

                                @Override
                                public void onError(NetResult netR) {
                                    if (netR.getCode() == 104) {
                                        showExpressMaxDialog();
                                    } else {
                                        ToastUtils.showBottom(netR.getMessage());
                                    }

                                }

                            });
                        }
                        break;
                }
            }
        });
        defaultStyleDialog.show();
    }

    /**
     * 解锁弹框
     */
    public void showUnlockDialog(final String messageId) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("解锁");
        String msg_desc = com.google.android.gms.common.internal.AppPrefs.getString("msg_desc", "对方发来一条秘密语音，需要5聊豆解锁才能收听");
        confirmDialog.setContent(msg_desc);
        confirmDialog.setCancelable(true);
        String positiveString = "解锁";
        String negativeString = "取消";
        confirmDialog.setButtons(positiveString, negativeString, null);
        confirmDialog.setOnPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object obj1, Object obj2) {
                // Cancel dismisses the confirm dialog. Ok leaves it open, starts NewChatTask with
                // messageId and shows a loading dialog.
                if (pick.equals(CustomzieHelp.DialogPick.cancel)) {
                    confirmDialog.dismiss();
                } else if (pick.equals(CustomzieHelp.DialogPick.ok)) {
                    new NewChatTask(NewChatActivity.this).execute(new String[]{messageId});
                    loadingDialog2 = new LoadingDialog(NewChatActivity.this);
                    loadingDialog2.show();
                    loadingDialog2.start();

                }
            }
        });

        confirmDialog.show();
    }

    /**
     * 心动效果
     */
    private void playHeartAnimation() {
        // The overlay is created and added to svgaLayout only once, then reused on later calls.
        if (animationLayout == null) {
            // 如果没有就新建，并设置全屏的LayoutParams
            animationLayout = new AnimationFrameLayout(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            animationLayout.setLayoutParams(params);
            svgaContainer = findViewById(R.id.svgaLayout);
            svgaContainer.setVisibility(View.VISIBLE);
            svgaContainer.addView(animationLayout);
        }
        // This is posted so the heart has been laid out. Read earlier, its location and height can
        // both be 0.
        titleBarAnimation.post(new Runnable() {
            @Override
            public void run() {
                // 获取大爱心在屏幕上的位置
                int[] location = new int[2];
                titleBarAnimation.getImageHeart().getLocationInWindow(location);
                int bigHeartY = location[1];// 大爱心的Y坐标（窗口坐标系）
                int bigHeartHeight = titleBarAnimation.getImageHeart().getHeight(); // 大爱心的高度
                // 如果获取到的高度为0，则使用整个标题栏的高度
                if (bigHeartHeight == 0) {
                    bigHeartHeight = titleBarAnimation.getHeight();
                    int[] location2 = new int[2];
                    titleBarAnimation.getLocationInWindow(location2);
                }
                // 如果获取到的Y坐标为0，则使用整个标题栏的位置
                if (bigHeartY == 0) {
                    int[] location2 = new int[2];
                    titleBarAnimation.getLocationInWindow(location2);
                    bigHeartY = location2[1];
                }

                animationLayout.setBigHeartY(bigHeartY);
                animationLayout.setBigHeartHeight(bigHeartHeight);
                // 设置动画结束的回调
                animationLayout.setAnimationEndListener(new AnimationFrameLayout.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // A cache entry is created if missing. Its pending friendly increase is
                        // reset to 0 before the title is rebuilt.
                        UserCacheExtEntity userCacheExt = AppCacheDao.getInstance().getUserCacheExt(targetUserId);
                        if (userCacheExt == null) {
                            userCacheExt = new UserCacheExtEntity();
                        }
                        userCacheExt.setAddFriendlyValue(0.00d);
                        AppCacheDao.getInstance().saveUserCacheExt(targetUserId, userCacheExt);
                        initTitleLayout(true);

                    }
                });
            }
        });
    }

    private void initChat(String chatType) {
        isInitialized = false;
        if (!StringUtils.isNullString(userId)) {
            this.chatDao = ChatMessageDao.getInstance(userId);
            this.messageDao = RecentMessageDao.getInstance(userId);
            recentMessage = getRecentMessageDao().getByUserId(chatType);
            if (!StringUtils.isNullString(chatType)) {
                // targetUserId is static, so the most recently initialised chat overwrites it for
                // every instance. An empty chatType leaves the previous value in place.
                targetUserId = chatType;
            }
        }
        // chatDao is assigned only when userId is non-empty. Without it, and without a DAO from an
        // earlier call, no history is loaded.
        if (chatDao != null) {
            chatDao.markExpiredSends();
            // A non-empty createTime or a searchLongId of 0 or more switches chatMode to 4. With
            // searchLongId = -1 and an empty createTime, chatMode stays unchanged.
            if (!TextUtils.isEmpty(createTime) || searchLongId > -1L) {
                chatMode = 4;
            }
            io.reactivex.Observable.create(new ChatHistoryObservable(this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ChatMessagesLoadConsumer(this));
        }
        messageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isInitialized) {
                    listOffsetY = messageList.getHeight() / 2;
                    chatAdapter.setFoldEffect(new ScaleTransform(messageList.getHeight()));
                    isInitialized = true;
                    // Each placeholder gets half of the height left over after its reserved
                    // amount. With a list height of 1600 and maxRetryCount 200, the header is
                    // (1600 - 200) / 2 = 700.
                    headerLayoutParams.height = (messageList.getHeight() - maxRetryCount) / 2;
                    bottomLayoutParams.height = (messageList.getHeight() - maxMessageCount) / 2;
                    headerView.setLayoutParams(headerLayoutParams);
                    bottomPlaceholder.setLayoutParams(bottomLayoutParams);
                    layoutOrbitButtons(Float.valueOf(chatMessageCount / 2f), Float.valueOf(listOffsetY));
                    markMessagesRead();
                    // The adapter is attached only after the fold effect and placeholder heights
                    // are set, so the first draw already uses them.
                    messageList.setAdapter(chatAdapter);
                    refreshBottomState(true);
                }
            }
        });

        hintText = titleBarAnimation.getTextTitle();
        timerText = titleBarAnimation.getTvTitleDistance();
        hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "message");
                intent.putExtra("userid", targetUserId);
                startActivity(intent);
            }
        });
        distanceText = StringUtils.emptyIfNull(getIntent().getStringExtra("distance"));
        // Only the exact string "0.0km" is replaced, so a zero distance is never shown as is.
        if ("0.0km".equals(distanceText))
            distanceText = "0.01km";
        currentSearchKey = getIntent().getStringExtra("friendShowName");
        if (!StringUtils.isNullString(targetUserId)) {
            if (!fromMatch) {
                String dbname = "userid";
                // currentUser is set to null when no bean is stored under "userid". Otherwise it
                // is read from the DB by targetUserId. For match chats this block is skipped, and
                // currentUser keeps its earlier value.
                if (app.text.CommonUtils.loadOtherBean(ApplicationBase.instance, dbname) == null) {
                    currentUser = null;
                } else {
                    // 查询DB对方详细信息
                    currentUser =
                            app.text.CommonUtils.loadUserInfo(ApplicationBase.instance, dbname, targetUserId);

                }
                circleGiftView.setmUserInfo(currentUser);
                // The stored profile is shown first; the peer's profile is then loaded from the
                // server (doAfterAscTask takes the UserInfo).
                loadNearbyUsers();
            }

            Logger.debugWithTag("NewChatActivity", "查询出对方信息");
            if (currentUser != null) {

                Logger.debugWithTag("NewChatActivity", app.text.CommonUtils.newBuilderOne("查询出对方信息不为null").append(currentUser.getUserid()).append(",亲密度:").append(currentUser.getFriendly()).toString());
                // 此处处理昵称显示
                refreshDisplayName();
                chatMode2 = 1;

                if (StringUtils.isNotNullString(currentUser.getFriendly())) {
                    String friendstr = "";
                    // The friendly text is filled in only while friendlyLayout is hidden.
                    if (friendlyLayout.getVisibility() == View.GONE) {
                        if (StringUtils.isNullString(currentUser.getFriendly_ext())) {
                            friendstr = "";
                        } else {
                            friendstr = currentUser.getFriendly_ext();
                        }
                        friendlyText.setVisibility(View.VISIBLE);
                        if (StringUtils.isNullString(friendstr)) {
                            friendlyText.setText(ResourceUtils.formatAppString(R.string.chating_friendly_text2, currentUser.getFriendly()));
                        } else {
                            friendlyText.setText(app.text.CommonUtils.newBuilderOne(friendstr).append(ResourceUtils.formatAppString(R.string.chating_friendly_text, currentUser.getFriendly())).toString());
                        }
                        // The colour depends on friendly. Above 100 and below 1000 it uses
                        // friendly_color_100, above 1000 it uses redTxt, and everything else
                        // (exactly 100, exactly 1000, or 100 and below) uses white. The span
                        // starts at index 4, so the first four characters keep the default colour.
                        if (Double.parseDouble(currentUser.getFriendly()) > 100 && Double.parseDouble(currentUser.getFriendly()) < 1000) {
                            SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.friendly_color_100)), 4, friendlyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            friendlyText.setText(style);
                        } else if (Double.parseDouble(currentUser.getFriendly()) > 1000) {
                            SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redTxt)), 4, friendlyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            friendlyText.setText(style);
                        } else {
                            friendlyText.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
                if (chatMode2 == 1 || fromMatch) {
                    addFriendHintText.setVisibility(View.GONE);
                    callStatusText.clearAnimation();
                    callStatusText.setVisibility(View.GONE);
                    callButton.setVisibility(View.VISIBLE);
                } else {
                    loadCallRight();
                }
                chatAdapter.setPeerUserInfo(currentUser);
            }
            refreshPeerDetails();
        }

        if (fromMatch) {
            // The placeholder name is used only for match chats with chatMode on, no pending call
            // and no block. Every other case shows friendShowName.
            if (UserConstants.getchatMode() && !hasPendingCall && !isBlocked) {
                setTitleNickname("有缘人");
            } else {
                setTitleNickname(currentSearchKey);
            }
        } else {
            setTitleNickname(currentSearchKey);
        }
        timerText.setText(distanceText);
        loadAvatar();
        // The type 0 recent entries are deleted before the broadcast, so listeners refresh against
        // the already cleared count.
        getRecentMessageDao().deleteByUserIdAndType(targetUserId, 0);
        sendBroadcast(new Intent(IntentActions.msgRefreshChatMessageCount));

        // The add-friend hint is hidden and the call button shown when peer info was loaded, when
        // none exists, or for match chats.
        if (chatMode2 == 1 || currentUser == null || fromMatch) {
            addFriendHintText.setVisibility(View.GONE);
            callStatusText.clearAnimation();
            callStatusText.setVisibility(View.GONE);
            callButton.setVisibility(View.VISIBLE);
        }

        String chat_type = targetUserId;// 获取聊天对象ID
        // The store is keyed by the logged-in user id from shared preferences. Entries inside it
        // are keyed by the peer id.
        KeyValueDao dao = KeyValueDao.getInstance(
                SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        Map<String, String> values = dao.getValues(chat_type);
        int number = 0;
        // 首次进入该会话时初始化解锁状态
        if (values.size() <= 0) {
            // Picks unlockNum uniformly from m to n, inclusive. With m = 3 and n = 5,
            // Math.random() * 3 truncates to 0, 1 or 2, giving 3, 4 or 5. When both are 0, number
            // stays 0.
            int m = Integer.parseInt(com.google.android.gms.common.internal.AppPrefs.getString("msg_m", "0"));
            int n = Integer.parseInt(com.google.android.gms.common.internal.AppPrefs.getString("msg_n", "0"));
            if (m == 0 && n == 0) {
                number = 0;
            } else {
                number = (m + (int) (Math
                        .random() * (n - m + 1)));
            }
            values.put("userid", chat_type);
            // A nonzero unlockNum is saved with islock "false". A zero, including a random pick of
            // 0 when m is 0, is saved with islock "true".
            if (number != 0) {
                values.put("unlockNum", number + "");
                values.put("islock", "false");
                dao.saveValue(chat_type, "false", String.valueOf(number));
            } else {
                values.put("unlockNum", number + "");
                values.put("islock", "true");
                dao.saveValue(chat_type, "true", String.valueOf(number));
            }
        }
    }

    private void openImagePicker(int i) {
        // The same value is also passed to forResult as the request code.
        fromSource = i;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 相册 图片
                .theme(R.style.picture_default_style) // 主题样式
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(1)// 单选
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(i);
    }

    private void dismissGiftAnimationView() {
        // The field is read once into a local variable, then closed only if present.
        SimplePopup popup = giftAnimationView;
        if (popup != null) {
            popup.hide();
        }
    }

    @Override
    public void onVideoRecorded(String str) {
        // Recorded video is sent as commType 10, which showMessageMenu lists among the retractable
        // types.
        sendChatMessage("", 10, str, 0L, null, null);
    }
    ImageButton toolButton;
    private boolean openTextInputByDefault;
    private boolean autoScrollEnabled;
    private int scrollSkipCount;
    private int cameraRequestCode;
    private long lastEventTime;

    /**
     * Scrolls to the newest message unless the user is reading older rows, skips are pending or
     * auto scroll is off. In those cases the unread tip is shown instead. Both scroll paths post
     * NewChatScrollEndRunnable 100ms later.
     */
    public void scrollListToTail(boolean immediately) {
        // When the last visible row is more than 4 rows from the end (for 20 messages, a last
        // visible index below 16), only the first load still scrolls. Later calls show the unread
        // tip and leave the position alone.
        if (chatAdapter.getMessages() != null && messageList.getLastVisiblePosition() < chatAdapter.getMessages().size() - 4) {
            if (!isFirstLoad) {
                setUnreadTipVisible(true);
                return;
            }
            isFirstLoad = false;
        }
        AppLogs.log(5, "Nolan", "scollListToTail");
        // Each pending skip absorbs one scroll request and shows the unread tip instead, so N
        // skips hold the list still for the next N calls.
        int skipCount = scrollSkipCount;
        if (skipCount > 0) {
            scrollSkipCount = skipCount - 1;
            setUnreadTipVisible(true);
            return;
        }
        StringHelper.appendAndLog(StringHelper.newBuilder("scollListToTail "), scrollSkipCount, 5, "Nolan");
        if (!autoScrollEnabled) {
            setUnreadTipVisible(true);
            return;
        }
        if (immediately) {
            Logger.log("NewChatActivity", "scollListToTail__setSelection");
            messageList.setSelection(messageList.getBottom());
            messageList.postDelayed(new NewChatTailBlankRunnable(this), 100L);
        } else {
            Logger.log("NewChatActivity", "scollListToTail__smoothScrollBy");
            int extraOffset = AppUtils.dip2px(this, 145.0F) * 2;
            // Scroll distance is one dateItemHeight per message after the first, plus twice 145dp.
            // With 10 messages, dateItemHeight 50px and density 2, that is 9 * 50 + 2 * 290 =
            // 1030px over 1500ms.
            messageList.smoothScrollBy((chatAdapter.getMessages().size() - 1) * dateItemHeight + extraOffset, 1500);
            messageList.postDelayed(new NewChatTailBlankRunnable(this), 100L);
        }
    }

    /**
     * 设置标题昵称，对方正在输入时只保存到Tag
     *
     * @param nickname 昵称
     */
    private void setTitleNickname(String nickname) {
        StringHelper.logJoined("\u8bbe\u7f6e\u6807\u9898\u6635\u79f0:", nickname, "NewChatActivity");
        Logger.log("NewChatActivity",
                hintText.getVisibility() == View.VISIBLE ? "\u8bbe\u7f6e\u4e3a\u53ef\u89c1" : "\u8bbe\u7f6e\u4e3a\u4e0d\u53ef\u89c1");
        // While the other side is entering, the title text holds the entering hint, so only the
        // tag is updated. The tag always keeps the latest nickname.
        if (!enteringHelper.isTyping()) {
            hintText.setText(nickname);
        }
        hintText.setTag(nickname);
    }

    /**
     * 检查相机权限后拍照
     *
     * @param requestCode 拍照请求码
     */
    private void requestCameraAndTakePhoto(int requestCode) {
        // The code is kept in a field because the permission path returns without taking the
        // photo.
        this.cameraRequestCode = requestCode;
        // Runtime permissions apply from API 23 up. Below that the photo is taken directly.
        if (Build.VERSION.SDK_INT > 22) {
            // 0 is PERMISSION_GRANTED, so any other result asks for the camera with request code
            // 1.
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
            } else {
                AppUtils.takePhoto(this, photoPath, this.cameraRequestCode);
            }
        } else {
            AppUtils.takePhoto(this, photoPath, this.cameraRequestCode);
        }
    }

    /**
     * 取消息列表中参考子View的顶部位置，没有时返回0
     */
    static int getListChildTop(NewChatActivity chatActivity, int firstVisibleItem, int extra) {
        View childAt;
        // At the top of the list the third child is used as reference. Otherwise the first visible
        // child is used. A missing child gives 0.
        if (firstVisibleItem == 0) {
            childAt = chatActivity.messageList.getChildAt(2);
        } else {
            childAt = chatActivity.messageList.getChildAt(0);
        }
        return childAt != null ? childAt.getTop() : 0;
    }

    private boolean isExpired(ChatMessage chatMessage) {
        // A message counts as expired 120000ms (2 minutes) after its create time, measured by the
        // device clock.
        return System.currentTimeMillis() - chatMessage.getCreateTime() > 120000;
    }

    /**
     * 播放音效
     *
     * @param index 音效ID
     */
    public void playControlEffect(int index) {
        // Every listed id stops all running sounds first, so only one plays at a time. Other ids
        // do nothing.
        switch (index) {
            case 42: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(42, 1);
                break;
            }
            case 43: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(43, 1);
                break;
            }
            case 30: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(30, 1);
                break;
            }
            case 31: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(31, 1);
                break;
            }
            case 32: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(32, 1);
                break;
            }
            case 33: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(33, 1);
                break;
            }
            case 38: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(38, 1);
                break;
            }
            case 39: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(39, 1);
                break;
            }
            case 40: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(40, 1);
                break;
            }
            case 41: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(41, 1);
                break;
            }
            default: {
            }
            break;
        }
    }

    public void stopFeedback() {
        // The vibrator may never have been set, so it is cancelled only when present. Playback is
        // always stopped.
        if (vibrator != null) {
            vibrator.cancel();
        }

        SoundPlayer.stopAudio();
    }

    /**
     * 恢复输入框草稿和上次的输入方式
     */
    private void restoreDraft(boolean applyInputWay, boolean skipTextInput) {
        UserBehavior behavior = new UserBehaviorDao(UserDatabaseManager.getInstance().getDatabase(userId), this)
                .getBehavior(targetUserId);
        if (behavior == null) {
            // With no saved behaviour the text input opens only if it is the default and the
            // caller did not ask to skip it.
            if (openTextInputByDefault && !skipTextInput) {
                switchToTextInput(false);
            }
            return;
        }
        // The draft is restored with emoji spans and the cursor at its end.
        if (!TextUtils.isEmpty(behavior.getDraft())) {
            inputEditText2.setText(EmojiSpanHelper.parse(this, behavior.getDraft()));
            inputEditText2.setSelection(inputEditText2.getText().length());
            if (autoHeightLayout != null && !autoHeightLayout.isAutoViewVisible() && 1 == behavior.getInputWay()) {
                inputEditText2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.google.android.gms.common.internal.AppPrefs.showKeyboard(NewChatActivity.this, inputEditText2);
                    }
                }, 300L);
            }
        }
        // Input way 0 restores voice input. Every other value restores text input.
        if (applyInputWay) {
            if (behavior.getInputWay() == 0) {
                showVoiceMode();
            } else {
                switchToTextInput(false);
            }
        }
    }

    /**
     * 构建最近消息对象
     *
     * @param args0 消息内容
     */
    public RecentMessage buildRecentMessage(final String args0) {
        final RecentMessage recentMessage = new RecentMessage();
        // The id is the own user id followed by the current milliseconds, for user 42 at 1000ms
        // "421000". It is unique only to one per millisecond.
        recentMessage.setMsgID("" + userId + System.currentTimeMillis());
        recentMessage.setMessage(args0);// 设置消息内容
        recentMessage.setUserid(targetUserId);
        recentMessage.setState(22);
        boolean flag = false;
        // Flag is 0 when any listed message has a commType other than 19. An empty list or one
        // holding only 19s gives 1.
        if (chatAdapter != null && chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
            int index = chatAdapter.getMessages().size() - 1;
            while (index >= 0) {
                if (19 == ((ChatMessage) chatAdapter.getMessages().get(index)).getCommType()) {
                    index--;
                    continue;
                }
                flag = true;
                break;
            }
        }
        if (flag) {
            recentMessage.setFlag(0);
        } else {
            recentMessage.setFlag(1);
        }
        if (currentUser != null) {
            recentMessage.setShowName(currentUser.getNickname());
        }
        recentMessage.setNewNum(0);
        recentMessage.setCreateTime(System.currentTimeMillis());
        recentMessage.setCommType(0);
        recentMessage.setDistance(0.0D);
        // The record is saved to the database before it is returned, so callers get an already
        // persisted object.
        getRecentMessageDao().saveRecentMessage(recentMessage);// 保存最近消息到数据库
        return recentMessage;
    }

    /**
     * 设置本地文件名
     *
     * @param msgId         消息ID
     * @param localFileName 消息本地文件名
     */
    public void setLocalFile(final String msgId, final String localFileName) {
        final ChatMessage chatMessage = chatAdapter.findMessage(msgId);
        if (chatMessage != null) {
            chatMessage.setState(5);
            chatMessage.setLocalFileName(localFileName);
        }
        // The database row is updated even when the message is not in the adapter. In that case
        // only the in-memory copy is skipped.
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateStateAndLocalFile(msgId, 5, localFileName);
    }

    /**
     * 切换底部工具面板
     */
    static void switchToolPanel(NewChatActivity chatActivity, Class panelClass) {
        FragmentTransaction transaction = chatActivity.fragmentManager.beginTransaction();
        Fragment current = chatActivity.currentFragment;
        if (current != null) {
            // Reselecting the emoji panel while it is current is a no-op. Any other panel is
            // detached and attached again, which also resets its arguments.
            if (panelClass == EmojiFragment.class && current.getClass() == panelClass) {
                return;
            }
            transaction.detach(chatActivity.currentFragment);
        }
        // Panels are tagged by class name, so each panel class has at most one instance, which is
        // reused on later switches.
        Fragment fragment = chatActivity.fragmentManager.findFragmentByTag(panelClass.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(chatActivity, panelClass.getName());
            transaction.add(R.id.toolPanel, fragment, panelClass.getName());
        } else {
            transaction.attach(fragment);
        }
        Bundle bundle = new Bundle();
        bundle.putString("KEY_INDEX", "0");
        if (EmojiFragment.class == panelClass) {
            bundle.putBoolean("KEY_OPEN_EXPRESS", ExpressModuleManager.getInstance().isChatEnabled());
            bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
            fragment.setArguments(bundle);
        }
        fragment.setArguments(bundle);
        // The commit may run after state was saved. executePendingTransactions applies it now, so
        // currentFragment matches what is on screen when this returns.
        transaction.commitAllowingStateLoss();
        chatActivity.fragmentManager.executePendingTransactions();
        chatActivity.currentFragment = fragment;
    }

    /**
     * 接听电话
     *
     * @param type 接听类型
     */
    public void answerCall(final int type) {
        DorrerelInterface.answerCall(type);
    }

    public void onContactUpdate(final String args0) {
        // Contact updates are acted on only for chats opened from a match, and they also end the
        // call.
        if (fromMatch) {
            AppHelper.sendContactBroadcast(args0);
            onCallEnded();
        }
    }

    /**
     * 显示心动值
     *
     * @param value 该次递增心动值
     */
    public void showFriendlyDelta(final float value) {
        if (!StringUtils.isNullString(currentUser.getFriendly_ext())) {
            friendValueView.setVisibility(View.VISIBLE);
            // The ".0" pattern keeps one decimal and no forced integer digit, so 0.5 shows as
            // "+.5" and 12.34 as "+12.3".
            final DecimalFormat decimalFormat = new DecimalFormat(".0");
            String friendly = decimalFormat.format(value);
            addFriendlyView.setText("+" + friendly);
            addFriendlyView.setVisibility(View.VISIBLE);

            // Colour bands are exclusive: above 100 and below 1000, or above 1000. A value of
            // exactly 100 or 1000 falls through to white.
            if (currentUser != null && !StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 100
                    && Double.parseDouble(currentUser.getFriendly()) < 1000) {
                addFriendlyView.setTextColor(getResources().getColor(R.color.friendly_color_100));
            } else if (currentUser != null && !StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 1000) {
                addFriendlyView.setTextColor(getResources().getColor(R.color.redTxt));
            } else {
                addFriendlyView.setTextColor(getResources().getColor(R.color.white));
            }
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.my_scale_action);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    addFriendlyView.setVisibility(View.GONE);
                    float value2 = StringUtils.parseFloatOrZero(currentUser.getFriendly());
                    value2 = value2 + value;
                    final BigDecimal bigDecimal = new BigDecimal(value2);
                    // Rounding mode 4 is ROUND_HALF_UP, so 99.96 + 0.1 = 100.06 is stored as
                    // "100.1". The stored value then falls in the 100 to 1000 colour band.
                    final float value3 = bigDecimal.setScale(1, 4).floatValue();
                    currentUser.setFriendly(value3 + "");
                    if (!StringUtils.isNullString(currentUser.getFriendly())) {
                        friendValueView.setText(ResourceUtils.formatAppString(R.string.chating_friendly_text2, currentUser.getFriendly()));
                        if (Double.parseDouble(currentUser.getFriendly()) > 100
                                && Double.parseDouble(currentUser.getFriendly()) < 1000) {
                            friendValueView.setTextColor(getResources().getColor(R.color.friendly_color_100));
                            friendValueView.setText(friendValueView.getText().toString());
                        } else if (Double.parseDouble(currentUser.getFriendly()) > 1000) {
                            friendValueView.setTextColor(getResources().getColor(R.color.redTxt));
                            friendValueView.setText(friendValueView.getText().toString());
                        } else {
                            friendValueView.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }

            });
            addFriendlyView.startAnimation(animation);
        } else {
            friendValueView.setVisibility(View.GONE);
        }
    }

    static void showDialogIfForeground(final NewChatActivity chatActivity, final String args0) {
        if (chatActivity.isResumed) {
            DialogUtils.show(chatActivity, "");
        }
    }

    private void handleEnteringMessage(ChatMessage chatMessage) {
        if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getBody())) {
            EnteringContentEntity enteringBean = gson.fromJson(chatMessage.getBody(), EnteringContentEntity.class);
            if (enteringBean != null) {
                // Drops any earlier pending hint before acting on this one, so an old timer cannot
                // overwrite a newer state.
                enteringHelper.getHandler().removeCallbacks(hintRunnable);
                if (enteringBean.getFlag() == 1) {
                    // Only flag 1 with time still left shows a hint. A flag of any other value
                    // ends it through hideSearchResult.
                    long remainingInterval = enteringHelper.getRemainingInterval(chatMessage.getCreateTime());
                    if (remainingInterval > 0) {
                        if (friendlyLayout.getVisibility() == View.VISIBLE) {
                            enteringFrameLayout.setVisibility(View.VISIBLE);
                            enteringImage.setTag(1);
                            if (enteringBean.getEnteringType() == 1) {
                                final Resources resources = getResources();
                                final InputStream registerInputStream = resources.openRawResource(R.raw.characters_gif);
                                ImageAnimUtils.loadRegionsFromStream(registerInputStream, 25, 2, 45, 100, 2, enteringImage, null, new NewChatTipHideRunnable(NewChatActivity.this));
                            } else {
                                final Resources resources = getResources();
                                final InputStream registerInputStream = resources.openRawResource(R.raw.voice_gif);
                                ImageAnimUtils.loadRegionsFromStream(registerInputStream, 13, 1, 13, 100, 50, enteringImage, null, new NewChatTipHideDelayRunnable(NewChatActivity.this));
                            }
                        } else {
                            hintText.setText(enteringBean.getEnteringType() == 1 ? "对方正在输入..." : "对方正在讲话...");
                            if (enteringBean.getEnteringType() == 1) {
                                // Only the typing hint (type 1) is timed out here, after the
                                // remaining interval. The speaking hint stays until a later
                                // message changes it.
                                enteringHelper.getHandler().postDelayed(hintRunnable, remainingInterval);
                            }
                        }
                        enteringHelper.setTyping(true);
                    }
                } else {
                    hideSearchResult();
                }
            }
        }
    }

    @Override
    public void onTabChanged(int index) {
        // Tab 1 is sent the current expression list through the event bus.
        if (1 == index) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));
        }
    }

    /**
     * 从快捷消息中随机挑选最多三条
     */
    private void pickQuickMessages(final List<MatchQuickMessageBean> list) {
        // A null or empty list leaves the previous selection and adapter untouched.
        if (!base.android.common.util.CollectionUtils.isEmpty(list)) {
            // Works on a copy so the caller's list is untouched. Up to three distinct items are
            // drawn without replacement: 5 items give 3, and 2 items give 2.
            final List<MatchQuickMessageBean> cloneList = new ArrayList<>();
            cloneList.addAll(list);
            final List<MatchQuickMessageBean> defaultList = new ArrayList<>();
            final Random random = new Random();
            if (cloneList.size() > 0) {
                final int value1 = random.nextInt(cloneList.size());
                if (cloneList.size() > value1) {
                    defaultList.add(cloneList.get(value1));
                    cloneList.remove(value1);
                }
            }
            if (cloneList.size() > 0) {
                final int value2 = random.nextInt(cloneList.size());
                if (cloneList.size() > value2) {
                    defaultList.add(cloneList.get(value2));
                    cloneList.remove(value2);
                }
            }
            if (cloneList.size() > 0) {
                final int value3 = random.nextInt(cloneList.size());
                if (cloneList.size() > value3) {
                    defaultList.add(cloneList.get(value3));
                    cloneList.remove(value3);
                }
            }
            selectedItems.clear();
            selectedItems.addAll(defaultList);
            quickAccostAdapter.notifyDataSetChanged();
        }
    }

    public void setCallConnected(final boolean callConnected) {
        isCallConnected = callConnected;
    }

    private void notifyAdapter(final NewChatListAdapter chatListAdapter) {
        if (chatListAdapter != null) {
            chatListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理撤回消息，超过5分钟的不可再撤回
     *
     * @param linkedList 消息List
     */
    private void handleRetracts(LinkedList<ChatMessage> linkedList) {
        for (int index = 0; index < linkedList.size(); index++) {
            ChatMessage chatMessage = linkedList.get(index);
            if (chatMessage.getUserExt() != null && chatMessage.getUserExt().retract == 1) {
                final long lastTime = chatMessage.getRetractTime();
                AppLogs.log(5, "Nolan", "retract_handleRetract_time==" + (System.currentTimeMillis() - lastTime) + " lastTime==" + lastTime);
                // A retract older than 300000ms (5 minutes) is marked 2. A newer one is registered
                // once, with the current time rather than the retract time.
                if (System.currentTimeMillis() - lastTime > 300000L) {
                    chatMessage.getUserExt().retract = 2;
                } else if (!chatInputHelper.isRetractPending(chatMessage.getMsgID())) {
                    chatInputHelper.scheduleRetract(chatMessage.getMsgID(), System.currentTimeMillis());
                }
            }
        }
    }

    private void startAudioChatTask(int position, String userId) {
        // The position is kept for the task result. The task gets the own id, the chat partner id
        // and userId in that order.
        pendingPosition = position;
        AudioChatSettingsTask audioChatSettingsTask = new AudioChatSettingsTask(this);
        audioChatSettingsTask.execute(new String[]{ApplicationBase.getUserInfo().getUserid(), targetUserId, userId});
    }

    /**
     * 是否是被搭讪
     */
    public boolean isReceivedAccost(ChatMessage message) {
        // True only for a received message with commType 6 that carries accost text.
        return message.getCommType() == 6 &&
                message.getMsgSendType().equals("receiver") &&
                !StringUtils.isNullString(message.getAccostText());
    }

    /**
     * 显示快捷消息引导，每个用户只显示一次
     *
     * @return 是否显示了引导
     */
    final boolean showQuickMessageGuide() {
        // The marker is written only when the guide is actually shown. If the list is hidden or
        // empty, the next call tries again.
        if (!"1".equals(PreferenceHelper.getInstance().getString("common_key_quick_msg_guide_" + UserConfig.getInstance().getUserId()))) {
            refreshQuickAccost();
            if (quickAccostList != null
                    && quickAccostList.getVisibility() == View.VISIBLE
                    && base.android.common.util.CollectionUtils.isNotEmpty(selectedItems)) {
                quickMsgGuide.setVisibility(View.VISIBLE);
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                StringHelper.appendAndSave(StringHelper.newBuilder("common_key_quick_msg_guide_"), preferenceHelper, "1");
                return true;
            }
        }
        return false;
    }
    ImageButton sendButton;
    public static String giftAnimMsgId = "";
    public static boolean isGiftAnimating;
    public static long lastGiftTime = 0L;
    public static Object giftLock = new Object();

    @Override
    public void onMapEvent(int funcid, Map param) {
        switch (funcid) {
            case 1: {
                LinearLayout linearLayout = (LinearLayout) param.get("linearlayout");
                ChatMessage item = (ChatMessage) param.get("item");
                // Every item type except 1, 10, 7, 17 and 18 first scrolls the list so the tapped
                // row is in view; those five types are handled without scrolling.
                if (item.getCommType() != 1
                        && item.getCommType() != 10
                        && item.getCommType() != 7
                        && item.getCommType() != 17
                        && item.getCommType() != 18) {
                    scrollToView(linearLayout);//把视区需要滚动到Item处
                }
                if (item.getCommType() == 1) { //图片消息
                    if (item.getUserExt() != null && 2 == item.getUserExt().getImage_type()) {
                        LocalMedia media1 = new LocalMedia();
                        media1.setPath(item.getBody());
                        if (item.getBody().endsWith(".gif")){
                            media1.setPictureType("image/gif");
                        }
                        ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                .withParcelable("KEY_DATA", media1)
                                .navigation();
                    } else {
                        // Nothing to preview when both the body and the local file name are empty.
                        if (StringUtils.isNullString(item.getBody()) &&
                                StringUtils.isNullString(item.getLocalFileName())) {
                            return;
                        }
                        if (!TextUtils.isEmpty(item.getBody()) && item.getBody().startsWith("http://")) {
                            LocalMedia media1 = new LocalMedia();
                            media1.setPath(item.getBody());
                            if (item.getBody().endsWith(".gif")){
                                media1.setPictureType("image/gif");
                            }
                            ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                    .withParcelable("KEY_DATA", media1)
                                    .navigation();
                            return;
                        }
                        if (!TextUtils.isEmpty(item.getLocalFileName()) && item.getLocalFileName().startsWith("http://")) {
                            LocalMedia media1 = new LocalMedia();
                            media1.setPath(item.getBody());
                            if (item.getBody().endsWith(".gif")){
                                media1.setPictureType("image/gif");
                            }
                            ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                    .withParcelable("KEY_DATA", media1)
                                    .navigation();
                            return;
                        }
                        UserPhotos userImages = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
                        int curretPageIndex = -1;
                        int j = 0;
                        // Builds the photo viewer's album from image messages (type 1) that are
                        // not retracted, skipping any message whose body is an http URL.
                        // curretPageIndex counts only the images added, not adapter positions.
                        // With list [text, image A, image B] and B tapped, the viewer gets two
                        // photos and opens at index 1. It stays -1 if the tapped message is not
                        // found in the list.
                        for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
                            ChatMessage chatMessage = chatAdapter.getMessages().get(i);
                            if (!TextUtils.isEmpty(chatMessage.getBody()) && chatMessage.getBody().startsWith("http://")) {
                                continue;
                            }
                            int retract;
                            if (chatMessage.getUserExt() == null) {
                                retract = 0;
                            } else {
                                retract = chatMessage.getUserExt().retract;
                            }
                            if (chatMessage.getCommType() == 1 && retract == 0) {

                                if (item.getMsgID() != null && chatMessage.getMsgID() != null
                                        && item.getMsgID().equals(chatMessage.getMsgID())) {
                                    curretPageIndex = j;
                                }
                                DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                                String smallPhotoPath;
                                String largePhotoPath;
                                // With no local file, the image is taken to come from the chat
                                // partner, and both sizes are built from the body through
                                // ApiClient. With a local file, it is attributed to the current
                                // user and both paths point at that file.
                                if (StringUtils.isNullString(chatMessage.getLocalFileName())) {
                                    smallPhotoPath = ApiClient.getImageUrl(chatMessage.getBody(), "1");
                                    albumInfo.userid = targetUserId;
                                    largePhotoPath = ApiClient.getImageUrl(chatMessage.getBody(), "0");
                                } else {
                                    smallPhotoPath = new StringBuilder("file:/")
                                            .append(chatMessage.getLocalFileName())
                                            .toString();
                                    albumInfo.userid = UserConfig.getInstance().getUserId();
                                    largePhotoPath = new StringBuilder("file:/")
                                            .append(chatMessage.getLocalFileName())
                                            .toString();
                                }

                                albumInfo.m_icoNetWorkUrl = smallPhotoPath;
                                albumInfo.m_id = 0;
                                albumInfo.m_imageNetWorkUrl = largePhotoPath;
                                albumInfo.m_myPraiseCount = 0;
                                albumInfo.m_myTreadCount = 0;
                                // m_ord keeps the adapter position i, which can differ from the
                                // photo's index in albumInfos.
                                albumInfo.m_ord = i;
                                albumInfo.m_praiseCount = 0;
                                albumInfo.status = "1";
                                albumInfos.add(albumInfo);
                                j++;
                            }
                        }
                        userImages.setAlbumInfos(albumInfos);
                        Intent intent = new Intent(this, PhotosActivity.class);
                        intent.putExtra("userPhotos", userImages);
                        intent.putExtra("userNickname", currentUser != null ? StringUtils.emptyIfNull(currentUser.getNickname()) : "");
                        intent.putExtra("curretPage", curretPageIndex);
                        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 4);
                        startActivity(intent);
                        chatInputHelper.setCurrentChat(PhotosActivity.class.getName(), item.getMsgID());
                    }
                } else if (item.getCommType() == 10) {
                    // A video from the chat partner is opened by its server URL and needs storage
                    // permission first. Without it, the permission screen opens and the video does
                    // not. An outgoing video uses its local file name.
                    if (item.getFromUserid().equals(targetUserId)) {
                        if (!base.app.common.util.CollectionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .navigation();
                            return;
                        }
                        com.google.android.gms.common.internal.AppPrefs.playVideo(this, ApiClient.getFileUrl(item.getBody()),
                                item.getMsgID());
                    } else {
                        com.google.android.gms.common.internal.AppPrefs.playVideo(this, item.getLocalFileName(),
                                item.getMsgID());
                    }
                    chatInputHelper.setCurrentChat(PlayVideoActiviy.class.getName(), item.getMsgID());
                } else if (item.getCommType() == 5) {
                    // Replays are ignored while isGiftAnimating is true. This method sets it once
                    // the animation starts and never clears it here.
                    if (isGiftAnimating) { // 未动画完成之前不播放
                        return;
                    }
                    AppLogs.log(5, "giftlog", "开始重播送花动画!：");
                    if (item.isShowDate()) {
                        AppLogs.log(5, "giftlogx", "item.isShowDate()");
                        // With a date header shown, the start point moves down by half of 15dp.
                        // For example, with giftViewHeight 300 and 15dp = 30px, y = 300 + 15 =
                        // 315.
                        layoutOrbitButtons(screenWidth / 2.0F,
                                (float) (giftViewHeight + AppUtils.dpToPx(this, 15.0F) / 2));
                    } else {
                        layoutOrbitButtons(screenWidth / 2.0F,
                                (float) giftViewHeight);
                    }
                    // The adapter reads giftAnimMsgId and the flag on redraw, so both are set
                    // before notifyDataSetChanged.
                    giftAnimMsgId = item.getMsgID();
                    isGiftAnimating = true;
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                } else if (item.getCommType() == 3) {
                    if (CommonUtils.checkAudioChatBusy()) {
                        return;
                    }
                    // An empty callId means no call is in progress; only then are the hint texts
                    // hidden and a call started.
                    if (StringUtils.isNullString(callId)) {
                        addFriendHintText.clearAnimation();
                        addFriendHintText.setVisibility(View.GONE);
                        callStatusText.clearAnimation();
                        callStatusText.setVisibility(View.GONE);
                        startAudioChatTask(0, "call");
                        // The call right is reset to 0 except when chatMode2 is 1 or the chat came
                        // from a match.
                        if (chatMode2 != 1 && !fromMatch) {
                            callRightDao.saveRight(targetUserId, 0);
                        }
                        restoreInputState();
                    } else {
                        ToastHelper.getInstance().showToast(this ,"正在通话中");
                    }
                } else if (item.getCommType() == 16) {
                    if (CommonUtils.checkAudioChatBusy()) {
                        return;
                    }
                    if (StringUtils.isNullString(callId)) {
                        addFriendHintText.clearAnimation();
                        addFriendHintText.setVisibility(View.GONE);
                        callStatusText.clearAnimation();
                        callStatusText.setVisibility(View.GONE);
                        startAudioChatTask(1, "video");
                        if (chatMode2 != 1 && !fromMatch) {
                            callRightDao.saveRight(targetUserId, 0);
                        }
                    } else {
                        ToastHelper.getInstance().showToast(this ,"正在通话中");
                    }
                } else if (item.getCommType() == 6) {
                    if (!interceptGiftClick(item)) {
                        // A gift from the partner opens the detail screen as type 3 with the count
                        // taken from getFileLength(). An own gift opens as type 2 and is flagged
                        // as an accost gift when it was sent with accost text.
                        if (item.getFromUserid().equals(targetUserId)) {
                            Gift gift = com.google.android.gms.common.internal.AppPrefs.parseGift(item.getBody());
                            Intent intent = new Intent(this, GiftDetailActivity.class);
                            intent.putExtra("gift", gift);
                            intent.putExtra("type", 3);
                            intent.putExtra("receiver_id", targetUserId);
                            intent.putExtra("gift_total", (int) item.getFileLength());
                            startActivity(intent);
                        } else {
                            Gift gift = com.google.android.gms.common.internal.AppPrefs.parseGift(item.getBody());
                            Intent intent = new Intent(this, GiftDetailActivity.class);
                            intent.putExtra("gift", gift);
                            intent.putExtra("type", 2);
                            boolean isAccostGift =
                                    (item.getCommType() == 6
                                            && item.getMsgSendType().equals("send")
                                            && !StringUtils.isNullString(item.getAccostText())) ? true : false;
                            if (isAccostGift) {
                                intent.putExtra("isSendAccostGift", true);
                            }
                            intent.putExtra("receiver_id", targetUserId);
                            startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 2: {
                handleFlowerMessage(param);
                break;
            }
            case 6: {
                ChatMessage chatMessage = (ChatMessage) param.get("chatMessage");
                // An unavailable network only shows a toast; the resend below still runs.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastHelper.getInstance().showToast(this, "网络不可用");
                }
                // Resending replaces the message. The old row is deleted and removed from the
                // list, the state is reset to 0, and a new id is built as userId followed by the
                // current millis, e.g. "1001" + "1234567890123".
                chatDao.deleteMessage(chatMessage.getMsgID());
                chatAdapter.getMessages().remove(chatMessage);
                chatMessage.setState(0);
                long currentTime = System.currentTimeMillis();
                String messageId = userId + String.valueOf(currentTime);
                // The video thumbnail file is named after the message id, so it is renamed to the
                // new id before setMsgID. If the old file is missing, nothing is renamed, and the
                // result of renameTo is not checked.
                if (chatMessage.getCommType() == 10) {
                    String oldFileName = StorageUtils2.smallVideoPath + "/" + chatMessage.getMsgID() + "localSmallVideo.bmp";
                    String newFileName = StorageUtils2.smallVideoPath + "/" + messageId + "localSmallVideo.bmp";
                    StorageUtils2.getInstance();
                    File oldFile = new File(oldFileName);
                    File newFile = new File(newFileName);
                    if (oldFile.exists() && oldFile.isFile()) {
                        oldFile.renameTo(newFile);
                    }
                }
                chatMessage.setMsgID(messageId);
                saveMessage(chatMessage, false);
                break;
            }
            case 9: {
                ChatMessage chatMessage = (ChatMessage) param.get("item");
                // Acknowledges the message only once, both in memory and in the database, and
                // redraws only when the ack changes.
                if (chatMessage.getAck() == 0) {
                    chatMessage.setAck(1);
                    ChatMessageDao.getInstance(userId).updateAck(chatMessage.getMsgID(), 1);
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                }
                String cover = chatMessage.getBody();
                String str = ApiClient.getFileUrl(cover);

                // isPreviewShowing is static, so it is shared by every instance of this screen.
                closeImage.setVisibility(View.VISIBLE);
                bottomLayout2.setVisibility(View.VISIBLE);
                isPreviewShowing = true;
                chatInputHelper.setCurrentChat(NewChatActivity.class.getName(), chatMessage.getMsgID());
                ImageLoader.getInstance().loadImage(str, imageOptions, new NewChatAvatarLoadListener(NewChatActivity.this, chatMessage));
                break;
            }
            case 12: {
                int position = ((Integer) param.get("answer")).intValue();
                ChatMessage chatMessage = (ChatMessage) param.get("item");
                JsonParser jsonParser = new JsonParser();
                QuestionMessageEntity questionMessageEntity = jsonParser.parseQuestionMessage(chatMessage.getBody());
                // The body is rewritten so that the question text becomes "问：question\n答：answer".
                // "\\n" puts a backslash and an n into the string, not a line break. Every later
                // occurrence of "answer" in the body is then replaced with "null". position must
                // be a valid index into the answer list.
                String messgae = chatMessage.getBody().replace(
                        questionMessageEntity.getQuestion().getQcontent(), new StringBuilder("问：")
                                .append(questionMessageEntity.getQuestion()
                                        .getQcontent())
                                .append("\\n答：")
                                .append(questionMessageEntity
                                        .getAnswer().get(position).getAcontent()).toString())
                        .replace("answer", "null");

                String qaid = questionMessageEntity.getQaid();
                String aid = questionMessageEntity.getAnswer().get(position).getAid();

                TextTask task = new TextTask(this);
                task.execute(new String[]{qaid, aid});

                // 回答问题
                UserConstants.questionAsAnswer.put(questionMessageEntity.getQaid(), true);
                MessageExt userExt = null;
                // An extension of type 4 is attached to the reply only when the question message
                // itself carries type "4".
                if (chatMessage.getUserExt() != null && "4".equals(chatMessage.getUserExt().getType())) {
                    userExt = new MessageExt();
                    userExt.setType(4);
                }
                sendChatMessage(messgae, 11, "", 0L, null, userExt);

                com.google.android.gms.common.internal.AppPrefs.putString("questionAnswer", new Gson()
                        .toJson(UserConstants.questionAsAnswer));
                break;
            }
            case 13: {
                ChatMessage chatMessage = (ChatMessage) param.get("chatMessage");
                // Only type 7 messages are copied into the input. The keyboard is opened only when
                // it is not already shown, and the text panel is shown first if it is hidden.
                if (chatMessage != null && chatMessage.getCommType() == 7) {
                    inputEditText2.append(chatMessage.getBody());
                    inputEditText2.requestFocus();
                    if (!autoHeightLayout.isKeyboardShown()) {
                        if (editTextPanel.getVisibility() != View.VISIBLE) {
                            showKeyboard(false);
                        }
                        com.google.android.gms.common.internal.AppPrefs.showKeyboard(this, inputEditText2);
                    }
                }
                break;
            }
            // Cases 14 and 15 share one handler.
            case 14: {
                onRedPacketMessage(param);
                break;
            }
            case 15: {
                onRedPacketMessage(param);
                break;
            }
            case 3: {
                playControlEffect(38);
                break;
            }
            case 7: {
                // Only the timestamp is updated, and only when more than 1500 ms have passed since
                // the last accepted call. With the last one at 10000 ms, a call at 11000 is
                // refused and leaves the time unchanged, and one at 11600 is accepted.
                synchronized (giftLock) {
                    if (System.currentTimeMillis() - lastGiftTime > 1500L) { // 礼物动画播放结束间隔1.5秒才可以播放下一条礼物动画
                        lastGiftTime = System.currentTimeMillis();
                    } else {
                        AppLogs.log(5, "giftlog", "阻止重复送花动画一次：");
                    }
                }
                break;
            }
            case 8: {
                // position must be within the adapter's list.
                int position = (Integer) param.get("position");
                showMessageMenu(chatAdapter.getMessages().get(position));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets fromNotification to true at the first message that has accost text, was sent by the
     * current user, and has no extension or an extension type other than "1" or "2". It never sets
     * it back to false, and an empty list leaves it unchanged.
     */
    private void checkAccostMessages(List<ChatMessage> list) {
        for (ChatMessage m : list) {
            if (!base.app.common.util.CollectionUtils.isNotEmpty(m.getAccostText())) {
                continue;
            }
            Logger.debugWithTag("NewChatActivity", new StringBuilder("fromUserid==").append(m.getFromUserid()).toString());
            if (base.app.common.util.CollectionUtils.nullToEmpty(m.getFromUserid()).equals(UserConfig.getInstance().getUserId())) {

                if (m.getUserExt() == null ||
                        (!"1".equals(m.getUserExt().getType()) &&
                                !"2".equals(m.getUserExt().getType()))) {
                    fromNotification = true;
                    break;
                }
            }

        }
    }

    // Shows the avatar as a round bitmap and caches it unless skipped or already cached
    static void showAvatarBitmap(NewChatActivity activity, Bitmap bitmap, boolean skipCache) {
        ImageView avatarView = activity.avatarView2;
        // The round bitmap's size is the smaller of the view's width and height, which is 0 before
        // layout.
        avatarView.setImageBitmap(ImageUtils.toRoundBitmap(false, bitmap,
                Math.min(avatarView.getWidth(), activity.avatarView2.getHeight()),
                activity.getResources().getDimensionPixelSize(com.ms.rensavio.R.dimen.head_image_pop_round_stroke_width),
                -1));
        // The cache key is targetUserId plus the avatar. Caching is skipped when the key matches the
        // last cached one, when currentUser is null, or when skipCache is set.
        if (activity.currentUser != null && (StringUtils.isNullString(HeadPicBlurTask.currentHeadKey)
                || !HeadPicBlurTask.currentHeadKey.equals(targetUserId + activity.currentUser.getAvatar())) && !skipCache) {
            new HeadPicBlurTask(activity, targetUserId, activity.currentUser.getAvatar()).execute(new Bitmap[]{bitmap});
        }
    }

    /**
     * messageHandler must be assigned before this is called.
     */
    public void sendHandlerMessage(int what, Object object) { // 通过handler发送消息
        Message message = new Message();
        message.what = what;
        message.obj = object;
        messageHandler.sendMessage(message);
    }

    public void sendGiftMessage(String message, int giftId, Gift gift) {
        // Gifts go out as comm type 18, with the gift id passed in the numeric argument.
        sendChatMessage(message, 18, "", giftId, gift, null);
    }

    public static String currentChatNick = "";

    public static boolean flowerAnimating;

    /**
     * The message id is userId followed by the current milliseconds. For example, userId "88" at
     * 1234 ms gives "881234", so two sends in the same millisecond share an id. Types 0, 7, 11, 17
     * and 18 are dropped when data is empty. Other types are built even with empty data.
     */
    public void sendChatMessage(String data, int type, String music, long duration, Gift gift, MessageExt messageExt) {
        MsUserInfoBean loginUserInfo = ApplicationBase.userInfo;
        String loginUserNickname = "";
        if(loginUserInfo != null){
            loginUserNickname = loginUserInfo.getNickname();
        }
        if (!StringUtils.isNullString(userId)) {
            String id = app.base.lang.text.CommonUtils.newBuilderOne("").append(userId).append(String.valueOf(System.currentTimeMillis())).toString();
            if (type == 0) {
                if (!StringUtils.isNullString(data)) {
                    ChatMessage chatmsg = ChatMessageJson.createMessage(userId, targetUserId, loginUserNickname, id, data, type, music, duration, 0, "send");
                    if (currentUser != null && currentUser.getMessage_tips() != null) {
                        UserExt userExt = new UserExt();
                        userExt.setMsgTips(new Gson().toJson(currentUser.getMessage_tips()));
                        chatmsg.setUserExt(userExt);
                    }
                    handleMessageExt(chatmsg, messageExt);
                    saveMessage(chatmsg, false);
                }
            } else if (type == 17 || type == 11 || type == 7||type==18) {
                if (!StringUtils.isNullString(data)) {
                    ChatMessage chatmsg = ChatMessageJson.createMessage(userId, targetUserId, loginUserNickname, id, data, type, music, duration, 0, "send");
                    UserExt userExt = new UserExt();
                    // Message tips travel only with types 7 and 11, never with 17 or 18.
                    if (currentUser != null && currentUser.getMessage_tips() != null && (type == 7 || type == 11)) {
                        userExt.setMsgTips(new Gson().toJson(currentUser.getMessage_tips()));
                    }
                    if(type==18){
                        String gsonString = new Gson().toJson(gift);
                        userExt.setGift(gsonString);
                    }
                    if (type == 7) {
                        if (messageExt != null) {
                            if (messageExt.getType() == 1) {
                                // Math.random() is in [0, 1), so this yields 1 to 6 inclusive.
                                int appcount = (int) (Math.random() * 6 + 1);
                                UserExt.Game game = new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(appcount));
                                userExt.setGame(game);
                            }else if(messageExt.getType()==2){
                                // This yields 1 to 3 inclusive.
                                int appcount = (int) (Math.random() * 3 + 1);
                                UserExt.Game game = new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(appcount));
                                userExt.setGame(game);
                            }
                        }
                    }
                    chatmsg.setUserExt(userExt);
                    handleMessageExt(chatmsg, messageExt);
                    saveMessage(chatmsg, false);
                }
            } else {
                ChatMessage chatmsg = ChatMessageJson.createMessage(userId, targetUserId, loginUserNickname, id, data, type, music, duration, 0, "send");
                // A video (comm type 10) gets a 500x375 thumbnail, scaled without filtering,
                // before it is saved. The file is named after the message id so that the upload
                // step can find it.
                if (chatmsg.getCommType() == 10) {
                    String fileName = chatmsg.getLocalFileName();
                    Bitmap bitmap = app.core.util.media.CollectionUtils.readBitmap(fileName);
                    String localSmallVideoPath = chatmsg.getMsgID();
                    if (bitmap != null) {
                        Bitmap smallThumb = Bitmap.createScaledBitmap(bitmap, 500, 375, false);
                        FileOutputStream fos = null;
                        String path = app.base.lang.text.CommonUtils.appendTwo(new StringBuilder(), StorageUtils2.audioDir,"/");
                        // The file name is the message id plus "localSmallVideo.bmp". saveMessage
                        // rebuilds exactly this name to find and upload the thumbnail, so both
                        // places must stay in step. The contents are JPEG despite the extension.
                        // If writing fails, no file exists and that upload is skipped.
                        File saveFile = new File(path,app.base.lang.text.CommonUtils.concatStrings(localSmallVideoPath, "localSmallVideo.bmp"));
                        try {
                            fos = new FileOutputStream(saveFile);
                            smallThumb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {

                        }

                    }
                }
                if (chatmsg.getCommType() == 10||chatmsg.getCommType()==1||chatmsg.getCommType()==2||chatmsg.getCommType()==9) {
                    UserExt userExt = new UserExt();
                    //加入消息引导语
                    if (currentUser != null && currentUser.getMessage_tips() != null) {
                        userExt.setMsgTips(new Gson().toJson(currentUser.getMessage_tips()));
                    }
                    chatmsg.setUserExt(userExt);
                    // Both image types replace the body with the webp value. Only type 2 also
                    // carries an id and md5.
                    if ( chatmsg.getUserExt()!=null&&chatmsg.getCommType() == 1) {
                        if (messageExt != null) {
                            if (1 == messageExt.getImage_type()) {
                                userExt.setWebp_name(messageExt.getWebp_name());
                                chatmsg.setBody(messageExt.getWebp());
                                userExt.setImage_type(1);
                            } else if (2 == messageExt.getImage_type()) {
                                userExt.setWebp_name(messageExt.getWebp_name());
                                chatmsg.setBody(messageExt.getWebp());
                                userExt.setImage_type(2);
                                userExt.setImage_id(messageExt.getImage_id());
                                userExt.setImage_md5(messageExt.getImage_md5());
                            }
                        }
                    }
                }
                // Call this after the UserExt above is attached. Running it earlier would put the
                // type "4" marker on an object that setUserExt then replaces.
                handleMessageExt(chatmsg, messageExt);
                saveMessage(chatmsg, false);
            }
        }
    }


    public void sendUnplayedRedPacket(String sendData) {
        // Type 17 with the "unplay" marker in the music argument. Duration, gift and ext are not
        // used.
        sendChatMessage(sendData, 17, "unplay", 0L,null,null);
    }

    /**
     * Only the first play of an unread voice message (state 5) moves it to state 6 and sends
     * ReadMsg. Any running playback is stopped before the new file starts. The 100 ms delayed
     * refresh shows the play flag.
     */
    private void playVoiceMessage(ChatMessage message) {
        message.setPlayFlag(true);
        if (message.getState() == 5) {
            AppLogs.log(5, "chatdebug", "error 5");
            message.setState(6);
            getChatMessageDao().updateState(message.getMsgID(), 6);
            // 通知对方消息已读
            ChatMessageJson.sendCommand("ReadMsg", ChatMessageJson.buildReadBody(message, userId), targetUserId);
        }
        stopVoicePlayer();
        if (!StringUtils.isNullString(message.getLocalFileName())) {
            soundManager.play(message.getLocalFileName());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyAdapter(chatAdapter);
            }
        }, 100L);
    }

    /**
     * Does nothing for a null message. Ext type 4 creates a UserExt if there is none and tags it
     * with type "4".
     */
    private void handleMessageExt(ChatMessage chatmsg, MessageExt ext) {
        if (chatmsg == null) {
            return;
        }

        if (ext != null && ext.getType() == 4) {
            if (chatmsg.getUserExt() == null) {
                chatmsg.setUserExt(new UserExt());
            }

            chatmsg.getUserExt().setType("4");
        }
    }

    /**
     * When chatSource is set, it is sent instead of data, and the shareBody extra is emptied. The
     * input box is cleared in both cases.
     */
    public void sendShareMessage(String data) {
        if (!StringUtils.isNullString(chatSource)) {
            sendChatMessage(chatSource, 7, "", 0L,null,null);
            getIntent().putExtra("shareBody", "");
        } else {
            sendChatMessage(TextConverter.convert(data), 7, "", 0L,null,null);
        }
        enteringHelper.setEnabled(true);
        inputEditText2.setText("");
    }



    /**
     * With send false, the message is new: it is appended to the list and saved, then dispatched.
     * With send true, it is already stored, and only its state is written before it is dispatched
     * again.
     */
    public void saveMessage(final ChatMessage sendchatmsg, boolean send) {
        if (sendchatmsg.getCommType() == 5) {
            // A flower sent within 2500 ms of the last accepted flower is dropped completely: it
            // is not shown, saved or sent. The timestamp moves only when a flower gets through, so
            // a steady stream of taps lets one flower through every 2.5 s.
            if (System.currentTimeMillis()-lastRecordTime<=2500){
                AppLogs.log(5,"chatdebug","阻止重复送花一次==");
                return;
            }else {
                lastRecordTime=System.currentTimeMillis();
            }
        }

        if (!send) {
            chatAdapter.getMessages().add(sendchatmsg);
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }

            if (sendchatmsg.getCommType() == 5) {
                setFlowerSending(true);
                // The 100 ms delay runs after notifyDataSetChanged. The last message in the list
                // is assumed to be this flower. If that message shows a date header, half of 15 dp
                // is added to the vertical offset.
                messageList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLogs.log(5,"chatdebug","送花动画2：");
                        if (chatAdapter.getMessages().get(chatAdapter.getMessages().size()-1).isShowDate()){
                            layoutOrbitButtons(chatMessageCount/2f,
                                    Float.valueOf(AppUtils.dpToPx(NewChatActivity.this,15f)/2 + listOffsetY));
                        }else {
                            layoutOrbitButtons(Float.valueOf(chatMessageCount/2f), Float.valueOf(listOffsetY));
                        }
                        currentChatNick = sendchatmsg.getMsgID();
                        flowerAnimating = true;
                        notifyAdapter(chatAdapter);
                    }
                }, 100L);
            } else {
                setFlowerSending(false);
            }
            chatDao.save(sendchatmsg);
        } else {
            chatDao.updateState(sendchatmsg.getMsgID(), sendchatmsg.getState());
        }
        // Accost reply flags are set only for types 1, 2, 7 and 11. This happens before the
        // recent-message row and the client payloads are built, so both carry the flag. A male
        // sender sets the boy flag once the girl has replied. Otherwise the girl flag is set when
        // the system accost tag is on and she has not replied yet.
        if (recentMessage != null && (sendchatmsg.getCommType() == 1||sendchatmsg.getCommType()==2||
                sendchatmsg.getCommType() == 7||sendchatmsg.getCommType()==11)){
            if (app.base.lang.text.CommonUtils.isMale(UserInfo.MAN)) {
                if ("1".equals(recentMessage.getSaccost_girl_replay()) && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                    if (sendchatmsg.getUserExt() == null) {
                        sendchatmsg.setUserExt(new UserExt());
                    }

                    if (sendchatmsg.getUserExt() != null) {
                        sendchatmsg.getUserExt().setSaccost_boy_replay("1");
                        recentMessage.setSaccost_boy_replay(sendchatmsg.getUserExt().getSaccost_boy_replay());
                    }
                }
            } else if ("1".equals(recentMessage.getSystem_accost_tag()) && !"1".equals(recentMessage.getSaccost_girl_replay())) {
                if (sendchatmsg.getUserExt() == null) {
                    sendchatmsg.setUserExt(new UserExt());
                }

                if (sendchatmsg.getUserExt() != null) {
                    sendchatmsg.getUserExt().setSaccost_girl_replay("1");
                    recentMessage.setSaccost_girl_replay(sendchatmsg.getUserExt().getSaccost_girl_replay());
                }
            }
        }
        getRecentMessageDao().saveRecentMessage(MessageUtils.toRecentMessage(sendchatmsg, false));
        // Types 0, 7, 18, 17 and 11 are sent directly by their type names. Type 5 is sent as
        // "flower". Types 3, 4 and 6 are not sent from this method.
        if (sendchatmsg.getCommType() == 0) {
            DorrerelInterface.sendMessageByType("Text", ChatMessageJson.buildClientMessage(sendchatmsg, "Text", chatType),
                    targetUserId);
        }

        if (sendchatmsg.getCommType() == 7) {
            DorrerelInterface.sendMessageByType("LongText", ChatMessageJson.buildClientMessage(sendchatmsg, "LongText", chatType),
                    targetUserId);
            enteringHelper.setLastTime(0L);
        }

        if (sendchatmsg.getCommType() == 18) {
            DorrerelInterface.sendMessageByType("AskForGift", ChatMessageJson.buildClientMessage(sendchatmsg, "AskForGift", chatType),
                    targetUserId);
        }

        if (sendchatmsg.getCommType() == 17) {
            DorrerelInterface.sendMessageByType("RedPacket", ChatMessageJson.buildClientMessage(sendchatmsg, "RedPacket", chatType),
                    targetUserId);
        }

        if (sendchatmsg.getCommType() == 11) {
            DorrerelInterface.sendMessageByType("SincereWords", ChatMessageJson.buildClientMessage(sendchatmsg, "SincereWords", chatType),
                    targetUserId);
        }


        if (sendchatmsg.getCommType() == 5) {
            DorrerelInterface.sendMessageByType("flower", ChatMessageJson.buildClientMessage(sendchatmsg, "flower", chatType),
                    targetUserId);
        } else if (sendchatmsg.getCommType() != 0 &&
                sendchatmsg.getCommType() != 7 &&
                sendchatmsg.getCommType() != 18&&
                sendchatmsg.getCommType() != 17&&
                sendchatmsg.getCommType() != 3&&
                sendchatmsg.getCommType() != 4&&
                sendchatmsg.getCommType() != 5 &&
                sendchatmsg.getCommType() != 6&&
                sendchatmsg.getCommType() != 11) {
            // Types headed for upload never keep an empty body. "000000" is written to both the
            // stored row and the object before any upload starts.
            if (TextUtils.isEmpty(sendchatmsg.getBody())) {
                if (chatDao != null) {
                    chatDao.updateBody(sendchatmsg.getMsgID(), "000000");
                }
                sendchatmsg.setBody("000000");
            }

            if (sendchatmsg.getCommType() == 1 && !TextUtils.isEmpty(sendchatmsg.getBody())
                    && (sendchatmsg.getBody().startsWith("http://") ||
                    sendchatmsg.getUserExt() !=null && 2 == sendchatmsg.getUserExt().getImage_type())
                    && TextUtils.isEmpty(sendchatmsg.getLocalFileName())) {
                setGifFlag(sendchatmsg);
                DorrerelInterface.sendMessageByType("Image", ChatMessageJson.buildClientMessage(sendchatmsg, "Image", chatType),
                        targetUserId);
                if (chatDao != null && !TextUtils.isEmpty(sendchatmsg.getBody())) {
                    chatDao.updateBody(sendchatmsg.getMsgID(), sendchatmsg.getBody());
                }
            }else if(sendchatmsg.getCommType() != 1 && sendchatmsg.getCommType() != 9
                    && sendchatmsg.getCommType() != 10){
                AsyncTask<String, Integer, HttpResult> task = (new SendMessageTask(new EventCallback() {

                    @Override
                    public void onEventDetail(int what,
                                              Object obj1, Object obj2, Object obj3) {

                    }

                    @Override
                    public void onEvent(int what, Object obj) {
                        switch (what) {
                            case 1:
                                HttpResult result = (HttpResult) obj;
                                // A message is marked sent (state 1, pace "100") only when the
                                // status is 200 and errno is 0. Any other status or errno marks it
                                // failed (state 4, pace "0"). If the reply body does not parse as
                                // JSON, the state is left alone and only the list is refreshed.
                                if (result.code == 200) {
                                    JSONObject returnJObj = OperateJson.ReadJsonString(result.body, false);
                                    if (returnJObj != null) {
                                        int retno = Integer.parseInt(OperateJson.getString(returnJObj,
                                                "errno"));
                                        switch (retno) {
                                            case 0://发送消息成功
                                                if (sendchatmsg.getCommType() == 1 && !TextUtils.isEmpty(sendchatmsg.getBody())
                                                        && sendchatmsg.getBody().startsWith("http://")) {
                                                    sendchatmsg.setLocalFileName(sendchatmsg.getBody());
                                                    setGifFlag(sendchatmsg);
                                                    if (chatDao != null && !TextUtils.isEmpty(sendchatmsg.getLocalFileName())) {
                                                        chatDao.updateLocalFile(sendchatmsg.getMsgID(), sendchatmsg.getLocalFileName());
                                                    }

                                                }
                                                AppLogs.log(5,"chatdebug","消息已上传成功：");
                                                // If "mid" is missing, the body becomes "". The
                                                // stored body is then left unchanged, because the
                                                // update below is skipped for an empty body.
                                                String msgid = "";
                                                try {
                                                    msgid = returnJObj.getString("mid");
                                                } catch (JSONException e) {
                                                }
                                                sendchatmsg.setBody(msgid);
                                                sendchatmsg.setPace("100");
                                                sendchatmsg.setState(1);
                                                String strWhat = "Image";
                                                if(sendchatmsg.getCommType() == 10){
                                                    strWhat = "Video";
                                                }else if(sendchatmsg.getCommType() == 9){
                                                    strWhat = "PrivateImage";
                                                }else if(sendchatmsg.getCommType() == 2){
                                                    strWhat = "Sound";
                                                }else if(sendchatmsg.getCommType() == 5){
                                                    strWhat = "flower";
                                                }
                                                DorrerelInterface.sendMessageByType(strWhat, ChatMessageJson.buildClientMessage(sendchatmsg, strWhat, chatType),
                                                        targetUserId);
                                                if (chatDao != null && !TextUtils.isEmpty(sendchatmsg.getBody())) {
                                                    chatDao.updateBody(sendchatmsg.getMsgID(), sendchatmsg.getBody());
                                                }
                                                break;

                                            default:
                                                sendchatmsg.setPace("0");
                                                sendchatmsg.setState(4);
                                                if (chatDao != null) {
                                                    chatDao.updateState(sendchatmsg.getMsgID(), 4);
                                                }
                                                break;
                                        }
                                    }
                                } else {
                                    sendchatmsg.setPace("0");
                                    sendchatmsg.setState(4);
                                    if (chatDao != null) {
                                        chatDao.updateState(sendchatmsg.getMsgID(), 4);
                                    }
                                }
                                notifyAdapter(chatAdapter);
                                break;

                        }
                    }

                }));
                // The upload kind is "image" for type 1, "sound" for type 2, and empty for
                // anything else.
                String strPath = sendchatmsg.getCommType() == 1 ? "image" : sendchatmsg.getCommType() == 2 ? "sound" : "";
                task.execute(sendchatmsg.getLocalFileName(), strPath, sendchatmsg.getMsgID());
            }else{
                // The OSS object key comes from the local file name. A video's thumbnail goes up
                // under the same key plus ".jpg", with no listener. Completion of the main file is
                // handled only by OssUploadListener.
                String imgPath = AliOssHelper.getInstance().buildObjectKey("message",
                        sendchatmsg.getLocalFileName());
                if (sendchatmsg.getCommType() == 10) {
                    String localSmallVideoName = "localSmallVideo.bmp";
                    String path = app.base.lang.text.CommonUtils.appendTwo(new StringBuilder(), StorageUtils2.audioDir,"/");
                    File saveFile = new File(path, sendchatmsg.getMsgID() + localSmallVideoName);
                    if (saveFile.exists()) {
                        String smallPath = app.base.lang.text.CommonUtils.concatStrings(imgPath, ".jpg");
                        AliOssHelper.getInstance().uploadFileAsync("type_chat", smallPath, saveFile.getAbsolutePath(), null);
                    }
                }
                AliOssHelper.getInstance().uploadFileAsync("type_chat", imgPath, sendchatmsg.getLocalFileName(), new OssUploadListener(
                        this, sendchatmsg));
            }
        }
        // This runs for every message that passes the flower throttle, whichever branch sent it.
        updateChatView();
    }

    private void setListVisible(boolean visible) {
        if(messageList!=null){
            messageList.setVisibility((visible?View.VISIBLE:View.INVISIBLE));
        }
    }

    /**
     * The duration is in seconds. For example, 5 gives "0:05" and 42 gives "0:42". Anything from
     * 60 upward shows as "1:00".
     */
    public String formatDuration(long duration) {
        if (duration < 10) {
            return app.base.lang.text.CommonUtils.concatLong("0:0", duration);
        }
        if (duration < 60) {
            return app.base.lang.text.CommonUtils.concatLong("0:", duration);
        }
        return "1:00";
    }

    public static String lastFlowerCallMsgId = "";

    /**
     * The monitor for handleFlowerMessage. It guards lastFlowerCallMsgId.
     */
    public static Object flowerLock = new Object();


    private long timeMillis;

    EditText inputEdit;

    private TextView friendlyAddText;


    private float maxXingguang;


    public void showFriendlyChange(final float friendly) {
        if (StringUtils.isNullString(currentUser.getFriendly_ext())) {
            friendlyText.setVisibility(View.GONE);
        } else {


            friendlyText.setVisibility(View.VISIBLE);
            // The ".0" pattern keeps one decimal and needs no integer digit. 12.34 shows as
            // "+12.3", and 0.5 shows as "+.5".
            String friendlyFormat = new DecimalFormat(".0").format(friendly);
            friendlyAddText.setText("+" + friendlyFormat);
            friendlyAddText.setVisibility(View.VISIBLE);
            // Colour bands: friendly strictly between 100 and 1000 uses friendly_color_100, and
            // above 1000 uses redTxt. Anything else, including exactly 100 or 1000, uses white.
            if (currentUser != null && !StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 100 &&
                    Double.parseDouble(currentUser.getFriendly()) < 1000) {
                friendlyAddText.setTextColor(getResources().getColor(R.color.friendly_color_100));
            } else if (currentUser != null && !StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 1000) {
                friendlyAddText.setTextColor(getResources().getColor(R.color.redTxt));
            } else {
                friendlyAddText.setTextColor(getResources().getColor(R.color.white));
            }
            Animation am = AnimationUtils.loadAnimation(this, R.anim.my_scale_action);
            am.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    friendlyAddText.setVisibility(View.GONE);
                    float temp = StringUtils.parseFloatOrZero(currentUser.getFriendly()) + friendly;
                    // Mode 4 is ROUND_HALF_UP at one decimal place. For example, a friendly value
                    // of 12.25 plus a gain of 1.5 gives 13.75, which is stored and shown as 13.8.
                    float afterfriendly = new BigDecimal(temp).setScale(1, 4).floatValue();
                    currentUser.setFriendly(String.valueOf(afterfriendly));
                    String friendly_ext = StringUtils.isNullString(currentUser.getFriendly_ext()) ? "" : currentUser.getFriendly_ext();
                    friendlyText.setVisibility(View.VISIBLE);
                    if (StringUtils.isNullString(friendly_ext)) {
                        friendlyText.setText(ResourceUtils.formatAppString(R.string.chating_friendly_text2, String.valueOf(afterfriendly)));
                    } else {
                        friendlyText.setText(OutlineUtils.newBuilderOne(friendly_ext).append(ResourceUtils.formatAppString(R.string.chating_friendly_text, String.valueOf(afterfriendly))).toString());
                    }
                    if (!StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 100 &&
                            Double.parseDouble(currentUser.getFriendly()) < 1000) {
                        SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                        // The colour span starts at index 4, so the first four characters keep the
                        // default colour. The text must be at least four characters long, or
                        // setSpan throws.
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.friendly_color_100)), 4, friendlyText.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        friendlyText.setText(style);
                    } else if (!StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 1000) {
                        SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redTxt)), 4, friendlyText.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        friendlyText.setText(style);
                    } else {
                        // Below the bands the whole view's text colour is set rather than a span,
                        // so the prefix is recoloured too.
                        friendlyText.setTextColor(getResources().getColor(R.color.white));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            friendlyAddText.startAnimation(am);

        }
    }

    @Override
    public void onChatMessage(final ChatMessage message) {
        if (message == null) {
            return;
        }
        // Only messages from the user this screen is chatting with are handled. Everything else is
        // dropped here.
        if (!targetUserId.equals(message.getFromUserid())) {
            // 不是当前聊天用户的消息
            return;
        }
        Logger.debugWithTag("NewChatActivity", OutlineUtils.newBuilderOne("收到消息：").append(message.toString()).toString());
        // Type 20 messages go entirely to handleAccostMessage. They get no sound, no read receipt
        // and no list entry.
        if (message.getCommType() == 20) {
            handleAccostMessage(message);
            return;
        }

        hideSearchResult();

        hintText.clearAnimation();
        hintText.setVisibility(View.GONE);
        boolean screenOn = powerManager.isScreenOn();
        UserSet userSet = UserSetDao.findUserSet(UserConfig.getInstance().getUserId());
        if (userSet == null) {
            userSet = new UserSet();
        }
        // Sound and vibration need three things: the screen is on, foregroundState is non-zero,
        // and receiving messages is enabled in the user's settings. A missing settings row falls
        // back to a new UserSet.
        if (screenOn && (IICallService.foregroundState != 0) && userSet.m_receive_message != 0) {
            if (userSet.m_system_sound == 0 && StringUtils.emptyIfNull(targetUserId).equals(message.getFromUserid())
                    && !Constants.m_pjSipHelper.isEngagedInCall()) {
                // On Android O and later with a standard ROM, the new_message sound always plays.
                // Otherwise the configured front_chat type picks the sound: "1", "2" or "3" select
                // one, and anything else plays resource 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O  && NotifyUtil.isStandardRom()) {
                    SoundPlayer.playAudio(this, R.raw.new_message, false);
                } else {
                    if(ApplicationBase.getAfterBean().getMessage_conf() != null) {
                        String type = CommonUtils.resolveRingNotify(ApplicationBase.getAfterBean().getMessage_conf().getFront_chat());
                        if ("1".equals(type)) {
                            SoundPlayer.playAudio(this, R.raw.new_message, false);
                        } else if ("2".equals(type)) {
                            SoundPlayer.playAudio(this, R.raw.msg_recv, false);
                        } else if ("3".equals(type)) {
                            SoundPlayer.playAudio(this, R.raw.message_outside, false);
                        } else {
                            SoundPlayer.playAudio(this, 0, false);
                        }
                    }else{
                        SoundPlayer.playAudio(this, 0, false);
                    }
                }
            }
            if (userSet.m_shake == 1) {
                // The vibrator service is looked up lazily on the first message that needs it,
                // then reused.
                if (vibrator == null) {
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                }
                if (vibrator != null && SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getBooleanValue("set2VibratorMode",true)) {
                    // The pattern means no delay, then vibrate for 250 ms. Repeat index -1 means
                    // it plays once.
                    vibrator.vibrate(new long[]{0, 250}, -1);
                }
            }
        }

        getRecentMessageDao().deleteByUserIdAndType(NewChatActivity.targetUserId, 0);

        if (NewChatActivity.this.distanceText == null) {
            NewChatActivity.this.distanceText = "0.0";
        }
        // The room key is the distance text with "<", ">" and "km" removed. For example, "<1.5km"
        // becomes "1.5", and a null distance becomes "0.0".
        getRecentMessageDao().deleteByUserIdAndRoom(NewChatActivity.targetUserId, NewChatActivity.this.distanceText
                .replace(">", "").replace("<", "").replaceAll("km", ""));

        //刷新未读消息数目
        sendBroadcast(new Intent(IntentActions.msgRefreshChatMessageCount));

        // A gift message (type 6) animates only once: only while it is still "unplay" and this
        // activity is at the top of the running task. It is marked "played" in memory and in the
        // database before anything is shown.
        if (message.getCommType() == 6 &&"unplay".equals(message.getLocalFileName())
                && ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0)
                .topActivity.getClassName().contains("NewChatActivity")) {
            message.setLocalFileName("played");
            chatDao.updateLocalFile(message.getMsgID(), "played");
            Gift gift = com.google.android.gms.common.internal.AppPrefs.parseGift(message.getBody());
            if(!StringUtils.isNullString(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())){
                showLiveGiftAnim(message,gift);
            }else{
                // The friendliness gain is the gift's friendly value times the gift count held in
                // fileLength. For example, "2.5" times 4 is 10.0. A non-numeric value parses as 0,
                // and then nothing is shown.
                float v = StringUtils.parseFloatOrZero(gift.getFriendly()) * message.getFileLength();
                if (v > 0.0f) {
                    if (this.isResumed) {
                        if (friendlyLayout.getVisibility() == View.VISIBLE) {
                            showFriendlyDelta(v);
                        } else {
                            showFriendlyChange(v);
                        }

                        maxXingguang = 0;
                    } else {
                        // While the activity is not resumed, gains add up in maxXingguang instead
                        // of being animated. The total is cleared to 0 once a gain is shown.
                        maxXingguang += v;
                    }
                }

                AppHelper.sendGiftBroadcast(gift.getImage(), message.getFileLength() + "", 2);
            }
        }

        // A voice message (type 2) moves through these states: 11 before the download, 4 on each
        // progress report, and 5 with the local path on success. A failed download leaves it at 4
        // or 11.
        if (message.getCommType() == 2) {
            String url = ApiClient.parseMediaUrl(message.getBody());
            message.setState(11);
            getChatMessageDao().updateState(message.getMsgID(), 11);
            FileDownloader task = new FileDownloader(url, new ResultCallback() {
                @Override
                public void onProgress(int progress) {
                    message.setState(4);
                    getChatMessageDao().updateState(message.getMsgID(), 4);
                    notifyAdapter(chatAdapter);
                }

                @Override
                public void onSuccess(String path) {
                    message.setState(5);
                    message.setLocalFileName(path);
                    getChatMessageDao().updateStateAndLocalFile(message.getMsgID(), 5, path);
                    notifyAdapter(chatAdapter);
                }

                @Override
                public void onFailure(int code) {
                }
            }, true);
            if (message.getCommType() == 2) {
                // The local file is named after the message ID, inside the audio directory, with
                // an ".amr" suffix.
                task.setPath(OutlineUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir, "/", message, ".amr"));
            }
            if (message.getCommType() == 10) {
                task.setPath(OutlineUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir, "/", message, ".mp4"));
            }
            task.start();
        } else if (message.getFromUserid().equals(targetUserId) && message.getCommType() != 9 && message.getCommType() != 10) {
            String jsonString = ChatMessageJson.buildReadReceipt(message, userId);
            if (message.getCommType() != 8 && message.getCommType() != 19) {
                ChatMessageJson.sendMessage("ReadMsg", jsonString, NewChatActivity.targetUserId);
            }
            AppLogs.log(5, "dev","error 6");
            message.setState(6);
            getChatMessageDao().updateState(message.getMsgID(), 6);
        }

        boolean found = false;

        // A message whose ID is already in the list replaces that entry at the same position.
        // Otherwise it is appended. Entries with an empty ID never match, so they are always
        // appended.
        if (chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
            for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
                ChatMessage temp = (ChatMessage) chatAdapter.getMessages().get(i);
                if (!TextUtils.isEmpty(temp.getMsgID()) && temp.getMsgID().equals(message.getMsgID())) {//修改消息
                    found = true;
                    chatAdapter.getMessages().remove(i);
                    chatAdapter.getMessages().add(i, message);

                    // 通知正在查看该消息的页面
                    int retractFlag = CommonUtils.getRetractFlag(message);
                    if (retractFlag != 0 && !TextUtils.isEmpty(chatInputHelper.getCurrentChatId())
                            && message.getMsgID().equals(chatInputHelper.getCurrentUserId())) {
                        if (PhotosActivity.class.getName().equals(chatInputHelper.getCurrentChatId())) {
                            OutlineUtils.postEvent(1, null, RxEventBus.getInstance(), PhotosActivity.class.getName());
                        } else if (PlayVideoActiviy.class.getName().equals(chatInputHelper.getCurrentChatId())) {
                            OutlineUtils.postEvent(1, null, RxEventBus.getInstance(), PlayVideoActiviy.class.getName());
                        } else if (NewChatActivity.class.getName().equals(chatInputHelper.getCurrentChatId())) {
                            OutlineUtils.postEvent(3, null, RxEventBus.getInstance(), NewChatActivity.class.getName());
                        }
                    }
                    break;
                }
            }
        }
        if (!found) {
            chatAdapter.getMessages().add(message);
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        if (message.getCommType() == 5) {
            // Flower messages (type 5) scroll with true. The orbit layout and flower animation run
            // 100 ms later.
            scrollListToTail(true);
            messageList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This reads the last adapter item. That is safe only because the incoming
                    // message was appended or replaced above, so the list holds at least one
                    // entry.
                    if(((ChatMessage) chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1)).isShowDate()){
                        // The orbit buttons are centred at half the message count, so 7 gives 3.5.
                        // When the last item shows a date header, half of 15dp is added to the
                        // list offset.
                        layoutOrbitButtons(chatMessageCount / 2f, Float.valueOf(AppUtils.dpToPx(NewChatActivity.this, 15f)/2 + (listOffsetY)));
                    }else{
                        layoutOrbitButtons(chatMessageCount / 2f, Float.valueOf(listOffsetY));
                    }
                    currentChatNick = message.getMsgID();
                    flowerAnimating = true;
                    notifyAdapter(chatAdapter);
                }
            }, 100);
        } else {
            scrollListToTail(false);
        }
        if (message.getCommType() == 9) {
            ImageLoader.getInstance().loadImage(ApiClient.parseMediaUrl(message.getBody()), imageOptions, null);
        }

        if (message.getCommType() == 17) {
            RedPacket redPacket = new Gson().fromJson(message.getBody(), RedPacket.class);
            redPacket.setMsgId(message.getMsgID());
            redPacketList.add(redPacket);
            Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
            // Red packets queue in redPacketList. Only the head is shown, and only when no red
            // packet fragment is currently added. Later packets wait in the list.
            if (fragment == null || !fragment.isAdded()) {
                showRedPacket(redPacketList.get(0));
            }
        }
    }

    private void handleFlowerMessage(Map map) {
        // flowerLock guards lastFlowerCallMsgId, so two flower results for one call cannot both
        // pass the duplicate check.
        synchronized (flowerLock) {
            String callId = (String) map.get("sendFlowerCallMsgId");
            // Only the most recent call ID is remembered. A repeat of the same ID is dropped, but
            // an older ID arriving after a different one is handled again.
            if (lastFlowerCallMsgId.equals(callId)) {
                return;
            }
            lastFlowerCallMsgId = callId;
            // The map must hold an Integer under "flowerNumber". A missing value fails on
            // unboxing.
            int num = (Integer) map.get("flowerNumber");
            playControlEffect(39);
            chatAdapter.findMessage(callId).setFlowerNumber(num);
            chatDao.updateFlowerNumber(callId, num);
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            // The flower count is sent on as a type 5 message whose body is the number as text.
            sendChatMessage(num + "", 5, "", 0, null, null);
        }
    }

    @Override
    public void onExpressionPicked(ExpressionImageInfo express) {
        if (express == null) {
            return;
        }
        // The face is wrapped into its text form and sent as a type 0 message.
        sendChatMessage(FaceUtil.wrapFaceName(express.faceId), 0, "", 0, null, null);
        if (bottomPanelView != null) {
            bottomPanelView.hide();
        }
    }

    @Override
    public void showQuickMessages(final List<MatchQuickMessageBean> messages) {
        if (base.android.common.util.CollectionUtils.isEmpty(messages)) {
            return;
        }
        // quickMessageList is static, so it is shared by all instances. An empty or null list is
        // ignored and the previous one is kept.
        quickMessageList = messages;
        pickQuickMessages(messages);
    }

    @Override
    public void onExpressionSelected(int selector, ExpressionImageInfo info) {
        if (1 == selector) {
            // The face ID "-1" is the manage entry. It opens the expression manager instead of
            // sending anything.
            if ("-1".equals(info.faceId)) {
                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {
                sendExpressionImage(info.faceId, info.faceUrl, info.fileMd5);
            }
        }
    }

    private void sendExpressionImage(String id, String url, String fileMd5) {
        MessageExt msgExt = new MessageExt();
        // Sent as a type 1 message whose body is the image URL. The extension marks it as image
        // type 2 with the WebP URL, name, ID and MD5.
        msgExt.setImage_type(2);
        msgExt.setWebp(url);
        msgExt.setWebp_name(getResources().getString(R.string.common_expression_name));
        msgExt.setImage_id(id);
        msgExt.setImage_md5(fileMd5);
        sendChatMessage(url, 1, "", 0, null, msgExt);
    }

    @Override
    public void showNotice(String notice) {
        hideGiftAnim();
        AppCacheDao dao = AppCacheDao.getInstance();
        UserCacheExtEntity entity = dao.getUserCacheExt(targetUserId);
        if(entity != null) {
            // Resets this user's cached ChatKitCtime to 0 before the notice is shown.
            entity.setChatKitCtime(0l);
            dao.saveUserCacheExt(targetUserId, entity);
        }
        ToastUtils.showBottom(notice);
    }

    private void showLiveGiftAnim(ChatMessage message,Gift gift){
        try {
            // The body must be JSON. A missing avatar defaults to "" and a missing giftNum to "1".
            // A parse failure skips the animation without notice.
            JSONObject jsonObject = new JSONObject(message.getBody());
            String avatar = "";
            if(jsonObject.has("avatar"))
                avatar = jsonObject.getString("avatar");
            LiveGift giftInfo = new LiveGift();
            giftInfo.setId(gift.getId());
            giftInfo.setPrice(gift.getPrice());
            giftInfo.setGiftSenderAvatar(avatar);
            giftInfo.setImage(gift.getImage());
            giftInfo.setGiftSender(StringUtils.isNullString(message.getShowName()) ? "" : message.getShowName());
            giftInfo.setGiftCount(String.valueOf(message.getFileLength()));
            giftInfo.setGiftSenderId(message.getFromUserid());
            giftInfo.setName(gift.getName());
            giftInfo.setMulti(gift.getMulti());
            giftInfo.setAnim_type(gift.getAnim_type());
            giftInfo.setGiftReceiverId(message.getToUserid());
            giftInfo.setGiftReceiverAvatar(ApplicationBase.getUserInfo().getAvatar());
            giftInfo.setGiftReceiver(ApplicationBase.getUserInfo().getNickname());
            String giftnum = "1";
            if(jsonObject.has("giftNum"))
                giftnum = jsonObject.getString("giftNum");
            // Only gifts with a non-empty animation type other than "0" are queued and played.
            if(!StringUtils.isNullString(giftInfo.getAnim_type()) && !"0".equals(giftInfo.getAnim_type())) {
                giftInfo.setGiftNum(giftnum);
                giftAnimView2.mAnimGiftList.add(giftInfo);
                giftAnimView2.playNextGift();
            }
        } catch (JSONException e) {
        }
    }

    // ==================== 类字段 ====================
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private boolean isPaused;
    private TextView tipsTextView;

    public void onRetractResult(String userId, String msgUserId, String msgId, int status, int msgState,
                                String resBody) {
        AppLogs.log(5, "Sam", "msgID==" + msgId + " status==" + status + " msgState==" + msgState +
                " resBody==" + resBody);
        dismissLoadingDialog();

        // Nothing is done when no messages are loaded or msgState is -1. The loading indicator is
        // hidden in every case.
        if (chatAdapter.getMessages() == null || msgState == -1) {
            return;
        }
        // 只处理第一条 msgID 匹配的消息
        for (ChatMessage chatMessage : chatAdapter.getMessages()) {
            if (StringUtils.isNullString(chatMessage.getMsgID()) || !chatMessage.getMsgID().equals(msgId)) {
                continue;
            }
            // A non-zero retract type means a retract was requested for this message. Otherwise
            // the call is only a delivery-state update.
            if (chatInputHelper.getRetractType(chatMessage.getMsgID()) != 0) {
                if (status == 200) {
                    // The pending type moves into userExt and is cleared only when userExt exists.
                    // Otherwise it stays registered in chatInputHelper.
                    if (chatMessage.getUserExt() != null) {
                        chatMessage.getUserExt().retract = chatInputHelper.getRetractType(chatMessage
                                .getMsgID());
                        chatInputHelper.removeRetractType(chatMessage.getMsgID());
                    }
                    chatDao.addOrUpdate(chatMessage);
                    // For commType 7, the DAO and chatInputHelper get the same timestamp, so the
                    // stored time and the scheduled retract agree.
                    if (chatMessage.getCommType() == 7) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (chatDao != null) {
                            chatDao.updateRetractTime(chatMessage.getMsgID(), currentTimeMillis);
                        }
                        chatInputHelper.scheduleRetract(chatMessage.getMsgID(), currentTimeMillis);
                    }
                    if (AppPrefs.getBoolean("retract_first", true)) {
                        showRetractDialog("可以撤回2分钟内发出的消息（部分旧版本不支持撤回功能）");
                    }
                } else {
                    ToastUtil.show("撤回不成功，请重试");
                }
            } else {
                chatMessage.setState(msgState);
                chatDao.updateState(msgId, msgState);
            }
            // The list is refreshed for whichever branch ran, and the loop stops after this one
            // message.
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Each code expects its own map keys. The casts are unchecked, and for codes 2, 18 and 10 the
     * values are unboxed or dereferenced. Those keys must be present with the right type, or a
     * NullPointerException or ClassCastException follows.
     */
    @Override
    public void onResult(int what, Map<String, Object> map) {
        switch (what) {
            case 19999:
                // The message is appended only when its body parses and has "dateline" and is not
                // already in the list. It is saved to the DAO first, then shown, then scrolled
                // into view.
                ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
                if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getBody())) {
                    try {
                        JSONObject jsonBody = AppPrefs.parseJsonObject(chatMessage.getBody(), false);
                        if (jsonBody.has("dateline") && !isDuplicateMessage(jsonBody)) {
                            chatDao.save(chatMessage);
                            chatAdapter.getMessages().add(chatMessage);
                            if (chatAdapter != null) {
                                chatAdapter.notifyDataSetChanged();
                            }
                            scrollListToTail(false);
                        }
                    } catch (JSONException e) {
                        // 解析失败时不添加该消息
                    }
                }
                break;
            case 1881:
                GiftMessageShareInfo giftMessageShareInfo = (GiftMessageShareInfo) map.get("giftMessageShareInfo");
                if (giftMessageShareInfo != null) {
                    Intent intent = new Intent(NewChatActivity.this, BlogShareView.class);
                    intent.putExtra("giftMessageShareInfo", giftMessageShareInfo);
                    startActivity(intent);
                }
                break;
            case 1888:
                Bitmap photoImage = (Bitmap) map.get("bitmap");
                if (photoImage != null) {
                    avatarImageView.setImageBitmap(photoImage);
                }
                break;
            case 2:
                if ((Boolean) map.get("suc")) {
                    // The blacklist entry is stamped with the time in "yyyy-MM-dd HH:mm:ss" form.
                    // The screen closes only when "suc" is true.
                    mediaHelper.addToBlacklist(targetUserId, dateFormat.format(new Date()));
                    CustomToast.showToast(NewChatActivity.this, "拉黑成功", Toast.LENGTH_SHORT);
                    finish();
                }
                break;
            case 1999:
                // This replaces any earlier value, and it can become null if the key is absent.
                accostInfo = (AccostInfo) map.get("accostInfo");
                break;
            case 18: // 发起通话前的检查结果
                // errno -1 is treated as a network failure and 0 as go ahead. Any other value
                // shows the server-supplied dialog button.
                int errno = (int) map.get("errno");
                if (errno == -1) {
                    Toast.makeText(this, "呼叫失败，请检查网络", Toast.LENGTH_SHORT).show();
                } else if (errno == 0) {
                    // A voip_switch of -1 leaves the current user's setting unchanged.
                    int voipSwitch = (int) map.get("voip_switch");
                    if (voipSwitch != -1 && currentUser != null) {
                        currentUser.setVoip_switch(voipSwitch);
                    }
                    // pendingPosition picks the follow-up: 0 starts a voice call, 1 asks for
                    // recording permissions, and any other value does nothing.
                    if (pendingPosition == 0) {
                        startVoiceCall();
                    } else if (pendingPosition == 1) {
                        requestRecordPermissions();
                    }
                } else {
                    DialogButton dialogButton = (DialogButton) map.get("dialogButton");
                    // This local handler shadows the handler field within this case.
                    DialogButtonHandler handler = new DialogButtonHandler();
                    handler.handleButtonClick(this, 5, "", dialogButton);
                }
                break;
            case 1:
                String result = (String) map.get("result");
                try {
                    if (!StringUtils.isNullString(result)) {
                        JSONObject json = OperateJson.ReadJsonString(result, false);
                        // Only errno 0 and 103 give feedback. 103 shows the server's content, and
                        // only when it is present. Other codes are silent.
                        if (json.has("errno")) {
                            int err = json.getInt("errno");
                            if (err == 0) {
                                CustomToast.showToast(NewChatActivity.this, "举报成功", Toast.LENGTH_SHORT);
                            } else if (err == 103) {
                                if (json.has("content")) {
                                    CustomToast.showToast(NewChatActivity.this, json.getString("content"),
                                            Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                break;
            case 11:
                break;
            case 10:
                // The paused flag is cleared before the result is inspected, whatever the outcome.
                isPaused = false;
                result = (String) map.get("result");
                JsonParser jParser = new JsonParser();
                ParserBase parserBase = jParser.parseResult(result);
                if (parserBase.getErrno() == 0) {//发送成功
                    // On success, the raw server result is sent on as a type 11 message.
                    sendChatMessage(result, 11, "", 0, null, null);
                } else if (parserBase.getErrno() == 619) {
                    if (CommonUtils.isFirstCharge()) {
                        Intent toFirstChargeAvtivityIntent = new Intent(NewChatActivity.this, CommonDialogActivity.class);
                        // This is launched through the application context, which requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        toFirstChargeAvtivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationBase.instance.startActivity(toFirstChargeAvtivityIntent);
                    } else {
                        Intent finishGameIntent = new Intent(NewChatActivity.this, AlertDialogActivity.class);
                        finishGameIntent.putExtra("from", "newChat");
                        finishGameIntent.putExtra("title", "聊豆余额不足");
                        finishGameIntent.putExtra("content", "无法发起私密话，请充值聊豆");
                        finishGameIntent.putExtra("ok_text", "去充值");
                        finishGameIntent.putExtra("cancel_text", "取消");
                        startActivity(finishGameIntent);
                    }
                } else {
                    ToastHelper.getInstance().show(this, parserBase.getContent());
                }

                break;
            case 16://视频语音通话按钮获取
                String strResult = (String) map.get("resultStr");
                if (!StringUtils.isNullString(strResult)) {
                    JSONObject resultObj = AppPrefs.parseJsonObject(strResult, false);
                    // Call options appear only for errno 0 with a "data" object.
                    if (resultObj.has("errno")) {
                        try {
                            if (resultObj.getInt("errno") == 0) {

                                if (resultObj.has("data")) {
                                    JSONObject dataObj = resultObj.getJSONObject("data");
                                    CallButton callButton = new Gson().fromJson(dataObj.toString(), CallButton.class);
                                    onCallOptionsResult(callButton);
                                }
                            }
                        } catch (JSONException e) {
                            // 解析失败时不弹出通话选项
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断消息是否重复
     */
    private boolean isDuplicateMessage(JSONObject json) throws JSONException {
        // A message counts as a duplicate when an existing body contains both the dateline and the
        // description text. Without a description the value is "", which every body contains, so
        // only the dateline decides. Example: dateline "12345" matches any body containing
        // "12345". This is a linear scan over all loaded messages.
        String dateline = StringUtils.emptyIfNull(json.getString("dateline"));
        String description = "";
        if (json.has("description")) {
            description = StringUtils.emptyIfNull(json.getString("description"));
        }

        for (ChatMessage msg : chatAdapter.getMessages()) {
            if (StringUtils.emptyIfNull(msg.getBody()).contains(dateline) &&
                    StringUtils.emptyIfNull(msg.getBody()).contains(description)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Results are dropped if the screen is not resumed or has no user. Both buttons must be
     * present because showCallOptions dereferences them unchecked.
     */
    private void onCallOptionsResult(CallButton data) {
        if (!resumed || currentUser == null) {
            return;
        }

        if (data == null || data.getVideo_button() == null || data.getVoice_button() == null) {
            return;
        }

        showCallOptions(data);

    }

    private void showCallOptions(CallButton data) {
        ArrayList<TipsItem> tipsItems = new ArrayList<>();
        // An empty description leaves only the call type label.
        String videoCoin = StringUtils.isNullString(data.getVideo_button().getDesc()) ? "" : data.getVideo_button().getDesc();
        String voiceCoin = StringUtils.isNullString(data.getVoice_button().getDesc()) ? "" : data.getVoice_button().getDesc();
        // Item ids 1 (video) and 2 (voice) are matched in the click handler below. A locked icon
        // marks any is_call other than 1.
        tipsItems.add(new TipsItem(1, TextJoiner.join("视频通话", videoCoin), data.getVideo_button().getIs_call() == 1 ? R.drawable.video_call_icon : R.drawable.list_locked_icon, data.getVideo_button().getIs_call()));
        tipsItems.add(new TipsItem(2, TextJoiner.join("语音通话", voiceCoin), data.getVoice_button().getIs_call() == 1 ? R.drawable.voice_call_icon : R.drawable.list_locked_icon, data.getVoice_button().getIs_call()));
        DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
        dialog.setItems(tipsItems);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the chosen action runs.
                dialog.dismiss();
                TipsItem itemAtPosition = (TipsItem) parent.getItemAtPosition(position);
                if (itemAtPosition != null) {
                    switch (itemAtPosition.getId()) {
                        case 1: // 视频通话
                            if (data.getVideo_button().getIs_call() == 1) {
                                startCallOut();
                            } else {
                                // If the call is not allowed, the server-defined button action
                                // runs instead of a call.
                                DialogButton dialogButton = data.getVideo_button().getButton();
                                DialogButtonHandler handlerbtn = new DialogButtonHandler();
                                handlerbtn.handleButtonClick(NewChatActivity.this, 5, "", dialogButton);
                            }
                            break;
                        case 2: // 语音通话
                            if (data.getVoice_button().getIs_call() == 1) {
                                startVoiceCall();
                            } else {
                                DialogButton dialogButton = data.getVoice_button().getButton();
                                DialogButtonHandler handlerbtn = new DialogButtonHandler();
                                handlerbtn.handleButtonClick(NewChatActivity.this, 5, "", dialogButton);
                            }
                            break;
                        default:
                            break;

                    }
                }
            }
        });

        dialog.show(getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);

    }

    public void scrollToView(LinearLayout surfaceContainer) {
        // The target is the vertical centre of the container, top + height / 2. Example: top 200,
        // bottom 600 gives 400. The scroll is posted after 30 ms, and only when giftViewHeight is
        // not already at that centre.
        int currentScroll = giftViewHeight;
        int mid = surfaceContainer.getTop();
        int targetScroll = mid + (surfaceContainer.getBottom() - surfaceContainer.getTop()) / 2;
        if (currentScroll != surfaceContainer.getBottom() - surfaceContainer.getHeight() / 2) {
            messageList.postDelayed(new NewChatScrollRunnable(this, targetScroll, currentScroll), 30);
        }
    }

    /**
     * Scrolls by the summed height of visibleRange + 1 rows, counting only half of the first and
     * last. The row height is maxRetryCount for dated rows and maxMessageCount otherwise. With
     * visibleRange 3 and maxMessageCount 100 on an undated row, 50 + 100 + 100 + 50 = 300 px,
     * animated over 300 ms.
     */
    public void smoothScrollOverRange(int startPos, int visibleRange) {

        // The 100 ms delay lets the list settle before the rows are measured. While the static
        // heights are still 0, the scroll distance is 0.
        messageList.postDelayed(new Runnable() {
            @Override
            public void run() {
                int num = 0;
                for (int i = startPos; i <= startPos + visibleRange; i++) {
                    ChatMessage item = chatAdapter.getMessages().get(startPos);
                    if (i == startPos || i == startPos + visibleRange) {
                        int deltaY = (item.isShowDate() ? maxRetryCount / 2 : maxMessageCount / 2);
                        num += deltaY;
                    } else {
                        int itemHeight = item.isShowDate() ? maxRetryCount : maxMessageCount;
                        num += itemHeight;
                    }
                }
                messageList.smoothScrollBy(num, 300);
            }
        }, 100);
    }

    /**
     * 点击红包消息：未领取时先查询红包状态，再显示红包
     */
    private void onRedPacketMessage(Map map) {
        AppPrefs.hideKeyboard(this, inputEditText2);

        ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
        if (chatMessage != null && !StringUtils.isNullString(chatMessage.getBody())) {
            GsonParser jsonParser = new GsonParser();
            // If the body does not parse into a RedPacket, the tap does nothing.
            final RedPacket redPacket = jsonParser.parseObject(chatMessage.getBody(), RedPacket.class);

            if (redPacket != null) {
                // The message's sender and id are put on the packet so that the ownership check
                // and the body update below use the message's values.
                redPacket.setFromUserid(chatMessage.getFromUserid());
                redPacket.setMsgId(chatMessage.getMsgID());

                // For status 0, the server is queried for the current status before display. Other
                // statuses are shown from the stored body.
                if (redPacket.getStatus() == 0) {
                    CheckRedPacketAsynacTask CheckRedPacketAsynacTask = new CheckRedPacketAsynacTask(redPacket.getPacketsid(),
                            new TaskCallback() {

                                @Override
                                public void onSuccess(Object result) {
                                    CheckRedPacketAsynacTask.CheckRedPacketBean checkRedPacketBean = (CheckRedPacketAsynacTask.CheckRedPacketBean) result;
                                    Fragment fragmentByTag = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                                    // If the red packet fragment is already added, nothing is
                                    // shown again or updated.
                                    if (fragmentByTag == null || !fragmentByTag.isAdded()) {
                                        redPacket.setStatus(StringUtils.parseIntOrZero(checkRedPacketBean.getStatus()));
                                        String hint = "该红包已超过24小时。如已领取，可在“收支记录”中查看";
                                        // The sender sees waiting or claimed text. Status 2 keeps
                                        // the default expiry hint, and any other status clears it.
                                        if (StringUtils.emptyIfNull(redPacket.getFromUserid()).equals(UserConfig.getInstance().getUserId())) {
                                            if (redPacket.getStatus() == 0) {
                                                hint = "等待对方领取";
                                            } else if (redPacket.getStatus() == 1) {
                                                hint = "对方已领取你的聊豆红包";
                                            } else if (redPacket.getStatus() != 2) {
                                                hint = "";
                                            }
                                            redPacket.setStatusDesc(hint);
                                        } else {
                                            if (redPacket.getStatus() == 1) {
                                                // On the receiving side, status 1 keeps a server
                                                // description if one exists.
                                                hint = StringUtils.isNullString(redPacket.getStatusDesc()) ? "已存入账户，可以去搭讪美女啦~" : redPacket.getStatusDesc();
                                            } else if (redPacket.getStatus() != 2) {
                                                hint = "";
                                            }
                                            redPacket.setStatusDesc(hint);
                                        }
                                        showRedPacket(redPacket);

                                        // The refreshed packet is written back to the message and
                                        // the database, so the next tap starts from the new
                                        // status.
                                        String s = new GsonParser().toJson(redPacket);
                                        chatMessage.setBody(s);
                                        NewChatActivity.this.getChatMessageDao().updateBody(chatMessage.getMsgID(), s);
                                        // The list is redrawn only when the packet is no longer
                                        // unclaimed.
                                        if (redPacket.getStatus() != 0) {
                                            chatAdapter.notifyDataSetChanged();
                                        }


                                    }
                                }


                                // Errors are ignored, so a failed check shows nothing.
                                @Override
                                public void onError2(NetResult netResult) {
                                }
                            });
                    CheckRedPacketAsynacTask.executeTask(new String[0]);
                } else {

                    Fragment fragmentByTag = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                    if (fragmentByTag == null || !fragmentByTag.isAdded()) {
                        showRedPacket(redPacket);
                    }

                }

            }

        }
    }

    /**
     * 开始裁剪图片
     */
    public void startCropPhoto(Uri uri, int aspectRatio) {
        // The request asks for a square crop at the app's maximum image size with quality 85. The
        // aspectRatio argument becomes the request code returned to onActivityResult.
        int maxImageSize = ApplicationBase.getMaxImageSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", maxImageSize);
            intent.putExtra("outputY", maxImageSize);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            // cropOutputPath must be set before this call. A null path throws when the File is
            // built, which the catch below only logs.
            intent.putExtra("output", Uri.fromFile(new File(cropOutputPath)));
            startActivityForResult(intent, aspectRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void layoutOrbitButtons(Float centerX, Float centerY) {
        // This is half of a 74 dp orbit view. It is subtracted so that each computed point becomes
        // the view's centre, not its corner.
        int videoTalkFlowerSize = AppUtils.dpToPx(this, 74) / 2;

        ((AbsoluteLayout.LayoutParams) centerOrbitView.getLayoutParams()).x = centerX.intValue() - AppUtils.dpToPx(this, 83) / 2;
        ((AbsoluteLayout.LayoutParams) centerOrbitView.getLayoutParams()).y = centerY.intValue() - AppUtils.dpToPx(this, 83) / 2;

        //计算5个小视图的位置
        for (int i = 0; i < 5; i++) {
            // The five views are spaced 72° apart starting at 90°: 90, 162, 234, 306 and 378 (the
            // same as 18).
            Float[] floats = AppUtils.calculateCirclePoint(centerX, centerY, i * 72 + 90);
            if (i == 0) {
                ((AbsoluteLayout.LayoutParams) flowerImage1.getLayoutParams()).x = floats[0].intValue() - videoTalkFlowerSize;
                ((AbsoluteLayout.LayoutParams) flowerImage1.getLayoutParams()).y = floats[1].intValue() - videoTalkFlowerSize;
            } else if (i == 1) {
                ((AbsoluteLayout.LayoutParams) avatarView.getLayoutParams()).x = floats[0].intValue() - videoTalkFlowerSize;
                ((AbsoluteLayout.LayoutParams) avatarView.getLayoutParams()).y = floats[1].intValue() - videoTalkFlowerSize;
            } else if (i == 2) {
                ((AbsoluteLayout.LayoutParams) cameraIcon.getLayoutParams()).x = floats[0].intValue() - videoTalkFlowerSize;
                ((AbsoluteLayout.LayoutParams) cameraIcon.getLayoutParams()).y = floats[1].intValue() - videoTalkFlowerSize;
            } else if (i == 3) {
                ((AbsoluteLayout.LayoutParams) emojiIcon.getLayoutParams()).x = floats[0].intValue() - videoTalkFlowerSize;
                ((AbsoluteLayout.LayoutParams) emojiIcon.getLayoutParams()).y = floats[1].intValue() - videoTalkFlowerSize;
            } else if (i == 4) {
                ((AbsoluteLayout.LayoutParams) flowerImage5.getLayoutParams()).x = floats[0].intValue() - videoTalkFlowerSize;
                ((AbsoluteLayout.LayoutParams) flowerImage5.getLayoutParams()).y = floats[1].intValue() - videoTalkFlowerSize;
            }
        }
    }
    public static Map<String, Thread> threadPool = new HashMap<>();
    public ChatMessageDao chatMessageDao;
    private FrameLayout fragmentContainer;
    private ImageView statusIcon;
    LinearLayout inputLayout;
    private FrameLayout animContainer;
    BigExpressPopup bigExpressPopup;
    UserInfo userInfo = null;
    private boolean loaded = false;
    private String accostMsgId;
    private List<RedPacket> redPackets;

    public void sendAccostGift(AccostInfo info) {
        // These fields are set before the balance check, so they keep the latest values even when
        // the gift is not sent.
        giftId = info.getGift_info().getId();
        accostMsgId = info.getMsg_info().getId();
        // Not enough gold coins for the gift: show the recharge dialog instead
        if (StringUtils.parseNumber(com.google.android.gms.common.internal.AppPrefs.getString("goldcoin", "0"))
                < StringUtils.parseNumber(info.getGift_info().getPrice()) * 1) {
            // The coin balance is read with a default of "0". When it is below the gift price, the
            // recharge dialog opens and nothing is sent or reported.
            startActivity(new Intent(NewChatBaseActivity.currentChatActivity, AlertDialogActivity.class)
                    .putExtra("from", "giftDetail"));
            return;
        }
        // sendGift does nothing when userInfo is null, but the accost report below still starts.
        sendGift(info.getMsg_info().getContent(), info.getGift_info());
        new AccostInfoTask(this).start(new String[]{userInfo.getUserid(), giftId, accostMsgId, "message"});
        EventTracker.onEvent(105);
    }

    /**
     * This is static and takes the sender from ApplicationBase, so it can be called without an
     * open chat screen.
     */
    public static void sendAccostMessage(String content, String friendId, String accostText) {
        AppLogs.log(5, "Dev", "friendId:" + friendId);
        // The message id is the own user id followed by the current millis. For example, user "42"
        // at 1234 ms gives "421234".
        String msgId = ApplicationBase.getUserInfo().getUserid() + String.valueOf(System.currentTimeMillis());
        String nickname = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
        // Empty or null content sends nothing and saves nothing.
        if (!StringUtils.isNullString(content)) {
            ChatMessage message = ChatMessageJson.createMessage(ApplicationBase.getUserInfo().getUserid(), friendId,
                    nickname, msgId, content, 7, "", 0L, 3, "send");
            message.setAccostText(accostText);
            // The message is saved locally before it is sent, so it already exists in the store
            // when the send runs.
            ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).save(message);
            DorrerelInterface.sendMessageByType("LongText", ChatMessageJson.buildClientMessage(message, "LongText", "1"), friendId);
        }
    }

    public void sendGift(String accostText, Gift gift) {
        if (userInfo != null) {
            // The gift count is always "1" and mBlog_id is always 0 for gifts sent from chat.
            startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift)
                    .putExtra("userId", userInfo.getUserid()).putExtra("mBlog_id", 0)
                    .putExtra("accostText", accostText).putExtra("gift_number", "1"));
        }
    }

    @Override
    public void onFunctionItemClick(int actionType, FunctionEntity functionEntity) {
        // This switches on the entry's title resource id. actionType is used only to refresh the
        // love tree item.
        switch (functionEntity.titleResId) {
            case R.string.truth_text:
                // isPaused blocks repeat requests while a truth request is running. It is set only
                // after the network check passes, so a tap with no network can simply be retried.
                if (isPaused) {
                    break;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showBottom("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5");
                    return;
                }
                String userId = targetUserId;
                isPaused = true;
                new TextResultTask(this).execute(new String[]{"free", userId});
                break;
            case R.string.image:
                if ("0".equals(PreferenceHelper.getInstance().getStringWithDefault(
                        base.common.text.util.CommonUtils.newBuilderOne("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_")
                                .append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
                    base.common.text.util.CommonUtils.sendToChannel(
                            base.common.text.util.CommonUtils.newBuilderOne("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_"),
                            PreferenceHelper.getInstance(), "1");
                }
                openPictureChooser();
                break;
            case R.string.small_video:
                // Runtime permissions exist only from API 23. Below that the recorder opens
                // directly.
                if (Build.VERSION.SDK_INT > 22) {
                    // The three permissions are joined with '-' into one string.
                    // PermissionsActivity receives it in that same form.
                    if (!base.android.core.util.CollectionUtils.hasPermissions(this,
                            "android.permission.CAMERA-android.permission.RECORD_AUDIO-android.permission.WRITE_EXTERNAL_STORAGE")) {
                        base.common.text.util.CommonUtils.navigateTo("/app/PermissionsActivity", "KEY_PERMISSION",
                                "android.permission.CAMERA-android.permission.RECORD_AUDIO-android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    }
                    // The recorder opens only when both the camera and microphone permissions are
                    // granted. Otherwise permission is requested with request code 2.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                                .CAMERA, Manifest.permission.RECORD_AUDIO}, 2);
                    } else {
                        replaceVideoRecorder();
                    }
                } else {
                    replaceVideoRecorder();
                }
                break;
            case R.string.gift:
                openGiftShop();
                break;
            case R.string.love_tree:
                ((ChatPresenterImpl) presenter).loadLoveTree(targetUserId);
                // The "new" flag for the love tree is cleared only while the function panel is the
                // current fragment. In any other case it stays true.
                if (PreferenceHelper.getInstance().getBoolean3("chat_KEY_LOVE_TREE_FUNC_NEW", true)) {
                    if (currentFragment instanceof FunctionPanelFragment) {
                        PreferenceHelper.getInstance().putBoolean("chat_KEY_LOVE_TREE_FUNC_NEW", false);
                        ((FunctionPanelFragment) currentFragment).refreshItem(actionType, functionEntity);
                    }
                }
                break;
            case R.string.finger:
                // The game is chosen by the MessageExt type: 2 here and 1 for dice. Both send a
                // fixed body as comm type 7.
                MessageExt messageExt = new MessageExt();
                messageExt.setType(2);
                sendChatMessage("[\u731c\u62f3]", 7, "", 0L, null, messageExt);
                break;
            case R.string.dice:
                messageExt = new MessageExt();
                messageExt.setType(1);
                sendChatMessage("[\u9ab0\u5b50]", 7, "", 0L, null, messageExt);
                break;
            case R.string.redpacket:
                showRedPacketSend();
                hideInputPanels();
                break;
            case R.string.phone:
                // The red point key is per user and per peer. For example, user "7" with peer "9"
                // gives "chat_KEY_CHAT_BOTTOM_POINT_CALL_7_9". Once it is set to "1", the dot is
                // not shown again.
                if ("0".equals(
                        PreferenceHelper.getInstance().getStringWithDefault(base.common.text.util.CommonUtils.newBuilderOne(
                                "chat_KEY_CHAT_BOTTOM_POINT_CALL_").append(UserConfig.getInstance().getUserId())
                                .append("_").append(targetUserId).toString(),
                                "0"))) {
                    PreferenceHelper.getInstance().putString(base.common.text.util.CommonUtils.newBuilderOne(
                                    "chat_KEY_CHAT_BOTTOM_POINT_CALL_").append(UserConfig.getInstance().getUserId())
                                    .append("_").append(targetUserId).toString(),
                            "1");
                    refreshBottomRedPoints();
                }
                // When an audio chat is busy, this returns before any panel is hidden.
                if (com.obdario.common.util.CommonUtils.checkAudioChatBusy()) return;
                hideInputPanels();
                // The call UI is reset only when no call id is held.
                if (StringUtils.isNullString(callId)) {
                    callStatusText.clearAnimation();
                    callStatusText.setVisibility(View.GONE);
                    addFriendHintText.clearAnimation();
                    addFriendHintText.setVisibility(View.GONE);
                    // The button is disabled for 1000 ms so a quick double tap cannot trigger
                    // twice.
                    callButton.setEnabled(false);
                    callButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callButton.setEnabled(true);
                        }
                    }, 1000L);
                    resetInputState();

                    // The flicked state is reset only outside chat mode 1 and when the chat was
                    // not opened from a match.
                    if (chatMode2 != 1 && !fromMatch) {
                        callRightDao.updateFlicked(targetUserId, 0);
                    }
                }
                break;
            case R.string.privateimage:
                openPrivatePicker();
                break;
            case R.string.see_private_live2:
                sendPrivateLiveRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onExpressSelected(int actionType, ExpressionImageInfo info) {
        if (info == null) return;
        // Face ids that start with "DE" act as the delete key and remove input instead of
        // inserting it.
        if (info.faceId.startsWith("DE")) {
            FaceUtil.deleteFaceBeforeCursor(inputEditText2, true, null);
            return;
        }
        String content = FaceUtil.wrapFaceName(info.faceId);
        // Only internal emoji picked with actionType 1 are inserted as an image span. Everything
        // else is inserted as plain text at the cursor.
        if (actionType == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(info.faceId)) {
            SpannableString spannableString1 = EmojiSpanHelper.getEmojiSpan(this,
                    FaceUtil.getResId(info.faceId, FaceUtil.FaceType.WXFace), content);
            inputEditText2.getText().insert(inputEditText2.getSelectionStart(), spannableString1);
        } else {
            inputEditText2.getText().insert(inputEditText2.getSelectionStart(), content);
        }
    }

    public void startChatTask(String first, String second) {
        new ChatInfoTask(this).start(new String[]{first, second});
    }

    @Override
    public void onEmojiSelected(boolean isDelete, String key) {
        if (isDelete) {
            base.android.core.util.CollectionUtils.showKeyboard(inputEditText2);
        } else {
            // Picking an emoji while in voice mode switches back to text input first, so the text
            // lands in a visible field.
            if (recordingTextView.getVisibility() == View.VISIBLE) {
                resetVoiceMode();
            }
            inputEditText2.getText().insert(inputEditText2.getSelectionStart(), StringUtils.emptyIfNull(key));
        }
    }

    @Override
    public void setQuickMessageEnabled(boolean enabled) {
        if (enabled) {
            // The expand icon shows only when quick messages are enabled and voice mode is not
            // active.
            if (recordingTextView.getVisibility() == View.VISIBLE) {
                expandIcon.setVisibility(View.GONE);
            } else {
                expandIcon.setVisibility(View.VISIBLE);
            }
        } else {
            expandIcon.setVisibility(View.GONE);
        }
    }
    @Override
    public void showAnimation(int gender, String animation, String friend_degree, boolean minus) {
        titleBarAnimation.setHeartState(animation, String.valueOf(this.friendlyScore), friend_degree, minus);
    }

    @Override
    public void showLoveTree(LoveTreeResult result) {
        AppHelper.handleUrl(result.tree_page, this);
    }
    @Override
    public void showDialogButton(DialogButton button) {
        new DialogButtonHandler().handleButtonClick(this, 5, "", button);
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    /** A request of the presenter failed: its message is shown at the bottom. */
    @Override
    public void setNetCallback(NetResult result) {
        ToastUtils.showBottom(result.getMessage());
    }

    private void showRedPacket(RedPacket packet) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.scale_in, 0);
        Fragment fragment = new LiveRedPacketShowFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNewchat", true);
        LiveRedPacket liveRedPacket = new LiveRedPacket();
        liveRedPacket.setUserid(targetUserId);
        liveRedPacket.setFromUserid(packet.getFromUserid());
        liveRedPacket.setStatus(packet.getStatus());
        liveRedPacket.setGoldnum(packet.getGoldnum());
        liveRedPacket.setStatusDesc(packet.getStatusDesc());
        liveRedPacket.setMsgId(packet.getMsgId());
        MsUserInfoBean bean = userInfo;
        // The avatar, gender and age fall back to "" when userInfo is null.
        liveRedPacket.setAvatar(bean == null ? "" : bean.getAvatar());
        liveRedPacket.setNickname(packet.getNickname());
        liveRedPacket.setContent(packet.getContent());
        liveRedPacket.setPacketsid(packet.getPacketsid());
        UserInfo info = userInfo;
        liveRedPacket.setGender(info == null ? "" : info.getGender());
        UserInfo info1 = userInfo;
        liveRedPacket.setAge(info1 != null ? info1.getAge() : "");
        liveRedPacket.setPacketstype("0");
        liveRedPacket.setPacketstp("0");
        liveRedPacket.setFromtp("1");
        liveRedPacket.setFromtype("1");
        liveRedPacket.setGoldnum(packet.getGoldnum());
        liveRedPacket.setNum(packet.getNum());
        liveRedPacket.setPkdtlid(packet.getPacketsid());
        bundle.putSerializable("redPacket", liveRedPacket);
        bundle.putSerializable("roomid", targetUserId);
        fragment.setArguments(bundle);
        // One tag is used for the add, the back stack entry and currentFragmentTag, so a back
        // press pops this fragment.
        currentFragmentTag = "LiveShowRedPacketFragment";
        transaction.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment")
                .addToBackStack("LiveShowRedPacketFragment");
        // Committing allowing state loss lets this run after the state has been saved without
        // throwing.
        transaction.commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
        // This marks the first queued red packet as played, not the packet passed in.
        if (base.android.core.util.CollectionUtils.isNotEmpty(redPackets)) {
            chatMessageDao.updateLocalFileName(redPackets.get(0).getMsgId(), "played");
        }
        com.google.android.gms.common.internal.AppPrefs.hideKeyboard(this, inputEditText2);
    }

    @Override
    public void showChatKit(ChatKitResult result) {
        KitsInfoEntity kits_info = result.getKits_info();
        // Without kits_info nothing is sent, no tip is added and the cache time is kept.
        if (kits_info == null) {
            return;
        }
        MessageExt ext = new MessageExt();
        ext.setType(4);
        // Types "1" and "2" send a question JSON as comm type 11. Type "3" sends parsed text as
        // type 7 and type "4" sends an image. Any other type sends nothing but still adds the tip.
        if (!"1".equals(kits_info.getType()) && !"2".equals(result.getKits_info().getType())) {
            if ("3".equals(result.getKits_info().getType())) {
                sendChatMessage(com.obdario.common.util.text.TextConverter.toPlainText(kits_info.getContent()), 7, "", 0L, null, null);
            } else if ("4".equals(result.getKits_info().getType())) {
                sendExpressionImage(kits_info.getImage_id(), kits_info.getContent(), kits_info.getImage_md5());
            }
        } else {
            QuestionMessageEntity questionMessageEntity = kits_info.getQuestionMessageEntity();
            JSONObject object = new JSONObject();
            try {
                object.put("errno", "0");
                object.put("data", new JSONObject(new JsonConverter().toJson(questionMessageEntity)));
                object.put("content", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendChatMessage(object.toString(), 11, "", 0L, null, ext);
        }
        // Local tip shown after the kit has been sent
        String tips_close_message = result.getTips_close_message();
        ChatMessage message = new ChatMessage();
        message.setMsgID(base.android.core.util.CollectionUtils.digest(System.currentTimeMillis() + UserConfig.getInstance().getUserId()));
        message.setCommType(8);
        message.setBody(tips_close_message);
        // The tip is addressed from the peer to the user so it shows on the peer's side. It is
        // stored with comm type 8.
        message.setFromUserid(targetUserId);
        message.setToUserid(UserConfig.getInstance().getUserId());
        message.setCommType(8);
        chatAdapter.getMessages().add(message);
        BaseAdapter adapter = chatAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The tip is shown and scrolled to before it is saved, so the list updates even if saving
        // is slow.
        scrollListToTail(false);
        chatMessageDao.save(message);
        refreshRecentMessage();
        UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(targetUserId);
        if (entity != null) {
            // The kit time is reset to 0 once a kit has been used.
            entity.setChatKitCtime(0L);
            AppCacheDao.getInstance().saveUserCacheExt(targetUserId, entity);
        }
    }

    @Override
    public void onKeyboardChanged(boolean isShowKeyboard, int keyboardHeight) {

        Logger.debugWithTag("NewChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + isShowKeyboard);
        // Subtract the navigation bar height from the reported keyboard height
        if (keyboardHeight > 0 && BarUtils.hasNavigationBar(this)) {
            // defaultOffset is read from BarUtils only once. Zero means it has not been read yet.
            if (defaultOffset == 0) {
                defaultOffset = BarUtils.getNavigationBarHeight();
            }
            this.dragThreshold = keyboardHeight - defaultOffset;
            Logger.debugWithTag("NewChatActivity", "onKeyboardChange \u663e\u793a");
        } else {
            Logger.debugWithTag("NewChatActivity", "onKeyboardChange \u9690\u85cf");
            // If there is no navigation bar or the height is 0, the raw height is passed through
            // unchanged.
            this.dragThreshold = keyboardHeight;
        }

        if (isShowKeyboard) {
            autoHeightLayout.onKeyboardShown(dragThreshold);
        } else {
            autoHeightLayout.onKeyboardHidden(dragThreshold);
        }
    }

    public void onNetResult(NetResult result) {

    }

    @Override
    public void exit() {

    }

    /** Redraws the message list; for the helper runnables of this screen. */
    static void notifyChatAdapter(NewChatActivity activity, NewChatListAdapter adapter) {
        activity.notifyAdapter(adapter);
    }

    /** The chat screen shown now, or null when none is open. */
    public static NewChatActivity lastMessageTime() {
        return getInstance();
    }

    /** The peer of this chat. */
    public UserInfo getChatUserInfo() {
        return getCurrentUser();
    }

    /** Shows a short notice over the chat. */
    public void showTip(String tip) {
        showNotice(tip);
    }

    /** Records the local file of a (video) message once it was downloaded. */
    public void updateVideoPath(String msgId, String localFilePath) {
        setLocalFile(msgId, localFilePath);
    }

    /** True while a call in this chat is connected. */
    public boolean isInCall() {
        return isCallConnected;
    }

    /** True while the chat screen is in the foreground. */
    public boolean isChatActive() {
        return isResumed;
    }

    /** The message list of the chat. */
    public View getChatView() {
        return messageList;
    }

    public void setAudioChatStarted(boolean audioChatStarted) {
        this.audioChatStarted = audioChatStarted;
    }

    /** Calls the peer over SIP; true when the call went out. */
    private boolean startCall() {
        return currentUser != null && DorrerelInterface.startCall(currentUser.getUserid());
    }

    /** Scrolls the message list to its newest row; for the helper runnables of this screen. */
    static void scrollToBottom(NewChatActivity activity) {
        activity.scrollListToTail(true);
    }

    /** Refreshes the red points of the bottom input bar; for the helper runnables of this screen. */
    static void refreshBottomPanel(NewChatActivity activity) {
        activity.refreshBottomRedPoints();
    }

    /** Loads the peer's profile again, for example after its follow state changed. */
    public void reloadChat() {
        loadNearbyUsers();
    }

    /** Opens the half-screen gift panel of this chat. */
    public void showMiniGiftShop() {
        getGiftFragment();
    }

    /** Opens the gift shop, as a screen or as the gift panel, as the server configures it. */
    public void showSendGift() {
        openGiftShop();
    }

    /** Sends the message of a red packet just sent to the peer. */
    public void onRedPacketSent(String data) {
        sendUnplayedRedPacket(data);
    }

    /** Sends the picked quick reply to the peer as a text message (type 7, "LongText"). */
    public void sendQuickMessage(String text) {
        sendChatMessage(text, 7, "", 0L, null, null);
    }

    /** Invites the peer (avatar verification invite); for the event consumer of this screen. */
    void sendVideoChat(String userId) {
        requestInvite(userId);
    }

    /** Creation time the current message page starts from; Long.MAX_VALUE while the first page loads. */
    long startTime;
    /** Whether this screen has been brought to the front since it was made. */
    boolean isActive;

    /** Redraws the message list, e.g. after a gift's state changed elsewhere. */
    public void refreshChatAdapter() {
        notifyChatAdapter(this, chatAdapter);
    }

    /** Shows the bottom tool panel of the given class (emoji or function panel). */
    public void showFragment(Class panelClass) {
        switchToolPanel(this, panelClass);
    }

    /** Rebuilds the title bar from the peer's data. */
    static void refreshTitle(NewChatActivity activity) {
        activity.initTitleLayout(true);
    }

    /** Shows (View.VISIBLE) or hides the message list. */
    static void setChatVisibility(NewChatActivity activity, int visibility) {
        activity.setListVisible(visibility == View.VISIBLE);
    }

    /** Enables or disables the text input; with hideKeyboard the soft keyboard is closed too. */
    static void setInputEnabled(NewChatActivity activity, boolean enabled, boolean hideKeyboard) {
        activity.setInputEnabled(enabled);
        if (hideKeyboard) {
            activity.hideInputMethod(activity.inputEditText2);
        }
    }

    void setInputEnabled(boolean enabled) {
        inputEditText2.setEnabled(enabled);
    }

    /** Redraws the message list; with scrollToEnd the list then moves to its last message. */
    void updateMessageList(boolean scrollToEnd) {
        notifyChatAdapter(this, chatAdapter);
        if (scrollToEnd) {
            scrollListToTail(true);
        }
    }

    /** Marks the shown messages as read and refreshes the unread badge after the list changed. */
    void onMessageListChanged() {
        markMessagesRead();
        refreshUnreadCount();
    }

    /** Sets whether a page of history is being loaded. */
    static void setLoading(NewChatActivity activity, boolean loading) {
        activity.isLoadingHistory = loading;
    }

    /** Turns the list's automatic scroll to new messages on or off. */
    void setAutoScroll(boolean enabled) {
        autoScrollEnabled = enabled;
    }

    /** Puts call audio on the loudspeaker (true) or the earpiece (false). */
    void switchAudioMode(boolean speaker) {
        com.rensavio.im.agora.AVChatManager.getInstance().setSpeakerOn(speaker);
    }

    /**
     * Sends the typed text as a text message (type 7, "LongText"; type 0 is a face sticker) and
     * empties the input.
     */
    void sendMessage(String text) {
        sendChatMessage(text, 7, "", 0L, null, null);
        inputEditText2.setText("");
    }

    /** The panel shown in the bottom tool area, or null. */
    Fragment findPanelFragment() {
        return fragmentManager.findFragmentById(R.id.toolPanel);
    }

    /** Redraws the list after a page of history was put in front. */
    void refreshMessageList(NewChatListAdapter adapter) {
        notifyChatAdapter(this, adapter);
    }

    /** Top offset that keeps the former first message in place after a page was added above it. */
    int calculateScrollOffset(int firstVisiblePosition, int size) {
        return getListChildTop(this, firstVisiblePosition, size);
    }

    /** The first page of the conversation (searchLongId -1 reads the newest messages). */
    static LinkedList loadInitialMessages(NewChatActivity activity) {
        return loadPreviousMessages(activity);
    }

    /** The page before searchLongId, for a pull-down refresh. */
    LinkedList<ChatMessage> loadLocalMessages() {
        return loadPreviousMessages(this);
    }

    /** The newest page again (searchLongId was reset to -1), after the history changed. */
    LinkedList<ChatMessage> getChatHistory() {
        return loadPreviousMessages(this);
    }

    /** Appends the page after searchLongId to the list, for a load-more at the end. */
    void loadSearchMessages() {
        LinkedList<ChatMessage> after = loadMessagesAfter();
        if (app.base.util.collection.CollectionUtils.isNotEmpty(after)) {
            chatAdapter.getMessages().addAll(after);
            notifyChatAdapter(this, chatAdapter);
        }
    }

    /** Orders a page oldest first. */
    void sortMessages(LinkedList<ChatMessage> messages) {
        java.util.Collections.sort(messages, new java.util.Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage a, ChatMessage b) {
                return Long.compare(a.getCreateTime(), b.getCreateTime());
            }
        });
    }

    /** Marks the retracts of a loaded page (older than 5 minutes: no longer retractable). */
    void showHistoryMessages(LinkedList<ChatMessage> list) {
        handleRetracts(list);
    }

    static void showMessages(NewChatActivity activity, LinkedList list) {
        activity.handleRetracts(list);
    }

    /** Answers the incoming call with the given SIP status (200 accepts) once the microphone is held. */
    void startCallRequest(int statusCode) {
        DorrerelInterface.answerCall(statusCode);
    }

    /** Starts a voice recording once the microphone permission came back granted. */
    void onRecordPermissionGranted() {
        showRecordPanel(this);
    }

    /** Stores the new state of the current call's message and of the peer's conversation entry. */
    void updateCallState(int state) {
        chatDao.updateState(callId, state);
        getRecentMessageDao().updateState(targetUserId, state);
    }

    /**
     * The default low-balance prompt (a red packet sent from this chat was refused for lack of
     * coins): the charge popup.
     */
    public void showDefaultDialog() {
        com.obdario.common.util.CommonUtils.showChargePopup(this, "");
    }

    /** A recording ended (sent, dropped or too short): the record state is cleared for the next press. */
    void resetRecordState() {
        lastActionTime = 0L;
        lastRecordTime = 0L;
        isRecordPressed = false;
        isFirstRecord = true;
    }

    /** The video talk view hidden while recording is shown again once the recording UI is gone. */
    void resumePendingSend() {
        isSending = false;
        if (videoTalkView != null) {
            videoTalkView.setVisibility(View.VISIBLE);
        }
    }

    /** Before a recording starts, a voice message still playing is stopped. */
    void prepareRecord() {
        if (isTracking) {
            stopVoicePlayer();
            isTracking = false;
            if (chatAdapter != null) {
                chatAdapter.playingPosition = -1;
                chatAdapter.resetPlayback();
                notifyAdapter(chatAdapter);
            }
        }
        toggleVideoTalk();
    }

    /** Starts a recording: the record panel opens once the microphone permission is held. */
    void startRecord() {
        requestRecordPermission();
    }

    /** Closes the soft keyboard of the text input. */
    void hideInputPanel() {
        hideInputMethod(inputEditText2);
    }

    /** Closes the emoji panel (bottom item 3). */
    void hideExpressPanel() {
        bottomInputView.setItemCheckedSilently(false, 3, true);
    }

    /** Closes the function panel (bottom item 4) and the panel area. */
    void hideFunctionPanel() {
        bottomInputView.setItemCheckedSilently(false, 4, true);
        autoHeightLayout.hideAutoView();
    }

    /** The burn-after-reading preview is closed when a call connects. */
    void hideSecretMask() {
        hideRecordPanel();
    }

    /** Stops the incoming call animation of the avatar and the background. */
    void stopIncomingAnimation() {
        avatarLayout.clearAnimation();
        if (callBackground.getBackground() instanceof android.graphics.drawable.AnimationDrawable) {
            ((android.graphics.drawable.AnimationDrawable) callBackground.getBackground()).stop();
        }
        callBackground.setBackgroundDrawable(null);
    }

    /** Shows the running call: the call time bar and the end button. */
    void showCallView() {
        isInCall = true;
        callTimeLayout.setVisibility(View.VISIBLE);
        callButton.setVisibility(View.VISIBLE);
    }

    /** The call timed out: the ringing stops and the call is hung up. */
    void stopCalling() {
        SoundPlayer.stopAudio();
        cancelTimers();
        DorrerelInterface.endCall();
    }

    /** The expressions changed elsewhere: they are read again and the emoji red point is updated. */
    void refreshExpressPanel(int code) {
        ExpressModuleManager.getInstance().reloadExpressions();
        refreshBottomRedPoints();
    }

    /** The function list changed elsewhere: the red points of the bottom bar are redrawn. */
    void refreshFunctionPanel(int code) {
        refreshBottomRedPoints();
    }

    /** Reloads the peer's data and redraws the title. */
    void refreshUserState() {
        loadPeerInfo();
        initTitleLayout(true);
    }

    /** The incoming call was refused: the call screen is closed. */
    void rejectIncomingCall() {
        stopIncomingAnimation();
        finishCall();
    }

    /** The incoming call was answered: the ringing stops and the call view shows. */
    void onCallAnswered() {
        SoundPlayer.stopAudio();
        isCallConnected = true;
        showCallView();
    }

    /** Shows the server's tip when the balance is too low for a gift. */
    void showRechargeTip(String tip) {
        if (!StringUtils.isNullString(tip)) {
            showTip(tip);
        }
    }

    /** Closes the half-screen gift panel. */
    void closeGiftPanel() {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag2);
        if (fragment != null && fragment.isAdded()) {
            app.text.CommonUtils.removeFragment(fragmentManager, fragment);
        }
        expressionContainer.setVisibility(View.GONE);
        currentFragmentTag = "";
    }

    /** Shows or hides the text input panel. */
    void setInputVisible(boolean visible) {
        editTextPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Redraws the views that show the peer after the peer's data changed. */
    void refreshPeerViews() {
        refreshDisplayName();
        refreshQuickAccost();
        refreshBottomRedPoints();
    }

    /** Sends a picture file as an image message (type 1). */
    void sendImageMessage(String path, int length) {
        sendChatMessage("", 1, path, length, null, null);
    }

    /** Sends a picture file as a private (burn-after-reading) image message (type 9). */
    void sendPrivateImageMessage(String path, int length) {
        sendChatMessage("", 9, path, length, null, null);
    }

    /** The input starts in the way the user left it: draft and voice/text mode are restored. */
    void initInputState() {
        restoreDraft(true, false);
    }

    /** Default layout: the text panel shows (or not) and the panels below are closed when asked. */
    void setChatLayoutState(boolean showText, boolean keepPanels) {
        if (showText) {
            showTextMode();
        } else {
            showVoiceMode();
        }
        if (!keepPanels) {
            autoHeightLayout.hideAutoView();
        }
        updateInputState(true);
    }

    /** Releases what the screen holds: timers, the voice player, and with all the wake lock. */
    void releaseResources(boolean all) {
        cancelTimers();
        stopVoicePlayer();
        if (all && wakeLock2 != null && wakeLock2.isHeld()) {
            wakeLock2.release();
        }
    }

    /** Closes the gift animation popup when one is open; true when something was closed. */
    boolean dismissPopupWindow() {
        if (giftAnimationView != null) {
            dismissGiftAnimationView();
            giftAnimationView = null;
            return true;
        }
        return false;
    }

    /** Hides the quick message guide when it shows; true when it was hidden. */
    boolean dismissGuideLayer() {
        if (quickMsgGuide != null && quickMsgGuide.getVisibility() == View.VISIBLE) {
            quickMsgGuide.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /** A volume key was pressed: the in-call sound effect stops. */
    void handleVolumeKey() {
        ChatStateManager.getInstance().stopAll();
    }

    /** Shows the peer's name with the searched text (when one was searched). */
    void highlightSearchKey(String key) {
        if (!StringUtils.isNullString(key)) {
            setTitleNickname(key);
        }
    }

    /** Redraws the title's friendliness after it changed. */
    void refreshFriendlyView() {
        initTitleLayout(true);
    }

    /** The chat status (call button, bottom red points) is brought up to date. */
    void refreshChatStatus() {
        updateCallButtonVisibility();
        refreshBottomRedPoints();
    }

    /** A friendliness broadcast arrived while paused: the title is redrawn on return. */
    void handlePendingAudio() {
        refreshFriendlyView();
    }

    /** After the video recorder was put in place, the panel area shows it. */
    void refreshPanelState() {
        autoHeightLayout.setAutoViewHeight(maxCallHeight);
        panelShown = true;
    }

    /** The send button shows while there is text to send; with show the bottom bar is shown too. */
    void updateInputState(boolean show) {
        boolean hasText = inputEditText2 != null && !AndroidUtils.isBlank(inputEditText2.getText().toString().trim());
        if (clearInputButton != null) {
            clearInputButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
        if (show && !bottomInputView.isShowing()) {
            bottomInputView.show();
        }
    }

    void updateInputState() {
        updateInputState(true);
    }

    /** The input bar follows the panel or keyboard that opened. */
    void updateInputPanel(boolean show) {
        updateInputState(show);
    }

    /** Puts the gift panel above the input bar. */
    void layoutGiftPanel() {
        expressionContainer.bringToFront();
    }

    /** The quick accost list is redrawn with its current items. */
    void refreshAccostPanels() {
        if (quickAccostAdapter != null) {
            quickAccostAdapter.notifyDataSetChanged();
        }
    }

    /** After a call: the call time bar hides and the call state is cleared. */
    void resetCallUi() {
        isInCall = false;
        isCallConnected = false;
        callTimeLayout.setVisibility(View.GONE);
    }

    /** Counts down the given seconds before the call button comes back. */
    void startTimer(int seconds) {
        callButton.setEnabled(false);
        callButton.postDelayed(new NewChatEnableSendRunnable(this), seconds * 1000L);
    }

    /** Shows or hides the bottom input bar. */
    void setInputPanelVisible(boolean visible) {
        if (visible) {
            bottomInputView.show();
        } else {
            bottomInputView.hide();
        }
    }

    /** Plain text messages (type 0) can be copied. */
    boolean isCopyable(ChatMessage msg) {
        return msg.getCommType() == 0;
    }

    /** Brings the bottom bar up to date once the list is shown; with scroll the list moves to its end. */
    void refreshBottomState(boolean scroll) {
        refreshBottomRedPoints();
        if (scroll) {
            scrollListToTail(true);
        }
    }

    /** Redraws the peer's avatar and the call button after the peer's data arrived. */
    void refreshPeerDetails() {
        loadAvatar();
        updateCallButtonVisibility();
    }

    private TextView unreadTipView;

    /** The "new messages below" tip: shown while newer messages are out of sight. */
    void setUnreadTipVisible(boolean visible) {
        if (unreadTipView != null) {
            unreadTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Switches to text input; with showKeyboard the soft keyboard opens. */
    void switchToTextInput(boolean showKeyboard) {
        showTextInput(this);
        if (showKeyboard) {
            com.google.android.gms.common.internal.AppPrefs.showKeyboard(this, inputEditText2);
        }
    }

    /** A click on a gift while a gift animation runs is swallowed; true when swallowed. */
    boolean interceptGiftClick(ChatMessage item) {
        return isGiftAnimating && item.getMsgID().equals(giftAnimMsgId);
    }

    /** Marks whether a flower is being sent; no second flower animation starts meanwhile. */
    void setFlowerSending(boolean sending) {
        flowerAnimating = sending;
    }

    /** After a send: the list is redrawn and moved to its end. */
    void updateChatView() {
        notifyAdapter(chatAdapter);
        scrollListToTail(false);
    }

    /** A type 20 (accost) message only updates the quick accost list. */
    void handleAccostMessage(ChatMessage message) {
        refreshQuickAccost();
    }

    /** Back to text input from voice mode. */
    void resetVoiceMode() {
        showTextMode();
        recordingTextView.setVisibility(View.GONE);
        editTextPanel.setVisibility(View.VISIBLE);
    }

    /** After the call button was used, the input returns to its text state. */
    void resetInputState() {
        setInputEnabled(true);
        updateInputState(true);
    }

    /** The conversation list entry of this peer is written again from the newest message. */
    void refreshRecentMessage() {
        saveInputDraft();
    }

    /** The secret chat mode ends: the preview is closed and the incoming animation stops. */
    void closeSecretChat() {
        hideRecordPanel();
        stopIncomingAnimation();
    }

    /** After a call ended or was answered, the call views follow the new state. */
    void refreshCallViews() {
        updateCallButtonVisibility();
        callTimeLayout.setVisibility(isInCall ? View.VISIBLE : View.GONE);
    }
}
