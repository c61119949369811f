/*
 * Serializable request body that carries a live notice's text, the user id and the room id. All
 * three start null, and toString lists them in the order content, userid, rid.
 */
package com.obdario.live.entity;

import app.text.CommonUtils;

import java.io.Serializable;

/**
 * 向服务器请求的发送直播通知信息
 */
public class LiveNotifyInfo implements Serializable {
    private String content;
    private String userid;
    /** 房间号 */
    private String rid;

    public String getContent() {
        return content;
    }

    public String getRid() {
        return rid;
    }

    public String getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Null fields go straight to CommonUtils, so how they appear in the output is up to that
     * helper.
     */
    @Override
    public String toString() {
        StringBuilder builder = CommonUtils.newBuilderOne("LiveNotifyInfo{content='");
        CommonUtils.appendCharAll(builder, content, '\'', ", userid='");
        CommonUtils.appendCharAll(builder, userid, '\'', ", rid='");
        return CommonUtils.appendCharChar(builder, rid, '\'', '}');
    }
}
