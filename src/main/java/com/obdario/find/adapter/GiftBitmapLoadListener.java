/*
 * Handles the result of loading one gift image for a LiveMessageAdapter row. On success it scales
 * the image to a 17 dp square and draws it onto a new mutable ARGB_8888 bitmap of the same size.
 * It then hands that bitmap to the owning adapter together with the row's text view. The merged
 * bitmap is put into the owner's memoryCache under cacheKey before removeCachedKey is called with
 * the same key. Start, failure, cancellation and a null bitmap are ignored, so such a load leaves
 * the row unchanged.
 */
package com.obdario.find.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.bugly.crashreport.BuglyLog;

/**
 * 加载礼物图片的结果监听
 */

class GiftBitmapLoadListener implements ImageLoadingListener {

    private final String cacheKey;
    private final LiveMessageAdapter.ViewHolder viewHolder;
    private final LiveMessageAdapter owner;

    GiftBitmapLoadListener(LiveMessageAdapter owner, LiveMessageAdapter.ViewHolder viewHolder, String cacheKey) {
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            Bitmap bitmap = ImageUtils.zoomBitmap2(loadedImage, AppUtils.dpToPx(owner.context, 17), AppUtils.dpToPx(owner.context, 17));
            BuglyLog.e("ImageUtils", "怀疑这里存在OOM ImageUtils mergeBitmap2() ");
            // 在同尺寸的底图上绘制缩放后的礼物图
            Bitmap merged = ImageUtils.makeTransparentBitmap(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565), 0).copy(Bitmap.Config.ARGB_8888, true);
            // Canvas needs a mutable bitmap, hence the copy with the mutable flag set. Base and
            // scaled image share one size, so drawing at 0,0 covers the base exactly.
            new Canvas(merged).drawBitmap(bitmap, 0f, 0f, null);
            owner.appendBadgeImage(merged, viewHolder.textView, "[gift]");
            owner.memoryCache.put(cacheKey, merged);
            owner.removeCachedKey(cacheKey);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
