/*
 * Empty interface; the surface view's setter accepts it but stores nothing.
 */
package com.rensavio.im.service;

public interface VideoDataCallback {

}
