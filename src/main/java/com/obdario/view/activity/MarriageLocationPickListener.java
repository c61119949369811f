/*
 * Turns a province/city picker choice into the user's marriage-location condition. Both levels are
 * read from SearchOptionsHelper, and a display name plus a "province|city" value are stored before
 * the change is submitted.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.presenter.filter.SearchOptionsHelper;
import com.obdario.user.model.UserInfo;

import java.util.List;

import shared.base.android.utils.CommonUtil;

class MarriageLocationPickListener implements SearchOptionsHelper.OptionsSelectListener {
    final UserBaseInfoActivity activity;

    MarriageLocationPickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    public void onOptionsSelected(Object paramAnonymousObject, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, View paramAnonymousView) {
        int size = SearchOptionsHelper.getInstance().getFirstLevel().size();
        String city = "";
        String province;
        // An index past either list leaves that part as "", and the call still continues with the
        // partial data.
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
        this.activity.dismissLoadingDialog();
        if (this.activity.userInfo.getMarriage_conditions().getMarriage_location() == null) {
            this.activity.userInfo.getMarriage_conditions().setMarriage_location(new UserInfo.MarriageCondition.MarriageConditionData());
        }
        // A city equal to the province is shown only once.
        if (StringUtils.emptyIfNull(province).equals(city)) {
            this.activity.sendHandlerMessage(27, province);
            this.activity.userInfo.getMarriage_conditions().getMarriage_location().setName(province);
        } else {
            // A city of "不限" (any) is left out of the display name, so the name is just the
            // province. The stored value still keeps it, e.g. "P|不限".
            String name = province + city;
            if ("不限".equals(city)) {
                name = province;
            }
            this.activity.sendHandlerMessage(27, name);
            this.activity.userInfo.getMarriage_conditions().getMarriage_location().setName(name);
        }
        // The value always holds both parts separated by "|", even when one is empty, e.g. "P|"
        // when no city was found.
        String value = province + "|" + city;
        this.activity.userInfo.getMarriage_conditions().getMarriage_location().setValue(value);
        activity.markUpdatedAndSubmit();
    }
}
