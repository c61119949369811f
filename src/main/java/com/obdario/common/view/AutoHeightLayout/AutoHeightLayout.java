package com.obdario.common.view.AutoHeightLayout;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A layout that follows the soft keyboard: it tells its listener when the keyboard shows or
 * hides, remembers the keyboard's height, and gives a panel (the "auto view", e.g. the emoji
 * panel) that height so the panel can take the keyboard's place.
 * <p>
 * The keyboard is noticed from the layout's own height change, or told by the screen through
 * onKeyboardShown / onKeyboardHidden (and their other names).
 */
public class AutoHeightLayout extends RelativeLayout {

    private static final String PREFS = "auto_height_layout";
    private static final String KEY_SOFT_HEIGHT = "soft_keyboard_height";

    /** Told when the keyboard shows or hides, with its height. */
    public static abstract class OnResizeListener {
        public void onShown(int height) {
        }

        public void onHidden(int height) {
        }
    }

    /** The same listener with popped / closed callbacks. */
    public static abstract class OnKeyboardChangeListener extends OnResizeListener {
        @Override
        public void onShown(int height) {
            onKeyboardPopped(height);
        }

        @Override
        public void onHidden(int height) {
            onKeyboardClosed(height);
        }

        public void onKeyboardPopped(int height) {
        }

        public void onKeyboardClosed(int height) {
        }
    }

    /** The same listener with shown / hidden callbacks. */
    public static abstract class AutoHeightListener extends OnResizeListener {
        @Override
        public void onShown(int height) {
            onKeyboardShown(height);
        }

        @Override
        public void onHidden(int height) {
            onKeyboardHidden(height);
        }

        public void onKeyboardShown(int height) {
        }

        public void onKeyboardHidden(int height) {
        }
    }

    /** Screen measures. */
    public static class ScreenHelper {
        /** Height of the window area not covered by the status bar (or keyboard). */
        public static int getUsableHeight(Context context) {
            if (context instanceof Activity) {
                Rect r = new Rect();
                ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (r.height() > 0) {
                    return r.height();
                }
            }
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    /** The keyboard height last seen (0 before the keyboard was ever shown). */
    public static class KeyboardHelper {
        public static int getKeyboardHeight(Context context) {
            return prefs(context).getInt(KEY_SOFT_HEIGHT, 0);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private View autoView;
    private int softHeight;
    private boolean keyboardShown;
    private OnResizeListener resizeListener;

    public AutoHeightLayout(Context context) {
        this(context, null);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        softHeight = KeyboardHelper.getKeyboardHeight(context);
    }

    public void setOnResizeListener2(OnResizeListener listener) {
        this.resizeListener = listener;
    }

    /** The panel that takes the keyboard's height. */
    public void setAutoHeightLayoutView(View view) {
        this.autoView = view;
    }

    /** Sets the panel's height in pixels; 0 folds it away. */
    public void setAutoViewHeight(int height) {
        if (autoView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = autoView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            autoView.setLayoutParams(lp);
        }
        autoView.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    public void hideAutoView() {
        if (autoView != null) {
            autoView.setVisibility(GONE);
        }
    }

    public boolean isAutoViewVisible() {
        return autoView != null && autoView.getVisibility() == VISIBLE;
    }

    /** Same as isAutoViewVisible. */
    public boolean b() {
        return isAutoViewVisible();
    }

    public int getmSoftHeight() {
        return softHeight;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void onKeyboardShown(int height) {
        if (height > 0) {
            softHeight = height;
            prefs(getContext()).edit().putInt(KEY_SOFT_HEIGHT, height).apply();
        }
        if (!keyboardShown) {
            keyboardShown = true;
            if (resizeListener != null) {
                resizeListener.onShown(height);
            }
        }
    }

    public void onKeyboardHidden(int height) {
        if (keyboardShown) {
            keyboardShown = false;
            if (resizeListener != null) {
                resizeListener.onHidden(height);
            }
        }
    }

    public void onKeyboardShow(int height) {
        onKeyboardShown(height);
    }

    public void onKeyboardHide(int height) {
        onKeyboardHidden(height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh <= 0 || w != oldw) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 5;
        if (oldh - h > threshold) {
            onKeyboardShown(oldh - h);
        } else if (h - oldh > threshold) {
            onKeyboardHidden(h - oldh);
        }
    }
}
