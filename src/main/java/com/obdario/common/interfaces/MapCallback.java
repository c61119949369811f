/*
 * Generic callback delivering a map payload with an integer event code.
 */
package com.obdario.common.interfaces;

import java.util.Map;

public interface MapCallback {
    /**
     * 通用的事件回调
     */
    public void onMapEvent(int event_code, Map data);
}
