package com.rensavio.obdario.commonlibrary.upload;

/**
 * The photo uploader under the name PhotoUploadManager; everything is PhotoUploader's, and
 * getInstance hands out its one shared instance.
 */
public class PhotoUploadManager extends PhotoUploader {

    protected PhotoUploadManager() {
    }

    public static PhotoUploader getInstance() {
        return PhotoUploader.getInstance();
    }
}
