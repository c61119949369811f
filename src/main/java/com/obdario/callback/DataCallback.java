package com.obdario.callback;

import java.util.Map;

/**
 * operType tells the receiver how to read the keys of data.
 */
public interface DataCallback {
    /**
     * 结果回调
     * @param operType 操作类型
     * @param data  数据
     */
    void onResult(int operType, Map<String, Object> data);
}
