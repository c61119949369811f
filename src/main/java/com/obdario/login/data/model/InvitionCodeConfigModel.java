/*
 * A Serializable holder of the invitation code config with plain getters and setters.
 * is_required_new nests the per-gender flags in IsRequiredNew, and every field stays null until
 * set.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * Sign-up invitation code config: whether boys and girls must give a code ("1" = required),
 * the input hint and the text copied for sharing.
 */
public class InvitionCodeConfigModel implements Serializable {

    private IsRequiredNew is_required_new;
    private String input_desc;
    private String copy_text;

    public IsRequiredNew getIs_required_new() {
        return is_required_new;
    }

    public void setIs_required_new(IsRequiredNew is_required_new) {
        this.is_required_new = is_required_new;
    }

    public String getInput_desc() {
        return input_desc;
    }

    public void setInput_desc(String input_desc) {
        this.input_desc = input_desc;
    }

    public String getCopy_text() {
        return copy_text;
    }

    public void setCopy_text(String copy_text) {
        this.copy_text = copy_text;
    }

    /**
     * Holds the boy and girl required flags; it is Serializable too, because serializing the outer
     * model writes this nested object.
     */
    public static class IsRequiredNew implements Serializable {
        private String boy, girl;

        public String getBoy() {
            return boy;
        }

        public String getGirl() {
            return girl;
        }

        public void setBoy(String boy) {
            this.boy = boy;
        }

        public void setGirl(String girl) {
            this.girl = girl;
        }
    }
}
