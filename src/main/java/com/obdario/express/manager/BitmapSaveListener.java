/*
 * Second step of adding an expression from a URL. It takes the bitmap decoded from a file that was
 * already downloaded, writes it as a JPEG into the app's images directory, and passes both the new
 * JPEG and the original download to the manager's upload. The manager and the caller's callback
 * are reached through the ExpressImageLoadListener that created this listener. A load failure does
 * nothing.
 */
package com.obdario.express.manager;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.log.Logger;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obdario.common.util.StorageUtils2;

import java.io.File;

class BitmapSaveListener implements ImageLoadListener {
    final ExpressImageLoadListener loader;
    final File file;
    final String md5;

    BitmapSaveListener(ExpressImageLoadListener loader, File file, String md5) {
        this.loader = loader;
        this.file = file;
        this.md5 = md5;
    }

    @Override
    public void onLoadingComplete(String imageUri, @NonNull Object obj, View view) {
        Bitmap bmp = (Bitmap) obj;
        Logger.debugWithTag("ExpressModuleManager", "downloadOnlyImageToBitmap " + "下载完成" + "_imageUri==" + imageUri);
        String dir = StorageUtils2.imagesDir;
        // The file name is the current time in milliseconds, so two saves in a row get different
        // names unless they fall in the same millisecond.
        File newFile = new File(dir + "/" + System.currentTimeMillis() + ".jpg");
        if (bmp != null) {
            PictureFileUtils.saveBitmapFile(bmp, newFile);
        }
        // The upload only starts if saving produced a file. The JPEG becomes the thumbnail source
        // and the original download becomes the full image, tagged with the md5 of the original.
        if (newFile.exists()) {
            loader.manager.uploadExpression(newFile.getAbsolutePath(), file.getAbsolutePath(), md5, loader.callback);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }
}
