/*
 * Abstract dialog base that captures the window and context at construction for subclasses and
 * holds a listener for numbered actions. It also offers screen-width and dip-to-pixel helpers,
 * both measured from the default display of the application context in SdkConfig rather than from
 * the dialog's own context. Subclasses register themselves as click listeners and extend the empty
 * onClick.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.app.SdkConfig;

/**
 * 功能模块:dialog基类
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    /**
     * Callback for a numbered action, with or without an extra argument; each subclass decides
     * what the numbers mean.
     */
    public interface DialogListener {
        void onAction(int action);

        void onAction(int action, Object param);
    }

    /**
     * A tap on an item of a dialog's list: its position and the item itself.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }

    protected Window window = null;
    protected DialogListener listener;
    protected Context context;
    protected View contentView;

    public boolean touchOutsideCancelable = true;

    public BaseDialog(@NonNull Context context) {
        super(context);
        // getWindow may return null, so subclasses check the window before styling it.
        window = this.getWindow();
        this.context = context;
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        window = this.getWindow();
        this.context = context;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * 设置窗口的LayoutParams
     */
    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        window.setAttributes(layoutParams);
    }

    /**
     * 屏幕宽度 存储
     */
    int cachedScreenWidth = 0;

    /**
     * 得到屏幕宽度
     */
    public int getScreenWidth() {
        // Zero means not yet measured, so the display is queried once and the width reused; a
        // measured width of zero would trigger a new query on every call.
        if (cachedScreenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) SdkConfig.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            cachedScreenWidth = dm.widthPixels;
        }
        return cachedScreenWidth;
    }

    /**
     * 把dip值转换为px值
     */
    public int dipToPx(int dip) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) SdkConfig.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // At density 1 the value is returned unchanged. Otherwise it is scaled, offset by 0.2 and
        // truncated: at density 3, 20 dip gives 60.2 and returns 60; at density 1.5, 3 dip gives
        // 4.7 and returns 4.
        if (dm.density == 1) {
            return dip;
        }
        return (int) (dm.density * dip + 0.2f);
    }

    /**
     * Empty; subclasses call it first and then handle their own view ids.
     */
    @Override
    public void onClick(View v) {

    }
}
