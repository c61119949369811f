package com.obdario.common.display;

import com.obdario.common.circle.CircleBitmapDisplayer;

/**
 * Shows an avatar cut to a circle; the same as CircleBitmapDisplayer.
 */
public class AvatarDisplayer extends CircleBitmapDisplayer {
}
