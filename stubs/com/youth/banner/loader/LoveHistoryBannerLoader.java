// Stand-in for the app's fork of Banner 1.4.x (not served): only the members this app calls.
// Only in the fork: pages of a love-history post's pictures (PhotoBean of the app's common library).
package com.youth.banner.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.bean.PhotoBean;

public class LoveHistoryBannerLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url;
        if (path instanceof PhotoBean) {
            PhotoBean photo = (PhotoBean) path;
            url = !TextUtils.isEmpty(photo.getLocalPath()) ? photo.getLocalPath() : photo.getPath();
        } else {
            url = path == null ? null : String.valueOf(path);
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        if (!url.contains("://")) {
            url = "file://" + url;
        }
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.displayImage(url, imageView);
        }
    }
}
