package com.obdario.common.util;

/** Values of the app's configuration; see CommonUtils. */
public class AppConfigUtils {

    /** The redirect address the Weibo sign-in returns to (the configured callback redirect). */
    public static String getWeiboRedirectUrl() {
        return CommonUtils.getCallbackRedirect();
    }
}
