package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A message strip inside a page that shows a text for a while (2 s by default) and hides again.
 */
public class ToastView extends AppCompatTextView {

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public ToastView(Context context) {
        super(context);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(CharSequence text) {
        show(text, 2000);
    }

    public void show(CharSequence text, long durationMs) {
        removeCallbacks(hide);
        setText(text);
        setVisibility(View.VISIBLE);
        postDelayed(hide, durationMs);
    }
}
