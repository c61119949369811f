package com.rensavio.android.sdk.utils.log;

/**
 * The SDK's debug log under the name AppLog; everything is LogUtils'.
 */
public class AppLog extends LogUtils {
}
