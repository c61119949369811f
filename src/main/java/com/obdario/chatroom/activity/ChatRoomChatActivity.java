/*
 * Runs one chat room screen. It sends text, emoji, voice, image, join, quit and kick messages
 * through sendMessage and sendChatMessage, which build each kind and push it to chatChannel
 * through DorrerelInterface. Incoming messages arrive through onChatMessage, broadcasts and paged
 * history. Async tasks and broadcasts report back through onResult, doAfterAscTask and receiver.
 * These update shared state: sendBean, memberGroups, giftCount, the adapter's message list,
 * giftList and giftMap for the four gift lanes, the two danmaku queues and redPacketQueue. In
 * onCreate, sendBean is filled from the intent before chatChannel and roomId are derived, and
 * initData creates the adapter before the first history request, so replies have a list to fill.
 */
package com.obdario.chatroom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import base.android.app.util.CollectionUtils;
import app.text.CommonUtils;
import app.audio.SoundManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter2;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.chatroom.gif.GifPanel;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.activity.FamilyMemberActivity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.http.ApiClient;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Toast;
import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ResourceUtils;
import com.obdario.live.entity.LiveGift;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.control.util.ToastHelper;
import com.obdario.live.entity.UserExt;
import java.util.Iterator;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.entity.AfterBean;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.HashMap;
import java.util.Map;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.entity.AtMeBean;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import android.graphics.Color;
import android.text.Spanned;
import android.view.animation.AnimationUtils;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.im.agora.ImManager;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.data.user.SettingsCache;
import com.obdario.family.asynctask.FamilyDispatchAsyncTask;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.view.FamilyUpGradeFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.Manifest.permission;
import androidx.annotation.NonNull;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.config.PictureMimeType;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.request.task.CallbackTask1000;
import com.obdario.request.task.DeleteMessageFilesTask;
import com.obdario.user.sync.UserSyncHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.IntentFilter;
import com.rensavio.obdario.commonlibrary.util.BarUtils;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.app.config.RuntimeConfig;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.request.task.CallbackTask1001;
import com.obdario.request.task.IntParamRequestTask;
import com.obdario.request.task.TypedRequestTask;
import lib.text.util.builder.StringBuilderUtils;
import org.json.JSONArray;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.util.AnimationListenerAdapter;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.http.NetworkUtil;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.GifPhotosActivity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.user.model.UserPhotos;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.ArrayUtils;
import com.obdario.common.util.text.TextConverter;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.nearby.view.UserInfoDetailActivity;
import android.os.AsyncTask;
import android.text.SpannableString;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.http.HttpNet;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.common.util.span.FaceSpanHelper;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.nearby.entity.UserHonor;
import com.dorrerel.parseJson.OperateJson;
import java.util.Arrays;
import android.annotation.TargetApi;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.family.constants.FamilyConstants;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.data.parser.JsonParser;
import java.io.Serializable;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import com.rensavio.android.data.db.dao.RoomMessageDao;
import com.obdario.control.crop.CropPhoto;

