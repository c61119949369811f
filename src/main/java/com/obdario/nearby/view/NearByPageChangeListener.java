/*
 * On each page selection in the nearby pager, looks up the ranking type at that position. A "city"
 * type sets the activity's showType to "1". Any other type triggers a filtered reload when its
 * stored filter flag is set. Scroll callbacks do nothing.
 */
package com.obdario.nearby.view;

import androidx.viewpager.widget.ViewPager;

import app.text.support.util.StringBuilderUtils;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.ranking.entity.RankingListType;

class NearByPageChangeListener implements ViewPager.OnPageChangeListener {
    final NearByActivityNew activity;

    NearByPageChangeListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        StringBuilderUtils.logWithLevel(" position:", position, 5, "NearByActivityNew");
        // Both a null rankingList and a null entry at the selected position end the handler
        // without any change.
        if (this.activity.rankingList != null && this.activity.rankingList.get(position) != null) {
            RankingListType type = (RankingListType)this.activity.rankingList.get(position);
            AppLogs.log(5, "NearByActivityNew", " RankingListType :" + type);
            // Selecting the city type neither reads the filter flag nor reloads data.
            if (type != null && StringUtils.isNotEmpty(type.getName()) && "city".equals(type.getName())) {
                this.activity.showType = "1";
            } else {
                if (type == null) {
                    return;
                }

                // The flag key is "key_filter_flag" with the type value appended directly and no
                // separator; an unset flag leaves the page as it is.
                boolean filterFlag = this.activity.preferences.getBooleanValue(StringBuilderUtils.newBuilderOne("key_filter_flag").append(type.getType()).toString());
                if (filterFlag) {
                    AppLogs.log(5, "NearByActivityNew", "第一次筛选条件查询~~~");
                    this.activity.refreshDataByFilter(position, type.getType());
                }
            }
        }

    }
}
