/*
 * Fragment base that keeps a share handler for subclasses and builds the text and image payload
 * objects used for a share. createImageObject loads the image through the shared ImageLoader with
 * caching and the app icon as placeholder, blocking the calling thread until the load ends.
 */
package com.obdario.common.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.common.base.util.AppHelper;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.share.WbShareHandler;

public class BaseShareFragment extends Fragment {

    /**
     * Injected through setShareHandler; this class never reads it, so subclasses depend on the
     * caller setting it.
     */
    protected WbShareHandler shareHandler;

    public void setShareHandler(WbShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ImageObject createImageObject(String url) {
        final ImageObject imageObject = new ImageObject();
        // ImageScaleType.NONE keeps the decoded bitmap at its full size instead of scaling it
        // down.
        DisplayImageOptions options = AppHelper.cacheOptions(true, true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.obdario_icon).showImageForEmptyUri(R.drawable.obdario_icon)
                .showImageOnFail(R.drawable.obdario_icon).build();
        // Loads the bitmap before this returns; a failed load leaves the object without an image.
        Bitmap loadedImage = ImageLoader.getInstance().loadImageSync(url, options);
        if (loadedImage != null) {
            imageObject.setImageObject(loadedImage);
        }
        return imageObject;
    }
}
