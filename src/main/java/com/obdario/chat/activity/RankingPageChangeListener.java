/*
 * Keeps tabIndex, the right button and the new-item flags in step with the selected ranking tab of
 * the stranger chat screen. Only onPageSelected acts; the scroll callbacks are empty.
 */
package com.obdario.chat.activity;

import androidx.viewpager.widget.ViewPager;

import com.obdario.control.util.StringUtils;
import com.obdario.ranking.entity.RankingListType;

class RankingPageChangeListener implements ViewPager.OnPageChangeListener {
    final RecentStrangerChatActivityNew activity;

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    RankingPageChangeListener(RecentStrangerChatActivityNew recentStrangerChatActivityNew) {
        this.activity = recentStrangerChatActivityNew;
    }

    @Override
    public void onPageSelected(int i) {
        // A null list or a null entry at the selected index leaves everything unchanged.
        if (this.activity.rankingList != null && this.activity.rankingList.get(i) != null) {
            RankingListType rankingListType = (RankingListType) this.activity.rankingList.get(i);
            // Any page not named "friend" counts as tab 0: the right button is visible and
            // msg.new.msg is cleared. The friend page is tab 1: it hides the button and clears
            // msg.new.friend. In both cases the indicator is refreshed when present.
            if (rankingListType == null || !StringUtils.isNotEmpty(rankingListType.getName()) || !"friend".equals(rankingListType.getName())) {
                this.activity.tabIndex = 0;
                this.activity.rightButton.setVisibility(0);
                com.google.android.gms.common.internal.AppPrefs.putBoolean("msg.new.msg", false);
                if (this.activity.indicator != null) {
                    this.activity.indicator.refresh();
                    return;
                }
                return;
            }
            this.activity.rightButton.setVisibility(4);
            this.activity.tabIndex = 1;
            com.google.android.gms.common.internal.AppPrefs.putBoolean("msg.new.friend", false);
            if (this.activity.indicator != null) {
                this.activity.indicator.refresh();
            }
        }
    }
}
