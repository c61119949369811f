/*
 * Tells whether the parent directory of a path is missing. Null, empty, and paths with no parent
 * part such as "a.txt" give false.
 */
package com.obdario.control.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileHelper {

    /**
     * path 所在的目录还不存在时为 true
     */
    public static boolean needCreateDir(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File parent = new File(path).getParentFile();
        return parent != null && !parent.exists();
    }
}
