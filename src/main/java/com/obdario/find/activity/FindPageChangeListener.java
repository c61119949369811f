/*
 * Clears the "follow" tab's red dot when the user moves to that page. If the dot is visible, it
 * hides it, sets "common_key_live_notice" to 0 and posts EVENT_CODE_0048. It reads rankingTypes
 * and titleView from FindActivityNew, so tab positions must line up with the list indices.
 */
package com.obdario.find.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.find.entity.LiveRankingListType;

import java.util.List;

class FindPageChangeListener implements ViewPager.OnPageChangeListener {
    final FindActivityNew activity;

    FindPageChangeListener(FindActivityNew findActivity) {
        activity = findActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        List<LiveRankingListType> tpes = activity.rankingTypes;
        // The size check keeps the position inside the list. Any page other than "follow" is
        // ignored.
        if (tpes != null && tpes.size() > position && "follow".equals(activity.rankingTypes.get(position).getName())) {
            int tabsCount = activity.titleView.getTab_layout().getTabCount();
            TabLayout.Tab tab = activity.titleView.getTab_layout().getTabAt(position);
            // The tab must exist at the same position and carry a CustomTabItemView; otherwise
            // there is no dot to clear.
            if (tabsCount > position && tab != null && tab.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView itemView = (CustomTabItemView)tab.getCustomView();
                // Only a visible dot triggers the reset, so swiping back to an already cleared
                // follow page posts no event.
                if (itemView.getIv_red_point().getVisibility() == View.VISIBLE) {
                    itemView.getIv_red_point().setVisibility(View.GONE);
                    PreferenceHelper.getInstance().putInt("common_key_live_notice", 0);
                    EventBusHelper.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0048"));
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
