package com.obdario.common.util;

/** Folders of saved downloads. */
public class StoragePaths {

    public static String downloadDir = StorageUtils2.baseDir + "/download";
}
