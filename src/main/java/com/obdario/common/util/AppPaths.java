package com.obdario.common.util;

/** Folder of recorded videos. */
public class AppPaths {

    public static String VIDEO_DIR = StorageUtils2.videoDir;
}
