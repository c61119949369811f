/*
 * Plain holder, not Serializable, for the chat input state with one user: the target id, the draft
 * text and the input way as an int.
 */
package com.obdario.user.model;

/**
 * 和某个用户聊天时的输入状态：草稿和输入方式（1 文字，0 语音）
 */
public class UserBehavior {

    private String toUserId;
    private String draft;
    /**
     * Starts at 0, the voice way, until a setter runs.
     */
    private int inputWay;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getInputWay() {
        return inputWay;
    }

    public void setInputWay(int inputWay) {
        this.inputWay = inputWay;
    }
}
