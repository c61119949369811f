package com.rensavio.android.sdk.ui.toast;

/**
 * The SDK's toasts under the name ToastHelper; everything is utils.toast.ToastUtils'.
 */
public class ToastHelper extends com.rensavio.android.sdk.utils.toast.ToastUtils {
}
