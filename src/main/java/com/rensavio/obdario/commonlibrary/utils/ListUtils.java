package com.rensavio.obdario.commonlibrary.utils;

import java.util.Collection;

/**
 * List helpers: a null list counts as empty.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
