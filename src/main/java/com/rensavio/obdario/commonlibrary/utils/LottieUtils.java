package com.rensavio.obdario.commonlibrary.utils;

import java.util.Locale;

/**
 * Tells Lottie animations apart: a Lottie animation is a JSON file.
 */
public class LottieUtils {

    /** Whether the address names a ".json" file (query and fragment ignored). */
    public static boolean isLottieUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.toLowerCase(Locale.US).endsWith(".json");
    }
}
