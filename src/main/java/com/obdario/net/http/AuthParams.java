/*
 * Builds the userid/token query string for the web login page from values kept in shared
 * preferences, encoding each as UTF-8.
 */
package com.obdario.net.http;

import android.content.Context;

import com.dorrerel.tools.SharePreferenceHelp;

import java.net.URLEncoder;

/**
 * 网页登录参数（weblogin.php）：当前用户的 userid 和 token
 */
public class AuthParams {

    public static String buildLoginQuery(Context context) {
        SharePreferenceHelp help = SharePreferenceHelp.getInstance(context);
        return "userid=" + encode(help.getStringValue("userid")) + "&token=" + encode(help.getStringValue("token"));
    }

    private static String encode(String str) {
        // A missing value or an encoding failure gives an empty parameter, and both keys are still
        // sent.
        try {
            return URLEncoder.encode(str == null ? "" : str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
