package com.obdario.control.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：duration 为 1 时长提示，其它为短提示
 */
public class ToastCompat {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
