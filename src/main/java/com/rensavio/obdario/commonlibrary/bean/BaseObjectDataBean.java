package com.rensavio.obdario.commonlibrary.bean;

/**
 * A server answer whose payload sits in "data".
 */
public class BaseObjectDataBean<T> extends BaseBean {
    protected T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
