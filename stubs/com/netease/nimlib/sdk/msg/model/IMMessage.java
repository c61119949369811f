// Stand-in for the NetEase IM SDK (NIM 6.x-8.x API; not served): only the members this app calls. Messages pass in-process through NimHub.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    MsgDirectionEnum getDirect();

    String getContent();

    long getTime();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    String getPushContent();

    void setPushContent(String pushContent);

    Map<String, Object> getPushPayload();

    void setPushPayload(Map<String, Object> pushPayload);

    /** The reply the app's server attached to the sent message (JSON), or null. */
    String getCallbackExtension();
}
