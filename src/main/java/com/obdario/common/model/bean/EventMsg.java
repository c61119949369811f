package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * An event posted on RxEventBus: a numeric type (what happened) and an optional payload.
 */
public class EventMsg implements Serializable {

    private int type;

    private Object msg;

    public EventMsg() {
    }

    public EventMsg(int type, Object msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "EventMsg{type=" + type + ", msg=" + msg + "}";
    }
}
