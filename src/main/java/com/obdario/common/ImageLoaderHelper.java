/*
 * Configures the Universal Image Loader singleton with default display options and exposes one
 * shared Gson instance under three field names. init also restores the cached map of question
 * answers from preferences into UserConstants. imageLoader stays null until init runs, so init
 * must come before any use of it.
 */
package com.obdario.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obdario.common.constants.UserConstants;
import com.obdario.control.init.AppState;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.google.android.gms.common.internal.AppPrefs;
import app.text.CommonUtils;

import java.util.HashMap;

public class ImageLoaderHelper {
    /**
     * disableHtmlEscaping makes this Gson write characters such as <, > and & literally instead of
     * as unicode escapes.
     */
    public static Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The same shared Gson, under the name most callers use. */
    public static Gson gson = GSON;
    public static Gson GsonHelper = GSON;
    public static ImageLoader imageLoader;

    public static void init(Context context) {
        // RGB_565 uses two bytes per pixel instead of four but drops alpha. The same placeholder
        // covers loading, empty URIs and failures, and the corner radius comes from a dimension
        // resource.
        DisplayImageOptions options = CommonUtils.cacheOptions(true, true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageForEmptyUri(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.list_head_image_view_corner_radius)))
                .build();
        // NORM_PRIORITY - 2 gives priority 3, so loader threads run below normal priority; the MD5
        // generator names disk cache files by a hash of the image URI.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator());

        // This reads com.obdario.control.init.AppState, not the AppState in this package.
        if (AppState.appReady) {
            builder.writeDebugLogs();
        }
        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // 读取本地缓存的答题记录
        HashMap<String, Boolean> userAnswer = new Gson().fromJson(AppPrefs.getString("questionAnswer", ""), new BooleanMapTypeToken().getType());
        // A null result leaves the existing questionAsAnswer map in place.
        if (null != userAnswer) {
            UserConstants.questionAsAnswer = userAnswer;
        }
    }
}
