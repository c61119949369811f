package com.obdario.discover.view.fragment;

import androidx.annotation.NonNull;

import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.binder.DiscoverDataBeanBinder;
import com.obdario.discover.model.binder.DiscoverRanklistDataBeanBinder;

/**
 * Picks which of the two DiscoverDataBean binders draws an item.
 */
class DiscoverItemTypeSelector implements me.drakeet.multitype.b_2 {

    DiscoverItemTypeSelector(DiscoverFragment discoverFragment) {
    }

    @Override
    @NonNull
    public Class a(int position, @NonNull Object obj) {
        // A null type makes the switch throw NullPointerException.
        String type = ((DiscoverBean.DiscoverDataBean) obj).getType();
        switch (type) {
            case "ranks":
                return DiscoverRanklistDataBeanBinder.class;
            // Every type other than "ranks", including unknown ones, uses the regular binder.
            default:
                return DiscoverDataBeanBinder.class;
        }
    }
}
