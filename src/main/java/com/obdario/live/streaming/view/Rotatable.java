/*
 * A marker interface with no methods; RotateLayout implements it.
 */
package com.obdario.live.streaming.view;

public interface Rotatable {
}
