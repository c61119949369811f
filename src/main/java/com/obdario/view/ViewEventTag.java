package com.obdario.view;

/**
 * 由 Container_Activity 承载的页面；名字随 "EventChildTag" 传递。
 */
public enum ViewEventTag {
    NONE,
    /** 相册管理 */
    View_UserPhoto;

    /**
     * The tag of that name, or NONE for a null or unknown name.
     */
    public static ViewEventTag valueOfDefault(String name) {
        if (name != null) {
            for (ViewEventTag tag : values()) {
                if (tag.name().equals(name)) {
                    return tag;
                }
            }
        }
        return NONE;
    }
}
