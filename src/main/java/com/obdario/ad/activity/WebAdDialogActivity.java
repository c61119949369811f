/*
 * Shows a full-screen ad by moving the WebView held in the static MainTabActivity.webView into
 * this screen's ad box. A close button appears at once or after a delay taken from the "duration"
 * extra. While the screen is open the back key is consumed. On destroy the box is emptied so the
 * WebView is detached again, and the static instance is cleared.
 */
package com.obdario.ad.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;
import com.ms.rensavio.R;

/**
 * Activity - 弹窗广告
 */
public class WebAdDialogActivity extends BaseActivity {
	private String duration;
	private TextView closeButton;
	private RelativeLayout adBox;
	public static WebAdDialogActivity instance;
	@Override
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initialize(savedInstanceState, false);
		int version = Build.VERSION.SDK_INT;
		setScreenFlag();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.web_ad_dialog);
		setRootViewFitsSystemWindows(false);
		getTitleBar().setStatusBarDarkFont(false);
		instance = this;
		duration = getIntent().getStringExtra("duration");
		adBox = (RelativeLayout) findViewById(R.id.ad_box);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (MainTabActivity.webView!=null) {
			// A view can have only one parent, and adding an attached view throws
			// IllegalStateException, so it is detached first; the cast assumes that parent is a
			// RelativeLayout.
			if (MainTabActivity.webView.getParent() != null)
				((RelativeLayout) MainTabActivity.webView.getParent()).removeView(MainTabActivity.webView);
			adBox.removeAllViews();
			adBox.addView(MainTabActivity.webView, layoutParams);
		}
		closeButton = (TextView) findViewById(R.id.close);
		// The "duration" extra must be present, since a null here throws. "0" shows the button at
		// once; any other value is seconds, for example "5" gives 5 * 1000 = 5000 ms before it
		// appears.
		if (duration.equals("0")) {
			closeButton.setVisibility(View.VISIBLE);
		} else {
			closeButton.postDelayed(new Runnable() {

				public void run() {
					closeButton.setVisibility(View.VISIBLE);
				}
			}, StringUtils.parseNumber(duration) * 1000);

		}
		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		instance = null;
		// Detaching the shared WebView lets it be added to another parent later.
		adBox.removeAllViews();
		super.onDestroy();
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true stops the back press from reaching the default handler, which would
			// finish the activity.
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
