// Stand-in for the app's fork of Banner 1.4.x (not served): only the members this app calls.
// The app calls it by obfuscated names: a(list) = setImages, a(loader) = setImageLoader,
// a(listener) = setOnBannerListener, b() = start, c() = startAutoPlay, d() = stopAutoPlay,
// a() = releaseBanner, a(int) = setBannerStyle, b(int) = setDelayTime, a(bool) = isAutoPlay.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.c.b_2;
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

    public Banner a(List<?> imageUrls) {
        setImagesInternal(imageUrls);
        return this;
    }

    public Banner a(ImageLoaderInterface<?> imageLoader) {
        setImageLoaderInternal(imageLoader);
        return this;
    }

    public Banner a(b_2 listener) {
        setOnBannerListenerInternal(listener);
        return this;
    }

    public Banner b() {
        startInternal();
        return this;
    }

    public void c() {
        startAutoPlayInternal();
    }

    public void d() {
        stopAutoPlayInternal();
    }

    public void a() {
        releaseInternal();
    }

    public Banner a(int bannerStyle) {
        setBannerStyleInternal(bannerStyle);
        return this;
    }

    public Banner b(int delayTime) {
        setDelayTimeInternal(delayTime);
        return this;
    }

    public Banner a(boolean isAutoPlay) {
        isAutoPlayInternal(isAutoPlay);
        return this;
    }
}
