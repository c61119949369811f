package com.obdario.common.router;

import android.content.Context;

import com.obdario.common.firstshow.SchemeRouter;

/** Opens an app link through the scheme router. */
public class UrlRouter {

    public static Boolean handleUrl(String url, Context context) {
        return SchemeRouter.handleUrl(url, context);
    }
}
