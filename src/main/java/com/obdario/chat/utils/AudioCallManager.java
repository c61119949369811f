/*
 * Records a one-to-one voice call for the signed-in user as a chat message and a recent-contact
 * entry, then rewrites the stored state of both as the call moves on. The caller sets the peer
 * bean first, then calls receiveCall or placeCall, which build the call id, save the message and
 * save its recent entry. Each later hang-up, answer, busy, decline, cancel, timeout or end method
 * writes a state code to the message by call id, to the recent row by the peer's user id, and to
 * the cached recent entry. These update methods rely on the callId and message set by one of the
 * two start methods.
 */
package com.obdario.chat.utils;

import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.MessageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.message.codec.ChatMessageJson;

import app.text.CommonUtils;

public class AudioCallManager {
    private String myUserId;
    /**
     * Public, and every update method checks it for null before doing anything; the constructor
     * looks it up with the signed-in user's id.
     */
    public ChatMessageDao messageDao;
    private RecentMessageDao recentDao;
    private AudioChatActivity.IntentBean intentBean;
    private String callId;
    private ChatMessage message;
    private RecentMessage recentMessage;
    private boolean isCaller;
    /**
     * Last state code written; each update method sets it first so the message row, the recent row
     * and the cached entry all get the same value.
     */
    private int state;

    public AudioCallManager() {
        // The current user is read once here, so this instance keeps that user's DAOs for its
        // whole life.
        myUserId = ApplicationBase.getCurrentUser().getUserid();
        messageDao = ChatMessageDao.getInstance(myUserId);
        recentDao = RecentMessageDao.getInstance(myUserId);
    }

    public void setIntentBean(AudioChatActivity.IntentBean intentBean) {
        this.intentBean = intentBean;
    }

    /**
     * 来电响应
     */
    public void receiveCall() {
        if (intentBean == null) return;
        this.isCaller = false;
        // The call id is the user id followed by the current time in ms, e.g. user "u7" at 1234 ms
        // gives "u71234"; two calls started in the same millisecond would share an id.
        callId = CommonUtils.newBuilderOne("").append(myUserId).append(String.valueOf(System.currentTimeMillis())).toString();
        state = 5;
        // For an incoming call the peer is the sender and this user the receiver; the message is
        // stored with type 3 and the starting state.
        message = ChatMessageJson.createMessage(intentBean.getUserid(), myUserId, intentBean.getNickname(), callId,
                "一对一语音", 3, "", 0, state, "receiver");
        messageDao.save(message);
        // The recent entry is derived from the saved message and cached, so getCallInfo and the
        // later state changes reuse this same object.
        recentMessage = MessageUtils.toRecentMessage(message, false);
        recentDao.saveRecentMessage(recentMessage);
    }

    /**
     * 主动拨打执行
     */
    public void placeCall() {
        if (intentBean == null) return;
        this.isCaller = true;
        callId = CommonUtils.newBuilderOne("").append(myUserId).append(String.valueOf(System.currentTimeMillis())).toString();
        state = 12;
        // For an outgoing call this user is the sender and the peer the receiver, the reverse of
        // receiveCall.
        message = ChatMessageJson.createMessage(myUserId, intentBean.getUserid(), intentBean.getNickname(), callId,
                "一对一语音", 3, "", 0, state, "receiver");
        messageDao.save(message);
        recentMessage = MessageUtils.toRecentMessage(message, false);
        recentDao.saveRecentMessage(recentMessage);
    }

    /**
     * 结束通话
     */
    public void endCall() {
        // The whole update is skipped when the DAO is null; the recent row is touched only when
        // the peer bean is known, because its user id keys that row.
        if (messageDao != null) {
            state = 13;
            messageDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                // Keeps the cached entry in step with the stored row, so getCallInfo returns the
                // new state without reading the store.
                updateRecentState(state);
            }
        }
    }

    public String getCallId() {
        return callId;
    }

    /**
     * The call's recent-contact entry as it stands, without touching the store; null until a call
     * has been received or placed.
     */
    public RecentMessage getCallInfo() {
        return recentMessage;
    }

    /**
     * An incoming call hung up before it was answered: stored as declined.
     */
    public void cancelModuleCall() {
        callDeclined();
    }

    /**
     * An outgoing call hung up while still dialing: no talk time runs, stored as cancelled.
     */
    public void stopTalkTimer() {
        callCancelled();
    }

    /**
     * A live call hung up: the talk time ("mm:ss") becomes the call message's text.
     */
    public void reportTalkTime(String timeStr) {
        callEndedWithText(timeStr);
    }

    /**
     * Refreshes the cached entry's unread count from a freshly loaded DAO, using the entry's
     * sender id, then passes that count to deleteByUserIdAndType before returning the entry; with
     * no call started it returns null and touches nothing.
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
        if (messageDao != null) {
            state = 21;
            messageDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                updateRecentState(state);
            }
        }
    }

    /**
     * 拒绝来电，执行后呼叫端为已拒接
     */
    public void callDeclined() {
        if (messageDao != null) {
            state = 19;
            messageDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                updateRecentState(state);
            }
        }
    }

    /**
     * 呼出中取消，执行后 接听方为已取消
     */
    public void callCancelled() {
        if (messageDao != null) {
            state = 14;
            messageDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                updateRecentState(state);
            }
        }
    }

    /**
     * 连接超时挂断后，自动挂断对方无应答（双方拨打失效）
     */
    public void callNoAnswer() {
        if (messageDao != null) {
            state = 15;
            // Both branches write the same state to the same rows, so the outcome is the same for
            // caller and receiver.
            if (isCaller) {
                messageDao.updateState(callId, state);
                if (intentBean != null) {
                    recentDao.updateState(intentBean.getUserid(), state);
                    updateRecentState(state);
                }
            } else {
                messageDao.updateState(callId, state);
                if (intentBean != null) {
                    recentDao.updateState(intentBean.getUserid(), state);
                    updateRecentState(state);
                }
            }
        }
    }

    /**
     * 来电超时无应答挂断，呼叫端为未接听
     */
    public void callMissed() {
        if (messageDao != null) {
            state = 17;
            messageDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                updateRecentState(state);
            }
        }
    }

    /**
     * Changes only the in-memory entry; the stored recent row is updated separately by each caller
     * through recentDao.updateState.
     */
    private void updateRecentState(int state) {
        if (recentMessage != null) {
            recentMessage.setState(state);
        }
    }

    /**
     * 通话建立
     */
    public void callAnswered() {
        if (messageDao != null) {
            state = 18;
            messageDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                updateRecentState(state);
            }
        }
    }

    public void callEndedWithText(String text) {
        // Needs the message from a start method, because its creation time gives the call
        // duration.
        if (messageDao != null && message != null) {
            state = 16;
            messageDao.updateBody(callId, text);
            // Duration in whole seconds since the call message was created, e.g. created at 10000
            // ms and ended at 75500 ms gives 65500 / 1000 = 65.
            messageDao.updateStateAndFileLength(callId, state, (System.currentTimeMillis() - message.getCreateTime()) / 1000);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                // The text, e.g. "01:05", goes to the recent row through updateMsgId and to the
                // cached entry's message.
                recentDao.updateMsgId(intentBean.getUserid(), text);
                if (recentMessage != null) {
                    recentMessage.setState(state);
                    recentMessage.setMessage(text);
                }
            }
        }
    }
}
