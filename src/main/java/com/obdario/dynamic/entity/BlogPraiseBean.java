package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to a like of a post; is_send_message "1" asks the app to open a chat with the author.
 */
public class BlogPraiseBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String is_send_message;

    public String getIs_send_message() {
        return is_send_message;
    }

    public void setIs_send_message(String is_send_message) {
        this.is_send_message = is_send_message;
    }

}
