/*
 * Pages through a list of album pictures, inflating one layout per page with a zoomable PhotoView,
 * a long-image view and a loading spinner. pageType picks the loading path. Types 2 and 3 use
 * Universal Image Loader, showing the thumbnail first and then downloading a sized bitmap through
 * loadImageWithSpinner. Other types bind through xUtils, with ImageLoadCallback showing and hiding
 * the spinner. displayMode picks which URL is loaded, and taps and long presses go to the
 * EventCallback as numeric event codes.
 */
package com.obdario.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.text.CommonUtils;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.more.view.photo.PhotoViewListeners;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MultiImagePagerAdapter extends PagerAdapter {
    private ArrayList<DragUserAlbumInfo> photoList; // 显示图片的集合
    private LayoutInflater inflater;
    private ImageOptions imageOptions = null; // xUtils图片显示参数

    private ImageLoader imageLoader; // 图片显示加载器

    /**
     * Set only for pageType 2 and 3, together with imageLoader. For other types both stay null and
     * imageOptions is built instead, so each path uses only its own loader.
     */
    private DisplayImageOptions displayOptions;
    /**
     * 2 loads the large network URL and 1 the small one; any other value loads a local file built
     * from m_saveName.
     */
    private int displayMode = 0;
    private EventCallback listener;
    private BlogEntity blogEntity;

    /**
     * Chooses the loader, the photo's scale type and the event code sent on a photo tap.
     */
    int pageType = 0;

    public MultiImagePagerAdapter(Context context, ArrayList<DragUserAlbumInfo> photoList, int displayMode, int pageType,
                                  EventCallback listener, BlogEntity blogEntity) {
        this.photoList = photoList;
        // The context must be an Activity, because it is cast to get its LayoutInflater; any other
        // context type throws ClassCastException.
        this.inflater = ((Activity) context).getLayoutInflater();
        if (pageType == 2 || pageType == 3) {
            imageLoader = ImageLoader.getInstance();
            displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(100))
                    .build();
            // Gives the shared ImageLoader singleton a configuration each time an adapter of type
            // 2 or 3 is built. It uses three loader threads at lowered priority, 336×336 size
            // limits for the memory and disk caches, and a usage-frequency-limited memory cache.
            imageLoader.init(new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
                    .memoryCacheExtraOptions(336, 336).diskCacheExtraOptions(336, 336, null)
                    .memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
                    .memoryCacheSize(16 * 1024 * 1024).build());
        } else {
            ImageOptions.Builder builder = new ImageOptions.Builder();

            // Type 1 scales the picture to fit the view; other xUtils types use CENTER_INSIDE,
            // which only shrinks pictures larger than the view.
            if (pageType == 1) {
                builder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                builder.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            imageOptions = builder.setUseMemCache(true).build();
        }
        this.pageType = pageType;
        this.displayMode = displayMode;
        this.listener = listener;
        this.blogEntity = blogEntity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page layout returned by instantiateItem, so it can be removed from the
        // pager directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        DragUserAlbumInfo userAlbumInfo = photoList.get(position);
        // The layout is inflated without attaching and is added to the pager at index 0 further
        // down.
        View imageLayout = inflater.inflate(R.layout.layout_dynamic_pic_look, view, false);
        final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.image);
        SubsamplingScaleImageView longImage = (SubsamplingScaleImageView) imageLayout.findViewById(R.id.longImage);
        final ImageView loading = (ImageView) imageLayout.findViewById(R.id.loading);
        String url;
        if (displayMode == 2) {// 大图
            url = userAlbumInfo.m_imageNetWorkUrl;
        } else if (displayMode == 1) {// 小图
            url = userAlbumInfo.m_icoNetWorkUrl;
        } else {
            url = CommonUtils.newBuilderOne("file:///")
                    .append(userAlbumInfo.m_saveName)
                    .toString();
        }
        // 关闭图片页
        photoView.setOnViewTapListener(new PhotoViewListeners.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap on the view closes the screen only when it is hosted by
                // Multipic_LookBigImage; in any other host the tap does nothing here.
                if (photoView.getContext() instanceof Multipic_LookBigImage) {
                    ((Multipic_LookBigImage) photoView.getContext()).finish();
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != listener) {
                    listener.onEvent(12,v);
                }
                // Returning false reports the long press as not consumed. Both the photo and the
                // long-image view send event 12 with the pressed view.
                return false;
            }
        });
        longImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != listener) {
                    listener.onEvent(12,v);
                }
                return false;
            }
        });
        photoView.setOnPhotoTapListener(new PhotoViewListeners.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                if (null != listener) {
                    // A tap on the photo sends the page position with code 4 for pageType 0 and
                    // code 3 for every other type.
                    listener.onEvent(pageType==0?4:3,(Integer) position);
                }
            }
        });
        // Types 0 and 3 show the whole picture; the others fill the page and crop the overflow.
        if (pageType == 0 || pageType == 3) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (!StringUtils.isNullString(url)) {
            if (pageType == 2 || pageType == 3) {
                // The tag always holds the large image URL, whichever URL displayMode chose. The
                // sized download below uses url, so with displayMode 1 the thumbnail URL is
                // fetched again.
                photoView.setTag(userAlbumInfo.m_imageNetWorkUrl);

                // When a thumbnail URL exists, the full image request starts once the thumbnail
                // load completes, fails or is cancelled.
                if (!TextUtils.isEmpty(userAlbumInfo.m_icoNetWorkUrl)) {
                    // 先显示小图，加载完成后再加载大图
                    imageLoader.displayImage(userAlbumInfo.m_icoNetWorkUrl, photoView, displayOptions,
                            new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    loadImageWithSpinner(photoView, loading, url);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                        com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);

                                    loadImageWithSpinner(photoView, loading, url);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    super.onLoadingCancelled(imageUri, view);

                                    loadImageWithSpinner(photoView, loading, url);
                                }
                            });
                } else {
                    loadImageWithSpinner(photoView, loading, url);
                }
            } else {
                // On the xUtils path, ImageLoadCallback shows and hides the spinner but never
                // rotates it, because the rotation is started only in loadImageWithSpinner.
                x.image().bind(photoView, url, imageOptions, new ImageLoadCallback(loading));
            }
        }
        ((ViewPager) view).addView(imageLayout, 0);
        if(blogEntity!=null){
            blogEntity.getUserid().equals(ApplicationBase.getUserInfo().getUserid());
        }
        // The returned layout serves as the page key that isViewFromObject compares against and
        // destroyItem removes.
        return imageLayout;
    }

    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {

        /**
         * The spinner of the page this callback serves; it is only shown or hidden, never rotated
         * here.
         */
        private ImageView loading;

        public ImageLoadCallback(ImageView loading) {
            super();
            this.loading = loading;
        }

        /**
         * The cancel, error, finish and success callbacks all hide the spinner and clear any
         * animation; the start, wait and progress callbacks only show it.
         */
        @Override
        public void onCancelled(Callback.CancelledException cex) {
            loading.setVisibility(View.GONE);
            loading.clearAnimation();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            loading.setVisibility(View.GONE);
            loading.clearAnimation();
        }

        @Override
        public void onFinished() {
            loading.setVisibility(View.GONE);
            loading.clearAnimation();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStarted() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onWaiting() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(Drawable result) {
            loading.setVisibility(View.GONE);
            loading.clearAnimation();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Plain equality works because instantiateItem returns the page view itself as its key.
        return view.equals(obj);
    }

    /**
     * Spins the loading icon about its centre, one turn every 1.5s, repeating without end, then
     * requests the picture at 480×800. Nothing in this class stops that animation; the spinner and
     * photo view are passed to PhotoLoadListener along with this adapter.
     */
    private void loadImageWithSpinner(final PhotoView photoView, final ImageView loading, final String url) {
        Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loading.startAnimation(rotateAnimation);
        loading.setVisibility(View.VISIBLE);
        SdkImageLoader.getInstance().downloadBitmapSized(url, 480, 800, new PhotoLoadListener(this,loading,photoView));
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // The adapter saves and restores no state of its own.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and rebuilds
        // all pages.
        return POSITION_NONE;
    }

}
