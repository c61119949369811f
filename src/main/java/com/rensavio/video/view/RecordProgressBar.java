package com.rensavio.video.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The recording progress bar of the video recorder screens; the same bar as
 * com.obdario.me.view.view.RecordProgressBar.
 */
public class RecordProgressBar extends com.obdario.me.view.view.RecordProgressBar {
    public RecordProgressBar(Context context) {
        super(context);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
