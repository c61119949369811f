/*
 * A plain subclass of android.util.LruCache that only passes maxSize on; with the default sizeOf,
 * each entry counts as 1.
 */
package com.obdario.control.util;

import android.util.LruCache;

/**
 * 内存缓存（最近最少使用的先丢），容量按项数计
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }
}
