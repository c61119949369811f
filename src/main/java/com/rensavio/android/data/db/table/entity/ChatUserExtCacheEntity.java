/*
 * Stores an int animationIndex for a user id and a from id under a nullable key; the class has no
 * behaviour beyond holding these values.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_chat_user_ext_cache" (greenDAO entity; ChatUserExtCacheEntityDao reads and writes it).
 */
public class ChatUserExtCacheEntity extends DBEntity {
    /**
     * Unlike most entities in this package, the key field is named id, not _id, so its accessors
     * are getId and setId.
     */
    private Long id;
    private String userId;
    private String fromId;
    /**
     * Defaults to 0 on an object made with the no-argument constructor, which cannot be told apart
     * from a stored index of 0.
     */
    private int animationIndex;

    public ChatUserExtCacheEntity(Long id, String userId, String fromId, int animationIndex) {
        this.id = id;
        this.userId = userId;
        this.fromId = fromId;
        this.animationIndex = animationIndex;
    }

    public ChatUserExtCacheEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public int getAnimationIndex() {
        return animationIndex;
    }

    public void setAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
    }
}
