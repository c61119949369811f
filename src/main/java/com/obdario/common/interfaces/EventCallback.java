/*
 * Generic callbacks keyed by an integer event code, carrying one object or up to three.
 */
package com.obdario.common.interfaces;

public interface EventCallback {
    /**
     * 通用的事件回调
     */
    public void onEvent(int event_code, Object data);

    /**
     * 通用的事件回调（可以多个参数）
     */
    public void onEventDetail(int event_code, Object param1, Object param2, Object param3);
}
