package com.obdario.chatroom.activity;
import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.common.base.util.CommonUtils;
import app.audio.SoundManager;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.ImManager;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.common.internal.c_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.ToastHelper;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter2;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.request.task.CallbackTask1000;
import com.obdario.request.task.DeleteMessageFilesTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.sync.UserSyncHelper;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat room screen. The static instance is cleared in onDestroy so nothing keeps a finished
 * activity reachable through it; code reading it must handle null.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        MapCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopup.ExpressionPickListener, ExpressPanelFragment
        .OnExpressItemClickListener, DataCallback, AndroidFragmentApplication.Callbacks,
        KeyboardChangeListener.OnKeyboardChangeListener, AsyncTaskCallback, EmojiFragment.ExpressionListener, EmojiFragment
        .TabChangeListener, EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener {
    private int fragmentState = 0;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private FrameLayout fragmentContainer;
    public String currentFragmentTag;
    public static ChatRoomChatActivity instance;
    private SoundManager audioPlayer = new SoundManager();
    View contentView;
    private ImageView backButton;
    private ImageView rightIcon;
    private Button sendButton;
    TextView audioHintView;
    public EditText inputEditText;
    CheckBox anonymousCheckBox;
    ChatBottomInputView bottomInputView;
    ChatRoomMessageAdapter2 messageAdapter;
    XListView messageListView;
    private LinearLayout bottomLayout;
    AutoHeightLayout autoHeightLayout;
    View emptyPanelView;
    private FrameLayout atMeCountLayout;
    private TextView atMeCountText;
    private TextView atMeLabel;
    private TextView atMeTitle;
    private TextView titleText;
    private Button actionButton;
    private ImageButton backButton2;
    TextView giftCountView;
    ChatMessageDao chatDao;
    public boolean fragmentShown;
    private DisplayImageOptions imageOptions;
    private ImageView backgroundImage;
    private VideoChatGiftAnimView giftAnimView;
    private TextView emptyTipView;
    private TextView countView;
    private RoomCountdownTimer countDownTimer;
    private TextView countdownText;
    private TextView applyNumText;
    private TextView applyDescText;
    private LinearLayout applyLayout;
    private LinearLayout countdownLayout;
    private HorizontalGlideView glideView;
    private long lastClickTime = 0L;
    private boolean isCountdownActive = false;
    private boolean isHistoryLoaded = false;
    private String outputFilePath = null;
    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    public SendBean sendBean;
    private int kickState = -1;
    private boolean pendingRoomInfoRefresh = false;
    private String nickName = "";
    private String avatarUrl = "";
    private int giftCount;
    private ChatMessage lastMessage = null;
    public String roomId = null;
    private int lastPlayedIndex = -1;
    private boolean hasMoreHistory = false;
    private boolean forbidden;
    private long lastCreateTime = 0L;
    private boolean isGiftSending = false;
    private boolean isLiveRoom;
    private Gson gson = new Gson();
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();

    List<LiveGift> giftList = new ArrayList<>();

    /**
     * Teardown order: the message callback and receiver are dropped first so no message arrives
     * while the adapter, lists and views below are being cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debugBusinessReport("ChatRoomChatActivity", "数据库", "handleLastMessage over", false);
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
        // Only for a room that is not the family room, and only when kickState is not 0; the
        // default -1 also qualifies.
        if (!isFamilyRoom() && kickState != 0) {
            sendMessage("", 14, "", 0L, null);
            if (ImManager.getInstance().refreshYunxinEnabled()) {
                ImManager.getInstance().sendCustomMessage(sendBean.init.room_id);
            }
            sendMessage("", 14, "", 0L, null);
        }
        new DeleteMessageFilesTask(chatDao, roomId).executeTask(new List[]{messageAdapter.getMessages()});
        memberGroups.adminList.clear();
        memberGroups.memberList.clear();
        memberGroups.guestList.clear();

        lastMessage = null;
        ChatMessageJson.topEnabled = false;
        glideView.release();
        isLiveRoom = false;
        forbidden = false;
        hasMoreHistory = false;
        giftAnimView.clearAll();
        // commitAllowingStateLoss is needed because state is already saved by now, and a plain
        // commit would throw IllegalStateException.
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                transaction.detach(currentFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * While the gift fragment is visible, the key press closes it, hides its container and is
     * consumed. Otherwise normal handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        fragmentShown = false;
    }

    /**
     * The request code is kept so onResume can re-check that permission once. onResume always
     * resets it to -1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // The profile sync runs only when both values are set. Clearing them afterwards makes it
        // run once per change, not on every resume.
        if (!StringUtils.isNullString(nickName) && !StringUtils.isNullString(avatarUrl)) {
            UserSyncHelper.sync(nickName, avatarUrl, 2);
            nickName = "";
            avatarUrl = "";
        }

        // The flag is cleared before the fetch so a second resume does not fetch again.
        if (pendingRoomInfoRefresh) {
            pendingRoomInfoRefresh = false;
            fetchRoomInfo();
        }
        updateFamilyApplyBadge();
        if (UserHaoqiFragmentNew.instance == null) {
            closeCurrentFragment();
        }
        // Keep only the last ten gifts, newest first
        if (giftList != null && giftList.size() > 10) {
            ArrayList<LiveGift> newGiftList = new ArrayList<>();
            // With 13 gifts, i runs from 12 down to 3. That keeps ten entries, the last-added one
            // first. The list is not changed inside the loop, so the bound stays fixed.
            for (int i = giftList.size() - 1; i >= giftList.size() - 10; i--) {
                newGiftList.add(giftList.get(i));
            }
            giftList.clear();
            giftList.addAll(newGiftList);
        }
        startGiftAnimation();
        updateAtMeBadge();
        // A request deferred while the screen was hidden is replayed here. fragmentShown is
        // already true, so the flag is cleared at once.
        if (isGiftSending) {
            openCameraIfPermitted();
        }

        // Request code 1 opens the camera if granted, or else shows the settings dialog. Code 5
        // only warns when audio recording is still denied.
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
            // Posted so the bottom view is laid out before the red points are updated.
            bottomInputView.post(new BottomPointUpdater(this, tips));
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch-scrolling the list collapses the keyboard and input panels.
        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            removeChatHeader();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentShown = false;
        bottomInputView.showPanel(false, 3, true);
        bottomInputView.showPanel(false, 4, true);
        // Store the time in seconds
        if (String.valueOf(lastCreateTime).length() <= 10) {
            c_2.c("roomlist_lasttime", lastCreateTime);
        } else {
            c_2.c("roomlist_lasttime", lastCreateTime / 1000L);
        }
        c_2.a(this, inputEditText);
    }

    /**
     * True when the join and quit values read for the current user add up to zero or less.
     */
    private boolean isFamilyRequestEmpty() {
        return c_2.a(ApplicationBase.userLoginInfo.getUserid() + "_joinFamilyNum", 0)
                + c_2.a(ApplicationBase.userLoginInfo.getUserid() + "_quitFamilyNum", 0) <= 0;
    }

    /**
     * Nothing happens when no background is set or loading fails, so the current image stays. A
     * loaded bitmap is blurred with radius 10 before display.
     */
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
                    backgroundImage.setImageBitmap(ImageUtils.fastBlur(loadedImage, 10));
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Needs a non-empty room id. Without one, no request is made.
     */
    private void fetchRoomInfo() {
        if (sendBean != null && sendBean.init != null && !StringUtils.isNullString(sendBean.init.room_id)) {
            CallbackTask1000 callbackTask = new CallbackTask1000(this);
            callbackTask.executeTask(new String[]{sendBean.init.room_id});
        }
    }

    /**
     * Stored at-me data is a JSON list keyed by "atme" plus the user id. Only the first entry for
     * this room counts. When nothing is stored, the badge keeps its current state.
     */
    private void updateAtMeBadge() {
        String atMeData = c_2.a(CommonUtils.newBuilderOne("atme").append(ApplicationBase.getUserLoginInfo()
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
            // A count of 0 or less hides the badge and greys the label. For example, 3 shows "3"
            // in red.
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

    /**
     * Shown only in the family room. The count is join plus quit requests waiting for handling, so
     * 2 + 1 gives "有3条新的申请等待审核". Without login info the layout is left as it is.
     */
    private void updateFamilyApplyBadge() {
        if (isFamilyRoom()) {
            if (ApplicationBase.userLoginInfo == null) {
                Logger.debugWithTag("ChatRoomChatActivity", "ApplicationBase.userLoginInfo==null");
                return;
            }
            int handleCount = c_2.a(ApplicationBase.userLoginInfo.getUserid() + "_joinHandleFamilyNum", 0)
                    + c_2.a(ApplicationBase.userLoginInfo.getUserid() + "_quitHandleFamilyNum", 0);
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

    /**
     * Audio mode shows the voice hint, disables the text field and hides backButton. Any other
     * mode shows the text input.
     */
    private void applyInputMode() {
        if ("audio".equals(sendBean.init.inputmode)) {
            showKeyboardInput();
            inputEditText.setEnabled(false);
            backButton.setVisibility(View.GONE);
        } else {
            showTextInput();
        }
    }

    /**
     * A time of "30" shows 30 and starts a 30000 ms timer that ticks every 1000 ms. A missing or
     * non-positive time hides the countdown.
     */
    private void startTipsCountdown() {
        if (sendBean.init.tips != null && !StringUtils.isNullString(sendBean.init.tips.time) && Integer.parseInt(sendBean
                .init.tips.time) > 0) {
            countdownLayout.setVisibility(View.VISIBLE);
            countdownLayout.setOnClickListener(this);
            countdownText.setText(sendBean.init.tips.time);
            emptyTipView.setText(sendBean.init.tips.title);
            countView.setText(sendBean.init.tips.description);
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

    /**
     * The family room is the room whose id matches ApplicationBase.getMessageRoomId(). An empty id
     * never counts.
     */
    private boolean isFamilyRoom() {
        if (sendBean != null && sendBean.init != null && !StringUtils.isNullString(sendBean.init.room_id)
                && StringUtils.emptyIfNull(sendBean.init.room_id).equals(ApplicationBase.getMessageRoomId())) {
            return true;
        }
        return false;
    }

    /**
     * On first use the gallery red point is marked "1", so it is not shown again. The picker
     * allows one image, shows four columns with a camera entry, and returns with request code 2.
     */
    private void openGalleryPicker() {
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

    /**
     * Collapses every input surface. In audio mode it also switches back to the voice-hint layout.
     */
    private void removeChatHeader() {
        if ("audio".equals(sendBean.init.inputmode)) {
            showKeyboardInput();
        }
        autoHeightLayout.hideAutoView();
        bottomInputView.showPanel(false, 3, true);
        bottomInputView.showPanel(false, 4, true);
        c_2.a(this, inputEditText);
        emptyPanelView.setVisibility(View.GONE);
    }

    /**
     * Counts down the tips banner and hides it when done.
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
            // Integer division truncates, so 29900 ms remaining shows "29".
            countdownText.setText(millisUntilFinished / 1000L + "");
        }
    }

    /**
     * The count is shown only when familyFlag is 1.
     */
    private void updateGiftCount() {
        if (ChatMessageJson.familyFlag == 1) {
            actionButton.setText(CommonUtils.newBuilderOne("(").append(giftCount).append(")").toString());
        }
    }

    private void openImageSelector() {
        ToastHelper.showToast(this, "");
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

    /**
     * While the screen is hidden, only a flag is set; onResume replays the call. While it is
     * shown, the flag is cleared and a toast is shown.
     */
    private void openCameraIfPermitted() {
        if (!fragmentShown) {
            isGiftSending = true;
        } else {
            isGiftSending = false;
            ToastHelper.showToast(this, "");
        }
    }

    /**
     * Without sendBean, the minimum gold and count default to "100". The fragment goes on the back
     * stack under its tag, and fragmentState becomes 1 while it is open.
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

    /**
     * Switching to voice input clears any typed text.
     */
    final void showKeyboardInput() {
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

}
