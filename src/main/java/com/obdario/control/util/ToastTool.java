package com.obdario.control.util;

/**
 * 提示（同 ToastUtil.show）
 */
public class ToastTool {

    public static void show(String str) {
        ToastUtil.show(str);
    }
}
