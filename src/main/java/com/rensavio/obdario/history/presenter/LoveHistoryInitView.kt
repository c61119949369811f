/*
 * Lets the presenter hand a possibly null init entity to the screen.
 */
package com.rensavio.obdario.history.presenter

import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.commonlibrary.mvp.BaseView2

interface LoveHistoryInitView : BaseView2<HistoryPresenter> {
    fun showInit(init: LoveHistoryInitEntity?)
}
