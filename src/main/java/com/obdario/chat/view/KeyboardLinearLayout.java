/*
 * Infers keyboard state from changes in this layout's bottom edge. The first layout records its
 * bottom as the full height and reports -1. Any pass whose bottom is smaller than the largest seen
 * reports -3, and the first pass back at full height after that reports -2. With full height 2000,
 * a bottom of 1200 gives -3 and a bottom of 2000 again gives -2.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可以获取键盘状态的布局
 *
 * 状态只关注打开和关闭
 */
public class KeyboardLinearLayout extends LinearLayout {

    /**
     * 键盘状态监听器
     */
    private KeyboardStateListener keyboardStateListener;

    //是否初始化过
    //初始化时，键盘还未进行动画，布局尺寸为键盘关闭状态
    private boolean initialized;


    //是否弹出过键盘
    //初始化过之后，只有弹出过，收起时才回调
    private boolean keyboardOpen;

    //记录到的最大底部位置
    private int fullHeight;

    public KeyboardLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialized) {
            this.initialized = true;
            fullHeight = bottom;
            if (keyboardStateListener != null) {
                // 初始化
                keyboardStateListener.onKeyboardStateChanged(-1);
            }
        } else {
            // Only grows, so a taller later layout becomes the new closed-keyboard height.
            fullHeight = fullHeight < bottom ? bottom : fullHeight;
        }
        // Runs on every layout pass while the bottom stays short, so -3 may be reported more than
        // once per opening.
        if (initialized && fullHeight > bottom) {
            keyboardOpen = true;
            if (keyboardStateListener != null) {
                // 键盘弹出
                keyboardStateListener.onKeyboardStateChanged(-3);
            }
        }
        if (initialized && keyboardOpen && fullHeight == bottom) {
            keyboardOpen = false;
            if (keyboardStateListener != null) {
                // 键盘收起
                keyboardStateListener.onKeyboardStateChanged(-2);
            }
        }
    }

    /**
     * 设置键盘监听器
     */
    public void setOnkbdStateListener(KeyboardStateListener listener) {
        // Set this before the first layout, or the -1 initial report is missed.
        keyboardStateListener = listener;
    }

    public interface KeyboardStateListener {
        void onKeyboardStateChanged(int state);
    }
}
