/*
 * Checks whether a path names an existing file or folder, via FileUtil.exists.
 */
package com.obdario.common.util;

/** File checks. */
public class FileUtils {

    public static boolean isFileExist(String path) {
        return FileUtil.exists(path);
    }
}
