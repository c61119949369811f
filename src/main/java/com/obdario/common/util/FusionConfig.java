package com.obdario.common.util;

/** Folder of processed images. */
public class FusionConfig {

    public static String IMAGESDIR = StorageUtils2.imagesDir;
}
