package com.obdario.user.model;

import com.obdario.model.entity.UserAlbumInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户的照片列表
 */
public class UserPhotos implements Serializable {

    private ArrayList<UserAlbumInfo> albumInfos = new ArrayList<>();

    public ArrayList<UserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    public void setAlbumInfos(ArrayList<UserAlbumInfo> albumInfos) {
        this.albumInfos = albumInfos;
    }
}
