package com.google.android.gms.common.internal;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.obdario.common.interfaces.EventCallback;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.util.StorageUtils2;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserPhotos;
import com.rensavio.android.sdk.app.SdkConfig;
import org.json.JSONArray;
import org.json.JSONObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own prefs and small-utility helper (not part of Google Play services; only the
 * package name is shared). Values live in the app's default SharedPreferences (the same file as
 * ApplicationBase.defaultPrefs; SdkConfig.appContext is the application); JSON helpers,
 * dp conversion, keyboard, file and a few navigation helpers sit beside them.
 */
public class AppPrefs {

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
    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    /** Reads an int; def when absent. */
    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    /** Reads a long; def when absent. */
    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    /** Reads a boolean; def when absent. */
    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    // ---------------------------------------------------------------- prefs: write

    /** Writes a String. */
    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Writes an int. */
    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Writes a long. */
    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Writes a boolean. */
    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Writes a String at once (synchronously). */
    public static void commitString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /** Writes two String values in one edit. */
    public static void putStrings(String key1, String value1, String key2, String value2) {
        prefs().edit().putString(key1, value1).putString(key2, value2).apply();
    }

    /** Writes two int values in one edit. */
    public static void putInts(String key1, int value1, String key2, int value2) {
        prefs().edit().putInt(key1, value1).putInt(key2, value2).apply();
    }

    /** Whether a risk-control service is switched on by the server config: 1 = Ali, 2 = Yidun. */
    public static boolean isRiskControlEnabled(int type) {
        String key = type == 2 ? "yidun_enable" : "ali_enable";
        return "1".equals(getString(key, "0"));
    }

    /** The device's advertising id (OAID) as stored, "" when none. */
    public static String getOaid() {
        return getString("oaid", "");
    }

    /** The push device token as stored, "" when none. */
    public static String getDeviceToken() {
        return getString("deviceToken", "");
    }

    // ---------------------------------------------------------------- cached contents

    /** Saves the local audio file of a blog. */
    public static void putBlogAudioPath(String blogId, String path) {
        putString(BLOG_AUDIO_PATH + blogId, path);
    }

    /** The local audio file of a blog, "" when none or when the file is gone. */
    public static String getBlogAudioPath(String blogId) {
        return existingPath(getString(BLOG_AUDIO_PATH + blogId, ""));
    }

    /** Saves the local video file of a blog (or of a video message). */
    public static void putBlogVideoPath(String id, String path) {
        putString(BLOG_VIDEO_PATH + id, path);
    }

    /** The local video file of a blog, "" when none or when the file is gone. */
    public static String getBlogVideoPath(String blogId) {
        return existingPath(getString(BLOG_VIDEO_PATH + blogId, ""));
    }

    /** Caches a text content under a key. */
    public static void putCachedContent(String key, String content) {
        putString(CACHE_CONTENT + key, content);
    }

    /** The cached text content of a key, "" when none. */
    public static String getCachedContent(String key) {
        return getString(CACHE_CONTENT + key, "");
    }

    private static String existingPath(String path) {
        if (path == null || path.length() == 0 || !new File(path).exists()) {
            return "";
        }
        return path;
    }

    // ---------------------------------------------------------------- JSON

    /** Parses a JSON object; null when the text is empty or not a JSON object. */
    public static JSONObject parseJsonObject(String json, boolean logError) {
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
    public static int optInt(JSONObject json, String key, int def) {
        if (json == null) {
            return def;
        }
        return json.optInt(key, def);
    }

    /** A String field of a JSON object, "" when the object or field is missing. */
    public static String optString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        return json.optString(key, "");
    }

