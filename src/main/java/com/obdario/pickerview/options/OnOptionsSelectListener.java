/*
 * Called on confirm with each column's position, 0 for hidden columns.
 */
package com.obdario.pickerview.options;

import android.view.View;

/**
 * 选择器确定后的回调：三列各自选中的位置
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
