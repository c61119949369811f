package com.obdario.live.streaming.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.Fragment.ApplymicUserFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.Fragment.LiveUserManagerFragment;
import com.obdario.live.Fragment.LiveUserRewardFragment;
import com.obdario.live.Fragment.LiveVisitantFragment;
import com.obdario.live.Fragment.UserOrderFragmentNew;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.XgThUpdateFragmentDialog;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.task2.DeleteMessageTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.DorrerelInterface;
import app.text.CommonUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * The live room's overlay layer: it opens and closes stacked panels, builds and sends room chat
 * messages, and shows the command bar.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener {
    /**
     * A static count of open overlay panels, shared by every instance. Each add or remove below
     * must change it by exactly one to keep it balanced.
     */
    public static int openPanelCount;
    EditText messageInput;
    CheckBox agreeCheckBox;
    private RelativeLayout topLayout;
    private RelativeLayout headerLayout;
    private FragmentManager fragmentManager;
    private FrameLayout bottomLayer,flowerLayer,adFrameLayout, orderListContainer;
    private ListView messageList;
    private TextView countDownText,shareTipText, cmdTextView;
    private CircleTextProgressbar countDownProgress;
    private LinearLayout countDownLayout, shareTipLayout;
    private FrameLayout screenShowLayout;
    private FrameLayout userInfoContainer;
    private String liveUserId;
    Micinguser micingUser;
    private LinearLayout bottomControlsLayout;
    private GradientRelativelayout gradientLayout;

    private FrameLayout lightLayer,backLayer;
    private FrameLayout noticeRewardContainer, userManagerContainer, managerListContainer;
    private ArrayList<LiveProhibitEntity> prohibitList;
    private String introText;
    private String controlState;
    private View contentRootView;
    private String draftText = "";
    private LiveUsersEntity liveUsersEntity;
    private PKGiftEntity pkGift;
    private String pkDuration = "20分钟";
    private String anchorRole = "";
    private int jsPkMode = 0;
    private CmdBean cmdBean;

    private DisplayImageOptions imageOptions = null;
    private List<ChatMessage> chatMessages2 = new ArrayList<>();
    private String currentRoomTab = "0";
    protected String fromUserId = "";
    String roomId;
    String anchorId2 = "";
    boolean isLiving = false;
    private int messageCount = 0;
    private LiveMessageAdapter messageAdapter;
    public LiveRoomInfo liveRoomInfo;
    public String anchorUserId;
    private String chatKey;
    public boolean isAnchorMode;
    private List<String> blockedUserIds = new ArrayList<>();

    /**
     * Opens the panel for id 2 to 10. With needAnim set, the close chain runs first, and most
     * branches there return after closing one panel, so a single call either closes a panel or
     * opens one. Each open adds one to openPanelCount and each close takes one away.
     */
    public void showPanel(int id, boolean needAnim) {
        // With the flag set, the topmost visible panel is closed first
        if (needAnim) {
            if (this.fragmentManager != null && this.fragmentManager.findFragmentByTag("fl_live_screen_show") != null && this.fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                // While a screen share is running, the screen-show panel stays open. The call
                // still returns, so no other panel is closed and nothing is opened.
                if (!LiveScreenShareFragment.sharing) {
                    closeScreenShow();
                }

                return;
            }
        }
        if (needAnim && this.fragmentManager.findFragmentByTag("usermanager_container") != null && this.fragmentManager.findFragmentByTag("usermanager_container").isVisible()) {
            Fragment f = this.fragmentManager.findFragmentByTag("usermanager_container");
            CommonUtils.removeFragment(this.fragmentManager, f);
            this.userManagerContainer.setVisibility(View.GONE);
            setScrollEnabled(true);
            --openPanelCount;
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("LiveUserInfoFragment") != null && this.fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {
            closeUserInfoFragment();
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("fl_live_vistant") != null && this.fragmentManager.findFragmentByTag("fl_live_vistant").isVisible()) {
            Fragment f = this.fragmentManager.findFragmentByTag("fl_live_vistant");
            CommonUtils.removeFragment(this.fragmentManager, f);
            this.flowerLayer.setVisibility(View.GONE);
            this.isLiving = false;

            setScrollEnabled(true);
            --openPanelCount;
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("fl_live_redpacket_detail") != null && this.fragmentManager.findFragmentByTag("fl_live_redpacket_detail").isVisible()) {
            this.closeRedPacketDetail();
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("fl_live_redpacket_record") != null && this.fragmentManager.findFragmentByTag("fl_live_redpacket_record").isVisible()) {
            this.closeRedPacketRecord();
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
            this.dismissRedPacketFragment();
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("LiveSendRedPacketFragment") != null && this.fragmentManager.findFragmentByTag("LiveSendRedPacketFragment").isVisible()) {
            this.closeRedPacketSend();
            return;
        }

        // This branch has no return, so the checks below still run in the same call.
        if (needAnim && this.fragmentManager.findFragmentByTag("LiveMenuFragment") != null && this.fragmentManager.findFragmentByTag("LiveMenuFragment").isVisible()) {
            com.google.android.gms.common.internal.c_2.b(this.fragmentManager, this);
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("managerlist_container") != null && this.fragmentManager.findFragmentByTag("managerlist_container").isVisible()) {
            Fragment f = this.fragmentManager.findFragmentByTag("managerlist_container");
            CommonUtils.removeFragment(this.fragmentManager, f);
            this.managerListContainer.setVisibility(View.GONE);
            setScrollEnabled(true);
            --openPanelCount;
            return;
        }

        if (needAnim && this.closeOrderListFragment()) {
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("GiftFragment") != null && this.fragmentManager.findFragmentByTag("GiftFragment").isVisible()) {
            closeGiftPanel();
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("ApplymicUserFragment") != null && this.fragmentManager.findFragmentByTag("ApplymicUserFragment").isVisible()) {
            Fragment f = this.fragmentManager.findFragmentByTag("ApplymicUserFragment");
            CommonUtils.removeFragment(this.fragmentManager, f);
            this.adFrameLayout.setVisibility(View.GONE);
            setScrollEnabled(true);
            --openPanelCount;
            return;
        }


        if (needAnim && this.fragmentManager.findFragmentByTag("PKGiftListFragment") != null && this.fragmentManager.findFragmentByTag("PKGiftListFragment").isVisible()) {
            FragmentManager fm = this.fragmentManager;
            Fragment fragment = fm.findFragmentByTag("PKGiftListFragment");
            if (fragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
                setScrollEnabled(true);
            }
            this.bottomLayer.setVisibility(View.GONE);
            --openPanelCount;
            return;
        }


        // This branch has no return either. After removing the PK panel, the checks below still
        // run and the requested panel can still open.
        if (needAnim && this.fragmentManager.findFragmentByTag("GiftPKFragment") != null && this.fragmentManager.findFragmentByTag("GiftPKFragment").isVisible()) {
            FragmentManager fm = this.fragmentManager;
            Fragment fragment = fm.findFragmentByTag("GiftPKFragment");
            if (fragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
                setOverlayVisibility(0);
                setScrollEnabled(true);
            }
            --openPanelCount;
        }

        if (needAnim && this.closeLiveUserFragment()) {
            return;
        }

        if (needAnim && this.fragmentManager.findFragmentByTag("UserApplymicFragment") != null && this.fragmentManager.findFragmentByTag("UserApplymicFragment").isVisible()) {
            Fragment f = this.fragmentManager.findFragmentByTag("UserApplymicFragment");
            CommonUtils.removeFragment(this.fragmentManager, f);
            this.backLayer.setVisibility(View.GONE);
            this.isLiving = false;
            setScrollEnabled(true);
            --openPanelCount;
            return;
        }

        switch (id) {
            case 2:
                this.orderListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction odrft = this.fragmentManager.beginTransaction();
                Fragment fragmentOrder = new UserOrderFragmentNew();
                Bundle ob = new Bundle();
                ob.putString("liveUserId", this.anchorUserId);
                fragmentOrder.setArguments(ob);
                odrft.add(R.id.fl_live_orderlist_container, fragmentOrder, "LiveOrderListFragment").addToBackStack("LiveOrderListFragment");
                odrft.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            case 3:
                // Without a user id there is nothing to show, so no panel opens and the count
                // stays unchanged.
                if (!StringUtils.isNotNullString(this.liveUserId)) {
                    break;
                }
                this.userInfoContainer.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
                LiveUserInfoFragment userInfoFragment = new LiveUserInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Role", this.anchorRole);
                bundle.putString("liveUserId", this.liveUserId);
                bundle.putString("livePlayerid", this.anchorUserId);
                bundle.putString("liveRoomid", this.roomId);
                userInfoFragment.setArguments(bundle);
                userInfoFragment.setActionListener(this.messageListener);
                // The flag is set before the transaction is committed.
                LiveUserInfoFragment.isFragmentVisible = true;
                fragmentTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                fragmentTransaction.add(R.id.fl_live_userinfo_container, userInfoFragment, "LiveUserInfoFragment").addToBackStack("LiveUserInfoFragment");
                fragmentTransaction.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            case 4: {
                Micinguser mic = new Micinguser();
                // The anchor shown in the gift panel keeps anchorId2 as its id. Name and avatar
                // come from the room only when both are non-empty; otherwise the current user's
                // own profile is used.
                if (this.liveRoomInfo != null && !StringUtils.isNullString(this.liveRoomInfo.getNickname()) && !StringUtils.isNullString(this.liveRoomInfo.getAvatar())) {
                    mic.setUserid(this.anchorId2);
                    mic.setAvatar(this.liveRoomInfo.getAvatar());
                    mic.setNickname(this.liveRoomInfo.getNickname());
                } else {
                    mic.setUserid(this.anchorId2);
                    mic.setAvatar(ApplicationBase.userInfo.getAvatar());
                    mic.setNickname(ApplicationBase.userInfo.getNickname());
                }
                // When not in anchor mode, the gift goes to the user on the mic, so micingUser
                // must be set before id 4 is requested.
                String receiverId = isAnchorMode ? this.anchorId2 : this.micingUser.getUserid();
                Micinguser currentMicingUser = this.micingUser;
                setOverlayVisibility(1);
                FragmentTransaction giftTransaction = this.fragmentManager.beginTransaction();
                GiftFragment giftFragment = new GiftFragment();
                giftFragment.setRoomId(this.roomId);
                giftFragment.setDraftText(this.draftText);
                giftFragment.setReceiverId(receiverId);
                giftFragment.setListener(this);
                giftFragment.setAnchor(mic);
                giftFragment.setMicingUser(currentMicingUser);
                giftFragment.setRole(this.anchorRole);
                giftFragment.setEventCallback(this.messageListener);
                giftTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                // Uses replace rather than add, so whatever sits in the shared gift container,
                // such as a PK panel from id 9, is taken out first.
                giftTransaction.replace(R.id.fl_live_gift_container, giftFragment, "GiftFragment").addToBackStack("GiftFragment");
                giftTransaction.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            }
            case 5:
                this.userManagerContainer.setVisibility(View.VISIBLE);
                FragmentTransaction ft = this.fragmentManager.beginTransaction();
                LiveUserManagerFragment fragmentUser = new LiveUserManagerFragment();
                Bundle ub = new Bundle();
                ub.putString("liveUserId", this.liveUserId);
                ub.putString("livePlayerid", this.anchorUserId);
                ub.putString("iscontrol", this.controlState);
                fragmentUser.setArguments(ub);
                fragmentUser.setCallback(this.messageListener);
                ft.add(R.id.fl_live_usermanager_container, fragmentUser, "usermanager_container").addToBackStack("usermanager_container");
                ft.commitAllowingStateLoss();
                setScrollEnabled(false);

                ++openPanelCount;
                break;
            case 6:
                this.managerListContainer.setVisibility(View.VISIBLE);
                FragmentTransaction tf = this.fragmentManager.beginTransaction();
                Fragment fragmentList = new LiveUserFragment();
                Bundle lb = new Bundle();
                lb.putString("liveRoomId", this.roomId);
                lb.putString("livePlayerid", this.anchorUserId);
                lb.putInt("from", 2);
                fragmentList.setArguments(lb);
                tf.add(R.id.fl_live_managerlist_container, fragmentList, "managerlist_container").addToBackStack("managerlist_container");
                tf.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            case 7:
                this.flowerLayer.setVisibility(View.VISIBLE);
                FragmentTransaction ft2 = this.fragmentManager.beginTransaction();
                Fragment fragmentList2 = new LiveVisitantFragment();
                Bundle lb2 = new Bundle();
                lb2.putString("introText", this.introText);
                fragmentList2.setArguments(lb2);
                ft2.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                ft2.add(R.id.fl_live_vistant, fragmentList2, "fl_live_vistant").addToBackStack("fl_live_vistant");
                ft2.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            case 8:
                this.adFrameLayout.setVisibility(View.VISIBLE);
                FragmentTransaction aft = this.fragmentManager.beginTransaction();
                ApplymicUserFragment adFragmentList = new ApplymicUserFragment();
                adFragmentList.setRoomId(this.roomId);
                Bundle alb = new Bundle();
                alb.putString("liveRoomId", this.roomId);
                alb.putString("liveAnchorId", this.anchorId2);
                alb.putInt("from", 5);
                alb.putInt("jspk", this.jsPkMode);
                adFragmentList.setListener(this.messageListener);
                adFragmentList.setArguments(alb);
                aft.add(R.id.fl_live_applymic_container, adFragmentList, "ApplymicUserFragment").addToBackStack("ApplymicUserFragment");
                aft.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                // The PK flag is passed to the applicant list only once. It is cleared after the
                // open so the next open sends 0 unless it is set again.
                this.jsPkMode = 0;
                break;
            case 9: {
                setOverlayVisibility(1);
                FragmentTransaction pkTransaction = this.fragmentManager.beginTransaction();
                GiftPKFragment pkFragment = new GiftPKFragment();
                pkFragment.setRoomInfo(this.liveRoomInfo);
                pkFragment.setCallback(this.messageListener);
                pkFragment.setRoomId(this.roomId);
                pkFragment.setUsersEntity(this.liveUsersEntity);
                pkFragment.setPkGift(this.pkGift);
                pkFragment.setDuration(this.pkDuration);
                // This panel goes into the same container as GiftFragment, but is added rather
                // than replaced.
                pkTransaction.add(R.id.fl_live_gift_container, pkFragment, "GiftPKFragment").addToBackStack("GiftPKFragment");
                pkTransaction.commitAllowingStateLoss();
                setScrollEnabled(false);
                ++openPanelCount;
                break;
            }
            // Shows bottomLayer, then reenters with id -1. No case matches -1, so the inner call
            // only runs the close chain and opens nothing. The count is raised here, after that
            // inner call.
            case 10:
                this.bottomLayer.setVisibility(View.VISIBLE);
                showPanel(-1, true);
                ++openPanelCount;
                break;
            default:
                break;
        }
    }

    /**
     * A static helper that works on the given fragment's views and count. Its panel is added on
     * the back stack like the others and counted as open.
     */
    static void showRewardNotice(ContentFragment fragment, String reward, String money) {
        // Hides the soft input first so the reward panel is not covered by the keyboard.
        if (fragment.isInputShowing()) {
            fragment.hideInput();
        }
        FragmentTransaction transaction = fragment.fragmentManager.beginTransaction();
        Fragment rewardFragment = new LiveUserRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reward", reward);
        bundle.putString("money", money);
        rewardFragment.setArguments(bundle);
        transaction.add(R.id.fl_live_notice_reward, rewardFragment, "fl_live_notice_reward")
                .addToBackStack("fl_live_notice_reward");
        transaction.commitAllowingStateLoss();
        fragment.noticeRewardContainer.setVisibility(View.VISIBLE);
        fragment.setScrollEnabled(false);
        openPanelCount++;
    }

    /**
     * Builds an outgoing message and sends it. Nothing at all happens when fromUserId is empty.
     */
    public void sendComment(String Comment, int comType, String absoluteBeanString, long textImageVoiceTime) {
        AppLogs.log(5, "Ryan", "commType==" + comType);
        String channelName = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
        if (!StringUtils.isNullString(this.fromUserId)) {
            // The local id is the sender id followed by the current time in milliseconds, e.g.
            // "u1" and 123456 give "u1123456".
            String localMessageId = CommonUtils.newBuilderOne("").append(this.fromUserId).append(String.valueOf(System.currentTimeMillis())).toString();
            ChatMessage mse;

            // Types 0 and 7 are skipped when the text is empty. Types 13, 14, 15 and all others
            // are sent even with empty text.
            if (comType == 0) {
                if (!StringUtils.isNullString(Comment)) {
                    mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                            Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                    handleMessage2(mse, false);
                }
            } else if (comType == 7) {
                if (!StringUtils.isNullString(Comment)) {
                    mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                            Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                    handleMessage2(mse, false);
                }
            } else if (comType == 13) {//进入房间
                mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                        Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                handleMessage2(mse, false);
            } else if (comType == 14) {//退出房间
                mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                        Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                handleMessage2(mse, false);
            } else if (comType == 15) {
                mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                        Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                // Type 15 runs a delete task instead of handleMessage2. The second argument is the
                // text after the last "_", e.g. "room_42" gives "42". With no "_", lastIndexOf
                // returns -1 and the whole text is passed. Comment must not be null here.
                new DeleteMessageTask(this, mse).runTask(new String[]{roomId, Comment.substring(Comment.lastIndexOf("_") + 1), fromUserId});
            } else {
                mse = ChatMessageJson.createMessage(fromUserId, roomId, channelName, localMessageId,
                        Comment, comType, absoluteBeanString, textImageVoiceTime, 0, "send");
                handleMessage2(mse, false);
            }
        }
    }

    /**
     * Adds outgoing text to the local list, then sends it by type. The send step runs whatever
     * isReceivedMsg is, and it dereferences message, so message must not be null.
     */
    public void handleMessage2(ChatMessage message, boolean isReceivedMsg) {
        // Only messages sent from this side are appended locally.
        if (!isReceivedMsg && message != null) {
            if (message.getCommType() == 7) {
                this.attachUserExt(message);
                this.chatMessages2.add(message);
                this.messageAdapter.notifyDataSetChanged();
                this.updateNewMessageTip();
            } else if (message.getCommType() == 0 && !StringUtils.isNullString(message.getFromUserid())) {
                // A type 0 message is shown only if its sender is not yet in blockedUserIds. The
                // sender is then added to it, so each sender id shows at most one type 0 message
                // here. Type 7 messages are always appended.
                if (!this.blockedUserIds.contains(message.getFromUserid())) {
                    this.blockedUserIds.add(message.getFromUserid());
                    this.attachUserExt(message);
                    this.chatMessages2.add(message);
                    this.messageAdapter.notifyDataSetChanged();
                    this.updateNewMessageTip();
                }
            }
        }

        // One properties bean is built per call and shared by whichever payload is sent below.
        PropertysBean prop = this.buildPropertysBean();
        String data;
        if (message.getCommType() == 0) {
            data = ChatMessageJson.buildHonorMessage(message, "Text", this.draftText, this.anchorRole, null, null, null, prop);
            DorrerelInterface.sendMessageByType("Text", data, this.chatKey);
        }

        if (message.getCommType() == 7) {
            // With the box checked, the long text goes out with the extra "1" flag and an avatar,
            // and it is also shown locally as a marquee. Unchecked, it is sent plain with no
            // marquee.
            if (this.agreeCheckBox.isChecked()) {
                String avatar = "";
                // The profile avatar is preferred, then the user info avatar. If both are empty,
                // an empty string is sent.
                if (!StringUtils.isNullString(ApplicationBase.getUserProfile().getAvatar())) {
                    avatar = ApplicationBase.getUserProfile().getAvatar();
                } else if (!StringUtils.isNullString(ApplicationBase.getUserInfo().getAvatar())) {
                    avatar = ApplicationBase.getUserInfo().getAvatar();
                }
                data = ChatMessageJson.buildHonorMessage(message, "LongText", this.draftText, this.anchorRole, null, "1", avatar, prop);
                DorrerelInterface.sendMessageByType("LongText", data, this.chatKey);
                String com = ChatMessageJson.parseMessage(data, message.getFromUserid());
                // The marquee text is parsed back from the payload just built, so it matches what
                // was sent.
                this.showMarqueeMessage(com);
            } else {
                data = ChatMessageJson.buildHonorMessage(message, "LongText", this.draftText, this.anchorRole, null, null, null, prop);
                DorrerelInterface.sendMessageByType("LongText", data, this.chatKey);
            }
        } else if (message.getCommType() == 13) //进入房间
        {
            data = ChatMessageJson.buildJoinRoomWithData(message, "1", this.draftText, this.anchorRole, this.currentRoomTab, null, null, prop);
            DorrerelInterface.sendMessageByType("join_room", data, this.chatKey);
            CommonUtils.logReceiver(new StringBuilder().append("mReceiverId=="), chatKey, 5, "Ryan_");
        } else if (message.getCommType() == 14) //退出房间
        {
            AppLogs.log(5, "ContentFragment", "quit_room");
            data = ChatMessageJson.buildQuitRoom(message);
            DorrerelInterface.sendMessageByType("quit_room", data, this.chatKey);
        } else if (message.getCommType() == 15) // 踢人
        {
            data = ChatMessageJson.buildKickOut(message);
            DorrerelInterface.sendMessageByType("kick_out", data, this.chatKey);
        }
    }

    /**
     * A null bean is ignored, and the bar and the stored bean stay as they were.
     */
    private void showCmdBar(CmdBean cmdBean) {
        if (cmdBean == null) {
            return;
        }

        this.cmdBean = cmdBean;
        // Only display == 1 shows the bar. Any other value hides it but still keeps the bean in
        // the field.
        if (cmdBean.getDisplay() == 1) {
            this.bottomControlsLayout.setVisibility(View.VISIBLE);
            // Null or empty content shows as empty text, not "null".
            this.cmdTextView.setText(TextUtils.isEmpty(cmdBean.getContent()) ? "" : cmdBean.getContent());
            // The bean is kept as the view tag so the bar's click handling can read it back from
            // the view.
            bottomControlsLayout.setTag(cmdBean);
        } else {
            this.bottomControlsLayout.setVisibility(View.GONE);
        }
    }

    private void showXgthUpdateDialog(XGTHMLAnimEntity xgthMLAnimEntity) {
        XgThUpdateFragmentDialog dialog = new XgThUpdateFragmentDialog();
        dialog.setEntity(xgthMLAnimEntity);
        // Uses the activity's fragment manager, so the dialog sits above this fragment's panels
        // and needs an attached activity.
        dialog.show(this.getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
    }

    /**
     * The list must be a non-null ArrayList, or the cast or the add fails. The caller's list
     * itself gets a type 1 entry added at the end, so each call appends one more entry.
     */
    public void setProhibitList(List<LiveProhibitEntity> list) {
        this.prohibitList = (ArrayList<LiveProhibitEntity>) list;
        LiveProhibitEntity liveProhibitEntity = new LiveProhibitEntity();
        liveProhibitEntity.setRemark("其他");
        liveProhibitEntity.setType(1);
        prohibitList.add(liveProhibitEntity);
    }

    public void setRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.liveRoomInfo = liveRoomInfo;
    }
}
