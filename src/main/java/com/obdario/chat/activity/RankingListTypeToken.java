/*
 * Gson TypeToken subclass that captures the generic type ArrayList<RankingListType> for
 * deserializing a ranking list.
 */
package com.obdario.chat.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.RankingListType;

import java.util.ArrayList;

class RankingListTypeToken extends TypeToken<ArrayList<RankingListType>> {
    RankingListTypeToken(RecentStrangerChatActivityNew recentStrangerChatActivityNew) {
    }
}
