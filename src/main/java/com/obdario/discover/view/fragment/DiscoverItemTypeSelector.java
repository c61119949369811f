/*
 * Chooses which of the two binders registered for DiscoverDataBean draws a row, based only on the
 * item's type string. Rows of type "ranks" use the ranking binder, and every other type uses the
 * plain menu binder; the returned class has to be one of the binders passed to to() in
 * DiscoverFragment.
 */
package com.obdario.discover.view.fragment;

import androidx.annotation.NonNull;

import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.binder.DiscoverDataBeanBinder;
import com.obdario.discover.model.binder.DiscoverRanklistDataBeanBinder;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

class DiscoverItemTypeSelector implements ClassLinker<DiscoverBean.DiscoverDataBean> {

    DiscoverItemTypeSelector(DiscoverFragment discoverFragment) {
    }

    @Override
    @NonNull
    public Class<? extends ItemViewBinder<DiscoverBean.DiscoverDataBean, ?>> index(int position, @NonNull DiscoverBean.DiscoverDataBean obj) {
        String type = ((DiscoverBean.DiscoverDataBean) obj).getType();
        switch (type) {
            case "ranks":
                return DiscoverRanklistDataBeanBinder.class;
            default:
                return DiscoverDataBeanBinder.class;
        }
    }
}
