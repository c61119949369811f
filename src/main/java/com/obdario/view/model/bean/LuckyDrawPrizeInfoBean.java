/*
 * Flat pop-up payload of six strings: title, body, image, prize name, button label and tag. It has
 * plain accessors and no defaults, so unset fields stay null.
 */
package com.obdario.view.model.bean;


/**
 * A prize the user won, waiting in the cache to be shown in a pop-up.
 */
public class LuckyDrawPrizeInfoBean {

    private String title;
    private String content;
    private String image;
    /**
     * Carries the prize name where LuckyDrawCodeInfoBean carries the code. The other five fields
     * match that class.
     */
    private String prize_name;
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

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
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
