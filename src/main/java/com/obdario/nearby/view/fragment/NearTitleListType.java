/*
 * Gson TypeToken that captures the generic type ArrayList<NearTitleEntity>, so that a JSON array
 * can be deserialized into that list.
 */
package com.obdario.nearby.view.fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.nearby.entity.NearTitleEntity;

import java.util.ArrayList;

class NearTitleListType extends TypeToken<ArrayList<NearTitleEntity>> {
    NearTitleListType(SearchSampleFragment searchSampleFragment) {
    }
}
