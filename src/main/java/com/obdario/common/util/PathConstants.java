package com.obdario.common.util;

/** Folder of chat voice and video files. */
public class PathConstants {

    public static String CHAT_DIR = StorageUtils2.baseDir + "/chat";
}
