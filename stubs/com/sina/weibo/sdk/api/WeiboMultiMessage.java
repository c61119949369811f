// Stand-in for the Weibo SDK 4.x API (the served 11.x lacks WbShareHandler and SsoHandler): only the members this app calls. A plain sign-in/share stand-in: there is no Weibo client here, so sign-in and share report cancel.
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class WeiboMultiMessage implements Serializable {
    public TextObject textObject;
    public ImageObject imageObject;
}
