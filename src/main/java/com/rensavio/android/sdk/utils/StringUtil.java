package com.rensavio.android.sdk.utils;

/**
 * The SDK's text checks under the name StringUtil; everything is utils.StringUtils'.
 */
public class StringUtil extends com.rensavio.android.sdk.utils.StringUtils {
}
