/*
 * Carries up to four untyped values from a task or page back to a ResultCallback, together with
 * public boolean flags that callers set directly. Most getters and setters are only other names
 * for the same four slots. getCode, getResult, getStatus, getValue and the flag methods use first;
 * getData, getMessage, get and getResponse use second; getObject and getExtra use third. The task
 * that produced the result can be attached, and read back through either getTask or getHandler.
 */
package com.obdario.control.callback;

import com.obdario.control.task.RequestTask;

/**
 * 结果容器：最多四个值（first..fourth）。
 * first 是状态/结果（成功与否、代码），second 是数据或提示文字，third 是附带对象（图片、路径）。
 * 只用一个值创建时，该值同时是 first 和 second。
 * 标志 error/done/isFinished/success/isCallback 在 RequestTask 的第二次回调（主线程，交付结果）时为 true。
 */
public class ResultHolder {

    private Object first;
    private Object second;
    private Object third;
    private Object fourth;

    private RequestTask task;

    public boolean error = false;
    public boolean done = false;
    public boolean isFinished = false;
    public boolean success = false;
    public boolean isCallback = false;
    /** 结果取自缓存 */
    public boolean cached = false;
    public boolean failed = false;
    public boolean hasError = false;
    public boolean cancelled = false;

    public ResultHolder() {
    }

    /**
     * Unlike the Object constructor, the boolean, Boolean and int forms fill only first and leave
     * second null: new ResultHolder(true).getData() is null, while new
     * ResultHolder("ok").getData() is "ok".
     */
    public ResultHolder(boolean z) {
        this.first = Boolean.valueOf(z);
    }

    public ResultHolder(Boolean bool) {
        this.first = bool;
    }

    public ResultHolder(int i) {
        this.first = Integer.valueOf(i);
    }

    public ResultHolder(Object obj) {
        this.first = obj;
        this.second = obj;
    }

    public ResultHolder(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    public ResultHolder(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    public ResultHolder(Object obj, Object obj2, Object obj3, Object obj4) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    /**
     * 交付阶段的标志
     */
    public void setDelivered(boolean z) {
        // Writes the same value to all five delivery flags; cached, failed, hasError and cancelled
        // are left as they are.
        this.error = z;
        this.done = z;
        this.isFinished = z;
        this.success = z;
        this.isCallback = z;
    }

    public RequestTask getTask() {
        return task;
    }

    public RequestTask getHandler() {
        return task;
    }

    public void setTask(RequestTask requestTask) {
        this.task = requestTask;
    }

    // first

    public Object getFirst() {
        return first;
    }

    public void setFirst(Object obj) {
        this.first = obj;
    }

    public Object getCode() {
        return first;
    }

    public Object getResult() {
        return first;
    }

    public void setResult(Object obj) {
        this.first = obj;
    }

    public Object getStatus() {
        return first;
    }

    public void setStatus(Object obj) {
        this.first = obj;
    }

    public Object getValue() {
        return first;
    }

    public boolean isSuccess() {
        // True only when first is Boolean.TRUE; an Integer 1, the string "true" or null in first
        // all give false.
        return Boolean.TRUE.equals(first);
    }

    public void setSuccess(boolean z) {
        this.first = Boolean.valueOf(z);
    }

    public void setFlag(boolean z) {
        this.first = Boolean.valueOf(z);
    }

    public boolean getFlag() {
        return Boolean.TRUE.equals(first);
    }


    // second

    public Object getSecond() {
        return second;
    }

    public void setSecond(Object obj) {
        this.second = obj;
    }

    public Object getData() {
        return second;
    }

    public void setData(Object obj) {
        this.second = obj;
    }

    public Object getMessage() {
        return second;
    }

    public void setMessage(Object obj) {
        this.second = obj;
    }

    public Object get() {
        // Returns second, not first, so get() and getValue() differ whenever a two-value holder
        // was built.
        return second;
    }

    public void set(Object obj) {
        this.second = obj;
    }

    public Object getResponse() {
        return second;
    }


    // third

    public Object getThird() {
        return third;
    }

    public void setThird(Object obj) {
        this.third = obj;
    }

    public Object getObject() {
        return third;
    }

    public Object getExtra() {
        return third;
    }

    public void setBitmap(Object obj) {
        this.third = obj;
    }

    public void setAvatarPath(Object obj) {
        this.third = obj;
    }


    // an activity result, as BaseActivity / BaseFragmentActivity build it: (0, data, requestCode, resultCode)

    public Object getIntent() {
        return second;
    }

    public Object getRequestCode() {
        return third;
    }

    public Object getResultCode() {
        return fourth;
    }

    // fourth

    public Object getFourth() {
        return fourth;
    }

    public void setFourth(Object obj) {
        this.fourth = obj;
    }
}
