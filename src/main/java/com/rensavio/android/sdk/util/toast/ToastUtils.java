package com.rensavio.android.sdk.util.toast;

/**
 * The SDK's toasts under the name ToastUtils; everything is utils.toast.ToastUtils'.
 */
public class ToastUtils extends com.rensavio.android.sdk.utils.toast.ToastUtils {
}
