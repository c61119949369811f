/*
 * A loading indicator with a spinner and a status label, inflated from a layout in both
 * constructors. Callers show or hide the inner layout through setMainVisibility and set the label
 * from either plain text or a string resource id, which ResourceUtils resolves.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.ResourceUtils;
import com.ms.rensavio.R;

public class RefreshLoadProcessBar extends LinearLayout {
	public Context context;
	private RelativeLayout mainLayout;
	private TextView textView;

	public RefreshLoadProcessBar(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	public RefreshLoadProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView();
	}

	void initView() {
		// The context field must be assigned before initView, because the inflater is obtained
		// from it.
		LayoutInflater factory = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing true attaches the inflated tree as children of this bar, so the following
		// lookups can find its views.
		factory.inflate(R.layout.control_refreshloadprocessbar, this, true);
		mainLayout = (RelativeLayout) this
				.findViewById(R.id.control_refreshloadprocess_bar_main);
		textView = (TextView) mainLayout
				.findViewById(R.id.control_refreshloadprocess_bar_text);
		ProgressBar progressBar = (ProgressBar) mainLayout
				.findViewById(R.id.control_refreshloadprocess_bar_load);
	}

	void measureText() {
		textView.getText().length();
	}

	/**
	 * Changes only the inner layout; this bar's own visibility is left as it is.
	 */
	public void setMainVisibility(int visibility) {
		this.mainLayout.setVisibility(visibility);
	}

	/**
	 * txt is a string resource id, not the text itself.
	 */
	public void setText(int txt) {
		textView.setText(ResourceUtils.getAppString(txt));
		measureText();
	}

	public void setTime(String time) {

	}

	public void setText(CharSequence text) {
		textView.setText(text);
		measureText();
	}

	public void setTimeVisible(Boolean vis) {
		vis.booleanValue();
	}

}
