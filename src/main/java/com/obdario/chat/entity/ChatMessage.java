/*
 * Holds one chat message as a mutable, serializable record, with two static list helpers: one
 * looks a message up by ID, the other picks received messages whose ack is still 0. Message
 * identity is the msgID string, which both equals and getMessagebyId compare, so that field must
 * be set before messages are compared or searched. Three transient view references let UI code
 * attach a progress bar, a waveform view and a layout to a message; serialization skips them and
 * clone shares them.
 */
package com.obdario.chat.entity;

import android.widget.LinearLayout;

import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.DrawWaverView;
import com.obdario.live.entity.UserExt;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Most flags are "0"/"1" strings rather than booleans, and most String fields start empty. msgID,
 * body, showName, toUserid, pace and msgSendType start null.
 */
public class ChatMessage implements Cloneable, Serializable {

    /**
     * Kept fixed so serialized messages stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Marked deprecated but still read and written through get_ID/set_ID and printed by toString.
     */
    @Deprecated
    private int _ID;// 数据库ID：已废弃
    private String msgID;// 消息ID
    private String roomID = "";
    private String isatme = "0";// 是否@我 1：true，0：false
    private String showName;
    private String giftReceiver = "";// 礼物接收方
    private boolean showDate = false;// 时间是否显示
    private int state;// 消息发送状态
    private String giftCancled = "0";// 礼物是否取消 默认为没有取消
    private String accostText = "";// 开场白文字
    private int flowerNumber = 0;// 礼物数量
    private int commType = 0;// 消息类型
    private String body;// 消息内容
    private long createTime;// 消息创建时间
    private String msgSendType;// 消息发送类型 {发送/接收@IMessageType#send/receiver}
    private String localFileName = "";// 存储到本地的文件名称
    private String fromUserid = "";// 消息发送方id
    private String toUserid;// 消息接收方id
    private String pace;// 语音-秒数
    /**
     * getMessagebyack selects received messages where this is exactly 0.
     */
    private int ack;// 消息确认状态，0表示未确认
    private long ackTime;// 会话ack修改使用的时间
    private double lon;// 经度
    private double lat;// 纬度
    private String distance = "0";// 计算的距离

    private UserExt userExt;// 扩展信息

    private boolean playFlag = false;// 录音播放时是否有动画 默认无

    private int isHistoryMsg;// 是否为历史消息 1 历史消息 0 在线消息

    private int gameState;// 游戏类消息的状态

    private String tipContent = "";
    private long retractTime;// 撤销时间
    private long dbLongId;// 数据库插入返回的id
    /**
     * Capitalized name; reached only through getTips/setTips and not printed by toString.
     */
    private String Tips = "";

    /**
     * 根据id获取消息体
     *
     * @param list 消息列表
     * @param msgId 消息ID
     * @return 找到的消息，没有则为null
     */
    public static ChatMessage getMessagebyId(ArrayList<ChatMessage> list, String msgId) {
        // Linear scan in list order that returns the first match, so with duplicate IDs later
        // entries are never reached. An empty list yields null, and a null list throws
        // NullPointerException from the for-each.
        for (ChatMessage chatMessage : list) {
            // msgId is the receiver of equals, so a null msgId throws NullPointerException on the
            // first element, while a message whose own ID is null simply doesn't match.
            if (msgId.equals(chatMessage.getMsgID())) {
                return chatMessage;
            }
        }
        return null;
    }

    /**
     * 取出接收到但ack为0的消息
     */
    public static ArrayList<ChatMessage> getMessagebyack(ArrayList<ChatMessage> original) {
        // Builds a new list and leaves the original unchanged, but holds the same ChatMessage
        // objects, so editing one in the result edits it in the original too.
        ArrayList<ChatMessage> copy = new ArrayList<ChatMessage>();
        for (ChatMessage msg : original) {
            // Compares against the literal "receiver", so a null or any other send type is
            // skipped. For example, a received message with ack 1 is left out and one with ack 0
            // is kept.
            if ("receiver".equals(msg.getMsgSendType())
                    && msg.getAck() == 0) {
                copy.add(msg);
            }
        }
        return copy;
    }

