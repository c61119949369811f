package com.obdario.ranking.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

/**
 * Base of the leaderboard screens. A subclass either lets onCreate set it up (autoInit) or
 * overrides onCreate and calls initialize / initActivity itself; both run the common setup of
 * BaseCommonActivity (status bar, content view from initContentView, initViews, initDatas).
 */
public abstract class BaseRankActivity extends BaseCommonActivity {

    /** When true, onCreate runs initialize by itself. */
    protected boolean autoInit = true;

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (autoInit) {
            initialize(savedInstanceState, false);
        }
    }

    /** Runs the common setup; requestWindowFeature removes the window title first. */
    protected void initialize(Bundle savedInstanceState, boolean requestWindowFeature) {
        if (requestWindowFeature) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
    }

    /** Same as initialize. */
    protected void initActivity(Bundle savedInstanceState, boolean requestWindowFeature) {
        initialize(savedInstanceState, requestWindowFeature);
    }
}
