/*
 * Dismisses the activity's rule dialog when the dialog's close icon is tapped; ruleDialog is
 * assigned in showRule before the dialog is shown.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.view.View;

class RuleDialogCloseListener implements View.OnClickListener {

	final HeartMatchLoadingActivity activity;

	RuleDialogCloseListener(HeartMatchLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.ruleDialog.dismiss();
	}
}
