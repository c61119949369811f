/*
 * Defines the app's storage layout as static path strings. Most sit under UserConfig's files
 * directory, and some under its sdcard directory or AppConstants paths; all are computed once at
 * class load. A lazily created singleton makes these folders, drops .nomedia markers in the base
 * folders, and starts a CacheCleanThread that receives this instance. Helpers read, hash, create,
 * delete, append to and measure files, check free external space and save bitmaps. Several of them
 * catch exceptions, log them, and return null, "", false or true instead of throwing.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.rensavio.obdario.commonlibrary.config.AppConstants;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Calendar;

/**
 * SD卡目录
 */
public class StorageUtils2 {

    /**
     * Built from the external storage root and DCIM, independent of the user config.
     */
    public static final String cameraDir = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/Camera";

    /**
     * Static initialisers run once, so a later change to UserConfig's files dir does not update
     * any of these strings.
     */
    public static String baseDir = UserConfig.getInstance().getFilesDir();
    public static String giftsDir = baseDir + "/gifts";
    public static String iconsDir = baseDir + "/icons";
    public static String imagesDir = baseDir + "/images";
    /**
     * Some constants end in a slash and others do not, so callers appending a name must know
     * which. For example savesDir + "a.png" gives ".../saves/a.png", but imagesDir + "a.png" gives
     * ".../imagesa.png".
     */
    public static String savesDir = baseDir + "/saves/";
    public static String dynamicDir = baseDir + "/dynampic";
    public static String recordDir = AppConstants.DYNAMIC_IMAGES_DIR;
    public static String photoDir = AppConstants.DYNAMIC_VIDEO_DIR;
    public static String identifyImagesDir = baseDir + "/identify/images";
    public static String cacheDir = AppConstants.AUTHENTICITY_DIR;
    /**
     * baseDir appears twice in this path. With baseDir "/d" the value is
     * "/d/family/images/d/dynampic/audios", and createDirectories builds that whole chain with
     * mkdirs.
     */
    public static String familyAudioDir = baseDir + "/family/images" + baseDir + "/dynampic/audios";
    public static String groupImagesDir = baseDir + "/group_images";
    public static String logDir = baseDir + "/log";
    public static String audioDir = baseDir + "/audio";
    public static String videoDir = baseDir + "/video";
    public static String tempDir = baseDir + "/temp";
    public static String crashDir = baseDir + "/crash/";
    public static String apksDir = baseDir + "/apks/";
    public static String splashDir = baseDir + "/splash/";
    public static String systemHeadPicDir = baseDir + "/systemhaedpic/";
    /** Where a cropped head picture is written; imageCacheDir is the same folder. */
    public static String headPicDir = baseDir + "/headpic";
    public static String imageCacheDir = headPicDir;
    public static String t9SearchDataDir = baseDir + "/T9SearchData/";
    public static String giftSrcDir = baseDir + "/giftSrc/";
    public static String giftSrcApksDir = baseDir + "/giftSrc/apks/";
    public static String giftSrcCarsDir = baseDir + "/giftSrc/cars/";
    public static String giftSrcGiftsDir = baseDir + "/giftSrc/gifts/";
    public static String thumbnailGiftDir = baseDir + "/giftSrc/thumbnail_gift/";

    private static String skinDir = baseDir + "/skin/";
    private static String dialpadbagDir = baseDir + "/dialpadbag/";
    private static String keyboardsound = baseDir + "/keyboardsound/";

    /**
     * Only a path fragment; it is not joined to any base directory.
     */
    public static String smallVideoPath = "/obdario/small_video/";
    /**
     * Lives under the sdcard dir rather than baseDir. receivedVideoDir is a subfolder of it, and
     * both are set up by createDirectories' callers, not by it.
     */
    public static String smallVideoDir = UserConfig.getInstance().getSdcardDir() + "/small_video/";
    public static String receivedVideoDir = UserConfig.getInstance().getSdcardDir() + "/small_video/received/";
    /** Car entrance animations, one folder anim_car_<id> each (LiveAnimDownloadTask fills it). */
    public static String animBaseDir = giftSrcCarsDir;
    /** Downloaded sign sounds and voice messages go with the other audio. */
    public static String soundFileDir = audioDir;
    public static String voiceDir = audioDir;
    /** Small videos recorded in chat, and the ones received. */
    public static String CHAT_PATH = smallVideoDir;
    public static String RECEIVED_VIDEO_DIR = receivedVideoDir;

    public static StorageUtils2 instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static StorageUtils2 getInstance() {
        if (instance == null) {
            instance = new StorageUtils2();
        }
        return instance;
    }

