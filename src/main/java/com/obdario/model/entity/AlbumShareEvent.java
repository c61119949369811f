/*
 * AlbumEvent subtype with the same two fields and no added behaviour.
 */
package com.obdario.model.entity;

/**
 * 相册照片事件（同 AlbumEvent）
 */
public class AlbumShareEvent extends AlbumEvent {

    public AlbumShareEvent(int index, int action) {
        super(index, action);
    }
}
