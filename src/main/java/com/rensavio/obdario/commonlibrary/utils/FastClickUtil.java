package com.rensavio.obdario.commonlibrary.utils;

import com.rensavio.obdario.commonlibrary.util.ClickUtils;

/**
 * Guards against repeated taps; the same as ClickUtils.isFastClick.
 */
public class FastClickUtil {

    public static boolean isFastClick() {
        return ClickUtils.isFastClick();
    }
}
