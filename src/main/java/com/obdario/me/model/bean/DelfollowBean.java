/*
 * Extends the common response with one untyped slot, so callers must cast obj back to whatever
 * they stored.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 取消关注的返回；obj 为发起请求时附带的列表项
 */
public class DelfollowBean extends BaseBean {

    private Object obj;

    public Object getObj() { return obj; }
    public void setObj(Object obj) { this.obj = obj; }
}
