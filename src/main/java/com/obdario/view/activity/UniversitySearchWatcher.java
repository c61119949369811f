/*
 * Filters the activity's universities as the user types. Each change resets the list and the
 * selection, then lists every name that contains the typed key, and an exact name match becomes
 * the selection. When there are no matches for non-empty input, one empty-state item is shown
 * instead.
 */
package com.obdario.view.activity;

import android.text.Editable;

import app.core.util.common.CollectionUtils;

import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.view.SearchView;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

class UniversitySearchWatcher implements SearchView.SearchViewListener {
    final UniversitySelectActivity activity;

    UniversitySearchWatcher(UniversitySelectActivity activity) {
        this.activity = activity;
    }

    /**
     * 当输入框内容改变的时候触发的方法
     */
    @Override
    public void afterTextChanged(Editable editable) {
        activity.universityList.clear();
        activity.selectedUniversity = null;
        // Spaces are removed before matching, so typing "a b" searches for "ab". Matching is a
        // plain case-sensitive substring test.
        String initKey = StringUtils.emptyIfNull(editable.toString()).replace(" ", "");
        if (CollectionUtils.hasItems(activity.universities) && !StringUtils.isNullString(initKey)) {
            for (int i = 0; i < activity.universities.size(); i++) {
                UniversityBean item = activity.universities.get(i);
                if (CollectionUtils.nullToEmpty(item.getName()).contains(initKey)) {
                    item.setField(initKey);
                    activity.universityList.add(item);
                    // If several names equal the key, the last one in universities order becomes
                    // the selection.
                    if (CollectionUtils.nullToEmpty(item.getName()).equals(initKey)) {
                        activity.selectedUniversity = item;
                    }
                }
            }
        }
        // editable.length counts spaces, so input made only of spaces shows the empty-state item
        // even though no search ran.
        if (activity.universityList.size() <= 0 && editable.length() > 0) {
            activity.universityList.add(new CommonEmptyBinder.EmptyItem(R.drawable.ms_message_empty, "没有匹配院校"));
        }
        activity.adapter.notifyDataSetChanged();
    }
}
