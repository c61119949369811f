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
import app.base.common.util.CollectionUtils;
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

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, MapCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener, DataCallback, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.OnKeyboardChangeListener, AsyncTaskCallback, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener {
    private boolean isActive = true;
    private int lastIndex = 0;
    private int pageSize = 20;

    /**
     * Countdown for the room's countdownLayout. Each tick shows the whole seconds left, and when
     * it finishes the layout is hidden and cancelCountDown runs.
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
            // Integer division drops the remainder, so 2999 ms left shows "2" and the last second
            // before onFinish shows "0".
            countdownText.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * The span only recolors the matched @ keyword in the input box. Its onClick is empty, so
     * tapping the highlighted text does nothing extra.
     */
    private class BlueClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }
    }

    public static ChatRoomChatActivity instance;
    private static Object lock = new Object();
    String chatChannel;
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
    private Button sendButton;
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
    private VideoChatGiftAnimView giftAnimView;
    List<String> atKeywords;
    private Button actionButton;
    TextView giftCountView;
    List<String> atReplacements;
    AutoHeightLayout autoHeightLayout;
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
    private ImageButton backButton;
    private TextView atMeLabel;
    private TextView hintText;
    private GiftLongPressView giftLongPressView;
    XListView messageListView;
    CircleTextProgressbar countdownProgressbar;
    private ImageView coverIcon;
    private RelativeLayout longPressTipLayout;
    TextView emptyTipView;
    private TextView recordTimeText;
    private HorizontalGlideView glideView;
    private TextView titleText2;
    private ImageView rightIcon;
    private WaveViewSquare2 waveView;
    private ImageView iconView;
    private TextView countView;
    private int lastMessageIndex;
    public String currentFragmentTag;
    private int goldCoin;
    GiftChatRoomFragment giftFragment;
    private String cameraImagePath;
    private BigExpressPopup bigExpressPopup;
    private String outputFilePath;
    ChatRoomMessageAdapter2 messageAdapter;
    ChatMessageDao chatDao;
    private DisplayImageOptions imageOptions;
    private boolean fragmentShown;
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
    private int fragmentState = 0;
    private SoundManager audioPlayer = new SoundManager();
    private long lastTime = 0L;
    private boolean isMuted = false;
    private boolean hasMoreHistoryFlag = false;
    private DisplayImageOptions imageOptions2 = null;
    private DisplayImageOptions imageOptions3 = null;
    public String nickName = "";
    private String roomId = null;
    private String avatarUrl = null;
    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    private int kickState = -1;
    private boolean isCountdownActive = false;
    private String currentRoomId = "";
    private String avatarUrlBackup = "";
    private ChatMessage lastMessage = null;
    public String pendingText = null;
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<String, String>();
    private boolean initialized = false;
    private boolean hasMoreHistory = false;
    private List<ChatRoomMember> pendingMembers = new ArrayList<>();
    private long lastCreateTime = 0L;
    public int maxInputLength = 80;
    private LiveRedPacket currentRedPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private Gson gson = new Gson();
    int selectedIndex = -1;
    int giftSendNum = 11;
    int bottomLaneCount = 10;
    boolean isKeyboardShown = false;
    private boolean fullStatusBar = true;
    List<CustomTabItem> tabItems = new ArrayList<>();
    int emojiPanelHeight = 226;
    int emojiPanelHeight2 = 190;
    private int giftPanelHeight = 324;
    private int keyboardOffset = 100;
    boolean isPanelVisible = false;
    private int keyboardBaseHeight = 0;

    /**
     * 接收到服务器的状态广播
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only what == 14, posted by receiverCallback, is handled. The message is looked up by
            // id, and a status for an id not found in chatDao is dropped.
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
            // Decoding "error" is treated as no message, and an empty result is skipped. Only JSON
            // whose cmd is "ClientMsg" goes on to update a status.
            String decodeMsg = Base64.decodeStr(msg, 2);
            try {
                if ("error".equals(decodeMsg)) {
                    return;
                } else if (!StringUtils.isNullString(decodeMsg)) {
                    JSONObject o = new JSONObject(decodeMsg);
                    if ("ClientMsg".equals(o.getString("cmd"))) {
                        String MsgID = o.getString("MsgID");
                        // Maps the transport status to a message state. 200, 100, 202 and 607 give
                        // state 2. 408 gives -1 when the stored message is missing or already in
                        // state 2 or 3, and 4 otherwise. Every other code gives 4.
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
                        // The result is posted to messageHandler rather than applied here.
                        // onMessageStatus2 then runs on the looper thread messageHandler was
                        // created on, whatever thread delivered this callback.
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
                // A malformed JSON body or a missing "cmd" or "MsgID" key ends up here. The error
                // is only logged and no status is posted.
                AppLogs.logError(5, "ChatRoomChatActivity",
                        new StringBuilder().append("error ")
                                .append(e.getLocalizedMessage()).toString());
            }
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Reaching the top row loads one more page of history. initialized is set before the
            // load, so later top-of-list callbacks do nothing while it stays true.
            if (firstVisibleItem == 0) {
                if (!initialized) {
                    if (!hasMoreHistory) {
                        initialized = true;
                        // The offset grows by one page, for example from 0 to 20 with the default
                        // pageSize.
                        lastIndex += pageSize;
                        loadMessageHistory();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The latest scroll state is kept on the activity so other code can check whether the
            // list is moving.
            ChatRoomChatActivity.this.scrollState = scrollState;
            // 手指拖动列表时刷新
            if (OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                refreshOnIdle();
            }

        }

    };

    AppUtil inputWatcher = new AppUtil() {
        @Override
        public void afterTextChanged(Editable s) {
            CollectionUtils.setTextSize(inputEditText, 0);
            AppLogs.logDebug("keyCode==" + s.toString() + "==keyCode==" + selectedIndex);
            // Typing '@' at the end opens a member picker with request code 4. selectedIndex holds
            // the last key code, so a trailing '@' left behind after a delete does not reopen the
            // picker.
            if (!TextUtils.isEmpty(s.toString()) && '@' == s.toString().charAt(s.length() - 1) && selectedIndex != KeyEvent.KEYCODE_DEL) {

                // Without a room id there is nothing to pick from, so the picker is not opened.
                if (memberGroups == null || memberGroups.memberGroups == null || sendBean == null || sendBean.init == null || StringUtils.isNullString(sendBean.init.room_id))
                    return;
                if (ChatMessageJson.familyFlag == 1) {
                    Intent intent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                    intent.putExtra("sendBean", sendBean);
                    intent.putExtra("ROOM_ID", sendBean.init.room_id);
                    intent.putExtra("indexFrom", 1);
                    startActivityForResult(intent, 4);
                } else if (ChatMessageJson.familyFlag == 0) {

                    // The family member list opens only when the user has a family with both an id
                    // and a role. Otherwise typing '@' does nothing.
                    if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getRole())) {
                        Intent intent = new Intent(ChatRoomChatActivity.this, FamilyMemberActivity.class);
                        intent.putExtra("familyId", ApplicationBase.getUserInfo().getFamily().getId());
                        intent.putExtra("role", ApplicationBase.getUserInfo().getFamily().getRole());
                        intent.putExtra("KEY_INDEXFROM", 1);
                        startActivityForResult(intent, 4);
                    }

                }
                // This path returns before presenter.onKeywordChanged, so the keyword presenter is
                // not told about the '@'.
                return;

            } else {
                // The watcher is removed before any setText or delete on the field. Those edits
                // would otherwise fire afterTextChanged again from inside itself. It is re-added
                // once the edits are done.
                inputEditText.removeTextChangedListener(this);
                // atMeTitle is hidden while the input is empty or whitespace only.
                boolean visibility = s.length() == 0 || CollectionUtils.isBlank(s.toString().trim());
                atMeTitle.setVisibility(visibility ? View.GONE : View.VISIBLE);

                // @处理消息高亮显示
                if (null != shareEntity) {
                    lastMessageIndex = inputEditText.getSelectionStart();
                    if (atKeywords != null && atKeywords.size() > 0) {
                        // Spans are built on the trimmed text. Leading spaces are therefore
                        // dropped from the field when it is reset below.
                        String message = inputEditText.getText().toString().trim();
                        SpannableStringBuilder builder = new SpannableStringBuilder(message);
                        for (int i = 0; i < atKeywords.size(); i++) {
                            String tempKeyword = atKeywords.get(i);
                            if (message.contains(tempKeyword)) {
                                BlueClickableSpan mBlueTextClick = new BlueClickableSpan();
                                // indexOf finds only the first occurrence, so a keyword typed
                                // twice is highlighted once.
                                int startPos = message.indexOf(tempKeyword);
                                int endPos = message.indexOf(tempKeyword) + tempKeyword.length();
                                builder.setSpan(mBlueTextClick, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        inputEditText.setText(builder);
                        // The saved cursor can point past the trimmed text. In that case the
                        // selection is not restored.
                        if (lastMessageIndex <= message.length()) {
                            inputEditText.setSelection(lastMessageIndex);
                        }

                    }
                } else if (ChatMessageJson.topEnabled) {
                    lastMessageIndex = inputEditText.getSelectionStart();
                    goldCoin = inputEditText.getSelectionEnd();
                    if (!TextUtils.isEmpty(inputEditText.getText())) {
                        inputEditText.getText().toString().trim();
                        // Trims the text until its display length fits maxInputLength. Each pass
                        // deletes the range ending at the selection end, starting one character
                        // before the cursor, and moves both ends back by one.
                        while (getDisplayLength(s.toString()) > maxInputLength) {//当输入字符个数超过限制的大小时，进行截断操作
                            s.delete(lastMessageIndex - 1, goldCoin);
                            lastMessageIndex--;
                            goldCoin--;
                            // The limit shown to the user is maxInputLength / 2, which is 40 for
                            // the default of 80.
                            ToastUtil.show("最多只能输入" + maxInputLength / 2 + "个字");
                        }
                    }
                    // Setting the edited Editable back resets the field. The cursor is then put
                    // back at the adjusted position.
                    inputEditText.setText(s);
                    inputEditText.setSelection(lastMessageIndex);

                }
                inputEditText.addTextChangedListener(this);
            }
            presenter.onKeywordChanged(s.toString());
        }

    };

    Handler uiHandler = new Handler();

    public boolean isPlaying = false;

    @SuppressLint("HandlerLeak")
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    if (null != msg.obj) {
                        Object[] objs = (Object[]) msg.obj;

                        // Send-status updates (what == 12) are applied only while isActive is
                        // true. objs[0] carries the message id and objs[1] a Long.
                        if (isActive) {
                            onMessageStatus(objs[0].toString(),
                                    (Long) objs[1]);
                        }
                    }
                    break;
                // Called when a voice clip ends. It clears the current clip's play flag, then
                // looks forward from the next message for another voice message to play.
                case 25: // 系统自动播放下一条语音
                    isPlaying = false;
                    final ChatMessage chatMsg = (ChatMessage) messageAdapter
                            .getMessages().get(messageAdapter.playingPosition);
                    if (chatMsg != null)
                        chatMsg.setPlayFlag(false);

                    // The finished position is copied before playingPosition is reset to -1,
                    // because the search starts right after it.
                    int tmp = messageAdapter.playingPosition;
                    messageAdapter.playingPosition = -1;
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }

                    for (int i = tmp + 1; i < messageAdapter.getMessages()
                            .size(); i++) {
                        final ChatMessage chatMessage = (ChatMessage) messageAdapter
                                .getMessages().get(i);

                        // A voice message in state 4 is downloaded first. It is marked state 11 in
                        // memory and in the stored chat, and saved under audioDir as <msgId>.amr.
                        // Playback continues through ChatMessageUploadCallback with this handler
                        // and index.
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
                            // The state is changed before the download starts, so a second pass
                            // does not pick the same message again.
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
                            // Only one message is started per pass. The method returns as soon as
                            // a candidate is found.
                            return;
                        } else if (null != chatMessage
                                && chatMessage.getState() == 5
                                && chatMessage.getCommType() == 2
                                && messageAdapter.actionListener != null
                                // 只处理与当前语音同一天的语音
                                && chatMsg.getCreateTime() / (1000 * 60 * 60 * 24) == chatMessage.getCreateTime() / (1000 * 60 * 60 * 24)) {
                            final int j = i;

                            // The 450 ms delay gives the list time to refresh after
                            // notifyDataSetChanged before the next clip starts.
                            messageListView
                                    .postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((MessageActionHandler) messageListener).onSoundClick(
                                                            chatMessage,
                                                            j,
                                                            messageAdapter);
                                                }
                                            }, 450);
                            return;
                        }
                    }
                    // When no later voice message qualifies, nothing plays and isPlaying stays
                    // false.
                    return;
                default:
                    break;
            }
        }
    };
}
