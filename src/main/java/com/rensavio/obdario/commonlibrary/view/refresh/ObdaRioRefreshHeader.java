/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout: an image stacked over a grey caption,
 * with a small spacer view on each side of the caption. The layout drives it through the
 * RefreshHeader callbacks. onStateChanged swaps the caption text and switches the image between
 * two frame animations that the constructor builds once. onStartAnimator moves from the pull
 * animation to the refresh animation. onFinish stops the refresh animation and asks for a 300 ms
 * delay before the header springs back. Every callback starts and stops the same two drawable
 * instances.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * @ClassName: ObdaRioRefreshHeader
 * @Description: 平台自定义RefreshHeader，实现动画
 */
public class ObdaRioRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Started by onStartAnimator and by one state branch, and stopped by onFinish and by two other
     * state branches.
     */
    private AnimationDrawable refreshAnimation;
    private AnimationDrawable pullAnimation;
    protected ImageView headerImage;
    /**
     * Kept so onStateChanged can look up the caption strings.
     */
    private Context context;
    private TextView headerText;

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public ObdaRioRefreshHeader(Context context) {
        this(context, null);
    }

    public ObdaRioRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds the children in this order: image, spacer, caption, spacer. They are stacked vertically
     * and centred, and the header's minimum height equals the image's 65 dp.
     */
    public ObdaRioRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        headerText = new TextView(context);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.FIT_END);
        headerText.setTextColor(Color.parseColor("#999999"));
        headerText.setTextSize(12);
        // Each resource must be an animation-list drawable, or the cast to AnimationDrawable
        // throws ClassCastException.
        pullAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.common_refresh_animation_one);
        refreshAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.common_refresh_animation_two);
        // Set to loop, so the pull animation keeps cycling until a state change or onStartAnimator
        // stops it.
        pullAnimation.setOneShot(false);

        addView(headerImage, DensityUtil.dp2px(48f), DensityUtil.dp2px(65f));
        addView(new View(context), DensityUtil.dp2px(10f), DensityUtil.dp2px(2f));
        addView(headerText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(new View(context), DensityUtil.dp2px(10f), DensityUtil.dp2px(2f));
        setMinimumHeight(DensityUtil.dp2px(65f));
    }

    /**
     * The kernel and the heights are ignored, because all setup happens in the constructor.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Exposes the caption so RensaVioRefreshView.setHeaderTextColor can recolour it.
     */
    public TextView getmHeaderText() {
        return headerText;
    }

    /**
     * Only the field changes and the given view is not added to this layout, yet onStateChanged
     * writes its captions to it from then on.
     */
    public void setmHeaderText(TextView d) {
        this.headerText = d;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int headerHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout kernel, int headerHeight, int extendHeight) {
    }

    /**
     * Stops the pull loop before starting the refresh animation, so the two never run at once from
     * this call.
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout kernel, int headerHeight, int extendHeight) {
        pullAnimation.stop();
        refreshAnimation.start();
        // 执行动画，一直执行到 finish 调用才停
    }

    /**
     * The success flag only chooses the log message; the caption and the image stay as they were.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout kernel, boolean success) {
        refreshAnimation.stop(); // 停用动画
        if (success) {
            Logger.debugWithTag("ObdaRioRefreshHeader", "刷新成功");
        } else {
            Logger.debugWithTag("ObdaRioRefreshHeader", "刷新失败");
        }
        return 300;// 延迟 300 毫秒之后再弹回，head结束后，内容上移的延时
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headHeight, int maxDragHeight) {
    }

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale;
    }

    /**
     * Colour requests from the layout are ignored, so the caption keeps the grey set in the
     * constructor.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout kernel, @NonNull RefreshState
            oldState, @NonNull RefreshState newState) {
        // 按新状态的序号切换文字和动画
        switch (newState.ordinal()) {
            // Both of the first two ordinals show the first pull caption and put the pull
            // animation in the image without starting it.
            case 0:
            case 1:
                headerText.setText(context.getResources().getString(R.string.common_refresh_pull_down_one));
                headerImage.setImageDrawable(pullAnimation);
                break;

            // Restarts the looping pull animation and shows the second pull caption; the image
            // keeps whatever drawable it already holds.
            case 5:
                refreshAnimation.stop();
                pullAnimation.start();
                headerText.setText(context.getResources().getString(R.string.common_refresh_pull_down));
                break;

            // Only swaps the image to the refresh animation, without starting it.
            case 9:
                pullAnimation.stop();
                headerImage.setImageDrawable(refreshAnimation);
                break;

            // Sets the refreshing caption and runs the refresh animation, the same switch that
            // onStartAnimator makes.
            case 11:
                headerText.setText(context.getResources().getString(R.string.common_refreshing));
                pullAnimation.stop();
                refreshAnimation.start();
                headerImage.setImageDrawable(refreshAnimation);
                break;

            // Freezes both animations on their current frame and shows the release caption.
            case 14:
                pullAnimation.stop();
                refreshAnimation.stop();
                headerText.setText(context.getResources().getString(R.string.common_refresh_release));
                break;

            // Any other ordinal leaves the caption and the animations unchanged.
            default:
                break;
        }
    }
}
