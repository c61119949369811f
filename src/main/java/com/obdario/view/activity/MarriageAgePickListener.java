/*
 * Turns an age-range picker choice into the user's marriage-age condition. The first index picks
 * the minimum from the helper's age options, and the second index picks the maximum from the
 * picker's nested list. A display name and a "min|max" value are then stored on userInfo and the
 * change is submitted.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.presenter.filter.SearchOptionsHelper;
import com.obdario.user.model.UserInfo;

import java.util.List;

class MarriageAgePickListener implements SearchOptionsHelper.OptionsSelectListener {
    final UserBaseInfoActivity activity;

    MarriageAgePickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    public void onOptionsSelected(Object paramAnonymousObject, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, View paramAnonymousView) {
        // A first index beyond the age options ends the call with no change at all, and the
        // loading dialog is not dismissed either.
        if (SearchOptionsHelper.getInstance().getAgeOptions().size() > paramAnonymousInt1) {
            String maxAge;
            String minAge;
            // Choosing the "不限" (no limit) option sets both ends to that word, so the name is just
            // that word and the value is "不限|不限".
            if ("不限".equals(((SearchParameterEntity.OptionsEntity) SearchOptionsHelper.getInstance().getAgeOptions().get(paramAnonymousInt1)).getName())) {
                maxAge = "不限";
                minAge = "不限";
            } else {
                minAge = StringUtils.emptyIfNull(((SearchParameterEntity.OptionsEntity) SearchOptionsHelper.getInstance().getAgeOptions().get(paramAnonymousInt1)).getValue());
                maxAge = "";
                // The maximum comes from the picker's own data, which is a list of sublists of
                // OptionsEntity. If that data is not a list, or either index is out of range,
                // maxAge stays empty.
                if (paramAnonymousObject instanceof List) {
                    List list = (List) paramAnonymousObject;
                    if (list.size() > paramAnonymousInt1) {
                        List subList = (List) list.get(paramAnonymousInt1);
                        if ((subList != null) && (subList.size() > paramAnonymousInt2)) {
                            maxAge = StringUtils.emptyIfNull(((SearchParameterEntity.OptionsEntity) subList.get(paramAnonymousInt2)).getValue());
                        }
                    }
                }
            }
            this.activity.dismissLoadingDialog();
            // The condition object is created on demand so the setters below never meet a null;
            // getMarriage_conditions() itself must already be non-null.
            if (this.activity.userInfo.getMarriage_conditions().getMarriage_age() == null) {
                this.activity.userInfo.getMarriage_conditions().setMarriage_age(new UserInfo.MarriageCondition.MarriageConditionData());
            }
            String name;
            // Equal ends collapse to one age, e.g. 25 and 25 give "25岁". Different ends give
            // "25岁~30岁", and the stored value is then "25|30".
            if (StringUtils.emptyIfNull(minAge).equals(maxAge)) {
                if ("不限".equals(minAge)) {
                    name = minAge;
                } else {
                    name = minAge + "岁";
                }
                this.activity.sendHandlerMessage(28, name);
                this.activity.userInfo.getMarriage_conditions().getMarriage_age().setName(name);
            } else {
                name = minAge + "岁~" + maxAge + "岁";
                this.activity.userInfo.getMarriage_conditions().getMarriage_age().setName(name);
                this.activity.sendHandlerMessage(28, name);
            }
            this.activity.userInfo.getMarriage_conditions().getMarriage_age().setValue(minAge + "|" + maxAge);
            this.activity.markUpdatedAndSubmit();
        }
    }
}
