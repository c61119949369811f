/*
 * Background task that replaces the dynamic-video cache directory. It compares the path saved
 * under common_key_dynamic_video_cache with the directory from getDateDir. When they differ, it
 * deletes the saved directory. It then always saves the getDateDir path as the new cache path.
 */
package com.obdario.view.activity;

import app.core.util.common.CollectionUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StorageUtils2;

import java.io.File;

import org.json.JSONException;

class MainTabCacheCleanupTask extends AsyncTask<Void, Void, Object> {
    /**
     * The activity argument is ignored; the task keeps no reference to it.
     */
    MainTabCacheCleanupTask(MainTabActivity activity) {
    }

    @Override
    protected Object doInBackground(Void... params) throws JSONException {
        String targetDir = StorageUtils2.getInstance().getDateDir();

        String cacheDir = PreferenceHelper.getInstance().getString3("common_key_dynamic_video_cache");
        Logger.debugWithTag("MainTabActivity", "缓存文件路径:" + cacheDir);
        // When the saved path already equals the target, nothing is deleted and the same path is
        // written back.
        if (!targetDir.equals(cacheDir)) {
            StorageUtils2.getInstance().deleteDirectory(new File(cacheDir));
            Logger.debugWithTag("MainTabActivity", "删除缓存文件:" + cacheDir);
            // This sweep runs only when the saved path counts as empty by CollectionUtils.isEmpty.
            // It deletes every entry in photoDir except the target directory.
            if (CollectionUtils.isEmpty(cacheDir)) {
                File photoDir = new File(StorageUtils2.photoDir);
                if (CollectionUtils.hasElements(photoDir.listFiles())) {
                    for (File file : photoDir.listFiles()) {
                        if (!file.getAbsolutePath().equals(targetDir)) {
                            StorageUtils2.getInstance().deleteDirectory(file);
                        }
                    }
                }
            }
        }
        Logger.debugWithTag("MainTabActivity", "缓存文件路径最新:" + targetDir);
        // The path is saved after any deletion, so the next run compares against this directory.
        PreferenceHelper.getInstance().putString("common_key_dynamic_video_cache", targetDir);
        return null;
    }

}
