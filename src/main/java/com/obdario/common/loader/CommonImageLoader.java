/*
 * Loads banner images into ImageViews, choosing the loader and the scaling by the kind of item
 * passed as path. Blog top items show their ad picture through RensaVioImageLoader. Album items
 * are split by shape: wide or square photos are center-cropped through one of two loaders, and
 * tall photos are downloaded and cropped to a square. An optional ImageLoadedListener, given to
 * the second constructor, is told when album images finish loading; failed loads and blog items
 * never notify it, and any other path type is ignored.
 */
package com.obdario.common.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.base.core.util.CollectionUtils;
import app.text.format.util.CommonUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoadListener2;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.BitmapHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.model.entity.UserAlbumInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.banner.loader.ImageLoader;

/**
 * 显示banner的imageloader
 */
public class CommonImageLoader extends ImageLoader {
    private static String TAG = "CommonImageLoader";
    /**
     * Null when built with the no-argument constructor, so every notification checks it first.
     */
    private ImageLoadedListener commonImageLoaderListener;

    public CommonImageLoader() {
    }

    public CommonImageLoader(ImageLoadedListener commonImageLoaderListener) {
        this.commonImageLoaderListener = commonImageLoaderListener;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof BlogTopEntity) {
            // Four dp of horizontal padding on each side is converted to pixels with the
            // application context; the 5 dp value passed on to display2 is converted the same way.
            imageView.setPadding(AppUtils.dpToPx(ApplicationBase.instance, 4.0F), 0, AppUtils.dpToPx(ApplicationBase.instance, 4.0F), 0);
            BlogTopEntity blogTopEntity = (BlogTopEntity) path;
            RensaVioImageLoader.getInstance().display2(ApplicationBase.instance, StringUtils.emptyIfNull(blogTopEntity.getAdpic()), imageView, AppUtils.dpToPx(ApplicationBase.instance, 5.0F));
        } else if (path instanceof UserAlbumInfo) {
            final UserAlbumInfo userAlbumInfo = (UserAlbumInfo) path;
            imageView.setBackgroundResource(R.color.white);
            CommonUtils.logAppendInt(CommonUtils.newBuilderOne("WIDTH==").append(userAlbumInfo.width).append(" HEIGHT=="), userAlbumInfo.height, TAG);
            final String m_imageNetWorkUrl = userAlbumInfo.m_imageNetWorkUrl;
            // Width at least equal to height takes the wide branch, so 800x600 and 500x500 are
            // center-cropped while 600x800 goes to the tall branch.
            if (userAlbumInfo.width >= userAlbumInfo.height) {
                //横图
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // CollectionUtils.shouldUseUniversalLoader decides for each URL whether Universal
                // Image Loader with DisplayOptions.rgb565Options or RensaVioImageLoader loads it;
                // both notify the listener only on completion.
                if (CollectionUtils.shouldUseUniversalLoader(StringUtils.emptyIfNull(m_imageNetWorkUrl))) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(m_imageNetWorkUrl), imageView, DisplayOptions.rgb565Options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (commonImageLoaderListener != null) {
                                commonImageLoaderListener.onImageLoaded();
                            }
                        }
                    });
                } else {
                    RensaVioImageLoader.getInstance().display(SdkConfig.appContext, StringUtils.emptyIfNull(m_imageNetWorkUrl), imageView, true, new ImageLoadListener2() {
                        @Override
                        public void onLoadingStarted(String imageId, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageId, final View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageId, View view, Bitmap loadedImage) {
                            if (commonImageLoaderListener != null) {
                                commonImageLoaderListener.onImageLoaded();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageId, View view) {

                        }
                    });
                }
            } else {
                //竖图
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Tall images are fetched as a bitmap instead of being displayed directly, so they
                // can be cropped to a square before being set.
                RensaVioImageLoader.getInstance().downloadBitmap(StringUtils.emptyIfNull(m_imageNetWorkUrl), new ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageId, @NonNull Object loadedImage, View view) {
                        Bitmap bitmap = (Bitmap) loadedImage;
                        if (bitmap != null) {
                            try {
                                // A failed crop is swallowed and the view keeps its previous
                                // content, but the listener is still notified, as it is for a null
                                // bitmap.
                                imageView.setImageBitmap(BitmapHelper.cropSquare(bitmap));
                            } catch (Exception e) {
                            }
                        }
                        if (commonImageLoaderListener != null) {
                            commonImageLoaderListener.onImageLoaded();
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageId, View view) {

                    }

                });
            }
        }
    }

    /**
     * Called with no arguments each time an album image load completes, so it cannot tell which
     * image finished.
     */
    public interface ImageLoadedListener {
        void onImageLoaded();
    }
}
