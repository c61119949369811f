/*
 * Process-wide static holder: one shared set of fields that records the latest update check.
 */
package com.obdario.more.entity;

/**
 * 最近一次检查更新的结果。update：0 无更新，1 可选更新，2 强制更新
 */
public class Upgrade {

    /**
     * Starts at 0, meaning no update, until another part of the program assigns it.
     */
    public static int update = 0;
    public static String update_desc = "";
    public static String downurl = "";
    public static String title = "";
}
