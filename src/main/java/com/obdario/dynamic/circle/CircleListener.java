/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.obdario.dynamic.circle;

public interface CircleListener {

}
