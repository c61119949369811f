/*
 * Overlay that shows a Lottie loading animation, or an error panel with a reload text, driven by
 * an integer state. showLoading and hideLoading switch both the animation and the whole view.
 * setState hides the error panel for states 0 to 2 and shows it for 3. Any other value is stored
 * without changing the views.
 */
package com.rensavio.obdario.commonlibrary.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.R;

public class LoadingDataView extends RelativeLayout {
    /**
     * 0 is loading, 1 and 2 are hidden, 3 is error. The initial value is not applied to the views
     * until setState is called.
     */
    private int state = 0;

    private com.airbnb.lottie.LottieAnimationView lottieView;

    private LinearLayout errorView;

    private TextView reloadText;

    public LoadingDataView(Context context) {
        this(context, null);
    }

    public void showLoading() {
        lottieView.playAnimation();
        lottieView.setVisibility(View.VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        lottieView.cancelAnimation();
        lottieView.setVisibility(View.GONE);
        // Hides the whole overlay, not just the animation, so showing the error panel afterwards
        // needs the view made visible again.
        setVisibility(GONE);
    }

    public void show() {
        showLoading();
    }

    public void hide() {
        hideLoading();
    }

    /** The same as setState. */
    public void setStatus(int state) {
        setState(state);
    }

    /**
     * Returned so callers can attach their own reload click handler; this view sets none itself.
     */
    public TextView getReloadAction() {
        return reloadText;
    }

    public LoadingDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root returns this view, so the lookups below search the
        // inflated children.
        View view = inflate(context, R.layout.common_loading_view, this);

        lottieView = view.findViewById(R.id.lottie_animation);

        errorView = view.findViewById(R.id.loadingErrorView);
        reloadText = view.findViewById(R.id.textViewReload);

    }

    /**
     * 设置操作状态
     *
     * @param state
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        switch (this.state) {
            case 0:
                errorView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                showLoading();
                break;
            case 1:
                errorView.setVisibility(GONE);
                hideLoading();
                break;
            case 2:
                errorView.setVisibility(GONE);
                hideLoading();
                break;
            // hideLoading also hides this whole view, so the view is made visible again right
            // after, letting the error panel appear.
            case 3:
                hideLoading();
                this.setVisibility(VISIBLE);
                errorView.setVisibility(VISIBLE);
                break;
        }
    }
}
