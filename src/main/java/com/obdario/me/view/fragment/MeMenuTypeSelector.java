/*
 * Chooses the binder index for a MeMenuBean: hidden items get 2 (this wins even for "signin"),
 * "signin" beans get 0, and all others get 1.
 */
package com.obdario.me.view.fragment;

import androidx.annotation.NonNull;

import com.obdario.me.model.bean.MeMenuBean;

class MeMenuTypeSelector implements me.drakeet.multitype.Linker {
    MeMenuTypeSelector(MeFragment fragment) {}

    @Override
    public int index(int position, @NonNull Object o) {
        MeMenuBean bean = (MeMenuBean) o;
        return bean.isItemHide() ? 2 : "signin".equals(bean.getType()) ? 0 : 1;
    }
}
