package com.rensavio.android.sdk.utils.log;

/**
 * The SDK's debug log under the name LogUtil; everything is LogUtils'.
 */
public class LogUtil extends LogUtils {
}
