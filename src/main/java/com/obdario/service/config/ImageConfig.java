package com.obdario.service.config;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ms.rensavio.R;

/**
 * 图片加载参数
 */
public class ImageConfig {

    /** 动态配图：内存和磁盘缓存，占位图为默认方图 */
    public static final DisplayImageOptions BLOG_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_square_rightangle)
            .showImageOnFail(R.drawable.ms_common_def_square_rightangle)
            .showImageForEmptyUri(R.drawable.ms_common_def_square_rightangle)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
