/*
 * Serializable record of one privacy setting: an id, a name and a string status. The class does no
 * checks, so reading the status as on or off is up to callers.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * 隐私设置项：status 为 "1" 时开启
 */
public class Privacy implements Serializable {

    private String id;
    private String name;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
