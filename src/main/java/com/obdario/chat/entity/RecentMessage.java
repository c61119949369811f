/*
 * Holds one row of the recent-conversation list: identifiers, last message text, unread count, pin
 * flag, send state, and optional attached user, gift and chat message objects, mostly as plain
 * getter/setter pairs. Its natural ordering in compareTo puts entries with sorting disabled first,
 * then pinned entries, with room conversations ahead of other pinned ones, and then newer
 * createTime ahead of older. getShowName prefers the attached UserInfo nickname or username and
 * stores it back into showName. Two entries are equal when their userid strings match, so list
 * lookups treat one user as one row.
 */
package com.obdario.chat.entity;

import android.text.TextUtils;

import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * 最近消息条目实体类
 */
public class RecentMessage implements Comparable<RecentMessage>, Serializable {

    private String msgID="";
    /**
     * Starts empty; a non-empty roomID marks a room conversation, which compareTo lifts above
     * other pinned entries.
     */
    private String roomID ="";
    private String isatme ="0";
    private String message ="";
    private String userid ="";
    private String showName ="";
    private String remark;
    private String gender ="";
    private int commType = 0;//0-单聊，1-多聊，2-广播
    private int newNum = 0;
    private long createTime = 0;
    private double distance = 0.0;
    private int flag = 0;//0表示没有新消息,1表示有新消息
    private int flag_top = 0;//0-不置顶，1-置顶
    /**
     * Starts at -1, outside the listed 0–2 codes, until the full constructor or setState supplies
     * a value.
     */
    private int state = -1;// 0-发送中;1-发送成功;2-发送失败
    private String realMsgID="";
    private String giftCancled = "0";//1-礼物，0=其它消息
    private String msgSendType = "";//1:代表有ft版本 5： 搭讪的消息
    private String accostText = "";//多条搭讪语的文字集合
    private String fromUserid ="";
    private String localFileName ="";
    public int viewType = 1;//默认显示类型
    /**
     * Public, and read directly by compareTo on both operands; an entry with false sorts ahead of
     * enabled ones and ties with other disabled ones.
     */
    public boolean enableSort = true;//排序状态
    private String logoUrl = "";
    public int topSortNumber = 0;//置顶排序使用的字段.值越大，排序越靠前
    /**
     * 被申诉/封禁显示遮罩层。true显示，false不显示
     */
    private boolean showMask = false;
    /**
     * 魅力女性会员标示，8为女会员。1，2，3 为男会员。其他不是会员。
     */
    private String mwStatus = "";
    private String can_tag_saccost_boy_replay;//是否使用
    private String saccost_boy_replay;//取消还原（撤销）
    private String saccost_girl_replay;//女版还原
    private String system_accost_tag;//是否是系统的搭讪
    private Gift gift;//多条搭讪添加礼物的时候要用
    private long fileLength;//多条搭讪添加语音的时候要用
    /**
     * When set, getShowName derives the display name from it instead of returning the stored
     * showName as is.
     */
    private UserInfo userInfo;
    private UserExt userExt;//用户属性扩展，有即时状态标记的数据
    private ChatMessage chatMessage;

    public RecentMessage() {
    }

