package com.obdario.net.constant;

import com.obdario.broadcast.DisplayOptions;

/**
 * 分享用的常量
 */
public class ShareConstants {

    /** 微信 AppID（同 DisplayOptions.wxAppId） */
    public static final String WX_APP_ID = DisplayOptions.wxAppId;
}
