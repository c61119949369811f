package com.obdario.chatroom.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter2;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.EnterFrameLayout3;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Chat room screen. Most live room state arrives through the broadcast receiver below: member
 * joins, quits and kicks, gifts, red packets, family notices and camera results. That state is
 * kept in memberGroups, giftCount and the red packet queue.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        MapCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener,
        DataCallback, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.OnKeyboardChangeListener, AsyncTaskCallback, EmojiFragment.ExpressionListener,
        EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener {
    /**
     * Static, so the join and status handlers of every instance of this activity are serialized
     * against each other, not just within one screen.
     */
    private static Object lock = new Object();
    View contentView;
    View emptyPanelView;
    private ImageView imageView;
    private ImageButton backButton2;
    private TextView atMeLabel;
    private int fragmentState = 0;
    private long lastUpdateTime = 0L;
    private boolean isCountdownActive = false;
    private WaveViewSquare2 waveView;
    private HorizontalGlideView glideView;
    private LinearLayout bottomLayout;
    private RelativeLayout longPressTipLayout;
    private boolean isHistoryLoaded = false;
    public String currentRoomId = "";
    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    private int kickState = -1;
    private boolean isMuted = false;
    public String roomId = null;


    private EnterFrameLayout3 enterEffectLayout3;
    ChatRoomMessageAdapter2 messageAdapter;

    private boolean forbidden;

    private Button sendButton;

    AutoHeightLayout autoHeightLayout;
    private KeyboardChangeListener inputHandler;

    GiftChatRoomFragment giftFragment;
    int selectedIndex = -1;
    int emojiPanelHeight = 226;

    private FrameLayout bottomContainer;
    private int giftCount;
    private String announcement;
    private int pageIndex;

    /**
     * Dispatches on the intent action. Actions not listed fall through with no effect.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (IntentActions.showFriendlyAnimationAddMessageAction.equals(intent.getAction())) {
                ChatMessage message = (ChatMessage) intent.getSerializableExtra("chat_message");
                ChatRoomChatActivity.this.addIncomingMessage(message);
            } else if (IntentActions.joinNoticeAction.equals(intent.getAction())) {
                synchronized (lock) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    if (StringUtils.isNullString(fromUserId)) {
                        return;
                    }
                    // Only sender ids tagged "roomchat" are member events for a chat room. Any
                    // other sender is ignored.
                    if (!fromUserId.contains("roomchat")) {
                        return;
                    }
                    // The room id is the second "_" separated segment. For example, "roomchat_123"
                    // gives fromUserIds[1] = "123", which must equal the current room_id.
                    String[] fromUserIds = fromUserId.split("_");

                    // Join notices for any other room, or arriving before sendBean.init is set,
                    // are dropped.
                    if (sendBean != null && sendBean.init != null && StringUtils.emptyIfNull(sendBean.init.room_id).equals(fromUserIds[1])) {
                        String key = intent.getStringExtra("key");

                        ChatRoomMember member = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");

                        if (member == null) {
                            return;
                        }
                        // The key sent with the intent replaces the member's own key. It decides
                        // which group the member is placed in below.
                        member.key = key;

                        // Both maps are keyed by userid, so a repeated join replaces the earlier
                        // entry instead of adding a second one.
                        memberGroups.joinedMembers.put(member.userid, member);
                        memberGroups.membersByUserId.put(member.userid, member);
                        // The member goes into the first group whose type key matches. If no group
                        // matches, the member is only in the two maps and in no group.
                        if (!memberGroups.isMemberInGroup(member)) {
                            // put the member into the group whose key matches
                            int i = 0;
                            for (int grouLen = memberGroups.groups.size(); i < grouLen; ++i) {
                                if (memberGroups.groups.get(i).type.key.equals(member.key)) {
                                    memberGroups.groups.get(i).boyGirl.add(member);
                                    break;
                                }
                            }
                        }

                        // When isMuted is set, the whole member list is refreshed. Otherwise only
                        // giftCount is bumped and redrawn. The quit and kick paths below mirror
                        // this with a decrement.
                        if (ChatRoomChatActivity.this.isMuted) {
                            ChatRoomChatActivity.this.refreshMemberList();
                        } else {
                            giftCount = giftCount + 1;
                            updateGiftCount();
                        }

                        String invisible = "0";
                        String noble = "0";
                        UserExt userExt9 = member.userExt;
                        if ((userExt9 != null) && (userExt9.propertys != null)) {
                            // Properties look like "chatroomInvisible_1" or "nobleLevel_4", which
                            // give invisible = "1" and noble = "4". If several entries match, the
                            // last one wins.
                            Iterator i = userExt9.propertys.iterator();

                            while (i.hasNext()) {
                                String value = (String) i.next();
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
                            // Members are queued before the effect is played, so playEnterEffect
                            // can work through members that arrive while an effect is still
                            // running.
                            ChatRoomChatActivity.this.pendingMembers.add(member);
                            ChatRoomChatActivity.this.playEnterEffect();
                        }
                    }
                }
            } else if (IntentActions.familyTickOutAction.equals(intent.getAction())) {
                String messageRoomId = intent.getStringExtra("messageroomid");
                // Leaves only when the kick targets the room currently open and that room id is
                // non-empty.
                if ((ChatRoomChatActivity.this.sendBean != null) && ((ChatRoomChatActivity.this.sendBean.init != null) && ((StringUtils.isNotNullString(ChatRoomChatActivity.this.sendBean.init.room_id)) && (ChatRoomChatActivity.this.sendBean.init.room_id.equals(messageRoomId))))) {
                    ToastUtils.showBottom("您已被踢出家族");
                    ChatRoomChatActivity.this.finish();
                }

            } else if (IntentActions.stopVoiceChatRoomTopMsgBroadcast.equals(intent.getAction())) {
                // Defaults to one line when the sender gives no count.
                int lines = intent.getIntExtra("lines", 1);
                if (ChatRoomChatActivity.this.glideView != null) {
                    ChatRoomChatActivity.this.glideView.setLines(lines);
                }
                ChatRoomChatActivity.this.refreshTopMessageView();
            } else if (IntentActions.updateAtMeBadgeAction.equals(intent.getAction())) {
                ChatRoomChatActivity.this.updateAtMeBadge();
            } else if (IntentActions.chatForbiddenAction.equals(intent.getAction())) {
                ChatRoomChatActivity.this.forbidden = intent.getBooleanExtra("forbidden_state", false);
            } else if (IntentActions.userStatusAction.equals(intent.getAction())) {
                synchronized (lock) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    if (StringUtils.isNullString(fromUserId)) {
                        return;
                    }
                    if (!fromUserId.contains("roomchat")) {
                        return;
                    }
                    String[] fromUserIds = fromUserId.split("_");

                    if (!StringUtils.isNullString(sendBean.init.room_id)) {
                        if (sendBean.init.room_id.equals(fromUserIds[1])) {
                            // Every action in the list is applied in order. A kick of the current
                            // user ends the loop early through the return below.
                            ArrayList<MemberAction> memberActionList = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");

                            if (memberActionList != null) {
                                for (int j = 0; j < memberActionList.size(); j++) {
                                    MemberAction memberAction = memberActionList.get(j);
                                    if (null != memberAction) {
                                        if ("join".equals(memberAction.action)) {
                                            // A join with status "0" for the current user means
                                            // the join did not succeed. The user is shown the
                                            // reason and the screen closes.
                                            if ("0".equals(memberAction.Status) && ApplicationBase.getCurrentUser().getUserid().equals(memberAction.UserID)) {
                                                ToastUtil.showToast(memberAction.content);
                                                ChatRoomChatActivity.this.finish();
                                            }
                                        }
                                        // Only quits by other users with status "1" shrink the
                                        // member list. The current user's own quit is not handled
                                        // here.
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
                                            // Kicks are handled in three cases: the current user
                                            // did the kicking ("From"), the current user was
                                            // kicked, or the kick is between two other users.
                                            String from = intent.getStringExtra("From");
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
                                                    // The current user's kick did not succeed, so the
                                                    // reason is shown and no member is removed.
                                                    ToastUtil.showToast(memberAction.content);
                                                }
                                            } else if (ApplicationBase.getCurrentUser().getUserid().equals(memberAction.UserID)) {
                                                if ("1".equals(memberAction.Status)) {
                                                    ToastUtil.showToast(memberAction.content);
                                                    if (!ChatRoomChatActivity.this.isFamilyRoom()) {
                                                        // Outside a family room, a type 14 message is sent
                                                        // before leaving. kickState is set to 0 before
                                                        // finish().
                                                        sendMessage("", 14, "", 0L, null);
                                                    }
                                                    ChatRoomChatActivity.this.kickState = 0;
                                                    ChatRoomChatActivity.this.finish();
                                                    // Returns without the refresh below, and any later
                                                    // actions in the list are skipped, because the
                                                    // screen is closing.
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

                            // Refreshes once after the whole batch, not once per action.
                            if (ChatRoomChatActivity.this.isMuted) {
                                ChatRoomChatActivity.this.refreshMemberList();
                            }
                        }
                    }
                }
            } else if (IntentActions.openAlbumOnChatRoomChatAction.equals(intent.getAction())) {
                openGalleryPicker();
            } else if (IntentActions.openCameraOnChatRoomChatAction.equals(intent.getAction())) {
                // Runtime permissions exist from API 23. Below that, the camera opens directly.
                // Request code 1 identifies this request in the permission result.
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
                // The open panel is closed first, so fragmentState can drop before the red packet
                // check below.
                ChatRoomChatActivity.this.closeCurrentFragment();

                int whichPos = intent.getIntExtra("index", 0);
                // Index 4 brings the keyboard back after the panel closes.
                if (whichPos == 4) {
                    ChatRoomChatActivity.this.openKeyboard();
                }

                // show the next queued red packet once no panel is open
                if (ChatRoomChatActivity.this.redPacketQueue.size() > 0 && ChatRoomChatActivity.this.fragmentState <= 0) {
                    // The head of the queue is set as current before showRedPacket reads it. It is
                    // removed only afterwards.
                    ChatRoomChatActivity.this.currentRedPacket = ChatRoomChatActivity.this.redPacketQueue.get(0);
                    showRedPacket();
                    ChatRoomChatActivity.this.redPacketQueue.remove(0);
                }

            } else if (IntentActions.appExitAction.equals(intent.getAction())) {
                int type = intent.getIntExtra("index", 0);
                // Only index 404 closes this screen. Other exit indexes are ignored here.
                if (type == 404) {
                    ChatRoomChatActivity.this.finish();
                }
            } else if (IntentActions.liveGiftAnimation.equals(intent.getAction())) {
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                ChatRoomChatActivity.this.playGiftAnimation(liveGift);
            } else if (IntentActions.giftLiveSendAction.equals(intent.getAction())) {
                Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "ACTION_GIFT_LIVE_SEND", false);
                // When another chat screen is current and this one is not on top, that screen
                // handles the gift instead.
                if (!ChatRoomChatActivity.this.isOnTop() && NewChatBaseActivity.currentChatActivity != null) {
                    return;
                }

                int processFrom = intent.getIntExtra("from", 0);

                String receiverId = intent.getStringExtra("receiveid");

                String name = intent.getStringExtra("receiveName");

                // Sends marked with from = 10 are not handled by this screen.
                if (processFrom == 10) {
                    return;
                }
                Gift gift = (Gift) intent.getSerializableExtra("gift");

                String multiClickNum = intent.getStringExtra("multiClickNum");
                if (gift == null || StringUtils.isNullString(multiClickNum)) {
                    return;
                }
                // The fragment is created once and reused. The room id and callback are set before
                // any gift is sent through it.
                if (giftFragment == null) {
                    giftFragment = new GiftChatRoomFragment();
                    giftFragment.setRoomId(ChatRoomChatActivity.this.roomId);
                    giftFragment.prepare();
                    giftFragment.setEventCallback(giftEventListener);
                }

                // An empty receiver id or name keeps the value from the previous send.
                if (!TextUtils.isEmpty(receiverId)) {
                    giftFragment.setReceiverId(receiverId);
                }

                if (!TextUtils.isEmpty(name)) {
                    giftFragment.setReceiverName(name);
                }

                giftFragment.setMultiClickNum(multiClickNum);

                giftFragment.setGift(gift);
                giftFragment.setMode(0);
                giftFragment.sendGift();

                // The progress is shown as complete (100) right away for this path.
                ChatRoomChatActivity.this.showGiftProgress(100);

                PrefsHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
            } else if (IntentActions.familyAnnounce.equals(intent.getAction())) {
                String announceCon = intent.getStringExtra("text");
                // The family announcement is appended to the message list only when pageIndex is
                // 0. The announcement text is saved at the same time.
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
                // The medal dialog opens only in a family room. Elsewhere the entity is passed on
                // as Gson JSON under "addfamilymedal_Anim".
                if (ChatRoomChatActivity.this.isFamilyRoom()) {
                    ChatRoomChatActivity.this.openMedalDialog(medalAnim);
                } else {
                    com.google.android.gms.common.internal.c_2.b("addfamilymedal_Anim", new Gson().toJson(medalAnim));
                }
            } else if (IntentActions.liveCarInfoUpdateGiftSelectedUpdate.equals(intent.getAction())) {
                Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // A gift with a negative price stands for the red packet entry. Choosing it swaps
                // the gift panel for the red packet sender.
                if (gift != null && !StringUtils.isNullString(gift.getPrice()) && Integer.parseInt(gift.getPrice()) < 0) {
                    ChatRoomChatActivity.this.closeCurrentFragment();
                    ChatRoomChatActivity.this.showRedPacketSend();
                }
            } else if (IntentActions.liveRedPacketReceiver.equals(intent.getAction())) {
                // This local roomId shadows the roomId field. The packet is handled only when it
                // is non-empty and the packet itself is present.
                String roomId = intent.getStringExtra("roomid");
                LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");

                if (StringUtils.isNotNullString(roomId) && liveRedPacket != null) {
                    // While a panel is open (fragmentState > 0), packets wait in the queue. They
                    // are shown when the panel closes.
                    if (ChatRoomChatActivity.this.fragmentState > 0) {
                        ChatRoomChatActivity.this.redPacketQueue.add(liveRedPacket);
                    } else {
                        ChatRoomChatActivity.this.currentRedPacket = liveRedPacket;

                        showRedPacket();
                    }
                }
            } else if (IntentActions.liveGiftLinkAnimation.equals(intent.getAction())) {
                if (!ChatRoomChatActivity.this.isOnTop() && NewChatBaseActivity.currentChatActivity != null) {
                    return;
                }
                // Defaults to 100 when the sender gives no progress.
                int process = intent.getIntExtra("process", 100);

                ChatRoomChatActivity.this.showGiftProgress(process);
            } else if (IntentActions.chargeTips.equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if (!StringUtils.isNullString(content)) {
                    ChatRoomChatActivity.this.showChargeTipsDialog(content);
                }
            } else if (IntentActions.openCameraResult.equals(intent.getAction())) {
                String path = intent.getStringExtra("path");
                if (StringUtils.isNotNullString(path)) {
                    // The raw path is turned into a file URI for cropping with request code 3. An
                    // empty path only shows a toast.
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

    public SendBean sendBean;

    /**
     * Members waiting for their enter effect, filled by the join handler in arrival order.
     */
    private List<ChatRoomMember> pendingMembers = new ArrayList<>();

    private RoomCountdownTimer countDownTimer;

    private ChatRoomBannerView bannerView;

    private long lastCreateTime = 0L;

    private LiveRedPacket currentRedPacket = null;

    /**
     * Red packets that arrived while a panel was open, shown first in first out as panels close.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();

    Runnable delayedTask;

    private Animation animation = null;

    private int pendingCount = 0;
}
