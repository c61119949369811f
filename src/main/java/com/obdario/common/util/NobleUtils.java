package com.obdario.common.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Nobility (noble rank) marks: the rank icon, the rank name on its background, and the red
 * name of nobles. The icon addresses come from the stored "nobility_icon" setting.
 */
public class NobleUtils {

    /** The small rank icon; hidden for no rank ("" or "0"). */
    public static void loadImageUrl(ImageView imageView, String nobilityLevel) {
        CommonUtils.loadNobilityIcon(imageView, nobilityLevel);
    }

    public static void loadNobilityIcon(ImageView imageView, String nobilityLevel) {
        CommonUtils.loadNobilityIcon(imageView, nobilityLevel);
    }

    /** The rank name on the rank background; hidden for no rank. */
    public static void setNobilityBackIcon(TextView textView, String nobilityLevel) {
        CommonUtils.loadNobilityBackground(textView, nobilityLevel);
    }

    /** Red name for a noble; otherwise the default colour (an empty default keeps the colour). */
    public static void setRedIfNonZero(String defaultColor, TextView textView, String nobilityLevel) {
        if (!TextUtils.isEmpty(nobilityLevel) && !"0".equals(nobilityLevel)) {
            textView.setTextColor(Color.RED);
        } else if (!TextUtils.isEmpty(defaultColor)) {
            textView.setTextColor(Color.parseColor(defaultColor));
        }
    }
}
