package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to a publish request: the new post's id.
 */
public class DynamicResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String blog_id;

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public boolean isOk() {
        return errno == 0;
    }

}
