/*
 * Serializable value holding a photo's position in the album and an action code, set through the
 * constructor or the setters. The no-argument constructor leaves both at 0.
 */
package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 相册里某张照片的事件：index 为位置，action 为动作（1 转发，2 解锁等）
 */
public class AlbumEvent implements Serializable {

    private int index;

    private int action;

    public AlbumEvent() {
    }

    public AlbumEvent(int index, int action) {
        this.index = index;
        this.action = action;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
