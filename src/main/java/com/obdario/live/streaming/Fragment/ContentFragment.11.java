package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.task2.FollowStatusTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener,
        DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener {
    FrameLayout danmakuLayout1;
    FrameLayout bigGiftLayer;
    private FrameLayout overlayLayout;
    private Button actionButton;
    Micinguser micingUser;
    private PKDataEntity pkData;
    String roomId;
    private RelativeLayout headerLayout;
    private ImageView headerImage;
    private RelativeLayout footerLayout;
    public LiveRoomInfo liveRoomInfo;
    private ImageView iconImage;
    GiftFrameLayout giftFrameLayout;
    GiftFrameLayout giftFrame2;
    GiftFrameLayout giftFrame3;
    GiftFrameLayout giftFrame4;
    private boolean isMuted;
    private int micRequestState;
    private String chatKey;
    public RecordView recordView;
    private FrameLayout effectLayout;
    private FrameLayout floatLayout;
    private FrameLayout marqueeLayout;
    public boolean isAnchorMode;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions adImageOptions = null;
    protected String fromUserId = "";
    String anchorId2 = "";
    public String giftMultiple = "1";
    public int totalMultiGiftNum = 0;
    private Gift selectedGift = null;
    private int clickCount = 0;
    private String liveType = "";
    private Map<String, List<LiveGift>> giftsByType = new HashMap<>();
    List<LiveGift> giftQueue = new ArrayList<>();
    List<ChatMessage> chatMessages = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();

    /**
     * Merges the gift into a frame already showing the same gift from the same sender,
     * otherwise queues it. From version 3.7.2 on, the gift count must match too.
     */
    private void dispatchGift(LiveGift liveGift) {
        dispatch:
        {
            // A missing version is treated as -1, so gifts without a version always take the older
            // branch below, which matches frames on gift id and sender only.
            if ((!StringUtils.isNullString(liveGift.getVersion())
                    ? AppUtils.compareVersion(liveGift.getVersion(), "3.7.2") : -1) >= 0) {
                // The key is the gift id followed directly by the sender id, e.g. id "12" and
                // sender "345" give "12345".
                String idKey = liveGift.getId() + liveGift.getGiftSenderId();
                if (giftFrameLayout.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrameLayout, giftKey);
                    // A non-numeric giftNum makes Integer.parseInt throw here, and nothing in this
                    // method catches it.
                    if (CommonUtils.equalsSender(giftFrameLayout, giftKey, idKey) && giftFrameLayout.currentGiftNum == Integer.parseInt(liveGift.getGiftNum())) {
                        // When tryQueueGift returns false, the search falls through to the next
                        // frame and finally to the queue. The older branch breaks out after the
                        // first matching frame whatever the call returns.
                        if (tryQueueGift(giftFrameLayout, liveGift)) break dispatch;
                    }
                }
                if (giftFrame2.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame2, giftKey);
                    if (CommonUtils.equalsSender(giftFrame2, giftKey, idKey) && giftFrame2.currentGiftNum == Integer.parseInt(liveGift.getGiftNum())) {
                        if (tryQueueGift(giftFrame2, liveGift)) break dispatch;
                    }
                }
                if (giftFrame3.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame3, giftKey);
                    if (CommonUtils.equalsSender(giftFrame3, giftKey, idKey) && giftFrame3.currentGiftNum == Integer.parseInt(liveGift.getGiftNum())) {
                        if (tryQueueGift(giftFrame3, liveGift)) break dispatch;
                    }
                }
                if (giftFrame4.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame4, giftKey);
                    if (CommonUtils.equalsSender(giftFrame4, giftKey, idKey) && giftFrame4.currentGiftNum == Integer.parseInt(liveGift.getGiftNum())) {
                        if (tryQueueGift(giftFrame4, liveGift)) break dispatch;
                    }
                }

                // If this key equals the key of the entry itemFromEnd returns for -1, the gift
                // goes into the giftsByType bucket for that key. Otherwise it is appended to
                // giftQueue, so a run of the same gift adds only one giftQueue entry.
                if (giftQueue.size() > 0) {
                    String lastGiftIdKey = ((LiveGift) CommonUtils.itemFromEnd(giftQueue, -1)).getId()
                            + ((LiveGift) CommonUtils.itemFromEnd(giftQueue, -1)).getGiftSenderId();
                    if (idKey.equals(lastGiftIdKey)) {
                        if (giftsByType.containsKey(idKey)) {
                            giftsByType.get(idKey).add(liveGift);
                        } else {
                            ArrayList<LiveGift> liveGifts = new ArrayList<>();
                            liveGifts.add(liveGift);
                            giftsByType.put(idKey, liveGifts);
                        }
                    } else {
                        giftQueue.add(liveGift);
                    }
                } else {
                    giftQueue.add(liveGift);
                }
            } else {
                String idKey = liveGift.getId() + liveGift.getGiftSenderId();
                if (giftFrameLayout.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrameLayout, giftKey);
                    if (CommonUtils.equalsSender(giftFrameLayout, giftKey, idKey)) {
                        tryQueueGift(giftFrameLayout, liveGift);
                        break dispatch;
                    }
                }
                if (giftFrame2.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame2, giftKey);
                    if (CommonUtils.equalsSender(giftFrame2, giftKey, idKey)) {
                        tryQueueGift(giftFrame2, liveGift);
                        break dispatch;
                    }
                }

                if (giftFrame3.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame3, giftKey);
                    if (CommonUtils.equalsSender(giftFrame3, giftKey, idKey)) {
                        tryQueueGift(giftFrame3, liveGift);
                        break dispatch;
                    }
                }

                if (giftFrame4.getGift() != null) {
                    StringBuilder giftKey = new StringBuilder();
                    CommonUtils.appendGiftIdOf(giftFrame4, giftKey);
                    if (CommonUtils.equalsSender(giftFrame4, giftKey, idKey)) {
                        tryQueueGift(giftFrame4, liveGift);
                        break dispatch;
                    }
                }

                if (giftQueue.size() > 0) {
                    String lastGiftIdKey = ((LiveGift) CommonUtils.itemFromEnd(giftQueue, -1)).getId()
                            + ((LiveGift) CommonUtils.itemFromEnd(giftQueue, -1)).getGiftSenderId();
                    if (idKey.equals(lastGiftIdKey)) {
                        if (giftsByType.containsKey(idKey)) {
                            giftsByType.get(idKey).add(liveGift);
                        } else {
                            ArrayList<LiveGift> liveGifts = new ArrayList<>();
                            liveGifts.add(liveGift);
                            giftsByType.put(idKey, liveGifts);
                        }
                    } else {
                        giftQueue.add(liveGift);
                    }
                } else {
                    giftQueue.add(liveGift);
                }
            }
        }
        // Only when isMuted, each of the four frames is asked to play its next gift right after
        // dispatch.
        if (isMuted) {
            playNextGift(giftFrameLayout);
            playNextGift(giftFrame2);
            playNextGift(giftFrame3);
            playNextGift(giftFrame4);
        }
    }


    /**
     * Sends a quit_room message for the given live room.
     *
     * @param liveRoomId live room id
     */
    public void sendQuitRoom(String liveRoomId) {
        AppLogs.log(5, "Dev_", "liveRoomId==" + liveRoomId);
        // This local key shadows the field chatKey. Room "88" and user "1001" give
        // "roomchat_88_1001".
        String chatKey = "roomchat_" + liveRoomId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
        String fromUserName = (ApplicationBase.getUserInfo() != null) ? ApplicationBase.getUserInfo().getNickname() : "";
        // The id is fromUserId followed by the millisecond clock, so two calls in the same
        // millisecond produce the same id.
        String msgID = CommonUtils.newBuilderOne("").append(fromUserId).append(String.valueOf(System.currentTimeMillis())).toString();
        ChatMessage message = ChatMessageJson.createMessage(fromUserId, liveRoomId, fromUserName,
                msgID, "", 14, "", 0L, 0, "send");
        AppLogs.log(5, "Dev_", "sendAtherRoomQuitRoom_quit_room");
        DorrerelInterface.sendMessageByType("quit_room", ChatMessageJson.buildQuitRoom(message), chatKey);
    }

    /**
     * Only the first non-null source is consulted. If liveRoomInfo exists but its user id differs,
     * micingUser and pkData are not checked. When nothing matches, the receiver fields stay as
     * they were.
     */
    private void fillGiftReceiver2(LiveGift liveGift) {
        if (liveRoomInfo != null) {
            // getGiftReceiverId must be non-null, since equals is called on it.
            if (liveGift.getGiftReceiverId().equals(liveRoomInfo.getUserid())) {
                liveGift.setGiftReceiverAvatar(liveRoomInfo.getAvatar());
                liveGift.setGiftReceiver(liveRoomInfo.getNickname());
            }
        } else if (micingUser != null) {
            if (liveGift.getGiftReceiverId().equals(micingUser.getUserid())) {
                liveGift.setGiftReceiverAvatar(micingUser.getAvatar());
                liveGift.setGiftReceiver(micingUser.getNickname());
            }
        } else if (pkData != null && pkData.getMicinguser() != null) {
            if (liveGift.getGiftReceiverId().equals(pkData.getMicinguser().getUserid())) {
                liveGift.setGiftReceiverAvatar(pkData.getMicinguser().getAvatar());
                liveGift.setGiftReceiver(pkData.getMicinguser().getNickname());
            }
        }
    }

    private void openAdUrl(AdLiveEntity adEntity) {
        // A null entity opens nothing.
        if(null != adEntity){
            openUrl(adEntity.act_url);
        }
    }

    private int getCursorPosition(EditText inputMsgEt){
        int selectionStart = inputMsgEt.getSelectionStart();
        return selectionStart;
    }

    /**
     * 显示跑马灯
     * @param str
     */
    public void showMarquee(final String str){
        if(getActivity() != null){
            final MarqueeTextView tv = new MarqueeTextView(getActivity());
            // Padding is 10 dp left and right and 3 dp top and bottom.
            tv.setPadding(AppUtils.dpToPx(getActivity(), 10.0F), AppUtils.dpToPx(getActivity(), 3.0F), AppUtils.dpToPx(getActivity(), 10.0F), AppUtils.dpToPx(getActivity(), 3.0F));
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setSingleLine(true);
            tv.setMarqueeRepeatLimit(3);
            tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0F);
            tv.setBackgroundResource(R.drawable.marquee_bg);
            tv.setText(str);
            tv.setGravity(Gravity.CENTER);
            // Only one marquee is shown at a time, and a new one replaces the current view.
            marqueeLayout.removeAllViews();
            marqueeLayout.addView(tv);
            // The text is hidden 60000 ms (60 s) after it is shown, even if the three marquee
            // repeats have not finished. An older pending hide only affects its own, already
            // removed view.
            tv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv.setVisibility(View.GONE);
                }
            },60000L);
        }
    }

    private void showBarrage(final ChatMessage chatMessage) {
        // Barrages appear only for messages with a sender id and a userExt whose barrage equals
        // "1".
        if (!StringUtils.isNullString(chatMessage.getFromUserid()) && null != chatMessage.getUserExt()
                && !StringUtils.isNullString(chatMessage.getUserExt().barrage)
                && "1".equals(chatMessage.getUserExt().barrage)) {
            // From here on propertys is guaranteed to be non-null.
            if (chatMessage.getUserExt().propertys == null){
                chatMessage.getUserExt().propertys = new ArrayList<>();
            }
            // A message goes to the top lane while the top backlog is no longer than the bottom
            // backlog, and ties go to the top. With 3 waiting on top and 2 on the bottom, it goes
            // to the bottom.
            if (chatMessages.size() <= bottomDanmakuQueue.size()) {
                chatMessages.add(chatMessage);
                if (chatMessages.size() > 0) {
                    ChatMessage tmpMessage = chatMessages.get(0);
                    // An empty lane gets a new view tagged 1 (top; the bottom lane uses 2), and
                    // the head message is shown at once and removed from the backlog. Otherwise
                    // the last view's flag is cleared before showTopDanmaku runs, so a second
                    // message cannot trigger it again.
                    if (danmakuLayout1.getChildCount() <= 0 && getActivity() != null) {
                        DanmakuFrameLayout danmakuItemView = new DanmakuFrameLayout(getActivity());
                        danmakuItemView.setCallback(messageListener);
                        danmakuItemView.setTag(1);
                        danmakuLayout1.addView(danmakuItemView);
                        showDanmaku(danmakuItemView, tmpMessage);
                        chatMessages.remove(0);

                    } else {
                        if (danmakuLayout1.getChildCount() > 0) {
                            DanmakuFrameLayout view = (DanmakuFrameLayout) danmakuLayout1.getChildAt(danmakuLayout1.getChildCount() - 1);
                            if (view.getCanAddDanmakuItem()) {
                                view.setCanAddDanmakuItem(false);
                                showTopDanmaku();
                            }
                        }
                    }
                }
            } else {
                bottomDanmakuQueue.add(chatMessage);
                if (bottomDanmakuQueue.size() > 0) {
                    ChatMessage tmpMessage = bottomDanmakuQueue.get(0);
                    if (bigGiftLayer.getChildCount() <= 0) {
                        DanmakuFrameLayout danmakuItemView = new DanmakuFrameLayout(getActivity());
                        danmakuItemView.setCallback(messageListener);
                        danmakuItemView.setTag(2);
                        bigGiftLayer.addView(danmakuItemView);
                        bindDanmaku(danmakuItemView, tmpMessage);
                        bottomDanmakuQueue.remove(0);

                    } else {
                        if (bigGiftLayer.getChildCount() > 0) {
                            DanmakuFrameLayout view = (DanmakuFrameLayout) bigGiftLayer.getChildAt(bigGiftLayer.getChildCount() - 1);
                            if (view.getCanAddDanmakuItem()) {
                                view.setCanAddDanmakuItem(false);
                                showBottomDanmaku();
                            }
                        }
                    }
                }
            }
        }
    }

    private void sendGiftMessage(int i, Gift gift) {
        // Returns without sending when there is no gift or no anchorId2.
        if (null == gift || StringUtils.isNullString(anchorId2)) {
            return;
        }
        // Only the first send (i == 0) of a gift whose multi is "1" records it as selectedGift.
        // Long-press updating starts only while no gift panel is showing.
        if (i == 0 && StringUtils.isNotNullString(gift.getMulti()) && "1".equals(gift.getMulti())) {
            selectedGift = gift;
            if (!GiftFragment.liveGiftShowing) {
                updateGiftLongPress(100);
            }
        }
        Logger.debugBusinessReport("ContentFragment", "直播送礼物",
                CommonUtils
                        .newBuilderOne("totalMultiGiftNum:").append(totalMultiGiftNum)
                        .append(",multiClickNum:").append(giftMultiple)
                        .toString(), false);
        LiveGift liveGift = new LiveGift();
        liveGift.setId(gift.getId());
        liveGift.setImage(gift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount(totalMultiGiftNum + "");
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(gift.getName());
        liveGift.setMulti(gift.getMulti());
        liveGift.setAnim_type(gift.getAnim_type());
        liveGift.setGiftNum(giftMultiple);
        // Outside anchor mode micingUser must be non-null, because both the receiver id and the
        // nickname are read from it.
        liveGift.setGiftReceiverId(isAnchorMode ? anchorId2 : micingUser.getUserid());
        liveGift.setGiftReceiver(isAnchorMode ? (liveRoomInfo != null && !StringUtils.isNullString(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") : micingUser.getNickname());
        // The receiver nickname is stored in the gift's desc because sendGiftToServer copies
        // gift.getDesc() into the broadcast chat message as its receiver.
        gift.setDesc(isAnchorMode ? (liveRoomInfo != null && !StringUtils.isNullString(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") : micingUser.getNickname());
        // The server message is sent before the local animation broadcast. broadcastGift still
        // runs when sendGiftToServer returns early.
        sendGiftToServer(gift);
        broadcastGift(liveGift);
    }

    private void bindDanmaku(DanmakuFrameLayout danmakuView, ChatMessage message) {
        danmakuView.setmRecordView(recordView);
        danmakuView.setModel(message);
        danmakuView.startAnimation().addListener(new HideSecondChildAnimListener(this));
    }
    public void sendGiftToServer(Gift gift) {
        try {
            String userId = SharePreferenceHelp.getInstance(ApplicationBase.applicationContext).getStringValue("userid");
            // Nothing is sent when anchorId2 is empty or exactly "8000".
            if (StringUtils.isNotNullString(anchorId2) && !anchorId2.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();

                String giftStr = ImageLoaderHelper.gson.toJson(gift);
                JSONObject requestJson = new JSONObject();
                requestJson.put("gift", new JSONObject(giftStr));
                // The id is spliced into JSON text, so "1001" becomes [1001]. An id that is not a
                // valid JSON value makes JSONArray throw, the exception is swallowed below, and
                // nothing is sent.
                requestJson.put("Forward", new JSONArray("[" + (isAnchorMode ? anchorId2 : micingUser.getUserid()) + "]"));
                requestJson.put("giftNum", StringUtils.parseLongOrDefault(giftMultiple));
                requestJson.put("Type", "");

                chatMessage.setBody(requestJson.toString());
                chatMessage.setCreateTime(new Date().getTime());
                chatMessage.setMsgID(userId + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(userId);
                chatMessage.setToUserid(roomId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                chatMessage.setFileLength(totalMultiGiftNum);
                //发送礼物
                if (!StringUtils.isNullString(roomId)) {
                    PropertysBean propertysBean = buildPropertysBean();
                    DorrerelInterface.sendMessageByType("gift",
                            ChatMessageJson.buildGiftForward(chatMessage, liveType, propertysBean), "" + chatKey);
                    chatMessage.setGiftReceiver(gift.getDesc());
                    AppHelper.sendChatMessageBroadcast(chatMessage);
                } else {
                    ToastHelper.getInstance().showToast(getActivity(), "送礼失败");
                }
            }
        } catch (NumberFormatException e) {
            // ignore
        } catch (JSONException e) {
            // ignore
        }
    }
    @Override
    public void onClick(String url) {
        // A null or empty url is ignored.
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }


    public void broadcastGift(LiveGift gift) {
        Intent intent = new Intent(IntentActions.liveGiftAnimation);
        intent.putExtra("live_gift_for_animation", gift);
        ApplicationBase.applicationContext.sendBroadcast(intent);
    }

    public void sendRequest(String isAnchor, String flag) {
        new FollowStatusTask(this, isAnchor).executeTask(flag, roomId);
    }

    private void showLiveTipsDialog(final int type, String title, String content,
                                    String cancel, String confirm) {
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitleText(title);
        liveTipsFragmentDialog.setContentText(content);
        liveTipsFragmentDialog.setConfirmText(confirm);
        liveTipsFragmentDialog.setCancelText(cancel);
        liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String str) {
                // Only dialog type 0 acts on confirm. It sets micRequestState to 2 before
                // requesting live data with "1". Cancel does nothing for any type.
                if (type == 0) {
                    micRequestState = 2;
                    requestLiveData(roomId, "1");
                }
            }

            @Override
            public void cancel() {
            }
        });

        // The fragment must be attached, since getActivity() is dereferenced directly.
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(),
                "LiveTipsFragmentDialog");
    }
}
