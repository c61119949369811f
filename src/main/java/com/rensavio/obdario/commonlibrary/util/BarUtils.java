/*
 * Helpers for the status and navigation bars. They read the bar heights from system dimension
 * resources, make the status bar transparent so content can draw beneath it, and grow a view by
 * the status bar height. They also decide whether a navigation bar is showing by inspecting the
 * window's decor view. getStatusBarHeight reads SdkConfig.appContext, so it depends on that being
 * set first, as DebugCommonApp.onCreate does.
 */
package com.rensavio.obdario.commonlibrary.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.app.SdkConfig;

/**
 * @类名 BarUtils
 * @描述 状态栏相关工具类。
 */

public class BarUtils {

    /**
     * Returns the system's configured navigation bar height in pixels, or 0 when the dimension is
     * undefined. It does not check whether a bar is actually on screen.
     */
    public static int getNavigationBarHeight(){
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        if (resourceId == 0) {
            return 0;
        }
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Uses Window.setStatusBarColor, which exists from Lollipop onward.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setTransparentStatusBar(Activity activity) {

        int currentapiVersion= Build.VERSION.SDK_INT;
        Window window = activity.getWindow();
        // Clears the translucent-status flag, because that flag stops setStatusBarColor from
        // taking effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Lays content out behind the status bar while keeping the insets stable, so views must
        // leave room for the bar themselves, for example via setBarHeight.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE   //布局延伸到状态栏下方
        );

        //需要设置这个才能设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏为透明色
    }

    /**
     * Adds the status bar height to the view's current layout height, so each call adds it again.
     * For example, 48 + 63 gives 111. If the height is WRAP_CONTENT (−2) or MATCH_PARENT (−1), the
     * sum becomes a fixed pixel value. If getStatusBarHeight returns −1, the view shrinks by 1.
     */
    public static void setBarHeight(View barView) {
        ViewGroup.LayoutParams layoutParams = barView.getLayoutParams();
        int top = layoutParams.height;
        top += BarUtils.getStatusBarHeight();
        layoutParams.height = top;
        barView.setLayoutParams(layoutParams);
    }

    /**
     * Looks for a visible decor child whose system resource entry name is navigationBarBackground.
     * Such a bar still counts as hidden if SYSTEM_UI_FLAG_HIDE_NAVIGATION is set.
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        boolean result = false;
        for (int i = 0, count = decorView.getChildCount(); i < count; i++) {
            final View child = decorView.getChildAt(i);
            final int id = child.getId();
            if (id != View.NO_ID) {
                String resourceEntryName = Resources.getSystem().getResourceEntryName(id);
                if ("navigationBarBackground".equals(resourceEntryName) && child.getVisibility() == View.VISIBLE) {
                    result = true;
                    break;
                }
            }
        }
        if (result) {
            result = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
        }
        return result;
    }

    // 获取状态栏高度
    public static int getStatusBarHeight() {
        // Stays −1 if the status_bar_height resource is not found, so callers must allow for a
        // negative result.
        int result = -1;
        //获取status_bar_height资源的ID
        int resourceId = SdkConfig.appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = SdkConfig.appContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
