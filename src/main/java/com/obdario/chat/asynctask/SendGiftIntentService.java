/*
 * Sends a gift from the signed-in user and applies its local effects. onHandleIntent reads the
 * receiver, count and gift into fields and then picks one of three paths. With key_from_mw it only
 * stores and broadcasts a local gift message, with no request. If the static pendingRecommends
 * list is not empty, it sends one request per listed user. Otherwise it sends one request to the
 * single receiver, or, when accostText is set, assumes success without a request. Request results
 * reach sendGiftResult through post, and awaitPostedResults keeps the worker blocked until those
 * runnables have read the per-intent fields.
 */
package com.obdario.chat.asynctask;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.base.text.util.CommonUtils;

import app.common.sdk.util.CollectionUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.common.util.RecentMessageUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.data.user.UserDao;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.view.NearByUserFragment;
import com.ms.rensavio.R;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送礼物的intent service
 */

public class SendGiftIntentService extends BaseTaskIntentService {

    /**
     * Fields set per intent in onHandleIntent and read later from posted runnables, so they must
     * stay unchanged until those runnables have run.
     */
    private String receiverUserId;
    /**
     * A non-empty room id switches sendGiftResult to the room branch, which charges per forwarded
     * receiver and forwards a room gift message instead of a private one.
     */
    private String roomId = "";
    private String giftNumber;
    private Gift gift;
    private String blogId = "";
    /**
     * Built as roomchat_ + roomId + _ + own user id; for example, room 12 and user 34 give
     * roomchat_12_34. A missing room_id extra makes the middle part the text null, because
     * StringBuilder appends null that way.
     */
    private String chatRoomId;
    /**
     * Copied unchanged into the Type field of the forwarded room gift body.
     */
    private String checkedAllType = "";
    /**
     * Non-empty text turns the send into an accost: the single-receiver path skips the request,
     * and the success handling also sends it as an accost message.
     */
    private String accostText = "";
    /**
     * Created lazily from the owner id and then kept for the life of this service instance.
     */
    private UserDao userDao;

    /**
     * A static list shared with callers. When it is not empty, it replaces the single receiver
     * with one request per entry and is cleared once every posted result has run.
     */
    public static List<RecommendEntity> pendingRecommends = new ArrayList<>();

