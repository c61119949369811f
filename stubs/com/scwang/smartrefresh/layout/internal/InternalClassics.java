// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// A plain text header/footer base: one centred TextView whose text follows the refresh state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout implements RefreshInternal {

    protected TextView mTitleText;
    protected int mFinishDuration = 500;
    /**
     * These sizes are only stored, because the stub shows no arrow or progress drawable as the
     * library's classic views do.
     */
    protected int mDrawableMarginRight = DensityUtil.dp2px(20f);
    protected int mDrawableSize = DensityUtil.dp2px(20f);

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60f));
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(mTitleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /** setTextSizeTitle (sp) */
    public T setTextSizeTitle(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return self();
    }

    /** setAccentColor */
    public T setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        return self();
    }

    /** setFinishDuration (ms) */
    public T setFinishDuration(int delay) {
        mFinishDuration = delay;
        return self();
    }

    /** setDrawableMarginRight (dp) */
    public T setDrawableMarginRight(float dp) {
        mDrawableMarginRight = DensityUtil.dp2px(dp);
        return self();
    }

    /** setDrawableSize (dp) */
    public T setDrawableSize(float dp) {
        mDrawableSize = DensityUtil.dp2px(dp);
        return self();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The style is fixed at Translate here, while the library's classic views return a style
        // that can be set.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
            if (colors.length > 1) {
                mTitleText.setTextColor(colors[1]);
            }
        }
    }

    /**
     * The kernel and heights are ignored here, whereas the library keeps the kernel.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return mFinishDuration;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        mTitleText.setText(textFor(newState));
    }

    protected abstract CharSequence textFor(RefreshState state);
}
