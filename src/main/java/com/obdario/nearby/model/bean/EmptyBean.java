package com.obdario.nearby.model.bean;

import java.io.Serializable;

/**
 * 只有结果码和提示的返回 (an answer with only errno and the message text).
 */
public class EmptyBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int errno = -1;
    public String content = "";
}
