package com.obdario.common.util;

/** The same string helpers as StringUtil. */
public class StringHelper extends StringUtil {
}
