/*
 * Records a one-to-one video call as a chat message and a recent-contact entry, updates their
 * state as the call proceeds, and sends join and text messages to a call room. After setPeerUser,
 * receiveCall or placeCall creates the call id and saves both records. Each later state method
 * writes a state code to the message by call id and, when the peer is known, to the recent row by
 * peer id and to the cached entry. setRoomId must run before sendRoomMessage, because it sets the
 * room id used as recipient and the key each room message is sent under.
 */
package com.obdario.chat.utils;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.MessageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.DorrerelInterface;

import app.text.CommonUtils;

/**
 * 视频通话消息管理
 */
public class VideoCallManager {
    private String myUserId;
    public ChatMessageDao messageDao;
    private RecentMessageDao recentDao;
    private UserInfo peerUser;//通话的另外一方
    private String callId;
    private ChatMessage callMessage;
    private RecentMessage recentMessage;

    public VideoCallManager() {
        myUserId = ApplicationBase.getCurrentUser().getUserid();
        messageDao = ChatMessageDao.getInstance(myUserId);
        recentDao = RecentMessageDao.getInstance(myUserId);
    }

    public void setPeerUser(UserInfo peerUser) {
        this.peerUser = peerUser;
    }

    /**
     * 来电响应
     */
    public void receiveCall() {
        if (peerUser == null) return;
        isCaller = false;
        // The call id is the user id followed by the current ms, e.g. "u7" at 1234 ms gives
        // "u71234".
        callId = CommonUtils.newBuilderOne("").append(myUserId).append(String.valueOf(System.currentTimeMillis())).toString();
        state = 5;
        // For an incoming call the peer is the sender and this user the receiver; the message is
        // stored with type 16.
        callMessage = ChatMessageJson.createMessage(peerUser.getUserid(), myUserId, peerUser.getNickname(), callId,
                "一对一是视频", 16, "", 0, state, "receiver");
        messageDao.save(callMessage);
        recentMessage = MessageUtils.toRecentMessage(callMessage, false);
        recentDao.saveRecentMessage(recentMessage);
    }

    private boolean isCaller;//我是否主动呼出，true：我先呼叫出去；false：我接受呼叫信息
    private int state;

    /**
     * 主动拨打执行
     */
    public void placeCall() {
        if (peerUser == null) return;
        Logger.debug("callout___");
        this.isCaller = true;
        callId = CommonUtils.newBuilderOne("").append(myUserId).append(String.valueOf(System.currentTimeMillis())).toString();
        state = 12;
        // For an outgoing call the sender and receiver are reversed from receiveCall.
        callMessage = ChatMessageJson.createMessage(myUserId, peerUser.getUserid(), peerUser.getNickname(), callId,
                "一对一是视频", 16, "", 0, state, "receiver");
        //初始状态是将信息保存到数据库、最近联系人中
        messageDao.save(callMessage);
        recentMessage = MessageUtils.toRecentMessage(callMessage, false);
        recentDao.saveRecentMessage(recentMessage);
    }

    /**
     * 结束通话
     */
    public void endCall() {
        // Unlike the voice manager, there is no DAO null check here; this and the other state
        // methods expect callId to have been set by a start method.
        state = 13;
        messageDao.updateState(callId, state);
        if (peerUser != null) {
            recentDao.updateState(peerUser.getUserid(), state);
            updateRecentState(state);
        }
    }

    /**
     * Refreshes the cached entry's unread count from a freshly loaded DAO by the entry's sender
     * id, passes that count to deleteByUserIdAndType, and returns the entry, or null if no call
     * started.
     */
    public RecentMessage getRecentMessage() {
        if (recentMessage != null) {
            ChatMessageDao chatMessageDao = CommonUtils.loadChatBean(ApplicationBase.instance, "userid");
            int newNum = chatMessageDao.getNewCountByUserid(recentMessage.getFromUserid());
            recentMessage.setNewNum(newNum);
            recentDao.deleteByUserIdAndType(recentMessage.getUserid(), newNum);
        }
        return recentMessage;
    }

    /**
     * 拒绝来电，执行后呼叫端为忙线中
     */
    public void callBusy() {
        state = 21;
        messageDao.updateState(callId, state);
        if (peerUser != null) {
            recentDao.updateState(peerUser.getUserid(), state);
            updateRecentState(state);
        }
    }

