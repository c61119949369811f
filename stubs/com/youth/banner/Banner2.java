// Stand-in for the app's fork of Banner 1.4.x (not served): only the members this app calls.
// Only in the fork: a second banner (pages with side padding). The app calls it by obfuscated names:
// a(int) = setBannerStyle, a(loader) = setImageLoader, a(listener) = setOnBannerListener,
// a(list) = setImages, a() = start, c() = stopAutoPlay.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.c.b_2;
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

    public Banner2 a(int bannerStyle) {
        setBannerStyleInternal(bannerStyle);
        return this;
    }

    public Banner2 a(ImageLoaderInterface<?> imageLoader) {
        setImageLoaderInternal(imageLoader);
        return this;
    }

    public Banner2 a(b_2 listener) {
        setOnBannerListenerInternal(listener);
        return this;
    }

    public Banner2 a(List<?> imageUrls) {
        setImagesInternal(imageUrls);
        return this;
    }

    public Banner2 a() {
        startInternal();
        return this;
    }

    public void c() {
        stopAutoPlayInternal();
    }
}
