/*
 * Empty marker type; XmlFrameLoader casts any value it receives to CallbackHolder before reading
 * it.
 */
package com.obdario.live.utils;

public interface AnimationCallbacks {
}
