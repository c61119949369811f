/*
 * Maps integer type codes to raw resource ids: only type 1 is registered, and unknown types return
 * -1.
 */
package com.obdario.common;

import android.util.SparseIntArray;

import com.ms.rensavio.R;

public class RawResourceMap {

    private static SparseIntArray rawResources = new SparseIntArray();

    static {
        rawResources.put(1, R.raw.call_tips_charge);

    }

    /**
     * 根据类型获取 raw 资源 id，不存在时返回 -1
     */
    public static int getRawResId(int resType) {
        return rawResources.get(resType, -1);
    }

}
