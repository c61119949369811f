/*
 * Watches the soft keyboard by listening to global layout changes on an activity's decor view. On
 * each layout pass it takes the height covered below the visible frame as the keyboard height. It
 * reports to the registered listener only when that height differs from the last one seen. The
 * constructor registers the listener right away and nothing here removes it.
 */
package com.rensavio.obdario.commonlibrary.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rensavio.android.sdk.log.Logger;

/**
 * @类名 KeyboardChangeListener
 * @名   键盘监控
 */

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Reads the visible frame and treats the decor height minus the visible bottom as the keyboard
     * height. For example, with a decor height of 2340 and a visible bottom of 1400, the height is
     * 940. With a 130 px navigation bar, 940 − 130 > 0, so the listener gets true and 940. When
     * only the 130 px bar is below the frame, 130 − 130 = 0, so it gets false. Negative heights
     * are reported as 0.
     */
    @Override
    public void onGlobalLayout() {
        //获取当前视图的可视区域
        decorView.getWindowVisibleDisplayFrame(visibleRect);
        //获取当前视图的可视高度
        int visibleDecorViewHeight = visibleRect.height();
        //获取当前键盘的高度
        int currentKeyboardHeight = decorView.getHeight() - visibleRect.bottom;
        Logger.debugWithTag("KeyBoardChangeListener","visibleDecorViewHeight=="+visibleDecorViewHeight+" currentKeyboardHeight=="+currentKeyboardHeight);
        // Skips repeated layout passes that leave the height unchanged. Because lastKeyboardHeight
        // starts at −1, the first pass always reports.
        if (lastKeyboardHeight == currentKeyboardHeight) {
            //高度一致，不做处理
            return;
        } else {
            lastKeyboardHeight = currentKeyboardHeight;
            if (listener != null) {
                //键盘高度减去导航栏高度大于0视为键盘弹出
                listener.onKeyboardChanged(currentKeyboardHeight - BarUtils.getNavigationBarHeight() > 0, currentKeyboardHeight > 0 ? currentKeyboardHeight : 0);
            }
        }

    }


    /**
     * The boolean is true when the keyboard is judged to be showing. The height is in pixels and
     * never negative.
     */
    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean isHiddenOrShow, int keyboardHeight);
    }

    private OnKeyboardChangeListener listener;
    private View decorView;
    //存储当前视图可视区域
    private final Rect visibleRect = new Rect();
    //上次键盘的高度默认值设置为-1，在onGlobalLayout回调后更新当前键盘的高度
    private int lastKeyboardHeight = -1;


    /**
     * A null activity is logged, and decorView stays null with nothing registered, so no callbacks
     * will arrive.
     */
    public KeyboardChangeListener(Activity activity) {
        if (activity == null) {
            Log.e("KeyBoardChangeListener", "activity is null");
            return;
        }
        //获取activity最外层的视图
        decorView = activity.getWindow().getDecorView();
        //getViewTreeObserver()获取视图树对象，可监听全局变化
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        //注册布局变化监听
        viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    public void setKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setKeyboardChangeListener. Only one listener is held, and a later call replaces the
     * previous one.
     */
    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        setKeyboardChangeListener(listener);
    }


}
