/*
 * Shows images in ImageViews and downloads them as Bitmaps or Files, with each request going
 * either to Universal Image Loader or to Glide (reached through CollectionUtils.with) according to
 * the static loaderType. init must run first: it stores the context that the one-argument display
 * and every download method use, records the loader type and, in Universal mode, configures that
 * library once. Every display overload ends in displayImpl, which builds Universal display options
 * or a Glide transformation chain (scale-type fit, circle or rounded crop, optional blur). It then
 * picks a GIF, bitmap or drawable request from the url's type and ".gif" suffix. The download
 * methods work only in Glide mode and throw otherwise.
 */
package com.rensavio.android.sdk.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.R;
import com.rensavio.android.sdk.image.transformation.BlurTransformation;
import com.rensavio.android.sdk.log.Logger;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import common.android.base.utils.CollectionUtils;

import java.io.File;

/**
 * Only the context is per instance; loaderType and defaultPlaceholder are static, so every
 * instance, including the one from getInstance, shares them.
 */
@SuppressWarnings("all")
public class RensaVioImageLoader {

    /**
     * Mutable and read at call time: overloads without a placeholder pass this value, and
     * displayImpl compares the given placeholder with it. Reassigning it changes which resource id
     * makes the Universal branch fall back to init's default options, so it can stop matching
     * DEFAULT_PLACEHOLDER.
     */
    public static int defaultPlaceholder = R.drawable.sdk_def_header_square;

    /**
     * The default placeholder as a constant; passing it gives the Universal defaults built in init().
     */
    public static final int DEFAULT_PLACEHOLDER = R.drawable.sdk_def_header_square;

    /**
     * Passed as the placeholder, it asks for the default display options, like DEFAULT_PLACEHOLDER.
     */
    public static final int DEFAULT_OPTION = DEFAULT_PLACEHOLDER;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object,
     * so another thread cannot see the reference before the constructor has finished.
     */
    private static volatile RensaVioImageLoader instance;

    public static final int IMAGE_LOADER_TYPE_UNIVERSAL = 0; // 采用 ImageLoader
    public static final int IMAGE_LOADER_TYPE_GLIDE = 1; // 采用 Glide
    /**
     * Starts as Universal and is overwritten by every init call; displayImpl and isGlideLoader
     * read it on each request, so changing it later switches the library for all following calls.
     */
    public static int loaderType = IMAGE_LOADER_TYPE_UNIVERSAL;

