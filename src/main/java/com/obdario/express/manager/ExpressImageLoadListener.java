/*
 * First step of adding an expression from a URL. It receives the downloaded file, hashes it, and
 * asks the image loader to decode that same local path to a bitmap, which BitmapSaveListener then
 * handles. It holds the manager and the caller's callback so that later step can reach the upload.
 * A failed download ends the flow without telling the callback.
 */
package com.obdario.express.manager;

import android.view.View;

import base.android.sdk.util.CollectionUtils;
import app.text.CommonUtils;

import com.rensavio.android.data.callback.Callback2;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.log.Logger;

import java.io.File;

class ExpressImageLoadListener implements ImageLoadListener {
    final ExpressModuleManager manager;
    final Callback2 callback;

    ExpressImageLoadListener(ExpressModuleManager manager, Callback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String uri, Object obj, View view) {
        File file = (File) obj;
        if (file != null && file.exists()) {
            Logger.debugWithTag("ExpressModuleManager", CommonUtils.newBuilderOne("filePath==").append(file.getAbsolutePath()).toString());
            // The md5 is taken from the original bytes, before any re-encoding. hasExpressionMd5
            // compares against this kind of value.
            String md5 = CollectionUtils.getFileMd5(new File(file.getAbsolutePath()));
            ImageLoaderManager.getInstance().downloadBitmap(file.getAbsolutePath(), new BitmapSaveListener(this, file, md5));
        }
    }

    @Override
    public void onLoadingFailed(String uri, View view) {
    }

}
