/*
 * Gives Gson the generic type ArrayList<RankingListType>, which YinYuan2Activity uses to parse its
 * stored tab list; the constructor argument is unused.
 */
package com.obdario.nearby.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.RankingListType;

import java.util.ArrayList;

class RankingListTypeToken extends TypeToken<ArrayList<RankingListType>> {
    RankingListTypeToken(YinYuan2Activity activity) {
    }
}
