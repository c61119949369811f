// Stand-in for the NetEase IM SDK (NIM 6.x-8.x API; not served): only the members this app calls. Messages pass in-process through NimHub.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.NimHub;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        NimHub.Message message = new NimHub.Message();
        message.sessionId = roomId;
        message.sessionType = SessionTypeEnum.ChatRoom;
        message.attachment = attachment;
        message.fromAccount = NimHub.get().currentAccount();
        return message;
    }
}
