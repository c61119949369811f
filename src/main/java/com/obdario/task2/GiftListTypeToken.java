/*
 * Gson type token for ArrayList<Gift>, which MedalGiftListTask uses to deserialize the gifts
 * array.
 */
package com.obdario.task2;

import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.Gift;

import java.util.ArrayList;

class GiftListTypeToken extends TypeToken<ArrayList<Gift>> {

    GiftListTypeToken(MedalGiftListTask task) {
    }
}
