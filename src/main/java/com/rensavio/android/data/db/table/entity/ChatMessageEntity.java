/*
 * Models one chat message row with 22 fields: identifiers, sender and receiver ids, body text,
 * timestamps, voice-file details, gift and game status, and acknowledgement data. Values enter
 * only through the 22-argument constructor or the setters and leave through the getters, with no
 * validation, conversion or derived values. isatme and giftCancled are Strings holding "0" by
 * default rather than booleans or ints, so comparisons against them must use string equality.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class ChatMessageEntity extends DBEntity{
    /**
     * A boxed Long, so it can be null, unlike the primitive numeric fields, which start at 0.
     */
    private Long _id;
    //唯一ID
    private String msgID;
    //房间ID
    private String roomID;
    //是否是关于我的聊天
    private String isatme="0";
    //用户昵称
    private String showName;
    //消息状态（已读未读之类）
    private int  state;
    //消息类型
    private int commType=0;
    //消息内容
    private String body;
    //创建时间
    private long createTime;
    //回滚时间
    private long retractTime;
    //文本消息和语音消息//文本试聊："text", 系统语音："voice",猜拳试聊："fingerGuessing"
    private String msgSendType;
    /***************************************语音消息成员***************************************/

    /**
     * 本地文件路径
     */
    private String localFileName;
    /**
     *  文件消息（例如语音）的文件长度
     */
    private long fileLength;
    //用户信息扩展
    private String userExt;
    //匹配
    private String accostText;
    //礼物是否已领取
    private String giftCancled="0";
    /**
     * A primitive int starting at 0, so an unset count reads as 0 rather than null.
     */
    private int flowerNumber=0;
    //发送ID fromUserid
    private String fromUserid;
    //接收人ID toUserid
    private String toUserid;
    /**
     * Neither ack nor ackTime is checked on assignment, so any int and long are accepted; both
     * read 0 on an object built with the no-arg constructor.
     */
    private int ack;
    private long ackTime;
    //游戏状态(ACCOST_NULL=0表示未开始;ACCOST_OK=1表示搭讪成功;ACCOST_RADAR=2表示雷达;ACCOST_GUESS=3表示猜拳)
    private int gameState;

    /**
     * Arguments are assigned by position to the field of the same name, including isatme,
     * commType, giftCancled and flowerNumber, so their field defaults are overwritten; passing
     * null for isatme or giftCancled leaves null, not "0". Many neighbouring parameters share a
     * type, such as createTime and retractTime or fromUserid and toUserid, so swapping them still
     * compiles but stores wrong data.
     */
    public ChatMessageEntity(Long _id, String msgID, String roomID,
            String isatme, String showName, int state, int commType, String body,
            long createTime, long retractTime, String msgSendType,
            String localFileName, long fileLength, String userExt,
            String accostText, String giftCancled, int flowerNumber,
            String fromUserid, String toUserid, int ack, long ackTime,
            int gameState) {
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.isatme = isatme;
        this.showName = showName;
        this.state = state;
        this.commType = commType;
        this.body = body;
        this.createTime = createTime;
        this.retractTime = retractTime;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.fileLength = fileLength;
        this.userExt = userExt;
        this.accostText = accostText;
        this.giftCancled = giftCancled;
        this.flowerNumber = flowerNumber;
        this.fromUserid = fromUserid;
        this.toUserid = toUserid;
        this.ack = ack;
        this.ackTime = ackTime;
        this.gameState = gameState;
    }

    /**
     * Leaves every field at its initializer or Java default: isatme and giftCancled are "0", the
     * ints and longs are 0, and the object references, including _id, are null.
     */
    public ChatMessageEntity() {
    }

    public String getAccostText() {
        return accostText;
    }

    public int getAck() {
        return ack;
    }

    public long getAckTime() {
        return ackTime;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns the raw int; nothing here limits it to a known set of message types.
     */
    public int getCommType() {
        return commType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    /**
     * Returns whatever int was stored; the four values listed on the field are not enforced, so
     * other numbers pass through unchanged.
     */
    public int getGameState() {
        return gameState;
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

    public String getMsgID() {
        return msgID;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public long getRetractTime() {
        return retractTime;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getShowName() {
        return showName;
    }

    public int getState() {
        return state;
    }

    public String getToUserid() {
        return toUserid;
    }

    public String getUserExt() {
        return userExt;
    }

    public Long get_id() {
        return _id;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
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

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    /**
     * createTime and retractTime are plain long values with no unit conversion, unlike the String
     * createTime of RechentMessageEntity.
     */
    public void setRetractTime(long retractTime) {
        this.retractTime = retractTime;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
