package com.rensavio.obdario.commonlibrary.view.express;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The expression panel's place under an input box: the screens put the emoji fragment into it and
 * show or hide it.
 */
public class ExpressView extends FrameLayout {
    public ExpressView(Context context) {
        super(context);
    }

    public ExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
