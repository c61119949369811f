package com.obdario.chatroom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.util.BarUtils;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.app.config.RuntimeConfig;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter2;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.request.task.CallbackTask1001;
import com.obdario.request.task.IntParamRequestTask;
import com.obdario.request.task.TypedRequestTask;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.LinkedList;
import lib.common.util.collection.CollectionUtils;
import app.audio.SoundManager;
import lib.text.util.builder.StringBuilderUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        MapCallback, FunctionPanelFragment.OnFunctionItemClickListener,
        BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener, DataCallback,
        AndroidFragmentApplication.Callbacks, KeyboardChangeListener.OnKeyboardChangeListener, AsyncTaskCallback,
        EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener ,
        GiftChatRoomFragment.ViewDestroyListener {
    @SuppressLint("HandlerLeak")
    private Handler uiHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    titleText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    View contentView;
    private FrameLayout fragmentContainer;
    private FrameLayout bottomContainer;
    private LinearLayout bottomLayout;
    private TextView titleText;
    private TextView emptyTipView;
    TextView giftCountView;
    private ImageView iconView;
    private ImageView coverIcon;
    private FragmentManager fragmentManager;
    public boolean fragmentShown = false;
    public String currentFragmentTag;
    private int fragmentState = 0;
    CircleTextProgressbar countdownProgressbar;
    private LinearLayout countdownLayout;
    private TextView countdownText;
    private GiftLongPressView giftLongPressView;
    private RoomCountdownTimer countDownTimer;
    private LinearLayout headerLayout;
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    XListView messageListView;
    ChatRoomMessageAdapter2 messageAdapter;
    ChatMessageDao chatDao;
    GiftChatRoomFragment giftFragment;
    TextView audioHintView;
    AutoHeightLayout autoHeightLayout;
    public EditText inputEditText;
    private SoundManager audioPlayer = new SoundManager();
    private long lastActionTime = 0;
    private boolean isHistoryLoaded = false;
    private DisplayImageOptions avatarDisplayOptions = null;
    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    private ChatMessage lastMessage = null;
    public String roomId = null;
    private ChatRoomBannerView bannerView;
    public SendBean sendBean;
    String chatChannel;
    public boolean isPlaying;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    View emptyPanelView;
    /**
     * Unlike giftPanelHeight, these emoji panel heights are passed to the layout without a dp
     * conversion.
     */
    int emojiPanelHeight = 226;
    int emojiPanelHeight2 = 190;
    ChatBottomInputView bottomInputView;
    private int giftPanelHeight = 324;
    private int pageIndex;

    private ImageButton functionButton;

    /**
     * 键盘展开高度偏移量
     */
    private int keyboardOffset = 100;

    /**
     * 键盘展开底部虚拟按键基础高度
     */
    private int keyboardBaseHeight = 0;

    /**
     * 刷新连送礼物的进度、图标和数量
     */
    static void updateGiftProgress(ChatRoomChatActivity activity, int progress) {
        if (activity.giftFragment != null) {
            if (progress == 100) {
                activity.countdownProgressbar.finish();
            } else {
                // The progress value is halved before display, so 50 shows as 25 and 198 as 99;
                // only exactly 100 finishes the bar, and anything else restarts it.
                activity.countdownProgressbar.setProgress(progress * 100 / 200);
                activity.countdownProgressbar.start();
            }
            activity.updateGiftBarVisibility(View.VISIBLE);
            activity.coverIcon.setVisibility(View.GONE);
            if (activity.giftFragment.getSelectedGift() != null) {
                ImageLoader.getInstance().displayImage(activity.giftFragment.getSelectedGift().getImage(), activity.iconView, activity.avatarDisplayOptions);
            }
            activity.giftCountView.setText(StringBuilderUtils.newBuilder("x").append(activity.giftFragment.getSendCount()).toString());
        }
    }

    public void startRefreshAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim2);
        functionButton.startAnimation(operatingAnim);
        operatingAnim.setFillAfter(true);
    }

    public void startProgressAnimation() {
        // Posts three messages 10 ms apart from a background thread, each with the same step size
        // and its index in "time".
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 取消当前fragment
     */
    public void closeCurrentFragment() {
        if (fragmentShown && !StringUtils.isNullString(currentFragmentTag)) {
            Fragment currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
            if (currentFragment != null) {
                if (currentFragment instanceof GiftChatRoomFragment) {
                    // If the family member picker is open, only the picker is closed and the
                    // method returns early, leaving the gift fragment and its container visible.
                    if (((GiftChatRoomFragment) currentFragment).getFamilyMemberView().getVisibility() == View.VISIBLE) {
                        ((GiftChatRoomFragment) currentFragment).getFamilyMemberView().setVisibility(View.GONE);
                        return;
                    } else {
                        ((GiftChatRoomFragment) currentFragment).closeGiftLayerBroadcast();
                        // The gift layer broadcast is sent before removal, and the auto-height
                        // area is collapsed to 0 afterwards so the list regains the panel's space.
                        removeCurrentFragment(currentFragment);
                        autoHeightLayout.setAutoViewHeight(0);
                    }
                } else if (currentFragment instanceof UserHaoqiFragmentNew) {
                    removeCurrentFragment(currentFragment);
                    bottomContainer.setVisibility(View.GONE);
                } else if (currentFragment instanceof LiveRedPacketSendFragment) {
                    removeCurrentFragment(currentFragment);
                    fragmentState = 0; // 重置状态
                    hideRedPacketSendPanel();
                } else if (currentFragment instanceof LiveRedPacketShowFragment) {
                    removeCurrentFragment(currentFragment);
                    fragmentState = 0;
                    currentFragmentTag = "";
                } else if (currentFragment instanceof LiveRedPacketDetail) {
                    removeCurrentFragment(currentFragment);
                    fragmentState = 0;
                }
            }
            // Reached for any current fragment, including an unknown type, so the container is
            // hidden whenever a tagged fragment was shown.
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    public void loadMessageHistory() {
        if (sendBean == null || sendBean.init == null) return;
        new IntParamRequestTask(this).runTask(new String[]{StringUtils == null ? null : StringBuilderUtils.newBuilder("").append(firstIndex).toString(), sendBean.init.room_id, StringBuilderUtils.newBuilder("").append(lastIndex).toString(), StringBuilderUtils.newBuilder("").append(pageSize).toString() });
    }

    public void resumeRefresh() {
        // Runs only once for each completed history load, because the flag is cleared here.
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
        // No request is made without a non-empty room id.
        if (sendBean != null && sendBean.init != null && !StringUtils.isNullString(sendBean.init.room_id)) {
            new CallbackTask1001(this).runTask(new String[]{sendBean.init.room_id});
        }
    }

    private int firstIndex = 0;
    private int lastIndex = 0;
    /**
     * Sent with firstIndex and lastIndex as strings in the history request.
     */
    private int pageSize = 20;


    /**
     * 显示发送图片弹窗
     */
    public void showSendPicDialog() {
        SharePreferenceHelp preference = SharePreferenceHelp.getInstance(this);
        boolean isShowFirstHintPicDialog = preference.getBooleanValue("showedsendpicdialog", false);

        // The hint dialog is shown until the "showedsendpicdialog" preference is true; after that
        // the gallery opens directly.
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
        this.registerReceiver(receiver, filter);
    }

    static void restoreEmojiPanelHeight(ChatRoomChatActivity activity) {
        if (RuntimeConfig.mode == 1) {
            activity.autoHeightLayout.setAutoViewHeight(activity.emojiPanelHeight2);
        } else {
            activity.autoHeightLayout.setAutoViewHeight(activity.emojiPanelHeight2);
        }
    }

    /**
     * Expects sendBean.init to be set; there is no null check here.
     */
    private void sendRoomRequest(String userID) {
        new TypedRequestTask(this, 82).runTask(new String[]{sendBean.init.room_id, userID });
    }

    /**
     * 显示禁言对话框
     */
    private void showForbiddenDialog(final String fromid,String nickname) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this); 
        confirmDialog.setTitle("温馨提醒");
        // A server-supplied tip text takes priority, with "{nickname}" replaced; otherwise the
        // built-in 24-hour warning is used.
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
                    // Only the OK choice bans the user; cancelling or dismissing the dialog does
                    // nothing.
                    forbidUser(fromid, "1");

                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Called when the gift fragment's view goes away; the panel space is collapsed so the layout
     * does not keep an empty gap.
     */
    @Override
    public void onDestroyed() {
        // 还原布局
        autoHeightLayout.setAutoViewHeight(0);
    }

    @Override
    public void onTabChanged(int position) {
        // Tab 1 is the expression tab; its list is pushed over the event bus when it is selected.
        if (1 == position) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));
        }
    }

    /**
     * Expects sendBean.init to be set. In page 0 the family id goes to the fragment, and in any
     * other page the room id does.
     */
    final void showGiftFragment(String userId, String nickName) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        giftFragment = new GiftChatRoomFragment();
        giftFragment.setDestroyListener(this);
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
        // The tag is recorded so closeCurrentFragment can find this fragment later.
        currentFragmentTag = "GiftFragment";
        fragmentContainer.setVisibility(View.VISIBLE);

        countdownProgressbar.reset();
        updateGiftBarVisibility(View.GONE);
        // The gift panel height is given in dp and converted here, and the input bar's current
        // height is taken off so the two together fill the 324 dp panel.
        autoHeightLayout.setAutoViewHeight(AppUtils.dpToPx(ApplicationBase.instance,giftPanelHeight) - bottomInputView.getHeight());
        updateInputPanel(true);

        // Items 3 and 4 of the input bar are unchecked without firing their listeners, so opening
        // the gift panel does not reopen other panels.
        bottomInputView.setItemCheckedSilently(false, 3, true);
        bottomInputView.setItemCheckedSilently(false, 4, true);
    }

    private void updateGiftBarVisibility(int visibility) {
        // The banner and the gift long-press bar share one space: the banner is hidden while the
        // bar shows, and comes back only when it has ads.
        if (visibility == View.VISIBLE) {
            bannerView.setVisibility(View.GONE);
        } else {
            if (CollectionUtils.isNotEmpty(bannerView.getAdInfos())) {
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
        // In audio input mode the text input is shown first so that the emoji panel has an edit
        // field to type into; closing returns to audio input and collapses the panel.
        if ("audio".equals(activity.sendBean.init.inputmode)) {
            if (show) {
                ExpressModuleManager.getInstance().onPanelShown();
                activity.showTextInput();
                activity.autoHeightLayout.setAutoViewHeight(activity.emojiPanelHeight);
                activity.switchPanel(EmojiFragment.class);
                com.google.android.gms.common.internal.c_2.a(activity, activity.inputEditText);
            } else {
                activity.showAudioInput();
                activity.autoHeightLayout.setAutoViewHeight(0);
            }
        } else if (show) {
            ExpressModuleManager.getInstance().onPanelShown();
            activity.autoHeightLayout.showAutoView(activity.emojiPanelHeight);
            activity.switchPanel(EmojiFragment.class);
            com.google.android.gms.common.internal.c_2.a(activity, activity.inputEditText);
            // If the voice hint is showing, the view is switched back to text input so that picked
            // emoji have somewhere to go.
            if (activity.audioHintView.getVisibility() == View.VISIBLE) {
                activity.showTextInput();
            }
        } else {
            com.google.android.gms.common.internal.c_2.b(activity, activity.inputEditText);
        }
        activity.updateInputPanel(true);
    }

    /**
     * 表情面板
     */
    @Override
    public void onExpressionSelected(int itemType, ExpressionImageInfo expressionImageInfo) {
        if (1 == itemType) {
            // A face id of "-1" stands for the entry that opens expression management rather than
            // for an expression to send.
            if ("-1".equals(expressionImageInfo.faceId)) {
                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {
                StringBuilderUtils.appendAndLog(StringBuilderUtils.newBuilder("发送图片："), expressionImageInfo.faceUrl, "ChatRoomChatActivity");
                sendAnimatedEmoji(expressionImageInfo.faceUrl, expressionImageInfo.faceId, expressionImageInfo.fileMd5);
            }
        }
    }

    private void toggleKeyboard(boolean show) {
        contentView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);

        if (show) {
            // Only takes effect when the field already has text, and is delayed by 200 ms.
            if (inputEditText.getText().length() > 0) {
                inputEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.google.android.gms.common.internal.c_2.b(ChatRoomChatActivity.this, inputEditText);
                    }
                }, 200);
            }
        } else {
            showTextInput();
        }
        updateInputPanel(true);
    }

    private void addIncomingMessage(ChatMessage message) {
        if (message != null) {
            lastMessage = message;
            lastMessage.setRoomID(StringUtils.emptyIfNull(roomId));
            if (message.getCommType() == 6) {
                try {
                    JSONObject bodyobj = new JSONObject(message.getBody());
                    JSONArray jsonArray = new JSONArray(bodyobj.getJSONArray("Forward").toString());
                    if (jsonArray.length() > 0) {
                        String userID = jsonArray.getString(0);
                        // A forward with exactly one user who is not yet in the member map
                        // triggers a location request for that user; failures to parse the body
                        // are ignored.
                        if (jsonArray.length() == 1 && !memberGroups.membersByUserId.containsKey(userID)) {
                            requestUserLocation(userID);
                        }
                    }

                } catch (Exception e) {
                }
            }
            String roomid = message.getToUserid();

            // Messages with no target room are dropped before they reach the list or the database.
            if (StringUtils.isNullString(roomid)) {
                return;
            }

            // Only messages for the open room are shown and saved, and the list is updated before
            // the message is persisted.
            if ((sendBean.init.room_id.equals(roomid))) {
                // Only headers after the first are removed, so the list's own first header stays.
                if (messageListView.getHeaderViewsCount() > 1) {
                    messageListView.removeHeaderView(headerLayout);
                }
                try {
                    if (StringUtils.isNotNullString(message.getShowName())) {
                        // Line breaks are stripped from the display name so it stays on one line
                        // in the list.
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
        // A null entity opens nothing.
        if (medalAnimEntity != null) {
            Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
            intent.putExtra("medalAnim", medalAnimEntity);
            // The activity is started from the application context, which Android allows only with
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        }
    }

    /**
     * 构建最近消息bean并保存
     */
    private RecentMessage buildRecentMessage(ChatMessage message) {
        // Returns null for a null message and saves nothing.
        if (message != null) {
            RecentMessage newsBean = new RecentMessage();
            newsBean.setMsgID(message.getMsgID());
            newsBean.setRoomID(message.getRoomID());
            newsBean.setIsatme(message.getIsatme());
            newsBean.setMessage(message.getBody());
            // The sender id is stored with a leading minus sign, and the unread count starts at 0.
            newsBean.setUserid("-" + message.getFromUserid());
            newsBean.setState(3);
            newsBean.setShowName(message.getShowName());
            newsBean.setNewNum(0);
            // Times of ten digits or fewer are treated as seconds and padded to milliseconds, so
            // 1234567890 becomes 1234567890000; this also changes the passed-in message, not just
            // the recent-message copy.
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
        if (messageListView.getHeaderViewsCount() > 1) {
            messageListView.removeHeaderView(headerLayout);
        }
    }

    @Override
    public void onKeyboardChanged(boolean showing, int keyboardHeight) {
        Logger.debugWithTag("ChatRoomChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + showing);
        if (keyboardHeight > 0 && BarUtils.hasNavigationBar(this)) {

            // Zero means the base height has not been read yet, so the navigation bar height is
            // fetched once and then reused.
            if (0 == keyboardBaseHeight) {
                keyboardBaseHeight = BarUtils.getNavigationBarHeight();
            }

            // The navigation bar height is taken out of the keyboard height, so a 900 px keyboard
            // over a 120 px bar gives an offset of 780.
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

}
