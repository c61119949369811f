package com.rensavio.android.sdk.image;

/**
 * The SDK image loader under the name ImageLoaderProxy; everything is RensaVioImageLoader's. getInstance and
 * DEFAULT_PLACEHOLDER are declared again so Kotlin callers reach them through this name too.
 */
public class ImageLoaderProxy extends RensaVioImageLoader {

    public static final int DEFAULT_PLACEHOLDER = RensaVioImageLoader.DEFAULT_PLACEHOLDER;

    public static RensaVioImageLoader getInstance() {
        return RensaVioImageLoader.getInstance();
    }
}
