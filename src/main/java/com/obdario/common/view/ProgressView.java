package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A rounded progress bar (current of max count); see SpringProgressView.
 */
public class ProgressView extends SpringProgressView {

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
