/*
 * Keeps the custom tab views of RankIndexActivity styled as selection changes. Selecting or
 * reselecting a tab styles it with the activity's selectedColor and the selected flag. Unselecting
 * a tab styles it with normalColor and the flag cleared. The colours are read from the activity at
 * each event, so changes to those fields affect later events. Tabs without a CustomTabItemView are
 * ignored.
 */
package com.obdario.ranking.activity;

import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;

class RankIndexTabListener implements TabLayout.OnTabSelectedListener {
    final RankIndexActivity activity;

    RankIndexTabListener(RankIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselection applies the selected style again, restoring it if something else has
        // recoloured the tab since.
        if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
            CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
            activity.updateTabStyle(customTabItemView, activity.selectedColor, true);
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
            CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
            activity.updateTabStyle(customTabItemView, activity.selectedColor, true);
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
            CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
            activity.updateTabStyle(customTabItemView, activity.normalColor, false);
        }

    }
}
