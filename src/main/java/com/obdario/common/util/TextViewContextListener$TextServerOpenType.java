/*
 * Names that AppTagHandler maps tags to; only the lowercase tag is acted on.
 */
package com.obdario.common.util;

public enum TextViewContextListener$TextServerOpenType {
    /**
     * 不是可识别的标签
     */
    NONE,
    /**
     * 自定义标签
     */
    tag

}
