/*
 * Process-wide static holders for a third-party login's profile fields, each starting empty.
 */
package com.obdario.core.constants;

/**
 * 第三方登录拿到的资料（注册时预填昵称和头像）
 */
public class OtherLoginInfo {

    public static String nickname = "";

    public static String headImage = "";

    public static String gender = "";
}
