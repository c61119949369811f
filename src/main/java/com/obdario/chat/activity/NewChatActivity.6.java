package com.obdario.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;

import app.base.util.collection.CollectionUtils;
import app.text.format.builder.StringBuilderHelper;
import com.rensavio.android.data.db.manager.impl.CallRightTableManager;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.helper.AppHelper;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.RetractManager;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.ChatPresenterImpl;
import com.obdario.chat.presenter.ChatView;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import org.jetbrains.annotations.NotNull;

/**
 * 类描述：私聊页面
 */
@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener,
        DataCallback, AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener,
        FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressItemClickListener,
        BigExpressPopup.ExpressionPickListener, SmallVideoRecorderFragment.OnVideoRecordedListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.OnVideoTalkClickListener,
        ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {
    /**
     * Static, so every instance of this screen shares the current peer id. An empty value skips
     * the per-peer cleanup and friendliness replay in onResume.
     */
    public static String targetUserId = "";
    private final AbstractUploadServiceReceiver uploadReceiver;

    public ChatMessageDao chatDao;
    private RecentMessageDao messageDao;
    private CallRightDao callRightDao;
    public NewChatListAdapter chatAdapter;

    XListView messageList;
    private RelativeLayout friendlyLayout;
    private ImageView flowerImage1;
    private ToggleButton chatModeToggle;
    private ToggleButton voiceToggle;
    private ImageView backImage;
    Button callButton;
    ImageButton voiceButton;
    private TextView recordingTextView;
    LinearLayout headerView;
    private ImageView avatarImageView;
    TextView callStatusText;
    LinearLayout bottomPlaceholder;
    private ImageView avatarView2;
    private ChatPresenter presenter;
    String createTime;

    ImageView closeImage;
    AutoHeightLayout autoHeightLayout;
    LinearLayout bottomLayout2;
    ImageView privateImageProgress;
    ChatBottomInputView bottomInputView;
    EditText inputEditText2;
    private VideoChatGiftAnimView giftAnimView2;
    private SVGAImageView giftAnimView;
    private TextView addFriendlyView;
    private RelativeLayout voiceLayout;
    private ImageView avatarView;
    private TextView callTipView;
    private TextView addFriendHintText;
    private List<QinmiduViewConfig> qinmiduConfigs;

    private RetractManager chatInputHelper;
    private EnteringHelper enteringHelper;
    public static boolean isPreviewShowing = false;
    private boolean isFirstLoad;

    String chatType;
    private boolean fromNotification;

    private ChatMessage pendingMessage;
    private int uploadIndex;
    boolean isLoadingHistory;
    private boolean isAudioPlaying;

    boolean fromMatch;
    /**
     * Static cache shared across instances. showQuickAccost fetches from the presenter only while
     * it is empty.
     */
    private static List<MatchQuickMessageBean> quickMessageList;
    private int chatMode2 = 0;
    int maxDuration;
    long lastDuration;
    long searchLongId;
    private boolean isRecording = false;
    public boolean audioChatStarted = false;

    /**
     * Static call marker. Empty means no call is in progress, which lets gifts play. Otherwise
     * onResume reapplies the audio mode.
     */
    public static String callId = "";
    private boolean isResumed = false;
    private String messageId;
    private String giftId;

    /**
     * Set before leaving for a permission prompt, read once in onResume, then reset to -1 so the
     * check never repeats.
     */
    private int lastPermissionRequestCode;
    private int currentIndex;

    boolean isBlocked;
    private List<RedPacket> redPacketList;
    boolean hasPendingCall;

    String goldCoinCount;
    int lastFirstVisibleItem;
    private float friendlyBackup;
    private float lastFriendlyValue;
    public RecevierMessageInterface messageCallback;

    private String photoPath = null;
    private String cropOutputPath = null;
    private Timer countdownTimer = null;
    private DisplayImageOptions imageOptions;
    private UserInfoFacade mediaHelper = new UserInfoFacade();
    UserInfo currentUser = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Per-peer cleanup runs on every resume, but only when a peer id is set.
        EventTracker.onEvent("siliao");
        AbstractUploadServiceReceiver uploadReceiver = this.uploadReceiver;
        if (uploadReceiver != null) {
            uploadReceiver.a(this);
        }
        isResumed = true;
        RecevierMessageInterface messageCallback = this.messageCallback;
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
                    playFriendlyAnim(lastFriendlyValue);
                } else {
                    showFriendlyChange(lastFriendlyValue);
                }
                lastFriendlyValue = 0;
            }
            if (friendlyBackup > 0) {
                if (friendlyLayout.getVisibility() == View.VISIBLE) {
                    playFriendlyAnim(friendlyBackup);
                } else {
                    showFriendlyChange(friendlyBackup);
                }
                friendlyBackup = 0;
            }
        }
        goldCoinCount = com.google.android.gms.common.internal.c_2.a("goldcoin", "0");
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
                startRecording(200);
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
            showRedPacketFragment(redPacketList.get(0));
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
            com.google.android.gms.common.internal.c_2.a(NewChatActivity.this, inputEditText2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.android.gms.common.internal.c_2.a(NewChatActivity.this, inputEditText2);
    }

    @Override
    public void onVideoTalkClick(View view) {
        switch (view.getId()) {
            case R.id.rel_video_talk_root://开启视频消息
                // When the soft input area has height, the permission request waits 100 ms after
                // the preceding call. Otherwise it runs at once.
                if (autoHeightLayout.getmSoftHeight() > 0) {
                    com.google.android.gms.common.internal.c_2.a(NewChatActivity.this, inputEditText2);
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
                com.google.android.gms.common.internal.c_2.d(StringBuilderHelper.newBuilder("showvideotalk_").append(targetUserId).toString(), true);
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
        String filePath = com.google.android.gms.common.internal.c_2.a("c360_facepp_filepath_20180109", "");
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
        if (CollectionUtils.isNotEmpty(temp)) {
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
    final void showQuickAccost() {
        // Only when the server config is "1" and the screen was not opened from a notification.
        if ("1".equals(ApplicationBase.getAppConfig().getPrivate_chat_quickaccost_show()) && !fromNotification) {
            if (CollectionUtils.isEmpty(quickMessageList)) {
                ((ChatPresenterImpl) presenter).getQuickMessages(targetUserId, "high_quality");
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
        if (CollectionUtils.isNotEmpty(chatAdapter.getMessageList())) {
            ChatMessage chatMessage = (ChatMessage) chatAdapter.getMessageList().get(0);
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
            io.reactivex.f
                    .a(new NewChatMessageSource(this))
                    .b(io.reactivex.u.a_2.b())
                    .a(io.reactivex.n.b.a_2.a())
                    .a(new NewChatHistoryLoadedConsumer(this));
        } else {
            messageList.stopRefresh();
        }
    }

    /**
     * 打开礼物商店
     */
    final void openGiftShop() {
        int showType = StringUtils.parseIntOrZero(com.google.android.gms.common.internal.c_2.a("gift_list_show_type", "0"));
        // 0 opens the gift shop screen and 1 shows the gift fragment. Any other value does
        // nothing.
        if (showType == 0) {
            Intent intent = new Intent(NewChatActivity.this, GiftShopActivity.class);
            intent.putExtra("userId", targetUserId);
            intent.putExtra("index", 1);
            startActivity(intent);
        } else if (showType == 1) {
            showGiftFragment();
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
                    ((ChatPresenterImpl) presenter).onBallClicked(targetUserId);
                }
            });
            com.opensource.svgaplayer.f.h.b().a(this);
            com.opensource.svgaplayer.f.h.b().b("ball.svga", new com.opensource.svgaplayer.f.d_2() {
                @Override
                public void a(@NotNull com.opensource.svgaplayer.h videoItem) {
                    Logger.debugWithTag("NewChatActivity", "onComplete");
                    giftAnimView.setVideoItem(videoItem);
                    giftAnimView.a(0, true);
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
                CallRightTableManager tableManager = callRightDao.tableManager;
                CallRightEntity entity = tableManager.queryByUserId(targetUserId);
                if (entity != null) {
                    entity.setRight(0);
                    tableManager.update(entity);
                }
            }
            // The call message is saved, added to the recent list, then appended to the adapter
            // before scrolling to the bottom.
            chatDao.save(pendingChatMessage);
            getRecentMessageDao().saveRecentMessage(CommonUtils.toRecentMessage(pendingChatMessage, false));
            chatAdapter.getMessageList().add(pendingChatMessage);

            BaseAdapter adapter = chatAdapter;
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            scrollToBottom(true);
        }
    }

    final void hideInputPanels() {
        // The input state is restored only when a recording is active.
        if (isRecording) {
            restoreInputState();
        }
        autoHeightLayout.hideAutoView();
        bottomInputView.setItemCheckedSilently(false, 4, true);
        bottomInputView.setItemCheckedSilently(false, 3, true);
        com.google.android.gms.common.internal.c_2.a(NewChatActivity.this, inputEditText2);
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
                    chatAdapter.getMessageList().clear();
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
}