    /**
     * 拒绝来电，执行后呼叫端为已拒接
     */
    public void callDeclined() {
        state = 19;
        messageDao.updateState(callId, state);
        if (peerUser != null) {
            recentDao.updateState(peerUser.getUserid(), state);
            updateRecentState(state);
        }
    }

    /**
     * 连接超时挂断后，自动挂断对方无应答（双方拨打失效）
     */
    public void callNoAnswer() {
        state = 15;
        // Both branches write the same state to the same rows, so the outcome is the same for
        // caller and receiver.
        if (isCaller) {
            messageDao.updateState(callId, state);
            if (peerUser != null) {
                recentDao.updateState(peerUser.getUserid(), state);
                updateRecentState(state);
            }
        } else {
            messageDao.updateState(callId, state);
            if (peerUser != null) {
                recentDao.updateState(peerUser.getUserid(), state);
                updateRecentState(state);
            }
        }
    }

    /**
     * 来电超时无应答挂断，执行后 呼叫端为未接听
     */
    public void callMissed() {
        state = 17;
        messageDao.updateState(callId, state);
        if (peerUser != null) {
            recentDao.updateState(peerUser.getUserid(), state);
            updateRecentState(state);
        }
    }

    private void updateRecentState(int state) {
        if (recentMessage != null) {
            recentMessage.setState(state);
        }
    }

    /**
     * 通话开始
     */
    public void callAnswered() {
        state = 18;
        messageDao.updateState(callId, state);
        if (peerUser != null) {
            recentDao.updateState(peerUser.getUserid(), state);
            updateRecentState(state);
        }
    }

    /**
     * 发消息到房间
     */
    public void sendRoomMessage(String msgStr, int type, String safevoice, long sound_time) {
        String nickname = ApplicationBase.getCurrentUser().getNickname();
        String sendUserId = ApplicationBase.getCurrentUser().getUserid();
        // The room message id is the sender id followed by the current ms, built separately from
        // the call id.
        String roomMsgId = CommonUtils.newBuilderOne(sendUserId).append(String.valueOf(System.currentTimeMillis())).toString();
        ChatMessage chatMessage = null;
        // Only types 13 and 0 are built and sent; any other type does nothing.
        switch (type) {
            case 13:
                // Addressed to roomId, so setRoomId must have run first.
                chatMessage = ChatMessageJson.createMessage(sendUserId, roomId, nickname, roomMsgId, msgStr, type, safevoice, sound_time, 0, "send");
                dispatchMessage(chatMessage);
                break;
            case 0:
                chatMessage = ChatMessageJson.createMessage(sendUserId, roomId, nickname, roomMsgId, msgStr, type, safevoice, sound_time, 0, "send");
                dispatchMessage(chatMessage);
                break;
        }

    }

    private String roomId;
    private String roomKey;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // The key is "roomchat_" plus the room id, "_" and the logged-in user id, e.g. room "r1"
        // and user "u7" give "roomchat_r1_u7".
        roomKey = CommonUtils.newBuilderThree("roomchat_", roomId, "_").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    private void dispatchMessage(ChatMessage message) {
        // The message's commType picks the builder: type 13 goes out as a join_room message with
        // flag "1", and type 0 as text.
        switch (message.getCommType()) {
            case 13:
                DorrerelInterface.sendMessageByType("join_room",
                        ChatMessageJson.buildJoinRoomWithData(message, "1", "", "", "", null, null, null),
                        roomKey);
                break;
            case 0:
                DorrerelInterface.sendMessageByType("Text", ChatMessageJson.buildHonorMessage(message, "Text", "", "", null, null, null, null), roomKey);
                break;
        }
    }

    public void callEndedWithText(String savedStr) {

        state = 16;
        messageDao.updateBody(callId, savedStr);
        // Duration in whole seconds since the call message was created, e.g. 65500 ms gives 65; it
        // needs callMessage from a start method.
        messageDao.updateStateAndFileLength(callId, state, (System.currentTimeMillis() - callMessage.getCreateTime()) / 1000);
        if (peerUser != null) {
            recentDao.updateState(peerUser.getUserid(), state);
            // The saved text goes to the recent row through updateMsgId and to the cached entry's
            // message.
            recentDao.updateMsgId(peerUser.getUserid(), savedStr);
            if (recentMessage != null) {
                recentMessage.setState(state);
                recentMessage.setMessage(savedStr);
            }
        }
    }
}
