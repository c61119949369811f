/*
 * Builds a fixed set of Universal Image Loader display configurations once, in a static
 * initializer, and exposes them as static fields together with a few shared defaults. Most
 * configurations use EXACTLY scaling and differ in placeholder drawable, bitmap format and the dp
 * corner radius given to RoundedBitmapDisplayer, converted to pixels with the application
 * instance. Several fields are aliases that point at an already-built configuration object rather
 * than a copy.
 */
package com.obdario.broadcast;

import android.graphics.Bitmap;

import app.text.CommonUtils;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.WeChatConfig;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayOptions {

	public static String wxAppId = "YOUR_WECHAT_APP_ID";
	public static String wxAppSecret = "YOUR_WECHAT_APP_SECRET";
    public static DisplayImageOptions defaultImageOptions;
    public static DisplayImageOptions circleRoundedOptions;
    public static DisplayImageOptions circleHeaderOptions;
    public static DisplayImageOptions squareHeaderOptions;
    public static DisplayImageOptions rgb565DiskOptions;
    public static DisplayImageOptions argbDiskOptions;
    public static DisplayImageOptions roundedOptions4dp;
    public static DisplayImageOptions roundedHeaderOptions4dp;
    public static DisplayImageOptions headerOptions;
    public static DisplayImageOptions roundedHeaderOptions10dp;
    public static DisplayImageOptions rgb565Options;
    public static DisplayImageOptions roundedHeaderOptions5dp;
    public static DisplayImageOptions roundedHeaderOptions7dp;
    /** Same options as circleHeaderOptions (round avatar). */
    public static DisplayImageOptions avatarOptions;
    public static DisplayImageOptions avatarImageOptions;
    /** Same options as circleRoundedOptions. */
    public static DisplayImageOptions circularDefaultLive;
    /** Same options as roundedHeaderOptions4dp. */
    public static DisplayImageOptions roundedHeaderOptions;

    /**
     * Final, so fixed once the class initializes; userSecret below is not final and can be
     * reassigned at runtime.
     */
    public static final String userKey = WeChatConfig.APP_ID;

    public static String userSecret = WeChatConfig.APP_SECRET;

    public static int pageSize = 20;// 分页控件中默认显示页面的尺寸
    public static String defaultGender = "0";// 默认新建角色性别,「0:无,1:男,2:女」

    public static String defaultFilter = "all";

    static {
        String[] asLike = new String[]{"让人着迷的男子", "没什么感觉哦", "下次可千万别遇到他"};
        String[] asDisLike = new String[]{"温柔多情的女子", "没什么感觉哦", "下次可千万别遇到她"};

        // The static block runs once, on the class's first use. Every dp radius below reads
        // ApplicationBase.instance at that moment, so whatever it holds then decides all pixel
        // conversions.
        defaultImageOptions = CommonUtils.diskImageOptions(R.drawable.common_def_image_default, R.drawable.common_def_image_default, true, true).imageScaleType(ImageScaleType.EXACTLY).build();
        // RGB_565 stores 2 bytes per pixel with no alpha, while the ARGB_8888 variant stores 4
        // bytes with alpha. A 100x100 image therefore takes 20,000 versus 40,000 bytes.
        rgb565DiskOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder() , Bitmap.Config.RGB_565, R.drawable.common_def_image_default, R.drawable.common_def_image_default, true).cacheOnDisk(true).build();
        argbDiskOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.ARGB_8888, R.drawable.common_def_image_default, R.drawable.common_def_image_default, true).cacheOnDisk(true).build();
        circleHeaderOptions = CommonUtils.diskImageOptions(R.drawable.common_def_image_header_circle, R.drawable.common_def_image_header_circle, true, true).imageScaleType(ImageScaleType.EXACTLY).build();

        // No placeholder drawable is passed here, only the two caching flags, a 4dp corner radius
        // and exact scaling.
        roundedOptions4dp = CommonUtils.cacheOptions(true, true).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 4.0f))).imageScaleType(ImageScaleType.EXACTLY).build();
        // Converts dp through AppUtils rather than AppPrefs as its neighbours do, and sets RGB_565
        // on the builder before handing it to the helper.
        squareHeaderOptions = CommonUtils.withRoundedDisplay(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565), new RoundedBitmapDisplayer(AppUtils.dpToPx(ApplicationBase.instance, 4.0f)), R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        roundedHeaderOptions4dp = CommonUtils.diskImageOptions(R.drawable.common_def_image_header_square, R.drawable.common_def_image_header_square, true, true).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 4.0f))).build();
        // Shows the common square header while loading, but the ms-prefixed square header for
        // empty URIs and failures.
        headerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_def_image_header_square).showImageForEmptyUri(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 4.0f))).build();
        roundedHeaderOptions10dp = CommonUtils.diskImageOptions(R.drawable.common_def_image_header_square, R.drawable.common_def_image_header_square, true, true).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 10.0f))).build();
        // Built by hand rather than through a helper, with one square placeholder for loading,
        // failure and empty URI, and a 5dp radius.
        roundedHeaderOptions5dp = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_def_image_header_square).showImageOnFail(R.drawable.common_def_image_header_square).showImageForEmptyUri(R.drawable.common_def_image_header_square).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 5.0f))).build();
        // Sets the empty-URI image again on the builder returned by diskImageOptions. The last
        // setter call on a builder wins, so this value is the one in effect.
        roundedHeaderOptions7dp = CommonUtils.diskImageOptions(R.drawable.common_def_image_header_square, R.drawable.common_def_image_header_square, true, true).showImageForEmptyUri(R.drawable.common_def_image_header_square).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 7.0f))).build();

        rgb565Options = CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true).imageScaleType(ImageScaleType.EXACTLY).build();
        // A 180dp corner radius is large enough to turn any square image up to 360dp on a side
        // into a circle.
        circleRoundedOptions =  CommonUtils.diskImageOptions(R.drawable.common_def_image_header_circle, R.drawable.common_def_image_header_circle, true, true).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 180.0f))).build();
        CommonUtils.withDisplayer(CommonUtils.cacheOptions(true, true)).imageScaleType(ImageScaleType.EXACTLY).build();
        // These aliases hold the same object references, not copies. Reassigning
        // circleHeaderOptions or the other sources afterwards does not update them.
        avatarOptions = circleHeaderOptions;
        avatarImageOptions = circleHeaderOptions;
        circularDefaultLive = circleRoundedOptions;
        roundedHeaderOptions = roundedHeaderOptions4dp;
    }
}
