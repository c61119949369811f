/*
 * Gson TypeToken subclass capturing ArrayList<RankingListType> so the element type is kept for
 * deserialization; the constructor argument is unused.
 */
package com.obdario.family.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.RankingListType;

import java.util.ArrayList;

class RankingListTypeToken extends TypeToken<ArrayList<RankingListType>> {
    RankingListTypeToken(ApplyListActivity applyListActivity) {
    }
}