    /**
     * Set only by init and null before it; displayImpl returns without loading when given a null
     * context, so display(String, ImageView) does nothing until init has run.
     */
    private Context context;
    /**
     * Passed only by displayCircle, whose CIRCLECROP transformation never reads the rounding
     * radius, so this value does not change the result.
     */
    private int cornerRadius = 10;

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     */
    public static RensaVioImageLoader getInstance() {
        if (instance == null) {
            synchronized (RensaVioImageLoader.class) {
                if (instance == null) {
                    instance = new RensaVioImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化ImageLoader/Glide
     */
    public void init(Context context, int type) {
        // The context is kept exactly as passed and used for all later downloads and for
        // display(String, ImageView).
        this.context = context;
        loaderType = type;
        // Glide mode needs no setup here; only the mode and context are recorded.
        switch (loaderType) {
            case RensaVioImageLoader.IMAGE_LOADER_TYPE_GLIDE:
                break;

            case RensaVioImageLoader.IMAGE_LOADER_TYPE_UNIVERSAL:
                // The isInited guard means only the first Universal configuration takes effect; a
                // later init call with a different context still replaces this.context and
                // loaderType but leaves the Universal setup unchanged.
                if (!ImageLoader.getInstance().isInited()) {
                    Context appContext = context;
                    File cacheDir = StorageUtils.getCacheDirectory(appContext, true);
                    ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(appContext);
                    // Three download threads, a weak-reference memory cache that keeps a single
                    // size per image, and an unlimited disk cache under the app cache directory
                    // with MD5-hashed file names.
                    builder.threadPoolSize(3);
                    builder.threadPriority(Thread.NORM_PRIORITY);
                    builder.memoryCache(new WeakMemoryCache());
                    builder.denyCacheImageMultipleSizesInMemory();
                    builder.diskCache(new UnlimitedDiskCache(cacheDir));
                    builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
                    builder.diskCacheSize(50 * 1024 * 1024); // 50 Mb
                    // LIFO runs the most recently queued display first, so the views requested
                    // last load before older ones.
                    builder.tasksProcessingOrder(QueueProcessingType.LIFO);
                    // Timeouts are in milliseconds: 10 000 ms to connect and 60 000 ms to read.
                    builder.imageDownloader(new BaseImageDownloader(appContext, 10 * 1000, 60 * 1000));
                    // These become the defaults that Universal uses whenever displayImpl passes
                    // null options: EXACTLY scaling, the same drawable while loading, for an empty
                    // uri and on failure, and caching in memory and on disk.
                    DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
                    options.imageScaleType(ImageScaleType.EXACTLY);
                    options.showImageOnLoading(R.drawable.sdk_def_header_square); // 默认图和错误图
                    options.showImageForEmptyUri(R.drawable.sdk_def_header_square);
                    options.showImageOnFail(R.drawable.sdk_def_header_square);
                    options.cacheInMemory(true);
                    options.cacheOnDisk(true);
                    // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving
                    // bitmap memory but dropping the alpha channel.
                    options.bitmapConfig(Bitmap.Config.RGB_565);
                    builder.defaultDisplayImageOptions(options.build());
                    ImageLoader.getInstance().init(builder.build());
                }
                break;
        }

    }


    /*************************************************************************************/
    /*
    /* 加载图片
    /*
    /************************************************************************************/

    /**
     * 网络下载图片
     * @param url 图片url
     */
    public void display(String url, ImageView imageView) {
        // Uses the context stored by init rather than a caller-supplied one, and
        // defaultPlaceholder, so Universal mode uses init's default options.
        display(context, url, imageView, RensaVioImageLoader.defaultPlaceholder, null);
    }
    /**
     * isPlay matters only on the Glide path: true animates a GIF, false shows it as a still
     * bitmap.
     */
    public void display(Context context, Object url, ImageView imageView, boolean isPlay) {
        display(context, url, imageView, RensaVioImageLoader.defaultPlaceholder, isPlay, null);
    }
    public void display(Context context, Object url, ImageView imageView, boolean isPlay, ImageLoadListener2 l) {
        display(context, url, imageView, RensaVioImageLoader.defaultPlaceholder, isPlay, l);
    }
    public void display(Context context, Object url, ImageView imageView, int defaultPlaceHolder) {
        display(context, url, imageView, defaultPlaceHolder, true, null);
    }
    /** With a corner radius in pixels (the sticker grid's 8 dp), not a placeholder. */
    public void display(Context context, Object url, ImageView imageView, int roundingRadius, boolean isPlay) {
        displayRounded(context, url, imageView, roundingRadius, isPlay);
    }
    /**
     * The empty transformation matches neither crop name, so on the Glide path the crop falls back
     * to FitCenter; isPlay is true.
     */
    public void display(Context context, String url, ImageView imageView, int defaultPlaceHolder, ImageLoadListener2 l) {
        displayWith(context, url, imageView, defaultPlaceHolder, "", 0, l);
    }
    /**
     * Transformation "" and radius 0 give a plain load with no rounding; the listener gets the
     * bridged callbacks described in displayImpl.
     */
    public void display(Context context, Object url, ImageView imageView, int defaultPlaceHolder, boolean isPlay, ImageLoadListener2 l) {
        displayWith(context, url, imageView, defaultPlaceHolder, "", 0, isPlay, l);
    }


    /**
     * 加载 圆形图片
     * @param context
     * @param url
     * @param imageView
     * @param round
     */
    public void displayImage(Context context, Object url, ImageView imageView) {
        // Despite the doc above, this passes no transformation: it is display with the current
        // default placeholder, so in Universal mode init's default options apply.
        display(context, url, imageView, RensaVioImageLoader.defaultPlaceholder);
    }

    public void displayImage(Context context, Object url, ImageView imageView, int defaultPlaceHolder) {
        display(context, url, imageView, defaultPlaceHolder);
    }

    /**
     * loadImage, loadImageWithPlaceholder and load are aliases of display(Context, Object,
     * ImageView, int) with isPlay true and no listener.
     */
    public void loadImage(Context context, Object url, ImageView imageView) {
        display(context, url, imageView, RensaVioImageLoader.defaultPlaceholder);
    }

    public void loadImage(Context context, Object url, ImageView imageView, int defaultPlaceHolder) {
        display(context, url, imageView, defaultPlaceHolder);
    }

    public void loadImageWithPlaceholder(Context context, Object url, ImageView imageView, int defaultPlaceHolder) {
        display(context, url, imageView, defaultPlaceHolder);
    }

    public void load(Context context, Object url, ImageView imageView, int defaultPlaceHolder) {
        display(context, url, imageView, defaultPlaceHolder);
    }

    public void displayRoundedImage(Context context, Object url, ImageView imageView, int roundingRadius) {
        displayRounded(context, url, imageView, roundingRadius);
    }

    /**
     * A locked picture is shown blurred (and not rounded), so it cannot be made out.
     */
    public void displayLockedImage(Context context, Object url, ImageView imageView) {
        // Blur radius 25 forces the Glide path even in Universal mode. The rounding radius 0
        // reaches the ROUNDEDCORNERS check in displayImpl, which logs a warning and uses 1, so the
        // blurred image gets RoundedCorners(1).
        displayBlurRounded(context, url, imageView, 25, 0);
    }

    public void loadBitmap(String url, ImageLoadListener<Bitmap> l) {
        // Delegates unchanged, so it throws unless the loader type is Glide.
        downloadBitmap(url, l);
    }

    public void displayCircle(Context context, String url, ImageView imageView, int round) {
        // The round argument is forwarded in the placeholder position, so it is used as the
        // placeholder drawable id. cornerRadius goes in as the rounding radius but CircleCrop
        // ignores it.
        displayWith(context, url, imageView, round, "CIRCLECROP", cornerRadius, true, null);
    }

    /** Rounded-corner display with the default placeholder (same as displayRounded). */
    public void display2(Context context, Object url, ImageView imageView, int roundingRadius) {
        displayRounded(context, url, imageView, roundingRadius);
    }
    public void displayRounded(Context context, Object url, ImageView imageView, int roundingRadius) {
        // Animates GIFs (isPlay true) and uses the current default placeholder.
        displayRounded(context, url, imageView, roundingRadius, true);
    }

    public void displayRounded(Context context, Object url, ImageView imageView, int roundingRadius, boolean isPlay) {
        displayRounded(context, url, imageView, roundingRadius, RensaVioImageLoader.defaultPlaceholder, isPlay, null);
    }

    /**
     * 加载 圆角图片
     * @param context
     * @param url
     * @param imageView
     * @param roundingRadius 圆角
     * @param defaultPlaceHolder 默认图
     */
    public void displayRounded(Context context, Object url, ImageView imageView, int roundingRadius, int defaultPlaceHolder) {
        displayRounded(context, url, imageView, roundingRadius, defaultPlaceHolder, true, null);
    }

    public void displayRounded(Context context, Object url, ImageView imageView, int roundingRadius, int defaultPlaceHolder, boolean isPlay, ImageLoadListener2 l) {
        // On the Glide path a radius of 0 or less is raised to 1. In Universal mode without blur,
        // the transformation and radius are not used at all, so no corners are rounded there.
        displayWith(context, url, imageView, defaultPlaceHolder, "ROUNDEDCORNERS", roundingRadius, isPlay, l);
    }

    /**
     * 加载 模糊的圆角图片
     * @param blurRadius 模糊半径
     * @param roundingRadius 圆角
     */
    public void displayBlurRounded(Context context, Object url, ImageView imageView, int blurRadius, int roundingRadius) {
        // Blurred loads pass isPlay false. A GIF url is blurred like any other image.
        displayImpl(context, url, imageView, RensaVioImageLoader.defaultPlaceholder, "ROUNDEDCORNERS", roundingRadius, blurRadius, false, null);
    }

    /**
     * The first radius is for corner rounding and the second is the blur radius; a blur radius
     * above 0 is what routes a request to Glide regardless of loaderType.
     */
    public void displayImpl(Context context, Object url, ImageView imageView, int defaultPlaceHolder, @Nullable String transformation, int roundingRadius, int radius, boolean isPlay, ImageLoadListener2 imageLoadListener) {
        // A null context ends the call silently, without calling the listener.
        if (context == null) {
            return;
        }
        // A finishing Activity makes the call return without starting a load or calling the
        // listener.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        // Universal handles the request only when no blur is asked; blur, the crop names and
        // isPlay are never passed to Universal.
        if (RensaVioImageLoader.IMAGE_LOADER_TYPE_UNIVERSAL == RensaVioImageLoader.loaderType && radius <= 0) {
            DisplayImageOptions options = null;
            // options stay null when the placeholder equals the current defaultPlaceholder, making
            // Universal use the defaults built in init; any other id gets custom options that also
            // read EXIF orientation but do not set the EXACTLY scale type.
            if (defaultPlaceHolder != RensaVioImageLoader.defaultPlaceholder) {
                // -1 builds options with no loading, empty-uri or failure image.
                if (defaultPlaceHolder == -1) {
                    options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                } else {
                    options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(defaultPlaceHolder)
                            .showImageForEmptyUri(defaultPlaceHolder)
                            .showImageOnFail(defaultPlaceHolder)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                }
            }


            // Only String urls reach Universal; a File or an Integer resource id (as
            // displayResource passes) is logged as an error and nothing is shown or reported to
            // the listener.
            if (url instanceof String) {
                // Each Universal callback is forwarded to the optional listener with the same uri
                // and view; the FailReason is dropped on failure.
                ImageLoader.getInstance().displayImage((String) url, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingStarted(s, view);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingFailed(s, view);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingComplete(s, view, bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingCancelled(s, view);
                        }
                    }
                });
            } else {
                Logger.errorWithTag("RensaVioImageLoader", "暂时只支持String类型URL，建议使用类型： IMAGE_LOADER_TYPE_GLIDE");
                return;
            }
        } else if (RensaVioImageLoader.IMAGE_LOADER_TYPE_GLIDE == RensaVioImageLoader.loaderType || radius > 0) {
            BitmapTransformation centerTransformation;
            // The ImageView's scale type picks the first Glide transformation; FIT_XY, MATRIX,
            // CENTER, FIT_START and FIT_END fall back to FitCenter.
            switch (imageView.getScaleType()) {
                case FIT_CENTER:
                    centerTransformation = new FitCenter();
                    break;
                case CENTER_CROP:
                    centerTransformation = new CenterCrop();
                    break;
                case CENTER_INSIDE:
                    centerTransformation = new CenterInside();
                    break;
                default:
                    centerTransformation = new FitCenter();
                    break;
            }
            BitmapTransformation crop = null;
            // A null or unrecognised transformation string (such as "") leaves crop null and it
            // becomes FitCenter below, so the transform chain never receives a null element.
            if ("CIRCLECROP".equals(transformation)) {
                crop = new CircleCrop();
            } else if ("ROUNDEDCORNERS".equals(transformation)) {
                // Glide's RoundedCorners rejects a radius that is not positive, so 0 or a negative
                // value is replaced by 1 after a warning.
                if (roundingRadius <= 0) {
                    Logger.warn("RensaVioImageLoader", "roundCorners 必须大于0");
                    roundingRadius = 1;
                }
                crop = new RoundedCorners(roundingRadius);
            }
            if (crop == null) {
                crop = new FitCenter();
            }


            //模糊处理
            BlurTransformation blurTransformation = null;
            // No blur is built for a radius of 0 or less, and the later branches test
            // blurTransformation for null to decide whether to insert it.
            if (radius > 0) {
                blurTransformation = new BlurTransformation(radius, 1);
            }

            // With a listener, requests use Glide RequestListeners; without one, the branch
            // further down loads with explicit disk cache strategies instead.
            if (imageLoadListener != null) {
                // A listener given with an INVISIBLE or GONE view throws IllegalArgumentException;
                // without a listener no visibility check is made.
                if (imageView.getVisibility() != View.VISIBLE) {
                    throw new IllegalArgumentException("ImageView 应该设置可见！图片下载移步 @link downloadOnlyImageToBitmap()");
                }
                // In this listener path the GIF check comes before any blur check, so a GIF url
                // returns early without the blur even when a blur radius was given.
                if (url instanceof String) {
                    if (isGif((String) url)) {
                        if (isPlay) {
                            // The WebP optional transform applies the same crop to animated WebP
                            // results, and transform runs the scale fit before the crop.
                            CollectionUtils.with(context)
                                    .asGif()
                                    .load(url)
                                    .placeholder(defaultPlaceHolder)
                                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                                    .transform(centerTransformation, crop)
                                    .listener(new RequestListener<GifDrawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                            // The listener gets an empty string and a null view
                                            // whatever the url was; returning false lets Glide
                                            // still put the error or placeholder into the view.
                                            imageLoadListener.onLoadingFailed("", null);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // An animated GIF is reported with a null bitmap; only
                                            // the still-bitmap branch below passes a Bitmap.
                                            imageLoadListener.onLoadingComplete("", null, null);
                                            return false;
                                        }
                                    })
                                    .into(imageView);
                        } else {
                            // isPlay false decodes the GIF as a still Bitmap, so the view shows
                            // one frame and the listener receives that bitmap.
                            CollectionUtils.with(context)
                                    .asBitmap()
                                    .load(url)
                                    .placeholder(defaultPlaceHolder)
                                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                                    .transform(centerTransformation, crop)
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            imageLoadListener.onLoadingFailed("", null);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            imageLoadListener.onLoadingComplete("", null, bitmap);
                                            return false;
                                        }
                                    })
                                    .into(imageView);
                        }
                        Logger.debugWithTag("RensaVioImageLoader", "Gif url");
                        return;
                    }
                } else if (url instanceof File) {
                    // A File is detected as a GIF from its absolute path's suffix and then follows
                    // the same two branches as a String url.
                    File file = (File) url;
                    if (isGif(file.getAbsolutePath())) {
                        if (isPlay) {
                            CollectionUtils.with(context)
                                    .asGif()
                                    .load(url)
                                    .placeholder(defaultPlaceHolder)
                                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                                    .transform(centerTransformation, crop)
                                    .listener(new RequestListener<GifDrawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                            imageLoadListener.onLoadingFailed("", null);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                            imageLoadListener.onLoadingComplete("", null, null);
                                            return false;
                                        }
                                    })
                                    .into(imageView);
                        } else {
                            CollectionUtils.with(context)
                                    .asBitmap()
                                    .load(url)
                                    .placeholder(defaultPlaceHolder)
                                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                                    .transform(centerTransformation, crop)
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            imageLoadListener.onLoadingFailed("", null);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            imageLoadListener.onLoadingComplete("", null, bitmap);
                                            return false;
                                        }
                                    })
                                    .into(imageView);
                        }
                        Logger.debugWithTag("RensaVioImageLoader", "Gif 文件");
                        return;
                    }
                }

                // Non-GIF urls, and url types other than String and File such as resource ids,
                // load as a Glide Drawable whose concrete type Glide decides.
                Logger.debugWithTag("RensaVioImageLoader", "普通");
                if(blurTransformation == null) {
                    CollectionUtils.with(context)
                            .load(url)
                            .placeholder(defaultPlaceHolder)
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                            .transform(centerTransformation, crop)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    imageLoadListener.onLoadingFailed("", null);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The Bitmap for the listener comes from a BitmapDrawable
                                    // directly, or from the first frame of a GifDrawable or
                                    // WebpDrawable; any other drawable type is reported with a
                                    // null bitmap.
                                    Bitmap bitmap = null;
                                    if(drawable instanceof BitmapDrawable) {
                                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                                    } else if(drawable instanceof GifDrawable) {
                                        bitmap = ((GifDrawable) drawable).getFirstFrame();
                                    } else if(drawable instanceof WebpDrawable) {
                                        bitmap = ((WebpDrawable) drawable).getFirstFrame();
                                    }
                                    imageLoadListener.onLoadingComplete("", null, bitmap);
                                    return false;
                                }
                            })
                            .into(imageView);
                } else {
                    // With blur the order is scale fit, then blur, then crop or rounding, so the
                    // corners are cut from the already blurred bitmap.
                    CollectionUtils.with(context)
                            .load(url)
                            .placeholder(defaultPlaceHolder)
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                            .transform(centerTransformation, blurTransformation, crop)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    imageLoadListener.onLoadingFailed("", null);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    Bitmap bitmap = null;
                                    if(drawable instanceof BitmapDrawable) {
                                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                                    } else if(drawable instanceof GifDrawable) {
                                        bitmap =  ((GifDrawable) drawable).getFirstFrame();
                                    } else if(drawable instanceof WebpDrawable) {
                                        bitmap = ((WebpDrawable) drawable).getFirstFrame();
                                    }
                                    imageLoadListener.onLoadingComplete("", null, bitmap);
                                    return false;
                                }
                            })
                            .into(imageView);
                }
                // Returning here keeps the listener-less loads below from starting a second
                // request into the same view.
                return;
            }

            if (url instanceof String) {
                // Here a GIF is handled specially only without blur; a blurred GIF falls through
                // to the generic blur load, unlike in the listener path above.
                if (isGif((String) url) && blurTransformation == null) {
                    if (isPlay) {
                        // DiskCacheStrategy.RESOURCE caches only the decoded, transformed result
                        // on disk, not the source data.
                        CollectionUtils.with(context)
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .load(url)
                                .placeholder(defaultPlaceHolder)
                                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                                .transform(centerTransformation, crop)
                                .into(imageView);

                    } else {
                        CollectionUtils.with(context)
                                .asBitmap()
                                .load(url)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .placeholder(defaultPlaceHolder)
                                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                                .transform(centerTransformation, crop)
                                .into(imageView);
                    }

                    Logger.debugWithTag("RensaVioImageLoader", "gif url 加载,是否播放:" + isPlay);
                    return;
                }
            } else if (url instanceof File) {
                File file = (File) url;
                if (isGif(file.getAbsolutePath()) && blurTransformation == null) {
                    if (isPlay) {
                        CollectionUtils.with(context)
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .load(url)
                                .placeholder(defaultPlaceHolder)
                                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                                .transform(centerTransformation, crop)
                                .into(imageView);
                    } else {
                        CollectionUtils.with(context)
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .load(url)
                                .placeholder(defaultPlaceHolder)
                                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                                .transform(centerTransformation, crop)
                                .into(imageView);
                    }
                    Logger.debugWithTag("RensaVioImageLoader", "gif 文件 加载,是否播放:" + isPlay);
                    return;
                }
            }

            // DiskCacheStrategy.ALL caches both the source data and the transformed result, so
            // another transformation of the same url can start from the cached source.
            if(blurTransformation == null) {
                CollectionUtils.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(defaultPlaceHolder)
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                        .transform(centerTransformation, crop)
                        .into(imageView);
            } else {
                CollectionUtils.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(defaultPlaceHolder)
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(crop))
                        .transform(centerTransformation, blurTransformation, crop)
                        .into(imageView);
            }


        }
    }

    /**
     * The suffix test is case-sensitive and sees the whole string: "a.gif" is a GIF, but "a.GIF"
     * or "a.gif?x=1" are not and take the generic drawable load. An empty url returns false.
     */
    public boolean isGif(String url) {
        if (CollectionUtils.isEmpty(url)) {
            return false;
        }
        if (url.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    /**
     * Fixes isPlay to true, so GIFs loaded through this overload animate.
     */
    private void displayWith(Context context, Object url, ImageView imageView, int defaultPlaceHolder, @Nullable String transformation, int roundingRadius, ImageLoadListener2 l) {
        displayWith(context, url, imageView, defaultPlaceHolder, transformation, roundingRadius, true, l);
    }

    /**
     * Fixes the blur radius to 0, so every display overload that comes here loads without blur.
     */
    public void displayWith(Context context, Object url, ImageView imageView, int defaultPlaceHolder, @Nullable String transformation, int roundingRadius, boolean isPlay, ImageLoadListener2 l) {
        displayImpl(context, url, imageView, defaultPlaceHolder, transformation, roundingRadius, 0, isPlay, l);
    }

    /**
     * The int resource id is boxed to Integer. In Glide mode it loads with a FitCenter crop,
     * because "" matches no transformation and the radius 1 is never used. In Universal mode it is
     * logged as an error and nothing is shown.
     */
    public void displayResource(Context context, int url, ImageView imageView) {
        displayWith(context, url, imageView, RensaVioImageLoader.defaultPlaceholder, "", 1, null);
    }


    /*************************************************************************************/
    /*
    /* 下载图片 - 到Bitmap / File 路径
    /*
    /************************************************************************************/

    /**
     *  下载图片
     * @param url 图片URL 的 路径
     * @param l 图片加载监听器
     */
    public void downloadBitmap(String url, ImageLoadListener<Bitmap> l) {
        // The mode check runs before the url check, so in Universal mode even an empty url throws
        // instead of reporting failure.
        if (!isGlideLoader()) {
            throw new IllegalArgumentException("图片加载器必须使用 IMAGE_LOADER_TYPE_GLIDE");
        }
        // An empty url reports failure synchronously, passing the url back as given.
        if (CollectionUtils.isEmpty(url)) {
            if (l != null) {
                l.onLoadingFailed(url, null);
            }
            return;
        }
        if (url.startsWith("file://")) {
            String filePath = url.replace("file://", "");
            CollectionUtils.with(context)
                    .asBitmap()
                    .load(new File(filePath))
                    .into(new SimpleTarget() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (l != null) {
                                l.onLoadingFailed(url, null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            Logger.debugWithTag("RensaVioImageLoader", "downloadOnlyImageToBitmap 下载完成");
                            if (l != null) {
                                l.onLoadingComplete(url, bitmap, null);
                            }
                        }
                    });


        } else {
            CollectionUtils.with(context)
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (l != null) {
                                l.onLoadingFailed(url, null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            Logger.debugWithTag("RensaVioImageLoader", "downloadOnlyImageToBitmap 下载完成");
                            if (l != null) {
                                l.onLoadingComplete(url, bitmap, null);
                            }
                        }
                    });
        }
    }


    /**
     * 下载图片
     * @param url 图片URL 的 路径
     * @param width 宽度
     * @param height 高度
     * @param l 图片加载监听器
     */
    public void downloadBitmapSized(String url, int width, int height, ImageLoadListener<Bitmap> l) {
        if (!isGlideLoader()) {
            throw new IllegalArgumentException("图片加载器必须使用 IMAGE_LOADER_TYPE_GLIDE");
        }
        if (CollectionUtils.isEmpty(url)) {
            if (l != null) {
                l.onLoadingFailed(url, null);
            }
            return;
        }
        if (url.startsWith("file://")) {
            String filePath = url.replace("file://", "");
            CollectionUtils.with(context)
                    .asBitmap()
                    .load(new File(filePath))
                    .into(new SimpleTarget(width, height) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (l != null) {
                                l.onLoadingFailed(url, null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            Logger.debugWithTag("RensaVioImageLoader", "downloadOnlyImageToBitmap 自定义图片大小 下载完成");
                            if (l != null) {
                                l.onLoadingComplete(url, bitmap, null);
                            }
                        }
                    });


        } else {
            // Same as the file branch except that the String url is the Glide model.
            CollectionUtils.with(context)
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget(width, height) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (l != null) {
                                l.onLoadingFailed(url, null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            Logger.debugWithTag("RensaVioImageLoader", "downloadOnlyImageToBitmap 自定义图片大小 下载完成");
                            if (l != null) {
                                l.onLoadingComplete(url, bitmap, null);
                            }
                        }
                    });
        }
    }

    /**
     * 下载文件
     * @param url 文件URL 的 路径
     * @param l 文件加载监听器
     */
    public void downloadFile(String url, ImageLoadListener<File> l) {
        if (!isGlideLoader()) {
            throw new IllegalArgumentException("图片加载器必须使用 IMAGE_LOADER_TYPE_GLIDE");
        }
        // downloadOnly fetches the source data into Glide's disk cache and delivers the cached
        // File, which the listener receives in the second argument.
        CollectionUtils.with(context)
                .downloadOnly()
                .load(url)
                .into(new SimpleTarget() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (l != null) {
                            l.onLoadingFailed(url, null);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        File file = (File) resource;
                        Logger.debugWithTag("RensaVioImageLoader", "downloadOnlyImageToFile 下载完成");
                        if (l != null) {
                            l.onLoadingComplete(url, file, null);
                        }
                    }
                });
    }

    /**
     * Reads the static loaderType at call time, so an init with another type changes the answer
     * for all later downloads.
     */
    private static boolean isGlideLoader() {
        return RensaVioImageLoader.IMAGE_LOADER_TYPE_GLIDE == RensaVioImageLoader.loaderType;
    }
}
