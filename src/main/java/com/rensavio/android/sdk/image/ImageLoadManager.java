package com.rensavio.android.sdk.image;

/**
 * The SDK image loader under the name ImageLoadManager; everything is RensaVioImageLoader's
 * (getInstance, display, display2, displayRounded, defaultPlaceholder).
 */
public class ImageLoadManager extends RensaVioImageLoader {
}
