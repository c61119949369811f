/*
 * Links one user id to an avatar_album string under a nullable row id; the class only stores these
 * three values and hands them back.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_avatar_album" (greenDAO entity; AvatarAlbumEntityDao reads and writes it).
 */
public class AvatarAlbumEntity extends DBEntity {
    private Long _id;
    private String userid;
    /**
     * Held as one string, so any list of album items inside it must be packed and unpacked by the
     * code that reads and writes this field.
     */
    private String avatar_album;

    public AvatarAlbumEntity(Long _id, String userid, String avatar_album) {
        this._id = _id;
        this.userid = userid;
        this.avatar_album = avatar_album;
    }

    public AvatarAlbumEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar_album() {
        return avatar_album;
    }

    public void setAvatar_album(String avatar_album) {
        this.avatar_album = avatar_album;
    }
}
