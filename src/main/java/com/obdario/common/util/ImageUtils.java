/*
 * Shared helpers for runtime permissions, ROM detection, beauty settings read from
 * LiveListFragment.beautyConfig, RxJava timers, the picture picker, text spans, level icons,
 * bitmap drawing and blurring, and saving photos. Each permission request records the permissions
 * it asked for in the permissions_asked preferences, so a later request can tell that a permission
 * was refused for good and send the user to the settings page instead. A single timer lives in the
 * static timerDisposable, so starting a timer disposes the one before it. Most bitmap helpers
 * return new bitmaps; createFusionBitmap2 draws into dst, and toRoundBitmap can recycle its
 * source.
 */
package com.obdario.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorrerel.interfaces.DorrerelInterface;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.ms.rensavio.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.user.model.UserLoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 图片、权限、计时与美颜开关等工具
 */
public class ImageUtils {

    /** Subscription of the running timer (startTimer / runAfterDelay); disposeTimer ends it. */
    public static Disposable timerDisposable;

    /** Permissions asked for once the user has accepted the agreement. */
    private static final String[] BASE_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /** Preferences recording which permissions have been asked for at least once. */
    private static final String PERMISSIONS_ASKED = "permissions_asked";

    // ---------------------------------------------------------------- 权限

    /**
     * Explains a refused permission. Type 1 offers the app's settings page (where the permission
     * is switched on); type 2 only informs.
     */
    public static void showPermissionDialog(final Context context, int type, String message, String[] permissions) {
        if (context == null) {
            return;
        }
        // A finishing activity is skipped, because a dialog cannot be attached to a window that is
        // going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("权限提示")
                .setMessage(message);
        // Only type 1 gets a settings button; any other type, not just 2, gets a single
        // acknowledge button.
        if (type == 1) {
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The dialog is dismissed first, then AppUtils opens the app's settings page,
                    // where the user can switch the permission on.
                    AppUtils.openAppDetailSettings(context);
                }
            });
            builder.setNegativeButton("取消", null);
        } else {
            builder.setPositiveButton("知道了", null);
        }
        builder.show();
    }

    /** Asks for the permissions not yet granted; when all are granted, nothing is shown. */
    public static void requestPermissions(Activity activity, int requestCode, String message, String[] permissions) {
        List<String> missing = missingPermissions(activity, permissions);
        if (missing.isEmpty()) {
            return;
        }
        SharedPreferences asked = activity.getSharedPreferences(PERMISSIONS_ASKED, Context.MODE_PRIVATE);
        // The system prompt can still appear when it wants a rationale (refused once, not for
        // good) or when the permission was never asked. If neither holds for any missing
        // permission, each one was refused for good, so the settings dialog is shown instead of a
        // request.
        boolean canAsk = false;
        for (String p : missing) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p) || !asked.getBoolean(p, false)) {
                canAsk = true;
            }
        }
        if (!canAsk) {
            // The dialog receives the whole permissions array that was passed in, not only the
            // missing ones.
            showPermissionDialog(activity, 1, message, permissions);
        } else {
            // The permissions are marked before the request, so the next call knows they were
            // asked even if the user leaves the prompt without answering.
            markAsked(activity, missing);
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Asks for the app's base permissions (microphone, camera, storage, phone state, and location
     * when withLocation).
     */
    public static void requestPermissions(Context context, boolean withLocation, boolean withPhoneState) {
        // ActivityCompat.requestPermissions needs an activity, so any other context does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        List<String> wanted = new ArrayList<String>();
        for (String p : BASE_PERMISSIONS) {
            // Location and phone state are dropped unless asked for, so with both flags false only
            // the microphone, camera and the two storage permissions are requested.
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p) && !withLocation) continue;
            if (Manifest.permission.READ_PHONE_STATE.equals(p) && !withPhoneState) continue;
            wanted.add(p);
        }
        // Unlike the overload above, this one never shows the settings dialog: it asks for every
        // missing permission each time.
        List<String> missing = missingPermissions(context, wanted.toArray(new String[0]));
        if (!missing.isEmpty()) {
            // a request code that no screen reads as its own request (1 is FindActivityNew's go-live)
            markAsked(context, missing);
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 4096);
        }
    }

    /** After the agreement: asks for the base permissions, then starts the call service if allowed. */
    public static void initPermissions(Activity activity) {
        requestPermissions(activity, false, true);
        // The request above is answered asynchronously, so on a first run the microphone is
        // usually not yet granted at this point, and this call does not start the call layer.
        initDorrerelIfPermitted(activity);
    }

    /**
     * Starts the SIP call layer for the logged-in user once the microphone is allowed. Nothing
     * happens without a login.
     */
    public static void initDorrerelIfPermitted(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        UserLoginInfo info = ApplicationBase.getUserLoginInfo();
        // Both a user name and a token are required; StringUtils.isNullString decides what counts
        // as empty.
        if (info == null || StringUtils.isNullString(info.getLoginUserName()) || StringUtils.isNullString(info.getToken())) {
            return;
        }
        DorrerelInterface.init(ApplicationBase.instance, info.getLoginUserName(), info.getToken());
    }

    private static List<String> missingPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        // A null array gives an empty list, which both callers read as everything already granted.
        if (permissions == null) return missing;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing;
    }

    private static void markAsked(Context context, List<String> permissions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PERMISSIONS_ASKED, Context.MODE_PRIVATE).edit();
        for (String p : permissions) {
            editor.putBoolean(p, true);
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // values, so the next requestPermissions sees them.
        editor.apply();
    }

    // ---------------------------------------------------------------- 系统 ROM

    public static String getRomName() {
        // The manufacturer is upper-cased and matched by substring, and the first match wins
        // (HONOR also gives EMUI). An unknown maker comes back as its upper-cased name, for
        // example "Google" gives "GOOGLE".
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
        if (m.contains("HUAWEI") || m.contains("HONOR")) return "EMUI";
        if (m.contains("XIAOMI")) return "MIUI";
        if (m.contains("OPPO")) return "OPPO";
        if (m.contains("VIVO")) return "VIVO";
        if (m.contains("MEIZU")) return "FLYME";
        if (m.contains("SAMSUNG")) return "SAMSUNG";
        return m;
    }

    public static boolean isRom(String rom) {
        // The comparison ignores case, so isRom("miui") also matches; a null argument gives false.
        return rom != null && rom.equalsIgnoreCase(getRomName());
    }

    public static boolean isMiui() {
        return isRom("MIUI");
    }

    // ---------------------------------------------------------------- 美颜开关 (config beautifymode)

    /** beautifymode 2: the FaceUnity engine. */
    public static boolean isFaceUnityEnabled() {
        // beautifymode is compared as text, so a config without a mode (null) turns on neither
        // engine.
        return LiveListFragment.beautyConfig != null && "2".equals(LiveListFragment.beautyConfig.getBeautifymode());
    }

    /** beautifymode 1: the PG skin processor. */
    public static boolean isPgBeautyEnabled() {
        return LiveListFragment.beautyConfig != null && "1".equals(LiveListFragment.beautyConfig.getBeautifymode());
    }

    public static boolean isPGBeautyEnabled() {
        return isPgBeautyEnabled();
    }

    /** Any beautifymode other than the two engines: the streaming SDK's own beauty. */
    public static boolean isSdkBeautyEnabled() {
        // Needs a non-empty mode that is neither "1" nor "2", for example "0" or "3". With a null
        // or empty mode all three engine checks are false.
        return LiveListFragment.beautyConfig != null && !StringUtils.isNullString(LiveListFragment.beautyConfig.getBeautifymode())
                && !isFaceUnityEnabled() && !isPgBeautyEnabled();
    }

    /** The current beauty level of the config, for the RTC engine; null without config. */
    public static com.rensavio.im.data.avc.beauty.BeautyLevelData getBeautyLevelData() {
        // Gives null when either the config or its current level is missing, so callers must
        // handle null.
        if (LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getCurBeautyLevel() == null) {
            return null;
        }
        return LiveListFragment.beautyConfig.getCurBeautyLevel().conver2BeautyLevelData();
    }

    /**
     * Gives the PG skin processor the config's current beauty level. The level carries fractions of
     * 1, as the beauty panel reads them: beautify, big eyes and small face become levels (0-100),
     * whitening stays a fraction.
     */
    public static void applyBeautyLevel(com.obdario.beauty.camera.PGSkinBeautyProcessor processor) {
        if (processor == null || LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getCurBeautyLevel() == null) {
            return;
        }
        com.obdario.live.streaming.entity.BeautyLevel level = LiveListFragment.beautyConfig.getCurBeautyLevel();
        // For example, a beautify value of 0.6 gives level 60, while a whitening value of 0.3
        // stays 0.3. The int cast truncates, so 0.567 gives 56.
        processor.setBeautifyLevel((int) (NumberUtils.parseNumber(level.getBeautify()) * 100));
        processor.setWhitenLevel((float) NumberUtils.parseNumber(level.getWhiten()));
        processor.setBigEyeLevel((int) (NumberUtils.parseNumber(level.getBigeye()) * 100));
        processor.setSmallFaceLevel((int) (NumberUtils.parseNumber(level.getSmallface()) * 100));
    }

    /**
     * The listener of the beauty settings panel (LiveBeautyConfigFragment): 9101-9104 set
     * beautify, whitening (percent), big eyes and small face on the PG processor, and on the FaceUnity
     * renderer when one is given, as fractions of 1 the way BeautyConfig.setBeautyData hands them (beautify
     * doubled); 9105-9109 are the presets 0, 20, 40, 60 and 80 and carry the chosen BeautyLevel, which
     * also goes to the FaceUnity renderer.
     */
    public static com.obdario.common.interfaces.EventCallback createBeautyListener(
            final com.obdario.beauty.camera.PGSkinBeautyProcessor processor, final Object faceUnity) {
        return new com.obdario.common.interfaces.EventCallback() {
            @Override
            public void onEvent(int eventCode, Object data) {
                switch (eventCode) {
                    case 9101:
                        // Every branch checks that data is an Integer, so a missing or differently
                        // typed value is ignored instead of being unboxed.
                        if (processor != null && data instanceof Integer) processor.setBeautifyLevel((Integer) data);
                        // The renderer call receives data / 50f: slider 40 becomes 0.8, twice the
                        // 0.4 fraction the other sliders pass on.
                        if (faceUnity instanceof com.faceunity.nama.FURenderer && data instanceof Integer) ((com.faceunity.nama.FURenderer) faceUnity).h().n((Integer) data / 50f);
                        break;
                    case 9102:
                        // Whitening arrives as a percent, so 30 becomes 0.3 for both the PG
                        // processor and the renderer. Big eyes and small face reach the processor
                        // unchanged and the renderer divided by 100.
                        if (processor != null && data instanceof Integer) processor.setWhitenLevel((Integer) data / 100f);
                        if (faceUnity instanceof com.faceunity.nama.FURenderer && data instanceof Integer) ((com.faceunity.nama.FURenderer) faceUnity).h().D((Integer) data / 100f);
                        break;
                    case 9103:
                        if (processor != null && data instanceof Integer) processor.setBigEyeLevel((Integer) data);
                        if (faceUnity instanceof com.faceunity.nama.FURenderer && data instanceof Integer) ((com.faceunity.nama.FURenderer) faceUnity).h().E((Integer) data / 100f);
                        break;
                    case 9104:
                        if (processor != null && data instanceof Integer) processor.setSmallFaceLevel((Integer) data);
                        if (faceUnity instanceof com.faceunity.nama.FURenderer && data instanceof Integer) ((com.faceunity.nama.FURenderer) faceUnity).h().u((Integer) data / 100f);
                        break;
                    case 9105:
                    case 9106:
                    case 9107:
                    case 9108:
                    case 9109:
                        if (processor != null) {
                            // The preset level comes from the event code: 9105 gives 0, 9107 gives
                            // 40 and 9109 gives 80. On the PG processor only beautify is set.
                            processor.setBeautifyLevel((eventCode - 9105) * 20);
                        }
                        // A preset reaches the renderer only when data is a BeautyLevel, which is
                        // converted with conver2BeautyLevelData; the processor is set even without
                        // it.
                        if (faceUnity instanceof com.faceunity.nama.FURenderer && data instanceof com.obdario.live.streaming.entity.BeautyLevel) {
                            com.rensavio.im.data.avc.beauty.BeautyConfig.setBeautyData((com.faceunity.nama.FURenderer) faceUnity,
                                    ((com.obdario.live.streaming.entity.BeautyLevel) data).conver2BeautyLevelData());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onEventDetail(int eventCode, Object param1, Object param2, Object param3) {
            }
        };
    }

    public static com.rensavio.im.data.avc.beauty.BeautyLevelData buildBeautyLevelData() {
        return getBeautyLevelData();
    }

    // ---------------------------------------------------------------- 计时

    /** Ticks every period ms on the main thread (0, 1, 2...) until disposeTimer. */
    public static void startTimer(long periodMs, final TickCallback callback) {
        // The previous timer is disposed first, so at most one startTimer tick stream runs at a
        // time.
        disposeTimer();
        // The first tick comes after one full period, not at once: with 1000 ms the callback sees
        // 0 at 1 s and 1 at 2 s.
        timerDisposable = Observable.interval(periodMs, periodMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        // A null callback still keeps the timer running until it is disposed.
                        if (callback != null) callback.onTick(tick);
                    }
                });
    }

    public static void stopTimer() {
        disposeTimer();
    }

    /** Calls back once after delayMs on the main thread. */
    public static void runAfterDelay(long delayMs, TimeCallback callback) {
        // This subscription is not stored in timerDisposable, so disposeTimer and stopTimer do not
        // cancel it; the timer completes on its own after emitting once.
        Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownObserver(callback));
    }

    public static void disposeTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // The field is cleared even when it was already disposed, so a null check is enough
        // afterwards.
        timerDisposable = null;
    }

    // ---------------------------------------------------------------- 相册

    /** Picks one image, cropped to width:height. */
    public static void openPictureSelector(Activity activity, int width, int height) {
        // The chosen image comes back to the activity's onActivityResult under
        // PictureConfig.CHOOSE_REQUEST. A width or height of zero or less falls back to 1, so (0,
        // 0) gives a 1:1 crop.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .withAspectRatio(width > 0 ? width : 1, height > 0 ? height : 1)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * The crop ratio is always 1:1; camera toggles the camera tile and crop toggles the cropping
     * step.
     */
    public static void openPictureSelectorWithOptions(Activity activity, boolean camera, boolean crop) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(camera)
                .isZoomAnim(true)
                .enableCrop(crop)
                .compress(true)
                .synOrAsy(true)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void openPhotoPicker(Activity activity, boolean camera, boolean crop) {
        openPictureSelectorWithOptions(activity, camera, crop);
    }

    public static void openPictureSelectorSimple(Activity activity, boolean crop) {
        // The camera tile is always hidden here.
        openPictureSelectorWithOptions(activity, false, crop);
    }

    // ---------------------------------------------------------------- 文本

    /** Drops the link spans of the text view's text, keeping the text. */
    public static void stripUrlSpansInPlace(Context context, TextView textView) {
        CharSequence text = textView.getText();
        // getText may return a plain String; wrapping it in a SpannableString gives a mutable copy
        // whose spans can be removed.
        if (!(text instanceof Spannable)) {
            text = new SpannableString(text);
        }
        Spannable spannable = (Spannable) text;
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            spannable.removeSpan(span);
        }
        // The text is set again so the view shows the copy or the edited spannable without its
        // links.
        textView.setText(spannable);
    }

    /** Icon address of a star (xingguang) level from the level icons the server sends; "" if none. */
    public static String formatXingguangText(Object level) {
        return levelIcon("xingguang", level);
    }

    public static String formatCharmText(Object level) {
        return levelIcon("charm", level);
    }

    public static String formatTuhaoText(Object level) {
        return levelIcon("tuhao", level);
    }

    private static String levelIcon(String kind, Object level) {
        // Without a level or the application instance the result is the empty string.
        if (level == null || ApplicationBase.instance == null) return "";
        // Icons are looked up in the level_icons preferences under kind_level, for example charm
        // level 5 reads "charm_5". The level is joined as text, so Integer 5 and String "5" find
        // the same key.
        return ApplicationBase.instance.getSharedPreferences("level_icons", Context.MODE_PRIVATE)
                .getString(kind + "_" + level, "");
    }

    // ---------------------------------------------------------------- 位图

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // A size of zero or less takes the drawable's intrinsic size, at least 1 pixel, because
        // colour drawables report -1 and createBitmap rejects 0.
        if (width <= 0) width = Math.max(1, drawable.getIntrinsicWidth());
        if (height <= 0) height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds sets the drawn area, so the drawable is stretched to fill the bitmap whatever
        // its own size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Paints src into the shape of dst: dst keeps src's pixels where dst is opaque. */
    public static void createFusionBitmap2(Bitmap src, Bitmap dst) {
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // All of src is stretched to dst's size before the SRC_IN mode applies, so the two bitmaps
        // need not match in size.
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()),
                new Rect(0, 0, dst.getWidth(), dst.getHeight()), paint);
    }

    public static Bitmap zoomBitmap2(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept: 200x100 to 50x50 scales
        // x by 0.25 and y by 0.5.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        // A zero-height bitmap is returned as is, to avoid dividing by zero.
        if (bitmap == null || bitmap.getHeight() == 0) return bitmap;
        // The width keeps the aspect ratio: 300x200 at height 100 gives width 150. Both sides are
        // at least 1 pixel.
        int width = Math.max(1, Math.round(bitmap.getWidth() * (height / (float) bitmap.getHeight())));
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
    }

    /** Adds 2dp of transparent space on the left and right of a badge. */
    public static Bitmap addBitmapPadding(Context context, Bitmap bitmap) {
        // The padding depends on the context's density: if 2dp converts to 6 px, a 40 px wide
        // badge becomes 52 px wide.
        int pad = AppUtils.dpToPx(context, 2);
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth() + pad * 2, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, pad, 0, null);
        return out;
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors the image, and createBitmap moves the mirrored result back
        // into positive coordinates.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Crops from top, keeping width x height (both clamped to the bitmap), as PhotoProcessTask asks. */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height, int top) {
        // top is clamped to the bitmap's rows, width to its width and height to the rows below
        // top, and the crop is centred horizontally. For example, 100x200 with width 80, height
        // 300 and top 50 gives x 10, y 50 and an 80x150 crop.
        int y = Math.max(0, Math.min(top, bitmap.getHeight() - 1));
        int w = Math.max(1, Math.min(width, bitmap.getWidth()));
        int h = Math.max(1, Math.min(height, bitmap.getHeight() - y));
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, y, w, h);
    }

    /** A bitmap of the same size, filled with the given alpha of black. */
    public static Bitmap makeTransparentBitmap(Bitmap bitmap, int alpha) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel; only the source's size is used, not its pixels.
        out.eraseColor(Color.argb(alpha, 0, 0, 0));
        return out;
    }

    public static Bitmap overlayBitmap(Bitmap background, Bitmap foreground, int left, int top) {
        // The background is copied as a mutable ARGB_8888 bitmap, so neither input changes, and a
        // null foreground gives a plain copy.
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (foreground != null) {
            new Canvas(out).drawBitmap(foreground, left, top, null);
        }
        return out;
    }

    /** Writes text centred near the bottom of the bitmap. */
    public static Bitmap drawText(Bitmap bitmap, String text, float textSize) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment, x is the horizontal middle. y is the text baseline, one textSize
        // above the bottom edge, which leaves room for descenders.
        canvas.drawText(text == null ? "" : text, out.getWidth() / 2f, out.getHeight() - textSize, paint);
        return out;
    }

    public static Bitmap addWatermarkText(Bitmap bitmap, String text, float textSize) {
        return drawText(bitmap, text, textSize);
    }

    public static Bitmap toRoundBitmap2(Bitmap bitmap) {
        if (bitmap == null) return null;
        // The circle's diameter is the shorter side. The shader is shifted so the centred square
        // of a wide or tall bitmap fills it, for example 300x200 is moved 50 px left.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /**
     * A round avatar of the given size with a border of strokeWidth in color (color -1: white).
     * With recycle the source bitmap is recycled.
     */
    public static Bitmap toRoundBitmap(boolean recycle, Bitmap bitmap, int size, int strokeWidth, int color) {
        if (bitmap == null) return null;
        // A size of zero or less keeps the shorter side of the source.
        if (size <= 0) size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(toRoundBitmap2(bitmap), size, size, true);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(scaled, 0, 0, null);
        if (strokeWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(strokeWidth);
            border.setColor(color);
            // The stroke is centred on the circle's edge, so the radius shrinks by half the stroke
            // to keep it inside: size 100 with stroke 4 draws radius 48.
            canvas.drawCircle(size / 2f, size / 2f, (size - strokeWidth) / 2f, border);
        }
        // out is always a freshly created bitmap, so with recycle the source is recycled and the
        // caller must not draw it any more.
        if (recycle && bitmap != out) {
            bitmap.recycle();
        }
        return out;
    }

    public static Bitmap createCircleFramedBitmap(boolean recycle, Bitmap bitmap, int size, int strokeWidth, int color) {
        return toRoundBitmap(recycle, bitmap, size, strokeWidth, color);
    }

    public static Bitmap getRoundedCornerBitmap2(Bitmap bitmap, float radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader draws the source at its own position, so the rounded rectangle only cuts the
        // corners of the full-size image, with the radius in pixels.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }

    public static Bitmap blur(Bitmap bitmap, int radius) {
        return fastBlur(bitmap, radius);
    }

    /** Stack blur of a copy of the bitmap. */
    public static Bitmap fastBlur(Bitmap sentBitmap, int radius) {
        if (sentBitmap == null) return null;
        // The copy is made before the radius check, so even radius 0 returns a new mutable bitmap,
        // never the input.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // The colour channels are split into three int arrays; alpha stays in pix and is put back
        // unchanged at the end.
        int[] r = new int[w * h], g = new int[w * h], b = new int[w * h];
        // One scratch line sized to the longer side serves both the row pass and the column pass.
        int[] tmpR = new int[Math.max(w, h)], tmpG = new int[Math.max(w, h)], tmpB = new int[Math.max(w, h)];
        for (int i = 0; i < pix.length; i++) {
            r[i] = (pix[i] >> 16) & 0xff;
            g[i] = (pix[i] >> 8) & 0xff;
            b[i] = pix[i] & 0xff;
        }
        // horizontal then vertical box blur, twice, approximating a gaussian
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                boxLine(r, g, b, tmpR, tmpG, tmpB, y * w, 1, w, radius);
            }
            for (int x = 0; x < w; x++) {
                boxLine(r, g, b, tmpR, tmpG, tmpB, x, w, h, radius);
            }
        }
        for (int i = 0; i < pix.length; i++) {
            // The original alpha is masked back in and the blurred channels are shifted into
            // place; each average stays within 0 to 255.
            pix[i] = (pix[i] & 0xff000000) | (r[i] << 16) | (g[i] << 8) | b[i];
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages one row or column in place with a sliding window of up to 2*radius+1 samples; start
     * is the first index, and step 1 walks a row while step w walks a column. Near the ends the
     * window is cut short and count tracks how many samples it covers, so edge pixels average
     * fewer neighbours instead of reading outside the line.
     */
    private static void boxLine(int[] r, int[] g, int[] b, int[] tr, int[] tg, int[] tb,
                                int start, int step, int len, int radius) {
        int sr = 0, sg = 0, sb = 0, count = 0;
        // Fills the window for position 0 with the samples 0..radius that lie inside the line;
        // count is at least 1 because len and radius are at least 1.
        for (int i = -radius; i <= radius; i++) {
            if (i >= 0 && i < len) {
                int idx = start + i * step;
                sr += r[idx]; sg += g[idx]; sb += b[idx]; count++;
            }
        }
        for (int i = 0; i < len; i++) {
            tr[i] = sr / count; tg[i] = sg / count; tb[i] = sb / count;
            int out = i - radius;
            int in = i + radius + 1;
            if (out >= 0) {
                int idx = start + out * step;
                sr -= r[idx]; sg -= g[idx]; sb -= b[idx]; count--;
            }
            if (in < len) {
                int idx = start + in * step;
                sr += r[idx]; sg += g[idx]; sb += b[idx]; count++;
            }
        }
        // Results go to the scratch arrays first, so later windows still read unblurred values;
        // they are written back only after the whole line.
        for (int i = 0; i < len; i++) {
            int idx = start + i * step;
            r[idx] = tr[i]; g[idx] = tg[i]; b[idx] = tb[i];
        }
    }

    // ---------------------------------------------------------------- 存储

    /** Saves the bitmap as JPEG in dir/fileName.jpg (the path callers keep); returns the file path or null. */
    public static String savePhotoToSdCard(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) return null;
        File folder = new File(dir);
        // Missing parent folders are created too. If that fails, opening the stream throws an
        // IOException and null is returned.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // An existing file with the same name is overwritten.
        File file = new File(folder, fileName + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 has no alpha channel, so transparent areas are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Adds the image file to the system gallery. */
    public static void insertImageToAlbum(Context context, String path) {
        ContentValues values = new ContentValues();
        // The row points at the file by its path in the DATA column. A failed insert is ignored
        // and the scan broadcast below still runs.
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // the file stays where it is
        }
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file so it appears in
        // the gallery.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    static BitmapDrawable toDrawable(Context context, Bitmap bitmap) {
        // The context's resources give the drawable the screen density for drawing the bitmap.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
