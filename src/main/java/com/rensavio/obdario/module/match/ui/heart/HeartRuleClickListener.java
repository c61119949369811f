/*
 * Handles taps on the title bar's right icon by asking the activity's presenter, cast to
 * MatchPresenterImpl, to load the rules for type 3.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.view.View;

import com.rensavio.obdario.module.match.presenter.MatchPresenterImpl;

class HeartRuleClickListener implements View.OnClickListener {

	final HeartMatchLoadingActivity activity;

	HeartRuleClickListener(HeartMatchLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		((MatchPresenterImpl)activity.presenter).loadRule(3);
	}
}
