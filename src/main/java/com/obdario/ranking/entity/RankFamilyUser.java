/*
 * Holds one family row as plain strings with pass-through getters and setters; because it extends
 * BaseRankUser, it can sit in the same lists as ranked users.
 */
package com.obdario.ranking.entity;

import java.io.Serializable;

/**
 * One family of the family leaderboard (read with gson).
 */
public class RankFamilyUser extends BaseRankUser implements Serializable {

    /**
     * Kept as a string and never converted to a number here.
     */
    private String id;
    private String name;
    private String logo;
    private String level_icon;
    private String introduce;
    /**
     * Prestige arrives as text and is neither parsed nor checked here.
     */
    private String prestige;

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

    public String getPrestige() {
        return prestige;
    }

    public void setPrestige(String prestige) {
        this.prestige = prestige;
    }
}
