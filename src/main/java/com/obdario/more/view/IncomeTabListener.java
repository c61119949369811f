/*
 * Restyles income-screen tabs as they are selected or unselected, and shows or hides the title
 * bar's right-hand view by tab label. A selected tab with a CustomTabItem view gets black,
 * emphasized styling, and an unselected one goes back to the default pager colour. Reselecting a
 * tab does nothing.
 */
package com.obdario.more.view;

import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CustomTabItem;
import com.obdario.common.view.tablayout.TabLayout;
import com.ms.rensavio.R;

class IncomeTabListener implements TabLayout.OnTabSelectedListener {
    final MoreMyIncomeActivity activity;
    
    IncomeTabListener(final MoreMyIncomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
    }
    
    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItem) {
            CommonUtils.setTabStyle((CustomTabItem)tab.getCustomView(), R.color.black, true);
        }
        // Only a tab whose text is exactly this label shows the right title view. 0 is
        // View.VISIBLE and 8 is View.GONE, so every other tab also removes the view from layout.
        if ("我的收益".equals(tab.getText())) {
            this.activity.titleView.getTv_right().setVisibility(0);
        }
        else {
            this.activity.titleView.getTv_right().setVisibility(8);
        }
    }
    
    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
        if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItem) {
            CommonUtils.setTabStyle((CustomTabItem)tab.getCustomView(), R.color.skin_Default_title_pager_normal_color, false);
        }
    }
}
