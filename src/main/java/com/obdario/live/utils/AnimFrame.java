/*
 * One animation frame: its encoded image bytes, the decoded drawable, a ready flag and a display
 * time in milliseconds.
 */
package com.obdario.live.utils;

import android.graphics.drawable.Drawable;

public class AnimFrame {
    byte[] data;
    Drawable drawable;
    boolean ready = false;
    int duration;
}
