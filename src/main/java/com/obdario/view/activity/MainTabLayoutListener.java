/*
 * Stores the tab layout's height in ApplicationBase.activityFullHeight on the first layout pass
 * that reports a positive height, then unregisters itself.
 */
package com.obdario.view.activity;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.obdario.control.init.ApplicationBase;

class MainTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainTabActivity activity;

    MainTabLayoutListener(MainTabActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        int i = activity.mainTabLayout.getHeight();
        // Passes that report a height of 0 are skipped, so the listener stays registered until a
        // real height arrives.
        if (i > 0) {
            if (Build.VERSION.SDK_INT >= 16) {
                activity.mainTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ApplicationBase.activityFullHeight = i;
        }
    }
}
