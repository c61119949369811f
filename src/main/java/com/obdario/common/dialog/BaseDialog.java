/*
 * Base class for dialogs that carry an arbitrary tag and data object alongside the window. setTag
 * and setData return the dialog so that calls can be chained. The pixel helpers read display
 * metrics from the application context rather than from the dialog's own context.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdario.control.init.ApplicationBase;

/****
 * 用于各个对话框继承的基类
 * <p>
 * 提供 Tag 支持
 * </p>
 *
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context             context;
    protected Window              window = null;
    protected Object              tag    = null;
    protected Object              data;
    public    boolean cancelable;
    /**
     * Cached width in pixels; 0 means it has not been measured yet.
     */
    int screenWidth = 0;
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        cancelable = true;
        this.context = context;
        this.window = this.getWindow();

    }

    public BaseDialog setTag(Object ag) {
        this.tag = ag;
        return this;
    }

    public Object getTag() {
        return this.tag;
    }
    public Object getData(){
        return this.data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setWindowParams(WindowManager.LayoutParams params) {
        this.window.setAttributes(params);
    }
    public BaseDialog setData(Object data) {
        this.data = data;

        return this;
    }

    public int getScreenWidth () {
        // Measured once, from the default display at the first call, so a later rotation or
        // display change is not reflected.
        if (screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public int dpToPx(int dp) {
        // Metrics are read fresh on every call, unlike in getScreenWidth.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        float scale = dm.density;
        // Density 1 returns dp unchanged. Otherwise the scaled value plus 0.2 is truncated: for
        // example, 10 dp at density 2.75 gives 27.7, so 27 px.
        if (scale == 1) return dp;
        return (int)(dp * scale + 0.2f);
    }

    /** Same as dpToPx. */
    public int dipToPx(int dp) {
        return dpToPx(dp);
    }

    /** Clicks on the dialog's views; subclasses add what a click does. */
    @Override
    public void onClick(View v) {
    }
}
