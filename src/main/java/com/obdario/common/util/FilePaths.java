package com.obdario.common.util;

/** Folder of cached music (a file name is appended). */
public class FilePaths {

    public static String MUSIC_CACHE_PATH = StorageUtils2.audioDir + "/music/";
}
