package com.rensavio.android.sdk.image;

/**
 * The SDK image loader under the name SdkImageLoader; everything is RensaVioImageLoader's
 * (getInstance, display, display2, displayRounded, defaultPlaceholder).
 */
public class SdkImageLoader extends RensaVioImageLoader {
}
