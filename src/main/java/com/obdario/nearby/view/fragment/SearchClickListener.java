/*
 * Handles the complete button: it saves the full parameter list through the presenter, then opens
 * the result list with only the rows that are not an untouched 不限 default, passed as the
 * "KEY_DATA" Serializable extra. The cast requires the fragment's presenter to be a
 * NearBySearchPresenter.
 */
package com.obdario.nearby.view.fragment;

import android.content.Intent;
import android.view.View;

import com.obdario.nearby.presenter.NearBySearchPresenter;
import com.obdario.nearby.view.NearBySearchListActivity;

import java.io.Serializable;

class SearchClickListener implements View.OnClickListener {
    final SearchLevelFragment fragment;

    SearchClickListener(SearchLevelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((NearBySearchPresenter) fragment.presenter).saveSearchParams(fragment.parameters);
        Intent intent = new Intent(fragment.getActivity(), NearBySearchListActivity.class);
        intent.putExtra("KEY_DATA", (Serializable) fragment.getFilteredParameters());
        fragment.startActivity(intent);
    }
}
