/*
 * Serializable entry for a recommended live room: host picture, play address, status, room id,
 * viewer count, user id and nickname. Every field is a String that starts null. It only stores
 * values and prints them in toString in declaration order.
 */
package com.obdario.live.entity;

import app.text.CommonUtils;

import java.io.Serializable;

public class LiveRecommend implements Serializable {
	/** 头像 */
    private String pic;
    /** 播放地址 */
    private String         playaddr;
    /**
     * status and roomid are free text with no checks here, and numeric values such as usernum must
     * be parsed by callers.
     */
    private String           status;
    private String           roomid;
    /** 房间人数 */
    private String          usernum;
    /** 用户ID */
    private String          userid;
    /** 昵称 */
    private String          nickname;

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getPlayaddr() {
        return playaddr;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;

    }

    public void setPic(String pic) {
        this.pic = pic;

    }

    public void setPlayaddr(String playaddr) {
        this.playaddr = playaddr;

    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;

    }

    public void setStatus(String status) {
        this.status = status;

    }

    public void setUserid(String userid) {
        this.userid = userid;

    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;

    }

    @Override
    public String toString() {
        // Each CommonUtils call ends with the label of the next field, so reordering or adding a
        // field means changing the neighbouring call as well.
        StringBuilder builder = CommonUtils.newBuilderOne("LiveRecommend{pic='");
        CommonUtils.appendCharAll(builder, pic, '\'', ", playaddr='");
        CommonUtils.appendCharAll(builder, playaddr, '\'', ", status='");
        CommonUtils.appendCharAll(builder, status, '\'', ", roomid='");
        CommonUtils.appendCharAll(builder, roomid, '\'', ", usernum='");
        CommonUtils.appendCharAll(builder, usernum, '\'', ", userid='");
        CommonUtils.appendCharAll(builder, userid, '\'', ", nickname='");
        return CommonUtils.appendCharChar(builder, nickname, '\'', '}');
    }
}
