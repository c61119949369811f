package com.rensavio.obdario.commonlibrary.helper.eventbus;

/**
 * Effect :EventBus的消息实体类
 */
public class EventMessage<T> {

    private String tag;

    private T value;

    /**
     * Tag identifies the message; value may be any type, including null.
     */
    public EventMessage(String tag, T value) {
        this.tag = tag;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public T getValue() {
        return value;
    }

    /** The event code, which is the tag. */
    public String getCode() {
        return tag;
    }

    /** The event code, which is the tag. */
    public String getEventCode() {
        return tag;
    }

    /** The data carried, which is the value. */
    public T getData() {
        return value;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Leaves value null, for messages that carry only a tag.
     */
    public EventMessage(String tag) {
        this.tag = tag;
    }

    public EventMessage(){}
}
