/*
 * Gson type token for a List of RankingListType. It lets the generic element type survive erasure
 * for deserialization.
 */
package com.obdario.dynamic.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.RankingListType;

import java.util.List;

class DynamicRankingTypeToken extends TypeToken<List<RankingListType>> {

    DynamicRankingTypeToken(DynamicListActivity dynamicListActivity) {
    }
}
