package com.obdario.common.util;

/** The nobility marks of {@link NobleUtils}, under the name some screens use. */
public class NobleIconUtils extends NobleUtils {
}
