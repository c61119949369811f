/*
 * Loads a share image by URL through Universal Image Loader into a fresh, unattached ImageView
 * and, when loading completes or fails, passes a bitmap plus the entity's link, title, body and
 * app id to ShareUtils. Both methods build the same display options, with the app icon as the
 * loading, empty-URI and failure placeholder, so a failed load still leaves a bitmap on the view
 * to share. A blank title, body or app id in the entity is replaced by fixed default text or by
 * DisplayOptions.userKey before the share call.
 */
package com.obdario.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.share2.ShareUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShareImageLoader {

    /**
     * Uses the application instance as the ImageView's context and the first ShareUtils share
     * method; sharing happens only inside the listener callbacks, so this method returns before
     * anything is shared.
     */
    public void showShareImage(final ShareEntity entity) {
        // ImageScaleType.NONE keeps the decoded bitmap at its source size instead of scaling it to
        // fit the throwaway view.
        DisplayImageOptions options = CommonUtils.cacheOptions(true, true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.obdario_icon)
                .showImageForEmptyUri(R.drawable.obdario_icon)
                .showImageOnFail(R.drawable.obdario_icon).build();
        ImageLoader.getInstance().displayImage(entity.getImgurl(),
                new ImageView(ApplicationBase.instance), options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {

                        // Takes the bitmap from the view's drawable rather than from loadedImage,
                        // so whatever the loader last set on the view is what gets shared.
                        ShareUtils.shareImageToWeixin(
                                ApplicationBase.instance,
                                ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(),
                                entity.getUrl(),
                                StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                                StringUtils.isNullString(entity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : entity.getBody(),
                                StringUtils.isNullString(entity.getAppid()) ? DisplayOptions.userKey : entity.getAppid());
                    }

                    @Override
                    public void onLoadingFailed(final String imageUri, final View view,
                                                final FailReason failReason) {
                        // On failure the view holds the icon set through showImageOnFail, and that
                        // is the bitmap shared here; the cast expects that drawable to be a
                        // BitmapDrawable.
                        ShareUtils.shareImageToWeixin(ApplicationBase.instance,
                                ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(),
                                entity.getUrl(),
                                StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                                StringUtils.isNullString(entity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : entity.getBody(),
                                StringUtils.isNullString(entity.getAppid()) ? DisplayOptions.userKey : entity.getAppid());
                    }

                });

    }

    /**
     * Follows the same flow as showShareImage, but builds the ImageView with the caller's context
     * and uses the API-based ShareUtils method, where a blank body becomes an empty string instead
     * of default text.
     */
    public void showShareImageWithContext(final ShareEntity entity, Context context) {
        DisplayImageOptions options = CommonUtils.cacheOptions(true, true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.obdario_icon)
                .showImageForEmptyUri(R.drawable.obdario_icon)
                .showImageOnFail(R.drawable.obdario_icon).build();
        ImageLoader.getInstance().displayImage(entity.getImgurl(),
                new ImageView(context), options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // The bitmap here comes straight from loadedImage; the title and the body
                        // are each passed twice, both copies with the same fallback.
                        ShareUtils.shareImageToWeixinByApi(
                                ApplicationBase.instance,
                                loadedImage,
                                entity.getUrl(),
                                StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                                StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                                StringUtils.isNullString(entity.getBody()) ? "" : entity.getBody(),
                                StringUtils.isNullString(entity.getBody()) ? "" : entity.getBody(),
                                StringUtils.isNullString(entity.getAppid()) ? DisplayOptions.userKey : entity.getAppid());
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, final View view,
                                                final FailReason failReason) {
                        // No loaded bitmap exists on failure, so the fail placeholder is read back
                        // from the view's drawable.
                        ShareUtils.shareImageToWeixinByApi(ApplicationBase.instance,
                                ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(),
                                entity.getUrl(),
                                StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                                StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                                StringUtils.isNullString(entity.getBody()) ? "" : entity.getBody(),
                                StringUtils.isNullString(entity.getBody()) ? "" : entity.getBody(),
                                StringUtils.isNullString(entity.getAppid()) ? DisplayOptions.userKey : entity.getAppid());
                    }

                });
    }
}
