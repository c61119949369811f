/*
 * Unpacks a zip archive into a folder, copying each file entry through one shared 8 KB buffer and
 * making folders as needed. It returns true only after every entry is written. Any exception, or
 * an entry that resolves outside the folder, gives false and may leave earlier entries on disk.
 */
package com.dorrerel.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks downloaded animation packages.
 */
public class ZipUtil {

    /**
     * Unpacks every entry of the zip file into the folder (made when missing). Whether the whole file was unpacked.
     */
    public static boolean upZipFile(File zipFile, String folderPath) {
        if (zipFile == null || !zipFile.exists() || folderPath == null) {
            return false;
        }
        try {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            ZipFile zf = new ZipFile(zipFile);
            try {
                Enumeration<? extends ZipEntry> entries = zf.entries();
                byte[] buffer = new byte[8192];
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File target = new File(folder, entry.getName());
                    // Canonical paths settle "..": an entry such as "../x" resolves outside and
                    // stops the unpacking; the separator suffix keeps a sibling folder like
                    // "anim2" from passing as a prefix of "anim".
                    String base = folder.getCanonicalPath();
                    String path = target.getCanonicalPath();
                    if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                        return false;
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    // A file entry may come before its folder's own entry, so its parent is made
                    // here.
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream in = zf.getInputStream(entry);
                    OutputStream out = new FileOutputStream(target);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                }
            } finally {
                // The archive is closed even on the early false return.
                zf.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