/**
 * Chat room screen. Most live room state arrives through the broadcast receiver below: member
 * joins, quits and kicks, gifts, red packets, family notices and camera results. That state is
 * kept in memberGroups, giftCount and the red packet queue.
 *
 * Chat room screen: message list, input bar, gift effects and room header.
 *
 * Chat room screen. The static instance is cleared in onDestroy so nothing keeps a finished
 * activity reachable through it; code reading it must handle null.
 *
 * Chat room screen. It routes clicks from the message list, input panels, function panel and
 * popups through the listener interfaces it implements, and dispatches adapter events by numeric
 * tag in onMapEvent.
 *
 * Chat room screen: sending text, emoji and mentions, the per-user action menu, and playing gift
 * and danmaku animations.
 *
 * This is the chat room screen. It shows incoming room messages, dispatches outgoing ones to the
 * channel, and plays gifts and danmaku on two lanes.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, MapCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressSelectedListener, DataCallback, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.OnKeyboardChangeListener, AsyncTaskCallback, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener {
    /**
     * Decides whether a finished voice recording is sent. dispatchTouchEvent sets it to false
     * while the finger is dragged above the record hint and back to true below it. voiceHandler
     * checks it when message 12 (recording finished) arrives, so releasing in the cancel zone
     * drops the recording silently.
     */
    private boolean isActive = true;
    /**
     * Offset of the next history page. It starts at 0 for the newest page and grows by pageSize
     * each time the list reaches its top. onResult treats lastIndex == 0 as the first load: top
     * messages are read only then, and the last parsed message becomes lastMessage only then.
     */
    private int lastIndex = 0;
    /**
     * Messages requested per history page. With the default 20, the second request goes out with
     * lastIndex 20 and the third with 40, because scrollListener adds pageSize before calling
     * loadMessageHistory.
     */
    private int pageSize = 20;

    /**
     * Counts down the room tip shown in countdownLayout. Each tick writes the remaining whole
     * seconds into countdownText. On finish the layout is hidden and cancelCountDown drops the
     * reference, so startTipsCountdown can start a new timer when a later room settings answer
     * arrives.
     */
    class RoomCountdownTimer extends CountDownTimer {
        public RoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownLayout.setVisibility(View.GONE);
            cancelCountDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 4,999 ms left shows as "4" and the last
            // second shows as "0".
            countdownText.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * Only colours text with the family_systmsg_blue colour; clicking it does nothing. Mention
     * names from a shared body are wrapped in it in the input field, both in onCreate and when
     * inputWatcher re-applies highlighting.
     */
    private class BlueClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The colour is set after the superclass call, so it overrides the link colour that
            // ClickableSpan's updateDrawState applies.
            ds.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }
    }

    /**
     * Assigned in onCreate to the screen being created and set to null again in onDestroy.
     */
    public static ChatRoomChatActivity instance;
    /**
     * Static, so it serialises the join and user status branches of receiver across instances.
     * Both branches read and change memberGroups and giftCount.
     */
    private static Object lock = new Object();
    /**
     * session name
     */
    String chatChannel;
    /**
     * True while the user may not post. It is set by the chat forbidden broadcast or by a send
     * status of 666 in onMessageStatus2, read by the send button, and reset in onDestroy.
     */
    public boolean forbidden;
    private LinearLayout applyLayout;
    private LinearLayout countdownLayout;
    private TextView applyDescText;
    private TextView countdownText;
    private TextView applyNumText;
    private TextView titleText;
    private FrameLayout fragmentContainer;
    private TextView subTitleText;
    private FrameLayout giftContainer;
    /**
     * 发送按钮
     */
    /**
     * 发送按钮
     */
    private TextView sendButton;
    private ImageView backIcon;
    private EnterFrameLayout enterEffectLayout;
    private ImageView backgroundImage;
    private EnterFrameLayout3 enterEffectLayout3;
    private LinearLayout headerLayout;
    //动画容器
    private GiftFrameLayout firstGiftLayout;
    private FragmentManager fragmentManager;
    private GiftFrameLayout giftFrame2;
    private ShareEntity shareEntity;
    private GiftFrameLayout giftFrame3;
    private Fragment currentFragment;
    private GiftFrameLayout fourthGiftLayout;
    View contentView;
    private VideoChatGiftAnimView giftAnimView;//礼物动画控件
    List<String> atKeywords;
    private Button actionButton;
    TextView giftCountView;
    List<String> atReplacements;
    AutoHeightLayout autoHeightLayout;
    /**
     * Holds the room's member count, not a gift count. It starts from the intent's "count" extra,
     * grows on join notices and shrinks on quits and kicks. countMembers and the member answer in
     * onResult recompute it, and updateGiftCount shows it as "(n)" on actionButton in family flag
     * 1 rooms.
     */
    private int giftCount;
    View emptyPanelView;
    private String announcement;
    private MedalAnimEntity medalAnim;
    private ImageView levelIcon;
    CheckBox muteCheckBox;
    private ImageButton functionButton;
    public EditText inputEditText;
    private TextView atMeCountText;
    private TextView atMeTitle;
    private FrameLayout atMeCountLayout;
    private ImageView backButton;
    private TextView atMeLabel;
    private GiftLongPressView giftLongPressView;
    XListView messageListView;
    CircleTextProgressbar countdownProgressbar;
    private ImageView coverIcon;
    private RelativeLayout longPressTipLayout;
    private TextView emptyTipView;
    private TextView recordTimeText, recordHintText;
    private HorizontalGlideView glideView;
    private TextView titleText2;
    private ImageView rightIcon;
    private WaveViewSquare2 waveView;
    private ImageView iconView;
    /**
     * Cursor position saved by inputWatcher before it rewrites the text, so the caret can be put
     * back afterwards.
     */
    private int lastMessageIndex;
    public String currentFragmentTag;
    /**
     * Used by inputWatcher as the selection end while it trims over-long input; it is moved back
     * by one with each deleted character.
     */
    private int goldCoin;
    GiftChatRoomFragment giftFragment;
    private String cameraImagePath = null;
    private String outputFilePath = null;
    ChatRoomMessageAdapter2 messageAdapter;
    ChatMessageDao chatDao;
    private DisplayImageOptions headerOptions = null, avatarDisplayOptions = null, imageOptions;
    public boolean fragmentShown;
    private ShowIcon showIcon;
    private LinearLayout bottomLayout;
    private boolean isLiveRoom;
    private ImageView giftIcon;
    private AbsListView.LayoutParams listLayoutParams;
    private FrameLayout bottomContainer;
    private long lastRequestTime;
    public SendBean sendBean;
    private int scrollState;
    private KeyboardChangeListener inputHandler;
    private RelativeLayout bottomContainer2;
    private ChatRoomBannerView bannerView;
    private RoomCountdownTimer countDownTimer;
    ChatBottomInputView bottomInputView;
    private int currentIndex;
    GifPanel presenter;
    Runnable pendingRunnable;
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    private ActionDialog actionDialog;
    private RelativeLayout bottomLayout2;
    /**
     * Red packet panel state: 0 with no panel, 1 for the send form, 2 for a shown packet and 3 for
     * its detail. Packets that arrive while it is above 0 wait in redPacketQueue.
     * closeCurrentFragment resets it to 0 when a red packet panel closes.
     */
    private int fragmentState = 0;
    private SoundManager audioPlayer = new SoundManager();
    private long lastTime = 0L;
    /**
     * When true, member counts are rebuilt from memberGroups by countMembers. When false, joins,
     * quits and kicks adjust giftCount by one.
     */
    private boolean isMuted = false;
    private boolean hasMoreHistoryFlag = false;
    private DisplayImageOptions imageOptions2 = null;
    private DisplayImageOptions imageOptions3 = null;
    public String nickName = "";
    public String roomId = null;
    private String avatarUrl = "";
    /**
     * Room members, both in groups (memberGroups) and by user id (membersByUserId). The adapter
     * and glideView get the same map in onCreate and initData. All three collections are cleared
     * in onDestroy.
     */
    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    /**
     * Becomes 0 when the current user is kicked. The kick branch of receiver already sends the
     * quit message outside family rooms, so onDestroy sends its own quit messages only while this
     * is not 0.
     */
    private int kickState = -1;
    /**
     * True while a voice recording is held down. dispatchTouchEvent moves recordMoveButton with
     * the finger and updates the cancel hint only while this is set.
     */
    private boolean isCountdownActive = false;
    public String currentRoomId = "";
    private String avatarUrlBackup = "";
    private ChatMessage lastMessage = null;
    public String pendingText = null;
    /**
     * @ 用户
     */
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<String, String>();
    /**
     * Guards history requests. It is set before a request goes out and cleared when onResult
     * handles the history answer. While it is true, reaching the list top starts no second
     * request.
     */
    private boolean initialized = false;
    private boolean hasMoreHistory = false; // true once the server returns no further history messages
    /**
     * Members waiting for their enter effect. showNextEnterEffect plays them from the front, one
     * at a time, as each animation ends.
     */
    private List<ChatRoomMember> pendingMembers = new ArrayList<>();
    /**
     * Create time of the newest history item parsed or live message received. onStop stores it as
     * roomlist_lasttime, converted to seconds when it has more than ten digits.
     */
    private long lastCreateTime = 0L;
    /**
     * Limit in the units of getDisplayLength, where wide characters count as 2. The default 80
     * allows 40 wide characters or 80 ASCII ones, which is why the toast shows maxInputLength / 2.
     */
    public int maxInputLength = 80;
    private LiveRedPacket currentRedPacket = null;
    /**
     * Red packets that arrived while a panel was open. The close notice branch of receiver shows
     * the head of the queue once fragmentState is back to 0 or less.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();// 红包队列
    private Gson gson = new Gson();
    int selectedIndex = -1;
    /**
     * Replaced in onCreate by the room gift config's num value when that config exists; this class
     * only logs it.
     */
    int giftSendNum = 11;
    /**
     * Replaced in onCreate by the room gift config's time value when that config exists; this
     * class only logs it.
     */
    int bottomLaneCount = 10;
    boolean isKeyboardShown = false;
    private boolean fullStatusBar = true;
    List<CustomTabItem> tabItems = new ArrayList<>();
    /**
     * Replaced in onCreate by the common_emoji_pannel_height dimension. toggleEmojiPanel uses it
     * as the panel area height when the emoji panel opens.
     */
    int emojiPanelHeight = 226;
    /**
     * Replaced in onCreate by 190dp in pixels. restoreEmojiPanelHeight sets the panel area to it
     * in audio mode before the function panel opens.
     */
    int emojiPanelHeight2 = 190;
    /**
     * In dp. showGiftFragment converts it to pixels and subtracts the input bar height to size the
     * panel area under the gift panel.
     */
    private int giftPanelHeight = 324;
    /**
     * 键盘展开高度偏移量
     */
    private int keyboardOffset = 100;
    /**
     * Has no reader or writer in this class.
     */
    boolean isPanelVisible = false;
    /**
     * 键盘展开底部虚拟按键基础高度
     */
    private int keyboardBaseHeight = 0;

    /**
     * 接收到服务器的状态广播
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only what == 14 is handled. The message is looked up in chatDao by its id, so
            // statuses for ids the database does not know are dropped before onMessageStatus2.
            if (msg.what == 14) {
                String msgId = msg.getData().getString("msgID");
                int status = msg.getData().getInt("status");
                int msgState = msg.getData().getInt("msgState");
                String resbody = msg.getData().getString("resbody");
                ChatMessage message = chatDao.getMessageByMsgId(msgId);
                if (null != message) {
                    onMessageStatus2(message.getFromUserid(),
                            message.getToUserid(), msgId,
                            status, msgState, resbody);
                }
            }
        }
    };

    /**
     * 接受消息状态改变事件的监听
     */
    public RecevierMessageInterface receiverCallback = new RecevierMessageInterface() {

        @Override
        public void getMessgeContact(String userid, String toUserid, String msg,
                                     int http_status, int ms_status, String httpResbody) {
            // The status payload arrives Base64 encoded. A decoded value of "error" is ignored
            // outright, and an empty one falls through without work.
            String decodeMsg = Base64.decodeStr(msg, 2);
            try {
                if ("error".equals(decodeMsg)) {
                    return;
                } else if (!StringUtils.isNullString(decodeMsg)) {
                    JSONObject o = new JSONObject(decodeMsg);
                    // Only ClientMsg payloads carry a message status; other commands are ignored.
                    if ("ClientMsg".equals(o.getString("cmd"))) {
                        String MsgID = o.getString("MsgID");
                        // Maps the transport status to a message state. 200, 100, 202 and 607 give
                        // state 2. 408 gives -1 when the message is unknown locally or already in
                        // state 2 or 3, so onMessageStatus2 will skip it, and 4 otherwise. Any
                        // other status gives 4.
                        if (http_status == 200 || http_status == 100 || http_status == 202) {
                            ms_status = 2;
                        } else if (http_status == 607) {
                            ms_status = 2;
                        } else if (http_status == 408) {
                            ChatMessage chatMsg = chatDao.findMessage(MsgID);
                            if (chatMsg == null || chatMsg.getState() == 2 || chatMsg.getState() == 3) {
                                ms_status = -1;
                            } else {
                                ms_status = 4;
                            }
                        } else {
                            ms_status = 4;
                        }
                        // The result goes to messageHandler, which was created with the activity,
                        // so the list update in onMessageStatus2 runs on that handler's thread
                        // rather than inside this callback.
                        android.os.Message mess = new android.os.Message();
                        mess.what = 14;
                        Bundle b = new Bundle();
                        b.putString("msgID", MsgID);
                        b.putInt("status", http_status);
                        b.putInt("msgState", ms_status);
                        b.putString("resbody", httpResbody);
                        mess.setData(b);
                        messageHandler.sendMessage(mess);
                    }
                }
            } catch (JSONException e) {
                // A payload that is not valid JSON, or lacks cmd or MsgID, only logs the error.
                AppLogs.logError(5, "ChatRoomChatActivity",
                        new StringBuilder().append("error ")
                                .append(e.getLocalizedMessage()).toString());
            }
        }
    };

    /**
     * Loads older history when the first visible row is 0, unless a request is in flight
     * (initialized) or the server has said there is no more (hasMoreHistory). For example, with
     * pageSize 20 the first time the top is reached lastIndex goes from 0 to 20, and that value is
     * what loadMessageHistory sends.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem == 0) {
                if (!initialized) {
                    if (!hasMoreHistory) {
                        initialized = true;
                        lastIndex += pageSize;
                        loadMessageHistory();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Keeps the latest scroll state in the activity's scrollState field for other code to
            // read.
            ChatRoomChatActivity.this.scrollState = scrollState;
            // 手指拖动列表时刷新
            if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                hideAutoHeightLayout();
            }

        }

    };

    /**
     * Runs after each edit of inputEditText. A trailing @ that was not left by a delete opens a
     * member picker for request code 4. Otherwise it updates the hint and either re-applies
     * mention highlighting for shared text or trims over-long input in top mode. Then it passes
     * the text to the GIF panel's keyword search.
     */
    AppUtil inputWatcher = new AppUtil() {
        @Override
        public void afterTextChanged(Editable s) {
            CollectionUtils.setTextSize(inputEditText, 0);
            AppLogs.logDebug("keyCode==" + s.toString() + "==keyCode==" + selectedIndex);
            // The picker opens only when selectedIndex is not KEYCODE_DEL. With its default of -1,
            // any trailing @ opens it.
            if (!TextUtils.isEmpty(s.toString()) && '@' == s.toString().charAt(s.length() - 1) && selectedIndex != KeyEvent.KEYCODE_DEL) {

                // Without members or a room id there is nothing to pick from. The return also
                // skips the keyword search at the end of the method.
                if (memberGroups == null || memberGroups.memberGroups == null || sendBean == null || sendBean.init == null || StringUtils.isNullString(sendBean.init.room_id))
                    return;
                // familyFlag comes from the intent type. 1 opens this room's user list, and 0
                // opens the family member list, which needs the user's family id and role. Both
                // return through onActivityResult with request code 4.
                if (ChatMessageJson.familyFlag == 1) {
                    Intent intent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                    intent.putExtra("sendBean", sendBean);
                    intent.putExtra("ROOM_ID", sendBean.init.room_id);
                    intent.putExtra("indexFrom", 1);
                    startActivityForResult(intent, 4);
                } else if (ChatMessageJson.familyFlag == 0) {

                    if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getRole())) {
                        Intent intent = new Intent(ChatRoomChatActivity.this, FamilyMemberActivity.class);
                        intent.putExtra("familyId", ApplicationBase.getUserInfo().getFamily().getId());
                        intent.putExtra("role", ApplicationBase.getUserInfo().getFamily().getRole());
                        intent.putExtra("KEY_INDEXFROM", 1);
                        startActivityForResult(intent, 4);
                    }

                }
                // The picker opens asynchronously, so the text is left as is; onActivityResult
                // removes the trailing @ when a name comes back.
                return;

            } else {
                // The listener is detached while the text is rewritten, because setText and
                // s.delete would call afterTextChanged again and recurse. It is attached again at
                // the end of this branch.
                inputEditText.removeTextChangedListener(this);
                // atMeTitle shows only when the field holds non-whitespace text.
                boolean visibility = s.length() == 0 || CollectionUtils.isBlank(s.toString().trim());
                atMeTitle.setVisibility(visibility ? View.GONE : View.VISIBLE);

                // @处理消息高亮显示
                if (null != shareEntity) {
                    lastMessageIndex = inputEditText.getSelectionStart();
                    if (atKeywords != null && atKeywords.size() > 0) {
                        // Spans are built on the full text, so spaces typed by the user stay
                        // in the field when it is reset below.
                        String message = inputEditText.getText().toString();
                        SpannableStringBuilder builder = new SpannableStringBuilder(message);
                        // Only the first occurrence of each keyword is found by indexOf and
                        // highlighted. A name typed twice is coloured once.
                        for (int i = 0; i < atKeywords.size(); i++) {
                            String tempKeyword = atKeywords.get(i);
                            if (message.contains(tempKeyword)) {
                                BlueClickableSpan mBlueTextClick = new BlueClickableSpan();
                                int startPos = message.indexOf(tempKeyword);
                                int endPos = message.indexOf(tempKeyword) + tempKeyword.length();
                                builder.setSpan(mBlueTextClick, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        inputEditText.setText(builder);
                        // The selection is restored only when the saved cursor lies within the
                        // text.
                        if (lastMessageIndex <= message.length()) {
                            inputEditText.setSelection(lastMessageIndex);
                        }

                    }
                } else if (ChatMessageJson.topEnabled) {
                    lastMessageIndex = inputEditText.getSelectionStart();
                    goldCoin = inputEditText.getSelectionEnd();
                    if (!TextUtils.isEmpty(inputEditText.getText())) {
                        inputEditText.getText().toString().trim();
                        // Each pass deletes the character before the cursor, along with any
                        // selected text, then moves both indexes back by one and toasts the limit.
                        // For example, with limit 80 and 41 wide characters (82 units), one pass
                        // removes one character to reach 80.
                        while (getDisplayLength(s.toString()) > maxInputLength) {//当输入字符个数超过限制的大小时，进行截断操作
                            s.delete(lastMessageIndex - 1, goldCoin);
                            lastMessageIndex--;
                            goldCoin--;
                            ToastUtil.show("最多只能输入" + maxInputLength / 2 + "个字");
                        }
                    }
                    // Writing the trimmed text back and restoring the cursor keeps the caret where
                    // the user was typing. This runs in top mode whether or not anything was cut.
                    inputEditText.setText(s);
                    inputEditText.setSelection(lastMessageIndex);

                }
                inputEditText.addTextChangedListener(this);
            }
            // Runs for every edit that did not open the picker, so the GIF suggestions follow the
            // current text.
            presenter.onKeywordChanged(s.toString());
        }

    };

    Handler uiHandler = new Handler();

    public boolean isPlaying = false;

    /**
     * Handles what 12 (a finished recording, sent if isActive) and what 25 (a clip stopped, so
     * find the next one). Other codes that recordListener posts, such as 8, 14 and 26, fall to the
     * default branch here.
     */
    @SuppressLint("HandlerLeak")
    private VoiceMessageHandler voiceHandler = new VoiceMessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    if (null != msg.obj) {
                        Object[] objs = (Object[]) msg.obj;

                        // A finished recording (what == 12) is sent only while isActive is
                        // true, i.e. the finger was not slid up to cancel. objs[0] carries the
                        // recorded file's path and objs[1] its duration in ms as a Long.
                        if (isActive) {
                            sendMediaMessage(ChatRoomChatActivity.this, objs[0].toString(),
                                    (Long) objs[1]);
                        }
                    }
                    break;
                // The stopped clip loses its play flag and playingPosition becomes -1. The loop
                // then walks forward from the stopped clip's index for the next voice message
                // (commType 2) to play.
                case 25: // 系统自动播放下一条语音
                    isPlaying = false;
                    final ChatMessage chatMsg = (ChatMessage) messageAdapter
                            .getMessages().get(messageAdapter.playingPosition);
                    if (chatMsg != null)
                        chatMsg.setPlayFlag(false);

                    int tmp = messageAdapter.playingPosition;
                    messageAdapter.playingPosition = -1;
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }

                    for (int i = tmp + 1; i < messageAdapter.getMessages()
                            .size(); i++) {
                        final ChatMessage chatMessage = (ChatMessage) messageAdapter
                                .getMessages().get(i);

                        // A clip in state 4 is fetched before playing. Its state becomes 11 in
                        // memory and in the database, FileDownloader saves it as
                        // <audioDir>/<message id>.amr, and ChatMessageUploadCallback, given this
                        // handler and the index, takes over when the file arrives.
                        if (null != chatMessage
                                && chatMessage.getState() == 4
                                && chatMessage.getCommType() == 2) {
                            // 找到语音，并开始直接播放
                            if (messageAdapter != null) {
                                messageAdapter.playingPosition = i;
                            }
                            isPlaying = true;
                            final String body = ApiClient
                                    .decryptBody(chatMessage
                                            .getBody());
                            chatMessage.setState(11);
                            CommonUtils.loadChatBean(ApplicationBase.appContext, "userid")
                                    .updateState(chatMessage.getMsgID(),
                                            11);
                            FileDownloader f = new FileDownloader(
                                    body,
                                    new ChatMessageUploadCallback(
                                            voiceHandler,
                                            chatMessage, i),
                                    true);
                            f.setPath(CommonUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir,
                                    "/", chatMessage, ".amr"));
                            f.start();
                            if (messageAdapter != null) {
                                messageAdapter.notifyDataSetChanged();
                            }
                            return;
                        } else if (null != chatMessage
                                && chatMessage.getState() == 5
                                && chatMessage.getCommType() == 2
                                && messageAdapter.listener != null
                                // 只处理与当前语音同一天的语音
                                && chatMsg.getCreateTime() / (1000 * 60 * 60 * 24) == chatMessage.getCreateTime() / (1000 * 60 * 60 * 24)) {
                            final int j = i;

                            messageListView
                                    .postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((ChatRoomMessageAdapter2.OnMessageActionListener) messageListener).onSoundClick(
                                                            chatMessage,
                                                            j,
                                                            messageAdapter);
                                                }
                                            }, 450);
                            return;
                        }
                    }
                    // No later clip qualifies, so playback stays stopped.
                    return;
                default:
                    break;
            }
        }
    };

	/**
	 * Time of the last press on the speak button. A second press within 100 ms of it is ignored.
	 * It is reset to 0 on release and when dispatchTouchEvent stops a recording that reached 60 s.
	 */
	private long recordStartTime = 0L;

	private ImageButton backButton2;

	/**
	 * Filled by giftEventListener event 20 together with pendingText.
	 */
	private String lastMessageId;

	private boolean isFirstLoad = true;

	@SuppressLint("HandlerLeak")
	private Handler			uiHandler2			= new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				// Only message 3 has an effect here: it hides titleText.
				case 1: {
				}
				break;
				case 2:
				{
				}
				break;
				case 3:
				{
					titleText.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * Press and hold on tv_speak records voice. Down stops playback, checks the record permission,
	 * hides the text panel and starts recording through showRecordPanel. Up stops recording and
	 * restores the panel. Moves return false here, so dispatchTouchEvent alone tracks the finger
	 * for the cancel gesture.
	 */
	private View.OnTouchListener speakTouchListener = new View.OnTouchListener() {
		private long downTime = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 停止播放
					stopPlayback();
					// From API 23 on, if RECORD_AUDIO is not granted, the permission screen opens
					// and the touch is consumed, so no recording starts.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !base.app.android.util.CollectionUtils.hasPermission(ChatRoomChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
						CommonUtils
								.navigateTo("/app/PermissionsActivity", "KEY_PERMISSION", Manifest.permission.RECORD_AUDIO);
						return true;
					}
					// The text panel hides and the refresh animation plays before any recording
					// decision, so even an ignored quick second press hides it.
					contentView.setVisibility(View.INVISIBLE);
					resumeRefresh();
					titleText.clearAnimation();
					titleText.setVisibility(View.GONE);
					if (0 == recordStartTime) {
						recordStartTime = System.currentTimeMillis();
					} else {
						// 两次按下间隔过短时忽略
						if (System.currentTimeMillis() - recordStartTime < 100) {
							return false;
						}
					}
					// Only the speak view starts recording.
					if (v.getId() == R.id.tv_speak) {
						// 开始录音
						int[] location = new int[2];
						backButton2.getLocationInWindow(location); // 获取控件在窗体的坐标
						// Places recordMoveButton relative to backButton2's window position. For
						// example, location (200, 800) with width 60 and height 40 gives x = 200 -
						// 30 - 10 = 160 and y = 800 - 20 - 40 = 740.
						AbsoluteLayout.LayoutParams lp =
								new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT,
										location[0] - backButton2.getWidth() / 2 - 10,
										location[1] - backButton2.getHeight() / 2 - 40);
						// The floating button starts near backButton2; dispatchTouchEvent then
						// moves it with the finger.
						recordMoveButton.setLayoutParams(lp);
						bottomLayout.setVisibility(View.GONE);
						recordMoveButton.setVisibility(View.VISIBLE);
						downTime = System.currentTimeMillis();
						showRecordPanel(ChatRoomChatActivity.this);
						isCountdownActive = true;
						break;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (v.getId() == R.id.tv_speak) {
						return false;
					}
					break;
				// The recorder is always stopped on release. A release under 700 ms also shows a
				// hold-to-record toast, and recordListener then rejects the short recording by its
				// length.
				case MotionEvent.ACTION_UP:
					if (v.getId() == R.id.tv_speak) {
						recordStartTime = 0;
						isCountdownActive = false;
						long timeDiff = System.currentTimeMillis() - downTime;
						if (timeDiff < 700) {
							Toast.makeText(ChatRoomChatActivity.this, "长按录制语音", Toast.LENGTH_SHORT).show();
						}
						// 关闭录音
						audioPlayer.stopRecording();
						recordMoveButton.setVisibility(View.GONE);
						bottomLayout2.clearAnimation();
						bottomLayout2.setVisibility(View.GONE);
						contentView.setVisibility(View.VISIBLE);
						downTime = 0L;
						break;
					}
					break;
			}
			return true;
		}
	};

	private boolean isGiftSending = false;

	private Animation animation = null;

	/**
	 * Shared callback for the gift panel, the four gift lanes, danmaku views and the combo
	 * progress bar. onEvent: 1008 plays queued big animations, 1012 shows a received gift, 1013
	 * adds a message. onEventDetail: 20 stores a pending text and id, 117 calls
	 * openCameraIfPermitted, 118 with 0 ends the combo bar, and 119 opens the gift shop.
	 */
	private EventCallback giftEventListener = new EventCallback() {
		@Override
		public void onEvent(int eventModel, Object param) {
			Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "eventModel:" + eventModel, false);
			switch (eventModel) {
				case 1008:
					giftAnimView.showAnimGift();
					break;
				case 1012:
					LiveGift liveGift = (LiveGift) param;
					onGiftReceived(ChatRoomChatActivity.this, liveGift);
					break;
				case 1013:
					ChatMessage chatMessage = (ChatMessage) param;
					addIncomingMessage(chatMessage);
					break;
				default:
					break;
			}
		}


		@Override
		public void onEventDetail(int eventType, Object value1, Object value2, Object value3) {
			switch (eventType) {
				case 20: {
					pendingText = (String) value1;
					lastMessageId = (String) value2;
				}
				break;
				case 117:
					Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "117", false);
					openCameraIfPermitted();
					break;
				case 118:
				{
					// value1 0 means the combo countdown ended. The combo bar hides, the progress
					// stops, and KEY_LONG_PRESS_TIP_BOOLEAN is stored as false so the long-press
					// tip is hidden.
					if ((Integer) value1 == 0) {
						if (giftLongPressView != null) {
							updateGiftBarVisibility(View.GONE);
						}
						if (countdownProgressbar != null) {
							countdownProgressbar.stop();
						}
						PrefsHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
						longPressTipLayout.setVisibility(View.GONE);
					}
				}
				break;
				case 119:
				{
					String userId = "";
					if (value1 != null)
						userId = (String) value1;

					// A missing receiver id is passed as an empty string; index 10 is the page the
					// gift shop is opened on.
					Intent giftShopIntent =
							new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);
					giftShopIntent.putExtra("userId", userId);
					giftShopIntent.putExtra("index", 10);
					startActivity(giftShopIntent);
				}
				break;
				default:
					break;
			}
		}
	};

	private int lastPlayedIndex = -1;

	/**
	 * SoundManager callbacks for playback and recording. A play state of -1 or 2 posts message 25,
	 * so voiceHandler chains to the next clip. A saved recording longer than 1 s is posted as
	 * message 12 to be sent. Shorter recordings and failed ones post message 8.
	 */
	private SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {

		@Override
		public void TrackEventActivated(SoundManager.PlayerThread player, final int stateCode) {
			// State 1 marks playback as started and posts 26; -1 and 2 end it.
			if (stateCode == -1
					|| stateCode == 2) {
				if (voiceHandler != null) {
					Message msg = voiceHandler.obtainMessage();
					msg.what = 25;
					msg.arg1 = stateCode;
					voiceHandler.sendMessage(msg);
				}
			} else if (stateCode == 1) {
				isPlaying = true;
				if (voiceHandler != null) {
					voiceHandler.sendEmptyMessage(26);
				}
			}
		}

		@Override
		public void TrackTimerChange(SoundManager.PlayerThread track, long timerValue, float audioLevel) {
		}

		@Override
		public void RecordEventActivated(SoundManager.RecordThread record, boolean isRecorded) {
			if (isRecorded) {
				final long timerValue = lastRequestTime;// 录音时长

				// lastRequestTime holds the last timer value from RecordTimerChange. For example,
				// 1,500 passes the 1,000 ms threshold and is sent with that duration, while 900 is
				// not.
				if (lastRequestTime > 1*1000) {
					Object[] data = new Object[] { record.getOutputPath(), timerValue };
					if (voiceHandler != null) {
                        Message data1 = voiceHandler.obtainMessage(12,
                                   data);
                        voiceHandler.sendMessage(data1);
						// Reset so that a later short recording is not judged by this length.
						lastRequestTime = 0L;
						voiceHandler.sendMessage(voiceHandler.obtainMessage(14, "LOADING"));
					}

				} else {
                    Message data2 = new Message();
                    data2.what = 8;

					if (voiceHandler != null) {
						voiceHandler.sendMessage(data2);
					}
				}
			} else {
                Message data3 = new Message();
                data3.what = 8;
                data3.obj = ResourceUtils.getAppString(R.string.chating_recording_text2);
                if (voiceHandler != null)
					voiceHandler.sendMessage(data3);
			}

		}

		@Override
		public void RecordTimerChange(SoundManager.RecordThread record, final long timerValue, final float audioLevel) {
			// The timer value is kept for RecordEventActivated, and the UI update is posted to
			// voiceHandler. For example, 12,400 ms gives totalSeconds 12, shown by formatDuration
			// as "0:12", and the wave amplitude is 1.5 times the audio level.
			lastRequestTime = timerValue;
			final long totalSeconds = lastRequestTime / 1000;
			voiceHandler.post(new Runnable() {
				@Override
				public void run() {
					waveView.setAmplitude(1.5f * audioLevel);
					recordTimeText.setText(formatDuration(totalSeconds));
				}
			});
		}
	};

	int touchCount = 0;

    private ImageView imageView;

    private long lastUpdateTime = 0L;

    private boolean isHistoryLoaded = false;

    private int pageIndex;

    /**
     * Handles all actions registered in registerActionReceiver: messages from other screens,
     * member joins, status changes and kicks, mute state, album and camera requests, panel close
     * notices, gifts and their animations, family announcements and medals, red packets, recharge
     * tips and camera results.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (IntentActions.showFriendlyAnimationAddMessageAction.equals(intent.getAction())) {
                ChatMessage message = (ChatMessage) intent.getSerializableExtra("chat_message");
                // A message from another screen is shown and saved like an incoming one.
                ChatRoomChatActivity.this.addIncomingMessage(message);
            } else if (IntentActions.joinNoticeAction.equals(intent.getAction())) {
                // fromUserId must contain "roomchat" and look like roomchat_<room>_..., and its
                // second segment must equal this room's id. Otherwise the notice is dropped.
                synchronized (lock) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    if (StringUtils.isNullString(fromUserId)) {
                        return;
                    }
                    if (!fromUserId.contains("roomchat")) {
                        return;
                    }
                    String[] fromUserIds = fromUserId.split("_");

                    if (sendBean != null && sendBean.init != null && StringUtils.emptyIfNull(sendBean.init.room_id).equals(fromUserIds[1])) {
                        String key = intent.getStringExtra("key");

                        ChatRoomMember member = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");

                        if (member == null) {
                            return;
                        }
                        member.key = key;

                        // The member is recorded in both maps. It is then added to the group whose
                        // key equals its key, unless it is already in a group. With no matching
                        // group it stays only in the maps.
                        memberGroups.pendingMembers.put(member.userid, member);
                        memberGroups.membersByUserId.put(member.userid, member);
                        if (!memberGroups.isMemberInGroup(member)) {
                            // put the member into the group whose key matches
                            int i = 0;
                            for (int grouLen = memberGroups.memberGroups.size(); i < grouLen; ++i) {
                                if (memberGroups.memberGroups.get(i).type.key.equals(member.key)) {
                                    memberGroups.memberGroups.get(i).boyGirl.add(member);
                                    break;
                                }
                            }
                        }

                        // A join raises the shown count by one, or rebuilds it from the groups in
                        // muted mode.
                        if (ChatRoomChatActivity.this.isMuted) {
                            countMembers(ChatRoomChatActivity.this);
                        } else {
                            giftCount = giftCount + 1;
                            updateGiftCount();
                        }

                        String invisible = "0";
                        String noble = "0";
                        UserExt userExt9 = member.userExt;
                        if ((userExt9 != null) && (userExt9.propertys != null)) {
                            Iterator i = userExt9.propertys.iterator();

                            while (i.hasNext()) {
                                String value = (String) i.next();
                                // Properties are strings such as chatroomInvisible_<n> and
                                // nobleLevel_<n>; removing the prefix leaves the value. For
                                // example, "nobleLevel_4" gives noble "4", and a later matching
                                // property overwrites an earlier one.
                                if (value.contains("chatroomInvisible_")) {
                                    invisible = value.replace("chatroomInvisible_", "");
                                }
                                if (value.contains("nobleLevel")) {
                                    noble = value.replace("nobleLevel_", "");
                                }
                            }
                        }

                        // visible members with noble level 3+ or an entrance animation get an enter effect
                        if ("0".equals(invisible) && (StringUtils.parseIntOrZero(noble) >= 3 || null != member.userExt && (null != member.userExt.propertys && member.userExt.propertys.size() > 0 && !StringUtils.isNullString(member.userExt.anim) && !"0".equals(member.userExt.anim)))) {
                            ChatRoomChatActivity.this.pendingMembers.add(member);
                            showNextEnterEffect(ChatRoomChatActivity.this);
                        }
                    }
                }
            } else if (IntentActions.familyTickOutAction.equals(intent.getAction())) {
                // Only a family kick for this room closes the screen.
                String messageRoomId = intent.getStringExtra("messageroomid");
                if ((ChatRoomChatActivity.this.sendBean != null) && ((ChatRoomChatActivity.this.sendBean.init != null) && ((StringUtils.isNotNullString(ChatRoomChatActivity.this.sendBean.init.room_id)) && (ChatRoomChatActivity.this.sendBean.init.room_id.equals(messageRoomId))))) {
                    ToastUtils.showBottom("您已被踢出家族");
                    ChatRoomChatActivity.this.finish();
                }

            } else if (IntentActions.stopVoiceChatRoomTopMsgBroadcast.equals(intent.getAction())) {
                // The top message strip shows the given number of lines, or 1 when the extra is
                // missing.
                int lines = intent.getIntExtra("lines", 1);
                if (ChatRoomChatActivity.this.glideView != null) {
                    ChatRoomChatActivity.this.glideView.setLines(lines);
                }
                ChatRoomChatActivity.this.glideView.updateView();
            } else if (IntentActions.updateAtMeBadgeAction.equals(intent.getAction())) {
                ChatRoomChatActivity.this.updateAtMeBadge();
            } else if (IntentActions.chatForbiddenAction.equals(intent.getAction())) {
                ChatRoomChatActivity.this.forbidden = intent.getBooleanExtra("forbidden_state", false);
            } else if (IntentActions.userStatusAction.equals(intent.getAction())) {
                // Applies each member action in order. A failed join (Status "0") of the current
                // user toasts and finishes. A successful quit of another user removes them. A kick
                // is handled by who issued it and who was kicked.
                synchronized (lock) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    if (StringUtils.isNullString(fromUserId)) {
                        return;
                    }
                    if (!fromUserId.contains("roomchat")) {
                        return;
                    }
                    String[] fromUserIds = fromUserId.split("_");

                    // Unlike the join branch, sendBean and its init are read without a null check.
                    if (!StringUtils.isNullString(sendBean.init.room_id)) {
                        if (sendBean.init.room_id.equals(fromUserIds[1])) {
                            ArrayList<MemberAction> memberActionList = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");

                            if (memberActionList != null) {
                                for (int j = 0; j < memberActionList.size(); j++) {
                                    MemberAction memberAction = memberActionList.get(j);
                                    if (null != memberAction) {
                                        if ("join".equals(memberAction.action)) {
                                            if ("0".equals(memberAction.Status) && ApplicationBase.getCurrentUser().getUserid().equals(memberAction.UserID)) {
                                                ToastUtil.showToast(memberAction.content);
                                                ChatRoomChatActivity.this.finish();
                                            }
                                        }
                                        if ("quit".equals(memberAction.action) && "1".equals(memberAction.Status) && !ApplicationBase.getCurrentUser().getUserid().equals(memberAction.UserID)) {
                                            ChatRoomMember chatRoomMember = ChatRoomChatActivity.this.memberGroups.membersByUserId.get(memberAction.UserID);

                                            if (chatRoomMember != null) {
                                                ChatRoomChatActivity.this.memberGroups.removeMember(chatRoomMember);

                                                if (!ChatRoomChatActivity.this.isMuted) {
                                                    giftCount = giftCount - 1;
                                                    updateGiftCount();
                                                }
                                            }
                                        }
                                        if ("kick".equals(memberAction.action)) {
                                            ChatRoomMember chatRoomMember = ChatRoomChatActivity.this.memberGroups.membersByUserId.get(memberAction.UserID);
                                            String from = intent.getStringExtra("From");
                                            // The current user issued the kick. On Status "1" the
                                            // target is removed from the groups; otherwise the
                                            // server's content is toasted.
                                            if (ApplicationBase.getCurrentUser().getUserid().equals(from)) {
                                                if ("1".equals(memberAction.Status)) {
                                                    if (chatRoomMember != null) {
                                                        ChatRoomChatActivity.this.memberGroups.removeMember(chatRoomMember);
                                                        if (!ChatRoomChatActivity.this.isMuted) {
                                                            giftCount = giftCount - 1;
                                                            updateGiftCount();
                                                        }
                                                    }
                                                } else {
                                                    ToastUtil.showToast(memberAction.content);
                                                }
                                            } else if (ApplicationBase.getCurrentUser().getUserid().equals(memberAction.UserID)) {
                                                if ("1".equals(memberAction.Status)) {
                                                    ToastUtil.showToast(memberAction.content);
                                                    if (!ChatRoomChatActivity.this.isFamilyRoom()) {
                                                        sendMessage("", 14, "", 0L, null);
                                                    }
                                                    ChatRoomChatActivity.this.kickState = 0;
                                                    ChatRoomChatActivity.this.finish();
                                                    return;
                                                }
                                            } else if (chatRoomMember != null) {
                                                ChatRoomChatActivity.this.memberGroups.removeMember(chatRoomMember);
                                                if (!ChatRoomChatActivity.this.isMuted) {
                                                    giftCount = giftCount - 1;
                                                    updateGiftCount();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // In muted mode the count is rebuilt from the groups once, after all
                            // actions are applied.
                            if (ChatRoomChatActivity.this.isMuted) {
                                countMembers(ChatRoomChatActivity.this);
                            }
                        }
                    }
                }
            } else if (IntentActions.openAlbumOnChatRoomChatAction.equals(intent.getAction())) {
                openGalleryPicker();
            } else if (IntentActions.openCameraOnChatRoomChatAction.equals(intent.getAction())) {
                // Camera permission is requested at runtime only above API 22.
                // onRequestPermissionsResult stores request code 1, and onResume then opens the
                // camera or explains the denial.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(ChatRoomChatActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ChatRoomChatActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }

            } else if (IntentActions.familyUp.equals(intent.getAction())) {
                // nothing to do for this action here
            } else if (IntentActions.closeNoticeAction.equals(intent.getAction())) {
                // A panel was closed elsewhere. Index 4 also brings back the text panel and
                // keyboard.
                ChatRoomChatActivity.this.closeCurrentFragment();

                int whichPos = intent.getIntExtra("index", 0);
                if (whichPos == 4) {
                    ChatRoomChatActivity.this.toggleKeyboard(true);
                }

                // show the next queued red packet once no panel is open
                if (ChatRoomChatActivity.this.redPacketQueue.size() > 0 && ChatRoomChatActivity.this.fragmentState <= 0) {
                    ChatRoomChatActivity.this.currentRedPacket = ChatRoomChatActivity.this.redPacketQueue.get(0);
                    showRedPacketFragment(ChatRoomChatActivity.this);
                    ChatRoomChatActivity.this.redPacketQueue.remove(0);
                }

            } else if (IntentActions.appExitAction.equals(intent.getAction())) {
                int type = intent.getIntExtra("index", 0);
                if (type == 404) {
                    ChatRoomChatActivity.this.finish();
                }
            } else if (IntentActions.liveGiftAnimation.equals(intent.getAction())) {
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                ChatRoomChatActivity.this.playGiftAnimation(liveGift);
            } else if (IntentActions.giftLiveSendAction.equals(intent.getAction())) {
                Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "ACTION_GIFT_LIVE_SEND", false);
                // Gift sends are handled only while this screen is on top, or when no private chat
                // screen exists.
                if (!ChatRoomChatActivity.this.isOnTop() && NewChatBaseActivity.currentChatActivity != null) {
                    return;
                }

                int processFrom = intent.getIntExtra("from", 0);

                String receiverId = intent.getStringExtra("receiveid");

                String name = intent.getStringExtra("receiveName");

                // Sends from source 10 are ignored by this screen.
                if (processFrom == 10) {
                    return;
                }
                Gift gift = (Gift) intent.getSerializableExtra("gift");

                String multiClickNum = intent.getStringExtra("multiClickNum");
                if (gift == null || StringUtils.isNullString(multiClickNum)) {
                    return;
                }
                // The gift panel fragment is reused if one exists. Otherwise one is created only
                // to send, without being shown. multiClickNum sets the quantity, and the combo
                // count restarts at 0 before sendGift.
                if (giftFragment == null) {
                    giftFragment = new GiftChatRoomFragment();
                    giftFragment.setRoomId(ChatRoomChatActivity.this.roomId);
                    giftFragment.refreshGoldCoins();
                    giftFragment.setCallback(giftEventListener);
                }

                if (!TextUtils.isEmpty(receiverId)) {
                    giftFragment.setReceiverId(receiverId);
                }

                if (!TextUtils.isEmpty(name)) {
                    giftFragment.setReceiverName(name);
                }

                giftFragment.setMultiSendNum(multiClickNum);

                giftFragment.setSelectedGift(gift);
                giftFragment.setMultiClickCount(0);
                giftFragment.sendGift();

                // 100 marks the combo bar as complete.
                updateGiftProgress(ChatRoomChatActivity.this, 100);

                // Stored as true so the long-press tip can show.
                PrefsHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
            } else if (IntentActions.familyAnnounce.equals(intent.getAction())) {
                String announceCon = intent.getStringExtra("text");
                // Announcement updates are listed only in family pages (pageIndex 0). The text is
                // also kept for the notice editor opened from the function panel.
                if (ChatRoomChatActivity.this.pageIndex == 0 && !StringUtils.isNullString(announceCon)) {
                    ChatMessage announceMsg = new ChatMessage();
                    announceMsg.setCommType(8);
                    announceMsg.setRoomID(StringUtils.isNotNullString(ChatRoomChatActivity.this.roomId) ? ChatRoomChatActivity.this.roomId : "");
                    announceMsg.setTipContent("announce");
                    announceMsg.setBody("家族公告更新：" + announceCon);
                    if (ChatRoomChatActivity.this.messageAdapter != null) {
                        ChatRoomChatActivity.this.messageAdapter.getMessages().add(announceMsg);
                        ChatRoomChatActivity.this.messageAdapter.notifyDataSetChanged();
                    }

                    ChatRoomChatActivity.this.announcement = announceCon;
                }
            } else if (IntentActions.familyMedal.equals(intent.getAction())) {
                MedalAnimEntity medalAnim = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                // Outside the family room the medal is saved as JSON under addfamilymedal_Anim. A
                // family room's onCreate shows it and clears the key.
                if (ChatRoomChatActivity.this.isFamilyRoom()) {
                    ChatRoomChatActivity.this.openMedalDialog(medalAnim);
                } else {
                    com.google.android.gms.common.internal.AppPrefs.putString("addfamilymedal_Anim", new Gson().toJson(medalAnim));
                }
            } else if (IntentActions.liveCarInfoUpdateGiftSelectedUpdate.equals(intent.getAction())) {
                Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // A selected gift with a negative price closes the gift panel and opens the red
                // packet send form instead. A non-numeric price throws from parseInt.
                if (gift != null && !StringUtils.isNullString(gift.getPrice()) && Integer.parseInt(gift.getPrice()) < 0) {
                    ChatRoomChatActivity.this.closeCurrentFragment();
                    ChatRoomChatActivity.this.showRedPacketSend();
                }
            } else if (IntentActions.liveRedPacketReceiver.equals(intent.getAction())) {
                String roomId = intent.getStringExtra("roomid");
                LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");

                if (StringUtils.isNotNullString(roomId) && liveRedPacket != null) {
                    // While another red packet panel is open, the packet waits in redPacketQueue.
                    if (ChatRoomChatActivity.this.fragmentState > 0) {
                        ChatRoomChatActivity.this.redPacketQueue.add(liveRedPacket);
                    } else {
                        ChatRoomChatActivity.this.currentRedPacket = liveRedPacket;

                        showRedPacketFragment(ChatRoomChatActivity.this);
                    }
                }
            } else if (IntentActions.liveGiftLinkAnimation.equals(intent.getAction())) {
                if (!ChatRoomChatActivity.this.isOnTop() && NewChatBaseActivity.currentChatActivity != null) {
                    return;
                }
                // process defaults to 100, which completes the combo bar.
                int process = intent.getIntExtra("process", 100);

                updateGiftProgress(ChatRoomChatActivity.this, process);
            } else if (IntentActions.chargeTips.equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if (!StringUtils.isNullString(content)) {
                    ChatRoomChatActivity.this.showChargeTipsDialog(content);
                }
            } else if (IntentActions.openCameraResult.equals(intent.getAction())) {
                String path = intent.getStringExtra("path");
                if (StringUtils.isNotNullString(path)) {
                    // The camera path becomes a file URI and is cropped with request code 3.
                    // onActivityResult sends the crop result as an image.
                    Uri data = Uri.parse("file://" + path);
                    ChatRoomChatActivity.this.startCropPhoto(data, 3);
                } else {
                    ToastHelper.getInstance().show(ChatRoomChatActivity.this, "拍照图片路径返回为空", 1);
                }
            } else if (intent.getAction().equals(IntentActions.openCameraOnBeauty)) {
                startActivityWithAnim(new Intent(ChatRoomChatActivity.this, MyCameraQiniuActivity.class));
            }
        }
    };

    Runnable delayedTask;

    private int pendingCount = 0;

    // Plays or stops a voice message when it is tapped in the message list
    ChatRoomMessageAdapter2.OnMessageActionListener messageListener = new ChatRoomMessageAdapter2.OnMessageActionListener() {
        @Override
        public void onSoundClick(ChatMessage message, int position, ChatRoomMessageAdapter2 adapter) {
            ChatRoomChatActivity activity = ChatRoomChatActivity.this;
            // Three cases. If nothing is playing, this clip starts unless its state is 0, and an
            // earpiece tip appears the first time any clip is played. If another clip is playing,
            // playback switches to this one. If this clip is playing, it stops.
            if (!activity.isPlaying) {
                if (message.getState() != 0) {
                    adapter.playingPosition = position;
                    ChatRoomChatActivity.this.onMessageRead(message);
                    if (SharePreferenceHelp.getInstance(ChatRoomChatActivity.this)
                            .getBooleanValue("firstPlaySoundMessage", true)) {
                        Toast toast = Toast.makeText(ChatRoomChatActivity.this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
                        // The tip shows mid-screen.
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        // The tip is shown five times, a second apart, by showToastRepeatedly, and
                        // the preference is cleared so the tip never comes back.
                        ChatRoomChatActivity.this.showToastRepeatedly(toast, 5);
                        SharePreferenceHelp.getInstance(ChatRoomChatActivity.this)
                                .setBooleanValue("firstPlaySoundMessage", false);
                    }
                }
            } else if (adapter.playingPosition != position) {
                adapter.playingPosition = position;
                activity.onMessageRead(message);
            } else {
                ((ChatMessage) adapter.getMessages().get(adapter.playingPosition)).setPlayFlag(false);
                if (ChatRoomChatActivity.this.audioPlayer != null && ChatRoomChatActivity.this.isPlaying) {
                    message.setPlayFlag(false);
                    ChatRoomChatActivity.this.stopAudioPlayer();
                    adapter.playingPosition = -1;
                    adapter.notifyDataSetChanged();
                    ChatRoomChatActivity.this.isPlaying = false;
                }
            }
        }
    };

    private int loadedCount = 0;

    private int currentPage = 0;

    List<LiveGift> giftList = new ArrayList<>();

    List<ChatMessage> pendingMessages = new ArrayList<>();

    List<ChatMessage> cachedMessages = new ArrayList<>();

    /**
     * Sizes the record panel from the list height, then starts the slide-in animation and the
     * recording last, so the recording begins with the panel already laid out. The wave takes half
     * the list height plus AppPrefs.dpToPx(activity, 108), and the panel adds AppPrefs.dpToPx(activity, 48) on top of
     * that.
     */
    static void showRecordPanel(ChatRoomChatActivity activity) {
        // The wave takes half the list height plus the 108dp value. For example, a 1,000 px list
        // where dpToPx returns 216 gives 716.
        float panelHeight = activity.messageListView.getHeight() / 2.0F
                + com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 108.0F);
        int waveHeight = (int) panelHeight;
        RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) activity.bottomLayout2.getLayoutParams();
        panelParams.height = com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 48.0F) + waveHeight;
        activity.bottomLayout2.setLayoutParams(panelParams);
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) activity.waveView.getLayoutParams();
        waveParams.height = waveHeight;
        activity.waveView.setLayoutParams(waveParams);
        // Level is the percentage of the panel height left after subtracting AppPrefs.dpToPx(activity, 30).
        // For a panel of 400 where that call returns 60, the level is (400 - 60) * 100 / 400 = 85.
        float level = (panelHeight - com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 30.0F)) * 100.0F / panelHeight;
        activity.waveView.updateWave(panelHeight, level);
        int[] location = new int[2];
        activity.backButton2.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // -2 is WRAP_CONTENT. The button is placed 10 px left of and 40 px above backButton2's
        // screen position.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, x - 10, y - 40);
        activity.recordMoveButton.setLayoutParams(params);
        // The slide-in lasts 300 ms.
        activity.animation.setDuration(300L);
        activity.bottomLayout2.setVisibility(0);
        activity.bottomLayout2.startAnimation(activity.animation);
        activity.audioPlayer.startRecording();
    }

    /**
     * Offers the head of giftList to each of the four lanes in turn. Every idle lane takes the
     * next gift, so up to four gifts can start in one call. Busy lanes are skipped.
     */
    final void startGiftAnimation() {
        Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "startGiftAnimation", false);
        showNextGift(firstGiftLayout);
        showNextGift(giftFrame2);
        showNextGift(giftFrame3);
        showNextGift(fourthGiftLayout);
    }

    /**
     * Nothing happens when the config has no icon status list. The update is posted to
     * bottomInputView's queue rather than run right away.
     */
    final void showPrivateChatIcon() {
        AfterBean.PrivateChatIconStatusList iconStatusList = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (iconStatusList != null) {
            bottomInputView.post(new BottomPointUpdater(this,iconStatusList));
        }
    }

    private void atSomebodyByLongClick(ChatMessage message, String nickName, String targetUserId) {
        if (message != null) {
            toggleKeyboard(false);
            String originText = inputEditText.getText().toString();
            String showName = CommonUtils.newBuilderOne("@").append(message.getShowName()).toString();
            atUserMap.put(parseRoomUserId(message.getFromUserid(), 2), showName);
            originText = originText + showName + " ";

            inputEditText.setText(originText);
            inputEditText.setSelection(inputEditText.getText().toString().length());
        } else if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(targetUserId)) {
            toggleKeyboard(false);
            String originText = inputEditText.getText().toString();
            String showName = CommonUtils.concatStrings("@", nickName);
            atUserMap.put(targetUserId, showName);
            originText = originText + showName + " ";

            inputEditText.setText(originText);
            inputEditText.setSelection(inputEditText.getText().toString().length());
        }
    }

    /**
     * Creates the adapter once, passing male_min_honor through setGiftCount, female_min_honor
     * through setPageIndex, the member map, an empty list and the voice listener, then binds it to
     * the list. Later calls, after a room settings answer, only update the female value and
     * refresh.
     */
    private void initData() {
        if (messageAdapter == null) {
            messageAdapter = new ChatRoomMessageAdapter2(this, this, 0);
            messageAdapter.setGiftCount(sendBean.init.male_min_honor);
            messageAdapter.setPageIndex(sendBean.init.female_min_honor);
            messageAdapter.setMemberMap(memberGroups.membersByUserId);
            messageAdapter.setMessages(new ArrayList());
            messageAdapter.listener = messageListener;
            messageAdapter.setShowIcon(showIcon);

            messageListView.setAdapter(messageAdapter);

        } else {
            String male_min_honor = sendBean.init.male_min_honor;
            if (!StringUtils.isNullString(male_min_honor)) {
                // male_min_honor must be numeric when present, or parseInt throws.
                Integer.parseInt(male_min_honor);
            }
            messageAdapter.setPageIndex(sendBean.init.female_min_honor);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes giftCount as the sum of all group sizes, then shows it. For example, groups of 3
     * and 5 members give 8.
     */
    static void countMembers(ChatRoomChatActivity activity) {
        int index = 0;
        activity.giftCount = 0;
        for (; index < activity.memberGroups.memberGroups.size(); index++) {
            int count = activity.giftCount;
            activity.giftCount = activity.memberGroups.memberGroups.get(index).boyGirl.size() + count;
        }
        activity.updateGiftCount();
    }

    /**
     * Plays the next queued enter effect if enterEffectLayout is not animating. Noble level 3 or
     * higher uses enterEffectLayout3, others use enterEffectLayout. The member leaves the queue
     * only when played, and playEnterAnimation calls back here at each end, so the queue drains
     * one member at a time.
     */
    static void showNextEnterEffect(ChatRoomChatActivity activity) {
        if (activity.pendingMembers.size() > 0) {
            ChatRoomMember member = activity.pendingMembers.get(0);
            if (!activity.enterEffectLayout.isAnimating()) {
                if (StringUtils.parseInt(member.getNobility_level()) >= 3) {
                    activity.enterEffectLayout.setVisibility(8);
                    activity.enterEffectLayout3.setVisibility(0);
                    activity.playEnterAnimation(activity.enterEffectLayout3, member);
                } else {
                    activity.enterEffectLayout.setVisibility(0);
                    activity.enterEffectLayout3.setVisibility(8);
                    activity.playEnterAnimation(activity.enterEffectLayout, member);
                }
                activity.pendingMembers.remove(0);
            }
        }
    }

    /**
     * When the top strip is visible, both enter lanes move up by its height. The bottom margin is
     * screen height minus 70dp and 30dp, the status bar and the strip's pager height. For example,
     * at density 2: 1,920 - 140 - 60 - 60 - 150 = 1,510 px.
     */
    static void updateEnterEffectMargin(ChatRoomChatActivity activity) {
        if (activity.glideView.getVisibility() == 0) {
            activity.enterEffectLayout.setMarginBottom(ApplicationBase.screenHeight - AppUtil.dip2px(activity, 70.0F)
                    - AppUtil.dip2px(activity, 30.0F) - activity.getStatusBarHeight(activity) - activity.glideView.getVpHeight());
            activity.enterEffectLayout3.setMarginBottom(ApplicationBase.screenHeight - AppUtil.dip2px(activity, 70.0F)
                    - AppUtil.dip2px(activity, 30.0F) - activity.getStatusBarHeight(activity) - activity.glideView.getVpHeight());
        }
    }

    /**
     * Adds the red packet detail over fl_container with a back stack entry. fragmentState 3 makes
     * new packets queue until it closes.
     */
    static void showRedPacketDetail(ChatRoomChatActivity activity) {
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketDetail();
        Bundle bundle = new Bundle();
        bundle.putSerializable("redPacket", activity.currentRedPacket);
        fragment.setArguments(bundle);
        activity.currentFragmentTag = "LiveRedPacketDetail";
        transaction.add(com.ms.rensavio.R.id.fl_container, fragment, "LiveRedPacketDetail")
                .addToBackStack("LiveRedPacketDetail");
        transaction.commitAllowingStateLoss();
        activity.fragmentContainer.setVisibility(0);
        activity.fragmentState = 3;
    }

    /**
     * fragmentState is set to 2 before the transaction, so packets arriving meanwhile are queued.
     * commitAllowingStateLoss lets this run from a broadcast even after the activity has saved its
     * state.
     */
    static void showRedPacketFragment(ChatRoomChatActivity activity) {
        activity.fragmentState = 2;
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("redPacket", activity.currentRedPacket);
        bundle.putSerializable("roomid", activity.roomId);
        fragment.setArguments(bundle);
        activity.currentFragmentTag = "LiveShowRedPacketFragment";
        transaction.add(com.ms.rensavio.R.id.fl_container, fragment, "LiveShowRedPacketFragment")
                .addToBackStack("LiveShowRedPacketFragment");
        transaction.commitAllowingStateLoss();
        activity.fragmentContainer.setVisibility(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action 0 is ACTION_DOWN; every press is counted in touchCount and logged.
        if (ev.getAction() == 0) {
            CommonUtils.logAppended(CommonUtils.newBuilderOne("dispatchTouchEvent=="), touchCount++, 5, "Milo");
        }

        // Action 2 is ACTION_MOVE. A recording that has reached 60,000 ms is stopped on the next
        // move, and the normal input bar returns.
        if (ev.getAction() == 2) {
            if (lastRequestTime >= 60000L) {
                this.recordStartTime = 0L;
                this.isCountdownActive = false;
                this.audioPlayer.stopRecording();
                this.recordMoveButton.setVisibility(8);
                this.bottomLayout2.clearAnimation();
                this.bottomLayout2.setVisibility(8);
                this.bottomLayout.setVisibility(0);
            }

            if (this.isCountdownActive) {

                int[] fatherPosition = new int[2];
                recordHintText.getLocationInWindow(fatherPosition);
                int fatherY = fatherPosition[1];
                // The button position is the finger position minus half the button size and a
                // 10/40 px offset. For example, a finger at (300, 900) with a 100x80 button gives
                // (240, 820).
                int clickX = (int) ev.getX() - (this.recordMoveButton.getWidth() / 2) - 10;
                int clickY = (int) ev.getY() - (this.recordMoveButton.getHeight() / 2) - 40;
                // If the hint's top lies more than 5 px below the button's top, the finger is
                // above the hint and releasing will cancel. For example, fatherY 700 with clickY
                // 600 cancels, while fatherY 700 with clickY 698 sends.
                if (fatherY > clickY + 5) {
                    recordHintText.setTextColor(0xFFFF0000);
                    recordHintText.setText("松开手指，取消发送");
                    recordMoveButton.setText("松手\n取消");
                    isActive = false;
                } else {
                    recordHintText.setTextColor(0xFFFFFFFF);
                    recordHintText.setText("手指上滑，取消发送");
                    recordMoveButton.setText("松手\n发送");
                    isActive = true;
                }
                // 将新的坐标值设置到布局参数中
                AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        clickX,
                        clickY
                );

                // 重新布局按钮
                this.recordMoveButton.setLayoutParams(layoutParams);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void doAfterAscTask(BaseBean data) {
        // A UserInfo with errno 0 adds a member with key "1" to membersByUserId only, not to any
        // group. The adapter can then show that user's avatar and name.
        if (data instanceof UserInfo) {
            UserInfo bean = (UserInfo) data;
            if (bean.getErrno() == 0) {
                ChatRoomMember member = new ChatRoomMember();
                member.key = "1";
                member.avatar = bean.getAvatar();
                member.nickname = bean.getNickname();
                member.username = bean.getUsername();
                member.age = bean.getAge();
                member.gender = bean.getGender();
                memberGroups.membersByUserId.put(bean.getUserid(), member);
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        } else if (data instanceof ChatGifBean) {
            ChatGifBean chatGifBean = (ChatGifBean) data;

            // Only a non-empty GIF result is shown in the GIF panel.
            if (chatGifBean.getData() != null && chatGifBean.getData().size() > 0) {
                 presenter.showGifs(chatGifBean);
            }
        }


    }

    @Override
    public void finish() {
        // Clears this room's unread count before closing.
        ChatModuleManager.getInstance().clearCount(roomId);
        // In family rooms, broadcasts the newest message for the room list. If it is a tip (type
        // 8), the list is scanned back for the newest non-tip. The broadcast is sent only while
        // the stored join and quit family counts add to 0, and buildRecentMessage also saves the
        // entry.
        if (isFamilyRoom()) {
            if (lastMessage != null) {
                if (this.lastMessage.getCommType() == 8) {
                    if (messageAdapter != null && messageAdapter.getMessages() != null && messageAdapter.getMessages().size() > 0) {
                        // Report the newest message that is not of type 8
                        for (int i=messageAdapter.getMessages().size() - 1; i >= 0; i--) {
                            ChatMessage chatMessage = (ChatMessage) messageAdapter.getMessages().get(i);
                            if (chatMessage.getCommType() != 8) {
                                chatMessage.getCreateTime();
                                if (isFamilyRequestEmpty()) {
                                    Intent intent = new Intent(IntentActions.msgRefreshChatMessageCount);
                                    intent.putExtra("room_msg", buildRecentMessage(chatMessage));
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    this.lastMessage.getCreateTime();
                    if (isFamilyRequestEmpty()) {
                        Intent intent = new Intent(IntentActions.msgRefreshChatMessageCount);
                        intent.putExtra("room_msg", buildRecentMessage(this.lastMessage));
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                }
            }
        }
        Logger.debugBusinessReport("ChatRoomChatActivity", "数据库", "finish()", false);
        super.finish();
    }

    TextView audioHintView;

    private long roomStartTime = 0L;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request codes: 2 returns gallery picks and 1 a camera shot, both sent to crop with
            // code 3. 4 returns a mention pick, 200 a member's new avatar and nickname, and 3 the
            // crop result to send as an image.
            if (requestCode == 2) {//photo
                if (data != null) {
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    // Each picked image starts its own crop activity.
                    for (LocalMedia localMedia : localMediaList) {
                        Uri fileUri = Uri.parse("file://" + localMedia.getPath());
                        startCropPhoto(fileUri, 3);
                    }
                }
                return;
            }
            // The camera result is read from the fixed cameraImagePath set in onCreate; data is
            // not used.
            if (requestCode == 1) {
                Uri cameraUri = Uri.fromFile(new File(cameraImagePath));
                startCropPhoto(cameraUri, 3);
                // Any exception from gallery or camera handling ends the method quietly.
                return;
            }
        } catch (Exception e) {
            // a failed crop start is ignored
            return;
        }
        if (requestCode == 4) {// @ mention
            if (data == null) {
                return;
            }
            // The watcher is detached so inserting the name does not reopen the picker. It is
            // attached again before returning.
            inputEditText.removeTextChangedListener(inputWatcher);
            String nickname = data.getStringExtra("KEY_NICKNAME");
            final String userid = data.getStringExtra("KEY_USERID");
            if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userid)) {
                // 64 is '@'. The trailing @ that opened the picker is removed before "@name " is
                // appended, and the keyboard comes back 200 ms later.
                if (!TextUtils.isEmpty(inputEditText.getText().toString())
                        && (64 == inputEditText.getText().toString().charAt(inputEditText.getText().toString().length() - 1))) {
                    String chatMsg = inputEditText.getText().toString().substring(0,
                            inputEditText.getText().toString().length() - 1);
                    inputEditText.setText(chatMsg);
                    atMeTitle.setVisibility(View.VISIBLE);
                    inputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.showKeyboard(ChatRoomChatActivity.this, inputEditText);
                        }
                    }, 200);
                }
                atSomebodyByLongClick(null, nickname, userid);
            }
            inputEditText.addTextChangedListener(inputWatcher);
            return;
        }

        if (requestCode == 200) {
            if (data == null) {
                return;
            }
            String userid = data.getStringExtra("userid");
            String avatar = data.getStringExtra("avatar");
            String nickname = data.getStringExtra("nickname");
            ChatRoomMember member = memberGroups.membersByUserId.get(userid);
            // Only a member already in the map is updated; the list is refreshed so old messages
            // show the new avatar.
            if (member != null) {
                member.avatar = avatar;
                member.nickname = nickname;
                messageAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (requestCode != 3) {
            return;
        }
        if (data == null) {
            return;
        }
        try {
            if (Uri.fromFile(new File(outputFilePath)) == null) {
                return;
            }
            // The crop output is re-encoded at JPEG quality 100 into a new file named by the
            // current time in imageCacheDir, so each send has its own file.
            final Bitmap cameraBitmap = BitmapFactory.decodeFile(outputFilePath);
            final String filePath = StorageUtils2.imageCacheDir + "/" + System.currentTimeMillis() + ".jpg";
            File headPicFolder = new File(StorageUtils2.headPicDir);
            // headPicDir is created if missing, while the JPEG itself is written into
            // imageCacheDir.
            if (!headPicFolder.exists()) {
                headPicFolder.mkdirs();
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(filePath);
                cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (FileNotFoundException e) {
            } finally {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                // The bitmap is recycled in finally, after the stream is flushed and closed.
                cameraBitmap.recycle();
            }

            if (filePath != null) {
                // The send animations start first; the image message follows 250 ms later.
                startRefreshAnimation();
                startProgressAnimation();
                isHistoryLoaded = false;
                messageListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (requestCode == 3) {
                            sendImageMessage(filePath, filePath.length());
                        }
                    }
                }, 250);
            }
        } catch (Exception e) {
            // a failed image save is ignored
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the keyboard or open panel. While a red packet is shown, back does
        // nothing until the packet closes.
        if (autoHeightLayout.isAutoViewVisible()) {
            hideAutoHeightLayout();
        } else {
            if ("LiveShowRedPacketFragment".equals(currentFragmentTag)) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_right:
            case R.id.iv_tag:
                // The header buttons open this room's user list in family flag 1 rooms, or else
                // the family detail when a family id is known.
                if (ChatMessageJson.familyFlag == 1) {
                    if (memberGroups == null || memberGroups.memberGroups == null || sendBean == null || sendBean.init == null || StringUtils.isNullString(sendBean.init.room_id)) {
                        return;
                    }
                    Intent usersIntent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                    usersIntent.putExtra("sendBean", sendBean);
                    usersIntent.putExtra("ROOM_ID", sendBean.init.room_id);
                    startActivity(usersIntent);
                } else if (sendBean != null && sendBean.init != null && StringUtils.isNotNullString(sendBean.init.familyid)) {
                    Intent intent = new Intent(this, FamilyInfoDetailActivity.class);
                    intent.putExtra("familyId", sendBean.init.familyid);
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_gif:
                showGiftFragment(null, null);
                break;
            case R.id.btn_function:
                toggleKeyboard(true);
                break;
            case R.id.sendButton:
                // Muted users only get a toast.
                if (forbidden) {
                    ToastHelper.getInstance().showToast(this, "\u60a8\u5df2\u88ab\u7981\u8a00", 1);
                    return;
                }

                // In top mode, pendingCount is subtracted from the stored goldcoin string, which
                // is written back; a negative balance stops the send. In a live room, sending is
                // stopped as well.
                if (ChatMessageJson.topEnabled) {
                    int curGold = StringUtils.parseIntOrZero(AppPrefs.getString("goldcoin", ""));
                    curGold = curGold - pendingCount;
                    AppPrefs.putString("goldcoin", curGold + "");
                    if (curGold < 0) {
                        openCameraIfPermitted();
                        return;
                    }
                } else if (isLiveRoom) {
                    openCameraIfPermitted();
                    return;
                }
                // For shared content, displayed mention names are turned back into their <tag>
                // markup before sending, matched by index: atKeywords[i] is replaced by
                // atReplacements[i].
                if (shareEntity != null) {
                    String content = inputEditText.getText().toString();
                    if (atReplacements != null && atReplacements.size() > 0) {
                        for (int i = 0; i < atReplacements.size(); i++) {
                            String replaceName = atReplacements.get(i);
                            String target = atKeywords.get(i);
                            if (content.contains(target)) {
                                content = content.replace(target, replaceName);
                            }
                        }
                        inputEditText.setText(content);
                    }
                }

                // The text is sent, then the field and the mention map are cleared, so the next
                // message starts without mentions.
                sendText(inputEditText.getText());
                inputEditText.getText().clear();
                if (atUserMap != null) {
                    atUserMap.clear();
                }
                break;
            case R.id.view_mask:
                hideAutoHeightLayout();
                break;
            case R.id.send_gift_btn:
                inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        AppPrefs.hideKeyboard(ChatRoomChatActivity.this, inputEditText);
                    }
                });
                showGiftFragment(null, null);
                break;
            // Toggles between voice and text input, and closes the panel area in both cases.
            case R.id.backButton:
                if (audioHintView.getVisibility() == View.VISIBLE) {
                    showTextInput();
                } else {
                    showKeyboardInput();
                    AppPrefs.hideKeyboard(ChatRoomChatActivity.this, inputEditText);
                }
                autoHeightLayout.setAutoViewHeight(0);
                break;
            case R.id.fl_at_me:
                // Opening the @me list removes this room's first entry from the list stored under
                // "atme" plus the user id, hides the badge and posts EVENT_CODE_0037.
                if (sendBean == null || sendBean.init == null || memberGroups.membersByUserId == null) {
                    return;
                }
                final Intent intent = new Intent(this, FamilyAtMeActivity.class);
                startActivity(intent);

                String atStrJson = AppPrefs.getString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");
                List<AtMeBean> atMeBeans = null;
                if (!TextUtils.isEmpty(atStrJson)) {
                    // An empty stored string leaves atMeBeans null, and gson then stores "null"
                    // back.
                    atMeBeans = gson.fromJson(atStrJson, new AtMeBeanListToken(this).getType());
                }
                if (atMeBeans != null) {
                    for (int i = 0; i < atMeBeans.size(); i++) {
                        AtMeBean atMeBean = atMeBeans.get(i);
                        if (!TextUtils.isEmpty(roomId)
                                && roomId.equals(atMeBean.getMessageroomid())) {
                            atMeBeans.remove(atMeBean);
                            break;
                        }
                    }
                }
                String atMeStr = gson.toJson(atMeBeans);
                AppPrefs.putString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), atMeStr);
                atMeCountLayout.setVisibility(View.GONE);
                EventMessage msg = new EventMessage<>();
                msg.setTag("EVENT_CODE_0037");
                EventBusHelper.getInstance().sendEvent(msg);
                break;
            case R.id.fl_container:
                closeCurrentFragment();
                break;
            case R.id.ll_apply:
                Intent applyIntent = new Intent(this, ApplyListActivity.class);
                startActivity(applyIntent);
                break;
        }
    }

    CheckBox anonymousCheckBox;

    private Button recordMoveButton;

    private FrameLayout toolPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.initFullStatusBar = fullStatusBar;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_chat_message_layout);
        // The static gift panel page and position values are reset for each room.
        GiftFragment.normalGiftPage = 0;
        GiftFragment.normalGiftPosition = 1;
        GiftFragment.noblePage = 0;
        GiftFragment.noblePosition = 0;
        // fragmentManager and instance are set first, because every panel method and the static
        // helpers use them.
        fragmentManager = getSupportFragmentManager();
        instance = this;
        presenter = new GifPanel(this);

        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.rootView);

        emptyPanelView = findViewById(R.id.view_mask);
        bannerView = (ChatRoomBannerView) findViewById(R.id.chatRoomBannerView);

        emptyPanelView.setOnClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.root_box);
        sendBean = new SendBean();

        // sendBean is first filled from the intent extras. The room settings answer in onResult
        // later replaces it with the server's copy.
        sendBean.init.backgroud = getIntent().getStringExtra("pic_background");
        sendBean.init.name = getIntent().getStringExtra("chatroom_name");
        sendBean.init.tips.time = getIntent().getStringExtra("tips_time");
        sendBean.init.tips.title = getIntent().getStringExtra("tips_title");
        sendBean.init.tips.description = getIntent().getStringExtra("tips_description");
        sendBean.init.room_id = getIntent().getStringExtra("room_id");
        sendBean.init.familyid = getIntent().getStringExtra("familyid");
        sendBean.init.group_key = getIntent().getStringExtra("key");
        sendBean.init.role = getIntent().getStringExtra("role");
        sendBean.init.users.setCount(getIntent().getStringExtra("count"));
        sendBean.init.inputmode = getIntent().getStringExtra("inputmode");
        sendBean.init.male_min_honor = getIntent().getStringExtra("male_min_honor");
        sendBean.init.female_min_honor = getIntent().getStringExtra("female_min_honor");

        if (!StringUtils.isNullString(sendBean.init.users.getCount())) {
            // The count extra must be numeric when present, or Integer.valueOf throws.
            giftCount = Integer.valueOf(sendBean.init.users.getCount());
        }

        // Without a family id in the intent, the user's own family id is used.
        if (StringUtils.isEmpty(sendBean.init.familyid)
                && ApplicationBase.getUserInfo() != null
                && ApplicationBase.getUserInfo().getFamily() != null
                && StringUtils.isNotNullString(ApplicationBase.getUserInfo().getFamily().getId())) {
            sendBean.init.familyid = ApplicationBase.getUserInfo().getFamily().getId();
        }
        // Every send uses chatChannel, built as "roomchat_" + room id + "_" + user id. For
        // example, room 12 and user 34 give roomchat_12_34.
        chatChannel = CommonUtils.newBuilderOne("roomchat_").append(sendBean.init.room_id).append("_").append(userId).toString();
        pageIndex = getIntent().getIntExtra("type", 0);
        // The intent type becomes the shared ChatMessageJson.familyFlag. inputWatcher, onClick and
        // updateGiftCount read it: 1 selects the room user list and count button, 0 selects the
        // family behaviour.
        ChatMessageJson.familyFlag = pageIndex;
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");

        // Icon settings come from the cached room list config only when errno is 0 and
        // config.show_icon exists. A parse error leaves showIcon null until the room settings
        // answer sets it.
        String showIconString = SettingsCache.getInstance(ApplicationBase.getUserInfo().getUserid()).getRoomListParam();
        if (!StringUtils.isNullString(showIconString)) {
            try {
                JSONObject configObj = AppPrefs.parseJsonObject(showIconString, false);
                if (configObj != null && configObj.has("errno") && 0 == configObj.getInt("errno")) {
                    if (configObj.has("config")) {
                        JSONObject config = AppPrefs.optJSONObject(configObj, "config");
                        if (config.has("show_icon")) {
                            JSONObject show_icon = AppPrefs.optJSONObject(config, "show_icon");
                            Gson gson = new Gson();
                            showIcon = gson.fromJson(show_icon.toString(), ShowIcon.class);
                        }
                    }
                }
            } catch (JSONException e) {
                //ignore
            }
        }
        roomId = sendBean.init.room_id;
        headerOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        CommonUtils.withRoundedDisplay(new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565),
                new RoundedBitmapDisplayer(AppUtils.dpToPx(this, 3.0F)),
                R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(180))
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        avatarDisplayOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.waiting_bg, R.drawable.waiting_bg, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        imageOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.ARGB_8888, R.drawable.ms_call_bg, R.drawable.ms_call_bg, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // In full status bar mode the screen listens for keyboard height changes. The layout stops
        // fitting system windows, so the tint view is padded by the status bar height instead.
        if (fullStatusBar) {
            inputHandler = new KeyboardChangeListener(this);
            inputHandler.setKeyboardChangeListener(this);

            StatusBarUtil.setStatusBarTranslucent(this);
            if (autoHeightLayout != null) {
                autoHeightLayout.setFitsSystemWindows(false);
            }
            View statusBar = findViewById(R.id.statusBarTintView);
            ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
            lp.height = AppUtils.getStatusBarHeight() + lp.height;
            statusBar.setLayoutParams(lp);

        } else {
            // Otherwise, translucency is turned off and, from Lollipop on, the status bar is
            // painted black.
            disableTranslucentStatusBarEffects();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#000000"));
            }

        }
        // chatDao exists only when a user id is set.
        if (!StringUtils.isNullString(userId)) {
            chatDao = ChatMessageDao.getInstance(userId);
        }

        recordTimeText = (TextView) findViewById(R.id.tv_record_time);
        recordHintText = (TextView) findViewById(R.id.tv_record_hint);
        bottomLayout2 = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        waveView = (WaveViewSquare2) findViewById(R.id.waveViewSquare2);
        animation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);

        giftLongPressView = (GiftLongPressView) findViewById(R.id.fl_live_gift_right_down);
        Button btnLongGift = (Button) findViewById(R.id.btn_gift_right_down);
        // giftSendNum and bottomLaneCount keep their field defaults (11 and 10) when the config or
        // its room entry is null.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null
                && ApplicationBase.getAfterBean().getSend_gift_conf().room != null) {
            giftSendNum = ApplicationBase.getAfterBean().getSend_gift_conf().room.getNum();
            bottomLaneCount = ApplicationBase.getAfterBean().getSend_gift_conf().room.getTime();
            CommonUtils.appendAndLog(CommonUtils.newBuilderOne("sendGiftNumber:")
                    .append(giftSendNum)
                    .append(",sendGiftDelay:"), bottomLaneCount, "ChatRoomChatActivity");
        }
        // Long presses on the combo button go to GiftLongPressListener.
        giftLongPressView.setLongPressListener(new GiftLongPressListener(this));
        countdownProgressbar = (CircleTextProgressbar) findViewById(R.id.layout_gift_intouch);
        coverIcon = (ImageView) findViewById(R.id.img_gift);
        giftCountView = (TextView) findViewById(R.id.tv_x);

        // The combo progress bar runs for 20,000 ms and reports its end to giftEventListener as
        // event 118.
        countdownProgressbar.setVisiableType(1);
        countdownProgressbar.setCallBack(giftEventListener);
        countdownProgressbar.setTimeMillis(20000L);
        countdownProgressbar.setProgressLineWidth(8);
        countdownProgressbar.setOutLineWidth(8);
        countdownProgressbar.setOutLineColor(ResourceUtils.getAppColor(R.color.translucent_white_40));
        countdownProgressbar.setProgressColor(ResourceUtils.getAppColor(R.color.live_right_gift_process));

        pendingRunnable = new GiftSendRunnable(this);

        bottomInputView = (ChatBottomInputView) this.findViewById(R.id.chatBottomInputView);
        bottomInputView.setModel(1);
        backButton = (ImageView) bottomInputView.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        sendButton = (TextView) bottomInputView.findViewById(R.id.sendButton);
        inputEditText = (EditText) bottomInputView.findViewById(R.id.editText);
        anonymousCheckBox = bottomInputView.getCbTop();
        audioHintView = (TextView) bottomInputView.findViewById(R.id.tv_speak);
        // Holding the speak view records voice through speakTouchListener.
        audioHintView.setOnTouchListener(speakTouchListener);
        bottomInputView.getEditTextBox();

        emojiPanelHeight = (int) getResources().getDimension(R.dimen.common_emoji_pannel_height);
        emojiPanelHeight2 = AppUtils.dpToPx(SdkConfig.appContext, 190.0F);
        bottomInputView.setOnClickFuctionListener(new BottomInputClickListener(this));

        levelIcon = (ImageView) findViewById(R.id.shadow);

        leftContainer = (FrameLayout) findViewById(R.id.live_danmaku_layout1);
        rightContainer = (FrameLayout) findViewById(R.id.live_danmaku_layout2);


        FrameLayout fl_live_redpacket_send = (FrameLayout) findViewById(R.id.fl_live_redpacket_send);
        FrameLayout fl_live_redpacket_show = (FrameLayout) findViewById(R.id.fl_live_redpacket_show);
        RelativeLayout rl_live_red_info = (RelativeLayout) findViewById(R.id.rl_live_red_info);
        TextView tv_live_red_info_nickname = (TextView) findViewById(R.id.tv_live_red_info_nickname);
        ImageView iv_live_red_info_avatar = (ImageView) findViewById(R.id.iv_live_red_info_avatar);

        LinearLayout ll_title_layout = (LinearLayout) findViewById(R.id.ll_title_layout);


        bottomContainer = (FrameLayout) findViewById(R.id.fl_live_orderlist_container);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        longPressTipLayout = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);

        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);

        glideView = (HorizontalGlideView) findViewById(R.id.hsv_top_msg);

        glideView.setmChatRoomMembersAddMap(memberGroups.membersByUserId);
        glideView.setShowIcon(showIcon);
        glideView.setVisibility(View.GONE);

        atMeCountLayout = (FrameLayout) findViewById(R.id.fl_at_me);

        bottomContainer2 = (RelativeLayout) findViewById(R.id.haoqibang_box);
        bottomContainer2.setOnClickListener(new RankRoomClickListener(this));

        atMeCountLayout.setOnClickListener(this);

        atMeCountText = (TextView) findViewById(R.id.tv_at_me_count);


        atMeLabel = (TextView) findViewById(R.id.tv_at_me);
        atMeLabel.setText("@我");

        // topEnabled starts from the check box state. inputWatcher, the send button and
        // onMessageStatus2 read it as top message mode.
        ChatMessageJson.topEnabled = anonymousCheckBox.isChecked();
        firstGiftLayout = (GiftFrameLayout) findViewById(R.id.live_gift_layout1);
        iconView = (ImageView) findViewById(R.id.send_gift_btn);
        iconView.setOnClickListener(this);
        firstGiftLayout.setCallback(giftEventListener);
        // All four gift lanes draw in software and report to giftEventListener.
        firstGiftLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        giftFrame2 = (GiftFrameLayout) findViewById(R.id.live_gift_layout2);
        giftFrame2.setCallback(giftEventListener);
        giftFrame2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        giftFrame3 = (GiftFrameLayout) findViewById(R.id.live_gift_layout3);
        giftFrame3.setCallback(giftEventListener);
        giftFrame3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        fourthGiftLayout = (GiftFrameLayout) findViewById(R.id.live_gift_layout4);
        fourthGiftLayout.setCallback(giftEventListener);
        fourthGiftLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        enterEffectLayout = (EnterFrameLayout) findViewById(R.id.live_enter_layout);
        enterEffectLayout3 = (EnterFrameLayout3) findViewById(R.id.live_enter_layout2);
        enterEffectLayout.setEnterIndex(1);
        enterEffectLayout3.setmIndex(1);
        //设置模块离底部的高度
        enterEffectLayout.setMarginBottom(ApplicationBase.screenHeight - AppUtils.dpToPx(this, 70.0F) - AppUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this));
        enterEffectLayout3.setMarginBottom(ApplicationBase.screenHeight - AppUtils.dpToPx(this, 70.0F) - AppUtils.dpToPx(this, 30.0F) - getStatusBarHeight(this));
        giftAnimView = (VideoChatGiftAnimView) findViewById(R.id.video_chat_gift_anim_view);
        giftAnimView.setmFragmentManager(getSupportFragmentManager());

        FamilyUpGradeFrameLayout familyUpFrameLayout = (FamilyUpGradeFrameLayout) findViewById(R.id.family_up_framelayout);

        applyLayout = (LinearLayout) findViewById(R.id.ll_apply);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);
        fragmentContainer.setOnClickListener(this);
        applyLayout.setVisibility(View.GONE);
        applyDescText = (TextView) findViewById(R.id.tv_apply_desc);
        applyNumText = (TextView) findViewById(R.id.tv_apply_num);
        countdownLayout = (LinearLayout) findViewById(R.id.ll_mask);
        FrameLayout fl_add = (FrameLayout) findViewById(R.id.fl_add);
        RelativeLayout rel_gift_add = (RelativeLayout) findViewById(R.id.rel_gift_add);
        countdownText = (TextView) findViewById(R.id.tv_time);
        emptyTipView = (TextView) findViewById(R.id.tv_time_tag);

        rightIcon = (ImageView) findViewById(R.id.iv_tag);
        rightIcon.setOnClickListener(this);

        actionButton = (Button) findViewById(R.id.button_right);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
        actionButton.setTextColor(getResources().getColor(R.color.white));

        // Family flag 1 rooms show the member count on a hidden button, with the tag icon as the
        // visible entry. Others show the profile text and the level icon.
        if (ChatMessageJson.familyFlag == 1) {
            levelIcon.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            actionButton.setText(CommonUtils.newBuilderOne("(").append(giftCount).append(")").toString());
        } else {
            actionButton.setText("资料");
            levelIcon.setVisibility(View.VISIBLE);
        }

        messageListView = (XListView) findViewById(R.id.lv_chatroom_chat);
        // The list stays invisible until the first history answer, which shows it 400 ms later.
        messageListView.setVisibility(View.INVISIBLE);
        messageListView.setmPullRefreshing(true);

        messageListView.beginRefresh();

        messageListView.setOnScrollListener(scrollListener);
        messageListView.setPullRefreshEnable(false);

        // A 168dp empty header fills the list until real rows exist. removeChatHeader drops it
        // when the list holds more than one header.
        if (null == listLayoutParams)
            listLayoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 168.0F));
        if (null == headerLayout) {
            headerLayout = new LinearLayout(this);
            headerLayout.setLayoutParams(listLayoutParams);
        }

        messageListView.addHeaderView(headerLayout, null, true);

        AppUtils.dpToPx(this, 15.0F);
        titleText = (TextView) findViewById(R.id.tv_description);


        // Starts the tip countdown from the intent's tips.time, if any.
        startTipsCountdown();
        recordHintText = (TextView) findViewById(R.id.tv_record_hint);

        titleText2 = (TextView) findViewById(R.id.tv_title_center);
        titleText2.setTextColor(getResources().getColor(R.color.white));
        titleText2.setText(StringUtils.isNullString(sendBean.init.name) ? "" : sendBean.init.name);
        // Fixed temp paths: camera shots go to imagesDir/temp.jpg and crops to tempDir/temp.jpg,
        // so each new shot overwrites the last.
        cameraImagePath = CommonUtils.appendTwo(new StringBuilder(), StorageUtils2.imagesDir, "/temp.jpg");
        outputFilePath = CommonUtils.appendTwo(new StringBuilder(), StorageUtils2.tempDir, "/temp.jpg");

        toolPanel = (FrameLayout) findViewById(R.id.toolPanel);
        autoHeightLayout.setAutoHeightLayoutView(toolPanel);
        autoHeightLayout.setOnResizeListener2(new KeyboardStateListener(this));

        ImageView riv_header = (ImageView) findViewById(R.id.riv_header);

        if (null != ApplicationBase.getUserInfo() && !StringUtils.isNullString(ApplicationBase.getUserInfo().getAvatar()))
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), riv_header, headerOptions);

        loadBackgroundImage();
        bottomLayout = (LinearLayout) findViewById(R.id.bottomBox);

        inputEditText.addTextChangedListener(inputWatcher);
        // MentionBackspaceKeyListener handles key presses in the input, alongside inputWatcher.
        inputEditText.setOnKeyListener(new MentionBackspaceKeyListener(this));
        anonymousCheckBox.setVisibility(View.VISIBLE);

        // With show_switch "1", the check box reacts to clicks through MaintenanceClickListener.
        // Otherwise its checked changes go to ChatInputHintListener.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
            anonymousCheckBox.setOnCheckedChangeListener(null);
            anonymousCheckBox.setOnClickListener(new MaintenanceClickListener(this));
        } else {
            anonymousCheckBox.setOnClickListener(null);
            anonymousCheckBox.setOnCheckedChangeListener(new ChatInputHintListener(this));
        }
        contentView = (View) this.findViewById(R.id.editTextPanel);


        backButton2 = (ImageButton) findViewById(R.id.btn_record);
        backButton2.setOnClickListener(null);
        atMeTitle = (TextView) this.findViewById(R.id.waveCircleBall_tip);
        recordMoveButton = (Button) findViewById(R.id.btn_record_move);
        functionButton = (ImageButton) findViewById(R.id.btn_function);
        // audioPlayer reports playback and recording events to recordListener.
        audioPlayer.listener = recordListener;
        // The receiver is registered here and unregistered in onDestroy.
        registerActionReceiver();
        release();
        applyInputMode();

        // A shared body carries <tag url="...">name</tag> markup. The names become atKeywords and
        // the whole tags become atReplacements, and the text shown has each tag replaced by its
        // name in blue. For example, 'hi <tag url="x">Ann</tag>' shows 'hi Ann'.
        if (null != shareEntity) {
            if (!StringUtils.isNullString(shareEntity.getBody())) {
                String text = shareEntity.getBody();
                atKeywords = new ArrayList<>();
                Pattern pattern = Pattern.compile("\">(.*?)</tag>");
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    atKeywords.add(matcher.group(1));
                }

                atReplacements = new ArrayList<>();
                Pattern pattern2 = Pattern.compile("<tag url=\"(.*?)</tag>");
                Matcher matcher2 = pattern2.matcher(text);
                while (matcher2.find()) {
                    String atReplacement = CommonUtils.newBuilderOne("<tag url=\"").append(matcher2.group(1)).append("</tag>").toString();
                    atReplacements.add(atReplacement);
                }
                for (int i = 0; i < atReplacements.size(); ++i) {
                    text = text.replace(atReplacements.get(i), atKeywords.get(i));
                }

                SpannableStringBuilder spannableStr = new SpannableStringBuilder(text);

                for (int i = 0; i < atKeywords.size(); ++i) {
                    String atKeyword = atKeywords.get(i);
                    BlueClickableSpan blueSpan = new BlueClickableSpan();
                    // Only the first occurrence of each name is coloured.
                    spannableStr.setSpan(blueSpan, text.indexOf(atKeyword), text.indexOf(atKeyword) + atKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                inputEditText.setText(spannableStr);
                inputEditText.setSelection(inputEditText.getText().toString().length());
                AppLogs.log(5, "ChatRoomChatActivity", shareEntity.toString());
            }
        }


        initData();

        // Room settings and the member request are started before history, and each answer arrives
        // separately in onResult.
        loadRoomInfo();

        fetchRoomInfo();

        // Requests the first page of history. initialized stays true until that answer arrives,
        // so the list's scroll listener does not request another page meanwhile.
        if (!initialized) {
            initialized = true;
            loadMessageHistory();
        }
        // Family rooms show a medal saved while outside, then clear it, and ask for the family
        // announcement, whose answer onResult handles under flag 84.
        if (isFamilyRoom()) {
            String familyMedalAnMsg = AppPrefs.getString("addfamilymedal_Anim", "");
            if (StringUtils.isNotNullString(familyMedalAnMsg)) {
                medalAnim = (MedalAnimEntity) CommonUtils.gsonParse(familyMedalAnMsg, MedalAnimEntity.class);
                openMedalDialog(medalAnim);
                AppPrefs.putString("addfamilymedal_Anim", "");
            }

            new FamilyDispatchAsyncTask(this, 84).executeTask(new String[]{sendBean.init.familyid});

        } else if (ImManager.getInstance().checkYunxinEnabled()) {
            ImManager.getInstance().sendTextMessage(sendBean.init.room_id);
        }


    }

    private long lastClickTime = 0L;

    private boolean pendingRoomInfoRefresh = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debugBusinessReport("ChatRoomChatActivity", "数据库", "handleLastMessage over", false);
        // The status callback is removed here, matching onResume, which sets it.
        DorrerelInterface.setMessageCallback(null);
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        instance = null;
        NotifyUtil.cancelNotification(261);
        if (null != messageAdapter) {
            messageAdapter.release();
        }
        stopAudioPlayer();
        // Outside a family room, quit messages (type 14) are sent unless the user was kicked.
        if (!isFamilyRoom() && kickState != 0) {
            sendMessage("", 14, "", 0L, null);
            if (ImManager.getInstance().refreshYunxinEnabled()) {
                ImManager.getInstance().sendCustomMessage(sendBean.init.room_id);
            }
            sendMessage("", 14, "", 0L, null);
        }
        // The shown messages are passed to DeleteMessageFilesTask together with chatDao and the
        // room id.
        new DeleteMessageFilesTask(chatDao, roomId).executeTask(new List[]{messageAdapter.getMessages()});
        memberGroups.memberGroups.clear();
        memberGroups.membersByUserId.clear();
        memberGroups.pendingMembers.clear();

        lastMessage = null;
        // Static and per-room flags are reset so the next room starts clean.
        ChatMessageJson.topEnabled = false;
        glideView.release();
        isLiveRoom = false;
        forbidden = false;
        hasMoreHistory = false;
        giftAnimView.release();
        // A panel fragment still attached is detached without waiting for saved state.
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                transaction.detach(currentFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key first closes a visible gift panel and is consumed; otherwise the default
        // handling runs.
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
            if (fragment != null && fragment.isVisible()) {
                CommonUtils.removeFragment(fragmentManager, fragment);
                if (fragmentContainer != null) {
                    fragmentContainer.setVisibility(View.GONE);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getTag()) {
            case "EVENT_CODE_0039":
                // EVENT_CODE_0039 jumps to the bottom; EVENT_CODE_0046 refreshes the family apply
                // bar.
                scrollToBottom(true);
                break;
            case "EVENT_CODE_0046":
                updateFamilyApplyBadge();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, queueGift only queues gifts, and openCameraIfPermitted defers to onResume
        // through isGiftSending.
        fragmentShown = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is kept and handled in onResume, which runs after the permission dialog
        // closes.
        lastPlayedIndex = requestCode;
    }

    /**
     * DorrerelInterface gets the callback on every resume and loses it only in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DorrerelInterface.setMessageCallback(receiverCallback);
        fragmentShown = true;
        // A pending nickname and avatar change is synced once, then cleared.
        if (!StringUtils.isNullString(nickName) && !StringUtils.isNullString(avatarUrl)) {
            UserSyncHelper.sync(nickName, avatarUrl, 2);
            nickName = "";
            avatarUrl = "";
        }

        if (pendingRoomInfoRefresh) {
            pendingRoomInfoRefresh = false;
            fetchRoomInfo();
        }
        updateFamilyApplyBadge();
        // The open panel is closed unless the ranking fragment is alive.
        if (UserHaoqiFragmentNew.instance == null) {
            closeCurrentFragment();
        }
        // Keep only the last ten gifts, newest first
        if (giftList != null && giftList.size() > 10) {
            ArrayList<LiveGift> newGiftList = new ArrayList<>();
            for (int i = giftList.size() - 1; i >= giftList.size() - 10; i--) {
                newGiftList.add(giftList.get(i));
            }
            giftList.clear();
            giftList.addAll(newGiftList);
        }
        // Gifts queued while paused start on the idle lanes now.
        startGiftAnimation();
        updateAtMeBadge();
        if (isGiftSending) {
            openCameraIfPermitted();
        }

        // Code 1 (camera) opens the camera if granted, or explains how to grant it. Code 5 (audio)
        // only explains while still denied. The code is reset to -1 so this runs once per result.
        switch (lastPlayedIndex) {
            case 1:
                if (ContextCompat.checkSelfPermission(this, permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ImageUtils.showPermissionDialog(this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new
                            String[]{permission.CAMERA});
                }
                break;
            case 5:
                if (ContextCompat.checkSelfPermission(this, permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ImageUtils.showPermissionDialog(this, 1, "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{permission
                            .RECORD_AUDIO});
                }
                break;
            default:
                break;
        }
        lastPlayedIndex = -1;
        AfterBean.PrivateChatIconStatusList tips = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (tips != null) {
            bottomInputView.post(new BottomPointUpdater(this, tips));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling closes the keyboard and panels.
        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            hideAutoHeightLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentShown = false;
        // Both toggle items in the input bar are unchecked without firting their listeners, so the
        // bar is reset on return.
        bottomInputView.setItemCheckedSilently(false, 3, true);
        bottomInputView.setItemCheckedSilently(false, 4, true);
        // Store the time in seconds
        if (String.valueOf(lastCreateTime).length() <= 10) {
            AppPrefs.putLong("roomlist_lasttime", lastCreateTime);
        } else {
            AppPrefs.putLong("roomlist_lasttime", lastCreateTime / 1000L);
        }
        AppPrefs.hideKeyboard(this, inputEditText);
    }

    private boolean isFamilyRequestEmpty() {
        // True when the stored join and quit family counts for the user add to 0 or less.
        return AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_joinFamilyNum", 0)
                + AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_quitFamilyNum", 0) <= 0;
    }

    private void loadBackgroundImage() {
        if (StringUtils.isNotNullString(sendBean.init.backgroud)) {
            ImageLoader.getInstance().loadImage(sendBean.init.backgroud, imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The room background is shown blurred with radius 10; failures leave the
                    // previous image.
                    backgroundImage.setImageBitmap(ImageUtils.fastBlur(loadedImage, 10));
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private void fetchRoomInfo() {
        // Starts CallbackTask1000 with the room id. Without a room id nothing is sent. onResume
        // also calls this when pendingRoomInfoRefresh is set.
        if (sendBean != null && sendBean.init != null && !StringUtils.isNullString(sendBean.init.room_id)) {
            CallbackTask1000 callbackTask = new CallbackTask1000(this);
            callbackTask.executeTask(new String[]{sendBean.init.room_id});
        }
    }

    private void updateAtMeBadge() {
        // Reads the @me list stored for this user and looks for this room's entry. A positive
        // count shows the badge with the number in red; otherwise the badge hides and the label
        // turns grey. With no stored list, the badge is left as it is.
        String atMeData = AppPrefs.getString(CommonUtils.newBuilderOne("atme").append(ApplicationBase.getUserLoginInfo()
                .getUserid()).toString(), "");
        ArrayList<AtMeBean> atMeList = null;
        if (!TextUtils.isEmpty(atMeData)) {
            atMeList = gson.fromJson(atMeData, new TypeToken<ArrayList<AtMeBean>>() {
            }.getType());
        }
        if (atMeList != null) {
            AtMeBean currentAtMe = null;
            for (int i = 0; i < atMeList.size(); i++) {
                AtMeBean atMeBean = atMeList.get(i);
                if (!TextUtils.isEmpty(roomId) && roomId.equals(atMeBean.getMessageroomid())) {
                    currentAtMe = atMeBean;
                    break;
                }
            }
            if (currentAtMe != null && currentAtMe.getMsg_nums() > 0) {
                atMeCountLayout.setVisibility(View.VISIBLE);
                atMeCountText.setVisibility(View.VISIBLE);
                atMeCountText.setText(CommonUtils.newBuilderOne("").append(currentAtMe.getMsg_nums()).toString());
                atMeLabel.setTextColor(Color.parseColor("#ea4941"));
            } else {
                atMeCountLayout.setVisibility(View.GONE);
                atMeCountText.setVisibility(View.GONE);
                atMeLabel.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    private void updateFamilyApplyBadge() {
        if (isFamilyRoom()) {
            if (ApplicationBase.userLoginInfo == null) {
                Logger.debugWithTag("ChatRoomChatActivity", "ApplicationBase.userLoginInfo==null");
                return;
            }
            // Sums the stored join and quit handle counts. For example, 2 + 1 shows the apply bar
            // with 3 pending; 0 hides it.
            int handleCount = AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_joinHandleFamilyNum", 0)
                    + AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_quitHandleFamilyNum", 0);
            if (handleCount > 0) {
                applyLayout.setVisibility(View.VISIBLE);
                applyLayout.setOnClickListener(this);
                applyDescText.setText("有" + handleCount + "条新的申请等待审核");
                applyNumText.setText(handleCount + "");
            } else {
                applyLayout.setVisibility(View.GONE);
            }
        } else {
            applyLayout.setVisibility(View.GONE);
        }
    }

    private void applyInputMode() {
        // In audio mode, voice input is shown, the text field is disabled and the toggle is
        // hidden, so only voice can be sent.
        if ("audio".equals(sendBean.init.inputmode)) {
            showKeyboardInput();
            inputEditText.setEnabled(false);
            backButton.setVisibility(View.GONE);
        } else {
            showTextInput();
        }
    }

    private void startTipsCountdown() {
        // tips.time is whole seconds. For example, "30" runs a 30,000 ms timer that ticks every
        // second. Zero, a negative number or a missing value hides the bar.
        if (sendBean.init.tips != null && !StringUtils.isNullString(sendBean.init.tips.time) && Integer.parseInt(sendBean
                .init.tips.time) > 0) {
            countdownLayout.setVisibility(View.VISIBLE);
            countdownLayout.setOnClickListener(this);
            countdownText.setText(sendBean.init.tips.time);
            emptyTipView.setText(sendBean.init.tips.title);
            titleText.setText(sendBean.init.tips.description);
            countDownTimer = new RoomCountdownTimer(StringUtils.parseIntegerOrMinusOne(sendBean.init.tips.time).intValue() * 1000, 1000L);
            countDownTimer.start();
        } else {
            countdownLayout.setVisibility(View.GONE);
        }
    }

    final void showTextInput() {
        audioHintView.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
        anonymousCheckBox.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.selector_voice_open);
    }

    private boolean isFamilyRoom() {
        // True only when this room's id equals the app's message room id.
        if (sendBean != null && sendBean.init != null && !StringUtils.isNullString(sendBean.init.room_id)
                && StringUtils.emptyIfNull(sendBean.init.room_id).equals(ApplicationBase.getMessageRoomId())) {
            return true;
        }
        return false;
    }

    private void openGalleryPicker() {
        // The gallery badge flag is marked "1" the first time. Then a single-select image picker
        // opens, and its result arrives with request code 2.
        if ("0".equals(PreferenceHelper.getInstance().getStringWithDefault(CommonUtils.newBuilderOne("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_")
                .append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
            CommonUtils.sendToChannel(CommonUtils.newBuilderOne("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_"), PreferenceHelper
                    .getInstance(), "1");
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .forResult(2);
    }

    private void hideAutoHeightLayout() {
        // Closes panels and the keyboard, unchecks both toggle items and hides the mask. In audio
        // mode the voice button comes back.
        if ("audio".equals(sendBean.init.inputmode)) {
            showKeyboardInput();
        }
        autoHeightLayout.hideAutoView();
        bottomInputView.setItemCheckedSilently(false, 3, true);
        bottomInputView.setItemCheckedSilently(false, 4, true);
        AppPrefs.hideKeyboard(this, inputEditText);
        emptyPanelView.setVisibility(View.GONE);
    }

    private void updateGiftCount() {
        // The count is shown only in family flag 1 rooms.
        if (ChatMessageJson.familyFlag == 1) {
            actionButton.setText(CommonUtils.newBuilderOne("(").append(giftCount).append(")").toString());
        }
    }

    private void openImageSelector() {
        ToastHelper.getInstance().showToast(this, "");
    }

    final void showExpressLimitDialog() {
        final ControlCustomizeDialog unionDialog = new ControlCustomizeDialog(this, null);
        unionDialog.setTitle("温馨提醒");
        unionDialog.setContentText(ResourceUtils.getAppString(R.string.express_max_number_tips));
        unionDialog.setCancelable(true);
        unionDialog.setButtonTexts("确认", "取消", null);
        unionDialog.setDialogEventListener(DialogEnum.DialogType.ok_cancel, new ControlCustomizeDialog.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick button, ControlCustomizeDialog dialog, Object
                    InputString, Object selectitem) {
            }
        });
        unionDialog.show();
    }

    private void openCameraIfPermitted() {
        // Opens no camera. While the screen is not shown it sets isGiftSending, so onResume calls
        // it again. Once shown, it clears the flag and shows a toast.
        if (!fragmentShown) {
            isGiftSending = true;
        } else {
            isGiftSending = false;
            ToastHelper.getInstance().showToast(this, "");
        }
    }

    /**
     * Opens the red packet send form with the room's minimum gold and count ("100" each without
     * sendBean), a user count of 40, and "family" or "room" as the source. fragmentState 1 makes
     * incoming packets queue.
     */
    private void showRedPacketSend() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketSendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId);
        LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
        liveRoomInfo.setMingold(sendBean == null ? "100" : sendBean.init.mingold);
        liveRoomInfo.setMinnum(sendBean == null ? "100" : sendBean.init.minnum);
        bundle.putSerializable("liveRoomInfo", liveRoomInfo);
        bundle.putInt("userNum", 40);
        bundle.putString("putpackets_comefrom", isFamilyRoom() ? "family" : "room");
        fragment.setArguments(bundle);
        currentFragmentTag = "LiveSendRedPacketFragment";
        transaction.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        transaction.commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
        fragmentState = 1;
    }

    final void showKeyboardInput() {
        // Switches to voice input: the speak view replaces the text field and the field is
        // emptied.
        audioHintView.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.GONE);
        anonymousCheckBox.setVisibility(View.GONE);
        backButton.setImageResource(R.drawable.selector_keyboard_open);
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    private void openCamera() {
        startActivity(new Intent(this, MyCameraQiniuActivity.class));
    }

    private long lastActionTime = 0;

    /**
     * 刷新连送礼物的进度、图标和数量
     */
    static void updateGiftProgress(ChatRoomChatActivity activity, int progress) {
        // Nothing happens without a gift fragment. Progress is halved for the bar, so 60 becomes
        // 30, and 100 completes it. The selected gift's image goes onto iconView.
        if (activity.giftFragment != null) {
            if (progress == 100) {
                activity.countdownProgressbar.complete();
            } else {
                activity.countdownProgressbar.setProgress(progress * 100 / 200);
                activity.countdownProgressbar.start();
            }
            activity.updateGiftBarVisibility(View.VISIBLE);
            activity.coverIcon.setVisibility(View.GONE);
            if (activity.giftFragment.getSelectedGift() != null) {
                ImageLoader.getInstance().displayImage(activity.giftFragment.getSelectedGift().getImage(), activity.iconView, activity.avatarDisplayOptions);
            }
            activity.giftCountView.setText(StringBuilderUtils.newBuilder("x").append(activity.giftFragment.getMultiClickCount()).toString());
        }
    }

    public void startRefreshAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim2);
        // The function button's rotation keeps its end state because fillAfter is set.
        functionButton.startAnimation(operatingAnim);
        operatingAnim.setFillAfter(true);
    }

    public void startProgressAnimation() {
        // Posts three what-2 messages 10 ms apart to uiHandler2, each with the step index and a
        // 31dp increase.
        new Thread() {
            public void run() {
                int increase = AppUtils.dpToPx(ChatRoomChatActivity.this,31);
                int time = 3;
                for (int i = 0; i < time; i++) {
                    Message msg = new Message();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    b.putInt("increase", increase);
                    b.putInt("time", i);
                    msg.setData(b);
                    uiHandler2.sendMessage(msg);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }.start();
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        try {
            // Any exception inside is caught and ignored.
            if (messageAdapter.playingPosition != -1 && messageAdapter.getMessages() != null || messageAdapter.getMessages().size() > 0) {
                ChatMessage aHolder = messageAdapter.getMessages().get(messageAdapter.playingPosition);
                if (aHolder != null) {
                    aHolder.setPlayFlag(false);

                    if (audioPlayer != null && isPlaying) {
                        aHolder.setPlayFlag(false);
                        stopAudioPlayer();
                        messageAdapter.playingPosition = -1;
                        messageAdapter.notifyDataSetChanged();
                        isPlaying = false;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void stopAudioPlayer() {
        audioPlayer.stopPlaying();
    }

    /**
     * 取消倒计时
     */
    public synchronized void cancelCountDown() {
        // Synchronized, so a finish callback and a manual cancel cannot clear the timer at the
        // same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 取消当前fragment
     */
    public void closeCurrentFragment() {
        // Runs only while the screen is shown. A gift panel with its member picker open only hides
        // the picker. Otherwise the gift panel sends any pending combo through multiSend before it
        // is removed. Red packet panels reset fragmentState to 0.
        if (fragmentShown && !StringUtils.isNullString(currentFragmentTag)) {
            Fragment currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
            if (currentFragment != null) {
                if (currentFragment instanceof GiftChatRoomFragment) {
                    if (((GiftChatRoomFragment) currentFragment).getFamilyMemberView().getVisibility() == View.VISIBLE) {
                        ((GiftChatRoomFragment) currentFragment).getFamilyMemberView().setVisibility(View.GONE);
                        return;
                    } else {
                        ((GiftChatRoomFragment) currentFragment).multiSend();
                        replaceFragment(currentFragment);
                        autoHeightLayout.setAutoViewHeight(0);
                    }
                } else if (currentFragment instanceof UserHaoqiFragmentNew) {
                    replaceFragment(currentFragment);
                    bottomContainer.setVisibility(View.GONE);
                } else if (currentFragment instanceof LiveRedPacketSendFragment) {
                    replaceFragment(currentFragment);
                    fragmentState = 0; // 重置状态
                    hideRedPacketSendPanel();
                } else if (currentFragment instanceof LiveRedPacketShowFragment) {
                    replaceFragment(currentFragment);
                    fragmentState = 0;
                    currentFragmentTag = "";
                } else if (currentFragment instanceof LiveRedPacketDetail) {
                    replaceFragment(currentFragment);
                    fragmentState = 0;
                }
            }
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    public void loadMessageHistory() {
        // Asks for pageSize messages from offset lastIndex, passing the server timestamp
        // firstIndex, all as strings.
        if (sendBean == null || sendBean.init == null) return;
        new IntParamRequestTask(this).runTask(new String[]{StringBuilderUtils.newBuilder("").append(firstIndex).toString(), sendBean.init.room_id, StringBuilderUtils.newBuilder("").append(lastIndex).toString(), StringBuilderUtils.newBuilder("").append(pageSize).toString() });
    }

    public void resumeRefresh() {
        // Runs only once per loaded history; the flag is set false here and again before an image
        // send.
        if (isHistoryLoaded) {
            startRefreshAnimation();
            startProgressAnimation();
            isHistoryLoaded = false;
        }
    }

    /**
     * 重新检查滚动到底部
     */
    public void checkScrollToEnd() {
        // 当前显示的最后一项小于消息数量-4 时不滚动到最底部
        if (messageAdapter.getMessages() != null && messageListView.getLastVisiblePosition() < messageAdapter.getMessages().size() - 4) {
            return;
        }
        updateInputPanel(false);
    }

    public void loadRoomInfo() {
        // Starts CallbackTask1001 with the room id; without one nothing is sent.
        if (sendBean != null && sendBean.init != null && !StringUtils.isNullString(sendBean.init.room_id)) {
            new CallbackTask1001(this).runTask(new String[]{sendBean.init.room_id});
        }
    }

    /**
     * The timestamp of the last history answer, sent back with the next history request.
     */
    private int firstIndex = 0;

    /**
     * 显示发送图片弹窗
     */
    public void showSendPicDialog() {
        SharePreferenceHelp preference = SharePreferenceHelp.getInstance(this);
        // The first time, the picture dialog activity opens; after the preference is set, the
        // gallery opens directly. The preference is not set here.
        boolean isShowFirstHintPicDialog = preference.getBooleanValue("showedsendpicdialog", false);

        if (!isShowFirstHintPicDialog) {
            Intent intent = new Intent(this, PictureDialogActivity.class);
            intent.putExtra("from", "ChatRoomChatActivity");
            intent.putExtra("opentype", "1");
            startActivity(intent);
        } else {
            openGalleryPicker();
        }
    }

    public void registerActionReceiver() {
        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.openAlbumOnChatRoomChatAction);
        filter.addAction(IntentActions.openCameraOnChatRoomChatAction);
        filter.addAction(IntentActions.joinNoticeAction);
        filter.addAction(IntentActions.userStatusAction);
        filter.addAction(IntentActions.chatForbiddenAction);
        filter.addAction(IntentActions.familyTickOutAction);
        filter.addAction(IntentActions.showFriendlyAnimationAddMessageAction);
        filter.addAction(IntentActions.familyUp);
        filter.addAction(IntentActions.closeNoticeAction);
        filter.addAction(IntentActions.appExitAction);
        filter.addAction(IntentActions.liveGiftAnimation);
        filter.addAction(IntentActions.giftLiveSendAction);
        filter.addAction(IntentActions.familyAnnounce);
        filter.addAction(IntentActions.familyMedal);
        filter.addAction(IntentActions.stopVoiceChatRoomTopMsgBroadcast);
        filter.addAction(IntentActions.chatRoomRefreshAction);
        filter.addAction(IntentActions.liveCarInfoUpdateGiftSelectedUpdate);
        filter.addAction(IntentActions.liveRedPacketReceiver);
        filter.addAction(IntentActions.liveGiftLinkAnimation);
        filter.addAction(IntentActions.chargeTips);
        filter.addAction(IntentActions.openCameraResult);
        filter.addAction(IntentActions.openCameraOnBeauty);
        // Not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    static void restoreEmojiPanelHeight(ChatRoomChatActivity activity) {
        // Sets the panel area to emojiPanelHeight2 in either mode.
        if (RuntimeConfig.mode == 1) {
            activity.autoHeightLayout.setAutoViewHeight(activity.emojiPanelHeight2);
        } else {
            activity.autoHeightLayout.setAutoViewHeight(activity.emojiPanelHeight2);
        }
    }

    private void sendRoomRequest(String userID) {
        // A TypedRequestTask with code 82 for this room and user. onResult flag 82 adds an unmute
        // item to the open menu when the status is "1".
        new TypedRequestTask(this, 82).runTask(new String[]{sendBean.init.room_id, userID });
    }

    /**
     * 显示禁言对话框
     */
    private void showForbiddenDialog(final String fromid,String nickname) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this); 
        confirmDialog.setTitle("温馨提醒");
        // Uses the server's tip text with {nickname} replaced by the name, or a default text with
        // the name.
        if (sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.forbidden_words_tips)){
            confirmDialog.setMessage(sendBean.init.forbidden_words_tips.replace("{nickname}",nickname));
        } else {
            confirmDialog.setMessage("你将对用户["+nickname+"]进行24小时的广场禁言操作。你确定要这么做吗？ ");
        }
        confirmDialog.setCancelable(true);
        confirmDialog.setButtonTexts("确认", "取消", null);
        confirmDialog.setDialogType(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onDialogPick(CustomzieHelp.DialogPick pick, ConfirmDialog d, Object value1, Object value2) {
                if (CustomzieHelp.DialogPick.ok.equals(pick)) {
                    // Confirming calls sendRoomRequest(fromid, "1"), a code 81 request whose
                    // answer message is toasted.
                    sendRoomRequest(fromid, "1");

                }
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onDestroyed() {
        // 还原布局
        autoHeightLayout.setAutoViewHeight(0);
    }

    @Override
    public void onTabChanged(int position) {
        // Tab 1 posts EVENT_CODE_0044 with the current expressions.
        if (1 == position) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));
        }
    }

    final void showGiftFragment(String userId, String nickName) {
        // A new gift panel is created on every call and set to this room and, if given, a
        // receiver. In family mode (pageIndex 0) the family id is passed as family room id,
        // otherwise the room id. It is added twice to the back stack, under "GiftFragment" and
        // once more unnamed.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        giftFragment = new GiftChatRoomFragment();
        giftFragment.setViewDestroyListener(this);
        if (StringUtils.isNotNullString(userId)) {
            giftFragment.setReceiverInfo(userId, nickName);
        }
        giftFragment.setSelectCallback(giftEventListener);
        giftFragment.setRoomId(sendBean.init.room_id);
        giftFragment.setFamilyRoomId(pageIndex == 0 ? sendBean.init.familyid : sendBean.init.room_id);
        giftFragment.setChatRoomName(sendBean.init.role);
        giftFragment.setCallback(giftEventListener);
        transaction.add(R.id.fl_container, giftFragment, "GiftFragment").addToBackStack("GiftFragment");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        currentFragmentTag = "GiftFragment";
        fragmentContainer.setVisibility(View.VISIBLE);

        countdownProgressbar.reset();
        updateGiftBarVisibility(View.GONE);
        // The panel area is giftPanelHeight dp minus the input bar. For example, 324dp at density
        // 2 is 648 px; minus a 100 px bar gives 548.
        autoHeightLayout.setAutoViewHeight(AppUtils.dpToPx(ApplicationBase.instance,giftPanelHeight) - bottomInputView.getHeight());
        updateInputPanel(true);

        bottomInputView.setItemCheckedSilently(false, 3, true);
        bottomInputView.setItemCheckedSilently(false, 4, true);
    }

    private void updateGiftBarVisibility(int visibility) {
        // The banner and the combo bar are not shown together: showing the bar hides the banner,
        // and hiding the bar brings the banner back only if it has ads.
        if (visibility == View.VISIBLE) {
            bannerView.setVisibility(View.GONE);
        } else {
            if (base.android.common.util.CollectionUtils.isNotEmpty(bannerView.getAdInfos())) {
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
        giftLongPressView.setVisibility(visibility);
    }

    public void updateInputPanel(boolean showPanel) {
        scrollToBottom(showPanel);
    }

    /**
     * 打开或关闭表情面板，文字与语音两种输入模式分别处理
     */
    static void toggleEmojiPanel(ChatRoomChatActivity activity, boolean show) {
        // In audio mode, opening the emoji panel switches to text input and closing it goes back
        // to voice. In text mode, closing brings the keyboard back.
        if ("audio".equals(activity.sendBean.init.inputmode)) {
            if (show) {
                ExpressModuleManager.getInstance().reloadExpressions();
                activity.showTextInput();
                activity.autoHeightLayout.setAutoViewHeight(activity.emojiPanelHeight);
                activity.switchPanelFragment(EmojiFragment.class);
                com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.inputEditText);
            } else {
                activity.showKeyboardInput();
                activity.autoHeightLayout.setAutoViewHeight(0);
            }
        } else if (show) {
            ExpressModuleManager.getInstance().reloadExpressions();
            activity.autoHeightLayout.setAutoViewHeight(activity.emojiPanelHeight);
            activity.switchPanelFragment(EmojiFragment.class);
            com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.inputEditText);
            if (activity.audioHintView.getVisibility() == View.VISIBLE) {
                activity.showTextInput();
            }
        } else {
            com.google.android.gms.common.internal.AppPrefs.showKeyboard(activity, activity.inputEditText);
        }
        activity.updateInputPanel(true);
    }

    /**
     * 表情面板
     */
    @Override
    public void onExpressionSelected(int itemType, ExpressionImageInfo expressionImageInfo) {
        // Only item type 1 is handled. faceId "-1" opens the expression manager; other expressions
        // are sent as animated emoji.
        if (1 == itemType) {
            if ("-1".equals(expressionImageInfo.faceId)) {
                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {
                StringBuilderUtils.appendAndLog(StringBuilderUtils.newBuilder("发送图片："), expressionImageInfo.faceUrl, "ChatRoomChatActivity");
                sendAnimatedEmoji(expressionImageInfo.faceUrl, expressionImageInfo.faceId, expressionImageInfo.fileMd5);
            }
        }
    }

    private void toggleKeyboard(boolean show) {
        // The text panel becomes visible and the voice bar hides. With show true and text present,
        // the keyboard opens after 200 ms; with false, text input is shown.
        contentView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);

        if (show) {
            if (inputEditText.getText().length() > 0) {
                inputEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.google.android.gms.common.internal.AppPrefs.showKeyboard(ChatRoomChatActivity.this, inputEditText);
                    }
                }, 200);
            }
        } else {
            showTextInput();
        }
        updateInputPanel(true);
    }

    private void addIncomingMessage(ChatMessage message) {
        // The message becomes lastMessage, tagged with this room. A gift (type 6) for exactly one
        // receiver not yet in the member map triggers a request for that user.
        if (message != null) {
            lastMessage = message;
            lastMessage.setRoomID(StringUtils.emptyIfNull(roomId));
            if (message.getCommType() == 6) {
                try {
                    JSONObject bodyobj = new JSONObject(message.getBody());
                    JSONArray jsonArray = new JSONArray(bodyobj.getJSONArray("Forward").toString());
                    if (jsonArray.length() > 0) {
                        String userID = jsonArray.getString(0);
                        if (jsonArray.length() == 1 && !memberGroups.membersByUserId.containsKey(userID)) {
                            requestUserLocation(userID);
                        }
                    }

                } catch (Exception e) {
                }
            }
            String roomid = message.getToUserid();

            if (StringUtils.isNullString(roomid)) {
                return;
            }

            // Only messages whose to id equals this room are listed and saved; others still became
            // lastMessage above.
            if ((sendBean.init.room_id.equals(roomid))) {
                if (messageListView.getHeaderViewsCount() > 1) {
                    messageListView.removeHeaderView(headerLayout);
                }
                try {
                    if (StringUtils.isNotNullString(message.getShowName())) {
                        message.setShowName(message.getShowName().replace("\n", ""));
                    }
                } catch (Exception e) {
                }
                messageAdapter.getMessages().add(message);
                messageAdapter.notifyDataSetChanged();
                chatDao.save(message);
            }
        }
    }

    /**
     * 弹出勋章对话框
     */
    private void openMedalDialog(MedalAnimEntity medalAnimEntity) {
        if (medalAnimEntity != null) {
            // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
            Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
            intent.putExtra("medalAnim", medalAnimEntity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        }
    }

    /**
     * 构建最近消息bean并保存
     */
    private RecentMessage buildRecentMessage(ChatMessage message) {
        if (message != null) {
            RecentMessage newsBean = new RecentMessage();
            newsBean.setMsgID(message.getMsgID());
            newsBean.setRoomID(message.getRoomID());
            newsBean.setIsatme(message.getIsatme());
            newsBean.setMessage(message.getBody());
            // The sender id is stored with a "-" prefix and the entry is marked state 3 with no
            // unread count.
            newsBean.setUserid("-" + message.getFromUserid());
            newsBean.setState(3);
            newsBean.setShowName(message.getShowName());
            newsBean.setNewNum(0);
            // Create times of 10 digits or fewer are seconds and get "000" appended. For example,
            // 1234567890 becomes 1234567890000. The passed message is changed too.
            if (String.valueOf(message.getCreateTime()).length() <= 10) {
                message.setCreateTime(Long.parseLong(message.getCreateTime() + "000"));
            }
            newsBean.setCreateTime(message.getCreateTime());
            newsBean.setCommType(message.getCommType());
            newsBean.setUserExt(message.getUserExt());
            newsBean.setFileLength(message.getFileLength());

            RecentMessageDao.getInstance(userId).saveRecentMessage(newsBean);
            return newsBean;
        } else {
            return null;
        }
    }

    private void removeChatHeader() {
        // XListView keeps a header of its own, so more than one header means the spacer is still
        // attached.
        if (messageListView.getHeaderViewsCount() > 1) {
            messageListView.removeHeaderView(headerLayout);
        }
    }

    @Override
    public void onKeyboardChanged(boolean showing, int keyboardHeight) {
        Logger.debugWithTag("ChatRoomChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + showing);
        // With a navigation bar, its height is read once and subtracted from later keyboard
        // heights. For example, a 900 px keyboard and a 120 px bar give 780. Without one, the raw
        // height is used.
        if (keyboardHeight > 0 && BarUtils.hasNavigationBar(this)) {

            if (0 == keyboardBaseHeight) {
                keyboardBaseHeight = BarUtils.getNavigationBarHeight();
            }

            keyboardOffset = keyboardHeight - keyboardBaseHeight;
            Logger.debugWithTag("ChatRoomChatActivity", "onKeyboardChange 显示");

        } else {
            Logger.debugWithTag("ChatRoomChatActivity", "onKeyboardChange 隐藏");
            keyboardOffset = keyboardHeight;
        }
        if (showing) {
            autoHeightLayout.onKeyboardShow(keyboardOffset);
        } else {
            autoHeightLayout.onKeyboardHide(keyboardOffset);
        }
    }

    private BigExpressPopup          emojiPanel;

    private long timestamp = 0L;

    private void updateTopMessage(ChatMessage msg) {
        if (sendBean != null && sendBean.init != null) {
            int topmsg_num = sendBean.init.topmsg_num;
        }
        // A type 7 message with userExt.top "1" replaces the top strip contents, except for games
        // and new emoji or GIF messages (image type 1 or 2).
        if (msg.getCommType() == 7 && msg.getUserExt() != null && "1".equals(msg.getUserExt().top)) {
            if (msg.getUserExt().getGame()!=null){//猜拳游戏
                return;
            }
            if (1 == msg.getUserExt().getImage_type()) {//新表情
                return;
            }
            if (2 == msg.getUserExt().getImage_type()) {//新动图
                return;
            }
            glideView.setVisibility(View.VISIBLE);
            glideView.getmTopMsgAdapter().getMessageList().clear();
            glideView.getmTopMsgAdapter().getMessageList().add(msg);
            int size = glideView.getmTopMsgAdapter().getMessageList().size();
            glideView.setViewPagerScroll(size);
            glideView.getmTopMsgAdapter().notifyChanged();
            glideView.refresh();
        }
    }

    private void scrollToBottom(final boolean isSmooth) {
        // true jumps after 200 ms; false scrolls smoothly over 600 ms.
        if (isSmooth) {
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageListView.setSelection(messageListView.getBottom());
                }
            }, 200L);
        }else{
            messageListView.smoothScrollToPositionFromTop(messageListView.getBottom(), 0, 600);
        }
    }

    static void toggleInputPanel(ChatRoomChatActivity activity, boolean show) {
        // In audio mode the panel area first takes emojiPanelHeight2. Opening hides the keyboard
        // and opens the function panel 100 ms later, after the keyboard begins to close.
        if ("audio".equals(activity.sendBean.init.inputmode)) {
            restoreEmojiPanelHeight(activity);
            if (show) {
                com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.inputEditText);
                activity.autoHeightLayout.postDelayed(new FunctionPanelShowRunnable(activity), 100L);
            } else {
                activity.autoHeightLayout.setAutoViewHeight(0);
            }
        } else if (show) {
            com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.inputEditText);
            activity.autoHeightLayout.postDelayed(new FunctionPanelOpenRunnable(activity), 100L);
        } else {
            com.google.android.gms.common.internal.AppPrefs.showKeyboard(activity, activity.inputEditText);
        }
        activity.updateInputPanel(true);
    }

    @Override
    public void onEmojiSelected(boolean isDelBtn, String key) {
        // The delete key removes from the input through clearText; otherwise the key text is
        // inserted at the cursor.
        if (isDelBtn) {
            app.util.CollectionUtils.clearText(inputEditText);
        } else {
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils.emptyIfNull(key));
        }
    }

    /**
     * 功能面板功能点击回调
     *
     * @param index        索引
     * @param functionItem 数据
     */
    @Override
    public void onFunctionItemClick(int index, FunctionEntity functionItem) {
        // Items are told apart by their title string resource, not by index.
        switch (functionItem.titleResId) {
            case R.string.big_express:
                if (emojiPanel == null) {
                    emojiPanel = new BigExpressPopup(ChatRoomChatActivity.this);
                    emojiPanel.setListener(ChatRoomChatActivity.this);
                    emojiPanel.setOnDismissListener(new ChatRoomPopupDismissListener(ChatRoomChatActivity.this));
                }
                // The big expression popup opens, and the text panel slides up and then hides when
                // the animation ends.
                emojiPanel.show(autoHeightLayout);
                contentView.clearAnimation();
                AnimationListenerAdapter slideUpListener = new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentView.setVisibility(View.GONE);
                        updateInputPanel(true);
                    }
                };
                Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_up);
                slideUpAnimation.setFillBefore(false);
                slideUpAnimation.setFillAfter(true);
                slideUpAnimation.setAnimationListener(slideUpListener);
                contentView.startAnimation(slideUpAnimation);
                break;
            case R.string.gift:     //礼物
                showGiftFragment(null, null);
                break;
            case R.string.redpacket:    //红包
                showRedPacketSend();
                break;
            case R.string.image:        //图片
                // pageIndex 1 opens the picture flow directly. Otherwise a send_image status of
                // "502" shows the server's content instead of the picker.
                if (pageIndex == 1) {
                    showSendPicDialog();
                    return;
                }
                if (sendBean != null && sendBean.send_image != null && "502".equals(sendBean.send_image.status)) {
                    Intent intent = new Intent(ChatRoomChatActivity.this, AlertDialogActivity.class);
                    intent.putExtra("from", "ChatRoomChat");
                    intent.putExtra("title", "温馨提示");
                    intent.putExtra("content", sendBean.send_image.content);
                    intent.putExtra("ok_text", "确定");
                    intent.putExtra("cancel_text", "取消");
                    startActivity(intent);
                } else {
                    showSendPicDialog();
                }
                break;
            case R.string.family_notice:    //家族公告
                Intent intent = new Intent(this, SetFamilyInfoActivity.class);
                intent.putExtra("familyId", sendBean.init.familyid);
                intent.putExtra("str_input", announcement);
                intent.putExtra("role", sendBean.init.role);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            case R.string.dice:         //骰子
                // Dice (type 1) and finger game (type 2) are sent as type 7 messages. fillUserExt
                // draws the result: 1 to 6 for dice, 1 to 3 for the finger game.
                MessageExt messageExt = new MessageExt();
                messageExt.setType(1);
                sendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, messageExt);
                break;
            case R.string.finger:       //手指游戏
                MessageExt messageExt1 = new MessageExt();
                messageExt1.setType(2);
                sendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, messageExt1);
                break;
            default:
                break;
        }
    }

    // 表情点击回调
    @Override
    public void onExpressionPicked(ExpressionImageInfo expressionImage) {
        if (expressionImage == null) {
            return;
        }
        // Expressions are sent as type 0 text with the wrapped face name.
        sendMessage(FaceUtil.wrapFaceName(expressionImage.faceId), 0, "", 0L, null);
        if(emojiPanel!=null){
            emojiPanel.hide();
        }
    }

    private void confirmBlockUser(final String userId, String nickName) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("温馨提醒");
        confirmDialog.setContentText("你将对用户[" + nickName + "]进行封号。你确定要这么做吗？ ");
        confirmDialog.setCancelable(true);
        confirmDialog.setButtonTexts("确认", "取消", null);
        confirmDialog.setDialogPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick ok, ConfirmDialog dialog, Object objTag, Object data2) {
                if (CustomzieHelp.DialogPick.ok.equals(ok)) {
                    // Confirming sends a code 83 user action with an empty action string.
                    sendUserAction(userId, "");
                }
            }
        });
        confirmDialog.show();
    }

    private void fillGiftReceiver(LiveGift tmpGift) {
        // 填充送礼物的接受者头像昵称
        if (memberGroups.memberGroups != null) {
            for (int i = 0; i < memberGroups.memberGroups.size(); i++) {
                ChatRoomMembers members = memberGroups.memberGroups.get(i);
                for (int j = 0; j < members.boyGirl.size(); j++) {
                    ChatRoomMember tmpMember = members.boyGirl.get(j);
                    if (tmpGift.getGiftReceiverId().equals(tmpMember.userid)) {
                        tmpGift.setGiftReceiverAvatar(tmpMember.avatar);
                        tmpGift.setGiftReceiver(tmpMember.nickname);
                        break;
                    }
                }
                if (!StringUtils.isNullString(tmpGift.getGiftReceiverAvatar())) {
                    break;
                }
            }
        }
    }

    private void sendRoomRequest(String gift_rank, String avatar) {
        // A TypedRequestTask with code 81 for this room; its answer message is toasted in
        // onResult.
        new TypedRequestTask(this, 81).executeTask(new String[]{sendBean.init.room_id, gift_rank, avatar});
    }

    public void requestUserLocation(String userId) {
        // Sends the user id with both values of ApplicationBase.getLocation; an empty id sends
        // nothing.
        if (!TextUtils.isEmpty(userId)) {
            Double[] aendDouble = ApplicationBase.getLocation();
            new UserInfoTask(this).executeTask(new String[]{userId, String.valueOf(aendDouble[0]), String.valueOf(aendDouble[1])});
        }
    }

    // voice message play
    private void onMessageRead(ChatMessage singleMessage) {
        singleMessage.setPlayFlag(true);
        // An unread clip (state 5) becomes read (state 6) in the database, and a ReadMsg receipt
        // is sent. Any clip already playing stops before this one starts, and the list refreshes
        // 100 ms later.
        if (singleMessage.getState() == 5) {
            singleMessage.setState(6);
            getUserDao().updateState(singleMessage.getMsgID(), 6);
            ChatMessageJson.sendMessage("ReadMsg",
                    ChatMessageJson.buildReadReceipt(singleMessage, userId), currentRoomId);
        }
        stopAudioPlayer();
        if (!StringUtils.isNullString(singleMessage.getLocalFileName())) {
            audioPlayer.playFile(singleMessage.getLocalFileName());
        }
        voiceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyDataSetChanged();
            }
        }, 100L);
    }

    /**
     * 计算长度。中文等字符算两个字符
     */
    private int getDisplayLength(String s){
        // For example, "ab中" counts 1 + 1 + 2 = 4. Every char from 0x80 up counts 2.
        char[] ss = s.toCharArray();
        int count = 0;
        for(int j = 0; j < ss.length; j++){
            if((ss[j] >= 0x2E80 && ss[j] <= 0xFE4F )||(ss[j]>= 0xA13F && ss[j]<= 0xAA40)||(ss[j] >= 0x80)){
                count = count + 2;
            }else{
                count = count + 1;
            }
        }
        return count;
    }

    public void showTopAvatar(boolean isShowAvatar, String avatar) {

        CommonUtils.logLevelMessage("avatar===",avatar,5,"Alex");
        // The top gifter avatar area shows the avatar, or a placeholder when none is given.
        if (isShowAvatar) {
            bottomContainer2.setVisibility(View.VISIBLE);
            if (!StringUtils.isNullString(avatar)) {
                ImageLoader.getInstance().displayImage(avatar, (RoundImageView) bottomContainer2.findViewById(R.id.top_haoqi_user), avatarDisplayOptions);
            } else {
                ((RoundImageView) bottomContainer2.findViewById(R.id.top_haoqi_user)).setImageResource(R.drawable.waiting_bg);
            }
        } else {
            bottomContainer2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapEvent(int tag, Map eventParams) {
        // Dispatches adapter events by tag: 1 opens an image or expression, 6 resends, 8 and 9 add
        // mentions, 10 and 11 open user menus, 12 offers to collect an expression, 13 offers copy.
        switch (tag) {
            case 1:     //点击图片消息
                ChatMessage cm = (ChatMessage) eventParams.get("item");
                if (cm.getCommType() == 1) {       //图片
                    if (cm.getUserExt() != null && cm.getUserExt().getImage_type() == 2) {      //新gif
                        GifPhotosActivity.GifImageBean playEmojiGifBean = new GifPhotosActivity.GifImageBean();
                        playEmojiGifBean.setGifPath(cm.getBody());
                        Intent intent_emoji = new Intent(this, GifPhotosActivity.class);
                        intent_emoji.putExtra("gifImageBean", playEmojiGifBean);
                        startActivity(intent_emoji);
                    } else {
                        // Builds an album from every image message in the list, in list order, and
                        // opens it at the tapped one. Local files use file:/ URLs, and others use
                        // the thumbnail ("1") and full ("0") photo URLs.
                        if (!StringUtils.isNullString(cm.getBody()) || !StringUtils.isNullString(cm.getLocalFileName())) {
                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
                            int current = 0;
                            int currentIndex = -1;
                            for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                                if (((ChatMessage) messageAdapter.getMessages().get(i)).getCommType() == 1) {
                                    if (cm.getMsgID() != null
                                            && ((ChatMessage) messageAdapter.getMessages().get(i)).getMsgID() != null
                                            && cm.getMsgID().equals(((ChatMessage) messageAdapter.getMessages().get(i)).getMsgID())) {
                                        currentIndex = current;
                                    }
                                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                                    String icoNetworkUrl = "";
                                    String imageNetworkUrl = "";
                                    if (StringUtils.isNullString(((ChatMessage) messageAdapter.getMessages().get(i)).getLocalFileName())) {
                                        icoNetworkUrl = ApiClient.buildPhotoUrl(((ChatMessage) messageAdapter.getMessages().get(i)).getBody(), "1");
                                        imageNetworkUrl = ApiClient.buildPhotoUrl(((ChatMessage) messageAdapter.getMessages().get(i)).getBody(), "0");
                                    } else {
                                        icoNetworkUrl = CommonUtils.newBuilderOne("file:/").append(((ChatMessage) messageAdapter.getMessages().get(i)).getLocalFileName()).toString();
                                        imageNetworkUrl = CommonUtils.newBuilderOne("file:/").append(((ChatMessage) messageAdapter.getMessages().get(i)).getLocalFileName()).toString();
                                    }
                                    albumInfo.userid = ((ChatMessage) messageAdapter.getMessages().get(i)).getFromUserid();
                                    albumInfo.m_icoNetWorkUrl = icoNetworkUrl;
                                    albumInfo.m_id = 0L;
                                    albumInfo.m_imageNetWorkUrl = imageNetworkUrl;
                                    albumInfo.m_myPraiseCount = 0L;
                                    albumInfo.m_myTreadCount = 0L;
                                    albumInfo.m_ord = i;
                                    albumInfo.m_praiseCount = 0L;
                                    albumInfo.status = "1";
                                    albumInfos.add(albumInfo);
                                    current += 1;
                                }
                            }
                            userPhotos.setAlbumInfos(albumInfos);
                            Intent intent = new Intent(ChatRoomChatActivity.this, PhotosActivity.class);
                            intent.putExtra("userPhotos", userPhotos);
                            intent.putExtra("curretPage", currentIndex);
                            intent.putExtra("KEY_PHOTOS_FROM_INDEX", 3);
                            intent.putExtra("KEY_PHOTOS_ROOMID", roomId);
                            startActivity(intent);
                        }
                    }
                } else if (cm.getCommType() == 7) {     //大表情
                    // New emoji and GIF expressions open a preview; a body ending in .gif marks
                    // the media as GIF.
                    if (cm.getUserExt() != null && (cm.getUserExt().getImage_type() == 2 || cm.getUserExt().getImage_type() == 1)) {
                        LocalMedia m = new LocalMedia();
                        m.setPath(cm.getUserExt().getImage_url());
                        if (cm.getBody().endsWith(".gif")) {
                            m.setPictureType("image/gif");
                        }
                        ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                .withParcelable("KEY_DATA", m)
                                .navigation();
                    }
                }
                break;
            case 6:    //重发消息
                ChatMessage m = (ChatMessage) eventParams.get("chatMessage");
                // Resending sets state 0 and calls sendChatMessage with localOnly true, which
                // updates the stored state before dispatching again.
                if (NetworkUtil.isNetworkAvailable()) {
                    m.setState(0);
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                    sendChatMessage(m, true);
                } else {
                    Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case 8:    //点击头像@
                int position2;
                position2 = (Integer) eventParams.get("position");
                // The tapped avatar's message supplies the name and user id.
                m = (ChatMessage) messageAdapter.getMessages().get(position2);
                atSomebodyByLongClick(m, "", "");
                break;
            case 9:       //长按@
                String fromUserId = (String) eventParams.get("fromUserId");
                if (!StringUtils.isNullString(fromUserId)) {
                    // Only members already in the map can be mentioned by long press.
                    ChatRoomMember chatRoomMember = memberGroups.membersByUserId.get(fromUserId);
                    if (chatRoomMember != null && !TextUtils.isEmpty(chatRoomMember.nickname) && !TextUtils.isEmpty(chatRoomMember.userid)) {
                        ChatRoomChatActivity.this.atSomebodyByLongClick(null, chatRoomMember.nickname, chatRoomMember.userid);
                    }
                }
                break;
            case 11:        //长按出菜单
                String fromUserId2 = (String) eventParams.get("fromUserId");
                if (!StringUtils.isNullString(fromUserId2)) {
                    showMemberMenu(memberGroups.membersByUserId.get(fromUserId2));
                }
                break;
            case 10:     //点击头像
                int lastPosition = (Integer) eventParams.get("position");
                ChatMessage cMessage = (ChatMessage) messageAdapter.getMessages().get(lastPosition);
                if (cMessage != null) {
                    showUserMenu(cMessage.getFromUserid(), cMessage.getShowName(), cMessage.getUserExt() != null? cMessage.getUserExt().avatar: "");
                }
                break;
            // Only new GIF or webp messages get the add item, and the dialog shows only when it
            // has an item.
            case 12:        //长按添加表情
                final ChatMessage itemChatMessage = (ChatMessage) eventParams.get("data");
                if (itemChatMessage == null) {
                    return;
                }
                if (TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    return;
                }
                String mImageUrl = itemChatMessage.getUserExt() != null ? itemChatMessage.getUserExt().getImage_url() : null;
                ArrayList<MenuItem> mMenuItems = new ArrayList<MenuItem>();
                if (itemChatMessage.getUserExt() != null
                        && (itemChatMessage.getUserExt().getImage_type() == 2 || itemChatMessage.getUserExt().getImage_type() == 1)
                        && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    CommonUtils.addMessage(1, "添加表情", mMenuItems);
                }
                actionDialog = new ActionDialog(this);
                actionDialog.setTitle("请选择");
                actionDialog.setCanceledOnTouchOutside(true);
                actionDialog.setMenuItems(mMenuItems, false);
                actionDialog.setCanceledOnTouchOutside(true);
                actionDialog.setCallback(new ExpressionCollectCallback(this, itemChatMessage, mImageUrl));
                if (app.util.CollectionUtils.isNotEmpty(mMenuItems)) {
                    actionDialog.show();
                }
                break;
            case 13:        //长按复制
                final ChatMessage msg = (ChatMessage) eventParams.get("data");
                if (msg == null) {
                    return;
                }
                ActionDialog actionDialog = new ActionDialog(this);
                List<MenuItem> mMenuList = new ArrayList<MenuItem>();
                MenuItem copyItem = new MenuItem(1, "复制");
                MenuItem cancelItem = new MenuItem(2, "取消");
                mMenuList.add(copyItem);
                mMenuList.add(cancelItem);
                actionDialog.setMenuItems(mMenuList, false);
                actionDialog.setTitle("请选择");
                actionDialog.setCallback(new ActionDialog.ActionCallBack() {
                    @Override
                    public void CallBack(int type, ActionDialog actionDialog, Object objTag, Object data) {
                        if (type == 1) {
                            // Copies the body text, or an empty string when the body is null.
                            AppUtils.copyToClipboardWithToast(ChatRoomChatActivity.this, StringUtils.emptyIfNull(msg.getBody()));
                            ToastUtils.showBottom("已复制到剪贴板");
                        }
                    }
                });
                actionDialog.show();
                break;
            default:
                break;
        }
    }

    public void sendAnimatedEmoji(String str, String image_id, String image_md5) {
        // Sent as type 7 with image type 2; fillUserExt copies the URL, md5 and id into the
        // message's userExt.
        MessageExt ext = new MessageExt();
        ext.setImage_type(2);
        ext.setWebp_name(getResources().getString(R.string.common_expression_name));
        ext.setWebp(str);
        ext.setImage_url(str);
        ext.setImage_md5(image_md5);
        ext.setImage_id(image_id);
        sendMessage("发送了一个[动画表情]，请升级到最新版查看", 7, "", 0L, ext);
    }

    public void sendWebpEmoji(String str, String str2) {
        // Sent as type 7 with image type 1; the name is also the body text.
        MessageExt ext = new MessageExt();
        ext.setImage_type(1);
        ext.setWebp_name(StringUtils.emptyIfNull(str));
        ext.setWebp(str2);
        ext.setImage_url(str2);
        sendMessage(StringUtils.emptyIfNull(str), 7, "", 0L, ext);
    }

    int getCursorPosition(EditText editText) {
        return editText.getSelectionStart();
    }

    public void sendText(CharSequence text) {
        // Spans are turned into plain text first, then sent as type 7 (LongText).
        sendMessage(TextConverter.toPlainText(text), 7, "", 0L, null);
    }

    public void sendAtMessage(String userId, String username, CharSequence text) {
        // The mention is recorded before sending so sendMessage can build its tag.
        atUserMap.put(userId, username);
        sendText(text);
    }

    void playScaleAnimation(final TextView textView) {
        if (null != textView) {
            ImageAnimUtils.createScalePulse(textView, 1.8f).start();
        }
    }

    private void replaceFragment(Fragment fragment) {
        // Pops the back stack, removes the fragment and runs pending transactions at once, so the
        // next call sees the panel gone.
        fragmentManager.popBackStack();
        CommonUtils.removeFragment(fragmentManager, fragment);
        fragmentManager.executePendingTransactions();
    }

    static void onGiftReceived(ChatRoomChatActivity activity, LiveGift gift) {
        if (gift != null) {
            activity.fillGiftReceiver(gift);
            // Combo gifts (no animation type, multi "1") get version "3.7.2", so queueGift applies
            // the matching combo rule. Animated gifts go to giftAnimView. The gift panel then
            // closes.
            if ((StringUtils.isNullString(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && !StringUtils.isNullString(gift.getMulti())
                    && "1".equals(gift.getMulti())) {
                gift.setVersion("3.7.2");
                activity.queueGift(gift);
            }
            if (!StringUtils.isNullString(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                activity.giftAnimView.mAnimGiftList.add(gift);
                activity.giftAnimView.showAnimGift();
            }
        }
        activity.showGiftPanel(false);
    }

    static void sendMediaMessage(ChatRoomChatActivity activity, String extra, long time) {
        // Voice is sent as type 2, with the file path in the third argument and the duration in ms
        // as the time value.
        activity.sendMessage("", 2, extra, time, null);
    }

    /**
     * 用户行为
     *
     * @param userid
     * @param action
     */
    private void sendUserAction(String userid, String action) {
        new TypedRequestTask(this, 83).execute(new String[]{action, userid});
    }

    /**
     * 点击用户，弹出菜单
     *
     * @param userid
     * @param username
     * @param avatar
     */
    public void showUserMenu(final String userid, final String username, final String avatar) {
        // No user id, no menu.
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        ArrayList<MenuItem> menuItems = new ArrayList<>(4);
        menuItems.add(new MenuItem(2, "送礼"));
        menuItems.add(new MenuItem(0, "@他/她"));
        menuItems.add(new MenuItem(1, "查看资料"));

        // Mute item: in family rooms for role "1", or for roles "15", "10" and "5" when the
        // target's role is not "1" and is numerically smaller (for example, 15 over 10). In other
        // rooms, for roles "1" or "25". Adding it also asks the mute status, which may add an
        // unmute item.
        if (!StringUtils.emptyIfNull(userid).equals(UserConfig.getInstance().getUserId())) {//  不管什么身份的房间
            if (isFamilyRoom()) {
                boolean canMute = false;
                if (null != sendBean && null != sendBean.init && !StringUtils.isNullString(sendBean.init.role)) {
                    if ("1".equals(sendBean.init.role)) {//如果我是群主
                        canMute = true;
                    } else if ("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) {//我是管理、正式成员、见习成员
                        if (null != memberGroups.membersByUserId && !StringUtils.isNullString(userid)) {
                            String key = userid.substring(userid.lastIndexOf("_") + 1);
                            ChatRoomMember chatRoomMember = memberGroups.membersByUserId.get(key);
                            if (null != chatRoomMember && !StringUtils.isNullString(chatRoomMember.role)) {
                                int myRole = Integer.parseInt(sendBean.init.role);
                                int anotherRole = Integer.parseInt(chatRoomMember.role);
                                if (anotherRole != 1 && myRole > anotherRole) {
                                    canMute = true;
                                }
                            }
                        }
                    }
                }
                if (canMute) {
                    CommonUtils.addMessage(4, "禁言", menuItems);
                    sendRoomRequest(parseRoomUserId(userid, 2));
                }
            } else {//1v1房间
                if (null != sendBean && null != sendBean.init && StringUtils.isNotNullString(sendBean.init.role) && ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role))) {
                    CommonUtils.addMessage(4, "禁言", menuItems);
                    sendRoomRequest(parseRoomUserId(userid, 2));
                }
            }
        }

        // Only role "1" gets the block item; everyone but the user themselves gets the private
        // message item.
        if (null != sendBean && null != sendBean.init && StringUtils.isNotNullString(sendBean.init.role) && "1".equals(sendBean.init.role)) {
            CommonUtils.addMessage(6, "封号", menuItems);
        }

        if (!StringUtils.emptyIfNull(userid).equals(UserConfig.getInstance().getUserId())) {
            CommonUtils.addMessage(7, "私信", menuItems);
        }

        actionDialog = new ActionDialog(this);
        actionDialog.setTitle("请选择");
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.setMenuItems(menuItems, false);
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {

            @Override
            public void CallBack(int position, ActionDialog dialog, Object request, Object response) {
                // Positions follow the MenuItem ids: 0 mention, 1 profile, 2 gift, 3 kick, 4 mute,
                // 5 unmute, 6 block, 7 private chat.
                switch (position) {
                    case 0:
                        toggleKeyboard(false);
                        String content = inputEditText.getText().toString();
                        String userName = CommonUtils.newBuilderOne("@").append(StringUtils.emptyIfNull(username)).toString();
                        atUserMap.put(parseRoomUserId(userid, 2), userName);
                        String lsstr = content + userName + " ";
                        inputEditText.setText(lsstr);
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                        break;
                    case 1:
                        Intent userIntent = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                        userIntent.putExtra("comefrom", "room");
                        userIntent.putExtra("userid", parseRoomUserId(userid, 2));
                        userIntent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.emptyIfNull(StringUtils.emptyIfNull(avatar)));
                        startActivity(userIntent);
                        break;
                    case 2:
                        new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);

                        // The receiver id is the part after the last "_", so roomchat ids and
                        // plain ids both work.
                        String key = userid.substring(userid.lastIndexOf("_") + 1);
                        showGiftFragment(key, StringUtils.emptyIfNull(username));
                        break;
                    case 3:
                        sendMessage(parseRoomUserId(userid, 2), 15, "", 0L, null);
                        break;
                    case 4:
                        showForbiddenDialog(parseRoomUserId(userid, 2), StringUtils.emptyIfNull(username));
                        break;
                    case 5:
                        sendRoomRequest(parseRoomUserId(userid, 2), "2");
                        break;
                    case 6:
                        confirmBlockUser(parseRoomUserId(userid, 2), StringUtils.emptyIfNull(username));
                        break;
                    case 7:
                        Intent intent1 = new Intent(ChatRoomChatActivity.this, NewChatActivity.class);
                        intent1.putExtra("userid", parseRoomUserId(userid, 2));
                        intent1.putExtra("KEY_USERINFO_BASE", 1);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }
        });
        actionDialog.show();
    }

    private void showDanmaku2(DanmakuFrameLayout danmakuFrameLayout, ChatMessage message) {
        danmakuFrameLayout.setModel(message);
        // When any animation on the lower lane ends, its oldest view is removed.
        danmakuFrameLayout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rightContainer.getChildCount() > 0) {
                    rightContainer.removeViewAt(0);
                }
            }
        });

    }

    /**
     * 从房间聊天用户id(以roomchat开头、以"_"分隔)中取出指定段
     *
     * @param roomUserId 房间用户id
     * @param type       取第几段, type==2 为用户id
     * @return 非roomchat格式时原样返回, 段数不足时返回空串
     */
    private String parseRoomUserId(String roomUserId, int type) {
        // For example, "roomchat_12_34" with type 2 gives "34", "roomchat_12" gives "", and "34"
        // is returned as is.
        if (!StringUtils.isNotNullString(roomUserId)) {
            return "";
        }

        if (roomUserId.startsWith("roomchat")) {
            String[] split = null;
            try {
                split = roomUserId.split("_");
            } catch (Exception e) {

            }
            if (split != null && split.length > 2) {
                roomUserId = split[type];
            } else {
                roomUserId = "";
            }
        }
        return roomUserId;
    }

    public void sendChatMessage(ChatMessage message, boolean send2ka) {
        sendChatMessage(message, send2ka, "");
    }

    private void sendMessage(String body, int type, String userType, long deadlineTime, MessageExt messageExt) {
        String myNickname = "";
        if (null != ApplicationBase.getUserInfo()) {
            myNickname = ApplicationBase.getUserInfo().getNickname();
        }
        if (StringUtils.isNotNullString(myNickname)) {
            myNickname = myNickname.replace("\n", "");
        }
        if (!StringUtils.isNullString(userId)) {
            // The id is the user id followed by the current time in ms, for example "34" +
            // "1234567890123".
            String id = CommonUtils.newBuilderOne("").append(userId).append(String.valueOf(System.currentTimeMillis())).toString();
            // Types 0 and 7 need a non-empty body. 13, 14 and 15 send join, quit and kick without
            // changing lastMessage. Other types, such as 1 and 2, become lastMessage.
            if (type == 0) {
                if (!StringUtils.isNullString(body)) {
                    lastMessage = ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send");
                    sendChatMessage(lastMessage, false);
                }
            } else if (type == 7) {
                if (!StringUtils.isNullString(body)) {

                    int mark = 0;
                    String[] returnData = new String[2];

                    // userids collects quoted ids such as "a","b". usernames collects
                    // "@name#<tag>" entries joined by commas, used below to swap names for tags.
                    if (null != atUserMap && atUserMap.size() > 0) { // @的用户, 在发送的时候替换为链接标签
                        StringBuffer userids = new StringBuffer();
                        StringBuffer usernames = new StringBuffer();
                        for (String userId1 : atUserMap.keySet()) {
                            String newUserId = parseRoomUserId(userId1, 2);
                            if (StringUtils.isNotNullString(newUserId)) {
                                String usernameTag = "<tag url=\"obdario://userinfo?userid=useridstring&nickname=nicknamestring\">username</tag>".replace("useridstring", newUserId);
                                String usernameString = StringUtils.emptyIfNull(atUserMap.get(newUserId));
                                String nickNameString;
                                try {
                                    nickNameString = (usernameString.length() > 1 && usernameString.charAt(0) == '@') ? usernameString.substring(1) : usernameString;
                                } catch (Exception e) {
                                    nickNameString = usernameString;
                                }
                                String usernameTag2 = usernameTag.replace("username", usernameString).replace("nicknamestring", nickNameString);
                                if (mark == 0) {
                                    userids.append("\"" + newUserId + "\"");
                                    usernames.append(atUserMap.get(newUserId) + "#" + usernameTag2);
                                    mark++;
                                } else {
                                    userids.append(",\"" + newUserId + "\"");
                                    usernames.append("," + atUserMap.get(newUserId) + "#" + usernameTag2);
                                }
                            }
                        }
                        returnData[0] = userids.toString();
                        returnData[1] = usernames.toString();
                    }

                    String str2 = returnData[1];

                    if (StringUtils.isNotNullString(body) && StringUtils.isNotNullString(str2)) {
                        String[] atUsers = null;
                        try {
                            if (!com.obdario.control.util.StringUtils.isEmpty(str2)) {
                                String[] split = str2.split(",");
                                if (split != null && split.length > 0) {
                                    atUsers = split;
                                }
                            }
                        } catch (Exception e) {

                        }
                        // Entries are sorted by length before replacing; each is split at "#" into
                        // the shown name and its tag.
                        ArrayUtils.sortByLength(atUsers);
                        for (int i = 0; i < atUsers.length; i++) {

                            String atStr;
                            int index = atUsers[i].indexOf("#");
                            if (index != -1) {
                                atStr = atUsers[i].substring(0, index);
                                if (!TextUtils.isEmpty(atStr)) {
                                    // 转义正则特殊字符
                                    String[] regs = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
                                    for (String reg : regs) {
                                        if (atStr.contains(reg)) {
                                            atStr = atStr.replace(reg, "\\" + reg);
                                        }
                                    }
                                }
                                // Each @name not already directly after '">' becomes its tag.
                                // quoteReplacement keeps any $ or \ in the tag literal.
                                body = body.replaceAll(CommonUtils.concatStrings("(?<!\">)", atStr), Matcher.quoteReplacement(atUsers[i].substring(index + 1)));
                            } else {
                                base.android.app.debug.CollectionUtils.log("body 为空");
                            }
                        }
                    }

                    lastMessage = ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send");
                    fillUserExt(messageExt);
                    sendChatMessage(lastMessage, false, returnData[0]);
                }
            } else if (type == 13) {
                sendChatMessage(ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send"), false);
            } else if (type == 14) {
                if (null != sendBean && null != sendBean.init) {
                    sendChatMessage(ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send"), false);
                }
            } else if (type == 15) {
                sendChatMessage(ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send"), false);
            } else {
                lastMessage = ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send");
                // Type 1 with ext: the body becomes the webp URL, and the image type is 2.
                if (type == 1 && null != messageExt) {
                    UserExt userExt = new UserExt();
                    userExt.setWebp_name(messageExt.getWebp_name());

                    lastMessage.setBody(messageExt.getWebp());

                    userExt.setImage_type(2);
                    userExt.setImage_id(messageExt.getImage_id());
                    userExt.setImage_md5(messageExt.getImage_md5());
                    lastMessage.setUserExt(userExt);
                }
                sendChatMessage(lastMessage, false);
            }
        }
    }

    /**
     * 给消息添加扩展字段
     *
     * @param messageExt
     */
    private void fillUserExt(MessageExt messageExt) {
        if (null != messageExt) {
            if (null != lastMessage) {
                UserExt userExt = new UserExt();
                if (1 == messageExt.getType()) {
                    // Math.random() * 6 + 1, truncated, gives 1 to 6; for example 0.5 gives 4.
                    int value = (int) (Math.random() * 6.0 + 1.0);
                    userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(value)));
                } else if (2 == messageExt.getType()) {
                    int value = (int) (Math.random() * 3.0 + 1.0);
                    userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(value)));
                } else if (messageExt.getImage_type() == 2) {//表明是 快捷表情
                    userExt.setWebp_name(getResources().getString(R.string.common_expression_name));
                    userExt.setIs_gif("1");
                    userExt.setImage_type(2);
                    userExt.setImage_url(messageExt.getImage_url());
                    userExt.setImage_md5(messageExt.getImage_md5());
                    userExt.setImage_id(messageExt.getImage_id());
                } else if (messageExt.getImage_type() == 1) {//表明是 webp表情
                    userExt.setWebp_name(StringUtils.emptyIfNull(messageExt.getWebp_name()));
                    userExt.setIs_gif("1");
                    userExt.setImage_type(1);
                    userExt.setImage_url(messageExt.getImage_url());
                }
                lastMessage.setUserExt(userExt);
            }
        }
    }

    List<ChatMessage> messageList = new ArrayList<>();

    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();

    /**
     * 发送消息
     */
    public void sendChatMessage(ChatMessage chatMessage, boolean localOnly, String str) {
        String outputFilePath = "";
        String str2;
        // When localOnly is false, every message except join and quit gets a sender userExt (role,
        // avatar, honour level), is listed and saved. When true, only the stored state is updated.
        if (!localOnly) {
            if (chatMessage != null) {
                if (chatMessage.getCommType() != 13 && chatMessage.getCommType() != 14) {
                    try {
                        // Gender "1" sends the tuhao honour level. Others send charm, unless
                        // xingguang's level is numerically higher; for example, charm 5 and
                        // xingguang 7 send xingguang 7.
                        if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                            UserHonor tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
                            str2 = ChatMessageJson.buildUserExt(chatMessage.getCommType(), "", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", tuhao_honor != null ? tuhao_honor.getLevel() : "", "", "", null).toString();
                        } else {
                            UserHonor charm_honor = ApplicationBase.getUserInfo().getCharm_honor();
                            XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                            if (xingguang == null || charm_honor == null || StringUtils.isEmpty(xingguang.getLevel()) || StringUtils.isEmpty(charm_honor.getLevel()) || StringUtils.toInt(xingguang.getLevel()) <= StringUtils.toInt(charm_honor.getLevel())) {
                                str2 = ChatMessageJson.buildUserExt(chatMessage.getCommType(), "", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", charm_honor != null ? charm_honor.getLevel() : "", "", null).toString();
                            } else {
                                str2 = ChatMessageJson.buildUserExt(chatMessage.getCommType(), "", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), null).toString();
                            }
                        }
                        UserExt userExt = gson.fromJson(str2, UserExt.class);
                        // A game result from fillUserExt is carried over, and top becomes "2".
                        if (chatMessage.getUserExt() != null && userExt != null && chatMessage.getUserExt().getGame() != null) {
                            userExt.setGame(chatMessage.getUserExt().getGame());
                            userExt.top = "2";
                        }
                        if (chatMessage.getUserExt() != null) {
                            if (userExt == null) {
                                userExt = new UserExt();
                            }
                            if (2 == chatMessage.getUserExt().getImage_type()) {
                                userExt.setIs_gif("1");
                                userExt.setImage_type(chatMessage.getUserExt().getImage_type());
                                userExt.setWebp_name(chatMessage.getUserExt().getWebp_name());
                                userExt.setImage_url(chatMessage.getUserExt().getImage_url());
                                userExt.setImage_md5(chatMessage.getUserExt().getImage_md5());
                                userExt.setImage_id(chatMessage.getUserExt().getImage_id());
                                userExt.top = "2";
                            } else if (1 == chatMessage.getUserExt().getImage_type()) {
                                userExt.setIs_gif("1");
                                userExt.setImage_type(chatMessage.getUserExt().getImage_type());
                                userExt.setWebp_name(chatMessage.getUserExt().getWebp_name());
                                userExt.setImage_url(chatMessage.getUserExt().getImage_url());
                                userExt.top = "2";
                            }
                        }
                        // Exceptions while building the userExt leave the message as it was.
                        chatMessage.setUserExt(userExt);
                    } catch (Exception e) {
                    }

                    removeChatHeader();
                    try {
                        if (StringUtils.isNotEmpty(chatMessage.getShowName())) {
                            chatMessage.setShowName(chatMessage.getShowName().replace("\n", ""));
                        }
                    } catch (Exception e2) {
                    }
                    messageAdapter.getMessages().add(chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    updateInputPanel(false);
                    updateTopMessage(chatMessage);
                }
                chatDao.save(chatMessage);
            }
        } else {
            chatDao.updateState(chatMessage.getMsgID(), chatMessage.getState());
        }
        // Dispatch by type: 0 Text, 7 LongText with the mention ids, 13 join_room, 14 quit_room,
        // 15 kick_out, and 1 with image type 2 as Image. Types 3 to 6 and 11 send nothing here.
        // Other type 1 files are uploaded through AliOssHelper. The rest, such as voice, go
        // through SendMessageTask.
        if (chatMessage.getCommType() == 0) {
            DorrerelInterface.sendMessageByType("Text", ChatMessageJson.buildClientMessage(chatMessage, "Text", sendBean.init.role, null), chatChannel);
        } else if (chatMessage.getCommType() == 7) {
            DorrerelInterface.sendMessageByType("LongText", ChatMessageJson.buildClientMessage(chatMessage, "LongText", sendBean.init.role, str, null), chatChannel);
        } else if (chatMessage.getCommType() == 13) {
            SendBean.InitBean initBean = sendBean.init;
            String str3 = initBean.role;
            DorrerelInterface.sendMessageByType("join_room", ChatMessageJson.buildJoinRoom(chatMessage, str3, initBean.group_key, str3, initBean.gifid, "", null), chatChannel);
        } else if (chatMessage.getCommType() == 14) {
            DorrerelInterface.sendMessageByType("quit_room", ChatMessageJson.buildQuitRoom(chatMessage), chatChannel);
        } else if (chatMessage.getCommType() == 15) {
            DorrerelInterface.sendMessageByType("kick_out", ChatMessageJson.buildKickOut(chatMessage), chatChannel);
        } else if (chatMessage.getCommType() == 1 && chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 2) {
            DorrerelInterface.sendMessageByType("Image", ChatMessageJson.buildClientMessage(chatMessage, "Image", sendBean.init.role, null), chatChannel);
        } else if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 3 || chatMessage.getCommType() == 4 || chatMessage.getCommType() == 5 || chatMessage.getCommType() == 6 || chatMessage.getCommType() == 11) {

        } else if (chatMessage.getCommType() == 1) {
            String buildObjectKey = AliOssHelper.getInstance().buildObjectKey("groupmessage", chatMessage.getLocalFileName());
            AliOssHelper.getInstance().uploadFileAsync("type_chat", buildObjectKey, chatMessage.getLocalFileName(), new OssUploadCallback(this,chatMessage));
        } else {
            AsyncTask<String, Integer, HttpNet.HttpResult> sendMessageTask = new SendMessageTask(new EventCallback() {

                @Override
                public void onEventDetail(int i, Object obj, Object obj2, Object obj3) {
                    Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "eventModel:" + i, false);
                }

                @Override
                public void onEvent(int eventModel, final Object result) {
                    // A non-200 status or a non-zero errno marks the message failed (state 4, pace
                    // "0"). On success, the returned mid replaces the body and the message goes
                    // out on the channel under its type name.
                    if (eventModel == 1) {
                        String str = "";
                        HttpNet.HttpResult httpResult = (HttpNet.HttpResult) result;
                        if (httpResult.code != 200) {
                            chatMessage.setPace("0");
                            chatMessage.setState(4);
                            if (chatDao != null) {
                                chatDao.updateState(chatMessage.getMsgID(), 4);
                            }
                        } else {
                            JSONObject jsonObject = OperateJson.ReadJsonString(httpResult.body, false);
                            if (jsonObject != null) {
                                if (Integer.parseInt(OperateJson.getString(jsonObject, "errno")) == 0) {
                                    try {
                                        str = jsonObject.getString("mid");
                                    } catch (JSONException e) {
                                    }
                                    chatMessage.setBody(str);
                                    chatMessage.setPace("100");
                                    chatMessage.setState(1);
                                    String str2;
                                    if (chatMessage.getCommType() == 10) {
                                        str2 = "Video";
                                    } else if (chatMessage.getCommType() == 9) {
                                        str2 = "PrivateImage";
                                    } else if (chatMessage.getCommType() == 2) {
                                        str2 = "Sound";
                                    } else if (chatMessage.getCommType() == 5) {
                                        str2 = "flower";
                                    } else {
                                        str2 = "Image";
                                    }
                                    DorrerelInterface.sendMessageByType(str2, ChatMessageJson.buildClientMessage(chatMessage, str2, sendBean.init.role, null), chatChannel);
                                } else {
                                    chatMessage.setPace("0");
                                    chatMessage.setState(4);
                                    if (chatDao != null) {
                                        chatDao.updateState(chatMessage.getMsgID(), 4);
                                    }
                                }
                            }
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            });
            // The task gets the local file, its kind ("image", "sound" or ""), the message id and
            // the room id.
            if (chatMessage.getCommType() == 1) {
                outputFilePath = "image";
            } else if (chatMessage.getCommType() == 2) {
                outputFilePath = "sound";
            }
            sendMessageTask.execute(chatMessage.getLocalFileName(), outputFilePath, chatMessage.getMsgID(), sendBean.init.room_id);
        }
    }

    /**
     * 切换功能面板&表情面板
     */
    void switchPanelFragment(Class<? extends Fragment> fragmentCls) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reopening the emoji panel while it is shown only shows the mask. Otherwise the current
        // panel is detached and the requested one attached, created with its arguments the first
        // time. Pending transactions run at once, so currentFragment is usable right away.
        if (currentFragment != null) {
            if(fragmentCls == EmojiFragment.class){
                if (currentFragment.getClass() == fragmentCls) {
                    emptyPanelView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            transaction.detach(currentFragment);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentCls.getName());

        if (fragment == null) {
            fragment = Fragment.instantiate(this, fragmentCls.getName());
            if (fragment != null && fragment.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", pageIndex != 0 ? "1" : "2");
                bundle.putBoolean("KEY_OPEN_EXPRESS",pageIndex == 0 ? ExpressModuleManager.getInstance().isFamilyEnabled() : ExpressModuleManager.getInstance().isRoomEnabled());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                fragment.setArguments(bundle);
            }
            transaction.add(R.id.toolPanel, fragment, fragmentCls.getName());
        } else {
            if (fragment != null && fragment.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", pageIndex != 0 ? "1" : "2");
                bundle.putBoolean("KEY_OPEN_EXPRESS",pageIndex == 0 ? ExpressModuleManager.getInstance().isFamilyEnabled() : ExpressModuleManager.getInstance().isRoomEnabled());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                fragment.setArguments(bundle);
            }
            transaction.attach(fragment);
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        currentFragment = fragment;
        if (FunctionPanelFragment.class == fragmentCls || EmojiFragment.class == fragmentCls) {
            emptyPanelView.setVisibility(View.VISIBLE);
            if (EmojiFragment.class == fragmentCls) {
                ((EmojiFragment) fragment).setCollectionVisible(pageIndex == 0 ? ExpressModuleManager.getInstance().isFamilyEnabled() : ExpressModuleManager.getInstance().isRoomEnabled());
            }
        }
    }

    /** 格式化语音消息时长 */
    public String formatDuration(long size) {
        // For example, 7 gives "0:07", 42 gives "0:42", and 60 or more gives "1:00".
        if (size < 10) {
            return CommonUtils.concatLong("0:0", size);
        }
        if (size < 60) {
            return CommonUtils.concatLong("0:", size);
        }
        return "1:00";
    }

    @Override
    public void onExpressSelected(int mode, ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        // faceIds starting with "DE" delete before the cursor. In mode 1, built-in emoji names are
        // inserted as image spans; otherwise the wrapped name is inserted as text.
        if (expressionImageInfo.faceId.startsWith("DE")) {
            FaceUtil.deleteFaceBeforeCursor(inputEditText, true, null);
            return;
        }
        String wrapFaceName = FaceUtil.wrapFaceName(expressionImageInfo.faceId);
        if (mode != 1 || !Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(expressionImageInfo.faceId)) {
            inputEditText.getText().insert(inputEditText.getSelectionStart(), wrapFaceName);
            return;
        }
        SpannableString faceSpan = FaceSpanHelper.createFaceSpan(this, FaceUtil.getResId(expressionImageInfo.faceId, FaceUtil.FaceType.WXFace), wrapFaceName);
        inputEditText.getText().insert(inputEditText.getSelectionStart(), faceSpan);
    }

    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        String fromUserid = chatMessage.getFromUserid();
        // Only messages from roomchat_<this room>_<sender> are shown. Text, image, gift, long text
        // and tips are listed; voice is downloaded first. Gift messages then also feed the gift
        // lanes.
        if (StringUtils.isEmpty(fromUserid) || !fromUserid.contains("roomchat")) {
            return;
        }
        String[] split = fromUserid.split("_");
        if (StringUtils.nullToEmpty(sendBean.init.room_id).equals(split[1])) {
            removeChatHeader();
            if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 6 || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 8) {
                try {
                    if (StringUtils.isNotEmpty(chatMessage.getShowName())) {
                        chatMessage.setShowName(chatMessage.getShowName().replace("\n", ""));
                    }
                } catch (Exception ignored) {
                }
                this.lastMessage = chatMessage;
                messageAdapter.getMessages().add(chatMessage);
                messageAdapter.notifyDataSetChanged();
                updateTopMessage(chatMessage);
                // An @me message is also broadcast while the @me list screen is active.
                if (FamilyAtMeActivity.isActive && StringUtils.isNotEmpty(chatMessage.getToUserid()) && CommonUtils.isCurrentUser(StringUtils.nullToEmpty(chatMessage.getToUserid())) && StringUtils.isNotEmpty(chatMessage.getIsatme()) && "1".equals(chatMessage.getIsatme())) {
                    Intent intent = new Intent(IntentActions.roomListAtMeNoticeAction);
                    intent.putExtra("chatMessage", chatMessage);
                    sendBroadcast(intent);
                }
                //弹幕
                if (chatMessage.getCommType() == 7 && !StringUtils.isEmpty(chatMessage.getFromUserid()) &&
                        chatMessage.getUserExt() != null && !StringUtils.isEmpty(chatMessage.getUserExt().barrage) &&
                        "1".equals(chatMessage.getUserExt().barrage)) {
                    // The danmaku view expects a non-null property list.
                    if (chatMessage.getUserExt().propertys == null) {
                        chatMessage.getUserExt().propertys = new ArrayList<>();
                    }
                    //新消息放入待显示消息较少的那条弹幕轨道
                    if (messageList.size() <= bottomDanmakuQueue.size()) {
                        messageList.add(chatMessage);
                        if (messageList.size() > 0) {
                            ChatMessage danmakuMessage = messageList.get(0);
                            // The upper lane holds tag 1 views, the lower lane tag 2 views. A view
                            // is added when the lane is empty, or when its last view allows
                            // another (which is then blocked). Otherwise the message stays queued.
                            if (leftContainer.getChildCount() <= 0) {
                                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(this);
                                danmakuFrameLayout.setCallback(giftEventListener);
                                danmakuFrameLayout.setTag(1);
                                leftContainer.addView(danmakuFrameLayout);
                                showDanmaku(danmakuFrameLayout, danmakuMessage);
                                messageList.remove(0);
                            } else if (leftContainer.getChildCount() > 0) {
                                DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) leftContainer.getChildAt(leftContainer.getChildCount() - 1);
                                if (danmakuFrameLayout.getCanAddDanmakuItem()) {
                                    danmakuFrameLayout.setCanAddDanmakuItem(false);
                                    if (messageList.size() > 0) {
                                        ChatMessage danmakuMessage2 = messageList.get(0);
                                        DanmakuFrameLayout danmakuFrameLayout2 = new DanmakuFrameLayout(this);
                                        danmakuFrameLayout2.setCallback(giftEventListener);
                                        danmakuFrameLayout2.setTag(1);
                                        leftContainer.addView(danmakuFrameLayout2);
                                        showDanmaku(danmakuFrameLayout2, danmakuMessage2);
                                        messageList.remove(0);
                                    }
                                }
                            }
                        }
                    } else {
                        bottomDanmakuQueue.add(chatMessage);
                        if (bottomDanmakuQueue.size() > 0) {
                            ChatMessage danmakuMessage = bottomDanmakuQueue.get(0);
                            if (rightContainer.getChildCount() <= 0) {
                                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(this);
                                danmakuFrameLayout.setCallback(giftEventListener);
                                danmakuFrameLayout.setTag(2);
                                rightContainer.addView(danmakuFrameLayout);
                                showDanmaku2(danmakuFrameLayout, danmakuMessage);
                                bottomDanmakuQueue.remove(0);
                            } else if (rightContainer.getChildCount() > 0) {
                                DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) rightContainer.getChildAt(rightContainer.getChildCount() - 1);
                                if (danmakuFrameLayout.getCanAddDanmakuItem()) {
                                    danmakuFrameLayout.setCanAddDanmakuItem(false);
                                    if (bottomDanmakuQueue.size() > 0) {
                                        ChatMessage danmakuMessage2 = bottomDanmakuQueue.get(0);
                                        DanmakuFrameLayout danmakuFrameLayout2 = new DanmakuFrameLayout(this);
                                        danmakuFrameLayout2.setCallback(giftEventListener);
                                        danmakuFrameLayout2.setTag(2);
                                        rightContainer.addView(danmakuFrameLayout2);
                                        showDanmaku2(danmakuFrameLayout2, danmakuMessage2);
                                        bottomDanmakuQueue.remove(0);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (chatMessage.getCommType() == 2) {
                // A voice message is marked state 11 and downloaded as <audioDir>/<message
                // id>.amr; ChatRoomMessageSendCallback gets the result.
                String decodeString = ApiClient.getDownloadUrl(chatMessage.getBody());
                chatMessage.setState(11);
                getUserDao().updateState(chatMessage.getMsgID(), 11);
                FileDownloader fileDownloader = new FileDownloader(decodeString, new ChatRoomMessageSendCallback(this,chatMessage), true);
                if (chatMessage.getCommType() == 2) {
                    fileDownloader.setPath(CommonUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir, "/", chatMessage, ".amr"));
                }
                fileDownloader.start();
            }

            if (chatMessage.getCreateTime() > 0) {
                lastCreateTime = chatMessage.getCreateTime();
            }
            checkScrollToEnd();
            // The body JSON holds gift, Forward (the receivers) and optional avatar, giftNum and
            // version. The sender id is the third segment of fromUserid; without it, the gift is
            // dropped.
            if (chatMessage.getCommType() == 6) {
                try {
                    JSONObject jsonObject = new JSONObject(chatMessage.getBody());
                    Gift gift = com.google.android.gms.common.internal.AppPrefs.parseGift(jsonObject.getJSONObject("gift").toString());
                    String str = "";
                    String objectToString = jsonObject.getJSONArray("Forward").toString();
                    JSONArray jSONArray = new JSONArray(objectToString);
                    if (jSONArray.length() > 0) {
                        str = jSONArray.getString(0);
                        if (jSONArray.length() == 1) {
                            if (!memberGroups.membersByUserId.containsKey(str)) {
                                requestUserLocation(str);
                            }
                        }
                    }
                    String avatar = jsonObject.has("avatar") ? jsonObject.getString("avatar") : "";
                    LiveGift liveGift = new LiveGift();

                    liveGift.setPrice(gift.getPrice());
                    liveGift.setId(gift.getId());
                    liveGift.setGiftSenderAvatar(avatar);
                    liveGift.setImage(gift.getImage());
                    liveGift.setGiftSender(!StringUtils.isEmpty(chatMessage.getShowName()) ? chatMessage.getShowName() : "");
                    liveGift.setGiftReceiverId(str);
                    liveGift.setGiftCount(String.valueOf(chatMessage.getFileLength()));
                    if(split.length<=2){
                        return;
                    }
                    liveGift.setGiftSenderId(split[2]);
                    liveGift.setName(gift.getName());
                    liveGift.setMulti(gift.getMulti());
                    liveGift.setAnim_type(gift.getAnim_type());
                    fillGiftReceiver(liveGift);
                    String giftNum;
                    if (jsonObject.has("giftNum")) {
                        giftNum = jsonObject.getString("giftNum");
                    } else {
                        giftNum = "1";
                    }
                    if (jsonObject.has("version")) {
                        liveGift.setVersion(jsonObject.getString("version"));
                    }
                    // With giftNum present, only combo gifts are queued; without it, every gift is
                    // queued. Animated gifts also go to giftAnimView.
                    if (jsonObject.has("giftNum")) {
                        if ((StringUtils.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && !StringUtils.isEmpty(liveGift.getMulti()) && "1".equals(liveGift.getMulti())) {
                            //支持多次送出的礼物
                            liveGift.setGiftNum(giftNum);
                            queueGift(liveGift);//放入队列
                        }
                    } else {
                        queueGift(liveGift);
                    }
                    if (!StringUtils.isEmpty(liveGift.getAnim_type())) {
                        if (!"0".equals(liveGift.getAnim_type())) {
                            //大型动画礼物
                            liveGift.setGiftNum(giftNum);
                            giftAnimView.mAnimGiftList.add(liveGift);
                            giftAnimView.showAnimGift();
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    private int topMsgPrice = 0;


    private boolean membersLoaded = false;

    private boolean goldNotEnough;

    View headerView;




    /**
     * Top gift sender from the room settings; showTopAvatar uses its avatar.
     */
    public static class Gift_send_top implements Serializable {
        private String userid ="";//		大哥用户ID
        private String username ="";//	大哥用户名
        private String nickname ="";//	大哥昵称
        private String avatar ="";//	大哥头像

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public void onMessageStatus2(String fromUserid, String toUserid, String msgID, int status, int msgState, String err) {
        // Status 619 calls openCameraIfPermitted and, outside top mode, sets goldNotEnough. This
        // happens before the room check.
        if (619 == status) {
            openCameraIfPermitted();
            if (!ChatMessageJson.topEnabled) {
                goldNotEnough = true;
            }
        }
        if (StringUtils.emptyIfNull(sendBean.init.room_id).equals(toUserid)) {
            AppLogs.log(5, "ChatRoomChatActivity", "onMessageStatus() fromUserid " + fromUserid + "， toUserid " + toUserid + "， msgID " + msgID + "，status " + status + "， msgState " + msgState);
            // Status 666 mutes the user for this screen.
            if (status == 666) {
                ToastHelper.getInstance().show(this, "您已被禁言");
                forbidden = true;
            }

            // State -1, from the 408 mapping, leaves the list unchanged.
            if (messageAdapter.getMessages() == null || msgState == -1) {
                return;
            }
            if (messageAdapter.getMessages().size() > 0) {
                removeChatHeader();
            }
            // Only the first message with this id has its state changed.
            for (ChatMessage item : messageAdapter.getMessages()) {
                if (StringUtils.isNullString(item.getMsgID())) {
                    continue;
                }
                if (StringUtils.emptyIfNull(item.getMsgID()).equals(msgID)) {
                    item.setState(msgState);
                    messageAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @TargetApi(21)
    @Override
    public void onResult(int flag, Map<String, Object> map) {
        // Flags: 1000 member groups, 1001 room settings, 2000 history, 81 and 83 toast answers, 82
        // mute status, 84 family announcement.
        if (flag == 1000) {
            String resultStr = (String) map.get("resultStr");
            StringBuilder stringBuffer;
            if (!StringUtils.isNullString(resultStr)) {
                BaseEntity baseEntity = null;
                try {
                    baseEntity = gson.fromJson(resultStr, BaseEntity.class);
                    if (baseEntity.errno == 0) {
                        JSONObject object = null;
                        JSONArray array = null;
                        String type1 = gson.toJson(baseEntity.data);
                        object = new JSONObject(type1);
                        String type = gson.toJson(baseEntity.type);
                        // type lists the group keys, and data maps each key to a member array. The
                        // dotted xingguang.level key is copied from the raw JSON onto each member.
                        ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(type, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {}.getType());
                        memberGroups.memberGroups.clear();
                        this.giftCount = 0;
                        for (int i = 0; i < typeList.size(); i++) {
                            ChatRoomMembers members = new ChatRoomMembers();
                            ChatRoomMembers.Type item = typeList.get(i);
                            if (object.has(item.key)) {
                                String pre = object.getJSONArray(item.key).toString();
                                ArrayList<ChatRoomMember> memberList = gson.fromJson(pre, new TypeToken<ArrayList<ChatRoomMember>>() {}.getType());
                                array = new JSONArray(pre);
                                JSONObject jsonObject = null;
                                for (int j = 0; j < memberList.size(); j++) {
                                    jsonObject = (JSONObject) array.get(j);
                                    if (jsonObject.has("xingguang.level")) {
                                        memberList.get(j).setXingguang_level(jsonObject.getString("xingguang.level"));
                                    }
                                }
                                members.boyGirl = memberList;
                                memberGroups.addMembers(item.key, memberList);
                                this.giftCount += memberList.size();
                            }
                            members.type = item;
                            memberGroups.memberGroups.add(members);
                        }
                        // addPendingMembers returns the count to show.
                        this.giftCount = memberGroups.addPendingMembers(this.giftCount);
                        updateGiftCount();
                    }
                } catch (JSONException e) {
                    stringBuffer = new StringBuilder("ChatRoomChatActivityJSONException:");
                    stringBuffer.append(e.getLocalizedMessage());
                    AppLogs.log(5, "ChatRoomChatActivity", stringBuffer.toString());
                }
            }
            // Set even when parsing failed.
            membersLoaded = true;
        } else if (flag == 1001) {
            String resultStr = (String) map.get("resultStr");
            SendBean bean = new JsonParser().parseSendBean(resultStr);
            // An answer without init is an error. errno 114 shows the server's dialog, which
            // finishes the screen when picked. Other non-zero errnos finish at once and toast the
            // server content.
            if (bean == null || bean.init == null) {
                try {
                    JSONObject ReadJsonString = OperateJson.ReadJsonString(resultStr, false);
                    if(ReadJsonString != null && ReadJsonString.has("errno")) {
                        int errno = ReadJsonString.getInt("errno");
                        if(errno != 0) {
                            if (errno == 114) {
                                showDialogButton(ReadJsonString);
                            } else {
                                finish();
                                if(ReadJsonString.has("content")) {
                                    ToastUtil.show(ReadJsonString.getString("content"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                return;
            } else {
                this.sendBean = bean;
                if (base.android.common.util.CollectionUtils.isNotBlank(bean.member_num)) {
                    FamilyConstants.memberNum = this.sendBean.member_num;
                }
                if (base.android.common.util.CollectionUtils.isNotEmpty(bean.activity_list)) {
                    bannerView.setData(bean.activity_list);
                }
                Gift_send_top gift_send_top = bean.gift_send_top;
                if (gift_send_top != null) {
                    ChatRoomChatActivity.this.showTopAvatar(true,gift_send_top.getAvatar());
                } else {
                    ChatRoomChatActivity.this.showTopAvatar(false,"");
                }

                tabItems.clear();

                if (base.android.common.util.CollectionUtils.isNotEmpty(bean.ranklist_conf)) {
                    tabItems.addAll(bean.ranklist_conf);
                }

                this.showIcon = bean.init.show_icon;
                glideView.setShowIcon(showIcon);
                messageAdapter.setShowIcon(showIcon);
                messageAdapter.notifyDataSetChanged();
                ChatRoomChatActivity.this.loadBackgroundImage();
                if(!StringUtils.isNullString(bean.init.family_level) && !StringUtils.isNullString(bean.init.family_name)){
                    if (ApplicationBase.userInfo.getFamily() == null) {
                        ApplicationBase.userInfo.setFamily(new FamilyInfo());
                    }
                    ApplicationBase.userInfo.getFamily().setName(bean.init.family_name);
                    ApplicationBase.userInfo.getFamily().setLevel(bean.init.family_level);
                    ApplicationBase.userInfo.getFamily().setId(bean.init.familyid);
                }

                if(this.sendBean != null && this.sendBean.init != null) {
                    ChatRoomChatActivity.this.updateGiftCount();
                    StringBuilder stringBuffer = new StringBuilder();
                    stringBuffer.append("");
                    stringBuffer.append(this.sendBean.init.name);
                    this.titleText2.setText(stringBuffer.toString());
                    // The adapter, input mode and tip timer are refreshed from the new settings;
                    // the timer starts only if none is running.
                    initData();
                    applyInputMode();
                    if (countDownTimer == null) {
                        startTipsCountdown();
                    }
                    glideView.setSendBean(sendBean);
                }

                // A join message (type 13) goes out after every settings answer.
                sendMessage("", 13, "", 0L, null);
                if(this.messageAdapter != null && bean.init != null) {
                    this.messageAdapter.setSendBean(bean);
                }
                // The hint shows the top or ordinary price per message, or nothing when the price
                // is 0.
                if(anonymousCheckBox.isChecked()) {
                    if(bean.init != null && !StringUtils.isNullString(bean.init.topmsg_price) && StringUtils.parseIntOrZero(bean.init.topmsg_price) > 0) {
                        inputEditText.setHint("置顶消息：" + bean.init.topmsg_price + "聊豆" + "/条");
                    } else {
                        inputEditText.setHint("");
                    }
                }else {
                    if(bean.init != null && !StringUtils.isNullString(bean.init.ordinary_price)&& StringUtils.parseIntOrZero(bean.init.ordinary_price) > 0) {
                        inputEditText.setHint("消息：" + bean.init.ordinary_price + "聊豆" + "/条");
                    } else {
                        inputEditText.setHint("");
                    }
                }
                String packetGold = com.google.android.gms.common.internal.AppPrefs.getString("goldcoin", "0");
                int gold = 0;
                if(StringUtils.isNotNullString(packetGold)){
                    gold = StringUtils.parseIntOrZero(packetGold);
                    if(ChatRoomChatActivity.this.sendBean != null && ChatRoomChatActivity.this.sendBean.init != null){
                        topMsgPrice = StringUtils.parseIntOrZero(ChatRoomChatActivity.this.sendBean.init.topmsg_price);
                        // goldNotEnough is set when stored gold is below the ordinary price, for
                        // example 5 against 10.
                        if(gold >= 0 && gold < StringUtils.parseIntOrZero(ChatRoomChatActivity.this.sendBean.init.ordinary_price)) {
                            goldNotEnough = true;
                        }
                    }
                }
            }
        } else if (flag == 2000) {
            String resultStr = (String) map.get("resultStr");
            JSONObject resultJson = null;
            Gson gson = this.gson;
            ArrayList<ChatMessage> messages = new ArrayList<>();
            ChatMessage chatMessageSave = null;
            try {
                resultJson = new JSONObject(resultStr);
                String timestamp = resultJson.getString("timestamp");
                int errno = resultJson.optInt("errno");
                if(!StringUtils.isNullString(timestamp)) {
                    // The server timestamp becomes firstIndex for the next history request.
                    this.firstIndex = Integer.parseInt(timestamp);
                }
                // Top messages are read only on the first page.
                if (resultJson.has("messages_top") && this.lastIndex == 0) {
                    JSONArray jsonArray = resultJson.getJSONArray("messages_top");
                    glideView.setSendBean(this.sendBean);
                    glideView.getmTopMsgAdapter().getData().clear();
                    parseChatMessages(glideView.getmTopMsgAdapter().getData(),jsonArray,1);
                    if (glideView.getmTopMsgAdapter().getData().size() > 0) {
                        glideView.setVisibility(View.VISIBLE);
                    }
                    glideView.getmTopMsgAdapter().notifyChanged();
                    glideView.updateView();
                }

                JSONArray jsonArray2 = resultJson.getJSONArray("messages");
                // History ends only on an empty list with errno 0. An empty list with an error
                // code keeps hasMoreHistory false, so the page can be requested again.
                if(jsonArray2 == null || jsonArray2.length() == 0) {
                    if (errno == 0) {
                        this.hasMoreHistory = true;
                    } else {
                        this.hasMoreHistory = false;
                    }
                } else {
                    this.hasMoreHistory = false;
                }
                parseChatMessages(messages, jsonArray2, 0);
                if (this.pageIndex == 0 && resultJson.has("family_announce")) {
                    String announce = resultJson.getString("family_announce");
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setCommType(8);
                    String roomId = StringUtils.isNotNullString(this.roomId)? this.roomId: "";
                    chatMessage.setRoomID(roomId);
                    chatMessage.setTipContent("announce");
                    chatMessage.setBody("家族公告更新："+announce);
                    messages.add(chatMessage);
                }
                JSONObject jSONObject = resultJson.getJSONObject("data");
                ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(resultJson.getJSONArray("type").toString(), new TypeToken<ArrayList<ChatRoomMembers.Type>>() {}.getType());
                for(int i = 0; i < typeList.size(); i++) {
                    ChatRoomMembers.Type item = typeList.get(i);
                    if (jSONObject.has(item.key)) {
                        ArrayList<ChatRoomMember> memberList = gson.fromJson(jSONObject.getJSONArray(item.key).toString(), new TypeToken<ArrayList<ChatRoomMember>>() {}.getType());
                        memberGroups.addMembers(item.key, memberList);
                    }
                }
                removeChatHeader();
                if(messages.size() > 0) {
                    // older messages go in front, so a playing position moves back by their count
                    if(messageAdapter.playingPosition != -1) {
                        messageAdapter.playingPosition += messages.size();
                    }
                    messageAdapter.getMessages().addAll(0, messages);
                    // In family pages, the last parsed item of the first page becomes lastMessage,
                    // with its create time multiplied by 1,000.
                    if (this.pageIndex == 0) {
                        try {
                            chatMessageSave = (ChatMessage) messages.get(messages.size() - 1);
                        } catch (Exception e2) {
                        }
                        if (chatMessageSave != null && this.lastIndex == 0) {
                            chatMessageSave.setCreateTime(chatMessageSave.getCreateTime() * 1000);
                            this.lastMessage = chatMessageSave;
                        }
                    }
                }
                this.messageAdapter.notifyDataSetChanged();
                // The previously first row stays in view. The first page selects after the new
                // rows, and later pages skip the header too; for example, 20 new rows select 20 or
                // 21.
                if (this.lastIndex == 0) {
                    this.messageListView.setSelection(messages.size());
                } else {
                    this.messageListView.setSelection(messages.size() + 1);
                }
            } catch (JSONException e3) {
                AppLogs.log(5, "Morgan", "e:"+e3.getLocalizedMessage());
            }
            // Cleared even after a parse error, so the top of the list can request again.
            initialized = false;
            if (messageListView.getVisibility() != View.VISIBLE) {
                messageListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setVisibility(View.VISIBLE);
                    }
                }, 400);
            }
        } else {
            if (flag == 81 || flag == 83) {
                String jsonStr = (String)map.get("resultStr");
                if(StringUtils.isNotNullString(jsonStr)){
                    String msg = JsonParser.parseContent(jsonStr);
                    if(StringUtils.isNotNullString(msg)) {
                        ToastHelper.getInstance().show(this, msg);
                    }
                }
            } else if (flag == 82) {  // 获取禁言后返回
                String jsonStr = (String)map.get("resultStr");
                if(StringUtils.isNotNullString(jsonStr)){
                    JSONObject jsonObject = OperateJson.ReadJsonString(jsonStr, false);
                    if(jsonObject != null && jsonObject.has("errno") && jsonObject.optInt("errno") == 0){
                        JSONObject data = jsonObject.optJSONObject("data");
                        if(data != null && data.has("status")){
                            String status = data.optString("status");
                            if(StringUtils.isNotNullString(status) && "1".equals(status) && this.actionDialog != null){
                                this.actionDialog.addItem(3, new MenuItem(5, "解禁"));
                            }
                        }
                    }
                }
            } else if (flag == 84) {  // 获取公告
                String jsonStr = (String)map.get("resultStr");
                if(StringUtils.isNotNullString(jsonStr)){
                    JSONObject jsonObject = OperateJson.ReadJsonString(jsonStr, false);
                    if(jsonObject != null && jsonObject.has("errno") && jsonObject.optInt("errno") == 0){
                        JSONObject data = jsonObject.optJSONObject("data");
                        if(data != null && data.has("announce")){
                            String announce = data.optString("announce");
                            if(StringUtils.isNotNullString(announce)){
                                this.announcement = announce;
                            }
                        }
                    }
                }
            }

        }
    }

    private void showDialogButton(JSONObject ReadJsonString) throws JSONException {
        if(ReadJsonString.has("data")) {
            String data = ReadJsonString.getString("data");
            // The server's data becomes a button dialog that cannot be cancelled; any pick
            // finishes the screen.
            DialogButton dialogButton = gson.fromJson(data, DialogButton.class);
            if(dialogButton != null) {
                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.setListener(new EventCallback() {
                    @Override
                    public void onEventDetail(int viewId, Object isok, Object show, Object message) {
                        ChatRoomChatActivity.this.finish();
                    }

                    @Override
                    public void onEvent(int viewId, Object isok) {
                    }
                });
                dialogButtonHandler.showDialog(this, 1, "", dialogButton);
                if(dialogButtonHandler.confirmDialog != null) {
                    dialogButtonHandler.confirmDialog.setCancelable(false);
                }
            }
        }
    }

    private Map<String, List<LiveGift>> giftMap = new HashMap<>();

    private void parseChatMessages(ArrayList<ChatMessage> list, JSONArray itemArray, int k) throws JSONException {
        JSONObject chatJson;
        JSONObject contentJson;
        // The array is read from its last element to its first, so the list receives messages in
        // reverse server order. Only ClientMsg entries are kept.
        for (int i = itemArray.length() - 1; i >= 0; --i) {
            chatJson = itemArray.getJSONObject(i);
            contentJson = chatJson.getJSONObject("msgcontent");
            if ("ClientMsg".equals(contentJson.getString("cmd"))) {
                ChatMessage message = new ChatMessage();
                message.setFromUserid(chatJson.getString("fromid"));
                message.setMsgID(contentJson.optString("MsgID"));
                String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                // The user's own messages are marked "send" with state 2.
                if (currentUserId.equals(message.getFromUserid())) {
                    message.setMsgSendType("send");
                    message.setState(2);
                } else {
                    message.setMsgSendType("receiver");
                }

                if (contentJson.has("userExt")) {
                    String userExtStr = contentJson.optString("userExt");
                    UserExt userExt = null;
                    try {
                        userExt = (UserExt)this.gson.fromJson(userExtStr, UserExt.class);
                    } catch (Exception e) {
                        AppLogs.log(5, "ChatRoomChatActivity", CommonUtils.newBuilderOne("error--").append(e.getLocalizedMessage()).toString());
                    }

                    if (userExt != null) {
                        message.setUserExt(userExt);
                    }
                }

                String msgType = contentJson.optString("MsgType");
                if ("Text".equals(msgType)) {
                    message.setCommType(0);
                } else if ("LongText".equals(msgType)) {
                    message.setCommType(7);
                    if (message.getUserExt() != null && message.getUserExt().getGame() != null && ("1".equals(message.getUserExt().getGame().getType()) || "2".equals(message.getUserExt().getGame().getType()))) {
                        message.setGameState(1);
                    }
                } else if ("Image".equals(msgType)) {
                    message.setCommType(1);
                } else if ("Sound".equals(msgType)) {
                    message.setCommType(2);
                    // A received voice clip already in RoomMessageDao is state 6, otherwise 5.
                    if ("receiver".equals(message.getMsgSendType())) {
                        if (RoomMessageDao.getInstance().findOneByMsgId(message.getMsgID()) != null) {
                            message.setState(6);
                        } else {
                            message.setState(5);
                        }
                    }
                } else if ("gift".equals(msgType)) {
                    message.setCommType(6);
                } else if ("Tips".equals(msgType)) {
                    message.setCommType(8);
                }

                message.setBody(contentJson.optString("Message"));
                if (contentJson.has("Tips")) {
                    message.setTips(contentJson.getString("Tips"));
                }

                long createTime = contentJson.optLong("createTime");
                // For the main message list (k 0), each parsed item updates lastCreateTime, so the
                // last item handled, the array's first, wins.
                if (k == 0) {
                    this.lastCreateTime = createTime;
                }

                message.setCreateTime(createTime);
                message.setFileLength(StringUtils.isNullString(contentJson.optString("filelength")) ? 0L : Long.parseLong(contentJson.optString("filelength")));
                String nickName = contentJson.optString("nickname");
                if (StringUtils.isNotNullString(nickName)) {
                    nickName = nickName.replace("\n", "");
                    message.setShowName(nickName);
                }

                if (this.pageIndex == 0) {
                    String roomId = ApplicationBase.getMessageRoomId();
                    message.setRoomID(roomId);
                }

                // Voice messages are downloaded right away
                if (message.getCommType() == 2) {
                    String url = ApiClient.getFileUrl(message.getBody());
                    getUserDao().updateState(message.getMsgID(), 11);
                    FileDownloader downloader = new FileDownloader(url, new ChatRoomMessageUploadCallback(this, message), true);
                    if (message.getCommType() == 2) {
                        downloader.setPath(CommonUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir, "/", message, ".amr"));
                    }

                    downloader.start();
                }

                list.add(message);
            }
        }

    }

    public void startCropPhoto(Uri contentUri, int requestCode) {
        // Crop is off; output is capped to the max image size both ways at quality 85 and written
        // to outputFilePath. A missing crop activity is ignored.
        int maxSize = ApplicationBase.getMaxImageSize();

        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", maxSize);
            intent.putExtra("outputY", maxSize);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            intent.putExtra("output", Uri.fromFile(new File(this.outputFilePath)));
            this.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void exit() {
    }

    private void showToastRepeatedly(final Toast toast, final int count) {
        (new Thread(new Runnable() {
            int n = 0;

            @Override
            public void run() {
                while(this.n < count) {
                    toast.show();

                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }

                    ++this.n;
                }

                toast.cancel();
            }
        })).start();
    }

    public void showMemberMenu(final ChatRoomMember member) {
        if (member != null) {
            // Items are 2 gift, 0 mention, 4 profile, and 3 kick when the current user's member
            // entry has role "1". Position 1 only dismisses.
            ArrayList<MenuItem> menuItems = new ArrayList<>(4);
            menuItems.add(new MenuItem(2, "送礼"));
            menuItems.add(new MenuItem(0, "@他/她"));
            CommonUtils.addMessage(4, "查看资料", menuItems);
            ChatRoomMember roomMember = this.memberGroups.membersByUserId.get(ApplicationBase.getUserInfo().getUserid());
            if (roomMember != null && "1".equals(roomMember.role)) {
                CommonUtils.addMessage(3, "踢出房间", menuItems);
            }

            ActionDialog actionDialog = new ActionDialog(this);
            actionDialog.setTitle("请选择");
            actionDialog.setCanceledOnTouchOutside(true);
            actionDialog.setMenuItems(menuItems, false);
            actionDialog.setCanceledOnTouchOutside(true);
            actionDialog.setCallBack(new ActionDialog.ActionCallBack() {
                @Override
                public void CallBack(int i, ActionDialog dialog1, Object object1, Object object2) {
                    switch(i) {
                        case 0:
                            ChatRoomChatActivity.this.toggleKeyboard(false);
                            String content = ChatRoomChatActivity.this.inputEditText.getText().toString();
                            String atName = CommonUtils.newBuilderOne("@").append(member.nickname).toString();
                            ChatRoomChatActivity.this.atUserMap.put(member.userid, atName);
                            content = content + atName + " ";
                            ChatRoomChatActivity.this.inputEditText.setText(content);
                            ChatRoomChatActivity.this.inputEditText.setSelection(ChatRoomChatActivity.this.inputEditText.getText().toString().length());
                            break;
                        case 1:
                            dialog1.dismiss();
                            break;
                        case 2:
                            ChatRoomChatActivity.this.showGiftFragment(member.userid, StringUtils.emptyIfNull(member.nickname));
                            break;
                        case 3:
                            ChatRoomChatActivity.this.sendMessage(member.userid, 15, "", 0L, null);
                            break;
                        case 4:
                            Intent intent = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                            intent.putExtra("comefrom", "room");
                            intent.putExtra("userid", ChatRoomChatActivity.this.parseRoomUserId(member.userid, 2));
                            ChatRoomChatActivity.this.startActivity(intent);
                    }

                }
            });
            actionDialog.show();
        }
    }

    private void playEnterAnimation(View view, ChatRoomMember model) {
        // Noble level 3 or higher plays the car animation; others play the normal enter animation.
        // Each end calls showNextEnterEffect for the next member.
        int nobility = StringUtils.parseIntOrZero(model.getNobility_level());
        if (nobility >= 3) {
            EnterFrameLayout3 layout = (EnterFrameLayout3)view;
            layout.setModel(model);
            layout.playCarAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNextEnterEffect(ChatRoomChatActivity.this);
                }
            });
        } else {
            EnterFrameLayout layout = (EnterFrameLayout)view;
            layout.setModel(model);
            layout.startEnterAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNextEnterEffect(ChatRoomChatActivity.this);
                }
            });
        }

    }

    private void queueGift(LiveGift liveGift) {
        // Gifts at version 3.7.2 or later join a showing lane only when that lane's combo number
        // matches and tryAppendGift accepts them. Older gifts join a lane with the same gift and
        // sender unconditionally. Unmatched gifts join giftMap when they repeat the last queued
        // gift and sender, else giftList.
        queued: {
            boolean hasVersion = !StringUtils.isNullString(liveGift.getVersion());
            // From 3.7.2 on a gift joins a showing layout only when the combo number matches and the count grows
            if ((hasVersion ? AppUtils.compareVersion(liveGift.getVersion(), "3.7.2") : -1) >= 0) {
                String giftSendId = liveGift.getId() + liveGift.getGiftSenderId();
                StringBuilder builder;
                if (this.firstGiftLayout.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.firstGiftLayout, builder);
                    if (CommonUtils.equalsSender(this.firstGiftLayout, builder, giftSendId) && this.firstGiftLayout.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && this.tryAppendGift(this.firstGiftLayout, liveGift)) {
                        break queued;
                    }
                }

                if (this.giftFrame2.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.giftFrame2, builder);
                    if (CommonUtils.equalsSender(this.giftFrame2, builder, giftSendId) && this.giftFrame2.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && this.tryAppendGift(this.giftFrame2, liveGift)) {
                        break queued;
                    }
                }

                if (this.giftFrame3.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.giftFrame3, builder);
                    if (CommonUtils.equalsSender(this.giftFrame3, builder, giftSendId) && this.giftFrame3.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && this.tryAppendGift(this.giftFrame3, liveGift)) {
                        break queued;
                    }
                }

                if (this.fourthGiftLayout.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.fourthGiftLayout, builder);
                    if (CommonUtils.equalsSender(this.fourthGiftLayout, builder, giftSendId) && this.fourthGiftLayout.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && this.tryAppendGift(this.fourthGiftLayout, liveGift)) {
                        break queued;
                    }
                }

                if (this.giftList.size() > 0 && giftSendId.equals(((LiveGift)CommonUtils.itemFromEnd(this.giftList, -1)).getId() + ((LiveGift)CommonUtils.itemFromEnd(this.giftList, -1)).getGiftSenderId())) {
                    if (this.giftMap.containsKey(giftSendId)) {
                        this.giftMap.get(giftSendId).add(liveGift);
                    } else {
                        ArrayList<LiveGift> list = new ArrayList<>();
                        list.add(liveGift);
                        this.giftMap.put(giftSendId, list);
                    }
                } else {
                    this.giftList.add(liveGift);
                }
            } else {
                String giftSendId = liveGift.getId() + liveGift.getGiftSenderId();
                StringBuilder builder;
                if (this.firstGiftLayout.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.firstGiftLayout, builder);
                    if (CommonUtils.equalsSender(this.firstGiftLayout, builder, giftSendId)) {
                        this.tryAppendGift(this.firstGiftLayout, liveGift);
                        break queued;
                    }
                }

                if (this.giftFrame2.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.giftFrame2, builder);
                    if (CommonUtils.equalsSender(this.giftFrame2, builder, giftSendId)) {
                        this.tryAppendGift(this.giftFrame2, liveGift);
                        break queued;
                    }
                }

                if (this.giftFrame3.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.giftFrame3, builder);
                    if (CommonUtils.equalsSender(this.giftFrame3, builder, giftSendId)) {
                        this.tryAppendGift(this.giftFrame3, liveGift);
                        break queued;
                    }
                }

                if (this.fourthGiftLayout.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.fourthGiftLayout, builder);
                    if (CommonUtils.equalsSender(this.fourthGiftLayout, builder, giftSendId)) {
                        this.tryAppendGift(this.fourthGiftLayout, liveGift);
                        break queued;
                    }
                }

                if (this.giftList.size() > 0 && giftSendId.equals(((LiveGift)CommonUtils.itemFromEnd(this.giftList, -1)).getId() + ((LiveGift)CommonUtils.itemFromEnd(this.giftList, -1)).getGiftSenderId())) {
                    if (this.giftMap.containsKey(giftSendId)) {
                        this.giftMap.get(giftSendId).add(liveGift);
                    } else {
                        ArrayList<LiveGift> list = new ArrayList<>();
                        list.add(liveGift);
                        this.giftMap.put(giftSendId, list);
                    }
                } else {
                    this.giftList.add(liveGift);
                }
            }
        }

        // While shown, queued gifts start on idle lanes right away.
        if (this.fragmentShown) {
            this.startGiftAnimation();
        }

    }

    private void showNextGift(GiftFrameLayout giftFrameLayout) {
        // The head gift gets the receiver's nickname from the member map. If the lane is idle, it
        // takes the head plus any repeats held in giftMap, and both leave the queues.
        if (this.giftList.size() > 0) {
            LiveGift gift = this.giftList.get(0);
            if (gift != null) {
                ChatRoomMember member = this.memberGroups.membersByUserId.get(gift.getGiftReceiverId());
                if (member != null) {
                    gift.setSendAnchorOrViceA("0");
                    gift.setGiftReceiver(StringUtils.isNullString(member.nickname) ? "" : member.nickname);
                }
            }

            if (!giftFrameLayout.isShowing()) {
                String str = gift.getId() + gift.getGiftSenderId();
                if (this.giftMap.containsKey(str)) {
                    ArrayList list = (ArrayList)this.giftMap.get(str);
                    giftFrameLayout.getGiftSendModelList().addAll(list);
                }

                giftFrameLayout.setModel(gift);
                // Both giftCount and giftNum must be numeric strings, or parseInt throws.
                AnimatorSet animatorSet = giftFrameLayout.playAnimation(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
                if (animatorSet != null) {
                    animatorSet.addListener(new GiftAnimationEndListener(this, giftFrameLayout));
                }

                this.giftList.remove(0);
                this.giftMap.remove(str);
            }

        }
    }

    private boolean tryAppendGift(GiftFrameLayout giftFrameLayout, LiveGift liveGift) {
        LiveGift lastGift;
        if (giftFrameLayout.getGiftSendModelList().size() > 0) {
            lastGift = (LiveGift)giftFrameLayout.getGiftSendModelList().get(giftFrameLayout.getGiftSendModelList().size() - 1);
        } else {
            lastGift = giftFrameLayout.getGift();
        }

        // A gift is accepted when its count exceeds the lane's last count and its giftNum is at
        // most 9. For example, last count 3 and new count 5 with giftNum 1 is appended, while new
        // count 3 is refused.
        if (!StringUtils.isNullString(lastGift.getGiftCount()) && !StringUtils.isNullString(liveGift.getGiftCount()) && Integer.parseInt(lastGift.getGiftCount()) < Integer.parseInt(liveGift.getGiftCount()) && !StringUtils.isNullString(liveGift.getGiftNum()) && Integer.parseInt(liveGift.getGiftNum()) <= 9) {
            giftFrameLayout.getGiftSendModelList().add(liveGift);
            return true;
        } else {
            return false;
        }
    }

    private void showDanmaku(DanmakuFrameLayout danmakuFrameLayout, ChatMessage chatMessage) {
        danmakuFrameLayout.setModel(chatMessage);
        // When any animation on the upper lane ends, its oldest view is removed.
        danmakuFrameLayout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (ChatRoomChatActivity.this.leftContainer.getChildCount() > 0) {
                    ChatRoomChatActivity.this.leftContainer.removeViewAt(0);
                }

            }
        });
    }

    public void release() {
    }

    /**
     * The type of voiceHandler. ChatMessageUploadCallback reaches the screen through activity.
     */
    class VoiceMessageHandler extends Handler {
        final ChatRoomChatActivity activity = ChatRoomChatActivity.this;
    }

    /**
     * Closing the red packet send form also closes the soft keyboard its fields may have opened.
     */
    private void hideRedPacketSendPanel() {
        AppPrefs.hideKeyboard(this, inputEditText);
    }

    /**
     * A big animated gift from the gift broadcast joins the animation queue, which plays in order.
     */
    private void playGiftAnimation(LiveGift liveGift) {
        if (liveGift != null) {
            giftAnimView.mAnimGiftList.add(liveGift);
            giftAnimView.showAnimGift();
        }
    }

    /**
     * Shows the server's recharge tip; the dialog only informs, either button closes it.
     */
    private void showChargeTipsDialog(String content) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("温馨提醒");
        confirmDialog.setMessage(content);
        confirmDialog.setCancelable(true);
        confirmDialog.setButtonTexts("确认", "取消", null);
        confirmDialog.setDialogType(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onDialogPick(CustomzieHelp.DialogPick pick, ConfirmDialog d, Object value1, Object value2) {
            }
        });
        confirmDialog.show();
    }

    /**
     * Sends a cropped picture as a type 1 message. As with voice (type 2), the local file goes in
     * the third argument and is uploaded when the message is sent.
     */
    private void sendImageMessage(String filePath, int length) {
        sendMessage("", 1, filePath, length, null);
    }

    /**
     * Opens the gift panel, or closes it when it is the panel shown.
     */
    private void showGiftPanel(boolean show) {
        if (show) {
            showGiftFragment(null, null);
        } else if ("GiftFragment".equals(currentFragmentTag)) {
            closeCurrentFragment();
        }
    }
}
