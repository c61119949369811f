/*
 * Shares an image through ShareUtils.shareImageToWeixin once an image load into an ImageView ends,
 * whether the load succeeded or failed. Both callbacks build the same share from the ShareEntity's
 * URL plus a title, body and app id. Each of those three falls back to a fixed value when the
 * entity's field is null or empty. The shared image is whatever bitmap the view displays at that
 * moment.
 */
package com.obdario.more.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.share2.ShareUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ShareImageListener extends SimpleImageLoadingListener {
    final ShareEntity shareEntity;
    
    ShareImageListener(final ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }
    
    @Override
    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
        final ApplicationBase application = ApplicationBase.instance;
        // The bitmap comes from the view's drawable, not from the callback argument. The view must
        // be an ImageView holding a BitmapDrawable, or these casts throw ClassCastException.
        final Bitmap bitmap2 = ((BitmapDrawable)((ImageView)view).getDrawable()).getBitmap();
        final String url = this.shareEntity.getUrl();
        String title;
        // The title falls back to a fixed caption when the entity's title is null or empty; the
        // body and app id below follow the same rule.
        if (StringUtils.isNullString(this.shareEntity.getTitle())) {
            title = "如此之快你敢试吗？";
        }
        else {
            title = this.shareEntity.getTitle();
        }
        if (!StringUtils.isNullString(this.shareEntity.getTitle())) {
            this.shareEntity.getTitle();
        }
        String body;
        if (StringUtils.isNullString(this.shareEntity.getBody())) {
            body = "最真实、最即时的语音社区APP-音悦，我都被它惊呆了！";
        }
        else {
            body = this.shareEntity.getBody();
        }
        if (!StringUtils.isNullString(this.shareEntity.getBody())) {
            this.shareEntity.getBody();
        }
        String appid;
        if (StringUtils.isNullString(this.shareEntity.getAppid())) {
            // With no app id on the entity, the shared DisplayOptions.userKey value is sent
            // instead.
            appid = DisplayOptions.userKey;
        }
        else {
            appid = this.shareEntity.getAppid();
        }
        ShareUtils.shareImageToWeixin(application, bitmap2, url, title, body, appid);
    }
    
    @Override
    public void onLoadingFailed(final String s, final View view, final FailReason failReason) {
        final ApplicationBase application = ApplicationBase.instance;
        final Bitmap bitmap = ((BitmapDrawable)((ImageView)view).getDrawable()).getBitmap();
        final String url = this.shareEntity.getUrl();
        String title;
        if (StringUtils.isNullString(this.shareEntity.getTitle())) {
            title = "如此之快你敢试吗？";
        }
        else {
            title = this.shareEntity.getTitle();
        }
        if (!StringUtils.isNullString(this.shareEntity.getTitle())) {
            this.shareEntity.getTitle();
        }
        String body;
        if (StringUtils.isNullString(this.shareEntity.getBody())) {
            body = "最真实、最即时的语音社区APP-音悦，我都被它惊呆了！";
        }
        else {
            body = this.shareEntity.getBody();
        }
        if (!StringUtils.isNullString(this.shareEntity.getBody())) {
            this.shareEntity.getBody();
        }
        String appid;
        if (StringUtils.isNullString(this.shareEntity.getAppid())) {
            appid = DisplayOptions.userKey;
        }
        else {
            appid = this.shareEntity.getAppid();
        }
        ShareUtils.shareImageToWeixin(application, bitmap, url, title, body, appid);
    }
}
