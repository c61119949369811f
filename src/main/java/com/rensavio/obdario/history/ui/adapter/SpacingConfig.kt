/*
 * Converts 5 dp to pixels once, when the object is first used, and returns that stored value.
 */
package com.rensavio.obdario.history.ui.adapter

import common.android.sdk.util.CollectionUtils

import com.rensavio.android.sdk.app.SdkConfig

object SpacingConfig {
    private val spacing: Int = CollectionUtils.dp2px(SdkConfig.appContext, 5)
    fun getSpacing(): Int {
        return spacing
    }
}
