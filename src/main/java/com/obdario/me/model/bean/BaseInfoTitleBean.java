/*
 * Holds one heading name; the four String constants give fixed heading texts a caller can pass to
 * setName, though setName accepts any string.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * Describe:个人资料title详情消息bean
 */

public class BaseInfoTitleBean implements Serializable {

    /**
     * 基本资料
     */
    public static final String BASE_INFO = "基本资料";

    /**
     * 兴趣爱好
     */
    public static final String HOBBY = "兴趣爱好";

    /**
     * 交友条件
     */
    public static final String MARRIAGE_CONDITTION = "交友条件";

    /**
     * 我的标签
     */
    public static final String MY_LABEL = "我的标签";

    /**
     * Null until setName is called, then stored and returned as given.
     */
    private String name;

    public BaseInfoTitleBean() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
