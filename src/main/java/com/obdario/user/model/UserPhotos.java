/*
 * Serializable holder for one user's photo list.
 */
package com.obdario.user.model;

import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户的照片列表（元素为 DragUserAlbumInfo）
 */
public class UserPhotos implements Serializable {

    /**
     * Starts empty, never null, until the setter replaces it.
     */
    private ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();

    public ArrayList<DragUserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    /**
     * 列表里的图片须是 DragUserAlbumInfo（调用方按网络图片的基类传入）
     */
    @SuppressWarnings("unchecked")
    public void setAlbumInfos(ArrayList<? extends NetWorkImageInfoBase> albumInfos) {
        // The list is stored as passed, without copying, and the cast is unchecked, so callers
        // must pass DragUserAlbumInfo elements only.
        this.albumInfos = (ArrayList<DragUserAlbumInfo>) albumInfos;
    }
}
