/*
 * Plain holder with a getter and setter for each field and no logic of its own. The two nested
 * classes hold the dialog and message parts and are Serializable as well, so they travel along
 * whenever an AccostInfo is serialized.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.Gift;

import java.io.Serializable;

/**
 * What an accost (greeting) sends: the gift (gift_info), the dialog shown first (its title,
 * content and the gold it costs) and the greeting message (msg_info).
 */
public class AccostInfo implements Serializable {
    private Gift gift_info;
    private Dialog dialog;
    private MsgInfo msg_info;

    public Gift getGift_info() {
        return gift_info;
    }

    public void setGift_info(Gift gift_info) {
        this.gift_info = gift_info;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public MsgInfo getMsg_info() {
        return msg_info;
    }

    public void setMsg_info(MsgInfo msg_info) {
        this.msg_info = msg_info;
    }

    /**
     * Title, content and gold of the dialog; gold is kept as a string, so a caller must convert it
     * before doing any arithmetic.
     */
    public static class Dialog implements Serializable {
        private String title;
        private String content;
        private String gold;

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

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }
    }

    /**
     * The greeting message: its id and its text.
     */
    public static class MsgInfo implements Serializable {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
