/*
 * Receives the raw avatar bitmap loaded by LiveEndingActivity and sets a blurred copy, made by
 * ImageUtils.fastBlur with the argument 4, as the activity's rootBox image; the other loading
 * callbacks do nothing.
 */
package com.obdario.live.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.obdario.common.util.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class LiveEndingImageListener implements ImageLoadingListener {
  final LiveEndingActivity activity;
  LiveEndingImageListener(LiveEndingActivity activity) {this.activity = activity;}


  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // Any exception from blurring or setting the bitmap is swallowed, which leaves the background
    // unchanged.
    try {
      activity.rootBox.setImageBitmap(ImageUtils.fastBlur(loadedImage, 4));
    } catch (Exception exception) {
    }
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
  }
}
