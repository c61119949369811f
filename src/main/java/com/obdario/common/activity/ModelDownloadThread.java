/*
 * Background thread that downloads the beauty model file named in LiveListFragment.beautyConfig
 * into StorageUtils2.giftsDir and reports to UpLoadingActivity's downloadListener. It must only
 * start once that config exists with a file URL, which UpLoadingActivity.onCreate checks.
 */
package com.obdario.common.activity;

import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StorageUtils2;
import com.obdario.find.fragment.LiveListFragment;

class ModelDownloadThread extends Thread {

    final UpLoadingActivity activity;

    ModelDownloadThread(UpLoadingActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        // The name joins the URL's file name without extension and file_expired. For example, a
        // URL ending in model.zip with expiry X gives giftsDir/model_X, so a new expiry value
        // gives a new path.
        String fileSavePath = StorageUtils2.giftsDir + "/" + StorageUtils2.getInstance().getFileNameWithoutExtension(LiveListFragment.beautyConfig.getFile_url()) + "_" + LiveListFragment.beautyConfig.getFile_expired();
        FileDownloader fileDownloader = new FileDownloader(LiveListFragment.beautyConfig.getFile_url(), this.activity.downloadListener, false);
        fileDownloader.setPath(fileSavePath);
        fileDownloader.start();
    }
}
