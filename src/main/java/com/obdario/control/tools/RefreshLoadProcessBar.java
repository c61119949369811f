/*
 * A compound view that inflates a refresh/load layout into itself and exposes setters for its
 * message text, a time label and the visibility of its main area. Both constructors store the
 * context before calling initView, because initView reads this.context to get the inflater. Every
 * setter then works on the views found there.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.rensavio.R;

/**
 * 刷新加载进度组件
 */
public class RefreshLoadProcessBar extends LinearLayout {
	public Context          context;
	private TextView        textView;
	private TextView        timeView;
	private RelativeLayout  mainLayout;

	void initView() {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With attachToRoot set to true, the inflated views become children of this layout, so
		// findViewById on this view can reach them.
		inflater.inflate(R.layout.control_refreshloadprocessbar, this, true);
		mainLayout = findViewById(R.id.control_refreshloadprocess_bar_main);
		textView = mainLayout.findViewById(R.id.control_refreshloadprocess_bar_text);
		ProgressBar processBar = mainLayout.findViewById(R.id.control_refreshloadprocess_bar_load);

		// The time label is looked up from the whole view rather than from mainLayout.
		timeView = findViewById(R.id.control_refreshloadprocess_bar_text_time);
	}

	void validateText() {
		textView.getText().length();
	}

	public void setMainVisibility(int i) {
		mainLayout.setVisibility(i);
	}

	public RefreshLoadProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public RefreshLoadProcessBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Int is a string resource id.
	 */
	public void setText(int Int) {
		textView.setText(Int);
		validateText();
	}

	public void setTime(String time) {
		timeView.setText(time);
	}

	/**
	 * A hidden label uses GONE, so it takes no layout space.
	 */
	public void setTimeVisible(Boolean bool) {
		if (bool) {
			timeView.setVisibility(View.VISIBLE);
		}else{
			timeView.setVisibility(View.GONE);
		}
	}

	public void setText(CharSequence charSequence) {
		textView.setText(charSequence);
		validateText();
	}
}
