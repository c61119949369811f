// Stand-in for the NetEase IM SDK (NIM 6.x-8.x API; not served): only the members this app calls. Messages pass in-process through NimHub.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** A custom message's payload; toJson(true) is what is sent, MsgAttachmentParser reads it back. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
