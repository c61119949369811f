package com.obdario.common.link;

import android.content.Context;

import com.obdario.common.firstshow.SchemeRouter;

/**
 * Opens an app link met in a web page through the scheme router.
 */
public class LinkHandler {

    public static Boolean handle(String url, Context context) {
        return SchemeRouter.handleUrl(url, context);
    }
}
