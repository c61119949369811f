/*
 * Chains two image loads: when the image request that carries this listener completes, it starts
 * loading the bean's large avatar into the holder's large avatar view using
 * DisplayOptions.rgb565Options. The bean and holder are fixed at construction, so the second load
 * always targets that holder's view.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Bitmap;
import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

// 第一张图加载完成后再加载大头像
class AvatarLoadingListener extends SimpleImageLoadingListener {

    final UserinfoHeaderBean bean;
    final UserinfoHeaderBinder.ViewHolder holder;

    AvatarLoadingListener(UserinfoHeaderBinder binder, UserinfoHeaderBean bean, UserinfoHeaderBinder.ViewHolder holder) {
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap image) {
        super.onLoadingComplete(imageUri, view, image);
        // A null large-avatar URL is passed as an empty string. Only onLoadingComplete is
        // overridden, so this second load does not start when the first load fails or is
        // cancelled.
        ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(bean.getAvatar_large()), holder.avatarLargeView, DisplayOptions.rgb565Options);
    }
}
