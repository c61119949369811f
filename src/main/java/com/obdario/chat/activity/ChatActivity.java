/*
 * Runs a one-to-one chat screen with a single peer. It loads the stored conversation into a linked
 * list shown by an adapter, sends text, image and voice messages, accepts incoming ones, and
 * tracks each message's delivery, playback and read state. The recorder, the messaging layer and
 * the upload and download tasks report back through callbacks. Many of these post numbered
 * messages to one main-thread Handler, which then updates the views and the shared list. onCreate
 * must run first because it sets the friend id, the DAOs, the list and the adapter. onResume
 * installs the message-status callback, and onDestroy removes it and frees sound and wake-lock
 * resources.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.call.helper.CallHelper;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.ChatingDownViewControl;
import com.obdario.chat.view.FaceListControl;
import com.obdario.chat.view.KeyboardLinearLayout;
import com.obdario.chat.view.MsgListView;
import com.obdario.chat.view.RefreshLoadProcessBar;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.RecentMessageUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.callback.ResultCallback;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.http.NetworkUtil;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.nearby.asynctask.LoadUserInfoTask;
import com.obdario.nearby.asynctask.UnfollowAsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetHelpActivity;
import com.ms.rensavio.R;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.parseJson.OperateJson;
import com.dorrerel.tools.Base64;
import com.calmevik.dorrerel.sua.MyAudioMng;

import app.audio.SoundManager;
import base.android.app.util.CollectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面类，负责界面管理和事件监听
 */
public class ChatActivity extends ChatBaseActivity implements View.OnClickListener, DataCallback {

    /** 当前可用的聊天类实例 */
    private static ChatActivity instance;
    /** 声音池的引用 */
    private static SoundPool soundPool;
    /** 声音IDmap */
    private static Map<Integer, Integer> soundIdMap;
    /**
     * List view that shows `messages`. Sending or receiving a message scrolls it to the end, and
     * loading history scrolls it to keep the older rows in view.
     */
    MsgListView msgListView;

    /**
     * Wraps the same LinkedList instance that `messages` points to. Every change to that list must
     * be followed by notifyDataSetChanged, or the list view will show stale rows.
     */
    ChatMessageAdapter chatAdapter; // 聊天类适配器
    /** 聊天消息列表 */
    LinkedList<ChatMessage> messages;
    /**
     * 下拉刷新类
     */
    private RefreshLoadProcessBar loadProgressBar;
    /**
     * Created in onCreate only when selfId is non-empty, so it stays null when there is no current
     * user id. Most callers check it before use.
     */
    ChatMessageDao messageDao;
    /** 最近一条聊天消息分组DAO */
    private RecentMessageDao recentMessageDao;

    /**
     * Root layout that reports the soft keyboard appearing and disappearing to a
     * ChatKeyboardListener.
     */
    private KeyboardLinearLayout keyboardLayout;
    private EditText inputText; // 输入框
    private Button sendButton; // 发送按钮
    /**
     * Button that starts a voice call. It is hidden in onCreate when friendId is in
     * UserConstants.secretaryID.
     */
    private ImageView callImageView;
    /**
     * Hold-to-talk button. ChatVoiceTouchListener handles its touches, and setRecordingState
     * changes its background, text and text colour.
     */
    private Button recordButton; // 录音图标按钮
    /**
     * Overlay that is visible only while a recording is in progress.
     */
    private LinearLayout recordingLayout; // 录音动画背景容器
    private ImageView recordingImage; // 录音麦克动画图标
    /**
     * Shows the elapsed recording time as m:ss. Handler case 14 with "LOADING" hides it, and case
     * 6 shows it again with new text.
     */
    private TextView recordingTime; // 录音时间显示

    /**
     * Hidden by handler case 6 as soon as the first timer text arrives.
     */
    private ProgressBar recordingProgress; // 录音录制时间进度条
    /**
     * Panel toggled by the two add buttons. Opening it through those buttons also hides the
     * expression panel.
     */
    LinearLayout funcationLayout; // 拍照/图像
    LinearLayout expressionLayout; // 表情

    /**
     * Together with indicator2Button, picks which face grid is shown. Clicking either button shows
     * its grid and swaps the two buttons' background and text colours.
     */
    private Button indicator1Button;
    private Button indicator2Button;
    /**
     * Both face grids share faceListener, so the kind of face is told apart by the enum ordinal
     * passed to it.
     */
    private ChatingDownViewControl faceList1; // 静态表情
    private ChatingDownViewControl faceList2; // GIF表情

    /**
     * Tip banner that showTip slides in and later slides out.
     */
    private LinearLayout showMsgLayout;
    private TextView titleText; // 顶部导航用户名称显示
    private TextView subtitleText; // 顶部导航距离显示
    private TextView showMsgText;
    /**
     * Exactly one of toolsLayout1 and toolsLayout2 is made visible in onCreate, depending on
     * whether friendId is a secretary id.
     */
    private RelativeLayout toolsLayout1;
    private RelativeLayout toolsLayout2;
    private Button helpButton;
    /** 标识录音持续时间 */
    private long recordDuration;
    /** 拍照图片保存路径 */
    private String cameraPhotoPath = null;

    /**
     * Crop output file. startCrop hands it to CropPhoto, and onActivityResult request 3 decodes
     * it. onCreate fixes it to tempDir + "/temp.jpg", so each crop overwrites the last one.
     */
    private String cropOutputPath = null;

    /**
     * Used to add a blacklist entry after a successful unfollow and to cache user info loaded by
     * LoadUserInfoTask.
     */
    private UserInfoFacade blacklist = new UserInfoFacade();

    /**
     * Formats the time stored with a blacklist entry, as year-month-day followed by 24-hour
     * hour:minute:second.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * True from player event 1 until handler case 25, or until the user stops playback.
     * actionListener case 17 stops playback only while this is true.
     */
    public boolean playing = false; // 是否正在语音播放

    /**
     * The recording thread that RecordEventActivated last reported. Its output path becomes the
     * voice file that gets sent.
     */
    private SoundManager.RecordThread currentRecord = null; // 当前录音类

    /**
     * One SoundManager serves both recording and playback. Stopping it before each playFile call
     * means only one voice message plays at a time.
     */
    private SoundManager recorder = new SoundManager(); // 设置默认录音对象

    /**
     * 是否是扬声器播放 true 扬声器播放 false 听筒播放
     */
    boolean soundEnabled = true;
    /** 录音时麦克动画对象 */
    private AnimationDrawable recordingAnim = null;

    /**
     * Taken lazily from recordingImage's background on the first recording, then reused for every
     * later one.
     */
    private AnimationDrawable micAnim = null; // 录音麦克图标的动画对象

    /**
     * Stays -1 unless onCreate fills it from messageDao.getMinId for this friend.
     */
    int unreadCount = -1;
    /** 当前用户与好友的直接距离 */
    private String distance = "0km";

    /**
     * Set when the user plays a message that was still in state 5. When that playback ends,
     * handler case 25 starts the next state-5 message further down the list.
     */
    private boolean autoPlay = false; // 是否自动播放后面的语音消息

    /**
     * Replaced in onCreate by the intent's "userid" extra when that extra is non-empty. The peer
     * is checked against secretary ids in several places.
     */
    public String friendId = "8000"; // 好友id
    /** 好友昵称 */
    private String friendName = "";

    /**
     * Copied from the inherited userId in onCreate. It prefixes every outgoing message id and is
     * sent in read receipts.
     */
    String selfId = ""; // 当前用户id

    /**
     * Looked up from the local user store in onCreate. When that lookup gives null,
     * LoadUserInfoTask fetches the user instead. Its isfollowed value decides whether a call is
     * allowed.
     */
    private UserInfo friendInfo = null; // 好友对象

    /**
     * Played by showTip when the tip banner appears.
     */
    private Animation slideInAnim = null; // 提示动画-进入动画
    /**
     * Played by showTip when the tip banner leaves. Its end listener hides the banner and sets
     * tipReady again.
     */
    private Animation slideOutAnim = null; // 提示动画-外出动画

