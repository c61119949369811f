/*
 * On a clear-filters tap, sets the unread count to 1 and has the fragment refresh its parameter
 * list. It then finishes the activity with RESULT_OK (-1) and an empty intent.
 */
package com.obdario.nearby.view.fragment;

import android.content.Intent;
import android.view.View;

import com.rensavio.obdario.commonlibrary.config.UserConfig;

class ClearFiltersClickListener implements View.OnClickListener {
    final SearchSampleFragmentNew fragment;

    ClearFiltersClickListener(SearchSampleFragmentNew searchSampleFragmentNew) {
        this.fragment = searchSampleFragmentNew;
    }

    @Override
    public void onClick(View view) {
        UserConfig.getInstance().setUnreadCount(1);
        this.fragment.refreshParameterList();
        Intent intent = new Intent();
        this.fragment.getActivity().setResult(-1, intent);
        this.fragment.getActivity().finish();
    }
}
