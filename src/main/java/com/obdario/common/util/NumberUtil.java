package com.obdario.common.util;

/** The same number parsing as NumberUtils. */
public class NumberUtil extends NumberUtils {
}
