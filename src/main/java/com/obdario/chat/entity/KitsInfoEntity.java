/*
 * Carries a chat-kit card's data as type, content, image id, image MD5 and image type strings,
 * plus an attached QuestionMessageEntity. It is serializable with a fixed serialVersionUID and
 * offers only get/set pairs; every field starts null.
 */
package com.obdario.chat.entity;

import com.obdario.model.entity.QuestionMessageEntity;

import java.io.Serializable;

public class KitsInfoEntity implements Serializable {

    /**
     * 消息类型
     */
    private String type;
    /**
     * 图片id
     */
    private String image_id;
    /**
     * 图片md5标识
     */
    private String image_md5;
    /**
     * 聊天工具消息content
     */
    private String content;
    /**
     * 图片类型
     */
    private String image_type;

    /**
     * 题目
     */
    private QuestionMessageEntity questionMessageEntity;

    /**
     * A fixed version ID keeps serialized instances readable across compatible changes; the
     * embedded QuestionMessageEntity must itself be serializable for serialization to succeed.
     */
    private static final long serialVersionUID = 6024836606047776557L;

    public String getContent() {
        return content;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public String getImage_type() {
        return image_type;
    }

    public QuestionMessageEntity getQuestionMessageEntity() {
        return questionMessageEntity;
    }

    /**
     * Type is a string here, while MessageExt keeps its type as an int.
     */
    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public void setQuestionMessageEntity(QuestionMessageEntity questionMessageEntity) {
        this.questionMessageEntity = questionMessageEntity;
    }

    public void setType(String type) {
        this.type = type;
    }
}
