package com.obdario.ranking.bean;

import com.obdario.ranking.entity.RankingUser;

/**
 * Tells the ranking screens which list is showing (parentType, the tab; type, the sub list) and
 * its first user (rankingUser), whose avatar the screen's header shows.
 */
public class RankTypeMessageBean {

    public RankingUser rankingUser;
    public String parentType;
    public String type;
}
