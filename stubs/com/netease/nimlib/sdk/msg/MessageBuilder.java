// Stand-in for the NetEase IM SDK (NIM 6.x-8.x API; not served): only the members this app calls. Messages pass in-process through NimHub.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimHub;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        NimHub.Message message = new NimHub.Message();
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.content = content;
        message.attachment = attachment;
        message.fromAccount = NimHub.get().currentAccount();
        return message;
    }
}
