/*
 * Receives the result of an RTC frame capture for MyCameraQiniuActivity. A failure shows a toast.
 * A success resizes the frame to the screen size and passes it to the activity's saveBitmap, using
 * the raw frame when resizing does not give a usable bitmap.
 */
package com.obdario.common.activity;

import android.graphics.Bitmap;

import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.view.ScreenUtil;
import com.qiniu.pili.droid.rtcstreaming.RTCFrameCapturedCallback;

class FrameCaptureCallback implements RTCFrameCapturedCallback {

    final MyCameraQiniuActivity activity;

    FrameCaptureCallback(MyCameraQiniuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrameCaptureFailed(int errorCode) {
        // Posted through runOnUiThread so the toast is shown from the UI thread, whichever thread
        // reports the failure.
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastHelper.getInstance().show(FrameCaptureCallback.this.activity,
                        "拍照失败");
            }
        });
    }

    @Override
    public void onFrameCaptureSuccess(Bitmap capturedBitmap) {
        Bitmap bitmap = null;
        try {
            // Scales to ScreenUtil.screenWidth by screenHeight with filtering. Any exception is
            // swallowed and leaves bitmap null.
            bitmap = Bitmap.createScaledBitmap(capturedBitmap,
                    ScreenUtil.screenWidth, ScreenUtil.screenHeight,
                    true);
        } catch (Exception e) {
        }
        // Whenever ImageUtil.isBitmapInvalid rejects the scaled result, the original capture is
        // saved instead, so a successful capture is still saved.
        if (!ImageUtil.isBitmapInvalid(bitmap)) {
            this.activity.saveBitmap(bitmap);
        } else {
            this.activity.saveBitmap(capturedBitmap);
        }
    }
}
