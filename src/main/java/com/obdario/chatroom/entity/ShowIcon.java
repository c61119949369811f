/*
 * Holds a set of badge switches as plain fields, each with an unchecked getter and setter, so any
 * int value is stored exactly as given. Every int field is 0 on a new object, so under the class
 * rule every badge stays hidden until the fields are filled in. Being Serializable, an instance
 * can travel whole through Java serialization.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * Which badges a room (or list) shows next to members: 0 hides a badge. role is 0 when the
 * members' room roles are not shown; red_nobility_level is the nobility level from which
 * nicknames are drawn red.
 */
public class ShowIcon implements Serializable {

    /**
     * A fixed serial version, so a serialized copy still reads back after edits that keep the
     * fields compatible.
     */
    private static final long serialVersionUID = 1L;

    private int role;
    private int nobility;
    /**
     * The only non-int switch: the level is kept as text and is null until set, so comparing it
     * with a member's numeric level means parsing it first.
     */
    private String red_nobility_level;
    private int mingren;
    private int nickname_red;
    private int tuhao;
    private int charm;
    private int xingguang;
    private int family;
    private int accost;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getNobility() {
        return nobility;
    }

    public void setNobility(int nobility) {
        this.nobility = nobility;
    }

    public String getRed_nobility_level() {
        return red_nobility_level;
    }

    public void setRed_nobility_level(String red_nobility_level) {
        this.red_nobility_level = red_nobility_level;
    }

    public int getMingren() {
        return mingren;
    }

    public void setMingren(int mingren) {
        this.mingren = mingren;
    }

    public int getNickname_red() {
        return nickname_red;
    }

    public void setNickname_red(int nickname_red) {
        this.nickname_red = nickname_red;
    }

    public int getTuhao() {
        return tuhao;
    }

    public void setTuhao(int tuhao) {
        this.tuhao = tuhao;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public int getXingguang() {
        return xingguang;
    }

    public void setXingguang(int xingguang) {
        this.xingguang = xingguang;
    }

    public int getFamily() {
        return family;
    }

    public void setFamily(int family) {
        this.family = family;
    }

    public int getAccost() {
        return accost;
    }

    public void setAccost(int accost) {
        this.accost = accost;
    }
}
