package com.obdario.live.Fragment.libgdx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The container of a gift animation's GL view. With intercept set, touches do not reach the
 * animation and are not consumed either, so they pass on to the room below it.
 */
public class InterceptableViewGroup extends FrameLayout {
    private boolean intercept = false;

    public InterceptableViewGroup(Context context) {
        super(context);
    }

    public InterceptableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !intercept && super.onTouchEvent(event);
    }
}
