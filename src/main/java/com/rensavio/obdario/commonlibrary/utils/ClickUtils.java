package com.rensavio.obdario.commonlibrary.utils;

/**
 * Click helpers under this package name; everything is com.rensavio.obdario.commonlibrary.util.ClickUtils's
 * (isFastClick, isMainThread).
 */
public class ClickUtils extends com.rensavio.obdario.commonlibrary.util.ClickUtils {
}
