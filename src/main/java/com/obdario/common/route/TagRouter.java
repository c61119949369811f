package com.obdario.common.route;

import android.content.Context;

import com.obdario.common.firstshow.SchemeRouter;

/** Opens the screen a tag (an app link) names, through the scheme router. */
public class TagRouter {

    public static Boolean route(String tag, Context context) {
        return SchemeRouter.handleUrl(tag, context);
    }
}
