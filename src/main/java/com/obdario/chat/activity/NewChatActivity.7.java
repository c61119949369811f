package com.obdario.chat.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.util.OnKeyboardChangeListener;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.common.internal.c_2;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.NewchatTopMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.NewchatTopMessage;
import com.obdario.chat.entity.NewchatTopMessageButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.asynctask.RequestResultTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.MessageUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.UserBehaviorDao;
import com.obdario.data.user.UserDao;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.chat.presenter.ChatView;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserBehavior;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorrerel.tools.SharePreferenceHelp;
import app.text.common.util.CommonUtils;
import base.android.app.util.CollectionUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;

@Route(path = "/app/NewChatActivity")
@BindEventMsg
public class NewChatActivity extends NewChatBaseActivity
        implements View.OnClickListener, DataCallback, AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressItemClickListener, BigExpressPopup.ExpressionPickListener, SmallVideoRecorderFragment.OnVideoRecordedListener, AndroidFragmentApplication.Callbacks, VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, OnKeyboardChangeListener, EmojiFragment.EmojiListener {

    private boolean isResumed = false;
    private String currentSearchKey = "";
    UserInfo currentUser = null;
    public ChatMessageDao chatDao;
    private RecentMessageDao messageDao;
    RecentMessage recentMessage;
    private CallRightDao callRightDao;
    private Animation slideInAnimation = null;
    private String photoPath = null;
    private int chatMode2 = 0;
    private boolean isKeyboardShown = false;
    private boolean isRecordingActive = false;
    public static String targetUserId = "";
    public static boolean isRecording = false;
    boolean fromMatch;
    private int unreadCount;
    String chatSource;

    private RxPermissions rxPermissions;

    private boolean isFirstLoad;

    private long lastActionTime;
    private EnteringHelper enteringHelper;

    private FrameLayout expressionContainer;
    private LinearLayout bottomBox;

    public NewChatListAdapter chatAdapter;

    ImageView expandIcon;
    private TextView hintText;
    private SVGAImageView giftAnimView;
    TextView titleTextView;
    private TextView subTitleTextView;
    private ImageView enteringImage;
    FrameLayout enteringFrameLayout;
    private ImageView headerIconView;
    private ImageView statusIconView;
    ImageButton functionButton;
    private ImageView badgeIconView;
    private ImageView levelIconView;
    private ImageView tagIconView;
    private TextView recordingTextView;
    private ImageView backImage;
    LinearLayout topBarLayout;
    LinearLayout tipBarLayout;
    public RelativeLayout followTipLayout;
    ImageView privateImageView;
    private View editTextPanel;
    ChatBottomInputView bottomInputView;
    EditText inputEditText2;
    public VideoTalkView videoTalkView;
    private RelativeLayout headerLayout;
    private TextView tipTextView;
    LinearLayout privateImageLayout;
    private TextView statusTextView;
    private VideoChatGiftAnimView videoChatGiftAnimView;
    private TextView countTextView;
    private Button actionButton;
    private View callTimeLayout;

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
            m = buildDraftMessage(inputEditText2.getText().toString());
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
        // A built entry is passed to c_2.a; otherwise RecentMsgFragment gets event 1001 with type
        // 5 for targetUserId, but only when a target id is known.
        if (m != null) {
            c_2.a(m);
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
        // Stops when there is no target, or when c_2.c returns true for this target's key
        // "showfoucsbutton_<id>".
        if (TextUtils.isEmpty(targetUserId) || c_2.c(CommonUtils.newBuilder("showfoucsbutton_").append(targetUserId).toString(), false)) {
            return;
        }
        // The follow prompt is built only when isfollowed is non-empty and is neither "1" nor "2";
        // every other case goes to the removal branch.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getIsfollowed()) &&
                (!"1".equals(currentUser.getIsfollowed()) && !"2".equals(currentUser.getIsfollowed()))
                && CommonUtils.isMale("1")) {
            NewchatTopMessage newchatTopMessage = new NewchatTopMessage();
            newchatTopMessage.setBody("互相关注即可成为好友");
            newchatTopMessage.setTitle("是否关注对方？");
            ArrayList<NewchatTopMessageButton> newchatTopMessageButtons = new ArrayList<>();
            NewchatTopMessageButton newchatTopMessageButton = new NewchatTopMessageButton();
            newchatTopMessageButton.setTag(CommonUtils.newBuilder("obdario://addfollow?userid=").append(targetUserId).toString());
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
        Fragment fragment = findVideoRecorderFragment();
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
        c_2.a(NewChatActivity.this, inputEditText2);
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
                    String isRead = PreferenceHelper.getInstance().getStringWithDefault(CommonUtils.newBuilder("chat_KEY_CHAT_BOTTOM_POINT_CALL_")
                            .append(UserConfig.getInstance().getUserId()).append("_").append(targetUserId).toString(), "0");
                    bottomInputView.updateRedPoint(1, !"1".equals(isRead));
                }
                if (statusList.getExpression() != null && "1".equals(statusList.getExpression().getIs_redpoint())) {
                    String isRead = PreferenceHelper.getInstance().getStringWithDefault(CommonUtils.newBuilder("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_")
                            .append(UserConfig.getInstance().getUserId()).toString(), "0");
                    bottomInputView.updateRedPoint(3, !"1".equals(isRead));
                }
                if (statusList.getPic() != null && "1".equals(statusList.getPic().getIs_redpoint())) {
                    String isRead = PreferenceHelper.getInstance().getStringWithDefault(CommonUtils.newBuilder("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_")
                            .append(UserConfig.getInstance().getUserId()).toString(), "0");
                    bottomInputView.updateRedPoint(2, !"1".equals(isRead));
                }
                // With no gift subicon the gift red point is cleared rather than left as it was.
                if (statusList.getGift() != null && CollectionUtils.isNotEmpty(statusList.getGift().getSubicon())) {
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
        c_2.d("retract_first", false);
    }

    private void checkCallState() {
        // unreadCount 0 means it has not been loaded yet. A missing cached right becomes -1 and is
        // replaced by the count of messages the target sent. The count is stored only when above
        // 0, so a zero count is worked out again on the next call.
        if (unreadCount == 0) {
            CallRightEntity callRightEntity = callRightDao.callRightEntityDao.findByUserId(targetUserId);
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
            requestInvite(0, "call");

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
        if (!CollectionUtils.checkPermissions(this, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
            CommonUtils.navigateTo("/app/PermissionsActivity", "KEY_PERMISSION",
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
        animation.setAnimationListener(new PrivateImageAnimationListener(activity));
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
        if (CollectionUtils.isEmpty(kitsTimeoutDelTime)) {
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

}
