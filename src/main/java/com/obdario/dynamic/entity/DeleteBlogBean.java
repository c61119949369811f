/*
 * Holds the server's answer to a post deletion, carrying the deleted post's id besides the base
 * bean's common answer fields.
 */
package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to the deletion of a post.
 */
public class DeleteBlogBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String blog_id;

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

}
