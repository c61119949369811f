/*
 * A Serializable holder for two text values, delay_time and type, with getters and setters;
 * POP_LOCAL and POP_RIGHT are public string constants declared alongside them.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class AppEvaluateDataBean implements Serializable {
    public static final String POP_LOCAL = "1";
    public static final String POP_RIGHT = "2";

    private String delay_time;
    private String type;

    public String getDelay_time() {
        return delay_time;
    }

    public String getType() {
        return type;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
