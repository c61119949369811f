package com.obdario.common.firstshow;

import android.content.Context;

/**
 * The scheme router under its older name; see {@link SchemeRouter}.
 */
public class EldSchemeRouter {

    public static Boolean handleUrl(String url, Context context) {
        return SchemeRouter.handleUrl(url, context);
    }
}
