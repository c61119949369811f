/*
 * Carries one family's fields with plain getters and setters; every field but applyState is a
 * String as received, and the class does no checking or conversion. With no serialVersionUID
 * declared, Java derives one from the fields, so changing them makes copies serialized before the
 * change unreadable.
 */
package com.obdario.family.entity;

import java.io.Serializable;

/**
 * A family as the server sends it (gson reads the fields by their JSON names): in lists, on the
 * user's own profile (UserInfo.family) and in the leaderboards. role is the user's role in it;
 * applyState is kept on the client only: 0 not applied, 1 join request being sent, 2 applied.
 */
public class FamilyInfo implements Serializable {

    /**
     * Because gson maps by field name, renaming any of these fields leaves it null in parsed
     * objects.
     */
    private String id;
    private String name;
    private String logo;
    /**
     * level and membercount are numbers in text; sort or compare them only after parsing, since as
     * strings "10" sorts before "9".
     */
    private String level;
    private String level_icon;
    private String messageroomid;
    private String membercount;
    private String role;
    private String introduce;
    private String prestige;
    private String prestige_desc;
    private String patriarch_nickname;
    /**
     * An int starts at 0, so an object built without setApplyState, or parsed from JSON without
     * that key, reads as not applied.
     */
    private int applyState;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPrestige() {
        return prestige;
    }

    public void setPrestige(String prestige) {
        this.prestige = prestige;
    }

    public String getPrestige_desc() {
        return prestige_desc;
    }

    public void setPrestige_desc(String prestige_desc) {
        this.prestige_desc = prestige_desc;
    }

    public String getPatriarch_nickname() {
        return patriarch_nickname;
    }

    public void setPatriarch_nickname(String patriarch_nickname) {
        this.patriarch_nickname = patriarch_nickname;
    }

    public int getApplyState() {
        return applyState;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }
}
