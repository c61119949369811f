/*
 * Holds one gift event as plain strings, with getters and setters and no other logic. Price,
 * giftNum and giftCount stay text, so whoever reads them must parse them. Four fields have
 * defaults, so a gift whose source never sets them still reads as one gift, with anim_type "0" and
 * multi "0", sent to the anchor ("0"). Every other field is null until set.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A gift as shown in a live room or chat animation: the gift itself (id, name, image, price,
 * animation type, multi-send flag) and who sent how many of it to whom. sendAnchorOrViceA is "0"
 * for the anchor and "1" for the co-host in a PK.
 */
public class LiveGift implements Serializable {
    private String id;
    private String name;
    private String image;
    private String price;
    private String desc;
    /**
     * Default "0". A setter call with null replaces it with null, as it does for every default
     * here, since the setters assign without checks.
     */
    private String multi = "0";
    private String anim_type = "0";
    /**
     * Defaults to "1", the count sent in one go. giftCount has no default and stays null until
     * set.
     */
    private String giftNum = "1";
    /**
     * Separate from giftNum and without a default; nothing in this class ties the two together.
     */
    private String giftCount;
    private String version;
    /**
     * The sender and the receiver each take three fields (name, id and avatar) that are set
     * independently, so one can be filled while another stays null.
     */
    private String giftSender;
    private String giftSenderId;
    private String giftSenderAvatar;
    private String giftReceiver;
    private String giftReceiverId;
    private String giftReceiverAvatar;
    /**
     * Defaults to the anchor's value "0", so only gifts meant for the co-host need a setter call.
     */
    private String sendAnchorOrViceA = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public String getGiftNum() {
        return giftNum;
    }

    /**
     * Takes any string with no check, so "0" or text that is not a number is stored as given.
     */
    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGiftSender() {
        return giftSender;
    }

    public void setGiftSender(String giftSender) {
        this.giftSender = giftSender;
    }

    public String getGiftSenderId() {
        return giftSenderId;
    }

    public void setGiftSenderId(String giftSenderId) {
        this.giftSenderId = giftSenderId;
    }

    public String getGiftSenderAvatar() {
        return giftSenderAvatar;
    }

    public void setGiftSenderAvatar(String giftSenderAvatar) {
        this.giftSenderAvatar = giftSenderAvatar;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public String getGiftReceiverId() {
        return giftReceiverId;
    }

    public void setGiftReceiverId(String giftReceiverId) {
        this.giftReceiverId = giftReceiverId;
    }

    public String getGiftReceiverAvatar() {
        return giftReceiverAvatar;
    }

    public void setGiftReceiverAvatar(String giftReceiverAvatar) {
        this.giftReceiverAvatar = giftReceiverAvatar;
    }

    public String getSendAnchorOrViceA() {
        return sendAnchorOrViceA;
    }

    public void setSendAnchorOrViceA(String sendAnchorOrViceA) {
        this.sendAnchorOrViceA = sendAnchorOrViceA;
    }
}
