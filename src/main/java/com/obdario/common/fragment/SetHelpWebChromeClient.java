/*
 * Copies each title the help WebView reports into the fragment's title view. Empty titles are
 * skipped, so the previous text stays shown.
 */
package com.obdario.common.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obdario.control.util.StringUtils;

class SetHelpWebChromeClient extends WebChromeClient {
	final SetHelpFragment fragment;

	SetHelpWebChromeClient(SetHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (!StringUtils.isEmpty(title)) {
			fragment.helpTitleView.setText(title);
		}
	}
}
