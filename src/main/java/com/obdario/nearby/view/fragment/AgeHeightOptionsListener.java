/*
 * Handles a pick in a two-column height picker on the search screen. The first column sets the
 * minimum from the fragment's heightOptions, and the second sets the maximum from the matching
 * sub-list in maxHeightOptions. The bounds are written back to the fragment and its two text
 * views, then saved per user with a no-limit flag. The listener then finishes the host activity
 * with an OK result.
 */
package com.obdario.nearby.view.fragment;

import android.content.Intent;
import android.view.View;

import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.picker.OptionPicker;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;

class AgeHeightOptionsListener implements OptionPicker.OnOptionSelectListener {
    final SearchSampleFragment fragment;
    /**
     * The outer list lines up with heightOptions, and element i holds the maximum options for
     * minimum i, so it is read with both picker indices.
     */
    final List maxHeightOptions;

    AgeHeightOptionsListener(SearchSampleFragment searchSampleFragment, List list) {
        this.fragment = searchSampleFragment;
        this.maxHeightOptions = list;
    }

    @Override
    public void onOptionSelect(int i, int i2, int i3, View view) {
        // An out-of-range first index leaves both bounds as they were, yet the values below are
        // still saved and the activity still finishes.
        if (this.fragment.heightOptions.size() > i) {
            if ("不限".equals(((SearchParameterEntity.OptionsEntity) this.fragment.heightOptions.get(i)).getName())) {
                // The no-limit option ("不限") widens the range to the full 150 to 200 span and sets
                // the no-limit flag to "1".
                this.fragment.heightMin = "150";
                this.fragment.heightMax = "200";
                this.fragment.setHeightText(this.fragment.tvHeightMin, this.fragment.heightMin);
                this.fragment.setHeightText(this.fragment.tvHeightMax, this.fragment.heightMax);
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.newBuilderOne("key_search_height_select_no_limit_").append(UserConfig.getInstance().getUserId()).toString(), "1");
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.newBuilderOne("key_search_height_select_no_limit_").append(UserConfig.getInstance().getUserId()).toString(), "0");
                this.fragment.heightMin = StringUtils.emptyIfNull(((SearchParameterEntity.OptionsEntity) this.fragment.heightOptions.get(i)).getValue());
                this.fragment.setHeightText(this.fragment.tvHeightMin, this.fragment.heightMin);
                // The maximum changes only when both indices fall inside maxHeightOptions;
                // otherwise heightMax keeps its previous value while heightMin changes.
                if (this.maxHeightOptions.size() > i) {
                    List list = (List) this.maxHeightOptions.get(i);
                    if (list != null && list.size() > i2) {
                        this.fragment.heightMax = StringUtils.emptyIfNull(((SearchParameterEntity.OptionsEntity) list.get(i2)).getValue());
                        this.fragment.setHeightText(this.fragment.tvHeightMax, this.fragment.heightMax);
                    }
                }
            }
        }
        // Saved as min|max, so picking 160 and then 180 saves "160|180", and the no-limit path
        // saves "150|200".
        String str = StringUtils.emptyIfNull(this.fragment.heightMin) + "|" + StringUtils.emptyIfNull(this.fragment.heightMax);
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.newBuilderOne("key_search_height_selected_").append(UserConfig.getInstance().getUserId()).toString(), str);
        Intent intent = new Intent();
        // Stored sex "1" maps to 2, "0" (no limit) to 3, and anything else, including no value, to 1.
        intent.putExtra("sex", this.fragment.storedSexExtra());
        // -1 is Activity.RESULT_OK.
        this.fragment.getActivity().setResult(-1, intent);
        this.fragment.getActivity().finish();
    }
}
