package com.obdario.common.router;

import android.content.Context;

import com.obdario.common.firstshow.SchemeRouter;

/**
 * Opens the screen an app link (obdario://..., http(s)://...) names; the app's scheme router
 * does the work.
 */
public class ActivityRouter {

    public static Boolean route(String url, Context context) {
        return SchemeRouter.handleUrl(url, context);
    }

    public static Boolean open(String url, Context context) {
        return SchemeRouter.handleUrl(url, context);
    }

    public static Boolean handleUrl(String url, Context context) {
        return SchemeRouter.handleUrl(url, context);
    }
}