    /**
     * Fills the core display fields only; roomID, isatme, flag_top and the rest keep their field
     * defaults, so a pinned or room entry needs the setters afterwards.
     */
    public RecentMessage(String msgID, String message, String userid, String showName, int newNum, long createTime, int commType, double distance,int state,String gender) {
        this.msgID = msgID;
        this.message = message;
        this.userid = userid;
        this.showName = showName;
        this.newNum = newNum;
        this.createTime = createTime;
        this.commType = commType;
        this.distance = distance;
        this.state = state;
        this.gender = gender;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    /**
     * 比较方法，用户排序。
     * 待排序序列正序排序为：
     *      按照flag_top值从大到小排列(flag_top=1是置顶)（flag_top 是0或1，并无其他值）。
     *      如果flag_top相同，那么按createTime从大到小排列
     * @param newRecentMessage 待比较的消息
     * @return 比较结果
     */
    @Override
    public int compareTo(RecentMessage newRecentMessage) {
        // The other entry has sorting disabled: two disabled entries compare as 0, and an enabled
        // this returns 1 so the disabled entry comes first.
        if (!newRecentMessage.enableSort){
            //排序功能模块关闭，不排序
            return this.enableSort ? 1 : 0;
        }
        // Mirror case: this entry is disabled and the other is enabled, so this one sorts first.
        if (!this.enableSort){
            return -1;
        }
        // Among two pinned entries, one with a non-empty roomID comes before one without; if both
        // or neither have a roomID, the pin and time checks below decide.
        if (newRecentMessage.getFlag_top() == 1 && this.getFlag_top() == 1) {
            //待比较的两个值如果FlagTop都为1按置顶，
            if (!TextUtils.isEmpty(newRecentMessage.getRoomID()) && TextUtils.isEmpty(this.getRoomID())) {
                return 1;
            }
            if (!TextUtils.isEmpty(this.getRoomID()) && TextUtils.isEmpty(newRecentMessage.getRoomID())) {
                return -1;
            }
        }


        // Subtracting other minus this makes a pinned this (1) against an unpinned other (0) give
        // -1, so pinned entries sort first; e.g. this 0 and other 1 gives 1, placing this later.
        int flagResult = newRecentMessage.getFlag_top() - this.getFlag_top();
        if (flagResult == 0) {
            int returnValue = 1;
            // Newer first: this createTime 200 against other 100 gives -1, placing this earlier;
            // other 300 gives 1; equal times give 0. Because equal times are caught here, the <=
            // below acts as a strict less-than.
            if (newRecentMessage.getCreateTime()==this.getCreateTime()){
                returnValue=0;
            }else if (newRecentMessage.getCreateTime() <= this.getCreateTime()) {
                returnValue= -1;
            }
            return returnValue;
        } else {
            return flagResult;
        }
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getIsatme() {
        return isatme;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Has a side effect: a non-empty nickname, else a non-empty username, from userInfo overwrites
     * showName, so toString and later calls keep the derived name even after userInfo is cleared.
     * With no userInfo, or both names empty, the stored value is returned unchanged.
     */
    public String getShowName() {
        if (userInfo!= null) {
            if (!StringUtils.isNullString(userInfo.getNickname())) {
                showName = userInfo.getNickname();
            } else if (!StringUtils.isNullString(userInfo.getUsername())) {
                showName = userInfo.getUsername();
            }
        }
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag_top() {
        return flag_top;
    }

    public void setFlag_top(int flag_top) {
        this.flag_top = flag_top;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRealMsgID() {
        return realMsgID;
    }

    public void setRealMsgID(String realMsgID) {
        this.realMsgID = realMsgID;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public String getCan_tag_saccost_boy_replay() {
        return can_tag_saccost_boy_replay;
    }

    public void setCan_tag_saccost_boy_replay(String can_tag_saccost_boy_replay) {
        this.can_tag_saccost_boy_replay = can_tag_saccost_boy_replay;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    @Override
    public String toString() {
        // Prints the stored showName field rather than calling getShowName, so it shows a derived
        // name only after getShowName has run; showMask, mwStatus, gift, fileLength and the accost
        // tag fields are not included.
        return "RecentMessage{" +
                "msgID='" + msgID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", isatme='" + isatme + '\'' +
                ", message='" + message + '\'' +
                ", userid='" + userid + '\'' +
                ", showName='" + showName + '\'' +
                ", remark='" + remark + '\'' +
                ", gender='" + gender + '\'' +
                ", commType=" + commType +
                ", newNum=" + newNum +
                ", createTime=" + createTime +
                ", distance=" + distance +
                ", flag=" + flag +
                ", flag_top=" + flag_top +
                ", state=" + state +
                ", realMsgID='" + realMsgID + '\'' +
                ", giftCancled='" + giftCancled + '\'' +
                ", msgSendType='" + msgSendType + '\'' +
                ", accostText='" + accostText + '\'' +
                ", fromUserid='" + fromUserid + '\'' +
                ", localFileName='" + localFileName + '\'' +
                ", userInfo=" + userInfo +
                ", chatMessage=" + chatMessage +
                ", viewType=" + viewType +
                ", logoUrl=" + logoUrl +
                ", topSortNumber=" + topSortNumber +
                ", enableSort=" + enableSort +
                '}';
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isShowMask() {
        return showMask;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public String getMwStatus() {
        return mwStatus;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests only on userid, so two entries for the same user with different messages
        // or rooms are equal; a null argument already fails the instanceof check.
        if (o != null && o instanceof  RecentMessage && this.userid != null){
            return this.userid.equals(((RecentMessage) o).userid);
        }else {
            // With a null userid on this, or an argument that is not a RecentMessage, falls back
            // to Object identity comparison.
            return super.equals(o);
        }
    }
}
