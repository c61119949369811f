package com.rensavio.obdario.commonlibrary.core;

/**
 * The app's stored settings under the name ConfigStore; everything is upload.PreferenceHelper's, and
 * getInstance hands out that one shared instance.
 */
public class ConfigStore extends com.rensavio.obdario.commonlibrary.upload.PreferenceHelper {

    public static com.rensavio.obdario.commonlibrary.upload.PreferenceHelper getInstance() {
        return com.rensavio.obdario.commonlibrary.upload.PreferenceHelper.getInstance();
    }
}
