package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter2;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.chatroom.gif.GifPanel;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;
import app.audio.SoundManager;
import app.text.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, MapCallback,
                                                                FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopup.ExpressionPickListener,
                                                                ExpressPanelFragment.OnExpressItemClickListener,DataCallback , AndroidFragmentApplication.Callbacks, KeyboardChangeListener.OnKeyboardChangeListener,
                                                                AsyncTaskCallback, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener,EmojiFragment.EmojiListener,GiftChatRoomFragment.ViewDestroyListener {

    private TextView hintText;
    private ImageButton backButton2;
    private TextView countdownText;
    private ImageView iconView;
    private HorizontalGlideView glideView;
    private LinearLayout bottomLayout;
    private Button sendButton;
    private Button actionButton;
    private RelativeLayout bottomLayout2;

    private GiftFrameLayout firstGiftLayout;
    private GiftFrameLayout giftFrame2;
    private GiftFrameLayout giftFrame3;
    private GiftFrameLayout fourthGiftLayout;
    private EnterFrameLayout enterEffectLayout;
    private EnterFrameLayout3 enterEffectLayout3;
    XListView messageListView;
    ChatRoomMessageAdapter2 messageAdapter;

    public String currentFragmentTag;

    private ShowIcon showIcon;
    private long lastRequestTime;
    private int giftCount;
    public SendBean sendBean;

    GifPanel presenter;
    private FragmentManager fragmentManager;

    ChatBottomInputView bottomInputView;
    private FrameLayout bottomContainer;
    private FrameLayout fragmentContainer;


    private int fragmentState = 0;


    public boolean isPlaying = false;
    private SoundManager audioPlayer = new SoundManager();
    private long pressStartTime = 0;
    private boolean isCountdownActive = false;
    private WaveViewSquare2 waveView;
    public EditText inputEditText;

    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    private ChatMessage lastMessage = null;
    public String roomId = null;
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    private List<ChatRoomMember> enterMemberQueue = new ArrayList<>();
    private LiveRedPacket currentRedPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private Animation recordAnimation = null;
    private boolean isActive = true;

    // Plays or stops a voice message when it is tapped in the message list
    ChatRoomMessageAdapter2.OnVoiceClickListener messageListener = new ChatRoomMessageAdapter2.OnVoiceClickListener() {
        @Override
        public void onVoiceClick(ChatMessage message, int position, ChatRoomMessageAdapter2 adapter) {
            ChatRoomChatActivity activity = ChatRoomChatActivity.this;
            // Three cases: nothing is playing, so start this message only if its state is
            // non-zero; another item is playing, so switch to this one; or this same item is
            // tapped again, so stop it.
            if (!activity.isPlaying) {
                if (message.getState() != 0) {
                    adapter.playingPosition = position;
                    ChatRoomChatActivity.this.playVoiceMessage(message);
                    // The earpiece tip is shown once. The preference is cleared right after, so it
                    // never appears again for this install's stored preferences.
                    if (SharePreferenceHelp.getInstance(ChatRoomChatActivity.this)
                            .getBooleanValue("firstPlaySoundMessage", true)) {
                        Toast toast = Toast.makeText(ChatRoomChatActivity.this, "手机贴近耳朵，声音会自动内放", 1);
                        // 17 is Gravity.CENTER, so the tip shows mid-screen.
                        toast.setGravity(17, 0, 0);
                        ChatRoomChatActivity.this.showToast(toast, 5);
                        SharePreferenceHelp.getInstance(ChatRoomChatActivity.this)
                                .setBooleanValue("firstPlaySoundMessage", false);
                    }
                }
            } else if (adapter.playingPosition != position) {
                adapter.playingPosition = position;
                activity.playVoiceMessage(message);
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
    private int pageSize = 20;
    List<LiveGift> giftList = new ArrayList<>();
    private Map<String, List<LiveGift>> giftsByCategory = new HashMap<>();
    List<ChatMessage> pendingMessages = new ArrayList<>();
    List<ChatMessage> cachedMessages = new ArrayList<>();

    /**
     * Sizes the record panel from the list height, then starts the slide-in animation and the
     * recording last, so the recording begins with the panel already laid out. The wave takes half
     * the list height plus c_2.a(activity, 108), and the panel adds c_2.a(activity, 48) on top of
     * that.
     */
    static void showRecordPanel(ChatRoomChatActivity activity) {
        float panelHeight = activity.messageListView.getHeight() / 2.0F
                + com.google.android.gms.common.internal.c_2.a(activity, 108.0F);
        int waveHeight = (int) panelHeight;
        RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) activity.bottomLayout2.getLayoutParams();
        panelParams.height = com.google.android.gms.common.internal.c_2.a(activity, 48.0F) + waveHeight;
        activity.bottomLayout2.setLayoutParams(panelParams);
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) activity.waveView.getLayoutParams();
        waveParams.height = waveHeight;
        activity.waveView.setLayoutParams(waveParams);
        // Level is the percentage of the panel height left after subtracting c_2.a(activity, 30).
        // For a panel of 400 where that call returns 60, the level is (400 - 60) * 100 / 400 = 85.
        float level = (panelHeight - com.google.android.gms.common.internal.c_2.a(activity, 30.0F)) * 100.0F / panelHeight;
        activity.waveView.updateWave(panelHeight, level);
        int[] location = new int[2];
        activity.backButton2.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The -10/-40 offsets match the ones dispatchTouchEvent subtracts while dragging, so the
        // send button does not jump when the first move arrives.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, x - 10, y - 40);
        activity.sendButton.setLayoutParams(params);
        activity.recordAnimation.setDuration(300L);
        activity.bottomLayout2.setVisibility(0);
        activity.bottomLayout2.startAnimation(activity.recordAnimation);
        activity.audioPlayer.startRecording();
    }

    /**
     * Each of the four gift slots is asked for its next gift in this order, so a single call can
     * start up to four animations.
     */
    final void startGiftAnimation() {
        Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "startGiftAnimation", false);
        showNextGift(firstGiftLayout);
        showNextGift(giftFrame2);
        showNextGift(giftFrame3);
        showNextGift(fourthGiftLayout);
    }

    final void showPrivateChatIcon() {
        AfterBean.PrivateChatIconStatusList iconStatusList = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (iconStatusList != null) {
            // The update is posted to the input view's queue instead of running now, and it is
            // skipped when no icon status list is present.
            bottomInputView.post(new BottomPointUpdater(this,iconStatusList));
        }
    }

    /**
     * A message takes precedence over nickName and targetUserId. With neither a message nor both
     * strings, nothing happens. Repeating a mention of the same user appends the text again but
     * only replaces that user's map entry, which keeps its original insertion position.
     */
    private void atSomebodyByLongClick(ChatMessage message, String nickName, String targetUserId) {
        if (message != null) {
            toggleKeyboard(false);
            String originText = inputEditText.getText().toString();
            String showName = CommonUtils.newBuilderOne("@").append(message.getShowName()).toString();
            atUserMap.put(parseRoomUserId(message.getFromUserid(), 2), showName);
            originText = originText + showName + " ";

            inputEditText.setText(originText);
            // Moves the caret to the end so the user keeps typing after the inserted mention.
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
     * The first call builds and attaches the adapter. Later calls only refresh the page index from
     * female_min_honor and redraw. sendBean.init must be set before this runs.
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
                Integer.parseInt(male_min_honor);
            }
            messageAdapter.setPageIndex(sendBean.init.female_min_honor);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * giftCount is reset first so repeated calls do not double count. It ends as the sum of
     * boyGirl sizes over all groups, so groups of 3 and 5 give 8.
     */
    static void countMembers(ChatRoomChatActivity activity) {
        int index = 0;
        activity.giftCount = 0;
        for (; index < activity.memberGroups.groups.size(); index++) {
            int count = activity.giftCount;
            activity.giftCount = activity.memberGroups.groups.get(index).boyGirl.size() + count;
        }
        activity.refreshMemberCountView();
    }

    /**
     * Only the head of the queue is handled. While an effect is animating, the queue is left as
     * is, so a later call retries the same member. A member is removed only after its effect has
     * started.
     */
    static void showNextEnterEffect(ChatRoomChatActivity activity) {
        if (activity.enterMemberQueue.size() > 0) {
            ChatRoomMember member = activity.enterMemberQueue.get(0);
            if (!activity.enterEffectLayout.isAnimating()) {
                // Nobility level 3 and above uses the separate layout, and the other layout is
                // hidden so only one effect shows at a time.
                if (StringUtils.parseInt(member.getNobility_level()) >= 3) {
                    activity.enterEffectLayout.setVisibility(8);
                    activity.enterEffectLayout3.setVisibility(0);
                    activity.showNobleEnterEffect(activity.enterEffectLayout3, member);
                } else {
                    activity.enterEffectLayout.setVisibility(0);
                    activity.enterEffectLayout3.setVisibility(8);
                    activity.showEnterEffect(activity.enterEffectLayout, member);
                }
                activity.enterMemberQueue.remove(0);
            }
        }
    }

    static void updateEnterEffectMargin(ChatRoomChatActivity activity) {
        // The margin is recomputed only while glideView is visible (0 is VISIBLE). With a screen
        // of 1920, dip2px giving 210 and 90, a status bar of 72 and a pager of 400, the margin is
        // 1920 - 210 - 90 - 72 - 400 = 1148.
        if (activity.glideView.getVisibility() == 0) {
            activity.enterEffectLayout.setMarginBottom(ApplicationBase.screenHeight - AppUtil.dip2px(activity, 70.0F)
                    - AppUtil.dip2px(activity, 30.0F) - activity.getStatusBarHeight(activity) - activity.glideView.getVpHeight());
            activity.enterEffectLayout3.setMarginBottom(ApplicationBase.screenHeight - AppUtil.dip2px(activity, 70.0F)
                    - AppUtil.dip2px(activity, 30.0F) - activity.getStatusBarHeight(activity) - activity.glideView.getVpHeight());
        }
    }

    /**
     * Uses the same tag for the transaction, the back stack and currentFragmentTag, so lookups by
     * currentFragmentTag find this fragment. State 3 marks the detail view.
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
        // commitAllowingStateLoss lets this run after the activity state is saved. The cost is
        // that the transaction is not restored if the activity is recreated.
        transaction.commitAllowingStateLoss();
        activity.fragmentContainer.setVisibility(0);
        activity.fragmentState = 3;
    }

    static void showRedPacketFragment(ChatRoomChatActivity activity) {
        // State 2 marks the red packet show view. It is set before the transaction, while the
        // detail path sets its state after committing.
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

    int touchCount = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 0 is ACTION_DOWN. This only logs an increasing counter of presses.
        if (ev.getAction() == 0) {
            CommonUtils.logAppended(CommonUtils.newBuilderOne("dispatchTouchEvent=="), touchCount++, 5, "Milo");
        }

        // 2 is ACTION_MOVE. All recording-drag handling happens on move events.
        if (ev.getAction() == 2) {
            // Once lastRequestTime reaches 60000, any move ends recording and restores the normal
            // bottom bar before the drag handling below.
            if (lastRequestTime >= 60000L) {
                this.pressStartTime = 0L;
                this.isCountdownActive = false;
                this.audioPlayer.stopRecording();
                this.sendButton.setVisibility(8);
                this.bottomLayout2.clearAnimation();
                this.bottomLayout2.setVisibility(8);
                this.bottomLayout.setVisibility(0);
            }

            if (this.isCountdownActive) {

                int[] fatherPosition = new int[2];
                hintText.getLocationInWindow(fatherPosition);
                int fatherY = fatherPosition[1];
                int clickX = (int) ev.getX() - (this.sendButton.getWidth() / 2) - 10;
                int clickY = (int) ev.getY() - (this.sendButton.getHeight() / 2) - 40;
                // The finger counts as dragged upward once the button's top, offset like
                // showRecordPanel, rises more than 5 pixels above the hint text. isActive mirrors
                // the label shown to the user.
                if (fatherY > clickY + 5) {
                    hintText.setTextColor(0xFFFF0000);
                    hintText.setText("松开手指，取消发送");
                    sendButton.setText("松手\n取消");
                    isActive = false;
                } else {
                    hintText.setTextColor(0xFFFFFFFF);
                    hintText.setText("手指上滑，取消发送");
                    sendButton.setText("松手\n发送");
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
                this.sendButton.setLayoutParams(layoutParams);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void doAfterAscTask(BaseBean data) {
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

            if (chatGifBean.getData() != null && chatGifBean.getData().size() > 0) {
                 presenter.showGifs(chatGifBean);
            }
        }


    }

    @Override
    public void finish() {
        // The unread count for this room is cleared on every exit, before any broadcast.
        ChatModuleManager.getInstance().clearCount(roomId);
        if (isFamilyRoom()) {
            if (lastMessage != null) {
                // Type 8 messages are not reported as the room's latest. The newest message of
                // another type is used instead, and if every message is type 8, nothing is sent.
                if (this.lastMessage.getCommType() == 8) {
                    if (messageAdapter != null && messageAdapter.getMessages() != null && messageAdapter.getMessages().size() > 0) {
                        // Report the newest message that is not of type 8
                        for (int i=messageAdapter.getMessages().size() - 1; i >= 0; i--) {
                            ChatMessage chatMessage = (ChatMessage) messageAdapter.getMessages().get(i);
                            if (chatMessage.getCommType() != 8) {
                                chatMessage.getCreateTime();
                                // The search stops at the first message that is not type 8 even
                                // when no broadcast is sent.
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
        // super.finish runs last so the broadcast above is sent before the activity closes.
        super.finish();
    }
}
