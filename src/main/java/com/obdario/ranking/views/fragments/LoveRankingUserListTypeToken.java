/*
 * A TypeToken subclass that captures List<LoveRankingUser> at runtime so that generic list type
 * can be handed to Gson.
 */
package com.obdario.ranking.views.fragments;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.LoveRankingUser;

import java.util.List;

class LoveRankingUserListTypeToken extends TypeToken<List<LoveRankingUser>> {

    LoveRankingUserListTypeToken(LoveRankingListFragment rankingListFragment) {
    }
}
