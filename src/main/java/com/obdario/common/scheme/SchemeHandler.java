package com.obdario.common.scheme;

import android.content.Context;

import com.obdario.common.firstshow.SchemeRouter;

/** Opens an app link through the scheme router. */
public class SchemeHandler {

    public static Boolean handle(String url, Context context) {
        return SchemeRouter.handleUrl(url, context);
    }
}
