/*
 * Debug screen that gives the base match activity only its layout resource and adds no setup of
 * its own in onCreate, initViews or initDatas.
 */
package com.rensavio.obdario.module.match.debug;

import android.os.Bundle;

import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.ui.BaseMatchActivity;

public class DebugAnimationTopActivity extends BaseMatchActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int initContentView() {
        return R.layout.match_activity_debug_animation_top;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }
}
