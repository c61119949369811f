package com.obdario.ranking.entity;

import java.io.Serializable;

/**
 * Base of the entries of a leaderboard: a ranked user (RankingUser) or a ranked family
 * (RankFamilyUser).
 */
public class BaseRankUser implements Serializable {
}
