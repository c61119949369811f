/*
 * Click handler that finds the tab named "intimacy" in FriendsActivity's tab list and, if the
 * pager holds an IntimacyListFragment at that index, makes it toggle its sort type using the title
 * bar's right icon.
 */
package com.obdario.me.view.activity;

import android.view.View;

import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.view.fragment.IntimacyListFragment;

class FriendsIntimacyClickListener  implements View.OnClickListener {

    final FriendsActivity activity;

    FriendsIntimacyClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.tabs.size(); i++) {
            if ("intimacy".equals(((FriendTabBean) activity.tabs.get(i)).getName())) {
                // Both checks guard the cast: the adapter may have fewer pages than tabs, or a
                // different fragment at that index.
                if (activity.pagerAdapter.getCount() > i && activity.pagerAdapter.getItem(i) instanceof IntimacyListFragment) {
                    ((IntimacyListFragment) activity.pagerAdapter.getItem(i)).toggleSortType(activity.titleView.getIv_right());
                }
                // Stops at the first matching tab; with no match nothing happens.
                return;
            }
        }
    }
}
