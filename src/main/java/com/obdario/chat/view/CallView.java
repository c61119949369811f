/*
 * Frame layout that keeps a switch listener and a toggle button in package-private fields for code
 * in this package to set; neither constructor sets either, so both start null.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

/**
 * @des 通话界面：开关（103、104、105）的变化经 switchListener 报出
 */
public class CallView extends FrameLayout {

    /**
     * 开关变化回调：id 为开关编号（103、104、105）
     */
    public interface OnSwitchChangedListener {
        void onSwitchChanged(int id, boolean isChecked);
    }

    /**
     * 开关 105 切换时取消选中的开关
     */
    CompoundButton toggleButton;
    OnSwitchChangedListener switchListener;

    public CallView(Context context) {
        this(context, null);
    }

    public CallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
