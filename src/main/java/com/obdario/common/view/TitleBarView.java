package com.obdario.common.view;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * The status bar of an activity: whether it is tinted (and with which colour), whether the page
 * is drawn under it (immersive), dark or light status bar text, and whether it shows at all.
 */
public class TitleBarView {

    private final Activity activity;
    private boolean statusBarTintEnabled;
    private boolean immersive;
    private boolean fitStatusBar = true;
    private boolean statusBarEnabled = true;
    private boolean visible = true;
    private int tintColor;

    public TitleBarView(Activity activity) {
        this.activity = activity;
    }

    private Window window() {
        return activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.statusBarTintEnabled = enabled;
        apply();
    }

    public boolean isStatusBarTintEnabled() {
        return statusBarTintEnabled;
    }

    /** The status bar colour, a colour resource. */
    public void setStatusBarTintResource(int colorRes) {
        this.tintColor = ContextCompat.getColor(activity, colorRes);
        apply();
    }

    /** The page is drawn under a transparent status bar. */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        apply();
    }

    public boolean isImmersive() {
        return immersive;
    }

    /** The page's content keeps clear of the status bar. */
    public void setFitStatusBar(boolean fitStatusBar) {
        this.fitStatusBar = fitStatusBar;
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setFitsSystemWindows(fitStatusBar);
        }
    }

    public boolean isFitStatusBar() {
        return fitStatusBar;
    }

    public void setStatusBarEnabled(boolean enabled) {
        this.statusBarEnabled = enabled;
        apply();
    }

    public boolean isStatusBarEnabled() {
        return statusBarEnabled;
    }

    /** Dark status bar text (for a light bar). */
    public void setStatusBarDarkFont(boolean dark) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = window().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Shows or hides the status bar. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            window().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isShowing() {
        return visible && statusBarEnabled;
    }

    private void apply() {
        Window window = window();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(0);
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (statusBarTintEnabled && statusBarEnabled) {
                window.setStatusBarColor(tintColor);
            }
        }
        decor.setSystemUiVisibility(flags);
    }
}
