package com.obdario.common.util;

import android.content.Context;

/** The once-only hint shown when a voice message is first played; see CommonUtils.showFirstPlayTip. */
public class PlayTipUtils {

    public static boolean playFirstTimeTip(Context context) {
        return CommonUtils.showFirstPlayTip(context);
    }
}
