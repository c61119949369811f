/*
 * Holds a popup's data as Gson fills it from JSON: a description, a top image, a type, a list of
 * text lines and a list of buttons that each have a tag and a text. Field names match the JSON
 * keys, except contentX, which is read from the key "content".
 */
package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FirstChargePopupBean implements Serializable{

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -6567642355495932578L;

    private String desc;
    private String top_img;
    private String type;
    private List<ButtonEntity> button;
    /**
     * The annotation, not the field name, binds this field to the JSON key "content", so the field
     * can be renamed but the annotation value cannot.
     */
    @SerializedName("content")
    private List<String> contentX;

    public String getDesc() {
        return desc;
    }

    public String getTop_img() {
        return top_img;
    }

    public String getType() {
        return type;
    }

    public List<ButtonEntity> getButton() {
        return button;
    }

    public List<String> getContentX() {
        return contentX;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setButton(List<ButtonEntity> button) {
        this.button = button;
    }

    public void setContentX(List<String> contentX) {
        this.contentX = contentX;
    }

    public static class ButtonEntity {

        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
