/*
 * Holds one red packet's data as plain strings and two ints: the sender's profile, counts and
 * totals, packet and detail ids, type and rule codes, source fields, a best-luck flag, expiry,
 * status and a message id. Each field has a matching getter and setter that store or return the
 * value with no checks or conversion, so numeric-looking values stay as text and any parsing is
 * left to the caller. toString builds a one-line debug form from most of the fields.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * Instances are mutable and unsynchronized, because each setter overwrites its field in place, so
 * an instance shared between threads needs coordination outside this class.
 */
public class LiveRedPacket implements Serializable {
    private String avatar;
    private String nickname;
    private String userid;
    /**
     * num, goldnum and moneysum are stored as text and never parsed here, so a malformed value is
     * accepted and only fails where a caller converts it.
     */
    private String num;
    private String goldnum;
    private String moneysum;
    private String content;
    private String packetsid;//红包id
    private String pkdtlid;//红包明细id
    private String packetstype;//红包类型
    private String packetstp;//红包规则
    private String fromtype;
    private String fromtp;
    /**
     * Starts as an empty string, so getFromUserid returns "" rather than null until it is set,
     * although setFromUserid(null) can still store null.
     */
    private String fromUserid = "";
    private String optimal;//是否最佳手气
    private String gender;
    private String age;
    private String packetstime;//过期时间
    /**
     * An int that starts at 0, kept apart from statusDesc; neither setter updates the other field,
     * so keeping the two in agreement is up to the caller.
     */
    private int status;
    private String statusDesc;
    private int scene_type;
    /**
     * Like fromUserid, starts as "" so an unset message id never comes back as null.
     */
    private String msgId = "";

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getFromtp() {
        return fromtp;
    }

    public String getFromtype() {
        return fromtype;
    }

    public String getGender() {
        return gender;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public String getMoneysum() {
        return moneysum;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public String getOptimal() {
        return optimal;
    }

    public String getPacketsid() {
        return packetsid;
    }

    public String getPacketstime() {
        return packetstime;
    }

    public String getPacketstp() {
        return packetstp;
    }

    public String getPacketstype() {
        return packetstype;
    }

    public String getPkdtlid() {
        return pkdtlid;
    }

    public int getScene_type() {
        return scene_type;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getUserid() {
        return userid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setFromtp(String fromtp) {
        this.fromtp = fromtp;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public void setMoneysum(String moneysum) {
        this.moneysum = moneysum;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOptimal(String optimal) {
        this.optimal = optimal;
    }

    public void setPacketsid(String packetsid) {
        this.packetsid = packetsid;
    }

    public void setPacketstime(String packetstime) {
        this.packetstime = packetstime;
    }

    public void setPacketstp(String packetstp) {
        this.packetstp = packetstp;
    }

    public void setPacketstype(String packetstype) {
        this.packetstype = packetstype;
    }

    public void setPkdtlid(String pkdtlid) {
        this.pkdtlid = pkdtlid;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Fields appear in a different order from their declarations, and fromUserid, statusDesc,
        // scene_type and msgId are not printed at all.
        final StringBuilder sb = new StringBuilder("LiveRedPacket{");
        sb.append("avatar='").append(this.avatar).append('\'');
        sb.append(", nickname='").append(this.nickname).append('\'');
        sb.append(", userid='").append(this.userid).append('\'');
        sb.append(", num='").append(this.num).append('\'');
        sb.append(", goldnum='").append(this.goldnum).append('\'');
        sb.append(", moneysum='").append(this.moneysum).append('\'');
        sb.append(", content='").append(this.content).append('\'');
        sb.append(", packetsid='").append(this.packetsid).append('\'');
        sb.append(", pkdtlid='").append(this.pkdtlid).append('\'');
        sb.append(", packetstype='").append(this.packetstype).append('\'');
        sb.append(", packetstp='").append(this.packetstp).append('\'');
        sb.append(", fromtype='").append(this.fromtype).append('\'');
        sb.append(", fromtp='").append(this.fromtp).append('\'');
        // status is an int, yet it is wrapped in quotes like the string fields, so the output
        // shows it as, for example, status='0'.
        sb.append(", status='").append(this.status).append('\'');
        sb.append(", optimal='").append(this.optimal).append('\'');
        sb.append(", gender='").append(this.gender).append('\'');
        sb.append(", age='").append(this.age).append('\'');
        sb.append(", packetstime='").append(this.packetstime).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
