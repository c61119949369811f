/*
 * Generic single-method callback through which the engine interfaces hand back a value of type T.
 */
package com.obdario.web;

/**
 * 网页回调的值（文件选择结果、JS 返回值）
 */
public interface ResultCallback<T> {
    void onReceiveValue(T value);
}
