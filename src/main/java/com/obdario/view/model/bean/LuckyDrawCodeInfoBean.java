/*
 * Flat pop-up payload of six strings: title, body text, image, the code itself, button label and
 * tag. It has plain accessors and no defaults, so unset fields stay null.
 */
package com.obdario.view.model.bean;


/**
 * A code the user got, waiting in the cache to be shown in a pop-up.
 */
public class LuckyDrawCodeInfoBean {

    private String title;
    private String content;
    private String image;
    /**
     * Stored as text, so leading zeros or letters in a code are kept as they are.
     */
    private String code;
    private String button_text;
    /**
     * Paired with button_text. This class only stores it and never reads it.
     */
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
