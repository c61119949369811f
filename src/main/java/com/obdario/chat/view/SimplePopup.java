/*
 * Bottom-anchored popup wrapper with a click handler that dismisses it, plus a fixed ITEM_ORDER
 * list that keeps 0 to 5 ascending except that 2 comes before 1.
 */
package com.obdario.chat.view;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 底部弹出框
 */
public class SimplePopup implements View.OnClickListener {

    /**
     * Static mutable list, filled once at class load with 0, 2, 1, 3, 4, 5.
     */
    public static final List<Integer> ITEM_ORDER = new ArrayList<Integer>();

    static {
        ITEM_ORDER.add(0);
        ITEM_ORDER.add(2);
        ITEM_ORDER.add(1);
        ITEM_ORDER.add(3);
        ITEM_ORDER.add(4);
        ITEM_ORDER.add(5);
    }

    private PopupWindow popup;

    @Override
    public void onClick(View v) {
        // Any click delivered to this listener closes the popup.
        hide();
    }

    /**
     * 显示
     *
     * @param v 挂载view
     */
    public void show(View v) {
        this.popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 隐藏对话框
     */
    public void hide() {
        this.popup.dismiss();
    }
}
