package com.obdario.server.tips;

/**
 * 服务器下发的提示文字
 */
public class ServerTips {

    /** 守护说明 */
    public static String guardTips = "";
}
