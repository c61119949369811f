package com.obdario.control.util.multiphotopicker;

import android.view.View;

/**
 * 多图选择页的点击监听
 */
public interface PickerListener extends View.OnClickListener {
}