    /**
     * Cleared when a tip starts and set again only when the slide-out animation ends. Any showTip
     * call made in between is dropped, not queued.
     */
    private boolean tipReady = true; // 提示语可用
    /**
     * 表情监听
     */
    private FaceListControl.FaceSelectListener faceListener = new FaceListControl.FaceSelectListener() {

        // Chooses by enum ordinal. Ordinal 13 always sends the face at once as a text message.
        // Ordinal 12 inserts the face at the cursor for secretary ids and sends it otherwise. Any
        // other ordinal, or a null object, does nothing.
        public void onFaceSelected(MyViewFlowsType type, Object object) {
            // 按表情类型的序号区分处理方式
            switch (type.ordinal()) {
                case 13:
                    if (object != null) {
                        ExpressionImageInfo info = (ExpressionImageInfo) object;
                        // wrapFaceName turns the face id into the inline text token that travels
                        // as an ordinary text message.
                        sendText(FaceUtil.wrapFaceName(info.faceId));
                    }
                    break;
                case 12:
                    if (object != null) {
                        ExpressionImageInfo info = (ExpressionImageInfo) object;
                        if (UserConstants.secretaryID.contains(friendId)) {
                            // Inserts at the current cursor position so secretary chats can mix
                            // faces and typed text before pressing send.
                            inputText.getEditableText().insert(inputText.getSelectionStart(),
                                    FaceUtil.wrapFaceName(info.faceId));
                        } else {
                            sendText(FaceUtil.wrapFaceName(info.faceId));
                        }
                    }
                    break;
            }
        }
    };
    /**
     * 输入文本内容字符长度监听
     */
    private TextWatcher inputWatcher = new TextWatcher() {

        // Cursor range captured after each edit. The trimming loop moves it back as it deletes
        // characters.
        private int selectionStart;

        private int selectionEnd;

        // Runs after every edit. It removes itself first so that its own deletions and
        // setSelection call do not fire it again. It shows the send button only for non-empty
        // text, trims the text to 400 GB18030 bytes, and then puts itself back.
        public void afterTextChanged(Editable s) {
            selectionStart = inputText.getSelectionStart();
            selectionEnd = inputText.getSelectionEnd();
            // 临时去除监听，防止死循环
            inputText.removeTextChangedListener(inputWatcher);

            // Clearing the box after sending brings this branch to the empty case, which hides the
            // send button again.
            if (s != null && s.length() > 0) {
                if (sendButton.getVisibility() != View.VISIBLE) {
                    sendButton.setVisibility(View.VISIBLE);
                }
            } else {
                sendButton.setVisibility(View.GONE);
            }

            // Deletes the character just before the cursor until the text fits. For example,
            // pasting at the end so the text reaches 402 bytes takes two passes for ASCII
            // characters, one byte each. A two-byte Chinese character takes one pass.
            // selectionStart moves back with each deletion, so the later setSelection points at a
            // valid position.
            while (getByteLength(s.toString()) > 400) {
                s.delete(selectionStart - 1, selectionEnd); // 删除光标前一个字符
                selectionStart--;
                selectionEnd--;
            }

            //重新设置光标位置
            inputText.setSelection(selectionStart);

            //重新添加监听
            inputText.addTextChangedListener(inputWatcher);
        }

        // Not used. Only afterTextChanged does any work.
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    };
    /**
     * 录音监听
     */
    SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {

        // Called when a recording finishes. A successful recording longer than 1000 ms posts 12 to
        // send the file and then 14 "LOADING" to hide the timer. A shorter recording or a failed
        // one posts 8, and case 8 shows a fixed toast and ignores any text in obj.
        @Override
        public void RecordEventActivated(SoundManager.RecordThread rt, boolean success) {
            currentRecord = rt;
            if (success) {
                // Milliseconds from the last RecordTimerChange call, so it is the duration as of
                // the final tick.
                long length = recordDuration;
                if (length > 1000) {
                    // Packs the file path and the duration for handler case 12, which reads them
                    // back as rst[0] and rst[1].
                    Object[] args = new Object[2];
                    args[0] = currentRecord.getOutputPath();
                    args[1] = length;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(12, args));
                        handler.sendMessage(handler.obtainMessage(14, "LOADING"));
                    }
                } else {
                    Message reset = new Message();
                    reset.what = 8;
                    if (handler != null) {
                        handler.sendMessage(reset);
                    }
                }
            } else {
                Message m = new Message();
                m.what = 8;
                m.obj = ResourceUtils.getAppString(R.string.chating_recording_text2);
                if (handler != null) {
                    handler.sendMessage(m);
                }
            }
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread rt, long time, float amplitude) {
            recordDuration = time;
            int recordTime = (int) (time / 1000);

            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 6;
                // formatDuration limits the display to 1:00 or less.
                msg.obj = formatDuration(recordTime);
                handler.sendMessage(msg);
                if (recordTime != 1) {
                    if (recordTime >= 52 && recordTime < 60) {
                        handler.sendMessage(handler.obtainMessage(15, Integer.valueOf(recordTime)));
                    } else if (recordTime == 60) {
                        handler.sendMessage(handler.obtainMessage(16, Boolean.valueOf(false)));
                    }
                }
            }
            int recordTime10th = recordTime % 10;
        }

        // Player events. Event -1 or 2 ends playback: it releases the proximity wake lock and
        // posts 25. Event 1 starts playback: it sets playing, acquires the wake lock so the
        // proximity listener can switch between earpiece and speaker, and posts 26 to redraw.
        public void TrackEventActivated(SoundManager.PlayerThread ct, int event) {
            if (event == -1 || event == 2) {
                Message m = new Message();
                m.what = 25;
                m.arg1 = event;
                ProximityWakeLockManager.getInstance().release();
                if (handler != null) {
                    handler.sendMessage(m);
                }
            } else if (event == 1) {
                playing = true;
                ProximityWakeLockManager.getInstance().acquire();
                if (handler != null) {
                    handler.sendEmptyMessage(26);
                }
            }
        }

        // Playback progress is not shown, so this is empty.
        public void TrackTimerChange(SoundManager.PlayerThread ct, long time, float length) {

        }

    };

    /**
     * Holds the request code from the last onRequestPermissionsResult. onResume acts on code 1,
     * the camera, and then resets this to -1, so each grant or denial is handled once.
     */
    private int permissionRequestCode = -1;

    /**
     * 聊天消息Handler，用于处理耗时操作，或将耗时操作提交到主线程执行
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Codes handled here: 6 timer text, 8 short or failed recording, 12 send recording, 14
        // show or hide the timer, 16 one-minute stop, 24 send status, 25 playback ended, 26
        // redraw. Any other code, such as 15, falls through to the superclass only.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6: // 使用计时器更新录音时间
                    String record_time = (String) msg.obj;
                    if (record_time != null) {
                        // The progress spinner gives way to the timer once the first tick arrives.
                        recordingProgress.setVisibility(View.GONE);
                        recordingTime.setText(record_time);
                        recordingTime.setVisibility(View.VISIBLE);
                    }
                    break;

                case 8:
                    // The toast text is fixed here, whatever string the sender put in obj.
                    showToast(R.string.chating_recording_text0);
                    break;

                case 12: // 结束录音
                    Object obj = msg.obj;
                    if (obj != null) {
                        Object[] rst = (Object[]) obj;
                        // Sends a voice message (type 2) with empty text. The recording path goes
                        // in as the body and the duration in ms goes in as fileLength.
                        sendMedia("", 2, rst[0].toString(), (Long) rst[1]);
                    }
                    break;
                case 14: // 显示loading进度条
                    // The literal "LOADING" hides the timer. Any other non-null string shows it.
                    String str = (String) msg.obj;
                    if (str != null) {
                        if ("LOADING".equals(str)) {
                            if (recordingTime != null) {
                                recordingTime.setVisibility(View.GONE);
                            }
                        } else {
                            if (recordingTime != null) {
                                recordingTime.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 16: // 录音到了1分钟
                    // Sent by RecordTimerChange when the timer reaches 60 seconds.
                    setRecordingState(false);
                    break;
                case 24:
                    // 消息发送结果处理
                    String msgId = msg.getData().getString("msgID");
                    // status is the raw response type code and msgState is the mapped state that
                    // messageReceiver chose.
                    int state = msg.getData().getInt("status");
                    int msgState = msg.getData().getInt("msgState");
                    String resbody = msg.getData().getString("resbody");
                    // Looks the message up in the database to get its sender and receiver. A
                    // message id that is not found there ends the case without changing anything.
                    ChatMessage chatMessage = messageDao.getMessageByMsgId(msgId);
                    if (chatMessage != null) {
                        updateMessageState(chatMessage.getFromUserid(), chatMessage.getToUserid(), msgId, state, msgState, resbody);
                    }
                    break;
                case 25:
                    // 播放结束消息
                    playing = false;
                    // getPlayingPosition is an index into `messages`, which is the same list the
                    // adapter shows.
                    ChatMessage message = messages.get(chatAdapter.getPlayingPosition());
                    if (message != null) {
                        message.setPlayFlag(false);
                    }
                    // Searches forward from the finished row for the first message still in state
                    // 5. If it finds one, it marks that message and replays it through
                    // actionListener event 16.
                    if (autoPlay && chatAdapter.getPlayingPosition() > 0) {
                        for (int index = chatAdapter.getPlayingPosition() + 1; index < messages.size(); index++) {
                            final ChatMessage message1 = messages.get(index);
                            if (message1.getState() == 5) {
                                message1.setPlayFlag(true);
                                chatAdapter.setPlayingPosition(index);
                                final int firstPosition = index;
                                // Posted 100 ms later, so chatAdapter.stopPlayback below has
                                // already run in this same message before the next one starts.
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        actionListener.onEvent(16, firstPosition);
                                    }
                                }, 100);
                                break;
                            }
                        }
                    }
                    // Runs whether or not auto-play chose a next message.
                    if (chatAdapter != null) {
                        chatAdapter.stopPlayback();
                    }
                    break;
                case 26:
                    // Redraw requested when playback starts, so the row can show that it is
                    // playing.
                    if (null != chatAdapter) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 长按显示操作框，临时存储选中数据
     */
    EventCallback actionListener = new EventCallback() {

        @Override
        public void onEvent(int type, Object obj) {
            switch (type) {
                case 15: // 长按事件
                    showDialogMsgOnLongClick((Integer) obj);
                    break;
                case 16: // 播放语音消息
                    if (null != chatAdapter && null != recorder) {
                        int position = (Integer) obj;
                        // Position in adapter order, which matches the index in `messages`.
                        ChatMessage msg = (ChatMessage) chatAdapter.getItem(position);
                        msg.setPlayFlag(true);
                        // Playing a message for the first time moves it from state 5 to 6 in both
                        // the list and the database. It also sends a ReadMsg receipt to the peer
                        // and turns on auto-play. Replaying an already-read message turns
                        // auto-play off.
                        if (msg.getState() == 5) {
                            msg.setState(6);
                            getChatDao().updateState(msg.getMsgID(), 6); // 设置数据库为已读
                            ChatMessageJson.sendMessage("ReadMsg", ChatMessageJson.buildReadReceipt(msg, selfId), friendId);
                            autoPlay = true;
                        } else {
                            autoPlay = false;
                        }
                        // Stops any other playback first so only one voice message plays at a
                        // time.
                        recorder.stopPlaying(); // 停止其他语音的播放
                        // A voice message plays only once it has a local file name. Incoming audio
                        // gets one only when its download succeeds.
                        if (!StringUtils.isNullString(msg.getLocalFileName())) {
                            recorder.playFile(msg.getLocalFileName());
                        }
                        // Redraws after 100 ms so the new play flag is rendered.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chatAdapter.notifyDataSetChanged();
                            }
                        }, 100);
                    }
                    break;
                case 17:
                    // 停止播放语音消息
                    if (null != recorder && playing) {
                        int position = (Integer) obj;
                        ChatMessage msg = (ChatMessage) chatAdapter.getItem(position);
                        msg.setPlayFlag(false);
                        recorder.stopPlaying();
                        chatAdapter.notifyDataSetChanged();
                        playing = false;
                        autoPlay = false;
                    }
                    break;
            }
        }

        @Override
        public void onEventDetail(int type, Object info, Object obj, Object selectObj) {

        }

    };

    /**
     * Registered in onCreate and unregistered in onDestroy. On a user-info refresh broadcast for
     * the current friend, it reloads that user from the local store and gives the adapter the new
     * object. Broadcasts about other users are ignored.
     */
    BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (IntentActions.userInfoRefreshAction.equals(action)) {
                // 用户信息更新后，更新好友界面的用户显示信息
                String userid = intent.getStringExtra("userid");
                if (chatAdapter != null && friendId.equals(userid)) {
                    String id = friendId;
                    // If loadOtherBean returns null, the adapter is handed null instead of looking
                    // the user up.
                    UserInfo other = ApplicationBase.instance.userInfo.loadOtherBean() == null ? null
                            : ApplicationBase.instance.userInfo.loadUserInfo("userid", id);
                    chatAdapter.setUserInfo(other);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 消息接受监听者，负责处理消息的发送状态
     */
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {

        @Override
        public void getMessgeContact(String domain, String app, String encoded, int type, int flag,
                                     String servicename) {
            int msgState;
            // A decoded value of "error" ends processing at once, and so does an empty one.
            String srcString = Base64.decodeStr(encoded, 2);
            JSONObject json;
            try {
                if ("error".equals(srcString)) {
                    return;
                } else {
                    if (!StringUtils.isNullString(srcString)) {
                        json = new JSONObject(srcString);
                        String cmd = json.getString("cmd");
                        if ("ClientMsg".equals(cmd)) {
                            String msgId = json.getString("MsgID");
                            // Types 100, 200, 202 and 607 all mean delivered (state 2). Type 408
                            // is handled below. Every other type marks the message as failed
                            // (state 4).
                            switch (type) {
                                case 100:
                                case 200:
                                case 202:
                                    AppLogs.log(5, "chat_dev", "消息已送达：");
                                    msgState = 2;
                                    break;
                                case 408:
                                    // A 408 response marks the message failed (4) only if it is
                                    // stored and not already in state 2 or 3. A message that is
                                    // already delivered, or not found, gets -1, which
                                    // updateMessageState ignores, so a late 408 cannot undo a
                                    // delivery.
                                    ChatMessage message = messageDao.findMessage(msgId);
                                    if (null != message && message.getState() != 2
                                            && message.getState() != 3) {
                                        msgState = 4;
                                    } else {
                                        msgState = -1;
                                    }
                                    break;
                                case 607:
                                    msgState = 2;
                                    break;
                                default:
                                    msgState = 4;
                                    break;
                            }
                            Message msg = new Message();
                            msg.what = 24;
                            Bundle bundle = new Bundle();
                            bundle.putString("msgID", msgId);
                            bundle.putInt("status", type);
                            bundle.putInt("msgState", msgState);
                            // The service name from the callback is passed on as "resbody".
                            bundle.putString("resbody", servicename);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * 计算字节的数量
     */
    private long getByteLength(CharSequence seq) {
        // Counts bytes in GB18030, where ASCII takes one byte and common Chinese characters take
        // two. For example, "ab中" counts as 4. Null or empty input gives 0, and so does an
        // unsupported-encoding error.
        long count = 0;
        if (null != seq && seq.length() != 0) {
            try {
                count = seq.toString().getBytes("GB18030").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                count = 0;
            }
        }
        return count;
    }

    /**
     * 启动截图
     */
    public void startCrop(Uri uri) {
        // Opens CropPhoto on the image with a 1:1 aspect at the app's maximum image size and
        // quality 65. It writes to cropOutputPath, and the result comes back as request code 3. If
        // no activity can handle the intent, the exception is caught and nothing happens.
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
            intent.putExtra("quality", 65);
            intent.putExtra("output", Uri.fromFile(new File(cropOutputPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no chat screen exists.
     */
    public static ChatActivity getInstance() {
        return instance;
    }

    /*************************************************************
     * 获取录音持续时间格式化字符串
     *
     * @param recordTime 录音持续时间
     ************************************************************/
    public String formatDuration(long recordTime) {
        // Formats whole seconds as m:ss. For example, 7 gives "0:07" and 42 gives "0:42". Anything
        // of 60 or more is shown as "1:00", which matches the one-minute recording limit.
        if (recordTime < 10) {
            return "0:0" + recordTime;
        } else if (recordTime < 60) {
            return "0:" + recordTime;
        } else {
            return "1:00";
        }
    }

    /*************************************************************
     * Acitivity 响应startActivityForResult()启动的目标Acitivity的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        返回结果数据
     ************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled camera, gallery or crop
        // result is dropped. Request 1 crops the camera photo, request 2 crops the picked image,
        // and request 3 turns the crop result into an image message.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            return;
        }

        try {
            // The camera wrote to cameraPhotoPath, the same path passed to startCameraCapture, so
            // that file is sent to cropping.
            if (requestCode == 1) { // 拍照
                Uri fromFile = Uri.fromFile(new File(cameraPhotoPath));
                startCrop(fromFile);
            } else if (requestCode == 3) {
                String path;
                if (data != null) {
                    Uri fromFile = Uri.fromFile(new File(cropOutputPath));
                    if (fromFile == null) {
                        return;
                    }
                    String srcPath = cropOutputPath;
                    // Decodes the cropped file and re-encodes it as a JPEG at quality 100 under
                    // imagesDir, named with the current milliseconds so each sent image gets its
                    // own file.
                    Bitmap processImage = BitmapFactory.decodeFile(srcPath);
                    path = StorageUtils2.imagesDir + System.currentTimeMillis() + ".jpg";

                    // Makes sure systemHeadPicDir exists before the file is written. A write error
                    // is caught and ignored.
                    File fofile = new File(StorageUtils2.systemHeadPicDir);
                    if (!fofile.exists()) {
                        fofile.mkdirs();
                    }
                    FileOutputStream fos;
                    try {
                        fos = new FileOutputStream(path);
                        processImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    } catch (IOException e) {
                    }
                    if (path != null) {
                        // Sends an image message (type 1) whose body is the new local path.
                        sendMedia("", 1, path, path.length());
                    }
                }
            } else if (requestCode == 2) { // 相册
                if (data != null) {
                    Uri fromFile = data.getData();
                    // The picked image's content Uri goes to cropping as well, so gallery images
                    // follow the same request-3 path as camera photos.
                    startCrop(fromFile);
                }
            }
        } catch (Exception e) {

        }

        // Runs even after the cancel check would have returned, as long as resultCode was not 0.
        // It redraws the list.
        if (requestCode == 10007) {
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /*************************************************************
     * 视图监听
     *
     * @param v 当前交互VIEW元素ID
     ************************************************************/
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_help:
                startActivityWithAnim(new Intent(this, SetHelpActivity.class));
                break;
            case R.id.leftButton:
                this.finish();
                break;
            case R.id.rightImage:
                // Builds the profile menu with view profile (8) and clear history (7), plus block
                // (6) for peers that are not secretary ids. UserInfoDialogCallback handles the
                // choice.
                ArrayList<MenuItem> actions = new ArrayList<MenuItem>(6);
                actions.clear();
                MenuItem viewProfile = new MenuItem(8, "查看资料");
                MenuItem clearChat = new MenuItem(7, "清空聊天记录");
                actions.add(viewProfile);
                actions.add(clearChat);
                if (!UserConstants.secretaryID.contains(friendId)) {
                    actions.add(new MenuItem(6, "拉黑"));
                }

                ActionDialog dlg = new ActionDialog(this);
                dlg.setCanceledOnTouchOutside(true);
                dlg.setMenuItems(actions, false);
                dlg.setCallBack(new UserInfoDialogCallback(this));
                dlg.show();
                // Returns right after showing the dialog. Nothing else runs for this click.
                return;
            case R.id.btn_send: // 发送按钮
                sendInputText();
                break;
            case R.id.btn_under_add: // 主界面拍照发送
            case R.id.btn_under_add2:
                // Toggles the function panel. Opening it hides the expression panel so only one
                // panel shows at a time.
                if (funcationLayout.getVisibility() == View.GONE) {
                    funcationLayout.setVisibility(View.VISIBLE);
                    expressionLayout.setVisibility(View.GONE);
                } else {
                    funcationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_under_shooting: // 拍照
                // First asks CollectionUtils. If the camera permission is missing, it routes to a
                // permissions screen with request code 9911 and stops. Otherwise, on API levels
                // above 22 it also runs the runtime check. A denial there asks the system with
                // request code 1, and onResume later opens the camera once that permission is
                // granted.
                if (!CollectionUtils.hasPermission(ChatActivity.this, Manifest.permission.CAMERA)) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                            .navigation(ChatActivity.this, 9911);
                    return;
                }
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ChatActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        // The capture writes to cameraPhotoPath and comes back as request code 1.
                        AppUtils.startCameraCapture(ChatActivity.this, cameraPhotoPath, 1);
                    }
                } else {
                    AppUtils.startCameraCapture(ChatActivity.this, cameraPhotoPath, 1);
                }
                break;
            case R.id.btn_under_photo: // 相册
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The gallery chooser comes back as request code 2 with the picked Uri.
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.public_user_head_set_photo)), 2);
                break;
            case R.id.btn_under_expression: // 表情
                // Hides the soft keyboard before toggling the face panel. Opening the face panel
                // also shows the input box and hides the function panel.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im.isActive()) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (expressionLayout.getVisibility() == View.GONE) {
                    inputText.setVisibility(View.VISIBLE);
                    expressionLayout.setVisibility(View.VISIBLE);
                    funcationLayout.setVisibility(View.GONE);
                } else {
                    expressionLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_indicator1: // 表情指示按钮1
                faceList1.setVisibility(View.VISIBLE);
                faceList2.setVisibility(View.GONE);
                // The selected tab gets the grey background and darker text, and the other tab
                // goes back to white.
                indicator1Button.setBackgroundColor(Color.parseColor("#e6e6e6"));
                indicator1Button.setTextColor(Color.parseColor("#737373"));
                indicator2Button.setBackgroundColor(Color.parseColor("#ffffff"));
                indicator2Button.setTextColor(Color.parseColor("#888888"));
                break;
            case R.id.btn_indicator2: // 表情指示按钮2
                faceList1.setVisibility(View.GONE);
                faceList2.setVisibility(View.VISIBLE);
                indicator1Button.setBackgroundColor(Color.parseColor("#ffffff"));
                indicator1Button.setTextColor(Color.parseColor("#888888"));
                indicator2Button.setBackgroundColor(Color.parseColor("#e6e6e6"));
                indicator2Button.setTextColor(Color.parseColor("#737373"));
                break;
            case R.id.callImage: // 语音呼叫按钮
                UserInfo other = new UserInfo();
                // A call is allowed when the friend's isfollowed is "1", or when at least 3
                // received messages are loaded. Otherwise a tip explains why it was refused. Both
                // allowed paths pass a UserInfo that carries only the friend id.
                if (null != friendInfo && "1".equals(friendInfo.getIsfollowed())) { // 查看是否被关注
                    other.setUserid(friendId);
                    CallHelper.startChat(other);
                    return;
                } else if (countReceivedMessages() >= 3) { // 查看是否收到3条消息
                    other.setUserid(friendId);
                    CallHelper.startChat(other);
                    return;
                } else {
                    showTip(getResources().getString(R.string.chat_show_msg2));
                }
                break;

        }
    }

    /**
     * 统计收到消息的数量
     */
    private int countReceivedMessages() {
        // Counts loaded messages whose send type is "receiver" and stops at 3, so the result is
        // between 0 and 3. Callers only compare it with 3, and only messages already in the list
        // are counted.
        int receivedCount = 0;
        if (messages != null && messages.size() > 0) {
            for (ChatMessage msg : messages) {
                if ("receiver".equals(msg.getMsgSendType())) {
                    receivedCount += 1;
                    if (receivedCount >= 3) {
                        break;
                    }
                }
            }
        }
        return receivedCount;
    }

    /**
     * 设置软件盘不可见
     ****/
    void setSoftInputHide(View view) {
        // Hides the keyboard using the window token of the given view.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 长按聊天项，显示消息，提供删除功能
     *
     * @param position 列表索引
     */
    public void showDialogMsgOnLongClick(int position) {
        // Does nothing if there is no adapter or no item at that position. A failed outgoing
        // message (state 4, "send") offers resend, and any other message offers copy. Delete is
        // always offered.
        if (chatAdapter == null) {
            return;
        }
        ChatMessage message = (ChatMessage) chatAdapter.getItem(position);
        if (message == null) {
            return;
        }
        ArrayList<MenuItem> actions = new ArrayList<MenuItem>(4);
        if (message.getState() == 4 && "send".equals(message.getMsgSendType())) {
            actions.add(new MenuItem(0, ResourceUtils.getAppString(R.string.chating_dialog_menu_resend)));
        } else {
            actions.add(new MenuItem(1, ResourceUtils.getAppString(R.string.chating_dialog_menu_copy)));
        }
        actions.add(new MenuItem(3, ResourceUtils.getAppString(R.string.chating_dialog_menu_del)));

        ActionDialog dlg = new ActionDialog(this);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setMenuItems(actions, false);
        // The dialog carries the message as its data, and the callback reads it back from there
        // rather than from the position.
        dlg.setData(message);
        dlg.setTag(Integer.valueOf(position));
        dlg.setCanceledOnTouchOutside(true); // 外部点击取消
        dlg.setCallBack(new ActionDialog.ActionCallBack() {

            @Override
            public void CallBack(int type, ActionDialog dialog, Object obj, Object selectObj) {
                ChatMessage msg = (ChatMessage) dialog.getData();
                // 0 resends, 1 copies a non-empty body to the clipboard, 3 deletes, 4 dismisses. 2
                // does nothing.
                switch (type) {
                    case 0:
                        resendMessage(msg);
                        break;
                    case 1: // 复制
                        if (msg != null && !TextUtils.isEmpty(msg.getBody())) {
                            String content = msg.getBody();
                            AppUtils.copyToClipboardWithToast(ChatActivity.this, content);
                        }
                        break;
                    case 2:// 更多
                        break;
                    case 3: // 删除消息
                        deleteMessage(msg);
                        break;
                    case 4: // 取消
                        dialog.dismiss();
                        break;
                }
            }
        });
        dlg.show();
    }

    // 发送文字消息,将消息显示在聊天界面上,并将消息添加到数据库
    private synchronized void sendText(String content) {
        // Sends plain text as type 0 with no file. sendMedia drops it if the text is empty.
        sendMedia(content, 0, "", 0);
    }

    // 提交textview中要发送的文字,生成消息,将消息显示在聊天界面上,并将消息添加到数据库
    private synchronized void sendInputText() {
        // Converts the face spans in the box back to text tokens, sends the result, and clears the
        // box. The clear makes inputWatcher hide the send button again.
        String content = FaceUtil.toFaceText(inputText.getText());
        sendMedia(content, 0, "", 0);
        inputText.setText("");
    }

    /**
     * After 500 ms the banner slides in, and 4000 ms later it slides out and is hidden. The banner
     * text is set at once, but a call made while a tip is still showing does nothing.
     */
    private void showTip(final String text) {

        if (!tipReady) {
            return;
        }
        tipReady = false;
        showMsgText.setText(text);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMsgLayout.setVisibility(View.VISIBLE);
                showMsgLayout.startAnimation(slideInAnim);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                showMsgLayout.setVisibility(View.GONE);
                                tipReady = true;
                            }
                        });
                        showMsgLayout.startAnimation(slideOutAnim);
                    }
                }, 4000);
            }
        }, 500);
    }

    /**
     * true starts a recording, but only if external storage is mounted. Otherwise it shows a
     * no-card toast. It shows the overlay, hides the timer, relabels the button, starts the mic
     * animation after 100 ms, and restarts the recorder. false hides the overlay, restores the
     * button and stops the recorder.
     */
    void setRecordingState(boolean recording) {
        if (recording) {
            // 判断sdCard是否存在
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                recordingLayout.setVisibility(View.VISIBLE);
                recordButton.setBackgroundResource(R.drawable.chating_sound_down_layout_press);
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(14, "LOADING"));
                }
                recordButton.setText(ResourceUtils.getAppString(R.string.chating_recording_text4));
                recordButton.setTextColor(-7820917);

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (micAnim == null) {
                            // Fetched once from the image background and reused after that.
                            micAnim = (AnimationDrawable) recordingImage.getBackground();
                        }
                        micAnim.start();
                    }
                }, 100);

                if (recorder != null) {
                    // Stops any recording that is already running before a new one starts, so two
                    // recordings never overlap.
                    recorder.stopRecording();
                }
                if (recorder != null) {
                    recorder.startRecording();
                }
            } else {
                showToast(R.string.chating_media_error_nocard);
            }
        } else {
            recordingLayout.setVisibility(View.GONE);
            recordButton.setBackgroundResource(R.drawable.chating_sound_down_layout_nomal);
            recordButton.setText(ResourceUtils.getAppString(R.string.chating_recording_text5));
            recordButton.setTextColor(Color.parseColor("#565656"));
            if (null != recordingAnim && recordingAnim.isRunning()) {
                recordingAnim.stop();
            }
            if (recorder != null) {
                recorder.stopRecording();
            }
        }
    }

    /*************************************************************
     * 设置加载进度条是否显示
     *
     * @param visibility 可见性设置
     ************************************************************/
    void setLoadingVisible(int visibility) {
        // An argument of 0 hides the bar after 200 ms. Any other value shows it at once.
        if (visibility == 0) {

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadProgressBar.setVisibility(View.GONE);
                }
            }, 200);
        } else {
            loadProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /*************************************************************
     * 清空聊天记录
     *
     ************************************************************/
    public void clearChatHistory() {
        // Deletes this friend's stored messages and recent-list entry, then empties the on-screen
        // list. A recent message is reported only if one can still be read back for this friend
        // after the delete.
        if (messageDao != null) {
            messageDao.deleteByUser(friendId);
        }
        recentMessageDao.deleteByUserId(friendId);
        messages.clear();
        chatAdapter.notifyDataSetChanged();

        RecentMessage recentMessage = recentMessageDao.getByUserId(friendId);
        if (recentMessage != null) {
            AppPrefs.notifyRecentMessageChanged(recentMessage);
        }
    }

    /**
     * 拉黑前确认
     *
     */
    public void showBlacklistDialog() {
        // Confirmation before blocking. Choosing ok starts UnfollowAsyncTask for this friend, and
        // cancel does nothing. onResult's code 2 branch reacts to a "suc" result by recording the
        // block and closing the screen.
        final ConfirmDialog dlg = new ConfirmDialog(ChatActivity.this);
        dlg.setTitle("确定要拉黑TA吗?");
        dlg.setMessage("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        dlg.setCancelable(true);
        dlg.setButtons("确认", "取消", null);
        dlg.setPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {

            @Override
            public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dlg, final Object data, Object where) {
                if (pick.equals(CustomzieHelp.DialogPick.ok)) {
                    UnfollowAsyncTask question_unfollow = new UnfollowAsyncTask(ChatActivity.this);
                    question_unfollow.execute(new String[]{friendId, ""});
                } else if (pick.equals(CustomzieHelp.DialogPick.cancel)) {

                }
            }
        });
        dlg.show();
    }

    /*************************************************************
     * 释放声音池引用
     ************************************************************/
    public void releaseSounds() {
        // Unloads each loaded sound id and then releases the pool. Returns early if the pool or
        // the map was never created.
        if (null == soundIdMap || null == soundPool) {
            return;
        }
        for (Map.Entry<Integer, Integer> entry : soundIdMap.entrySet()) {
            if (null != entry) {
                int soundId = entry.getValue();
                soundPool.unload(soundId);
            }
        }
        soundIdMap.clear();
        soundPool.release();
    }

    /*************************************************************
     * 监听是否是点击到输入框之类外边
     ************************************************************/
    private boolean isTouchOutside(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window bounds. Edge pixels count as outside because the comparisons are strict. A null
        // or non-EditText view gives false.
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], right = left + v.getWidth(), bottom = top + v.getHeight();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击位置在输入框区域之内
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 屏幕点击监听<br>
     * 当点击的位置在输入框以外时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On touch-down, a tap outside the focused input that is not on the send button hides the
        // keyboard. This lets a tap on send keep the keyboard open. Otherwise, in secretary chats,
        // open panels are closed when the tap lands outside them. Other actions go to the window
        // and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            View view = findViewById(R.id.btn_send);
            if (isTouchOutside(v, ev) && !isTouchInside(view, ev)) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    // v is non-null here because isTouchOutside returns true only for a non-null
                    // EditText.
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } else if (UserConstants.secretaryID.contains(friendId)) {
                if (!isTouchOutside(v, ev)
                        && inputText.getVisibility() != View.VISIBLE) {

                    if (funcationLayout.getVisibility() == View.VISIBLE && !isTouchInside(funcationLayout, ev)) {
                        funcationLayout.setVisibility(View.GONE);
                    }
                    if (expressionLayout.getVisibility() == View.VISIBLE && !isTouchInside(expressionLayout, ev)) {
                        expressionLayout.setVisibility(View.GONE);
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        } else {
            return onTouchEvent(ev);
        }
    }

    /**
     * Returns true when the touch lies strictly inside the view's bounds in window coordinates. A
     * null view gives false.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        if (view != null) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], right = left + view.getWidth(), bottom = top + view.getHeight();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新消息状态
     *
     * @param msgId    消息id
     * @param status   状态值
     * @param msgState 消息状态
     */
    public void updateMessageState(String fromUserid, String toUserid, String msgId, int status, int msgState, String resbody) {
        // A msgState of -1 is ignored. The list entry is found by indexOf with a probe carrying
        // only the id, so the match depends on how ChatMessage.equals is defined. Only the
        // in-memory state changes here.
        if (messages != null && msgState != -1) {
            ChatMessage message = new ChatMessage();
            message.setMsgID(msgId);
            int index = messages.indexOf(message);
            if (index != -1) {
                ChatMessage chatMessage = messages.get(index);
                if (chatMessage != null) {
                    chatMessage.setState(msgState);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 消息内容重新发送
     */
    private void resendMessage(final ChatMessage message) {
        // Does nothing without a network. Otherwise it resets the message to state 0 and passes
        // true, so sendChatMessage updates the existing database row instead of inserting a new
        // one.
        if (NetworkUtil.checkNetwork(true)) {
            message.setState(0);
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            sendChatMessage(message, true);
        }
    }

    @Override
    public void onResult(int requestCode, Map<String, Object> params) {
        // Request codes: 2 is the block result, where "suc" true stores the block entry and closes
        // the screen. 1 is a report result, where errno 0 shows success and 103 shows the server's
        // "content". 3 is the loaded friend info, which refreshes the title and distance, caches
        // the user and broadcasts the update.
        int flag = requestCode;
        if (flag == 2) {
            boolean result = (Boolean) params.get("suc");
            if (result) {
                blacklist.addToBlacklist(friendId, dateFormat.format(new Date()));
                CustomToast.showToast(this, "拉黑成功", 0);
                finish();
            }
        } else if (flag == 1) {
            String string = (String) params.get("result");

            try {
                if (!StringUtils.isNullString(string)) {
                    JSONObject json = OperateJson.ReadJsonString(string, false);

                    if (json != null && json.has("errno")) {
                        int errno = json.getInt("errno");
                        if (errno == 0) {
                            CustomToast.showToast(this, "举报成功", 0);
                        } else if (errno == 103) {
                            if (json.has("content")) {
                                CustomToast.showToast(this, json.getString("content"), 0);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag == 3) { // 用户信息加载完成
            UserInfo info = (UserInfo) params.get("userInfo");
            if (info != null) {
                AppHelper.sendUserInfoBroadcast(this, info);
                distance = info.getDistance();
                blacklist.insertUserInfo(info);
                friendName = info.getNickname();
                titleText.setText(friendName);
                subtitleText.setText(distance);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The friend id and DAOs must be set before the adapter and the first
        // page of messages are created, and the recorder listener must be set before any recording
        // starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_message_layout);
        ActivityManager2.getInstance().refresh();

        // 接听筒与扬声器设置
        ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.DistanceListener() {

            @Override
            public void onNear() {
                MyAudioMng.setSpeakerOn(false);
            }

            @Override
            public void onFar() {
                MyAudioMng.setSpeakerOn(true);
            }
        });
        instance = this;

        distance = getIntent().getStringExtra("distance");
        // A distance of exactly "0.0km" is shown as "0.01km".
        if ("0.0km".equals(distance)) {
            distance = "0.01km";
        }
        String parentUserId = getIntent().getStringExtra("userid");
        if (!StringUtils.isNullString(parentUserId)) {
            this.friendId = parentUserId;
        }
        friendName = getIntent().getStringExtra("friendShowName");
        // The name comes from the stored nickname first, then the stored username, and otherwise
        // stays as the intent's "friendShowName". When nothing is stored, LoadUserInfoTask fetches
        // the user with the current location, and onResult code 3 fills the title later.
        if (!StringUtils.isNullString(friendId)) {
            String id = friendId;
            friendInfo = ApplicationBase.instance.userInfo.loadOtherBean() == null ? null
                    : ApplicationBase.instance.userInfo.loadUserInfo("userid", id);
            if (friendInfo != null && !StringUtils.isNullString(friendInfo.getNickname())) {
                friendName = friendInfo.getNickname();
            } else if (friendInfo != null && !StringUtils.isNullString(friendInfo.getUsername())) {
                friendName = friendInfo.getUsername();
            }
            if (friendInfo == null) {
                Double[] lbs = ApplicationBase.getLocation();
                LoadUserInfoTask loadInfo = new LoadUserInfoTask(this, 3);
                loadInfo.execute(new String[]{String.valueOf(friendId), String.valueOf(lbs[1]),
                        String.valueOf(lbs[0])});
            }
        }
        // Without a user id both DAOs stay null, so no history loads.
        selfId = userId;
        if (!StringUtils.isNullString(selfId)) {
            messageDao = ChatMessageDao.getInstance(userId);
            recentMessageDao = RecentMessageDao.getInstance(userId);
            unreadCount = messageDao.getMinId(friendId, friendId);
        }

        // 初始化声音池
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundIdMap = new HashMap<Integer, Integer>();
        soundIdMap.put(R.raw.msg_send_ok, soundPool.load(this, R.raw.msg_send_ok, 1));

        helpButton = (Button) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);

        callImageView = (ImageView) findViewById(R.id.callImage);
        titleText = (TextView) findViewById(R.id.tv_title1);
        titleText.setScaleX(1.05f);
        titleText.setScaleY(1.05f);
        subtitleText = (TextView) findViewById(R.id.tv_title2);
        titleText.setText(friendName);
        subtitleText.setText(distance);
        subtitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ms_top_location_icon, 0, 0, 0);

        // 顶部导航背景栏
        showMsgLayout = (LinearLayout) findViewById(R.id.ll_show_msg_layout);
        showMsgText = (TextView) findViewById(R.id.tv_show_msg);

        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.kll_rootlayout);
        recordButton = (Button) findViewById(R.id.btn_record_voice); // 录音图标按钮
        loadProgressBar = (RefreshLoadProcessBar) findViewById(R.id.rlp_progress_bar); // 下拉刷新进度条
        loadProgressBar.setVisibility(View.GONE); // 加载数据菊花圈
        recordingTime = (TextView) findViewById(R.id.tv_recording_time); // 录音时间显示
        recordingProgress = (ProgressBar) findViewById(R.id.pb_starting_img); // 录音开始进度条

        msgListView = (MsgListView) findViewById(R.id.lv_message_list); // 聊天消息容器
        msgListView.setDivider(null); // 设置消息列表分割线为空
        msgListView.setAnimationCacheEnabled(false); // 设置消息动画为false
        msgListView.setDrawingCacheEnabled(false);
        msgListView.setCacheColorHint(Color.TRANSPARENT); // 优化滚动的速度

        recordingLayout = (LinearLayout) findViewById(R.id.ll_recording_layout); // 录音时获取该容器显示语音动画
        recordingImage = (ImageView) findViewById(R.id.iv_recording); // 录音时获取该容器，录音时，播放麦的动画

        funcationLayout = (LinearLayout) findViewById(R.id.ll_chat_footer_funcation); // 功能部分显示容器
        expressionLayout = (LinearLayout) findViewById(R.id.ll_chat_footer_expression); // 表情部分显示容器
        faceList1 = (ChatingDownViewControl) findViewById(R.id.cdvc_facelist1); // 主界面表情显示
        faceList2 = (ChatingDownViewControl) findViewById(R.id.cdvc_facelist2); // 主界面表情显示
        faceList1.inflateView(MyViewFlowsType.DefaultFace2);
        faceList2.inflateView(MyViewFlowsType.DefaultGifFace2);
        indicator1Button = (Button) findViewById(R.id.btn_indicator1);
        indicator2Button = (Button) findViewById(R.id.btn_indicator2);
        toolsLayout1 = (RelativeLayout) findViewById(R.id.rl_chat_tools1); // 工具栏1
        toolsLayout2 = (RelativeLayout) findViewById(R.id.rl_chat_tools2); // 工具栏2
        inputText = (EditText) findViewById(R.id.et_input_text); // 聊天消息文本框
        sendButton = (Button) findViewById(R.id.btn_send); // 发送按钮
        // Secretary chats use the second toolbar and have no call button.
        if (UserConstants.secretaryID.contains(friendId)) {
            callImageView.setVisibility(View.GONE);
            toolsLayout1.setVisibility(View.GONE);
            toolsLayout2.setVisibility(View.VISIBLE);
        } else {
            toolsLayout1.setVisibility(View.VISIBLE);
            toolsLayout2.setVisibility(View.GONE);
        }
        inputText.addTextChangedListener(inputWatcher);
        inputText.setOnTouchListener(new ChatTouchHideListener(this));
        faceList1.setFacePressListener(faceListener); // 表情点击监听
        faceList2.setFacePressListener(faceListener); // 表情点击监听
        recordButton.setOnTouchListener(new ChatVoiceTouchListener(this)); // 按住说话
        keyboardLayout.setOnkbdStateListener(new ChatKeyboardListener(this));
        msgListView.setOnListViewListener(new ChatRefreshListener(this)); // 设置回调接口
        msgListView.setOnTouchListener(new ChatNoopTouchListener(this));

        // The adapter keeps this list, so later appends and removals on `messages` show up after
        // notifyDataSetChanged.
        messages = new LinkedList<ChatMessage>(); // 创建消息集合
        chatAdapter = new ChatMessageAdapter(this, messages, friendId); // 创建chatAdapter实例
        if (msgListView != null) {
            msgListView.setAdapter(chatAdapter); // 聊天内容组装
        }
        chatAdapter.setListener(actionListener);

        // 首次加载聊天记录
        if (messageDao != null) {
            // Loads the first page of up to 10 messages from offset 0. Selecting index size
            // scrolls to the last row. Older pages are added through addHistoryMessages.
            LinkedList<ChatMessage> top = messageDao.getMessagePage(friendId, friendId, 0, 10);
            messages.addAll(top);
            msgListView.setSelection(messages.size());
        }

        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.in_from_top);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.out_from_buttom);

        // Shows a tip when 3 or more messages have been received from a known friend who is not
        // following and is not a secretary id.
        if (countReceivedMessages() >= 3 && null != friendInfo && !"1".equals(friendInfo.getIsfollowed()) && !UserConstants.secretaryID.contains(friendId)) {
            showTip(getResources().getString(R.string.chat_show_msg1));
        }
        // soundEnabled starts as true, so playback begins on the speaker until the proximity
        // listener switches it.
        recorder.setSpeakerOn(soundEnabled);

        recorder.listener = recordListener;
        // Fixed temporary names, so each new photo or crop replaces the previous file.
        cameraPhotoPath = StorageUtils2.imagesDir + "/temp.jpg";
        cropOutputPath = StorageUtils2.tempDir + "/temp.jpg";

        // 接收用户信息更新广播
        IntentFilter cfilter = new IntentFilter();
        cfilter.addAction(IntentActions.userInfoRefreshAction);
        registerReceiver(userReceiver, cfilter);
    }

    @Override
    protected void onDestroy() {
        // Removes the message-status callback before freeing resources, so later status updates no
        // longer reach this activity.
        DorrerelInterface.setMessageCallback(null); // 清空消息管理对象的回调接口
        if (null != recorder) {
            recorder.stopPlaying();
        }
        releaseSounds(); // 释放声音池

        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setListener(null);
        instance = null;
        unregisterReceiver(userReceiver);
        super.onDestroy();
    }

    /**
     * 对方已读消息
     */
    @Override
    public void onReadMessage(String msgId) {
        // Sets the matching in-memory message's ack to 1 and records the time of the receipt. The
        // list is redrawn even if that id is not loaded.
        super.onReadMessage(msgId);
        if (messages != null) {
            ChatMessage cMessage = new ChatMessage();
            cMessage.setMsgID(msgId);
            int index = messages.indexOf(cMessage);
            if (index != -1) {
                ChatMessage msg = messages.get(index);
                msg.setAck(1); // 消息已返回对方已读回执的字段修改为 1
                msg.setAckTime(System.currentTimeMillis());
            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequestCode = requestCode;
    }

    @Override
    protected void onResume() {
        // Reinstalls the status callback and, when the DAOs exist, marks this friend's messages as
        // expired, removes the type-0 recent entry and broadcasts a count refresh. It then handles
        // a pending camera permission result.
        DorrerelInterface.setMessageCallback(messageReceiver);
        if (recentMessageDao != null && messageDao != null) {
            messageDao.markAsExpired(friendId);
            recentMessageDao.deleteByUserIdAndType(friendId, 0);
            AppPrefs.updateRecentState(friendId, 4, 0);
            sendBroadcast(new Intent(IntentActions.msgRefreshChatMessageCount));
        }
        super.onResume();
        if (permissionRequestCode == 1) {
            if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                AppUtils.startCameraCapture(ChatActivity.this, cameraPhotoPath, 1);
            } else {
                ImageUtils.showPermissionDialog(ChatActivity.this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        permissionRequestCode = -1;
    }

    /**
     * Removes the message from the database by id and from the list by object.
     */
    private void deleteMessage(ChatMessage msg) {
        if (msg != null && messageDao != null) {
            messageDao.deleteByMsgId(msg.getMsgID());
            messages.remove(msg);
            chatAdapter.notifyDataSetChanged();
        }
    }

    // 下拉加载的历史消息插入列表顶部
    void addHistoryMessages(LinkedList<ChatMessage> list) {
        // Puts an older page in front of the list. Transcript mode 0 stops the list jumping to the
        // bottom. For example, with 10 rows loaded and 10 added, position is 20 - 10 - 1 = 9 and
        // row 8 is selected. A position of 0 or less leaves the selection as it is.
        if (messages != null && list != null && list.size() > 0) {
            int size = messages.size();
            messages.addAll(0, list);
            if (chatAdapter != null) {
                msgListView.setTranscriptMode(0);
                int position = messages.size() - size - 1;
                if (position > 0) {
                    msgListView.setSelection(position - 1);
                }
            }
        }
    }

    // 发送消息
    void sendMedia(String sender, int type, String body, long fileLength) {
        // Builds the message id from selfId followed by the current milliseconds, so "123" at time
        // M gives "123M". Text (type 0) is sent only when `sender`, which carries the text, is
        // non-empty. Other types are always sent. Nothing is sent without a user id.
        String name = "";
        if (ApplicationBase.getUserInfo() != null) {
            name = ApplicationBase.getUserInfo().getNickname();
        }
        if (!StringUtils.isNullString(selfId)) {
            String msgId = new StringBuilder().append(selfId).append(String.valueOf(System.currentTimeMillis())).toString();
            if (type == 0) {
                if (!StringUtils.isNullString(sender)) {
                    ChatMessage msg = ChatMessageJson.createMessage(selfId, friendId, name, msgId, sender, type, body, fileLength, 0, "send");
                    sendChatMessage(msg, false);
                }
            } else { // 语音、图像等
                ChatMessage msg = ChatMessageJson.createMessage(selfId, friendId, name, msgId, sender, type, body, fileLength, 0, "send");
                sendChatMessage(msg, false);
            }
        }
    }

    /**
     * 发送聊天消息
     *
     * @param message   消息对象
     * @param isNewChat true为重复发送，false则相反
     */
    public void sendChatMessage(final ChatMessage message, boolean isNewChat) {
        // isNewChat false appends the message, shows it and saves a new row. true is a resend and
        // only updates the stored state. Both paths then update the recent list. Text goes out at
        // once, while media is uploaded first and sent only after the upload succeeds.
        if (!isNewChat) {
            if (messages != null && message != null) {
                messages.addLast(message);
                chatAdapter.notifyDataSetChanged();
                msgListView.setSelection(msgListView.getBottom());
            }
            messageDao.save(message);
        } else {
            messageDao.updateState(message.getMsgID(), message.getState());
        }
        // 存入最近聊天列表
        RecentMessage recentMessage = RecentMessageUtils.toRecentMessage(message, false);
        recentMessageDao.saveRecentMessage(recentMessage);
        AppPrefs.notifyRecentMessageChanged(recentMessage);
        // Text messages are sent directly as a "Text" command.
        if (message.getCommType() == 0) { // 文本类型直接发送业务
            String data = ChatMessageJson.buildClientMessage(message, "Text", "1");
            DorrerelInterface.sendMessageByType("Text", data, friendId);
        }
        if (message.getCommType() != 0) { // 非文本类型先上传文件
            SendMessageTask sendMessageTask = new SendMessageTask(new EventCallback() {
                @Override
                public void onEventDetail(int type, Object info, Object obj, Object eventDetail) {

                }

                @Override
                public void onEvent(int type, Object obj) {
                    // Only event 1, upload finished, is handled. An HTTP 200 response with errno 0
                    // replaces the body with the returned "mid", sets pace 100 and state 1, and
                    // sends the client message. Any other result sets pace 0 and state 4, which
                    // makes the resend option appear.
                    switch (type) {
                        case 1: // 上传完成
                            HttpNet.HttpResult httpResult = (HttpNet.HttpResult) obj;
                            if (httpResult.code == 200) {
                                String jsonData = httpResult.body;
                                JSONObject object = OperateJson.ReadJsonString(jsonData, false);
                                if (object != null && Integer.parseInt(OperateJson.getString(object, "errno")) == 0) {
                                    String mid = "";
                                    try {
                                        mid = object.getString("mid");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    message.setBody(mid);
                                    message.setPace("100");
                                    message.setState(1);

                                    String commandName = "Image";
                                    // Voice messages (type 2) are sent as "Sound" and every other
                                    // media type as "Image".
                                    if (message.getCommType() == 2) {
                                        commandName = "Sound";
                                    }
                                    String clientData = ChatMessageJson.buildClientMessage(message, commandName, "1");
                                    DorrerelInterface.sendMessageByType(commandName, clientData, friendId);
                                    if (messageDao != null) {
                                        messageDao.updateState(message.getMsgID(), 1);
                                    }
                                } else {
                                    message.setPace("0");
                                    message.setState(4);
                                    if (messageDao != null) {
                                        messageDao.updateState(message.getMsgID(), 4);
                                    }
                                }
                            } else {
                                message.setPace("0");
                                message.setState(4);
                                if (messageDao != null) {
                                    messageDao.updateState(message.getMsgID(), 4);
                                }
                            }

                            chatAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
            });
            // The task gets the local file path, the length and the message id.
            sendMessageTask.execute(new String[]{message.getLocalFileName(), String.valueOf(message.getFileLength()), message.getMsgID()});
        }
    }

    /*************************************************************
     * @Description 接受消息
     ************************************************************/
    @Override
    public void onChatMessage(final ChatMessage message) {
        // Drops messages from anyone but the current friend. Voice messages are downloaded to
        // audioDir/<msgId>.amr, with state 11 while downloading, 5 on success and 4 on failure.
        // Other messages go straight to read state 6, with a receipt sent unless their type is 8.
        // Every accepted message is appended and scrolled into view.
        if (!friendId.equals(message.getFromUserid())) {
            return;
        }

        // 如果是语音消息则开始下载
        String audioPath = StorageUtils2.audioDir + "/" + message.getMsgID() + ".amr";
        // A message id that makes the path leave audioDir, such as "../x", fails the check. That
        // message is marked failed (4) and nothing is downloaded.
        if (message.getCommType() == 2 && !isInsideDir(audioPath, StorageUtils2.audioDir + "/")) {
            message.setState(4);
            getChatDao().updateState(message.getMsgID(), 4);
        } else if (message.getCommType() == 2) {
            // The download URL comes from the message body, which holds the server-side media id.
            String url = ApiClient.buildDownloadUrl(message.getBody());

            message.setState(11);
            getChatDao().updateState(message.getMsgID(), 11);

            FileDownloader downloader = new FileDownloader(url, new ResultCallback() {
                @Override
                public void onSuccess(String path) {
                    // State 5 is an unplayed voice message, the state that playback and auto-play
                    // look for.
                    message.setState(5);
                    message.setLocalFileName(path);
                    getChatDao().updateStateAndLocalFile(message.getMsgID(), 5, path);
                    chatAdapter.notifyDataSetChanged();
                }

                @Override
                public void onProgress(int percent) {
                }

                @Override
                public void onFailure(int errorCode) {
                    message.setState(4);
                    getChatDao().updateState(message.getMsgID(), 4);
                    chatAdapter.notifyDataSetChanged();
                }
            }, true);
            downloader.setPath(audioPath);
            downloader.start();
        } else {
            // 发送已读消息
            String readReceipt = ChatMessageJson.buildReadReceipt(message, selfId);
            // Type-8 messages are marked read locally without sending a receipt.
            if (message.getCommType() != 8) {
                ChatMessageJson.sendMessage("ReadMsg", readReceipt, friendId);
            }
            message.setState(6);
            getChatDao().updateState(message.getMsgID(), 6);
        }
        messages.addLast(message);
        chatAdapter.notifyDataSetChanged();
        msgListView.setSelection(messages.size() - 1);
    }

    /**
     * Canonicalizes both paths and walks up from the file's parent. It returns true if any
     * ancestor equals dir. For example, dir "/a/audio/" and path "/a/audio/m1.amr" match at the
     * first parent. An IOException gives false.
     */
    private static boolean isInsideDir(String path, String dir) {
        try {
            File base = new File(dir).getCanonicalFile();
            File parent = new File(path).getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
