/*
 * Holds three shared, mutable static strings, each starting out empty.
 */
package com.obdario.broadcast;

/**
 * 初始化config文件Values类
 */
public class ConfigStrings {
    public static String primaryValue="";
    public static String secondaryValue="";
    public static String tertiaryValue="";

}
