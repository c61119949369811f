/*
 * Turns a two-level picker choice into the user's hometown. The first index selects a province
 * from the helper's first level and the second index selects a city from the matching second-level
 * list. Both are stored on userInfo before the display text is sent and the change is submitted.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.presenter.filter.SearchOptionsHelper;

import java.util.List;

import shared.base.android.utils.CommonUtil;

class HometownPickListener implements SearchOptionsHelper.OptionsSelectListener {
    final UserBaseInfoActivity activity;

    HometownPickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    public void onOptionsSelected(Object paramAnonymousObject, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, View paramAnonymousView) {
        int size = SearchOptionsHelper.getInstance().getFirstLevel().size();
        String city = "";
        String province;
        // An out-of-range index falls back to an empty string instead of throwing, so a stale
        // picker position gives "" for the province or the city.
        if (size > paramAnonymousInt1) {
            province = (String) SearchOptionsHelper.getInstance().getFirstLevel().get(paramAnonymousInt1);
        } else {
            province = "";
        }
        if (SearchOptionsHelper.getInstance().getSecondLevel().size() > paramAnonymousInt1) {
            List<String> cities = (List) SearchOptionsHelper.getInstance().getSecondLevel().get(paramAnonymousInt1);
            if ((CommonUtil.isNotEmpty(cities)) && (cities.size() > paramAnonymousInt2)) {
                city = cities.get(paramAnonymousInt2);
            }
        }
        this.activity.userInfo.setHometown_p(province);
        this.activity.userInfo.setHometown_c(city);
        // When the city equals the province, the name is shown once. Otherwise the two are joined,
        // e.g. "A" and "B" give "AB".
        if (StringUtils.emptyIfNull(province).equals(city)) {
            this.activity.sendHandlerMessage(24, this.activity.userInfo.getHometown_p());
        } else {
            this.activity.sendHandlerMessage(24, this.activity.userInfo.getHometown_p() + this.activity.userInfo.getHometown_c());
        }
        activity.markUpdatedAndSubmit();
    }
}
