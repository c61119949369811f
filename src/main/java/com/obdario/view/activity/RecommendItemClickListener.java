/*
 * Item-click handler for the recommend list. It toggles the tapped entry's selected flag, sets the
 * send layout's enabled state from the current selections, then refreshes the adapter so the rows
 * redraw.
 */
package com.obdario.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;

class RecommendItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final NewRecommendAnchorActivity activity;
    final RecommendList recommendList;

    RecommendItemClickListener(NewRecommendAnchorActivity newrecommendanchoractivity, RecommendList recommendlist) {
        activity = newrecommendanchoractivity;
        recommendList = recommendlist;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View itemView, int position, long id) {
        int i;
        // Taps that arrive before the activity has an adapter are ignored, and no selection
        // changes.
        if (activity.adapter == null) {
            return;
        }
        // The tap indexes adapter.items, while the scan below reads recommendList.
        RecommendEntity ct = activity.adapter.items.get(position);
        if (ct.isSelected()) {
            ct.setSelected(false);
        } else {
            ct.setSelected(true);
        }
        // The send button is enabled only while at least one entry is selected
        if ((recommendList.getRecommendEntities() == null ? 0 : recommendList.getRecommendEntities().size()) > 0) {
            // The layout starts disabled, and the scan stops at the first selected entry and
            // enables it. For example, entries [off, on, off] enable it at index 1 and never read
            // index 2.
            activity.sendContactLayout.setEnabled(false);
            i = 0;
            do {
                if (i >= recommendList.getRecommendEntities().size()) {
                    break;
                }
                if (((RecommendEntity) recommendList.getRecommendEntities().get(i)).isSelected()) {
                    activity.sendContactLayout.setEnabled(true);
                    break;
                }
                i++;
            } while (true);
        } else {
            // A null or empty entity list leaves the send layout disabled.
            activity.sendContactLayout.setEnabled(false);
        }
        // Without this refresh the rows would keep showing the old selection state.
        activity.adapter.notifyDataSetChanged();
    }
}
