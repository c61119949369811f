package com.obdario.common.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.obdario.common.util.AppUtils;

/**
 * 状态栏工具：透明（沉浸式）状态栏、状态栏颜色与文字深浅、占位 View 的高度。
 * <p>
 * The one-argument calls under their several names (apply, init, setup, setTransparent...) all
 * make the status bar transparent with the content drawn under it; screens then pad their top
 * with a view sized by setBarHeight.
 */
public class StatusBarUtil {

    /** Transparent status bar, content laid out beneath it, dark status bar text. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Status bar in the given colour resource; with darkText its icons and text are dark. */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        int flags = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setStatusColor(Activity activity, int colorRes, boolean darkText) {
        setStatusBarColor(activity, colorRes, darkText);
    }

    /** Hides the status bar. */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Sets the view's height to the status bar's height (a spacer under a transparent bar). */
    public static void setBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = AppUtils.getStatusBarHeight();
        if (lp == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    // the names callers use for setTransparent
    public static void apply(Activity activity) { setTransparent(activity); }

    public static void applyTo(Activity activity) { setTransparent(activity); }

    public static void applyTransparentBar(Activity activity) { setTransparent(activity); }

    public static void init(Activity activity) { setTransparent(activity); }

    public static void initStatusBar(Activity activity) { setTransparent(activity); }

    public static void setStatusBar(Activity activity) { setTransparent(activity); }

    public static void setStatusBarTranslucent(Activity activity) { setTransparent(activity); }

    public static void setStatusBarTransparent(Activity activity) { setTransparent(activity); }

    public static void setTranslucent(Activity activity) { setTransparent(activity); }

    public static void setup(Activity activity) { setTransparent(activity); }

    public static void setupStatusBar(Activity activity) { setTransparent(activity); }

    public static void setTransparentStatusBar(Activity activity) { setTransparent(activity); }
}