    /**
     * Each folder is created only if it is missing. The method then starts a cleanup thread and
     * returns true whether or not any mkdirs call succeeded.
     */
    public boolean createDirectories() {

        File f = new File(baseDir);
        if (!f.exists())
            f.mkdirs();

        // Runs after baseDir is made so the marker's parent exists. A .nomedia file tells the
        // Android media scanner to skip this tree.
        f = new File(baseDir + "/.nomedia");
        if (!f.exists())
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        f = new File(giftsDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(imagesDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(dynamicDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(recordDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(photoDir);
        if (!f.exists())
            f.mkdirs();

        // 日期文件夹
        String path = getDateDir();
        // Today's folder under photoDir; its name comes from getDateDir.
        f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        f = new File(familyAudioDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(groupImagesDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(iconsDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(logDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(t9SearchDataDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(giftSrcDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(giftSrcApksDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(audioDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(videoDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(tempDir);
        if (!f.exists())
            f.mkdirs();

        f = new File(crashDir);
        // mkdir, not mkdirs, is used here and for the next three paths. crashDir, splashDir and
        // apksDir work because baseDir was made above, but cacheDir's parent must already exist.
        if (!f.exists())
            f.mkdir();

        f = new File(splashDir);
        if (!f.exists())
            f.mkdir();

        f = new File(apksDir);
        if (!f.exists())
            f.mkdir();

        f = new File(cacheDir);
        if (!f.exists())
            f.mkdir();

        // Cleanup starts only after every folder has been attempted. Each call to this method
        // starts another thread.
        new CacheCleanThread(this).start();

        return true;
    }

    /**
     * Returns the text after the last slash: "/a/b.png" gives "b.png". A path with no slash, or
     * one rejected by StringUtils.isNullString, gives "" rather than the input.
     */
    public String getFileName(String filePath) {
        String fileName = "";
        if (!StringUtils.isNullString(filePath)) {
            int start = filePath.lastIndexOf("/");
            if (start > -1) {
                fileName = filePath.substring(start + 1);
            }
        }

        return fileName;
    }

    /**
     * Builds photoDir + "/" + yyyyMMdd from the current calendar. Calendar.MONTH is zero-based,
     * hence the +1, and months and days below 10 get a leading zero. For example, month index 2
     * and day 7 give "0307" after the year.
     */
    public String getDateDir() {

        int year = java.util.Calendar.getInstance().get(Calendar.YEAR);
        int month = java.util.Calendar.getInstance().get(Calendar.MONTH) + 1;
        int day = java.util.Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        String date = year + (month < 10 ? "0" + month : "" + month)
                + (day < 10 ? "0" + day : "" + day);

        return photoDir + "/" + date;
    }

    /**
     * Streams the file through MD5 in 3072-byte reads and returns 32 lowercase hex characters. It
     * returns null for a null, missing or non-regular file, or if any exception is thrown.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile() || !file.exists()) {
            return null;
        }
        String value = null;
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[3072];
            int len = 0;
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder("");
            if (bytes != null && bytes.length > 0) {
                for (int i = 0; i < bytes.length; i++) {
                    // Masking with 0xFF reads the byte as unsigned (0..255). The padding below
                    // turns 0x0A into "0a" rather than "a", keeping every byte at two characters.
                    String s = Integer.toHexString(bytes[i] & 0xFF);
                    if (s.length() < 2) {
                        sb.append(0);
                    }
                    sb.append(s);
                }
                value = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /** Same as isExistingFile. */
    public static boolean isFileExist(String sFullFileName) {
        return isExistingFile(sFullFileName);
    }

    /**
     * True only for an existing regular file. A null or "" name, or a path that is a directory,
     * gives false.
     */
    public static Boolean isExistingFile(String sFullFileName) {
        File oFile;
        oFile = null;
        if ((sFullFileName != null) && !sFullFileName.equals(""))
            oFile = new File(sFullFileName);

        if ((oFile != null) && oFile.exists() && oFile.isFile()) {
            oFile = null;
            return true;
        } else {
            oFile = null;
            return false;
        }
    }

    /**
     * 文件类型过滤器
     *
     */
    class ImageFileFilter implements FileFilter {

        ImageFileFilter(CacheCleanThread thread) {
        }

        @Override
        public boolean accept(File file) {
            // The extension match is case-insensitive and covers .jpg and .png only, so ".JPG"
            // passes but ".jpeg" does not.
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpg")) {
                return true;
            } else if (name.endsWith(".png")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Loads the whole file into memory. Returns null if the path does not exist, the buffer cannot
     * be made, or reading fails.
     */
    public static byte[] readFileBytes(String filePath) {

        File file = new File(filePath);

        if (!file.exists()) {
            return null;
        }

        ByteArrayOutputStream bout = null;
        try {
            // Presizes the buffer to the file length. If this throws (for example a length above
            // int range turns negative after the cast), bout stays null and the method returns
            // null.
            bout = new ByteArrayOutputStream((int) file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bout != null) {

            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));

                byte[] bytes = new byte[3072];
                int read = -1;
                while ((read = in.read(bytes, 0, bytes.length)) != -1) {
                    bout.write(bytes, 0, read);
                }

                // The return happens inside try, but the finally block still closes both streams
                // before the array reaches the caller.
                byte[] bDatas = bout.toByteArray();
                return bDatas;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    bout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 取文件的可读字节数，文件不存在时返回0
     */
    public long getFileSize(File file) throws Exception {
        long size = 0;

        if (file.exists()) {
            FileInputStream fis = null;

            fis = new FileInputStream(file);
            // 文件大小
            size = fis.available();

            fis.close();
        } else {
            System.out.println("文件夹不存在");
        }

        return size;
    }

    /**
     * 创建基础文件夹
     */
    public void createBaseDirectories() {
        // Creates the sdcard root and its .nomedia marker, then the shared DCIM/Camera folder.
        // Each step runs only if its target is missing.
        File f = new File(UserConfig.getInstance().getSdcardDir());
        if (!f.exists())
            f.mkdirs();

        f = new File(UserConfig.getInstance().getSdcardDir() + "/.nomedia");
        if (!f.exists())
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        // 相机目录
        f = new File(cameraDir);
        if (!f.exists())
            f.mkdirs();
    }

    /**
     * Cuts at the last dot of the name only, so "/a/b.tar.gz" gives "b.tar" and ".hidden" gives
     * "".
     */
    public String getFileNameWithoutExtension(String filePath) {

        String fileName = getFileName(filePath);

        if (!StringUtils.isNullString(fileName)) {

            int start = fileName.lastIndexOf(".");

            if (start > -1) {
                fileName = fileName.substring(0, start);
            }
        }

        return fileName;
    }

    /**
     * Deletes only the direct children and then the folder. A child folder that still has contents
     * is not removed, so the folder stays too. A null listFiles result throws in the loop and is
     * swallowed.
     */
    public void deleteDirectory(File dir) {
        try {
            if (dir.isDirectory()) {

                File[] files = dir.listFiles();

                for (File file : files) {
                    file.delete();
                }

                dir.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when the path is missing, is a directory, or delete() returns false. It returns
     * false only when an exception is thrown.
     */
    public boolean deleteFile(String filePath) {
        try {
            File f = new File(filePath);

            if (f.isFile() && f.exists()) { //判断是否为文件 && 是否存在
                f.delete();
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Free space is computed in long and cut to whole MiB by integer division. For example, block
     * size 4096 with 300000 free blocks gives 1228800000 bytes, which is 1171 MiB, so the result
     * is true only for minimumSize up to 1170. Unmounted storage gives false.
     */
    public boolean hasEnoughSpace(int minimumSize) {
        // 检查sdcard,空间是否还充足,充足则保存否则不保存(minimumSize单位是m)
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            String sdcard = android.os.Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);

            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            long availableSpare = (blocks * blockSize) / (1024 * 1024);

            return availableSpare > minimumSize;
        }

        return false;
    }

    public void appendToFile(String filePath, String text) {

        try {
            File f = new File(filePath);
            // Append mode creates the file if absent and keeps existing content. getBytes uses the
            // platform default charset, and errors are only logged.
            FileOutputStream out = new FileOutputStream(f, true);

            out.write(text.getBytes());
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With overwrite, an existing file is deleted and recreated empty; without it the method
     * returns true at once. A missing file has its parent folders made first. createNewFile's own
     * result is not checked, so true means no exception occurred, and false comes from a null file
     * or a thrown exception.
     */
    public static Boolean createFile(File file, boolean overwrite) {

        Boolean isSuccess = false;

        try {

            if (file == null) {
                return isSuccess;
            }

            if (file.exists() && file.isFile()) {

                if (overwrite) {
                    file.delete();
                } else {
                    return true;
                }

            } else {

                File directory = file.getParentFile();
                if (directory != null) {
                    directory.mkdirs();
                }
            }

            file.createNewFile();

            isSuccess = true;

        } catch (Exception e) {
        }

        return isSuccess;
    }

    /**
     * filePath and fileName are joined with no separator, so filePath needs a trailing slash, as
     * savesDir has. Any existing file at that path is deleted first.
     */
    public static String saveBitmap(String filePath, String fileName, Bitmap bitmap) {

        boolean isSuccess = true;

        File folder = new File(filePath);
        if (!folder.exists())
            folder.mkdirs();

        File f = new File(filePath + fileName);
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            if (fileName != null && !"".equals(fileName)) {
                int i = fileName.lastIndexOf(".");
                // i + 1 < length rejects names ending in a dot. Such names, and extensions other
                // than png, jpg or jpeg, leave an empty file whose path is still returned.
                if (i != -1 && i + 1 < fileName.length()) {

                    String extension = fileName.substring(i + 1).toLowerCase();
                    if ("png".equals(extension)) {
                        // Quality 50 applies to JPEG only; PNG is lossless and ignores it. The
                        // boolean returned by compress is not checked.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                    } else if ("jpg".equals(extension) || "jpeg".equals(extension)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // "" is returned only when an exception was caught. Otherwise the joined path is returned
        // even if nothing was written.
        return isSuccess ? filePath + fileName : "";
    }
}
