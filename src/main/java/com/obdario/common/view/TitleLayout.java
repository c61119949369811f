/*
 * Builds its two text views in code, without inflating a layout: a title centred in the frame and
 * a right-hand text button. The button stays GONE until setRightVisibilty(true). The setters
 * forward to these views. Both listener setters install a click listener on the same right view,
 * so whichever is called last wins.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A simple title bar: a centred title and an optional text button on the right.
 */
public class TitleLayout extends FrameLayout {

    private final TextView titleText;
    private final TextView rightText;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp rounded to pixels, used as padding so the right text has a larger tap target.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        titleText = new TextView(context);
        // The single-argument setTextSize takes scaled pixels (sp).
        titleText.setTextSize(17);
        titleText.setTextColor(0xFF333333);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightText = new TextView(context);
        rightText.setTextSize(15);
        rightText.setTextColor(0xFF333333);
        rightText.setPadding(pad, pad, pad, pad);
        rightText.setVisibility(GONE);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    public void setRightVisibilty(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * Sends clicks of the right button to listener.rightClick().
     */
    public void setOnTitleLayoutListener(final com.obdario.common.interfaces.ClickListener listener) {
        // Replaces any listener given to setOnRightClickListener. The ClickListener is only called
        // when the right view is clicked.
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                listener.rightClick();
            }
        });
    }

    public TextView getRightView() {
        return rightText;
    }
}
