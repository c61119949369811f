/*
 * Models one row that pairs a room's latest message with per-user display data such as top,
 * weight, unread count, gender and distance. It shares many field names with ChatMessageEntity but
 * keeps createTime as a String and the last text in message rather than body, and has no toUserid,
 * ack or gameState. Like the other entities it only stores what the 27-argument constructor or the
 * setters give it and returns it from the getters unchanged.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class RechentMessageEntity extends DBEntity {
    /**
     * A nullable boxed Long, unlike the primitive int and long fields, which read 0 until set.
     */
    private Long _id;
    //唯一ID
    private String msgID;
    //房间ID
    private String roomID;
    //是否是关于我的聊天
    private String isatme="0";
    //置顶
    private int top=0;
    //用户权重
    private int weight;
    //用户昵称
    private String showName;
    //性别
    private String gender;
    //未读
    private int newNum;
    //最后一条消息
    private String message;
    //消息状态（已读未读之类）
    private int  state;
    //用户距离
    private String distance;
    //消息类型
    private int commType=0;
    //创建时间
    private String createTime;
    //用户ID
    private String userid;
    //文本消息和语音消息//文本试聊："text", 系统语音："voice",猜拳试聊："fingerGuessing"
    private String msgSendType;
    /***************************************语音消息成员***************************************/

    /**
     * 本地文件路径
     */
    private String localFileName;
    //匹配
    private String accostText;
    //礼物是否已领取
    private String giftCancled="0";
    //发送ID FromUserid
    private String fromUserid;
    /**
     * A primitive int starting at 0; nothing here gives its values a meaning, so they are stored
     * and returned as given.
     */
    private int flag=0;
    //用userExt用户信息扩展字段
    private String userExt;
    /**
     *  文件消息（例如语音）的文件长度
     */
    private long fileLength;
    /**
     * 单聊时的女生状态
     */
    private String mwStatus;
    /**
     * 女生回复
     */
    private String saccost_girl_replay;
    /**
     * 男生回复（系统匹配）
     */
    private String saccost_boy_replay;
    /**
     * system_accost_tag 0表示没有标签，1表示有标签
     */
    private String system_accost_tag;

    /**
     * Assigns every argument by position to the field of the same name; this replaces the
     * initializers, so null for isatme or giftCancled stays null instead of "0". Long runs of
     * String parameters, such as showName and gender or the two replay texts, let a swapped order
     * compile silently, so keep each call in step with this parameter list.
     */
    public RechentMessageEntity(Long _id, String msgID, String roomID,
            String isatme, int top, int weight, String showName, String gender,
            int newNum, String message, int state, String distance, int commType,
            String createTime, String userid, String msgSendType,
            String localFileName, String accostText, String giftCancled,
            String fromUserid, int flag, String userExt, long fileLength,
            String mwStatus, String saccost_girl_replay,
            String saccost_boy_replay, String system_accost_tag) {
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.isatme = isatme;
        this.top = top;
        this.weight = weight;
        this.showName = showName;
        this.gender = gender;
        this.newNum = newNum;
        this.message = message;
        this.state = state;
        this.distance = distance;
        this.commType = commType;
        this.createTime = createTime;
        this.userid = userid;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.accostText = accostText;
        this.giftCancled = giftCancled;
        this.fromUserid = fromUserid;
        this.flag = flag;
        this.userExt = userExt;
        this.fileLength = fileLength;
        this.mwStatus = mwStatus;
        this.saccost_girl_replay = saccost_girl_replay;
        this.saccost_boy_replay = saccost_boy_replay;
        this.system_accost_tag = system_accost_tag;
    }

    /**
     * Leaves isatme and giftCancled at "0", top, commType and flag at 0 along with the other
     * primitives, and every other reference field null.
     */
    public RechentMessageEntity() {
    }

    public String getAccostText() {
        return accostText;
    }

    public int getCommType() {
        return commType;
    }

    /**
     * Returns the time as text, so ordering rows by it compares strings, not numbers, unless it is
     * converted first.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * Distance is a String, so any unit or formatting is whatever was stored.
     */
    public String getDistance() {
        return distance;
    }

    public long getFileLength() {
        return fileLength;
    }

    public int getFlag() {
        return flag;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getGender() {
        return gender;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public String getIsatme() {
        return isatme;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public String getMwStatus() {
        return mwStatus;
    }

    public int getNewNum() {
        return newNum;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public String getShowName() {
        return showName;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the tag as a String, so tests for the documented values must compare "0" and "1" as
     * text, and null is possible when the no-arg constructor was used and nothing was set.
     */
    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    /**
     * top is an int, not a boolean, so any value other than 0 can be stored; nothing here
     * interprets it.
     */
    public int getTop() {
        return top;
    }

    public String getUserExt() {
        return userExt;
    }

    public String getUserid() {
        return userid;
    }

    public int getWeight() {
        return weight;
    }

    public Long get_id() {
        return _id;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    /**
     * Replaces the unread count outright; there is no increment helper, so a new count must be
     * computed before the call.
     */
    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * weight is a plain int with no bounds; nothing here compares or orders by it.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

}
