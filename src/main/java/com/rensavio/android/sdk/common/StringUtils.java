package com.rensavio.android.sdk.common;

/**
 * The SDK's text checks under the name StringUtils; everything is utils.StringUtils'.
 */
public class StringUtils extends com.rensavio.android.sdk.utils.StringUtils {
}
