/*
 * Resets the search filters of SearchSampleFragmentNew to defaults on a tap. It first rewrites
 * each entry in the fragment's parameterList so the visible rows show defaults. It then overwrites
 * the shared SearchConditions fields one by one, saving each new value to preferences right after
 * setting it. Finally it refreshes the adapter and finishes the activity with RESULT_OK so the
 * caller can reload with the reset values.
 */
package com.obdario.nearby.view.fragment;

import android.content.Intent;
import android.view.View;

import app.base.util.collection.CollectionUtils;
import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.common.util.SearchConfigUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.dorrerel.tools.SharePreferenceHelp;

class ResetFiltersClickListener implements View.OnClickListener {
    final SearchSampleFragmentNew fragment;

    ResetFiltersClickListener(SearchSampleFragmentNew searchSampleFragmentNew) {
        this.fragment = searchSampleFragmentNew;
    }

    @Override
    public void onClick(View view) {
        UserConfig.getInstance().setUnreadCount(1);
        // The location entry is reset from the configured search position, not from its own
        // defaults; every other entry takes its nameDefault and valueDefault.
        for (SearchParameterEntity searchParameterEntity : this.fragment.parameterList) {
            if ("location".equals(searchParameterEntity.getKey())) {
                String searchPositionString = SearchConfigUtil.getSearchPositionString();
                if (!StringUtils.isNullString(searchPositionString)) {
                    // The position string is bar-separated, so the bar is escaped for the regex
                    // split. If the string is empty or has fewer than two parts, the location
                    // entry is left untouched.
                    String[] split = searchPositionString.split("\\|");
                    if (CollectionUtils.isNotEmpty(split) && split.length >= 2) {
                        String str = split[0];
                        String str2 = split[1];
                        // The second part is shown unless it is the no-limit text ("不限"), in which
                        // case the first part is shown: "A|不限" shows "A". The value keeps the
                        // whole string.
                        if ("不限".equals(str2)) {
                            str2 = str;
                        }
                        searchParameterEntity.setName(str2);
                        searchParameterEntity.setValue(searchPositionString);
                    }
                }
            } else {
                searchParameterEntity.setName(searchParameterEntity.getNameDefault());
                searchParameterEntity.setValue(searchParameterEntity.getValueDefault());
            }
        }
        SearchSampleFragmentNew.SearchConditions searchConditions = this.fragment.mConditions;
        // Age and height return to the full ranges 18|80 and 150|200, in the same min|max form
        // that the height picker saves.
        searchConditions.ageRange = "18|80";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("key_search_age_selected_")), searchConditions.ageRange);
        searchConditions.heightRange = "150|200";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("key_search_height_selected_")), searchConditions.heightRange);
        // The area takes the current search position, but its saved key is removed rather than
        // overwritten.
        searchConditions.area = SearchConfigUtil.getSearchPositionString();
        SharePreferenceHelp.getInstance(ApplicationBase.instance).remove(CommonUtils.newBuilderOne("key_search_area_").append(UserConfig.getInstance().getUserId()).toString());
        searchConditions.hometown = "";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("key_search_hometown_")), searchConditions.hometown);
        searchConditions.avatarVerify = SearchConfigUtil.getDefaultAvatarVerify();
        // Avatar verification is saved as an int under the fixed key "avatarstatus", with no user
        // id added to the key.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", searchConditions.avatarVerify);
        searchConditions.gender = SearchConfigUtil.getSearchGender();
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("sex")), searchConditions.gender);
        // Income, education, constellation, job and university all get the no-limit text, stored
        // for both the id and the display name where the code keeps both.
        searchConditions.income = "不限";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("key_search_income_selected_")), searchConditions.income);
        searchConditions.incomeName = "不限";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("key_search_income_selected_name_")), searchConditions.incomeName);
        searchConditions.educationId = "不限";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("key_search_education_selected_")), searchConditions.educationId);
        searchConditions.educationName = "不限";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("key_search_education_selected_name_")), searchConditions.educationName);
        searchConditions.constellation = "不限";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("nearby_KEY_CONSTELLATION")), searchConditions.constellation);
        searchConditions.job = "不限";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("nearby_KEY_JOB")), searchConditions.job);
        searchConditions.universityId = "不限";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("key_search_university_selected_")), searchConditions.universityId);
        searchConditions.universityName = "不限";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.appendUserId(CommonUtils.newBuilderOne("key_search_university_selected_name_")), searchConditions.universityName);
        // The entities in parameterList were changed in place, so the adapter must rebind before
        // the new names show.
        this.fragment.adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        this.fragment.getActivity().setResult(-1, intent);
        this.fragment.getActivity().finish();
    }
}
