/*
 * Carries one ad record as plain values: ids and links, display settings such as duration,
 * failtime, style and show_front (all kept as strings), a start and an end time, an int ad_tag and
 * a timestamp. There is no logic here. Each getter returns its field as last set, and each setter
 * overwrites it, so any conversion of the string-valued settings is left to whoever reads them.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "adinfo" (greenDAO entity; AdInfoEntityDao reads and writes it).
 */
public class AdInfoEntity extends DBEntity {
    /**
     * _id is the boxed row key and may be null, while id is a separate string value, so the two
     * must not be confused when looking a record up.
     */
    private Long _id;
    private String id;
    private String url;
    /**
     * Stored as a string, not a number, so comparing or adding it needs a conversion by the
     * caller.
     */
    private String duration;
    private String failtime;
    private String type;
    private String content;
    private String style;
    private String src;
    private String show_front;
    private String href;
    /**
     * end_time and start_time are plain longs, and nothing here checks that start comes before
     * end; with the no-argument constructor both are 0.
     */
    private long end_time;
    private long start_time;
    private int ad_tag;
    private long timestamp;

    /**
     * Arguments follow the field order; because many neighbouring arguments share the String type,
     * swapping two of them still compiles without any error.
     */
    public AdInfoEntity(Long _id, String id, String url, String duration, String failtime, String type, String content, String style, String src, String show_front, String href, long end_time, long start_time, int ad_tag, long timestamp) {
        this._id = _id;
        this.id = id;
        this.url = url;
        this.duration = duration;
        this.failtime = failtime;
        this.type = type;
        this.content = content;
        this.style = style;
        this.src = src;
        this.show_front = show_front;
        this.href = href;
        this.end_time = end_time;
        this.start_time = start_time;
        this.ad_tag = ad_tag;
        this.timestamp = timestamp;
    }

    public AdInfoEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFailtime() {
        return failtime;
    }

    public void setFailtime(String failtime) {
        this.failtime = failtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getShow_front() {
        return show_front;
    }

    public void setShow_front(String show_front) {
        this.show_front = show_front;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getAd_tag() {
        return ad_tag;
    }

    public void setAd_tag(int ad_tag) {
        this.ad_tag = ad_tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
