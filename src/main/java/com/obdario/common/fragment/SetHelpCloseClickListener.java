/*
 * On click, finishes the activity hosting the help fragment, closing the help screen.
 */
package com.obdario.common.fragment;

import android.view.View;

class SetHelpCloseClickListener implements View.OnClickListener {
	final SetHelpFragment fragment;

	SetHelpCloseClickListener(SetHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
