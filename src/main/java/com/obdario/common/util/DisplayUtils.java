package com.obdario.common.util;

/** The same conversions as DisplayUtil. */
public class DisplayUtils extends DisplayUtil {
}
