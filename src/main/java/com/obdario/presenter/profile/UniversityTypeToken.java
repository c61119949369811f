/*
 * Captures the generic type List<UniversityBean> so Gson can deserialize edu.json into it.
 */
package com.obdario.presenter.profile;

import com.google.gson.reflect.TypeToken;
import com.obdario.common.entity.UniversityBean;

import java.util.List;

class UniversityTypeToken extends TypeToken<List<UniversityBean>> {
}
