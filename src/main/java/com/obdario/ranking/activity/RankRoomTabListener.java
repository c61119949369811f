/*
 * Selection listener that restyles RankRoomActivity's custom tab views through its styleTab
 * method. A newly selected tab gets the activity's current selectedTextColor and the bold selected
 * style, and the tab losing selection gets unselectedTextColor. Because the colours are read at
 * each event, a tab switch after scrolling uses whichever scheme onMessageEvent last set.
 */
package com.obdario.ranking.activity;

import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;

class RankRoomTabListener implements TabLayout.OnTabSelectedListener{
    final RankRoomActivity activity;

    RankRoomTabListener(RankRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Reselecting does nothing, so the tab keeps its current style.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
            CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
            activity.styleTab(customTabItemView, activity.selectedTextColor, true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
            CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
            activity.styleTab(customTabItemView, activity.unselectedTextColor, false);
        }
    }
}
