/*
 * Drives repeated sending of one gift in a chat. The view shows the gift image, a per-click count
 * and a circular progress bar. Each clickSend checks the gold balance against count times price,
 * adds the count to a running total, deducts the gold, sends through sendGift and resets the bar.
 * sendGift starts a service when chatType is 1, and otherwise builds a chat message in
 * sendGiftMessage and broadcasts an animation payload. When the bar reports event 118 with value
 * 0, the run ends: the long-press view hides, the current chat activity refreshes, and the gift
 * and total are cleared. The user info and receiver id must be set first, because sendGift returns
 * early without a user, and sendGiftMessage needs the receiver id and the room key.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import outline.string.builder.util.StringBuilderHelper;

public class CircleGiftMultiView extends FrameLayout implements View.OnClickListener {

    /**
     * Used to inflate the layout, start the send service and check for a FragmentActivity host
     * when showing the charge dialog.
     */
    Context context;

    /**
     * The gift of the current run. clickSend sends nothing while it is null, and progressCallback
     * clears it when the run ends.
     */
    public Gift gift = null;
    private ImageView giftImage;
    private String roomKey; //聊天房间Key
    private FragmentManager fragmentManager;
    private UserInfo userInfo;
    /**
     * An empty value makes sendGiftMessage show a failure toast instead of sending.
     */
    private String receiverId;
    Handler handler = new Handler();
    /**
     * Count per click, held as a string. reduceGoldCoin treats a non-numeric value as zero.
     */
    public String multiClickNum = "1";
    public String defaultMultiNum = "1";
    /**
     * The default limit and delay apply unless the chat send-gift config is present when the
     * constructor runs.
     */
    int sendGiftNumberLimit = 2;
    int sendGiftDelay = 1000;
    boolean sending = false;
    private CircleTextProgressbar progressBar;
    /**
     * The balance clickSend checks before each send. reduceGoldCoin lowers it, and loadGoldRemains
     * reloads it from the user info.
     */
    public int goldRemains = 0;
    /**
     * The running count for the current run, increased on every successful click. It goes out as
     * the animation count and as the message's file length, and is reset to 0 when the run ends.
     */
    public int totalMultiGiftNum = 0;
    /**
     * A value of 1 takes the service path in sendGift, and any other value takes the message and
     * broadcast path.
     */
    public int chatType; // 判断是私聊还是群聊

    TextView countText;
    /**
     * Set when a low-balance prompt is first shown, so that later short clicks skip the prompt.
     * clickSend never clears it.
     */
    boolean tipsShowing = false;
    LiveTipsFragmentDialog tipsDialog;

    private EventCallback progressCallback = new EventCallback() {
        @Override
        public void onEvent(int events, Object object) {

        }

        @Override
        public void onEventDetail(int events, Object object, Object object1, Object object2) {
            switch (events) {
                case 118:
                    // The event's object must be an Integer here, or the cast throws.
                    int loadType = (int) object;
                    if (loadType == 0) {
                        // The gift and total reset even when the long-press view is missing. Only
                        // the hiding, the release callback and the activity refresh depend on that
                        // view.
                        if (giftLongPressView != null) {
                            giftLongPressView.setVisibility(GONE);
                            if (onSendGiftPressListener != null)
                                onSendGiftPressListener.onPressRelease();
                            if (NewChatBaseActivity.currentChatActivity != null) {
                                NewChatBaseActivity.currentChatActivity.refreshActivityBanner();
                                NewChatBaseActivity.currentChatActivity.refreshChatAdapter();
                            }
                        }
                        if (progressBar != null) {
                            progressBar.stop();
                        }
                        // With the gift cleared, clickSend returns true without sending until a
                        // new gift is set.
                        gift = null;
                        totalMultiGiftNum = 0;
                    }
                    break;
            }

        }
    };


    private GiftLongPressView giftLongPressView;
    GiftLongPressView.LongPressCallback onSendGiftPressListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public GiftLongPressView.LongPressCallback getOnSendGiftPressListener() {
        return onSendGiftPressListener;
    }

    /**
     * Returns 0 when no progress bar was found.
     */
    public int getProgress() {
        if (progressBar != null) {
            return progressBar.getProgress();
        }
        return 0;
    }

    public void setGoldRemains(int goldRemains) {
        this.goldRemains = goldRemains;
    }

    public void setMultiClickNum(String multiClickNum) {
        this.multiClickNum = multiClickNum;
    }

    public void setOnSendGiftPressListener(GiftLongPressView.LongPressCallback onSendGiftPressListener) {
        this.onSendGiftPressListener = onSendGiftPressListener;
    }

    public void setTotalMultiGiftNum(int totalMultiGiftNum) {
        this.totalMultiGiftNum = totalMultiGiftNum;
    }

    public void setmFragmentManager(FragmentManager mFragmentManager) {
        this.fragmentManager = mFragmentManager;
    }

    public void setmGift(Gift gift) {
        this.gift = gift;
    }

    public void setmReceiverId(String receiverId) {
        this.receiverId = receiverId;
        // The room key joins the receiver id and the logged-in user's id. For example, receiver
        // "42" and own id "7" give "roomchat_42_7". The logged-in info must not be null.
        roomKey = new StringBuilder("roomchat_").append(receiverId).append("_")
                .append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    public void setmUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public CircleGiftMultiView(@NonNull Context context) {
        this(context, null);
    }

    public CircleGiftMultiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void loadGoldRemains() {
        if (ApplicationBase.getUserInfo() != null && !StringUtil.stringEmpty(ApplicationBase.getUserInfo().getGold())) {
            // Leaves the balance unchanged when there is no user info or the gold text is empty.
            // Non-numeric gold text throws NumberFormatException from parseInt.
            goldRemains = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        }
    }

    public CircleGiftMultiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates the layout with this view as parent, so the lookups below find its children.
        View circle_gift_mutli_view = View.inflate(this.context, R.layout.circle_gift_multi_view, this);
        giftLongPressView = circle_gift_mutli_view.findViewById(R.id.fl_live_gift_right_down);
        giftImage = circle_gift_mutli_view.findViewById(R.id.img_gift);
        countText = circle_gift_mutli_view.findViewById(R.id.tv_x);
        progressBar = (CircleTextProgressbar) circle_gift_mutli_view.findViewById(R.id.layout_gift_intouch);
        progressBar.setVisiableType(1);
        progressBar.setCallBack(progressCallback);
        // 20 * 1000 ms sets the bar to run for 20 seconds.
        progressBar.setTimeMillis(20 * 1000);// 动画时间
        progressBar.setProgressLineWidth(8);
        progressBar.setOutLineWidth(8);
        progressBar.setOutLineColor(ResourceUtils.getAppColor(R.color.translucent_white_40));
        progressBar.setProgressColor(ResourceUtils.getAppColor(R.color.live_right_gift_process));
        // Both levels of the config must be present before the limit and delay are overwritten.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().chat != null) {
            sendGiftNumberLimit = ApplicationBase.getAfterBean().getSend_gift_conf().chat.getNum();
            sendGiftDelay = ApplicationBase.getAfterBean().getSend_gift_conf().chat.getTime();
            StringBuilderHelper.appendAndLog(new StringBuilder("sendGiftNumber:").append(sendGiftNumberLimit).append(",sendGiftDelay:"),
                    sendGiftDelay, "CircleGiftMultiView");
        }
        delayRunnable = new GiftRepeatSendRunnable(this);

        // The long-press view reports its presses back to this instance through this callback.
        giftLongPressView.setLongPressListener(new GiftLongPressCallback(this));
    }



    public void sendGift(int index, Gift sendGiftItem) {
        Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  index:" + index, false);
        if (sendGiftItem == null || userInfo== null || StringUtil.stringEmpty(userInfo.getUserid())) {
            Logger.debugBusinessReport("CircleGiftMultiView", "送礼物",
                    "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift == null || mUserInfo == null || StringUtil.stringEmpty(mUserInfo.getUserid()", false);
            return;
        }
        Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift 不为空", false);

        int index1 = index;
        // Only index 0 with multi "1" starts a run. It stores the gift and calls
        // showLinkGift(100), which resets the bar, unless the live gift panel is showing.
        // clickSend passes 1, so repeat clicks skip this block.
        if (index1 == 0 && StringUtil.isNotNullString(sendGiftItem.getMulti()) && "1".equals(sendGiftItem.getMulti())) {
            gift = sendGiftItem;
            if (!GiftFragment.liveGiftShowing) {
                showLinkGift(100);
            }
        }
        if (chatType == 1) {
            Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 私聊？又启了一个服务？", false);
            // gift_number carries the raw per-click count string, not the running total.
            context.startService(new Intent(context, SendGiftIntentService.class).putExtra("gift", sendGiftItem).putExtra("userId", userInfo.getUserid()).putExtra("mBlog_id", "")
                    .putExtra("gift_number", multiClickNum));
        } else {
            Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 群聊，发 sendBroadcastForAnimation ACTION_LIVE_GIFT_ANIMATION", false);
            LiveGift liveGift = new LiveGift();
            liveGift.setId(sendGiftItem.getId());
            liveGift.setImage(sendGiftItem.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            // The count is the running total, so three clicks of count "1" send "3".
            liveGift.setGiftCount("" + totalMultiGiftNum);
            liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            liveGift.setName(sendGiftItem.getName());
            liveGift.setMulti(sendGiftItem.getMulti());
            liveGift.setAnim_type(sendGiftItem.getAnim_type());
            liveGift.setGiftNum(multiClickNum);
            liveGift.setGiftReceiverId(userInfo.getUserid());
            liveGift.setGiftReceiver(userInfo.getNickname());

            // The receiver's nickname is written into the passed gift, and sendGiftMessage later
            // copies it into the local message as the gift receiver.
            sendGiftItem.setDesc(userInfo.getNickname());
            sendGiftMessage(sendGiftItem);
            broadcastGiftAnimation(liveGift);
        }

    }

    /**
     * Returns true when nothing was sent, either because there is no gift or the balance is too
     * low, and false after a send.
     */
    public boolean clickSend() {
        if (gift == null) {
            Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "礼物为空，连击个啥？", false);
            return true;
        }
        // Zero gold always blocks, even for a free gift. For example, 100 gold with count 3 and
        // price 40 needs 120, so the prompt shows instead of sending.
        if (goldRemains <= 0 || (goldRemains < StringUtil.parseIntOrZero(multiClickNum) * StringUtil.parseIntOrZero(gift.getPrice()))) {//现金币不足
            sending = false;
            if (!tipsShowing) {
                tipsShowing = true;
                // A first-charge user gets the charge dialog, which needs a FragmentActivity
                // context. Otherwise the tips dialog needs the fragment manager, and it is skipped
                // while one is already showing.
                if (CommonUtils.isFirstCharge()) {
                    if (context instanceof FragmentActivity) {
                        CommonUtils.showChargeDialog((FragmentActivity)context, "", true, new GiftDialogCallback(CircleGiftMultiView.this));
                    }
                } else {
                    if (fragmentManager != null) {
                        if (tipsDialog != null && tipsDialog.getDialog() != null && tipsDialog.getDialog().isShowing()) {
                            Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "已经有弹出的了", false);
                        } else {
                            tipsDialog = new LiveTipsFragmentDialog();
                            tipsDialog.setTitle("温馨提示");
                            tipsDialog.setContent(StringUtil.stringEmpty("") ? "亲，你余额不足！" : "");
                            tipsDialog.setLeftButtonText("取消");
                            tipsDialog.setRightButtonText("去充值");
                            tipsDialog.setTipsListener(new RechargeTipCallback(CircleGiftMultiView.this));
                            tipsDialog.show(fragmentManager.beginTransaction(), "LiveTipsFragmentDialog");
                        }
                    }
                }
            }
            return true;
        }
        // The total is raised before sending, so the sent total includes this click. For example,
        // a total of 2 with count "1" becomes 3.
        totalMultiGiftNum += StringUtil.parseIntOrZero(multiClickNum);
        reduceGoldCoin();
        sendGift(1, gift);//发送礼物
        if (progressBar != null) {
            // A successful click resets the bar; the run ends only when the bar reports event 118
            // with 0 to progressCallback.
            progressBar.reset();
        }
        if (countText != null) {
            ImageAnimUtils.createScalePulse(countText, 1.8f).start();
        }
        return false;
    }

    public void sendGiftMessage(Gift sendGiftItem) {
        if (userInfo== null)
            return;

        try {
            // 获取当前用户的UserID
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            // Nothing is sent for an empty receiver id or for the id "8000".
            if (StringUtil.isNotNullString(userInfo.getUserid()) && !userInfo.getUserid().equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                String giftString = ImageLoaderHelper.gson.toJson(sendGiftItem);
                JSONObject obj = new JSONObject();
                obj.put("gift", new JSONObject(giftString));
                // The receiver id is written unquoted inside brackets, so a numeric id becomes a
                // one-element number array.
                JSONArray jsonArray = new JSONArray("[" + userInfo.getUserid() + "]");
                obj.put("Forward", jsonArray);
                obj.put("giftNum", StringUtil.parseLongOrDefault(multiClickNum));
                obj.put("Type", "");
                chatMessage.setBody(obj.toString());
                chatMessage.setCreateTime(new Date().getTime());
                // The message id is the own user id followed by the current time in milliseconds.
                chatMessage.setMsgID(userid + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(userid);
                chatMessage.setToUserid(receiverId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                // The file-length field carries the running gift total.
                chatMessage.setFileLength(totalMultiGiftNum);
                if (!StringUtil.stringEmpty(receiverId)) {
                    DorrerelInterface.sendMessageByType("gift", ChatMessageJson.buildGiftForward(chatMessage, "", (PropertysBean) null), roomKey + "");
                    // The receiver nickname is set after the forward payload is built, so only the
                    // local broadcast copy carries it.
                    chatMessage.setGiftReceiver(sendGiftItem.getDesc());//礼物接收方的昵称

                    AppHelper.sendChatMessageBroadcast(chatMessage);
                } else {
                    ToastUtil.showToast("送礼失败");
                }

            }
        } catch (NumberFormatException e) {
        } catch (JSONException e) {
        }
    }

    Runnable delayRunnable;

    public void broadcastGiftAnimation(LiveGift gift) {
        // Sent app-wide with the payload under the key "live_gift_for_animation".
        Intent intent = new Intent(IntentActions.liveGiftAnimation);
        intent.putExtra("live_gift_for_animation", gift);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    public void showLinkGift(int process) {
        Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "showLinkGift process:" + process, false);
        // Acts only for a gift whose multi value is "1"; any other gift leaves the view unchanged.
        if (gift != null && StringUtil.isNotNullString(gift.getMulti()) && "1".equals(gift.getMulti())) {
            if (progressBar != null) {
                if (process == 100) {
                    progressBar.reset();
                } else {
                    // Any value other than 100 is halved with integer division, so 50 gives 25 and
                    // 150 gives 75, and then the bar starts.
                    progressBar.setProgress(100 * process / 200);
                    progressBar.start();
                }
            }
            if (giftLongPressView != null) {
                giftLongPressView.setVisibility(VISIBLE);
                // Hides the activity's send button, banner and video view while the long-press
                // view is up. progressCallback refreshes the activity when the run ends.
                if (NewChatBaseActivity.currentChatActivity != null) {
                    NewChatBaseActivity.currentChatActivity.sendGiftButton.setVisibility(GONE);
                    NewChatBaseActivity.currentChatActivity.bannerView.setVisibility(GONE);
                    NewChatBaseActivity.currentChatActivity.videoTalkView.setVisibility(GONE);
                    NewChatBaseActivity.currentChatActivity.connerButtonBox.setVisibility(VISIBLE);
                }

            }
            if(null != giftImage){
                ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, DisplayOptions.rgb565Options);
            }
            if(countText != null){
                // Shows the per-click count, such as "x1", not the running total.
                countText.setText("x" + multiClickNum);
            }
        }
    }

    /**
     * Needs a non-null gift; a count or price that is not numeric counts as zero.
     * Example: 100 gold, count 3, price 20 leaves 40. The result is also written to the
     * user info.
     */
    public void reduceGoldCoin() {
        int reStrain = goldRemains;
        reStrain -= (StringUtil.parseIntOrZero(multiClickNum) * StringUtil.parseIntOrZero(gift.getPrice()));//连续赠送后总的减去cost（消损）
        goldRemains = reStrain;
        // The new balance is stored as text in the preferences under "goldcoin" and in the user
        // info, so a later loadGoldRemains reads the lowered value.
        com.google.android.gms.common.internal.AppPrefs.putString("goldcoin", "" + reStrain);
        ApplicationBase.getUserInfo().setGold("" + reStrain);
        Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "reduceGoldCoin 更新聊豆操作？ goldRemains:" + goldRemains, false);
    }

    @Override
    public void onClick(View view) {

    }

}
