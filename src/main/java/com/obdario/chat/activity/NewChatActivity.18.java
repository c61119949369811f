package com.obdario.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import base.android.core.util.CollectionUtils;
import base.common.text.util.CommonUtils;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.network.NetworkUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonConverter;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.util.BarUtils;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.asynctask.ChatInfoTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.asynctask.TextResultTask;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.helper.AppHelper;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.CallUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.text.ContentParser;
import com.obdario.common.util.text.SpanBuilder;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.EventTracker;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.ChatPresenterImpl;
import com.obdario.chat.presenter.ChatView;
import com.obdario.im.tools.ChatMessageBuilder;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.broadcast.IntentActions;
import com.obdario.service.chat.MessageSender;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback, AsyncTaskCallback,
        MapCallback, AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressItemClickListener, BigExpressPopup.ExpressionPickListener,
        SmallVideoRecorderFragment.OnVideoRecordedListener, AndroidFragmentApplication.Callbacks,
        VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.ExpressionListener,
        EmojiFragment.TabChangeListener, KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {

    public static String chatUserId = "";
    public static String callId = "";
    public static Map<String, Thread> countdownThreads = new HashMap<>();
    public ChatMessageDao chatMessageDao;
    private TextView tipTextView;
    ImageView expandIcon;
    String currentFragmentTag;
    public NewChatListAdapter chatAdapter;
    private FrameLayout fragmentContainer;
    private CallRightDao callRightDao;
    TextView addFriendHintText;
    private TextView callStatusText;
    ImageButton functionButton;
    private ImageView statusIcon;
    Button callButton;
    private TextView recordingTextView;
    RelativeLayout bottomLayout;
    LinearLayout inputLayout;
    private FrameLayout animContainer;
    AutoHeightLayout autoHeightLayout;
    EditText inputEditText2;
    private ChatPresenter presenter;
    Fragment currentFragment;
    BigExpressPopup bigExpressPopup;
    private ChatTitleBarAnimation addFriendlyView;
    private VideoChatGiftAnimView giftAnimView;
    private TextView hintTextView;
    private Button actionButton;
    UserInfo userInfo = null;
    private boolean loaded = false;
    boolean panelShown = false;
    private int chatMode2 = 0;
    private DisplayImageOptions imageOptions;
    boolean fromMatch;
    private String giftId;
    private String accostMsgId;
    private List<RedPacket> redPackets;
    private EnteringHelper enteringHelper;
    private int dragThreshold;
    private int defaultOffset;
    private boolean isPaused;

    public void sendAccostGift(AccostInfo info) {
        // These fields are set before the balance check, so they keep the latest values even when
        // the gift is not sent.
        giftId = info.getGift_info().getId();
        accostMsgId = info.getMsg_info().getId();
        // Not enough gold coins for the gift: show the recharge dialog instead
        if (StringUtils.parseNumber(com.google.android.gms.common.internal.c_2.a("goldcoin", "0"))
                < StringUtils.parseNumber(info.getGift_info().getPrice()) * 1) {
            // The coin balance is read with a default of "0". When it is below the gift price, the
            // recharge dialog opens and nothing is sent or reported.
            startActivity(new Intent(NewChatBaseActivity.activityContext, AlertDialogActivity.class)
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
            ChatMessage message = ChatMessageBuilder.build(ApplicationBase.getUserInfo().getUserid(), friendId,
                    nickname, msgId, content, 7, "", 0L, 3, "send");
            message.setAccostText(accostText);
            // The message is saved locally before it is sent, so it already exists in the store
            // when the send runs.
            ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).saveMessage(message);
            MessageSender.send(message);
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
                String userId = chatUserId;
                isPaused = true;
                new TextResultTask(this).execute(new String[]{"free", userId});
                break;
            case R.string.image:
                if ("0".equals(PreferenceHelper.getInstance().getStringWithDefault(
                        CommonUtils.newBuilderOne("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_")
                                .append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
                    CommonUtils.sendToChannel(
                            CommonUtils.newBuilderOne("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_"),
                            PreferenceHelper.getInstance(), "1");
                }
                openImageChooser();
                break;
            case R.string.small_video:
                // Runtime permissions exist only from API 23. Below that the recorder opens
                // directly.
                if (Build.VERSION.SDK_INT > 22) {
                    // The three permissions are joined with '-' into one string.
                    // PermissionsActivity receives it in that same form.
                    if (!CollectionUtils.hasPermissions(this,
                            "android.permission.CAMERA-android.permission.RECORD_AUDIO-android.permission.WRITE_EXTERNAL_STORAGE")) {
                        CommonUtils.navigateTo("/app/PermissionsActivity", "KEY_PERMISSION",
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
                ((ChatPresenterImpl) presenter).loadLoveTree(chatUserId);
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
                        PreferenceHelper.getInstance().getStringWithDefault(CommonUtils.newBuilderOne(
                                "chat_KEY_CHAT_BOTTOM_POINT_CALL_").append(UserConfig.getInstance().getUserId())
                                .append("_").append(chatUserId).toString(),
                                "0"))) {
                    PreferenceHelper.getInstance().putString(CommonUtils.newBuilderOne(
                                    "chat_KEY_CHAT_BOTTOM_POINT_CALL_").append(UserConfig.getInstance().getUserId())
                                    .append("_").append(chatUserId).toString(),
                            "1");
                    refreshBottomRedPoints();
                }
                // When an audio chat is busy, this returns before any panel is hidden.
                if (CallUtils.checkAudioChatBusy()) return;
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
                        callRightDao.updateFlicked(chatUserId, 0);
                    }
                }
                break;
            case R.string.privateimage:
                openPrivateImage();
                break;
            case R.string.see_private_live2:
                sendPrivateLiveInvite();
                break;
            default:
                break;
        }
    }

    @Override
    public void onExpressItemClick(int actionType, ExpressionImageInfo info) {
        if (info == null) return;
        // Face ids that start with "DE" act as the delete key and remove input instead of
        // inserting it.
        if (info.faceId.startsWith("DE")) {
            FaceUtil.deleteInput(inputEditText2, true, null);
            return;
        }
        String content = FaceUtil.getFaceText(info.faceId);
        // Only internal emoji picked with actionType 1 are inserted as an image span. Everything
        // else is inserted as plain text at the cursor.
        if (actionType == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(info.faceId)) {
            SpannableString spannableString1 = SpanBuilder.buildSpannable(this,
                    FaceUtil.getEmojicon(info.faceId, FaceUtil.FaceType.WXFace), content);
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
            CollectionUtils.showKeyboard(inputEditText2);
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
    private double friendlyScore;
    @Override
    public void showAnimation(int gender, String animation, String friend_degree, boolean minus) {
        addFriendlyView.playFriendlyAnimation(animation, String.valueOf(this.friendlyScore), friend_degree, minus);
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

    private void showRedPacket(RedPacket packet) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.scale_in, 0);
        Fragment fragment = new LiveRedPacketShowFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNewchat", true);
        LiveRedPacket liveRedPacket = new LiveRedPacket();
        liveRedPacket.setUserid(chatUserId);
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
        bundle.putSerializable("roomid", chatUserId);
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
        if (CollectionUtils.isNotEmpty(redPackets)) {
            chatMessageDao.updateMessageState(redPackets.get(0).getMsgId(), "played");
        }
        com.google.android.gms.common.internal.c_2.a(this, inputEditText2);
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
                sendChatMessage(ContentParser.parse(kits_info.getContent()), 7, "", 0L, null, null);
            } else if ("4".equals(result.getKits_info().getType())) {
                sendKitImage(kits_info.getImage_id(), kits_info.getContent(), kits_info.getImage_md5());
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
        message.setMsgID(CollectionUtils.digest(System.currentTimeMillis() + UserConfig.getInstance().getUserId()));
        message.setCommType(8);
        message.setBody(tips_close_message);
        // The tip is addressed from the peer to the user so it shows on the peer's side. It is
        // stored with comm type 8.
        message.setFromUserid(chatUserId);
        message.setToUserid(UserConfig.getInstance().getUserId());
        message.setCommType(8);
        chatAdapter.getData().add(message);
        BaseAdapter adapter = chatAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The tip is shown and scrolled to before it is saved, so the list updates even if saving
        // is slow.
        scrollToBottom(false);
        chatMessageDao.saveMessage(message);
        refreshRecentMessage();
        UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(chatUserId);
        if (entity != null) {
            // The kit time is reset to 0 once a kit has been used.
            entity.setChatKitCtime(0L);
            AppCacheDao.getInstance().saveUserCacheExt(chatUserId, entity);
        }
    }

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
            CommonUtils.loadChatBean(ApplicationBase.instance, "userid").updateState(msgId, 6);

            Intent intent = new Intent(IntentActions.fireMessageAction);
            intent.putExtra("msgId", msgId);
            ApplicationBase.instance.sendBroadcast(intent);
            // The thread removes its own entry from the shared static map once it is done, keyed
            // by message id.
            NewChatActivity.countdownThreads.remove(msgId);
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

    @Override
    public void onNetResult(NetResult result) {

    }

    @Override
    public void exit() {

    }

}
