/*
 * Background step of the verification photo flow. It decodes the photo at the activity's path,
 * mirrors and crops it, saves the crop into the authenticity directory, deletes the original and
 * points the activity's path at the new file. On the main thread, an empty result shows a toast.
 * Otherwise the path goes through LubanCompressFunction on the io scheduler, and the compressed
 * file reaches AuthPhotoCompressConsumer on the main thread. The task reads and writes
 * activity.authPhotoPath and activity.topMargin directly, so both fields are shared with the
 * activity.
 */
package com.obdario.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.config.AppConstants;
import com.obdario.common.util.ImageUtils;

import base.android.app.util.CollectionUtils;
import app.text.CommonUtils;

class PhotoProcessTask extends AsyncTask {
    final ShowYourPhotoActivity activity;

    PhotoProcessTask(ShowYourPhotoActivity showyourphotoactivity) {
        super();
        activity = showyourphotoactivity;
    }

    @Override
    protected Object doInBackground(Object[] aobj) {
        Bitmap bitmap = BitmapFactory.decodeFile(activity.authPhotoPath);
        // A null decode means the file could not be read. Returning null makes onPostExecute show
        // the failure toast.
        if (bitmap == null) {
            CollectionUtils.log("拍照", CommonUtils.newBuilderOne("拍照失败,bitmap==null,authenticationPath:").append(activity.authPhotoPath).toString());
            return null;
        }
        bitmap = activity.mirrorBitmap(bitmap);
        String s = null;
        try {
            // The activity's field is lowered in place, so each run of the task takes a further 20
            // off it before the crop offset is computed.
            activity.topMargin = activity.topMargin - 20;
            int i = bitmap.getWidth();
            int j = i / 1;
            Bitmap cropped = ImageUtils.cropBitmap(bitmap, i, j, activity.topMargin + CollectionUtils.dp2px(SdkConfig.appContext, 50));
            String fileName = (new StringBuilder()).append("/").append(System.currentTimeMillis()).toString();
            ImageUtils.savePhotoToSdCard(cropped, AppConstants.AUTHENTICITY_DIR, fileName);
            // The source photo is deleted only after the crop has been saved. The path then
            // becomes the directory plus the timestamp name, which already begins with a slash,
            // plus ".jpg".
            CollectionUtils.deleteFile(activity.authPhotoPath);
            activity.authPhotoPath = (new StringBuilder()).append(AppConstants.AUTHENTICITY_DIR).append(fileName).append(".jpg").toString();
            Logger.debugWithTag(activity.className, (new StringBuilder()).append("裁剪完成，准备压缩,authenticationPath:").append(activity.authPhotoPath).toString());
            s = activity.authPhotoPath;
        } catch (Exception e) {
            CommonUtils.logExceptionTag(e, CommonUtils.newBuilderOne("图片处理异常:"), "拍照");
        }
        return s;
    }

    @Override
    protected void onPostExecute(Object obj) {
        String path = (String) obj;
        super.onPostExecute(path);
        if (CollectionUtils.isEmpty(path)) {
            ToastUtils.showBottom("拍照失败，请重试");
            return;
        } else {
            io.reactivex.Observable.just((Object) activity.authPhotoPath).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new LubanCompressFunction(this)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AuthPhotoCompressConsumer(this));
            return;
        }
    }
}
