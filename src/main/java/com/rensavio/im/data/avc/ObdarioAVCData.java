package com.rensavio.im.data.avc;

import com.rensavio.im.data.msg.ObdaRioSipMessage;

import java.io.Serializable;

/**
 * The state of the current audio/video call as the call managers pass it around: the event code,
 * the call type, both sides' ids, the RTC channel and uid, the room ids and both sides' room tokens, the talk status
 * the server reported, and the message or call data the event came with.
 */
public class ObdarioAVCData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private CallTypeEnum callTypeEnum;
    private String fromId;
    private String toId;
    private String channelId;
    private int uid;
    private String roomId;
    private String msgRoomId;
    private String roomToken;
    private String toRoomToken;
    private String talkStatus;
    private AVChatExtData avChatExtData;
    private ObdaRioSipMessage obdaRioSipMessage;

    /** Back to a call that has not started: no ids, no tokens, no attached data. */
    public void reset() {
        code = 0;
        callTypeEnum = null;
        fromId = "";
        toId = "";
        channelId = "";
        uid = 0;
        roomId = "";
        msgRoomId = "";
        roomToken = "";
        toRoomToken = "";
        talkStatus = null;
        avChatExtData = null;
        obdaRioSipMessage = null;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CallTypeEnum getCallTypeEnum() {
        return callTypeEnum;
    }

    public void setCallTypeEnum(CallTypeEnum callTypeEnum) {
        this.callTypeEnum = callTypeEnum;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMsgRoomId() {
        return msgRoomId;
    }

    public void setMsgRoomId(String msgRoomId) {
        this.msgRoomId = msgRoomId;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public String getToRoomToken() {
        return toRoomToken;
    }

    public void setToRoomToken(String toRoomToken) {
        this.toRoomToken = toRoomToken;
    }

    public String getTalkStatus() {
        return talkStatus;
    }

    public void setTalkStatus(String talkStatus) {
        this.talkStatus = talkStatus;
    }

    public AVChatExtData getAvChatExtData() {
        return avChatExtData;
    }

    public void setAvChatExtData(AVChatExtData avChatExtData) {
        this.avChatExtData = avChatExtData;
    }

    public ObdaRioSipMessage getObdaRioSipMessage() {
        return obdaRioSipMessage;
    }

    public void setObdaRioSipMessage(ObdaRioSipMessage obdaRioSipMessage) {
        this.obdaRioSipMessage = obdaRioSipMessage;
    }
}
