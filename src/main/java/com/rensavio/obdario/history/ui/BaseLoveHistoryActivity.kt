/*
 * Base for this module's screens: every setContentView call also initializes the root view, fits
 * it to system windows and enables openCheckSoftInput, while the inherited setup hooks do nothing.
 */
package com.rensavio.obdario.history.ui

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity

abstract class BaseLoveHistoryActivity : BaseCommonActivity() {
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initRootView()
        setRootViewFitsSystemWindows(true)
        openCheckSoftInput = true
    }

    protected override fun initContentView(): Int {
        return 0
    }

    protected override fun initViews() {

    }

    protected override fun initDatas() {

    }
}