    public SendGiftIntentService() {
        super("SendGiftIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing userId, gift_number or gift extra ends the intent silently, with no toast or
        // broadcast.
        if(intent == null){
            return;
        }

        receiverUserId = intent.getStringExtra("userId");
        if(TextUtils.isEmpty(receiverUserId)){
            return;
        }
        giftNumber = intent.getStringExtra("gift_number");
        if(TextUtils.isEmpty(giftNumber)){
            return;
        }
        gift = (Gift) intent.getSerializableExtra("gift");
        if(gift == null){
            return;
        }

        Logger.debugBusinessReport("SendGiftIntentService", "送礼物", "送礼物任务服务", false);
        // The accost text may be null; the later checks use isNullString, so null and empty are
        // handled the same way.
        accostText = intent.getStringExtra("accostText");

        AppLogs.log(Log.WARN, "SendGiftIntentService", CommonUtils.newBuilderOne("mReceiverUserId:").append(receiverUserId).toString());
        blogId = intent.getStringExtra("mBlog_id");
        roomId = intent.getStringExtra("room_id");
        checkedAllType = intent.getStringExtra("isCheckedAllType");
        chatRoomId = CommonUtils.newBuilderOne("roomchat_").append(roomId).append("_").append(ApplicationBase.getUserInfo().getUserid()).toString();
        boolean keyFromMw = intent.getBooleanExtra("key_from_mw", false);
        // This path makes no network call and does not change coins; it only sends an optional
        // accost, updates the chat view state, broadcasts and stores the message locally.
        if (keyFromMw) {
            RecommendEntity mwRecommendItem = new RecommendEntity();
            mwRecommendItem.setUserid(receiverUserId);
            String mwReceiverId = mwRecommendItem.getUserid();
            if (!StringUtils.isNullString(accostText)) {
                NewChatActivity.sendAccostMessage(accostText, mwReceiverId, accostText);
            }
            // Marks the current chat as audio-started only when a chat activity exists, is active
            // and has a view.
            if (NewChatActivity.getInstance() != null){
                if (NewChatBaseActivity.currentChatActivity.isChatActive()){
                    if (NewChatBaseActivity.currentChatActivity.getChatView() != null) {
                        if (!NewChatBaseActivity.currentChatActivity.audioChatStarted) {
                            NewChatBaseActivity.currentChatActivity.setAudioChatStarted(true);
                        }
                    }
                }
            }
            Intent mwIntentUpdate = new Intent(IntentActions.sendBlogGiftAction);
            // Only gifts with indexFrom 1 and a friendly value add an extra: the per-gift value
            // times the count, so 1.5 and count 4 give 6.0. A non-numeric value throws
            // NumberFormatException.
            if(gift != null && gift.getIndexFrom() == 1 && StringUtils.isNotNullString(gift.getFriendly())){
                mwIntentUpdate.putExtra("friendly", Float.valueOf(Float.parseFloat(gift.getFriendly()) * Integer.parseInt(giftNumber)));
            }
            // Sent through Context.sendBroadcast, so it is a global broadcast, unlike the
            // LocalBroadcastManager updates.
            sendBroadcast(mwIntentUpdate);

            Logger.debugBusinessReport("SendGiftIntentService", "送礼物", "sendGiftMessage 发送礼物消息", false);
            String ownerId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            if(userDao == null) {
                userDao = UserDao.getInstance(ownerId);
            }
            ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ownerId);
            RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(ownerId);
            // No message is built or stored for receiver 8000.
            if(!"8000".equals(mwReceiverId)) {
                ChatMessage msg = new ChatMessage();
                msg.setBody(ImageLoaderHelper.gson.toJson(gift));
                msg.setCreateTime(new Date().getTime());
                // The message id is the owner id followed by the current epoch milliseconds.
                msg.setMsgID(ownerId + System.currentTimeMillis());
                msg.setCommType(6);
                msg.setFromUserid(ownerId);
                msg.setToUserid(mwReceiverId);
                msg.setMsgSendType("send");
                ApplicationBase.getUserInfo().getNickname();
                msg.setShowName(CollectionUtils.displayName(mwRecommendItem.getNickname()));
                msg.setLocalFileName("played");
                msg.setState(2);
                // The gift count goes into the file-length field; a count that cannot be parsed
                // becomes 0.
                msg.setFileLength(StringUtils.parseIntOrZero(giftNumber));
                msg.setAccostText(accostText);

                // Gifts sent to oneself are neither saved nor broadcast.
                if (!mwReceiverId.equals(ownerId)) {
                    chatMessageDao.save(msg);
                    AppHelper.sendChatMessageBroadcast(msg);

                    RecentMessage recentMessage = RecentMessageUtils.toRecentMessage(msg, false);
                    recentMessageDao.saveRecentMessage(recentMessage);
                    post(new RecentMessageRunnable(SendGiftIntentService.this, recentMessage));
                }
            }
            AppLogs.logInfo("playGiftAnim===" + false);
        } else {
            if(CollectionUtils.isNotEmpty(pendingRecommends)){
                for(final RecommendEntity recommend : pendingRecommends){
                    // Requests run one after another on this worker thread. A failure, a non-200
                    // status or a null body posts nothing for that user, so no toast appears for
                    // them.
                    HttpNet.HttpResult httpResult = ApiClient.sendGift(recommend.getUserid(), gift.getId(), giftNumber, blogId, roomId);
                    AppLogs.log(Log.WARN, "SendGiftIntentService", httpResult.body);
                    final String json;
                    if(httpResult.success && httpResult.code == 200){
                        json = httpResult.body;
                        if (json != null) {
                            int errno;
                            try {
                                JSONObject rootObject = new JSONObject(json);
                                // optInt's default of -1, like a parse failure, sends the result
                                // to the failure toast.
                                errno = rootObject.optInt("errno", -1 );
                            } catch (JSONException e) {
                                AppLogs.log(Log.WARN, "SendGiftIntentService", "json data parse failed.");
                                errno = -1;
                            }
                            final int resultErrno = errno;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    sendGiftResult(resultErrno, false, recommend);
                                }
                            });
                        }
                    }
                }
                // Blocks until every posted result has run, so the fields and list entries are
                // still intact when they are read. Clearing the list afterwards lets the next
                // intent fall back to the single receiver.
                awaitPostedResults();
                pendingRecommends.clear();
            }else {
                if (!StringUtils.isNullString(accostText)) {
                    // Whether the animation plays; it defaults to true when the extra is absent.
                    boolean audioChat = intent.getBooleanExtra("gift_anim_play", true);
                    RecommendEntity recommendEntity = new RecommendEntity();
                    recommendEntity.setUserid(receiverUserId);
                    // Called directly on the worker with errno 0 and no request, so coins are
                    // deducted and the accost is sent as if a send had succeeded.
                    sendGiftResult(0, audioChat, recommendEntity);
                    return;
                }

                HttpNet.HttpResult httpResult = ApiClient.sendGift(receiverUserId, gift.getId(), giftNumber,blogId,roomId);
                AppLogs.log(Log.WARN, "SendGiftIntentService", httpResult.body);
                final String json;
                if(httpResult.success && httpResult.code == 200){
                    json = httpResult.body;
                    if (json != null) {
                        int errno;
                        try {
                            JSONObject rootObject = new JSONObject(json);
                            errno = rootObject.optInt("errno", -1);
                        } catch (JSONException e) {
                            AppLogs.log(Log.WARN, "SendGiftIntentService", "json data parse failed.");
                            errno = -1;
                        }
                        final int resultErrno = errno;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                RecommendEntity mRecommendEntity = new RecommendEntity();
                                mRecommendEntity.setUserid(receiverUserId);
                                // The single-receiver path always passes true, so the gift
                                // animation is considered.
                                sendGiftResult(resultErrno, true, mRecommendEntity);
                            }
                        });
                        // Waits only after something was posted; failed requests return without
                        // waiting.
                        awaitPostedResults();
                    }
                }
            }
        }
    }

    /**
     * Waits until the results posted so far have run on the main thread, as they read this
     * intent's fields, which the next intent overwrites. On the main thread it does not wait.
     */
    private void awaitPostedResults() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        // This marker stands for all earlier posts only if post runs tasks in the order they were
        // posted.
        final CountDownLatch resultsHandled = new CountDownLatch(1);
        post(new Runnable() {
            @Override
            public void run() {
                resultsHandled.countDown();
            }
        });
        try {
            resultsHandled.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the wait ends early, and the caller goes on without the
            // results being handled.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Applies one send outcome. On 0 it does the coin bookkeeping, accost handling, broadcasts and
     * messaging. 502 opens a dialog, 503 shows an unavailable toast, and every other code shows a
     * failure toast.
     */
    private void sendGiftResult(int errno, boolean audioChat, RecommendEntity recommend) {
        if (recommend == null) {
            return;
        }

        String receiverUserId2 = recommend.getUserid();
        switch (errno) {
            case 0: // success
                // 本地的金币减少
                if (StringUtils.isNullString(roomId)) {
                    // Private send: the new balance is the old one minus count × price; for
                    // example, 100 coins, count 3 and price 10 leave 70. A stored balance that
                    // cannot be parsed counts as 0, and a non-numeric count throws.
                    ApplicationBase.defaultPrefs.edit().putString("goldcoin",
                            CommonUtils.newBuilderOne("").append(
                                    StringUtils.parseIntOrZero(ApplicationBase.defaultPrefs.getString("goldcoin", "0"))
                                            - Integer.parseInt(giftNumber) * StringUtils.parseIntOrZero(gift.getPrice())).toString())
                            .commit();
                } else {
                    try {
                        // Room send: the receiver id is bracketed and parsed as JSON, so 1,2,3
                        // counts three receivers. Count 2, price 5 and three ids deduct 30. Text
                        // that is not valid JSON skips the deduction.
                        JSONArray jsonArray = new JSONArray("["+receiverUserId2+"]");
                        if(jsonArray.length() > 0){
                            ApplicationBase.defaultPrefs.edit().putString("goldcoin",
                                    "" + (StringUtils.parseIntOrZero(ApplicationBase.defaultPrefs.getString("goldcoin", "0"))
                                            - Integer.parseInt(giftNumber) * jsonArray.length() * StringUtils.parseIntOrZero(gift.getPrice()))).commit();
                        }
                    } catch (JSONException e) {
                    }
                }

                // On an accost, the receiver's cached user record is cleared, event 1002 is posted
                // to NearByUserFragment's listeners, and the accost message is sent.
                if(!StringUtils.isNullString(accostText)){
                    if (!TextUtils.isEmpty(receiverUserId2)) {
                        String ownerId =  SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                        UserDao userDao = UserDao.getInstance(ownerId);
                        userDao.clearUser(receiverUserId2);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.postEvent(1002, null, RxEventBus.getInstance(), NearByUserFragment.class.getName());
                            }
                        });
                    }
                    NewChatActivity.sendAccostMessage(accostText, receiverUserId2, accostText);
                }


                // Local broadcast so that listeners refresh the shown coin count after the
                // deduction above.
                LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(new Intent(IntentActions.updateCoinNumberAction));
                if (NewChatActivity.getInstance() != null){
                    boolean isNewMessageListActivityRunning = NewChatBaseActivity.currentChatActivity.isChatActive();
                    if (isNewMessageListActivityRunning){
                        if (NewChatBaseActivity.currentChatActivity.getChatView() != null) {
                            if (!NewChatBaseActivity.currentChatActivity.audioChatStarted) {
                                NewChatBaseActivity.currentChatActivity.setAudioChatStarted(true);
                            }
                        }
                    }
                }
                Intent intent_update = new Intent(IntentActions.sendBlogGiftAction);
                // Same friendliness extra as the key_from_mw path: the per-gift value times the
                // count.
                if(gift != null && gift.getIndexFrom() == 1 && StringUtils.isNotNullString(gift.getFriendly())){
                    intent_update.putExtra("friendly", Float.valueOf(Float.parseFloat(gift.getFriendly()) * Integer.parseInt(giftNumber)));
                }
                AppLogs.log(Log.WARN, "tester", CommonUtils.newBuilderOne("z时间1：").append(System.currentTimeMillis()).append("").toString());
                sendBroadcast(intent_update);

                if (!StringUtils.isNullString(roomId)) {
                    String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                    try {
                        // The room branch reads the receiverUserId field, not the recommend
                        // entity. A NumberFormatException or JSONException from the steps below
                        // ends the branch silently through the catches.
                        if(!receiverUserId.equals("8000")) {
                            ChatMessage msg = new ChatMessage();
                            String giftStr = ImageLoaderHelper.gson.toJson(gift);
                            JSONObject giftObject = new JSONObject();
                            // The room body wraps the serialized gift together with the bracketed
                            // receiver list under Forward and the Type flag.
                            giftObject.put("gift", new JSONObject(giftStr));
                            giftObject.put("Forward", new JSONArray("["+receiverUserId+"]"));
                            giftObject.put("Type", checkedAllType);
                            msg.setBody(giftObject.toString());
                            msg.setCreateTime(new Date().getTime());
                            msg.setMsgID(userId + System.currentTimeMillis());
                            msg.setState(2);
                            msg.setCommType(6);
                            msg.setFromUserid( userId );
                            msg.setToUserid(roomId);
                            msg.setMsgSendType("send");

                            msg.setShowName(ApplicationBase.getUserInfo().getNickname());
                            msg.setLocalFileName("played");
                            msg.setFileLength(Integer.parseInt(giftNumber));

                            if (StringUtils.isNullString(roomId)) {
                                Toast.makeText(ApplicationBase.instance, "送礼失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The sender's user extension has to be attached before the message is
                            // serialized for forwarding.
                            attachUserExt(msg);
                            // The gift is forwarded to the per-user room target built in
                            // onHandleIntent, not to roomId itself.
                            DorrerelInterface.sendMessageByType("gift", ChatMessageJson.buildGiftForward(msg, null, null), chatRoomId);
                            AppHelper.sendChatMessageBroadcast(msg);
                        }
                        // The plain gift broadcast runs even when the receiver is 8000 and no
                        // message was sent.
                        AppHelper.sendGiftBroadcast(gift.getImage(), giftNumber, 1);
                    } catch (NumberFormatException e) {

                    } catch (JSONException e) {
                    }
                }else {
                    // Without a room, the gift goes out as a private chat message to the
                    // recommend's user.
                    sendGiftMessage(recommend, audioChat);
                }
                break;
            case 502:
                // Code 502 opens CommonDialogActivity instead of showing a toast.
                openCommonDialog();
                break;
            case 503: // gift unavailable

                Toast.makeText(this, R.string.gift_unavailable, Toast.LENGTH_SHORT).show();
                break;
            default: // failed
                Toast.makeText(this, R.string.send_gift_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 发送礼物消息
     */
    private void sendGiftMessage(RecommendEntity recommend, boolean isAudioChat) {
        // Unlike the key_from_mw path, this sends the message to the receiver through
        // DorrerelInterface before it is stored locally.
        String receiverId = recommend.getUserid();
        Logger.debugBusinessReport("SendGiftIntentService", "送礼物", "sendGiftMessage 发送礼物消息", false);
        String ownerId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

        if(userDao == null) {
            userDao = UserDao.getInstance(ownerId);
        }
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ownerId);
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(ownerId);
        if(!"8000".equals(receiverId)) {
            ChatMessage msg = new ChatMessage();
            String giftStr = ImageLoaderHelper.gson.toJson(gift);
            msg.setBody(giftStr);
            msg.setCreateTime(new Date().getTime());
            msg.setMsgID(ownerId + System.currentTimeMillis());
            msg.setCommType(6);
            msg.setFromUserid(ownerId);
            msg.setToUserid(receiverId);
            msg.setMsgSendType("send");
            ApplicationBase.getUserInfo().getNickname();
            msg.setShowName(CollectionUtils.displayName(recommend.getNickname()));
            msg.setLocalFileName("played");
            msg.setState(2);
            msg.setFileLength(StringUtils.parseIntOrZero(giftNumber));
            msg.setAccostText(accostText);

            // The message is sent even to oneself; only the local save and broadcasts below are
            // skipped for self.
            DorrerelInterface.sendMessageByType("gift", ChatMessageJson.buildGiftMessage(msg, accostText), receiverId);

            if (!receiverId.equals(ownerId)) {
                chatMessageDao.save(msg);
                AppHelper.sendChatMessageBroadcast(msg);

                RecentMessage recentMessage = RecentMessageUtils.toRecentMessage(msg, false); //生成应该保存的最新消息
                recentMessageDao.saveRecentMessage(recentMessage);
                // The saved recent entry is handed to post so the follow-up update runs off this
                // worker.
                post(new RecentMessageUpdateRunnable(SendGiftIntentService.this, recentMessage));
            }

        }

        AppLogs.logInfo("playGiftAnim===" + isAudioChat);
        if (isAudioChat) {
            // An empty anim_type or "0" plays the plain gift broadcast; any other type builds a
            // full LiveGift for the animation broadcast.
            if(StringUtils.isNullString(gift.getAnim_type()) || "0".equals(gift.getAnim_type())){
                AppHelper.sendGiftBroadcast(gift.getImage(), giftNumber, 1);
            }else {
                LiveGift liveGift = new LiveGift();
                liveGift.setId(gift.getId());
                liveGift.setPrice(gift.getPrice());
                liveGift.setImage(gift.getImage());
                liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                liveGift.setGiftCount(String.valueOf(giftNumber));
                // The sender id comes from the login info, while the avatar and nickname come from
                // the user info.
                liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
                liveGift.setName(gift.getName());
                liveGift.setMulti(gift.getMulti());
                liveGift.setAnim_type(gift.getAnim_type());
                liveGift.setGiftNum(giftNumber);
                liveGift.setGiftReceiverId(receiverId);
                liveGift.setGiftReceiver("");
                sendLiveGiftAnimation(liveGift);
            }
        }
    }

    /**
     * Sends a global broadcast through the application context, carrying the LiveGift as the
     * live_gift_for_animation extra.
     */
    private void sendLiveGiftAnimation(LiveGift liveGift){
        Intent intent = new Intent(IntentActions.liveGiftAnimation);
        intent.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Gender "1" puts the tuhao honor level in one slot. Otherwise, a xingguang level of 2 or more
     * goes in its own slot, for example "3"; a lower level uses the charm level. A non-numeric
     * level throws NumberFormatException, which the room branch catches.
     */
    private void attachUserExt(ChatMessage msg) {
        try {
            JSONObject userExtJson = null;
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor vipHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                userExtJson = ChatMessageJson.buildUserExt("", "", "", "",
                        ApplicationBase.getUserInfo().getAvatar(), "",
                        vipHonor != null ? vipHonor.getLevel() : "", "", "", "0",
                        "0", null);
            } else {
                UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                if (xingguang != null && !StringUtils.isNullString(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    userExtJson = ChatMessageJson.buildUserExt("", "", "", "",
                            ApplicationBase.getUserInfo().getAvatar(), "",
                            "", "",
                            xingguang.getLevel(), "0",
                            "0", null);
                } else {
                    userExtJson = ChatMessageJson.buildUserExt("", "", "", "",
                            ApplicationBase.getUserInfo().getAvatar(), "",
                            "", charmHonor != null ? charmHonor.getLevel() : "", "", "0",
                            "0", null);
                }
            }
            if (userExtJson != null) {
                // The built JSON is re-parsed into a UserExt so it can be attached to the message
                // object.
                UserExt userExt = new GsonParser().parseObject(userExtJson.toString(), UserExt.class);
                msg.setUserExt(userExt);
            }
        } catch (JSONException e) {
        }
    }

    public void openCommonDialog() {
        Intent intent = new Intent(SendGiftIntentService.this, CommonDialogActivity.class);
        // A service context can only start an activity with FLAG_ACTIVITY_NEW_TASK; without it,
        // startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
