/*
 * Serializable bean holding an int type plus level and description strings, read and written
 * through plain accessors that store any value given, null strings included. No field is checked
 * or derived here, so callers decide what each type number means.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 星光/土豪/魅力 level-up animation data (type 0 xingguang, 1 charm, 2 tuhao).
 */
public class XGTHMLAnimEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private int type;
    private String level;
    private String description;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
