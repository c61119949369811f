/*
 * Describes one expression item by id and type, with an image URL, a thumbnail, a file name, an
 * extJson string and three long times: time, createTime and updateTime. The object keeps all of
 * them as given and never changes a time by itself. Nothing here moves updateTime when other
 * fields change, so callers must set it themselves.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_expression" (greenDAO entity; ExpressionEntityDao reads and writes it).
 */
public class ExpressionEntity extends DBEntity {
    private Long _id;
    /**
     * expressId and expressType are strings set by callers; _id is the separate boxed row key.
     */
    private String expressId;
    private String expressType;
    private String imageUrl;
    private String imageThumb;
    private String fileName;
    /**
     * Extra data held as one raw string; it is not parsed or checked here.
     */
    private String extJson;
    /**
     * The three times are longs that default to 0 with the no-argument constructor, and no order
     * between createTime and updateTime is enforced.
     */
    private long time;
    private long createTime;
    private long updateTime;

    /**
     * Ten arguments in field order, copied one to one with no checks.
     */
    public ExpressionEntity(Long _id, String expressId, String expressType, String imageUrl, String imageThumb, String fileName, String extJson, long time, long createTime, long updateTime) {
        this._id = _id;
        this.expressId = expressId;
        this.expressType = expressType;
        this.imageUrl = imageUrl;
        this.imageThumb = imageThumb;
        this.fileName = fileName;
        this.extJson = extJson;
        this.time = time;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public ExpressionEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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
