package com.rensavio.im.data.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Turns the JSON of a custom attachment back into an ObdaRioSipMessage.
 */
public class RensaVioAttachParser implements MsgAttachmentParser {
    private static final long serialVersionUID = 1L;

    @Override
    public MsgAttachment parse(String attach) {
        return ObdaRioSipMessage.fromJson(attach);
    }
}
