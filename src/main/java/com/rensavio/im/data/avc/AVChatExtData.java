package com.rensavio.im.data.avc;

import java.io.Serializable;

/**
 * Call data the server sends with a call message: the call's room id and IM room id, the own and
 * the other side's RTC tokens, how long the call offer stays valid (ms), and the server's state
 * code for the call.
 */
public class AVChatExtData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String roomId;
    private String msgRoomId;
    private String token;
    private String toToken;
    private long timeOut;
    private int state;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToToken() {
        return toToken;
    }

    public void setToToken(String toToken) {
        this.toToken = toToken;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
