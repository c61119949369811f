/*
 * Puts one centered progress bar over the activity's content and toggles it between visible and
 * gone.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ms.rensavio.R;

/**
 * 简单的进度指示器
 */
public class LoadingIndicator {
    private Activity activity;
    private ProgressBar progressBar;
    /**
     * @param activity Activity
     */
    public LoadingIndicator(Activity activity) {
        this.activity = activity;
        // Inflated against the content view only to get its layout params, without attaching;
        // addContentView below then adds it on top of the existing content.
        progressBar = (ProgressBar) LayoutInflater.from(activity).inflate(
                R.layout.simple_progress_tip,
                (ViewGroup) activity.findViewById(android.R.id.content), false);
        // Starts hidden, so nothing shows until show is called.
        progressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.activity.addContentView(progressBar, params);
    }

    /**
     * 隐藏进度指示器
     */
    public void hide() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 显示进度指示器
     */
    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
