package com.obdario.image.options;

import com.obdario.broadcast.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader options for small images drawn at their own size.
 */
public class DrawableDefaults {
    /** Wealth and charm badges: the RGB_565 option set the other badge views use. */
    public static final DisplayImageOptions BADGE_OPTIONS = DisplayOptions.rgb565Options;
}
