/*
 * Closes the heart matching screen by finishing the activity when the title bar's left icon is
 * tapped.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final HeartMatchLoadingActivity activity;

	BackClickListener(HeartMatchLoadingActivity getactivity) {
		activity = getactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
