/*
 * Page listener for FriendsActivity that shows the title bar's right icon only while the selected
 * page's tab is named "intimacy" and hides it on every other page; the scroll callbacks do
 * nothing.
 */
package com.obdario.me.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obdario.me.model.bean.FriendTabBean;

class FriendsPageChangeListener implements ViewPager.OnPageChangeListener {
    final FriendsActivity activity;

    FriendsPageChangeListener(FriendsActivity activity) {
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
        // A position past the end of the tab list leaves the icon as it was instead of failing on
        // the lookup.
        if (activity.tabs.size() > position) {
            if ("intimacy".equals(((FriendTabBean) activity.tabs.get(position)).getName())) {
                activity.titleView.getIv_right().setVisibility(View.VISIBLE);
            } else {
                activity.titleView.getIv_right().setVisibility(View.GONE);
            }
        }
    }
}
