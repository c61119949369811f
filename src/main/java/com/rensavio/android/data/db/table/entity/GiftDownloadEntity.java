/*
 * Tracks one gift's download record: the gift id and type, the gift_anim_zip string, an int state
 * and a time_stamp string, all under a nullable row key. The state changes only when a caller
 * invokes setState; the object itself never changes it.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_gift_download" (greenDAO entity; GiftDownloadEntityDao reads and writes it).
 */
public class GiftDownloadEntity extends DBEntity {
    private Long _id;
    private String gift_id;
    private String gift_type;
    private String gift_anim_zip;
    /**
     * An int code that defaults to 0 with the no-argument constructor, so 0 is also what an unset
     * record reports.
     */
    private int state;
    /**
     * A string, unlike the long times of the other entities here, so comparing two stamps compares
     * text unless the caller parses them first.
     */
    private String time_stamp;

    public GiftDownloadEntity(Long _id, String gift_id, String gift_type, String gift_anim_zip, int state, String time_stamp) {
        this._id = _id;
        this.gift_id = gift_id;
        this.gift_type = gift_type;
        this.gift_anim_zip = gift_anim_zip;
        this.state = state;
        this.time_stamp = time_stamp;
    }

    public GiftDownloadEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getGift_anim_zip() {
        return gift_anim_zip;
    }

    public void setGift_anim_zip(String gift_anim_zip) {
        this.gift_anim_zip = gift_anim_zip;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }
}
