package com.rensavio.android.sdk.image;

/**
 * The SDK image loader under the name ImageLoadHelper; everything is RensaVioImageLoader's
 * (getInstance, display, display2, displayRounded, defaultPlaceholder).
 */
public class ImageLoadHelper extends RensaVioImageLoader {
}
