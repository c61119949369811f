/*
 * Holds one family's detail page as plain fields with getters and setters, doing no parsing,
 * checks or copying of its own. It keeps three kinds of data side by side: the family's own text
 * and ids, the user's standing in it (role, in_family), and nested parts with their own types
 * (prestige, patriarch, the member, liver and medal lists, the leave dialog and the share
 * entries). Every field stays null until it is set, so a caller checks a nested part before
 * reading it.
 */
package com.obdario.family.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.more.entity.MedalEntity;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A family's detail page as the server sends it. in_family is "1" when the user belongs to it, role
 * is the user's role there; quit_family_dialog holds the text and buttons of the leave dialog; the
 * share_* entries are what the share screen sends to each target.
 */
public class FamilyDetailInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape; adding,
     * removing or retyping a field makes copies serialized before the change fail to read.
     */
    private String id;
    private String name;
    private String logo;
    private String level_icon;
    private String introduce;
    /**
     * messageroomid and public_messageroomid are separate values, and neither falls back to the
     * other, so a caller must pick the one it means.
     */
    private String messageroomid;
    private String public_messageroomid;
    /**
     * role and in_family are Strings as received, so test them with equals on a literal, e.g.
     * "1".equals(in_family), which gives false rather than throwing when the field is null.
     */
    private String role;
    private String in_family;
    private PrestigeInfo prestige;
    private PatriarchInfo patriarch;
    /**
     * The counts member_num, liver_num and medal_num are text kept apart from their lists; they
     * are not taken from the list sizes, and getting a number means parsing, which must handle
     * null or non-numeric text.
     */
    private String member_num;
    /**
     * The lists are concrete ArrayLists, which are Serializable, and the getters hand back the
     * stored list itself, so a caller that edits it edits this object.
     */
    private ArrayList<FamilyMember> member_list;
    private String liver_num;
    private ArrayList<FamilyMember> liver_list;
    private String medal_num;
    private ArrayList<MedalEntity> medal_list;
    private DialogButton quit_family_dialog;
    /**
     * Each share target has its own ShareEntity field; there is no list or map of targets, so a
     * new target needs a new field with its own getter and setter.
     */
    private ShareEntity share_weixin;
    private ShareEntity share_obdario_friend;
    private ShareEntity share_obdario_public;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public String getPublic_messageroomid() {
        return public_messageroomid;
    }

    public void setPublic_messageroomid(String public_messageroomid) {
        this.public_messageroomid = public_messageroomid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIn_family() {
        return in_family;
    }

    public void setIn_family(String in_family) {
        this.in_family = in_family;
    }

    public PrestigeInfo getPrestige() {
        return prestige;
    }

    public void setPrestige(PrestigeInfo prestige) {
        this.prestige = prestige;
    }

    public PatriarchInfo getPatriarch() {
        return patriarch;
    }

    public void setPatriarch(PatriarchInfo patriarch) {
        this.patriarch = patriarch;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public ArrayList<FamilyMember> getMember_list() {
        return member_list;
    }

    public void setMember_list(ArrayList<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public String getLiver_num() {
        return liver_num;
    }

    public void setLiver_num(String liver_num) {
        this.liver_num = liver_num;
    }

    public ArrayList<FamilyMember> getLiver_list() {
        return liver_list;
    }

    public void setLiver_list(ArrayList<FamilyMember> liver_list) {
        this.liver_list = liver_list;
    }

    public String getMedal_num() {
        return medal_num;
    }

    public void setMedal_num(String medal_num) {
        this.medal_num = medal_num;
    }

    public ArrayList<MedalEntity> getMedal_list() {
        return medal_list;
    }

    public void setMedal_list(ArrayList<MedalEntity> medal_list) {
        this.medal_list = medal_list;
    }

    public DialogButton getQuit_family_dialog() {
        return quit_family_dialog;
    }

    public void setQuit_family_dialog(DialogButton quit_family_dialog) {
        this.quit_family_dialog = quit_family_dialog;
    }

    public ShareEntity getShare_weixin() {
        return share_weixin;
    }

    public void setShare_weixin(ShareEntity share_weixin) {
        this.share_weixin = share_weixin;
    }

    public ShareEntity getShare_obdario_friend() {
        return share_obdario_friend;
    }

    public void setShare_obdario_friend(ShareEntity share_obdario_friend) {
        this.share_obdario_friend = share_obdario_friend;
    }

    public ShareEntity getShare_obdario_public() {
        return share_obdario_public;
    }

    public void setShare_obdario_public(ShareEntity share_obdario_public) {
        this.share_obdario_public = share_obdario_public;
    }
}
