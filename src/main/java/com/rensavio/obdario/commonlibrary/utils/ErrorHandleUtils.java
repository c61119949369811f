/*
 * Decides which request errors the shared handling already covers, so a caller shows nothing for a
 * null error or code 489.
 */
package com.rensavio.obdario.commonlibrary.utils;

import com.rensavio.android.sdk.net.NetError;

/**
 * 请求错误的统一处理
 */
public class ErrorHandleUtils {

    /** 登录失效，HttpNet 已经在重新登录 */
    public static final int CODE_RELOGIN = 489;

    /**
     * 错误是否已有统一处理，调用方不用再提示：没有错误，或登录失效（HttpNet 会自己重新登录）。
     */
    public static boolean isHandled(NetError error) {
        return error == null || error.getErrorCode() == CODE_RELOGIN;
    }
}
