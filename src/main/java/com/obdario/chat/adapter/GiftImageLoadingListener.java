/*
 * Shows a loaded gift image for one chat message, in colour or as a grayscale copy depending on
 * the message's gift-cancel status. Only the completion callback acts; the start, failure and
 * cancel callbacks leave the view alone.
 */
package com.obdario.chat.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;

import com.obdario.chat.entity.ChatMessage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.bugly.crashreport.BuglyLog;

class GiftImageLoadingListener implements ImageLoadingListener{
    final ChatMessage message;
    final ImageView imageView;

    GiftImageLoadingListener(NewChatListAdapter adapter, ChatMessage message, ImageView imageView){
        this.message = message;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A status of "0" or "2" keeps the original colours; any other status gets the grayscale
        // copy.
        if (message.getGiftCancled().equals("0") || message.getGiftCancled().equals("2")) {
            imageView.setImageBitmap(loadedImage);
        } else {
            imageView.setImageBitmap(convertBlackWhite(loadedImage));
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    /**
     * Builds an opaque gray copy by weighting each pixel's channels into one luminance value and
     * writing that value to red, green and blue.
     */
    private Bitmap convertBlackWhite(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[(width * height)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = (i * width) + j;
                int pixel = pixels[index];
                int b = (pixel & 255) >> 0;
                // Gray is 0.3 red + 0.59 green + 0.11 blue, truncated: for red 200, green 100 and
                // blue 50 that is 60 + 59 + 5.5 = 124.5, giving 124 in all three channels, while
                // the alpha bits are forced to fully opaque, dropping any transparency.
                pixels[index] = ((((int) ((b * 0.11d) + ((((65280 & pixel) >> 8) * 0.59d) + (((16711680 & pixel) >> 16) * 0.3d)))) << 16) | -16777216) | (((int) ((b * 0.11d) + ((((65280 & pixel) >> 8) * 0.59d) + (((16711680 & pixel) >> 16) * 0.3d)))) << 8) | (((int) ((b * 0.11d) + ((((65280 & pixel) >> 8) * 0.59d) + (((16711680 & pixel) >> 16) * 0.3d)))) << 0);
            }
        }
        BuglyLog.e("ImageUtils", "\u6000\u7591\u8fd9\u91cc\u5b58\u5728OOM ImageUtils convertBlackWhite() ");
        Bitmap grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        grayBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return ThumbnailUtils.extractThumbnail(grayBitmap, width, height);
    }


}