    /** An object field of a JSON object, null when missing. */
    public static JSONObject optJSONObject(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    /** An array field of a JSON object, null when missing. */
    public static JSONArray optJSONArray(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    // ---------------------------------------------------------------- display and keyboard

    /** Converts dp to pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Hides the soft keyboard from the given input. */
    public static void hideKeyboard(Context context, View editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Focuses the given input and shows the soft keyboard. */
    public static void showKeyboard(Context context, View editText) {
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
    public static boolean fileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Makes the folder (and its parents) when missing; whether it exists afterwards. */
    public static boolean makeDirs(String dirPath) {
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
    public static void deleteDir(String dirPath, boolean deleteSelf) {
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
    public static void deleteFile(String path) {
        if (path != null && path.length() > 0) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Gets a path ready to be written: its folder is made and any old file there removed. */
    public static void prepareFile(String path) {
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
    public static File getExistingFile(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /** The duration of an audio or video file in seconds; 0 when it cannot be read. */
    public static long getMediaDuration(String path) {
        if (!fileExists(path)) {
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
    public static boolean saveJpeg(Bitmap bitmap, String path, int maxSizeKb, int quality) {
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
     * (maxSizeKb and quality as in saveJpeg(Bitmap, String, int, int)). Whether the file was written.
     */
    public static boolean saveScaledJpeg(String srcPath, String desPath, ImageSize2 size, int maxSizeKb, int quality) {
        if (!fileExists(srcPath)) {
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
            return saveJpeg(bitmap, desPath, maxSizeKb, quality);
        } finally {
            bitmap.recycle();
        }
    }

    /** Saves the user's avatar bitmap as the user's head file; its path, or null when it failed. */
    public static String saveAvatar(Bitmap bitmap, String userId) {
        File dir = new File(SdkConfig.appContext.getFilesDir(), "avatar");
        String path = new File(dir, userId).getPath();
        return saveJpeg(bitmap, path, 0, 100) ? path : null;
    }

    // ---------------------------------------------------------------- server config

    /** The voice/video call config the server sent ("voip_conf"); null when none is stored. */
    public static VoipConfig getVoipConfig() {
        String json = getString("voip_conf", "");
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
    public static void startRegistration() {
        ARouter.getInstance().build("/app/RegistSexSetActivity").navigation();
    }

    // ---------------------------------------------------------------- cached videos

    /** Deletes the player's cached copy of the video, so the next play loads it again. */
    public static void deleteCachedVideo(String videoUrl) {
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
    public static void putLastCallTime(String userId, int callType, String time) {
        putString(userId + "_call_time_" + callType, time);
    }

    /** Whether no user is signed in (drafts and the like are kept per user). */
    public static boolean isSignedOut() {
        return currentUserId().length() == 0;
    }

    private static String currentUserId() {
        return SharePreferenceHelp.getInstance(SdkConfig.appContext).getStringValue("userid", "");
    }

    // ---------------------------------------------------------------- gifts and messages

    /** Parses a gift from its JSON text; null when the text is not a gift. */
    public static Gift parseGift(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Gift.class);
        } catch (Exception e) {
            AppLogs.logException(e);
            return null;
        }
    }

    // ---------------------------------------------------------------- blog pictures

    /**
     * The size a single blog picture is shown at: scaled, keeping its proportions, so that its
     * longer side is two thirds of the screen width. The sizes are whole pixels as text.
     */
    public static Pic_Size getSinglePicSize(Pic_Size size) {
        int width = parseSize(size == null ? null : size.getWidth());
        int height = parseSize(size == null ? null : size.getHeight());
        int maxSide = SdkConfig.appContext.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        int w = maxSide;
        int h = maxSide;
        if (width > 0 && height > 0) {
            if (width >= height) {
                h = (int) ((long) maxSide * height / width);
            } else {
                w = (int) ((long) maxSide * width / height);
            }
        }
        Pic_Size scaled = new Pic_Size();
        scaled.setWidth(String.valueOf(w));
        scaled.setHeight(String.valueOf(h));
        return scaled;
    }

    private static int parseSize(String text) {
        try {
            return (int) Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Stores the count of new points of the "me" page and tells the screens to redraw. */
    public static void updateMeNewPointCount(int count) {
        putInt("me_new_point_count", count);
        SdkConfig.appContext.sendBroadcast(new Intent(IntentActions.dynamicNewPointAction));
    }

    /** Tells the conversation lists that a recent message changed. */
    public static void notifyRecentMessageChanged(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return;
        }
        Intent intent = new Intent(IntentActions.msgRefreshChatList);
        intent.putExtra("userid", recentMessage.getUserid());
        SdkConfig.appContext.sendBroadcast(intent);
    }

    // ---------------------------------------------------------------- screens

    /** Opens the VIP/noble rights settings. */
    public static void openVipRightsSettings(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.obdario.more.view.VipRightsSettingsActivity"));
    }

    /** Opens the leaderboards on the named tab ("" for the first). */
    public static void openRanking(Context context, String curShowName) {
        Intent intent = new Intent().setClassName(context, "com.obdario.view.activity.RankingActivity");
        intent.putExtra("curShowName", curShowName);
        intent.putExtra("showback", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a user's profile. */
    public static void openUserInfo(Context context, String userId, UserBaseInfo info) {
        Intent intent = new Intent().setClassName(context, "com.obdario.nearby.view.UserInfoDetailActivity");
        intent.putExtra("userid", userId);
        if (info != null) {
            intent.putExtra("KEY_USERINFODETAIL_AVATAR", info.getAvatar());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the album viewer on a page of the user's photos. */
    public static void openPhotos(UserPhotos userPhotos, int page, String nickname, int fromIndex) {
        Intent intent = new Intent().setClassName(SdkConfig.appContext, "com.obdario.more.view.PhotosActivity");
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("curretPage", page);
        intent.putExtra("userNickname", nickname);
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", fromIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkConfig.appContext.startActivity(intent);
    }

    /** Opens the large-picture viewer of a blog's (or a picked set of) pictures on a page. */
    public static void openBigImages(UserPhotos userPhotos, int page, int fromIndex, int chooseSize, BlogEntity blog) {
        Intent intent = new Intent().setClassName(SdkConfig.appContext, "com.obdario.dynamic.view.Multipic_LookBigImage");
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("curretPage", page);
        intent.putExtra("formIndex", fromIndex);
        intent.putExtra("chooseSize", chooseSize);
        intent.putExtra("blogEntity", blog);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkConfig.appContext.startActivity(intent);
    }

    /** Opens the video player on the blogs, at the given position. */
    public static void openVideoList(Context context, ArrayList<BlogEntity> blogs, int position) {
        Intent intent = new Intent().setClassName(context, "com.obdario.live.player.activity.PLVideoTextureViewActivity");
        intent.putExtra("blogList", blogs);
        intent.putExtra("position", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Plays one video (a local file or its address) with its cover; id is the blog or message id. */
    public static void playVideo(Context context, String path, String id, int index, String coverUrl) {
        Intent intent = new Intent().setClassName(context, "com.obdario.ranking.views.activitys.PlayVideoActiviy");
        intent.putExtra("file_path", path);
        intent.putExtra("msgId", id);
        intent.putExtra("index", index);
        intent.putExtra("cover_url", coverUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Plays one video with its cover. */
    public static void playVideo(Context context, String path, String coverUrl) {
        playVideo(context, path, "", 0, coverUrl);
    }

    // ---------------------------------------------------------------- QR codes

    /** A QR code of the text, width x height pixels, black on white; null when it cannot be made. */
    public static Bitmap createQrCode(String text, int width, int height) {
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            AppLogs.logException(e);
            return null;
        }
    }

    /** A size x size QR code of the text with the app's icon in its middle (a fifth of the side). */
    public static Bitmap createQrCodeWithIcon(Context context, String text, int size) {
        Bitmap qr = createQrCode(text, size, size);
        if (qr == null) {
            return null;
        }
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        if (icon != null) {
            int logo = size / 5;
            int left = (size - logo) / 2;
            Canvas canvas = new Canvas(qr);
            icon.setBounds(left, left, left + logo, left + logo);
            icon.draw(canvas);
        }
        return qr;
    }

    /** In the recent list, the user's entry in state fromState is set to toState. */
    public static void updateRecentState(String userId, int fromState, int toState) {
        RecentMessageDao dao = RecentMessageDao.getInstance(currentUserId());
        RecentMessage message = dao.getByUserId(userId);
        if (message != null && message.getState() == fromState) {
            dao.updateState(userId, toState);
        }
    }

    // ---------------------------------------------------------------- beauty panel

    private static final String BEAUTY_PANEL_TAG = "LiveBeautyConfigFragment";

    /** Takes the beauty panel (the given fragment, or the one shown by showBeautyPanel(...) when null) away. */
    public static void removeBeautyPanel(FragmentManager fragmentManager, Fragment fragment) {
        Fragment panel = fragment != null ? fragment : fragmentManager.findFragmentByTag(BEAUTY_PANEL_TAG);
        if (panel != null) {
            fragmentManager.beginTransaction().remove(panel).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the beauty settings panel in the given container, reporting its changes to listener
     * (the streaming activity's beauty helper). The host fragment may be null.
     */
    public static void showBeautyPanel(FragmentManager fragmentManager, Fragment host, int containerId, EventCallback listener) {
        com.obdario.live.Fragment.LiveBeautyConfigFragment panel = new com.obdario.live.Fragment.LiveBeautyConfigFragment();
        panel.setListener(listener);
        panel.setFragmentManager(fragmentManager);
        fragmentManager.beginTransaction().replace(containerId, panel, BEAUTY_PANEL_TAG).commitAllowingStateLoss();
    }

    /**
     * Closes the live room's menu panel, if open, and gives the room its overlays and paging back.
     */
    public static void closeLiveMenu(FragmentManager fragmentManager, com.obdario.live.streaming.Fragment.ContentFragment contentFragment) {
        Fragment menu = fragmentManager.findFragmentByTag("LiveMenuFragment");
        if (menu != null) {
            fragmentManager.beginTransaction().remove(menu).commitAllowingStateLoss();
            contentFragment.toggleOverlayViews(0);
            contentFragment.sendScrollBroadcast(true);
        }
    }
}
