/*
 * Provides an inert RefreshHeader for SmartRefreshLayout: a LinearLayout whose constructors only
 * pass their arguments through, and whose callbacks do nothing. It reports only fixed answers: no
 * horizontal drag, the Scale spinner style, itself as the header view, and a finish delay of zero.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * @ClassName: ObdaRioZoomHeader
 * @Description: 拉伸样式的RefreshHeader
 */
public class ObdaRioZoomHeader extends LinearLayout implements RefreshHeader {

    public ObdaRioZoomHeader(Context context) {
        super(context);
    }

    public ObdaRioZoomHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObdaRioZoomHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Horizontal drag is reported as unsupported just below, so this stays empty.
     */
    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout kernel, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout kernel, boolean success) {
        // Returns 0 where ObdaRioRefreshHeader returns 300.
        return 0;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headHeight, int maxDragHeight) {
    }

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * State changes are ignored, so nothing in this header reacts to pulling, refreshing or
     * finishing.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout kernel, @NonNull RefreshState
            oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    /**
     * Returns itself, so the layout measures and places this LinearLayout directly.
     */
    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
