/*
 * Keeps screen metrics in static fields and converts dp to pixels with them. initScreenMetrics
 * fills width, height and density from the application's display metrics. Until it runs, density
 * stays 1.0 and dpToPx returns its input unchanged. getScreenSize does not use the cached fields.
 */
package com.obdario.view;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.obdario.control.init.AppState;
import com.obdario.control.util.ImageSize2;

public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    /**
     * -1 and -2 are the platform values of MATCH_PARENT and WRAP_CONTENT. Both instances are
     * shared by every caller.
     */
    public static ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(-1, -1);
    public static ViewGroup.LayoutParams wrapContentParams = new ViewGroup.LayoutParams(-2, -2);
    public static float density = 1.0f;

    /**
     * Scales by density and adds 0.2 before truncating. For example, 10 dp at density 1.5 gives
     * (int) 15.2 = 15, and at 2.75 gives (int) 27.7 = 27.
     */
    public static int dpToPx(int pi) {
        return density == 1.0f ? pi : (int) ((((float) pi) * density) + 0.2f);
    }

    public static int dpToPx(float pf) {
        // At density 1.0 the float is only truncated, so 2.9 becomes 2.
        return density == 1.0f ? (int) pf : (int) ((pf * density) + 0.2f);
    }

    public static void initScreenMetrics() {
        // The guard reads the metrics only while a dimension is still zero or negative. Once both
        // are positive, later calls keep the first values.
        if (screenWidth <= 0 || screenHeight <= 0) {
            DisplayMetrics metrics = AppState.application.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
        }
    }

    /**
     * Reads the display metrics fresh on each call instead of using the cached fields.
     */
    public static ImageSize2 getScreenSize() {
        return new ImageSize2(AppState.application.getResources().getDisplayMetrics().widthPixels, AppState.application.getResources().getDisplayMetrics().heightPixels);
    }
}
