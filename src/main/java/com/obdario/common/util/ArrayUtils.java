package com.obdario.common.util;

/**
 * Array helpers.
 */
public class ArrayUtils {

    /**
     * Sorts the texts in place, longest first, so that a longer name is handled before a shorter
     * one it contains ("@Amybeth" before "@Amy"); see CommonUtils.sortByLengthDesc.
     */
    public static void sortByLength(String[] array) {
        CommonUtils.sortByLengthDesc(array);
    }
}
