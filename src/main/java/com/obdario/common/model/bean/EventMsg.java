package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * An event posted on RxEventBus: a numeric type (what happened) and an optional payload.
 */
public class EventMsg<T> implements Serializable {

    private int type;

    private T msg;

    public EventMsg() {
    }

    public EventMsg(int type, T msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "EventMsg{type=" + type + ", msg=" + msg + "}";
    }
}
