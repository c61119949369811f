package com.obdario.control.util;

/**
 * 提示（同 ToastUtil.show）
 */
public class ToastUtils {

    public static void show(String str) {
        ToastUtil.show(str);
    }
}