    /**
     * Transient, so these views are not serialized and a deserialized message has null here until
     * new views are set.
     */
    private transient RoundProgressBar curRoundProgressBar;
    private transient DrawWaverView drawWaverView;
    private transient LinearLayout linearLayout;

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy: userExt and the three view references point to
            // the same objects as in the original, while reassigning a field on one copy does not
            // affect the other.
            o = (ChatMessage) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        // Because the class implements Cloneable, Object.clone does not throw here, so the result
        // is non-null in practice.
        return o;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        // Two messages are equal when they are the same object, or when this message's ID is not
        // flagged by StringUtils.isNullString and matches the other's ID exactly. For example, two
        // objects that both have msgID "m1" but different bodies are equal.
        if (o instanceof ChatMessage) {
            if (null == o)
                isEqual = false;
            else
                isEqual = this == o || (!StringUtils.isNullString(this.getMsgID())
                        && this.getMsgID().equals(((ChatMessage) o).getMsgID()));
        } else {
            // Any non-ChatMessage argument, including null, falls back to Object.equals, which
            // compares references and so returns false.
            isEqual = super.equals(o);
        }
        return isEqual;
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

    public int getCommType() {
        return commType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public RoundProgressBar getCurRoundProgressBar() {
        return curRoundProgressBar;
    }

    public long getDbLongId() {
        return dbLongId;
    }

    public String getDistance() {
        return distance;
    }

    public DrawWaverView getDrawWaverView() {
        return drawWaverView;
    }

    /**
     * 获取文件长度
     */
    public long getFileLength() {
        return this.fileLength;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public int getGameState() {
        return gameState;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public int getIsHistoryMsg() {
        return isHistoryMsg;
    }

    public String getIs_chatters() {
        return is_chatters;
    }

    public String getIsatme() {
        return isatme;
    }

    public double getLat() {
        return lat;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public double getLon() {
        return lon;
    }

    /**
     * 获取消息ID
     */
    public String getMsgID() {
        return msgID;
    }

    /**
     * 获取消息发送类型 {@IMessageType#isSend(String)}
     */
    public String getMsgSendType() {
        return msgSendType;
    }

    public String getPace() {
        return pace;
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

    public String getTipContent() {
        return tipContent;
    }

    public String getTips() {
        return Tips;
    }

    public String getToUserid() {
        return toUserid;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public int get_ID() {
        return _ID;
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public boolean isShowDate() {
        return showDate;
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

    public void setCurRoundProgressBar(RoundProgressBar curRoundProgressBar) {
        this.curRoundProgressBar = curRoundProgressBar;
    }

    public void setDbLongId(long dbLongId) {
        this.dbLongId = dbLongId;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDrawWaverView(DrawWaverView drawWaverView) {
        this.drawWaverView = drawWaverView;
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

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public void setIsHistoryMsg(int isHistoryMsg) {
        this.isHistoryMsg = isHistoryMsg;
    }

    public void setIs_chatters(String is_chatters) {
        this.is_chatters = is_chatters;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * 消息ID
     * @param uuId 消息ID
     */
    public void setMsgID(String uuId) {
        // This ID is what equals and getMessagebyId match on, so changing it changes which
        // messages count as the same.
        this.msgID = uuId;
    }

    /**
     * 消息发送类型 {@IMessageType#isSend(String)}
     */
    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public void setRetractTime(long retractTime) {
        this.retractTime = retractTime;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    /**
     * 消息接收方
     * @param toUserid 消息接收方id
     */
    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public void set_ID(int i) {
        this._ID = i;
    }

    @Override
    public String toString() {
        // Leaves out giftCancled, accostText, isHistoryMsg, gameState, retractTime, dbLongId, Tips
        // and is_chatters, but prints the transient view references.
        return "ChatMessage{" +
                "_ID=" + _ID +
                ", msgID='" + msgID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", isatme='" + isatme + '\'' +
                ", showName='" + showName + '\'' +
                ", giftReceiver='" + giftReceiver + '\'' +
                ", showDate=" + showDate +
                ", state=" + state +
                ", flowerNumber=" + flowerNumber +
                ", commType=" + commType +
                ", body='" + body + '\'' +
                ", createTime=" + createTime +
                ", msgSendType='" + msgSendType + '\'' +
                ", localFileName='" + localFileName + '\'' +
                ", fileLength=" + fileLength +
                ", fromUserid='" + fromUserid + '\'' +
                ", toUserid='" + toUserid + '\'' +
                ", pace='" + pace + '\'' +
                ", ack=" + ack +
                ", ackTime=" + ackTime +
                ", lon=" + lon +
                ", lat=" + lat +
                ", distance='" + distance + '\'' +
                ", userExt=" + userExt +
                ", playFlag=" + playFlag +
                ", tipContent='" + tipContent + '\'' +
                ", curRoundProgressBar=" + curRoundProgressBar +
                ", drawWaverView=" + drawWaverView +
                ", linearLayout=" + linearLayout +
                '}';
    }

    /**
     * Declared after the methods but still initialized with the other fields when an object is
     * created; a string flag starting at "0".
     */
    private String is_chatters = "0";

    /**
     * Zero until setFileLength is called; toString prints it.
     */
    private long fileLength;// 文件长度

}
