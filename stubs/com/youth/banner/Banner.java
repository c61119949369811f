// Stand-in for the app's fork of Banner 1.4.x (not served): only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.List;

public class Banner extends BannerCore {
    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike Banner 1.4.x, which keeps the caller's list, this stub copies the items at this call,
     * so changes made to that list before start() are not seen.
     */
    public Banner setImages(List<?> imageUrls) {
        setImagesInternal(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface<?> imageLoader) {
        setImageLoaderInternal(imageLoader);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        setOnBannerListenerInternal(listener);
        return this;
    }

    public Banner start() {
        startInternal();
        return this;
    }

    public void startAutoPlay() {
        startAutoPlayInternal();
    }

    public void stopAutoPlay() {
        stopAutoPlayInternal();
    }

    public void releaseBanner() {
        releaseInternal();
    }

    public Banner setBannerStyle(int bannerStyle) {
        setBannerStyleInternal(bannerStyle);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        setDelayTimeInternal(delayTime);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        isAutoPlayInternal(isAutoPlay);
        return this;
    }
}
