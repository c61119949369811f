package com.obdario.common.util;

import java.io.File;

/** File checks. */
public class FileUtil {

    /** True when the path names an existing file or folder. */
    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }
}
