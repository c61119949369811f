/*
 * Gathers static helpers the app's screens call: unit conversion and screen sizes, version and
 * text handling, Base64 transport of server fields, clipboard, device and process checks,
 * lock-screen wake-up, and Intents to settings pages, links and the camera. Helpers without a
 * Context argument read ApplicationBase.instance through appContext, and several fall back to
 * Resources.getSystem() when it is null. Many methods only forward to one core method, so a change
 * to dpToPx, decode, encrypt, openAppDetailSettings, openUrl or startCameraCapture reaches all its
 * aliases. Settings and link launches go through startSafely, which adds the task flag when needed
 * and reports a missing target as false.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.obdario.codec.Base64Codec;
import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：尺寸换算、屏幕、剪贴板、相机、设置页等
 */
public class AppUtils {

    /**
     * Shared by decode and encrypt, so both directions read and write text as UTF-8 whatever the
     * device's default charset is.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Manufacturer codes used by isManufacturer. */
    public static final int MANUFACTURER_HUAWEI = 1;
    public static final int MANUFACTURER_MEIZU = 2;
    public static final int MANUFACTURER_OPPO = 3;
    public static final int MANUFACTURER_VIVO = 4;
    public static final int MANUFACTURER_XIAOMI = 5;

    /**
     * Application-wide context for helpers that take none; it is null if read before
     * ApplicationBase sets its instance, which is why several callers check it.
     */
    private static Context appContext() {
        return ApplicationBase.instance;
    }

    // ---------------------------------------------------------------- 尺寸

    public static int dpToPx(Context context, float dp) {
        // A null context falls back to the application context, and if that is null too, the
        // system resources supply the density. Adding 0.5 before the cast rounds to the nearest
        // pixel for positive input: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 rather
        // than 27.
        Context c = context != null ? context : appContext();
        float density = c != null ? c.getResources().getDisplayMetrics().density : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxByDensityDpi(Context context, float dp) {
        Context c = context != null ? context : appContext();
        // Gives the same result as dpToPx, worked out from the density bucket: densityDpi 440 over
        // the 160 baseline is 2.75, so 10 dp again gives 28 px. Unlike dpToPx, there is no
        // system-resources fallback here.
        int densityDpi = c.getResources().getDisplayMetrics().densityDpi;
        return (int) (dp * densityDpi / 160F + 0.5F);
    }

    public static int spToPx(Context context, float sp) {
        Context c = context != null ? context : appContext();
        // scaledDensity includes the user's font-size setting, so the same sp value yields more
        // pixels when larger text is chosen.
        float scaledDensity = c.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5F);
    }

