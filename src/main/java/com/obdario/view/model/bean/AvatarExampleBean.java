/*
 * Holds one avatar reference entry. Its fields are set once in the constructor and only read
 * through getters.
 */
package com.obdario.view.model.bean;

/**
 * 头像上传参考的一项：示例图片、类型（0 错误示例，1 正确示例）以及是否显示说明和说明文字。
 */
public class AvatarExampleBean {
    private int avatarResId;
    private int type;
    private boolean hasDesc;
    private String desc;

    /**
     * Values are stored as given, with no checks. There are no setters, so an entry never changes
     * after it is built.
     */
    public AvatarExampleBean(int avatarResId, int type, boolean hasDesc, String desc) {
        this.avatarResId = avatarResId;
        this.type = type;
        this.hasDesc = hasDesc;
        this.desc = desc;
    }

    public int getAvatarResId() {
        return avatarResId;
    }

    public int getType() {
        return type;
    }

    public boolean isHasDesc() {
        return hasDesc;
    }

    public String getDesc() {
        return desc;
    }
}
