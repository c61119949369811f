/*
 * Holds one room message record as a mutable bean: a nullable Long key, String roomId, msgId and
 * extJson, and two long timestamps. It is built either all at once by the six-argument constructor
 * or empty and then filled through setters. No value is checked or derived from another.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_room_message" (greenDAO entity; RoomMessageEntityDao reads and writes it).
 */
public class RoomMessageEntity extends DBEntity {
    /**
     * Boxed Long, so it can be null while the record has no key yet, unlike the two primitive time
     * columns.
     */
    private Long _id;
    private String roomId;
    private String msgId;
    private String extJson;
    /**
     * createTime and updateTime are primitives, so they read 0 on an instance from the no-argument
     * constructor and can never be null.
     */
    private long createTime;
    private long updateTime;

    public RoomMessageEntity(Long _id, String roomId, String msgId, String extJson, long createTime, long updateTime) {
        this._id = _id;
        this.roomId = roomId;
        this.msgId = msgId;
        this.extJson = extJson;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public RoomMessageEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
