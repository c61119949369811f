/*
 * Passes a tapped grid cell's position to CarDetailActivity.selectItem and ignores the clicked
 * views, so the activity has to find the item by index on its own.
 */
package com.obdario.live.car;

import android.view.View;
import android.widget.LinearLayout;

import com.obdario.control.supergrid.SuperGridView;

class CarDetailItemClickListener implements
		SuperGridView.SuperGridItemClickListener {
	final CarDetailActivity activity;
	CarDetailItemClickListener(CarDetailActivity actvity) {
		this.activity = actvity;
	}
	@Override
	public void onItemClick(LinearLayout view_group,View view, int position) {
		activity.selectItem(position);
	}
}
