/*
 * Handles a tap on a university suggestion: it puts the name in the search box, records the item
 * as selected and empties the suggestion list.
 */
package com.obdario.view.activity;

import android.view.View;

import app.core.util.common.CollectionUtils;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.entity.UniversityBean;

class UniversityItemClickListener implements ItemClickBinder.OnItemClickListener<UniversityBean> {
    final UniversitySelectActivity activity;

    UniversityItemClickListener(UniversitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnItemClick(View view, UniversityBean item) {
        // A null item skips filling and selection but still clears the list.
        if (null != item) {
            activity.searchView.getEt_search().setText(CollectionUtils.nullToEmpty(item.getName()));
            // Set after the text: the search watcher that the text fires clears the selection.
            activity.selectedUniversity = item;
            activity.searchView.getEt_search().setSelection(activity.searchView.getEt_search().getText().length());
        }
        // This runs after setText, whose watcher may have refilled the list with matches, so the
        // list always ends empty.
        activity.universityList.clear();
        activity.adapter.notifyDataSetChanged();
    }
}
