package com.rensavio.android.sdk.utils.toast;

/**
 * Short messages as toasts, through the SDK's toast.ToastUtils (which picks the duration from the
 * text's length and skips a repeat of the same text within two seconds).
 */
public class ToastUtils extends com.rensavio.android.sdk.toast.ToastUtils {

    public static void showShort(String message) {
        showBottom(message);
    }

    public static void showLong(String message) {
        showBottom(message);
    }

    public static void showError(String message) {
        showCenter(message);
    }
}
