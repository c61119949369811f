/*
 * Turns a height-range picker choice into the user's marriage-height condition. The first index
 * picks the lower bound from the activity's heightOptionsWithAny list, and the second index picks
 * the upper bound from the picker's nested list. The combined name and a "low|high" value are
 * stored before the change is submitted.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.presenter.filter.SearchOptionsHelper;
import com.obdario.user.model.UserInfo;

import java.util.List;

import shared.base.android.utils.CommonUtil;

class MarriageHeightPickListener implements SearchOptionsHelper.OptionsSelectListener {
    final UserBaseInfoActivity activity;

    MarriageHeightPickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    public void onOptionsSelected(Object paramAnonymousObject, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, View paramAnonymousView) {
        String str1;
        // This picker reads from the activity's own list and never returns early; an out-of-range
        // index just gives "".
        if (this.activity.heightOptionsWithAny.size() > paramAnonymousInt1) {
            str1 = (String) this.activity.heightOptionsWithAny.get(paramAnonymousInt1);
        } else {
            str1 = "";
        }
        List list;
        List subList;
        String str2;
        // The upper bound needs the picker data to be a list whose entry at the first index is a
        // non-empty sublist long enough for the second index; otherwise it is "".
        if ((paramAnonymousObject instanceof List) && (list = (List) paramAnonymousObject).size() > paramAnonymousInt1
                && CommonUtil.isNotEmpty(subList = (List) list.get(paramAnonymousInt1))
                && subList.size() > paramAnonymousInt2) {
            str2 = (String) subList.get(paramAnonymousInt2);
        } else {
            str2 = "";
        }
        this.activity.dismissLoadingDialog();
        if (this.activity.userInfo.getMarriage_conditions().getMarriage_height() == null) {
            this.activity.userInfo.getMarriage_conditions().setMarriage_height(new UserInfo.MarriageCondition.MarriageConditionData());
        }
        // Equal bounds are shown once; different bounds are shown as a range, e.g. "160cm~170cm".
        if (StringUtils.emptyIfNull(str1).equals(str2)) {
            this.activity.sendHandlerMessage(26, str1);
            this.activity.userInfo.getMarriage_conditions().getMarriage_height().setName(str1);
        } else {
            String name = str1 + "~" + str2;
            this.activity.sendHandlerMessage(26, name);
            this.activity.userInfo.getMarriage_conditions().getMarriage_height().setName(name);
        }
        // The value strips "cm" from both bounds, so "160cm" and "170cm" give "160|170".
        String value = str1.replace("cm", "") + "|" + str2.replace("cm", "");
        this.activity.userInfo.getMarriage_conditions().getMarriage_height().setValue(value);
        activity.markUpdatedAndSubmit();
    }
}