    public static int toScaledPx(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int pxToSp(Context context, float px) {
        Context c = context != null ? context : appContext();
        float scaledDensity = c.getResources().getDisplayMetrics().scaledDensity;
        // Inverse of spToPx with the same half-up rounding: at scaledDensity 3, 40 px gives 13.33
        // + 0.5, which truncates to 13.
        return (int) (px / scaledDensity + 0.5F);
    }

    public static int getStatusBarHeight() {
        Resources resources = appContext() != null ? appContext().getResources() : Resources.getSystem();
        // Looks up the platform's own dimension resource by name. A device without it yields id 0
        // and a height of 0 instead of an exception.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getBarHeight() {
        return getStatusBarHeight();
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        Context c = appContext();
        // Falls back to the system display metrics when the application context is not set yet.
        DisplayMetrics dm = c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        Context c = appContext();
        DisplayMetrics dm = c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Width used for an uploaded video: the screen width. */
    public static int getWidth() {
        return getScreenWidth();
    }

    /** Height used for an uploaded video: the screen height. */
    public static int getHeight() {
        return getScreenHeight();
    }

    public static int measureViewWidth(View view) {
        // An UNSPECIFIED spec of size 0 lets the view report its natural size with no parent
        // limits. The call overwrites the view's measured size until its parent measures it again.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    public static int measureViewHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    public static int getViewWidth(View view) {
        // A laid-out view reports its real width. Before the first layout, getWidth is 0, so the
        // natural size from measureViewWidth is used instead.
        return view.getWidth() > 0 ? view.getWidth() : measureViewWidth(view);
    }

    public static int getViewHeight(View view) {
        return view.getHeight() > 0 ? view.getHeight() : measureViewHeight(view);
    }

    /** The top padding of the activity's content view, in dp. */
    public static void setTopOffset(Activity activity, float distanceFromTopInDp) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            // Only the top padding changes; the other three sides keep their current values.
            content.setPadding(content.getPaddingLeft(), dpToPx(activity, distanceFromTopInDp),
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    /** Point on a circle of radius centerX around (centerX, centerY) at the given angle in degrees. */
    public static Float[] calculateCirclePoint(Float centerX, Float centerY, int angle) {
        double radians = Math.toRadians(angle);
        // The radius is the smaller of the two center coordinates, so the circle fits inside a box
        // of twice those sizes. The y term is subtracted because screen y grows downward, which
        // makes angles run counterclockwise: center (100, 80) at 90 degrees gives radius 80 and
        // the point (100, 0).
        float radius = Math.min(centerX, centerY);
        float x = (float) (centerX + radius * Math.cos(radians));
        float y = (float) (centerY - radius * Math.sin(radians));
        return new Float[]{x, y};
    }

    // ---------------------------------------------------------------- 文本

    /** Compares dotted version strings: negative, 0 or positive as v1 is lower, equal or higher. */
    public static int compareVersion(String version1, String version2) {
        // Null versions count as empty. Missing parts count as 0, so "2.0" equals "2". Parts
        // compare as numbers, so "1.10" is higher than "1.9".
        if (version1 == null) version1 = "";
        if (version2 == null) version2 = "";
        String[] a = version1.split("\\.");
        String[] b = version2.split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? parseDigits(a[i]) : 0;
            int y = i < b.length ? parseDigits(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads only the leading digits of a part, so "3beta" gives 3 and "beta" gives 0. A digit run
     * too large for an int also gives 0.
     */
    private static int parseDigits(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (Character.isDigit(c)) sb.append(c); else break;
        }
        try {
            return sb.length() == 0 ? 0 : Integer.parseInt(sb.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first run of digits in the text (the amount to highlight), or "". */
    public static String getHighlightText(String text) {
        if (text == null) return "";
        // The match may carry one decimal part, so "pay 12.50 coins now" gives "12.50"; text with
        // no digit gives "".
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        return m.find() ? m.group() : "";
    }

    /** Trims and removes all blanks from typed input. */
    public static String normalizeInput(String input) {
        // \s+ matches inner blanks, tabs and line breaks as well as outer ones, so " a b\n"
        // becomes "ab"; null becomes "".
        return input == null ? "" : input.replaceAll("\\s+", "");
    }

    /**
     * Server fields such as room ids, push and play addresses travel Base64-encoded; this gives the
     * plain value (the value itself when it is not Base64).
     */
    public static String decode(String value) {
        // Null and empty input are returned unchanged. A null result from Base64Codec is taken to
        // mean the value was not Base64, and the input is returned as it came; decoded bytes are
        // read as UTF-8.
        if (value == null || value.length() == 0) return value;
        byte[] bytes = Base64Codec.decode(value);
        return bytes == null ? value : new String(bytes, UTF_8);
    }

    public static String decrypt(String value) {
        return decode(value);
    }

    public static String convertValue(String value) {
        return decode(value);
    }

    public static String encrypt(String value) {
        if (value == null) return null;
        // NO_WRAP keeps the result on one line with no line breaks, so it can travel as a single
        // field value; null input gives null.
        return android.util.Base64.encodeToString(value.getBytes(UTF_8), android.util.Base64.NO_WRAP);
    }

    public static String encodeUserId(String userId) {
        return encrypt(userId);
    }

    // ---------------------------------------------------------------- 剪贴板

    public static void copyToClipboard(Context context, String text) {
        // A null clipboard service makes the copy a silent no-op.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyToClipboardWithToast(Context context, String text) {
        copyToClipboard(context, text);
        android.widget.Toast.makeText(context, "已复制", android.widget.Toast.LENGTH_SHORT).show();
    }

    // ---------------------------------------------------------------- 系统

    public static String getPackageName() {
        Context c = appContext();
        return c != null ? c.getPackageName() : "";
    }

    public static String getVersionName() {
        try {
            Context c = appContext();
            // Any failure, including a null application context or an unknown package, returns ""
            // instead of throwing.
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws for an unknown package name. Any exception, including one from
            // a null context, counts as not installed.
            appContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMainThread() {
        // A thread with no Looper gets null from myLooper, which never equals the main looper, so
        // it counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** 1 Huawei, 2 Meizu, 3 OPPO, 4 vivo, 5 Xiaomi. */
    public static boolean isManufacturer(int type) {
        // Matching lowercases the manufacturer and tests for a substring. Type 1 accepts two brand
        // strings, and any unknown type returns false.
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        switch (type) {
            case MANUFACTURER_HUAWEI:
                return m.contains("huawei") || m.contains("honor");
            case MANUFACTURER_MEIZU:
                return m.contains("meizu");
            case MANUFACTURER_OPPO:
                return m.contains("oppo");
            case MANUFACTURER_VIVO:
                return m.contains("vivo");
            case MANUFACTURER_XIAOMI:
                return m.contains("xiaomi");
            default:
                return false;
        }
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager gives false, while a null process list or no entry for this
        // package gives true.
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts as foreground, so a visible but unfocused
                // process already counts as background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static boolean isNotificationDisabled(Context context) {
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceId() {
        // Returns Settings.Secure.ANDROID_ID, so getImei yields this same value rather than a
        // hardware identifier.
        return Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei() {
        return getDeviceId();
    }

    /**
     * Wakes the screen and dismisses the keyguard; true when the screen was already on (CallLauncher then opens the
     * video call at once, else the chat over the lock screen, whose "screenOn" extra is this value, places it).
     */
    @SuppressWarnings("deprecation")
    public static boolean wakeUpAndUnlock(String tag) {
        Context c = appContext();
        PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen on, which also keeps the next block from
        // dereferencing it.
        boolean screenOn = pm == null || pm.isInteractive();
        if (!screenOn) {
            // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on. The 10-second
            // timeout bounds the lock even if the release line is not reached.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, tag);
            wl.acquire(10000L);
            wl.release();
        }
        KeyguardManager km = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null) {
            // The keyguard is disabled whether or not the screen was already on.
            KeyguardManager.KeyguardLock kl = km.newKeyguardLock(tag);
            kl.disableKeyguard();
        }
        return screenOn;
    }

    public static void addWindowFlags(Activity activity) {
        // These flags let the activity show over the lock screen, turn the screen on and keep it
        // on while the window is visible.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    public static void toggleSoftInput(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (show) {
            // The view takes focus first because the input method attaches to the focused view;
            // hiding needs only the window token.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Animation startViewAnimation(Context context, View view, int animRes) {
        // The animation starts at once; the returned object lets the caller attach a listener or
        // cancel it.
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        view.startAnimation(animation);
        return animation;
    }

    // ---------------------------------------------------------------- 跳转

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // API 26 added a per-app notification settings screen; older versions get the app details
        // page instead.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        startSafely(context, intent);
    }

    public static void openAppDetailSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startSafely(context, intent);
    }

    public static void openAppSettings(Context context) {
        openAppDetailSettings(context);
    }

    /** Opens the vendor's permission screen where there is one, else the app details. */
    public static void openAppDetailSettingsForOem(Context context) {
        Intent intent = null;
        // Vendor permission editors are tried first. When neither vendor matches, or the chosen
        // action has no handler, the plain app details page opens.
        if (isManufacturer(MANUFACTURER_XIAOMI)) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else if (isManufacturer(MANUFACTURER_MEIZU)) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.putExtra("packageName", context.getPackageName());
        }
        if (intent == null || !startSafely(context, intent)) {
            openAppDetailSettings(context);
        }
    }

    public static void openUrl(Context context, String url) {
        // A url that no installed app can open is dropped silently, because startSafely catches
        // ActivityNotFoundException.
        startSafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    private static boolean startSafely(Context context, Intent intent) {
        // A context that is not an Activity has no task of its own, so startActivity needs the
        // new-task flag to succeed from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- 相机

    /** Starts the camera app to write a photo to the given path, answering with requestCode. */
    public static void startCameraCapture(Activity activity, String path, int requestCode) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created so the camera app can write the file; the result of
        // mkdirs is not checked.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo through the content Uri and read it
        // back.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // On a device without a camera app, a short toast appears and no result arrives for
            // requestCode.
            android.widget.Toast.makeText(activity, "无法打开相机", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public static void startCamera(Activity activity, String path, int requestCode) {
        startCameraCapture(activity, path, requestCode);
    }

    public static void openCamera(Activity activity, String path, int requestCode) {
        startCameraCapture(activity, path, requestCode);
    }

    public static void takePhoto(Activity activity, String path, int requestCode) {
        startCameraCapture(activity, path, requestCode);
    }
}
