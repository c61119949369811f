/*
 * Retries the help page. Without a network it only shows a toast and leaves the failure views
 * visible. Otherwise it hides the failure icon and text, then reloads through the fragment.
 */
package com.obdario.common.fragment;

import android.view.View;

import com.obdario.control.util.ToastHelper;
import com.obdario.http.NetworkUtil;

class SetHelpRetryClickListener implements View.OnClickListener {
	final SetHelpFragment fragment;

	SetHelpRetryClickListener(SetHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastHelper.getInstance().showToast(fragment.getActivity(), "网络异常，请检查网络");
			return;
		}
		fragment.loadFailIcon.setVisibility(View.GONE);
		fragment.loadFailText.setVisibility(View.GONE);
		fragment.loadHelpPage();
	}
}
