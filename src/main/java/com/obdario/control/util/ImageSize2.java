/*
 * A mutable width and height pair in pixels; toString gives text such as "640x480", and the
 * no-argument constructor leaves both values at 0.
 */
package com.obdario.control.util;

/**
 * 图片尺寸（像素）
 */
public class ImageSize2 {

    public int width;

    public int height;

    public ImageSize2() {
    }

    public ImageSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
