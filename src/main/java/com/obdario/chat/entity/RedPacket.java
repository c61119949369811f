/*
 * Carries the state of one red packet shown in chat: recipient and sender ids, count, content,
 * packet id and a status code, exposed through getters and setters, plus fixed display texts for
 * the packet states. status takes one of the STATE codes, while statusDesc is a separate text set
 * on its own; nothing in this class keeps the two in step.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class RedPacket implements Serializable {
    /**
     * EXPIRE is shown for a packet older than 24 hours; the RIGHT_ texts address the sender
     * (waiting for, or confirming, the other party's claim), and LEFT_RECEIVED tells the claimant
     * the amount was deposited.
     */
    public static final String EXPIRE = "该红包已超过24小时。如已领取，可在“收支记录”中查看";
    public static final String RIGHT_WAIT_RECEIVED = "等待对方领取";
    public static final String RIGHT_RECEIVED = "对方已领取你的聊豆红包";
    public static final String LEFT_RECEIVED = "已存入账户，可以去搭讪美女啦~";

    /**
     * Codes for the status field: 0 unclaimed, 1 received, 2 expired. Fields declared in an
     * interface are implicitly public static final constants.
     */
    public interface STATE {
        /**
         * 状态 0：未领取、1：已领取、2：已过期
         */
        int STATE_UNCLAIMED = 0;
        int STATE_RECEIVED = 1;
        int STATE_EXPIRE = 2;
    }

    private String userid = "";
    private String fromUserid = "";//不用
    private String type = "";//不用
    private String goldnum = "";//不用
    /**
     * Defaults to 0, which equals STATE_UNCLAIMED, when never set.
     */
    private int status;
    private String statusDesc;
    private String num = "";//数量(个)
    private String nickname = "";//不用
    private String avatar = "";//不用
    private String content = "";//内容
    private String packetsid = "";
    private String msgId = "";//不用

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPacketsid() {
        return packetsid;
    }

    public void setPacketsid(String packetsid) {
        this.packetsid = packetsid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
