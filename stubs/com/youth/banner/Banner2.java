// Stand-in for the app's fork of Banner 1.4.x (not served): only the members this app calls.
// Only in the fork: a second banner (pages with side padding), with Banner's method names.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.List;

public class Banner2 extends BannerCore {
    public Banner2(Context context) {
        super(context);
    }

    public Banner2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner2 setBannerStyle(int bannerStyle) {
        setBannerStyleInternal(bannerStyle);
        return this;
    }

    public Banner2 setImageLoader(ImageLoaderInterface<?> imageLoader) {
        setImageLoaderInternal(imageLoader);
        return this;
    }

    public Banner2 setOnBannerListener(OnBannerListener listener) {
        setOnBannerListenerInternal(listener);
        return this;
    }

    public Banner2 setImages(List<?> imageUrls) {
        setImagesInternal(imageUrls);
        return this;
    }

    public Banner2 start() {
        startInternal();
        return this;
    }

    public void stopAutoPlay() {
        stopAutoPlayInternal();
    }
}
