/*
 * Holds the extension data of a chat-tool message: an int type code, an int image type, image id,
 * URL and MD5 strings, and two webp strings. Three type codes are declared as constants with the
 * values 1, 2 and 4. Unlike the entity classes beside it, this class does not implement
 * Serializable.
 */
package com.obdario.chat.entity;

public class MessageExt {

    /**
     * 聊天工具-骰子
     */
    public static final int DICE = 1;
    /**
     * 聊天工具-猜拳
     */
    public static final int FINGER = 2;
    /**
     * 聊天题目卡片
     */
    public static final int CHAT_KIT = 4;

    /**
     * 类型，见 DICE、FINGER、CHAT_KIT
     */
    private int type;
    /**
     * 图片类型
     */
    private int image_type;
    /**
     * 图片id
     */
    private String image_id;
    /**
     * 图片url
     */
    private String image_url;
    /**
     * 图片md5标识
     */
    private String image_md5;

    /**
     * Both webp strings start null and have only plain get/set access.
     */
    private String webp;
    private String webp_name;

    public String getImage_id() {
        return image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    /**
     * An int here, while KitsInfoEntity stores its image type as a string.
     */
    public int getImage_type() {
        return image_type;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * Returns 0 until setType is called, a value matching none of DICE, FINGER or CHAT_KIT.
     */
    public int getType() {
        return type;
    }

    public String getWebp() {
        return webp;
    }

    public String getWebp_name() {
        return webp_name;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }

    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }
}
