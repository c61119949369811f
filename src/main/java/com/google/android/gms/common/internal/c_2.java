package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.Gson;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.util.StorageUtils2;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ImageSize2;
import com.rensavio.android.sdk.app.SdkConfig;
import org.json.JSONArray;
import org.json.JSONObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's own prefs and small-utility helper (not part of Google Play services; only the
 * package name is shared). Values live in the app's default SharedPreferences (the same file as
 * ApplicationBase.defaultPrefs; SdkConfig.appContext is the application); JSON helpers,
 * dp conversion, keyboard, file and a few navigation helpers sit beside them.
 */
public class c_2 {

    /** Keys of the local media paths kept for a blog: audio and video. */
    private static final String BLOG_AUDIO_PATH = "blog_local_audio_";
    private static final String BLOG_VIDEO_PATH = "blog_local_video_";
    /** Keys of cached text contents (comment lists and the like). */
    private static final String CACHE_CONTENT = "cache_content_";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(SdkConfig.appContext);
    }

    // ---------------------------------------------------------------- prefs: read

    /** Reads a String; def when absent. */
    public static String a(String key, String def) {
        return prefs().getString(key, def);
    }

    /** Reads an int; def when absent. */
    public static int a(String key, int def) {
        return prefs().getInt(key, def);
    }

    /** Reads a long; def when absent. */
    public static long a(String key, long def) {
        return prefs().getLong(key, def);
    }

    /** Reads a boolean; def when absent. */
    public static boolean c(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    // ---------------------------------------------------------------- prefs: write

    /** Writes a String. */
    public static void b(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Writes an int. */
    public static void b(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Writes a long. */
    public static void c(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Writes a boolean. */
    public static void d(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Writes a String at once (synchronously). */
    public static void f(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /** Writes two String values in one edit. */
    public static void a(String key1, String value1, String key2, String value2) {
        prefs().edit().putString(key1, value1).putString(key2, value2).apply();
    }

    /** Writes two int values in one edit. */
    public static void a(String key1, int value1, String key2, int value2) {
        prefs().edit().putInt(key1, value1).putInt(key2, value2).apply();
    }

    /** Whether a risk-control service is switched on by the server config: 1 = Ali, 2 = Yidun. */
    public static boolean b(int type) {
        String key = type == 2 ? "yidun_enable" : "ali_enable";
        return "1".equals(a(key, "0"));
    }

    /** The device's advertising id (OAID) as stored, "" when none. */
    public static String b() {
        return a("oaid", "");
    }

    /** The push device token as stored, "" when none. */
    public static String c() {
        return a("deviceToken", "");
    }

    // ---------------------------------------------------------------- cached contents

    /** Saves the local audio file of a blog. */
    public static void c(String blogId, String path) {
        b(BLOG_AUDIO_PATH + blogId, path);
    }

    /** The local audio file of a blog, "" when none or when the file is gone. */
    public static String k(String blogId) {
        return existingPath(a(BLOG_AUDIO_PATH + blogId, ""));
    }

    /** Saves the local video file of a blog (or of a video message). */
    public static void e(String id, String path) {
        b(BLOG_VIDEO_PATH + id, path);
    }

    /** The local video file of a blog, "" when none or when the file is gone. */
    public static String m(String blogId) {
        return existingPath(a(BLOG_VIDEO_PATH + blogId, ""));
    }

    /** Caches a text content under a key. */
    public static void d(String key, String content) {
        b(CACHE_CONTENT + key, content);
    }

    /** The cached text content of a key, "" when none. */
    public static String l(String key) {
        return a(CACHE_CONTENT + key, "");
    }

    private static String existingPath(String path) {
        if (path == null || path.length() == 0 || !new File(path).exists()) {
            return "";
        }
        return path;
    }

    // ---------------------------------------------------------------- JSON

    /** Parses a JSON object; null when the text is empty or not a JSON object. */
    public static JSONObject b(String json, boolean logError) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            if (logError) {
                AppLogs.logException(e);
            }
            return null;
        }
    }

    /** An int field of a JSON object, def when the object or field is missing. */
    public static int a(JSONObject json, String key, int def) {
        if (json == null) {
            return def;
        }
        return json.optInt(key, def);
    }

    /** A String field of a JSON object, "" when the object or field is missing. */
    public static String c(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        return json.optString(key, "");
    }

    /** An object field of a JSON object, null when missing. */
    public static JSONObject b(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    /** An array field of a JSON object, null when missing. */
    public static JSONArray a(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    // ---------------------------------------------------------------- display and keyboard

    /** Converts dp to pixels, rounded. */
    public static int a(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Hides the soft keyboard from the given input. */
    public static void a(Context context, View editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Focuses the given input and shows the soft keyboard. */
    public static void b(Context context, View editText) {
        if (context == null || editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---------------------------------------------------------------- files

    /** Whether the file exists. */
    public static boolean a(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Makes the folder (and its parents) when missing; whether it exists afterwards. */
    public static boolean b(String dirPath) {
        if (dirPath == null || dirPath.length() == 0) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory();
    }

    /** Deletes what the folder holds; the folder itself too when deleteSelf. */
    public static void a(String dirPath, boolean deleteSelf) {
        if (dirPath == null || dirPath.length() == 0) {
            return;
        }
        deleteRecursive(new File(dirPath), deleteSelf);
    }

    private static void deleteRecursive(File file, boolean deleteSelf) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child, true);
                }
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    /** Deletes a single file when it exists. */
    public static void d(String path) {
        if (path != null && path.length() > 0) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Gets a path ready to be written: its folder is made and any old file there removed. */
    public static void h(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.isFile()) {
            file.delete();
        }
    }

    /** The file when it exists, else null. */
    public static File e(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /** The duration of an audio or video file in seconds; 0 when it cannot be read. */
    public static long j(String path) {
        if (!a(path)) {
            return 0L;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0L : Long.parseLong(duration) / 1000L;
        } catch (Exception e) {
            AppLogs.logException(e);
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Saves a bitmap as JPEG at the given quality. When maxSizeKb is above 0, the quality is
     * lowered step by step until the file fits that size. Whether the file was written.
     */
    public static boolean a(Bitmap bitmap, String path, int maxSizeKb, int quality) {
        if (bitmap == null || bitmap.isRecycled() || path == null || path.length() == 0) {
            return false;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int q = quality <= 0 || quality > 100 ? 100 : quality;
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
            while (maxSizeKb > 0 && out.size() / 1024 > maxSizeKb && q > 10) {
                out.reset();
                q -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
            }
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                out.writeTo(fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return true;
        } catch (Exception e) {
            AppLogs.logException(e);
            return false;
        }
    }

    /**
     * Loads the image at srcPath scaled down to fit the size and saves it as JPEG at desPath
     * (maxSizeKb and quality as in a(Bitmap, String, int, int)). Whether the file was written.
     */
    public static boolean a(String srcPath, String desPath, ImageSize2 size, int maxSizeKb, int quality) {
        if (!a(srcPath)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        if (size != null && size.width > 0 && size.height > 0) {
            while (options.outWidth / (sample * 2) >= size.width && options.outHeight / (sample * 2) >= size.height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        try {
            return a(bitmap, desPath, maxSizeKb, quality);
        } finally {
            bitmap.recycle();
        }
    }

    /** Saves the user's avatar bitmap as the user's head file; its path, or null when it failed. */
    public static String a(Bitmap bitmap, String userId) {
        File dir = new File(SdkConfig.appContext.getFilesDir(), "avatar");
        String path = new File(dir, userId).getPath();
        return a(bitmap, path, 0, 100) ? path : null;
    }

    // ---------------------------------------------------------------- server config

    /** The voice/video call config the server sent ("voip_conf"); null when none is stored. */
    public static VoipConfig d() {
        String json = a("voip_conf", "");
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, VoipConfig.class);
        } catch (Exception e) {
            AppLogs.logException(e);
            return null;
        }
    }

    // ---------------------------------------------------------------- navigation

    /** Starts the registration flow for an account whose profile is still blank: gender first. */
    public static void f() {
        ARouter.getInstance().build("/app/RegistSexSetActivity").navigation();
    }

    // ---------------------------------------------------------------- cached videos

    /** Deletes the player's cached copy of the video, so the next play loads it again. */
    public static void i(String videoUrl) {
        if (videoUrl == null || videoUrl.length() == 0) {
            return;
        }
        String name = videoUrl;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        File[] files = new File(StorageUtils2.getInstance().getDateDir()).listFiles();
        if (files == null || name.length() == 0) {
            return;
        }
        for (File file : files) {
            if (file.getName().contains(name)) {
                file.delete();
            }
        }
    }

    // ---------------------------------------------------------------- user state

    /** Keeps the length of the last call of the given type with the user ("mm:ss"). */
    public static void a(String userId, int callType, String time) {
        b(userId + "_call_time_" + callType, time);
    }

    /** Whether no user is signed in (drafts and the like are kept per user). */
    public static boolean a() {
        return currentUserId().length() == 0;
    }

    private static String currentUserId() {
        return SharePreferenceHelp.getInstance(SdkConfig.appContext).getStringValue("userid", "");
    }
}
