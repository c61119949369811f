/*
 * A GridView that only stores one extra int, the drag image id, through a plain setter and getter;
 * the class itself never reads the value, it only holds it for callers.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 相册网格。setDragImageId 记下每项中可拖动的图片区域的 id。
 */
public class GragGridView extends GridView {

    /**
     * Stays 0 until setDragImageId is called.
     */
    private int dragImageId;

    public GragGridView(Context context) {
        super(context);
    }

    public GragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragImageId(int dragImageId) {
        this.dragImageId = dragImageId;
    }

    public int getDragImageId() {
        return dragImageId;
    }
}
