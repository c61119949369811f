/*
 * Restores every search parameter's name and value to its stored defaults when reset is clicked,
 * then redraws the whole list because any row may have changed.
 */
package com.obdario.nearby.view.fragment;

import android.view.View;

import com.obdario.nearby.entity.SearchParameterEntity;

class ResetClickListener implements View.OnClickListener {
    final SearchLevelFragment fragment;

    ResetClickListener(SearchLevelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        for (SearchParameterEntity entity : fragment.parameters) {
            entity.setName(entity.getNameDefault());
            entity.setValue(entity.getValueDefault());
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
